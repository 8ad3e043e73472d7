/*
 * Sends tracking events for the avatar picker page through UtBizLogBuilder, each event built and
 * committed in a single chain. Page appear and disappear events take the page name from a shared
 * observable. The click, exposure and result methods instead set the page name, column "0" and
 * position "0" directly. The local-photo and upload methods send result-type events that differ
 * only in their arg1 value.
 */
package cn.uc.gamesdk.account.unified.uc.profile.stats;

import com.brivovia.uttrack.UtBizLogBuilder;
import com.brivovia.uttrack.UtTrackObservable;

import java.util.Map;

public class PickAvatarTrack {
    /**
     * Page name shared by every event of this class.
     */
    private static final String pageName = "pick_avatar";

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
        // item_type carries the caller's integer as given. arg1 is fixed to "profile_0", the same
        // value ProfileTrack uses, so only the page name separates the two classes' events.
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
        // result is the caller's outcome string, and extMap is added after the fixed args as
        // extension fields.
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

    //event，弹出框展示事件
    public static void trackPickerShown() {
    }

    //选中本机照片
    public static void trackLocalAvatarSelected() {
        // Carries no result or item_type args; arg1 alone identifies the event.
        UtBizLogBuilder.make()
                .eventOfType("19999")//结果型行为类型为“19999”
                .setPage(pageName)
                .setColumn("0")//版位ID写0
                .setPosition("0")
                .setArgs("arg1", "onLocalAvatarSelected")
                .commit();
    }

    // event，弹出框隐藏事件
    public static void trackPickerHidden() {
    }

    //event，取消出弹出框事件
    public static void trackPickerCancel() {
    }

    //event，上传头像成功
    public static void trackUploadSuccess() {
        UtBizLogBuilder.make()
                .eventOfType("19999")//结果型行为类型为“19999”
                .setPage(pageName)
                .setColumn("0")//版位ID写0
                .setPosition("0")
                .setArgs("arg1", "uploadAvatarSuccess")
                .commit();
    }

    //event，上传头像失败
    public static void trackUploadFailed() {
        UtBizLogBuilder.make()
                .eventOfType("19999")//结果型行为类型为“19999”
                .setPage(pageName)
                .setColumn("0")//版位ID写0
                .setPosition("0")
                .setArgs("arg1", "uploadAvatarFailed")
                .commit();
    }
}
