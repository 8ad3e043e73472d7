/*
 * Carries the database name and an optional directory, set through StorageConfigBuilder. The name
 * defaults to DEFAULT_NAME and the path stays null until it is set. getDbName joins the two into a
 * file path only when a directory was given.
 */
package cn.uc.gamesdk.account.unified.uc.ng.cache.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 账号数据库的存储配置：数据库名和所在目录
 */
public class StorageConfig {

    /**
     * 未设置名字时使用的数据库名（旧版账号存储）
     */
    public static final String DEFAULT_NAME = "ng_ac";

    /**
     * The fields are copied from the builder once and never change after build.
     */
    private final Context context;
    private final String name;
    private final String path;

    private StorageConfig(StorageConfigBuilder builder) {
        this.context = builder.context;
        this.name = builder.name;
        this.path = builder.path;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 有目录时返回目录下数据库文件的绝对路径，否则只返回数据库名
     */
    public String getDbName() {
        if (TextUtils.isEmpty(path)) {
            return name;
        }
        // For example, path "/data/x" and name "ng_ac" give "/data/x/ng_ac".
        return new File(path, name).getAbsolutePath();
    }

    public static class StorageConfigBuilder {
        private final Context context;
        private String name = DEFAULT_NAME;
        private String path;

        public StorageConfigBuilder(Context context) {
            this.context = context;
        }

        public StorageConfigBuilder setName(String name) {
            // A null name is stored as given; nothing here restores the default.
            this.name = name;
            return this;
        }

        public StorageConfigBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public StorageConfig build() {
            return new StorageConfig(this);
        }
    }
}
