/*
 * Sends tracking events for the profile page through UtBizLogBuilder; ProfileStat is the caller.
 * Appear and disappear events take the page name from a shared observable. The click, exposure and
 * result methods set page "profile", column "0" and position "0" directly, with arg1 fixed to
 * "profile_0". Each method builds and commits one event.
 */
package cn.uc.gamesdk.account.unified.uc.profile.stats;

import com.brivovia.uttrack.UtBizLogBuilder;
import com.brivovia.uttrack.UtTrackObservable;

import java.util.Map;

public class ProfileTrack {
    private static final String pageName = "profile";

    /**
     * Used only by the appear and disappear events.
     */
    private static final UtTrackObservable pageObservable = new UtTrackObservable() {
        @Override
        public String getPageName() {
            return pageName;
        }
    };

    /**
     * 1.主页面pv、uv
     */
    public static void trackPageAppear() {
        UtBizLogBuilder.make()
                .eventOfPageAppear(pageObservable)
                .commit();
    }

    public static void trackPageDisappear() {
        UtBizLogBuilder.make()
                .eventOfPageDisappear(pageObservable)
                .commit();
    }

    // 2.页面点击链路

    /**
     * 页面的点击行为
     */
    public static void trackButtonClick(String item_name, int item_type) {
        // item_type is the caller's integer, passed through unchanged.
        UtBizLogBuilder.make()
                .eventOfType("2201")
                .setPage(pageName)
                .setColumn("0")
                .setPosition("0")
                .setArgs("arg1", "profile_0")
                .setArgs("btn_name", item_name)
                .setArgs("item_type", item_type)
                .commit();
    }

    /**
     * 页面的曝光
     */
    public static void trackButtonShow(String item_name, int item_type) {
        // ProfileStat passes its session source as item_type, so each exposure event carries the
        // statFrom value of the current dialog.
        UtBizLogBuilder.make()
                .eventOfType("2101")
                .setPage(pageName)
                .setColumn("0")
                .setPosition("0")
                .setArgs("arg1", "profile_0")
                .setArgs("btn_name", item_name)
                .setArgs("item_type", item_type)
                .commit();
    }

    /**
     * 3.结果事件
     *
     * @param result
     * @param extMap
     */
    public static void trackResult(String result, Map<String, String> extMap, int itemType) {
        // extMap is added last as extension fields; ProfileStat passes an empty map with the
        // result "success" or "failed".
        UtBizLogBuilder.make()
                .eventOfType("19999")//结果型行为类型为“19999”
                .setPage(pageName)
                .setColumn("0")//版位ID写0
                .setPosition("0")
                .setArgs("arg1", "profile_0")
                .setArgs("result", result)
                .setArgs("item_type", itemType)
                .setArgs(extMap)//扩展字段
                .commit();
    }
}
