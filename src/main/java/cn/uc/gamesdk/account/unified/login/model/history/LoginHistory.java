/*
 * Maps one row of the auth_login_history table onto public fields, fills it from a server login
 * response through fromJson, and exposes it through the HistoryRecord and AccountRecord
 * interfaces. Rows are soft-deleted: status starts as "A", markDeleted switches it to "D", and
 * isDeleted checks only for "D". Timestamps are stored as decimal millisecond strings and parsed
 * back to long when read. The interface account accessors work on the accessToken field, while the
 * account column is reached through getOriginalAccount and setOriginalAccount.
 */
package cn.uc.gamesdk.account.unified.login.model.history;

import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.HistoryRecord;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.sqlite.Column;
import cn.uc.gamesdk.lib.sqlite.TableName;
import cn.uc.gamesdk.utils.math.NumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录历史Record定义
 */
@TableName("auth_login_history")
public class LoginHistory implements HistoryRecord, AccountRecord {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ACCOUNT = "account";
    public static final String COLUMN_THIRD_PARTY_UID = "third_party_uid";
    public static final String COLUMN_ACCOUNT_TYPE = "account_type";
    public static final String COLUMN_RES_FLAG = "res_flag";
    public static final String COLUMN_GAME_ID = "game_id";
    public static final String COLUMN_GAME_NAME = "game_name";
    public static final String COLUMN_LAST_LOGIN_TIME = "last_login_time";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_UCID = "ucid";
    public static final String COLUMN_TICKET = "ticket";
    public static final String COLUMN_PORTAL_GAME_ID = "portal_game_id";
    public static final String COLUMN_ACCESS_TOKEN = "access_token";
    public static final String COLUMN_NICK_NAME = "nick_name";

    /**
     * The annotation marks rowId as the auto-increasing id column, and fromJson never sets it.
     */
    @Column(name = COLUMN_ID, id = true, autoIncrease = true)
    public int rowId; // 历史纪录ID

    @Column(name = COLUMN_ACCOUNT)
    public String account; // 登录帐号
    @Column(name = COLUMN_THIRD_PARTY_UID)
    public String thirdPartyUid; // 第三方ID
    @Column(name = COLUMN_ACCOUNT_TYPE)
    public String accountType; // 账号类型
    @Column(name = COLUMN_RES_FLAG)
    public String resFlag; // 品牌ID
    @Column(name = COLUMN_GAME_ID)
    public String gameId; // 本次登录游戏ID
    @Column(name = COLUMN_GAME_NAME)
    public String gameName; // 本次登陆游戏名称
    @Column(name = COLUMN_PORTAL_GAME_ID)
    public String portalGameId; // 前台游戏ID
    @Column(name = COLUMN_NICK_NAME)
    public String nickName; // 昵称

    @Column(name = COLUMN_UCID)
    public String ucid;// UCID
    @Column(name = COLUMN_TICKET)
    public String ticket;// 票据
    @Column(name = COLUMN_ACCESS_TOKEN)
    public String accessToken; // 当前登录的 accessToken

    @Column(name = COLUMN_STATUS)
    public String status = "A";
    @Column(name = COLUMN_LAST_LOGIN_TIME)
    public String lastLoginTime = "" + System.currentTimeMillis();

    /**
     * Fills the fields that map directly to response keys; optString gives "" rather than null for
     * a missing key. A missing or non-object "accountInfo" makes getJSONObject throw
     * JSONException, which is caught here, so nickName stays null while ticket and ucid below are
     * still read.
     */
    private void fillFromJson(JSONObject json) {
        accessToken = json.optString("token");
        thirdPartyUid = json.optString("thirdPartyUid");
        gameName = json.optString("gameName");

        try {
            AccountInfo aidInfoBean = AccountInfo.fromJson(json.getJSONObject("accountInfo"));
            nickName = aidInfoBean.nickName;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ticket = json.optString("ticket");
        ucid = json.optString("ucid");
    }

    /**
     * The response's "gameId" goes to portalGameId, while gameId comes from the running game's
     * GameData, resFlag from Brand.current(), and accountType is the fixed string "701". status
     * and lastLoginTime keep their field defaults.
     */
    public static LoginHistory fromJson(JSONObject json) {
        LoginHistory history = new LoginHistory();
        history.fillFromJson(json);
        history.portalGameId = json.optString("gameId");
        history.gameId = "" + GameData.instance().gameID();
        history.resFlag = Brand.current();
        history.accountType = String.valueOf(701);
        return history;
    }

    /**
     * The interface account value is the access token, not the account column; setAccount writes
     * the same field, so the getter and setter stay paired.
     */
    @Override
    public String getAccount() {
        return this.accessToken;
    }

    public String getUcid() {
        return ucid;
    }

    @Override
    public void setAccount(String account) {
        this.accessToken = account;
    }

    @Override
    public void setLastLoginTime(long timeStamp) {
        this.lastLoginTime = String.valueOf(timeStamp);
    }

    /**
     * This record keeps no aid: getAid returns null and setAid discards its argument.
     */
    @Override
    public String getAid() {
        return null;
    }

    @Override
    public void setAid(String aid) {

    }

    /**
     * These two methods are the only path to the account column, which getAccount does not touch.
     */
    public String getOriginalAccount() {
        return account;
    }

    public void setOriginalAccount(String originalAccount) {
        this.account = originalAccount;
    }

    @Override
    public String getTicketKey() {
        return ticket;
    }

    /**
     * Parses the stored string, passing 0L to NumberUtil.toLong as the fallback value.
     */
    @Override
    public long getLastLoginTime() {
        return NumberUtil.toLong(lastLoginTime, 0L);
    }

    @Override
    public String toString() {
        return "mAccount:" + account + " mThirdPartyUID:" + thirdPartyUid + " mAccountType:" + accountType + " mBrandID:"
                + resFlag + " mGameId:" + gameId + " mGameName:" + gameName + " mPortalGameID:" + portalGameId
                + " mNickName:" + nickName + " mUCID:" + ucid + " mTicket:" + ticket + " mAccessToken:" + accessToken;
    }

    @Override
    public boolean isDeleted() {
        return "D".equals(status);
    }

    /**
     * The row keeps its data; lastLoginTime is reset to now, so the same column records when the
     * deletion happened.
     */
    @Override
    public void markDeleted() {
        status = "D";
        lastLoginTime = "" + System.currentTimeMillis();
    }
}
