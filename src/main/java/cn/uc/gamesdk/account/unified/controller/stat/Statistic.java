/*
 * Turns controller messages and commands into statistics reports and tells the caller whether each
 * ID was handled. Message 11 commits a click stat for business 199007, and command 27 reports a
 * third-party login-show event before reading the view type from key 1. Message 8 unpacks a login
 * result and, on success, its BaseLoginParams. Any ID without its own case counts as handled only
 * if the matching SparseArray holds a business name for it.
 */
package cn.uc.gamesdk.account.unified.controller.stat;

import android.util.SparseArray;

import cn.uc.gamesdk.account.unified.loginstat.LoginStat;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.log.api.Stat;

public class Statistic implements IController {
    /** 所有Message对应的业务名称 */
    private SparseArray<String> messageBusinessMap;
    /** 所有Command对应的业务名称 */
    private SparseArray<String> commandBusinessMap;

    public Statistic() {
        messageBusinessMap = new SparseArray<String>();
        commandBusinessMap = new SparseArray<String>();
        initMessageBusiness();
        initCommandBusiness();
    }

    private void initMessageBusiness() {

    }

    private void initCommandBusiness() {

    }

    @Override
    public boolean handleMessage(int msgID, Params object) {
        // The name only matters for IDs that reach the default branch, where it decides the return
        // value.
        String business = messageBusinessMap.get(msgID);
        boolean handledFromMap = false;
        if (business != null) {
            handledFromMap = true;
        }
        boolean processed = true;
        switch (msgID) {
            case 8: {
                // login result message
                int type = (Integer) object.get(5013, -1);
                boolean success = (Boolean) object.get(5016, false);
                boolean isManual = (Boolean) object.get(5081, false);
                if (success) {
                    switch (type) {

                        default: {
                            // This is read only on success and is not null-checked, so a
                            // successful result without key 5011 throws on existCaptcha.
                            BaseLoginParams params = (BaseLoginParams) object.get(5011);
                            if (params.existCaptcha()) {

                            } else {

                            }
                        }
                            break;
                    }
                }
                break;
            }
            case 11: {
                Stat.biz(199007L).typeOfClick().commit();
                break;
            }
            default:
                // For example, an unmapped message 99 returns false, while one with a map entry
                // returns true.
                processed = handledFromMap;
        }
        return processed;
    }


    @Override
    public boolean processCommand(int cmd, Params params) {
        String business = commandBusinessMap.get(cmd);
        boolean handledFromMap = false;
        if (business != null) {
            handledFromMap = true;
        }
        boolean processed = true;
        switch (cmd) {
            case 27: {
                LoginStat.reportLoginShow("thirdpartyLogin");
                // A missing key 1 yields -1, which handleViewType still accepts.
                int viewType = (Integer) params.get(1,
                        -1);
                handleViewType(viewType, params);
                break;
            }
            case 6:
            case 11:
            case 17:
            case 506: {
                break;
            }
            default:
                processed = handledFromMap;
        }
        return processed;
    }

    /**
     * Every view type reaches the default case, so this returns true for any input.
     */
    private boolean handleViewType(int viewType, final Params params) {
        boolean handled = false;
        switch (viewType) {

            default:
                handled = true;
        }

        return handled;
    }

}
