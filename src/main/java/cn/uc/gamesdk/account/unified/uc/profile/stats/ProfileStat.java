/*
 * Records statistics for one profile dialog session in process-wide static state. startSession
 * stores the source, resets the per-session values and sends exposure events for the four buttons.
 * Later report methods tag each record with that stored source, send Stat.biz records under fixed
 * IDs and, for most of them, also send ProfileTrack events.
 */
package cn.uc.gamesdk.account.unified.uc.profile.stats;

import android.text.TextUtils;

import cn.uc.gamesdk.log.api.BizStat;
import cn.uc.gamesdk.log.api.Stat;

import java.util.HashMap;
import java.util.Map;

/**
 * 头像昵称系统统计埋点
 *
 */
public class ProfileStat {
    /**
     * Set by startSession and sent as type1 with every later record until the next session.
     */
    private static int currentStatFrom;
    /**
     * 1 after startSession or a counted default pick, 2 after reportAvatarPicked; sent as type2
     * with the commit result.
     */
    private static int avatarSource;
    /**
     * Set by markDefaultAvatarShown and cleared by startSession; while it is false,
     * reportDefaultAvatarPicked sends nothing.
     */
    private static boolean defaultAvatarShown;
    private static String lastSuggestNickName;

    public static void startSession(int from) {
        currentStatFrom = from;

        ((BizStat) Stat.biz(200000L)
                .add("type1", from)).commit();

        defaultAvatarShown = false;
        lastSuggestNickName = null;
        avatarSource = 1;
        // Sent with the exposure event type for every button when a session opens, before any user
        // action.
        ProfileTrack.trackButtonShow("btn_commit", currentStatFrom);
        ProfileTrack.trackButtonShow("pick_default_avatar", currentStatFrom);
        ProfileTrack.trackButtonShow("pick_avatar", currentStatFrom);
        ProfileTrack.trackButtonShow("update_nickname", currentStatFrom);
    }

    public static void reportDefaultAvatarPicked() {
        if (defaultAvatarShown) {
            avatarSource = 1;
            ((BizStat) ((BizStat) Stat.biz(200001L)
                    .add("type1", currentStatFrom)).add("type2", 1)).commit();
            ProfileTrack.trackButtonShow("pick_default_avatar", currentStatFrom);
        }
    }

    public static void reportAvatarPicked() {
        avatarSource = 2;
        ((BizStat) ((BizStat) Stat.biz(200001L)
                .add("type1", currentStatFrom)).add("type2", 2)).commit();
        ProfileTrack.trackButtonShow("pick_avatar", currentStatFrom);
    }

    public static void reportCommitClicked() {
        ProfileTrack.trackButtonShow("btn_commit", currentStatFrom);
    }


    public static void reportNicknameUpdated(boolean suggest) {
        ((BizStat) ((BizStat) Stat.biz(200002L)
                .add("type1", currentStatFrom))
                .add("type2", suggest ? 1 : 2)).commit();
        ProfileTrack.trackButtonShow("update_nickname", currentStatFrom);
    }

    /**
     * type3 is 1 when the submitted nickname equals the last suggestion, else 2. Example: with the
     * suggestion "abc", submitting "abc" gives 1, while "abd" or an empty name gives 2.
     */
    public static void reportCommitResult(boolean success, String nickName) {
        int isAutoNickName = 2;
        if (!TextUtils.isEmpty(nickName)) {
            if (nickName.equals(lastSuggestNickName)) {
                isAutoNickName = 1;
            }
        }

        ((BizStat) ((BizStat) ((BizStat) Stat.biz(200003L).
                result(success)
                .add("type1", currentStatFrom))
                .add("type2", avatarSource))
                .add("type3", isAutoNickName)).commit();
        // Sent empty, so the result event carries only the fixed args.
        Map<String, String> extaMap = new HashMap<>();
        ProfileTrack.trackResult(success ? "success" : "failed", extaMap, currentStatFrom);
    }

    public static void reportCompleted() {
        ((BizStat) Stat.biz(200004L)
                .add("type1", currentStatFrom)).commit();
    }

    /**
     * 标记曾有展示过默认头像
     */
    public static void markDefaultAvatarShown() {
        defaultAvatarShown = true;
    }


    /**
     * 记录推荐昵称
     *
     * @param suggestNickName
     */
    public static void setLastSuggestNickName(String suggestNickName) {
        lastSuggestNickName = suggestNickName;
    }
}
