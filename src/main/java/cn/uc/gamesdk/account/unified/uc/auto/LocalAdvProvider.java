/*
 * Picks one PNG bundled in the app's assets as the login-page ad and reports its show and click
 * events. prepare() must run before getAdvDrawable(). It lists the assets, sorts them, keeps the
 * ".png" names, chooses an index, saves the next index in Prefs and stores the chosen path in
 * imagePath. On launches of the same SDK version the saved index is reused, so successive logins
 * rotate through the images. A version change starts from a random image, and the chosen index
 * also becomes the AdvItem's advId for statistics.
 */
package cn.uc.gamesdk.account.unified.uc.auto;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.account.unified.view.BrandView;
import cn.uc.gamesdk.account.unified.uc.loginadv.AdvItem;
import cn.uc.gamesdk.account.unified.uc.loginadv.LoginAdvLog;
import cn.uc.gamesdk.account.unified.uc.loginadv.stat.AdvStatReporter;
import cn.uc.gamesdk.lib.constants.CommonConst;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.lib.path.Path;
import cn.uc.gamesdk.utils.collection.CollectionUtil;
import cn.uc.gamesdk.utils.display.DrawableUtil;
import cn.uc.gamesdk.utils.settings.Prefs;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * <pre>
 *     一个登录页的广告
 * </pre>
 */
public class LocalAdvProvider implements BrandView {

    private static final String TAG = LocalAdvProvider.class.getSimpleName();

    /**
     * 用于资源管理器读资源列表
     */
    private static final String EMPTY_STRING = "";

    /**
     * 广告从哪里来啊
     */
    private static final String LOCAL_SOURCE = "local";

    /**
     * Shared by prepare(), which lists file names, and getAdvDrawable(), which opens the chosen
     * file.
     */
    private AssetManager assets = BundleApp.getInstance().getContext().getAssets();
    /**
     * Passed to every AdvStatReporter call; the constructor sets picUrl to LOCAL_SOURCE and
     * prepare() fills advId.
     */
    private AdvItem advItem = new AdvItem();
    /**
     * Stays null until prepare() reaches its last step, and getAdvDrawable() passes it on as is.
     */
    private String imagePath;

    public LocalAdvProvider() {
        advItem.picUrl = LOCAL_SOURCE;
    }

    @Override
    public void onAdvClick() {
        LoginAdvLog.log("本地广告图被点击");
        // The second argument is true for this provider; ReadyAdvProvider passes false for its
        // persisted ad.
        AdvStatReporter.statClick(advItem, true);
    }

    /**
     * No background event is logged or reported for the local image.
     */
    @Override
    public void onBackClick() {

    }

    @Override
    public void onAdvShown() {
        LoginAdvLog.log(EMPTY_STRING);
        AdvStatReporter.statShow(advItem, true);
    }

    @Override
    public void prepare() {
        try {
            // -1 means "no saved index". It survives only when the saved version differs from the
            // current one, and then leads to the random pick below.
            int idx = -1;

            String lastusedVersion = Prefs.get("cn.uc.gamesdk.sdk.version", EMPTY_STRING);
            String currentVersion = CommonConst.CLIENT_PARAM_KEY_VE;
            // The version is written at once on a mismatch, so the next launch of the same version
            // reads the saved index instead of drawing again.
            if (StringUtil.equals(currentVersion, lastusedVersion)) {
                // 可以取出上次的配置
                idx = Prefs.get("cn.uc.gamesdk.adv.picture.index", 0);
                UCLog.debug(TAG, "load", "上次保存的图片索引:" + idx);
            } else {
                // 第一次启动这个版本的sdk的人就随机挑选一张
                Prefs.put("cn.uc.gamesdk.sdk.version", currentVersion);
                UCLog.debug(TAG, "load", "" + currentVersion + "将随机挑一张图片");
            }

            // 获取列表资源
            String[] sourceNames = listAssets();
            // listAssets() returns null on IOException, so a failed listing and an empty one both
            // return here with imagePath unset.
            if(CollectionUtil.isEmpty(sourceNames)){
                UCLog.debug(TAG, "ensureLoaded", "");
                return;
            }
            
            // Sorting fixes the order, so a saved index names the same file on later launches.
            Arrays.sort(sourceNames);

            // endsWith is case-sensitive, so names ending in ".PNG" are dropped.
            List<String> list = filterByExtension(sourceNames, ".png");
            if(CollectionUtil.isEmpty(list)){
                UCLog.debug(TAG, "ensureLoaded", "");
                return;
            }

            // 此次使用那张：无索引时随机，越界时从头开始
            if (idx < 0) {
                // Uniform over 0 to size-1.
                idx = new Random().nextInt(list.size());
            } else if (idx > list.size() - 1) {
                // Wrap-around example with 3 images: a saved 2 shows image 2 and stores 3. On the
                // next launch 3 > 2 gives 0, and 1 is stored.
                idx = 0;
            }

            // 广告Id=原图的索引
            advItem.advId = String.valueOf(idx);

            // 记住下次的索引
            Prefs.put("cn.uc.gamesdk.adv.picture.index", idx + 1);
            // The stored value may equal list.size(); the wrap check above handles it on the next
            // prepare().
            UCLog.debug(TAG, "load", "下次图片索引:" + (idx + 1));

            // 图片的路径
            imagePath = new Path(EMPTY_STRING).slash(list.get(idx)).toString();

        } catch (Throwable e) {
            // Every failure is printed and swallowed, so prepare() never throws.
            e.printStackTrace();
        }

    }

    /**
     * Returns null on IOException rather than throwing.
     */
    private String[] listAssets() {
        try {
            return assets.list(EMPTY_STRING);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new list in input order and skips null entries. It never returns null, though it
     * can be empty.
     */
    private List<String> filterByExtension(String[] files, String ext) {
        List<String> list = new ArrayList<>();
        for (String name : files) {
            if (name != null && name.endsWith(ext)) {
                list.add(name);
            }
        }
        return list;
    }

    @Override
    public Drawable getAdvDrawable() {
        // Depends on imagePath from prepare().
        return DrawableUtil.getAssetDrawable(assets, imagePath);
    }

    @Override
    public boolean isAvailable() {
        // Always true; the result does not depend on whether prepare() found an image.
        return true;
    }

}
