/*
 * View model for the screen that creates a new game account under an aid. On a fresh entry it
 * reads the aid and login parameters and asks the server for a suggested nickname, which onLoaded
 * writes into the input. A register tap checks the network, logs the submit and validates the
 * nickname. It then loads "remoteLoginResponse" with an ADD_GAME_ACCOUNT request. Both remote
 * calls share the inherited serviceName and requestParams fields, so each action sets those two
 * fields just before its load. Results come back as self-published events: 1003 navigates back
 * with the new account id, 1004 and 1002 show toasts.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.registAid;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import cn.uc.gamesdk.account.unified.login.ServiceNames;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.support.InputValidator;
import cn.uc.gamesdk.account.unified.uc.baseVM.AccountLoadingVM;
import cn.uc.gamesdk.account.unified.uc.chooseaid.registAid.bean.AidRegistReqParams;
import cn.uc.gamesdk.account.unified.uc.chooseaid.registAid.bean.NicknameBean;
import cn.uc.gamesdk.account.unified.uc.chooseaid.registAid.bean.SuggestedNicknameRequest;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.Property;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.lib.vm.event.Subscribe;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.net.NetWorkUtil;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

@VMAlias(name = "RegistAid")
@VMView(view = RegistAidView.class)
public class RegistAidVM extends AccountLoadingVM {
    public static final String NICKNAME_LENGTH_TEXT = "nicknameLengthText";
    public static final String TIP_TEXT = "tipText";
    public static final String NICKNAME_INPUT_TEXT = "nicknameInputText";
    public static final String NICKNAME_INPUT_CHANGED = "nicknameInputChanged";
    public static final String REMOTE_REFRESH_NICKNAME = "remoteRefreshNickname";
    public static final String REGISTER_LAYOUT_VISIBILITY = "registerLayoutVisibility";
    public static final String BACK_BTN_CLICK = "backBtnClick";
    public static final String ACTION_REGISTER_CLICK = "actionRegisterClick";
    public static final String REFRESH_NICKNAME = "refreshNickname";

    /**
     * Set from param key 5216, defaulting to "", on a fresh entry. It is sent with both the
     * nickname-suggestion request and the registration request.
     */
    String aid;
    BaseLoginParams loginParams;
    private NicknameBean nicknameInfo;
    /**
     * Assigned only when a successful registration reply has a non-empty accountId.
     * onRegisterSuccess relies on this field being filled.
     */
    String registeredAccountId;

    @VMProp(name = NICKNAME_INPUT_TEXT)
    protected ViewProperty.TwoWayText nicknameInput = new ViewProperty.TwoWayText();

    @VMProp(name = NICKNAME_LENGTH_TEXT)
    protected ViewProperty.Text nicknameLengthText = new ViewProperty.Text("");

    @VMProp(name = TIP_TEXT)
    protected ViewProperty.Text tipText = new ViewProperty.Text("");


    /**
     * 用于占位，没有实际作用
     */
    @VMProp(name = REGISTER_LAYOUT_VISIBILITY)
    protected ViewProperty.Visibility registerLayoutVisibility = new ViewProperty.Visibility();

    /**
     * The remote nickname reply is loaded through LoadingDataSource under this property name.
     * onLoaded then routes the result by that same name.
     */
    @VMProp(name = REMOTE_REFRESH_NICKNAME, load = 16, dataSource = LoadingDataSource.class)
    protected Property<RemoteResponse<JSONObject>> remoteRefreshNickname = new Property<RemoteResponse<JSONObject>>();

    boolean fromOtherPage = false;

    public RegistAidVM(INavigator navigator) {
        super(navigator);
        // The layout is made visible as soon as the model is built.
        registerLayoutVisibility.set(View.VISIBLE);
    }

    @VMAction(name = NICKNAME_INPUT_CHANGED, type = 14)
    private void onNicknameInputChanged(Editable s){
        // The length shown counts characters, so typing "abc" shows the resource string formatted
        // with 3. An empty input shows the empty-nickname tip, and any non-empty input clears the
        // tip.
        String nickname = StringUtil.ensureNotNull(s.toString());
        nicknameLengthText.set(getContext().getString(R.string.ac_regist_aid_nickname_length,nickname.length()));
        if (TextUtils.isEmpty(nickname)) {
            tipText.set(getContext().getString(R.string.ac_regist_aid_nickname_tip_empty));
        }else {
            tipText.set("");
        }
    }

    @VMAction(name = ACTION_REGISTER_CLICK, type = 1)
    protected void onRegisterClick() {
        // The network check comes before the submit log, so taps made while offline are not
        // counted as submissions.
        if(!NetWorkUtil.isNetworkAvailable()){
            AppContextHelper.toast("没有网络!");
            return;
        }

        LoginStatLogger.logCreateAidSubmit();

        // If the input has no value, null is passed to the validator. When validation fails
        // nothing is sent and no tip is set here.
        String accountRemark = nicknameInput.get() == null? null: nicknameInput.get().toString();
        if (InputValidator.isValidNickname(accountRemark)) {
            AidRegistReqParams registerParams = AidRegistReqParams.fromOriginal(accountRemark, aid);
            // These two shared fields are set right before the load, so the request carries them.
            // onRefreshNickname overwrites the same fields.
            serviceName = ServiceNames.ADD_GAME_ACCOUNT;
            requestParams = registerParams;
            loadPropertyData("remoteLoginResponse");
        }
    }

    @VMAction(name = BACK_BTN_CLICK, type = 1)
    private void onBackClick(){
        performGoBack();
    }

    @Override
    public boolean performGoBack(){
        return super.performGoBack();
    }

    @VMAction(name = REFRESH_NICKNAME, type = 1)
    protected void onRefreshNickname(){
        serviceName = ServiceNames.GENERATE_ACCOUNT_REMARK;
        requestParams = new SuggestedNicknameRequest(aid);
        loadPropertyData(REMOTE_REFRESH_NICKNAME);

    }

    @Override
    public boolean onLoaded(String propertyName, boolean succ, RemoteResponse<JSONObject> data) {
        // The parent handles the result first, and its return value is passed through unchanged.
        boolean ret = super.onLoaded(propertyName, succ, data);
        if ("remoteLoginResponse".equals(propertyName)) {
            if (succ) {
                // On success the reply object is read directly. A missing or empty accountId
                // leaves registeredAccountId as it was.
                String accountId = data.mObject.optString("accountId");
                if (!TextUtils.isEmpty(accountId)) {
                    registeredAccountId = accountId;
                }
                // Event 1003 reaches onRegisterSuccess. Event 1004, which carries the reply,
                // reaches onRegisterFailed.
                publishToSelf(1003, null);
                LoginStatLogger.logCreateAidResult(true,"","");
            } else {
                publishToSelf(1004, data);
                LoginStatLogger.logCreateAidResult(false,data.mErrorCode + "",data.mErrMsg);
            }
        }else if (REMOTE_REFRESH_NICKNAME.equals(propertyName)){
            // This runs on failure as well. A null reply builds an empty nickname, which
            // showNickname ignores, so the input keeps its current text.
            nicknameInfo = buildNicknameInfo(data.mObject);
            showNickname(nicknameInfo);
            if (!succ) {
                publishToSelf(1002, null);
            }
        }

        return ret;
    }

    @Subscribe(eventID = 1003)
    private void onRegisterSuccess(){
        // Without an account id there is no navigation, and the screen stays open.
        if (StringUtil.isEmpty(registeredAccountId)) {
            Check.d(false);
        }else {
            // Key 5042 is set to true and key 5217 holds the new id. The Params object is recycled
            // only after goBack has used it.
            Params params = Params.obtain().put(5042, true)
                    .put(5217, registeredAccountId);
            getNavigator().goBack(params);
            params.recycle();
        }


    }

    @Subscribe(eventID = 1004)
    protected void onRegisterFailed(RemoteResponse<JSONObject> data) {
        if (data !=null && !TextUtils.isEmpty(data.mErrMsg)) {
            AppContextHelper.toast(data.mErrMsg);
        } else {
            // This branch covers a null reply or an empty message. ensureNotEmpty falls back to
            // the fixed failure text.
            AppContextHelper.toast(StringUtil.ensureNotEmpty(data == null ? null : data.mErrMsg, "注册失败！"));
        }
    }

    @Subscribe(eventID = 1002 ,on = 0)
    protected void onRefreshNicknameError(){
        AppContextHelper.toast("刷新昵称错误");
    }


    @Override
    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        super.onEntering(enterByBack, fromClaz, params);
        // This records whether a source class was given on entry.
        fromOtherPage = fromClaz != null;

        // On a back-entry, aid and loginParams keep their earlier values and no new nickname is
        // fetched.
        if (!enterByBack) {
            aid = Params.get(params, 5216, "");
            loginParams = Params.get(params, 5219, null);

            LoginStatLogger.logCreateAidVisit(loginParams);
            onRefreshNickname();
        }
    }

    /**
     * A null or empty suggestion leaves the input untouched and does not overwrite what the user
     * typed.
     */
    private void showNickname(NicknameBean nicknameInfo) {
        if (nicknameInfo == null || TextUtils.isEmpty(nicknameInfo.nickname)) {
            return;
        }
        nicknameInput.set(nicknameInfo.nickname);
    }

    /**
     * A missing "accountRemark" key yields "", not null.
     */
    private NicknameBean buildNicknameInfo(JSONObject respData) {
        NicknameBean info = new NicknameBean();
        info.setNickname(respData == null ? "" : respData.optString("accountRemark", ""));
        return info;
    }
}
