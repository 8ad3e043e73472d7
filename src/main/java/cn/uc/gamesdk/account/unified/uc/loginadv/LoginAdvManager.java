/*
 * Chooses which login advertisement to show next from the server-configured list and stores the
 * outcome. pickAdv runs a fixed sequence: load the list, set the rotation start, drop invalid
 * items, sort, trim to five, report the survivors, pick a ready item, then persist the list. The
 * fields advItems and currentIndex carry state between these steps, so the private steps work only
 * in that order and after a non-empty load. Across runs, Prefs hold the list fingerprint and a
 * flag for a first-scanned item that had no picture; updateShowIndex also reads a last shown index
 * from Prefs, and together these decide where rotation resumes.
 */
package cn.uc.gamesdk.account.unified.uc.loginadv;

import android.os.Bundle;

import cn.uc.gamesdk.account.unified.uc.loginadv.stat.AdvStatReporter;
import cn.uc.gamesdk.lib.AppContextHelper;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.utils.collection.CollectionUtil;
import cn.uc.gamesdk.utils.settings.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoginAdvManager {

    public static final String PIC_DIR = "login_adv_pic";

    private static final int INVALID_INDEX = -1;

    private static final int MAX_ADV_COUNT = 5;  // 最多保留的广告数

    private ArrayList<AdvItem> advItems = null;

    private int currentIndex = INVALID_INDEX;

    public void pickAdv() {

        // 1. 解析后台给的广告列表
        int count = loadAdvItems();
        // With an empty or missing list no later step runs and nothing is saved.
        if (count == 0) {
            return;
        }

        // 确定本次轮播计算的基础点
        updateShowIndex();

        // 清理掉不合法的项
        removeInvalidItems();

        // 排序
        sortItems();

        // 5. 删除超出数量上限的广告
        trimToMax();

        // 汇报每个通过校验的广告
        reportAllShown();

        // 选取待展示的广告
        selectReadyAdv();

        // 将广告列表存入持久化对象
        saveToPersist();
    }



    private int loadAdvItems() {
        LoginAdvConfig configObj = SystemConfig.instance().get(LoginAdvConfig.class);
        advItems = configObj.getAdvItems();
        int count = 0;
        if (advItems != null) {
            count = advItems.size();
        }
        if (count == 0){
            LoginAdvLog.log("后台无配置登录广告，不需要解析");
        } else {
            AdvStatReporter.reportSystemEventBatch(advItems);
            LoginAdvLog.log("第1步：收到下发广告列表：", advItems.toString());
        }

        return count;
    }

    private void updateShowIndex() {
        // The fingerprint is taken before invalid items are removed. It changes when any id, URL,
        // time or priority changes, but not when only on_click does.
        int currHash = advItems.hashCode();
        int lastHash = Prefs.get("cn.uc.gamesdk.lastloginadvhashcode", 0);
        if (currHash != lastHash) { // 广告列表有更新，轮播重置
            Prefs.put("cn.uc.gamesdk.lastloginadvhashcode", currHash);
            currentIndex = 0;
            LoginAdvLog.log("第2步：广告列表有更新，轮播位置重置为0");
        } else { // 广告列表没有更新
            boolean isHeadPicCausedLose = Prefs.get("cn.uc.gamesdk.headadvpicnotready", false);
            if (isHeadPicCausedLose) { // 最高优先级广告上次因无图未展示，重置为0
                LoginAdvLog.log("第2步：上次下发的最高优先级广告因为无图而未展示，这次重置坐标为0，再给他一次机会");
                currentIndex = 0;
                Prefs.remove("cn.uc.gamesdk.headadvpicnotready");
            } else { // 轮播+1
                // With no stored index, the default of -1 becomes 0 after the increment. Otherwise
                // rotation moves one slot past the stored position, so a stored 2 gives 3, which
                // selectReadyAdv later wraps by modulo.
                currentIndex = Prefs.get("cn.uc.gamesdk.lastloginadvshowindex", INVALID_INDEX);
                currentIndex++;
                LoginAdvLog.log("第2步：广告列表无更新");
            }
        }
    }

    private void removeInvalidItems() {
        CollectionUtil.removeIf(advItems, new CollectionUtil.Predicate<AdvItem>() {
            @Override
            public boolean test(AdvItem item) {
                boolean needRemove = false;
                // Any nonzero code removes the item and is reported with that same code; items
                // whose start is still in the future are kept.
                int checkRes = item.checkValidity();
                if (checkRes != 0) {
                    needRemove = true;
                    LoginAdvLog.log("第3步：清理非法参数广告：", item.toString(), "错误码：", checkRes);
                    // 汇报现在被跳过的广告
                    AdvStatReporter.reportSystemEventResult(item, checkRes);
                }
                return needRemove;
            }
        });
    }

    private void sortItems() {
        Collections.sort(advItems, new Comparator<AdvItem>() {
            @Override
            public int compare(AdvItem x, AdvItem y) {
                // 优先级以有效期为先
                boolean xIsInDate = x.isInEffect();
                boolean yIsInDate = y.isInEffect();
                if (xIsInDate == yIsInDate) {
                    // In-effect items sort ahead of the others, and within each group the higher
                    // priority comes first, so priorities 3 and 7 put the 7 item first.
                    return y.priority - x.priority;
                } else {
                    return xIsInDate ? -1 : 1;
                }
            }
        });
        LoginAdvLog.log("第4步：按生效时间段和优先级排序广告，排序后列表：", advItems.toString());
    }

    private void trimToMax() {
        int count = advItems.size();
        if (count > MAX_ADV_COUNT) {
            List<AdvItem> removed = new ArrayList<>();
            // Items beyond MAX_ADV_COUNT are taken out and gathered in removed, and each is then
            // reported with code 4.
            CollectionUtil.removeRangeTo(advItems, MAX_ADV_COUNT, count, removed);
            LoginAdvLog.log("第5步：删除冗余广告后的列表：", advItems.toString());

            // 之后汇报这些被清理掉的广告
            for (AdvItem item : removed) {
                AdvStatReporter.reportSystemEventResult(item, 4);
                LoginAdvLog.log("移除广告项：", item.toString());
            }
        } else {
            LoginAdvLog.log("第5步：广告列表长度不超过5，无需删除");
        }
    }


    private void selectReadyAdv() {
        LoginAdvLog.log("第6步：准备选取待展示的广告");
        int count = advItems.size();
        if (count > 0) {
            // The picture folder is in the app's internal files area; if it does not exist, no
            // item can be ready and no selection is made.
            File picDir = AppContextHelper.appContext().getFileStreamPath(PIC_DIR);
            if (picDir.exists()) {
                for (int i = 0; i < count; i++) {
                    // Wrapping inside the loop lets the scan start anywhere and visit each of the
                    // count items once; with count 3 and a start of 4, the order is 1, 2, 0.
                    currentIndex %= count; // 得到最终指向的位置

                    final AdvItem item = advItems.get(currentIndex);
                    if (item.isInEffect()) {
                        // 找到它在本地的图片文件
                        String picName = LoginAdvPicFiles.getPicName(item.picUrl);
                        File fPic = new File(picDir.getAbsolutePath(), picName);
                        final int state = LoginAdvPicFiles.getDownloadState(fPic);
                        // Only state 1, a finished download, qualifies; a missing picture (0) or
                        // one still downloading (2) is skipped.
                        if (state == 1) {
                            item.showIndex = currentIndex;
                            item.picPath = fPic.getAbsolutePath();

                            // 放入持久化对象
                            PersistedObjs.getInstance().putParcelable("cn.uc.gamesdk.readyloginadv", item);

                            // 汇报选中的广告
                            AdvStatReporter.reportJudge(item);
                            LoginAdvLog.log("选中广告", item.toString(), "作为待展示广告");
                            break;
                        } else {
                            LoginAdvLog.log("广告", item.toString(), "对应的图片", fPic.getName(),
                                    "未下载到本地，不能展示");
                            // i counts scan steps, so this flags the first item examined. On the
                            // next run with an unchanged list, updateShowIndex then restarts
                            // rotation at 0.
                            if (i == 0) { // 说明最高优先级的广告因为无图而未被展示
                                Prefs.put("cn.uc.gamesdk.headadvpicnotready", true);
                            }
                        }
                    } else {
                        LoginAdvLog.log("广告", item.toString(), "不在有效期，不能展示");
                    }

                    // Moves to the next slot; if nothing is ready after count steps, no ready ad
                    // is stored this run.
                    currentIndex++;
                }
            } else {
                LoginAdvLog.log("所有广告图都未下载好，无合适广告待展示");
            }
        } else {
            LoginAdvLog.log("列表长度为0，无广告");
        }
    }

    private void saveToPersist() {
        Bundle bundle = new Bundle();
        // The whole filtered, sorted and trimmed list is saved whether or not an item was
        // selected.
        bundle.putParcelableArrayList("cn.uc.gamesdk.loginadvlist", advItems);
        PersistedObjs.getInstance().putBundle("cn.uc.gamesdk.loginadvlist", bundle);
    }

    private void reportAllShown() {
        if (advItems != null) {
            for (AdvItem item : advItems) {
                // Every item left after trimming is reported with result code 0, before selection
                // takes place.
                AdvStatReporter.reportSystemEventResult(item, 0);
            }
        }
    }
}
