/*
 * Looks up plugin strings by name through ModuleResources, falls back to the name itself when no
 * value is found, and offers one shared, lazily created instance.
 */
package cn.uc.gamesdk.account.unified.support;

import cn.uc.gamesdk.account.unified.resource.ModuleResources;
import cn.uc.gamesdk.lib.res.SDkAssetResources;

public class StringResolver {
    private static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the JVM creates the
         * instance once without explicit locking.
         */
        private static StringResolver instance = new StringResolver();
    }

    /**
     * 单例
     */
    public static StringResolver getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 根据字符串名字,找到插件中的字符串值. 找不到时返回名字本身
     */
    public String getString(String strName) {
        SDkAssetResources assets = ModuleResources.getResources();
        String strValue = assets.getString(strName);
        return strValue == null ? strName : strValue;
    }

    /**
     * 根据一组字符串名字,找到插件中的一组字符串值.
     */
    public String[] getStrings(String... strNames) {
        if (strNames == null || strNames.length == 0) {
            // Null or empty input is returned as it is, not as a new array.
            return strNames;
        }
        String[] result = new String[strNames.length];
        for (int i = 0; i < strNames.length; i++) {
            result[i] = getString(strNames[i]);
        }
        return result;
    }
}
