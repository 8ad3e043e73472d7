/*
 * Opens the account-choice page when a login response asks for it. tryOpenAidList reads the state
 * stored under key 5017 and acts only on 214, handing off to openAidList. openAidList parses the
 * response JSON under key 5114 into AccountInfo objects and forwards them, with the serviceTicket,
 * mobile and login source, to ChooseAidVM through the navigator.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid;

import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 启动aid选择页面拉起
 */
public class ChooseAidLauncher {
    /**
     * 功能: 获取到 aidList 列表数据，尝试拉起 Aid列表选择
     *
     * @param map        - params
     * @param navigator  - navigator
     * @param loginFrom - loginFrom
     * @return 返回成功, 则不需要处理，直接返回
     */
    public static boolean tryOpenAidList(Params map,
                                         INavigator navigator,
                                         BaseLoginParams loginFrom) {
        if (map == null) {
            return false;
        }
        // The value is cast and unboxed to int, so a missing entry or a non-Integer value throws
        // here instead of returning false.
        int state = (int) map.get(5017);
        switch (state) {
            case 214:
                openAidList(map, navigator, loginFrom);
                return true;
            // Any other state returns false, so the caller carries on with its own handling.
            default:
                return false;
        }
    }

    private static void openAidList(Params map,
                                    INavigator navigator,
                                    BaseLoginParams loginFrom) {
        // Falls back to an empty object, so a response without key 5114 still opens the page, with
        // an empty list and default strings.
        JSONObject respData = (JSONObject) map.get(5114, new JSONObject());

        JSONArray array = respData.optJSONArray("accountList");
        String st = respData.optString("serviceTicket");
        String mobile = respData.optString("mobile");

        List<AccountInfo> accountInfoList = new ArrayList<>();
        if (array != null) {
            for (int i = 0, len = array.length(); i < len; i++) {
                try {
                    AccountInfo info = AccountInfo.fromJson(array.getJSONObject(i));
                    accountInfoList.add(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Params params = Params.bolt();
        params.put(5114, accountInfoList);
        params.put(5216, st);
        params.put(5218, mobile);
        params.put(5219, loginFrom);
        navigator.goForward(ChooseAidVM.class, params, false);
        if (params != null ) {
            params.recycle();
        }
    }

}
