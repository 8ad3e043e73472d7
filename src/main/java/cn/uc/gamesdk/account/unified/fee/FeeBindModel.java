/*
 * Holds the saved flags that decide whether the fee-game binding prompts appear, and sends the two
 * bind requests whose responses reach the page VMs through its properties. The static checks read
 * Prefs keys: a prompt shows only for fee games, only when the user has not opted out of that
 * prompt and only when no account has been bound yet. bindByPhone and bindAccount load a request
 * built from the params' service name into the matching property. The VMs bind to those properties
 * by name and show loading only when the load call returns true.
 */
package cn.uc.gamesdk.account.unified.fee;

import cn.uc.gamesdk.account.unified.login.ServiceNames;
import cn.uc.gamesdk.account.unified.login.stragety.PhoneLogin;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.network.protocol.ReqParamWithSID;
import cn.uc.gamesdk.lib.network.protocol.SDKServerData;
import cn.uc.gamesdk.lib.task.Priority;
import cn.uc.gamesdk.lib.vm.BaseViewModel;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.utils.settings.Prefs;

import org.json.JSONObject;

public class FeeBindModel extends BaseViewModel
{
    // ----------------------------- public constants

    public static final int resultUnset = -1;
    /**
     * Outcome codes that FeeBindPhoneVM passes to its result callback; resultUnset remains if
     * nothing sets another value before the page is left.
     */
    public static final int resultCancelled = 0;
    public static final int resultBound = 1;
    public static final int resultFailed = 2;

    // ----------------------------- public properties

    public static final String bindByPhoneProp = "propBindByPhone";

    public static final String bindAccountProp = "propBindAccount";

    /**
     * Each bind request has its own property, so a response reaches only the VM method bound to
     * that name.
     */
    @VMProp(name = bindByPhoneProp)
    private Property<Response> bindByPhoneProperty = new Property(new SDKServerData(Priority.HIGH));

    @VMProp(name = bindAccountProp)
    private Property<Response> bindAccountProperty = new Property(new SDKServerData(Priority.HIGH));

    public FeeBindModel()
    {
        bindByPhoneProperty.setAutoReset(true);

        bindAccountProperty.setAutoReset(true);
    }

    public static boolean canShowBindingPhone()
    {
        // One shared has-bound flag suppresses both prompts, while each prompt has its own opt-out
        // key.
        return GameData.instance().isFeeGame() && !isNoLongerShowBindingPhone() && !hasBoundAccount();
    }

    public static boolean canShowBindingCurrentAccount()
    {
        return GameData.instance().isFeeGame() && !isNoLongerShowBindingCurrentAccount() && !hasBoundAccount();
    }

    private static boolean hasBoundAccount()
    {
        return Prefs.get("cn.uc.gamesdk.fee.has.bound.account", false);
    }

    public static void setHasBoundAccount(boolean bound)
    {
        Prefs.put("cn.uc.gamesdk.fee.has.bound.account", bound);
    }

    private static boolean isNoLongerShowBindingPhone()
    {
        return Prefs.get("cn.uc.gamesdk.offline.show.binding.after.init", false);
    }

    private static boolean isNoLongerShowBindingCurrentAccount()
    {
        return Prefs.get("cn.uc.gamesdk.offline.show.binding.after.login", false);
    }

    /**
     * The argument is stored as the opt-out flag: true hides the phone prompt on later checks.
     */
    public static void setNoLongerShowBindingPhone(boolean can)
    {
        Prefs.put("cn.uc.gamesdk.offline.show.binding.after.init", can);
    }

    public static void setNoLongerShowBindingCurrentAccount(boolean can)
    {
        Prefs.put("cn.uc.gamesdk.offline.show.binding.after.login", can);
    }

    public boolean bindByPhone(BindPhoneParams params)
    {
        // Returns what load returns; callers treat true as a request in flight and show their
        // loading indicator.
        return load(bindByPhoneProperty, SDKServerData.createParam(params.serviceName(), params));
    }

    public boolean bindAccount(BindAccountParams params)
    {
        return load(bindAccountProperty, SDKServerData.createParam(params.serviceName(), params));
    }

    // ----------------------------- internal classes

    @Deprecated
    public static class BindPhoneParams extends PhoneLogin.LoginParam
    {
        @Expose
        @SerializedName("loginType")
        public Integer loginType2 = 1;

        @Expose
        @SerializedName("mobile")
        public String mobile = "";

        @Expose
        @SerializedName("smsCode")
        public String smsCode = "";

        /**
         * The values go to the parent constructor and are also kept in this class's own serialized
         * fields, with loginType fixed at 1.
         */
        public BindPhoneParams(String mobile, String smsCode)
        {
            super(mobile, smsCode);

            this.mobile = mobile;
            this.smsCode = smsCode;
            this.loginType2 = 1;
        }

        public String serviceName()
        {
            return ServiceNames.BIND_WITH_SMS_CODE;
        }

        @Override
        public JSONObject toJsonObject()
        {
            return null;
        }
    }

    /**
     * Has no fields of its own; the request carries only what ReqParamWithSID provides, plus the
     * bind-with-account service name.
     */
    public static class BindAccountParams extends ReqParamWithSID
    {
        public String serviceName()
        {
            return ServiceNames.BIND_WITH_ACCOUNT;
        }
    }

}
