/*
 * Resolves the folders for NG login data and clears saved accounts. Every path ends in the same
 * folder name, placed under either the sdcard root or the app's private data directory. The
 * storage path is always the private one. Clearing goes account by account through the history
 * model rather than touching files.
 */
package cn.uc.gamesdk.account.unified.uc.ng.cache.storage;

import android.content.Context;
import android.os.Environment;

import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;

import java.io.File;
import java.util.ArrayList;

public class NgLoginDataStore {

    /**
     * One folder name shared by the sdcard path and the private path.
     */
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
     * 登录数据（账号数据库）的存储目录，即私有目录
     */
    public static String getStoragePath(Context context) {
        return getPrivateDir(context);
    }

    /**
     * 清除私有目录下保存的登录数据：帐号数据库仍在使用，经帐号历史逐条删除（连同内存缓存），不删文件
     */
    public static void clear() {
        AccountHistoryModel model = AccountHistoryModel.getInstance();
        // Iterates over a copy, so deleting accounts cannot disturb the loop even if getAccounts
        // returns the live list.
        for (AccountInfo account : new ArrayList<AccountInfo>(model.getAccounts())) {
            model.deleteAccount(account);
        }
    }
    /**
     * sdcard是否可读写
     *
     */
    public static boolean isSdcardWritable() {
        boolean result = false;
        try {
            // Both conditions must hold: the media is mounted and the storage root is writable.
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
        // Writability is checked again on every call, so the root can change between calls as
        // storage is mounted or removed.
        if (NgLoginDataStore.isSdcardWritable()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return "";
        }
    }
}
