/*
 * Sends pull-up data through FrameworkFacade messages. sendPullUpInfo builds a switch-type
 * PullUpInfo with the token flag set, stores it in a Bundle under pullup_info and sends it as
 * parse_aidl_pull_up_info. takeLastPullUpInfo asks for the last info for biz login_by_st. Both
 * pass null as the third argument of sendMessageForResult.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.uc.gamesdk.lib.sdk.model.PullUpInfo;

/**
 * @Description : 回拉流程信息发送器
 */
public class PullUpInfoSender {
    /**
     * The parameter order differs from the setter order: ucid comes before accountId, and trackId
     * comes after them. Callers must pass the values in this order.
     */
    public void sendPullUpInfo(String preLoginSt, String nickName, String taskId, String ucid, String accountId, String trackId, String refreshToken ) {
        PullUpInfo pullUpInfo = new PullUpInfoBuilder()
                .setVCode(preLoginSt)
                .setNickName(nickName)
                .setTaskId(taskId)
                .setTrackId(trackId)
                .setUcid(ucid)
                .setAccountId(accountId)
                .setRefreshToken(refreshToken)
                .setStToken(true)
                .buildSwitchPullUpInfo();
        Bundle pullUpInfoBundle = new Bundle();
        // PullUpInfo goes into the Bundle through putSerializable, so it must be Serializable.
        pullUpInfoBundle.putSerializable("pullup_info", pullUpInfo);

        Bundle switchCpAccountBundle = new BundleBuilder().putAll(pullUpInfoBundle).create();
        FrameworkFacade.sendMessageForResult("parse_aidl_pull_up_info", switchCpAccountBundle, null);
    }


    public void takeLastPullUpInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("biz", "login_by_st");
        FrameworkFacade.sendMessageForResult("take_last_pull_up_info_by_biz", bundle, null);
    }

}
