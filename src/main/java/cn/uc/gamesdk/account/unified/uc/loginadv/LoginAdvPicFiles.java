/*
 * Manages the local picture files for login ads inside the app's login_adv_pic folder. A picture's
 * file name comes from its URL's hash, and a sibling file with the .dat suffix marks a download
 * still in progress; getDownloadState turns this into a state of 0, 1 or 2. prepare uses that
 * state to fill in an item's local path and whether it still needs downloading, while prepareAll
 * deletes the files that no unexpired item needs. A static set records URLs marked as downloading.
 */
package cn.uc.gamesdk.account.unified.uc.loginadv;

import cn.uc.gamesdk.lib.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.stream.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 登录广告文件
 *
 */
public class LoginAdvPicFiles {

    public static final String TEMP_SUFFIX = ".dat";

    /**
     * Shared across the process; this class only ever adds entries to it.
     */
    private static Set<String> downloadingUrls = new HashSet<>();

    public static String getPicName(String url) {
        // Derived from String.hashCode, so the same URL always maps to the same file, and a hash
        // of 12345 gives 12345.png. Two URLs with equal hashes share a file.
        return url.hashCode() + ".png";
    }

    public static void markDownloading(String url) {
        downloadingUrls.add(url);
    }

    public static boolean isDownloading(String url) {
        return downloadingUrls.contains(url);
    }

    public static void prepare(AdvItem advItem) {
        if (advItem != null) {
            File picDir = AppContextHelper.appContext().getFileStreamPath(LoginAdvManager.PIC_DIR);
            File fPic = new File(picDir, getPicName(advItem.picUrl));
            // picPath is set even when the file is absent, pointing to the path a download would
            // use.
            advItem.picPath = fPic.getAbsolutePath();
            int state = LoginAdvPicFiles.getDownloadState(fPic);
            switch (state) {
                case 0: // 不存在
                case 2: // 下载中
                    try {
                        Date outDate = AdvDateFormat.FORMAT.parse(advItem.endTime);
                        // A download is wanted only while the end time is still in the future; an
                        // item whose period has ended gets false even when it has no picture.
                        advItem.needDownload = outDate.after(new Date(System.currentTimeMillis()));
                    } catch (ParseException e) {
                        // 日期格式在前面的校验中已检查过，正常不会走到这里
                        Check.d(false, "填充下载状态的时候居然日期格式不对，前面的日期校验怎么做的？");
                        advItem.needDownload = false;
                    }
                    break;
                case 1: // 已下载完成
                    advItem.needDownload = false;
                    break;
            }
        }
    }

    /**
     * A picture counts as finished only when its .dat partner is gone. 55.png alone gives 1,
     * 55.png together with 55.png.dat gives 2, and no 55.png gives 0 even if the .dat exists.
     */
    public static int getDownloadState(File fPic) {
        if (fPic.exists()) {
            File tempFile = new File(fPic.getAbsoluteFile() + TEMP_SUFFIX); // 目标文件名 + TEMP_SUFFIX为下载的临时文件名
            return (tempFile.exists()) ? 2 : 1;
        } else {
            return 0;
        }
    }

    public static void prepareAll(List<AdvItem> advItems) {

        Check.d(advItems != null);
        if (advItems != null) {
            File picDir = AppContextHelper.appContext().getFileStreamPath(LoginAdvManager.PIC_DIR);
            if (picDir.exists()) {
                final List<String> picNameList = new ArrayList<>();
                for (AdvItem item : advItems) {
                    // Expired items, including those whose end time cannot be parsed, add no name,
                    // so their pictures are deleted below.
                    if (!item.isExpired()) {
                        picNameList.add(getPicName(item.picUrl));
                    }
                }

                File[] files = picDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathName) {
                        // Temporary .dat files never match a name in the list, so each one is
                        // selected for deletion.
                        return !picNameList.contains(pathName.getName());
                    }
                });
                if (files != null) {
                    for(File file : files) {
                        LoginAdvLog.log("删除文件", file.getName());
                        String filePath = file.getAbsolutePath();
                        // For a temporary file, the matching picture is also removed by cutting
                        // off the suffix, so /dir/55.png.dat causes /dir/55.png to be deleted as
                        // well.
                        if (filePath.endsWith(TEMP_SUFFIX)) {
                            int length = filePath.length();
                            int tailLength = TEMP_SUFFIX.length();
                            String newFileName = filePath.substring(0, length - tailLength);
                            FileUtil.deleteIfExist(newFileName);
                            LoginAdvLog.log("删除文件,", newFileName);
                        }
                        file.delete();
                    }
                }
            }
        }
    }
}
