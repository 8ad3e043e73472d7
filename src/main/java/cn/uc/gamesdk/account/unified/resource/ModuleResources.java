/*
 * Provides a shared reader for this module's assets and a loader that opens JSON config files
 * through it. Both are created once in the static initialiser, which needs the BundleApp context
 * to exist when the class is first used.
 */
package cn.uc.gamesdk.account.unified.resource;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.lib.res.SDkAssetResources;
import cn.uc.gamesdk.lib.uiconfig.data.ConfigFileLoader;

import java.io.InputStream;

/**
 * 读取当前模块中assets文件夹支撑包
 */
@Deprecated
public class ModuleResources {

    private static SDkAssetResources resources = null;

    private static ConfigFileLoader fileLoader = null;

    static {
        resources = new SDkAssetResources(BundleApp.getInstance().getContext().getResources().getAssets());

        // The loader holds no state of its own. Each call reads the static resources field at call
        // time.
        fileLoader = new UIConfigFileLoader();
    }

    public static SDkAssetResources getResources() {
        return resources;
    }

    public static ConfigFileLoader getFileLoader() {
        return fileLoader;
    }

    private static class UIConfigFileLoader implements ConfigFileLoader {

        @Override
        public InputStream getFileInputStream(String jsonFileName) {
            return resources.getConfig(jsonFileName);
        }
    }
}
