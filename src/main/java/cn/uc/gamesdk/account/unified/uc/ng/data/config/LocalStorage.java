package cn.uc.gamesdk.account.unified.uc.ng.data.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LocalStorage {

    private static String folderName = "ladengsdk";

    /**
     * 获取sdcard中SDK文件夹的绝对路径
     */
    public static String getSdcardDir() {
    	
    	// When the sdcard is not writable the root is empty, so this yields a path that starts
    	// with the separator instead of an sdcard path.
    	return getSdcardRoot() + File.separator+ folderName;
    }

    /**
     * 获取私有目录
     */
    public static String getPrivateDir(Context context) {
        // Uses the parent of the files directory, so the folder sits beside files inside the app's
        // private data directory.
        return context.getFilesDir().getParent() + File.separator + folderName;
    }
    /**
     * sdcard是否可读写
     *
     */
    public static boolean isSdcardWritable() {
        boolean result = false;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())
                    && Environment.getExternalStorageDirectory().canWrite()) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回sdcard根目录的路径
     *
     * @return sdcard根目录的路径，不可写时为空字符串
     */
    public static String getSdcardRoot() {
        if (LocalStorage.isSdcardWritable()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return "";
        }
    }
}
