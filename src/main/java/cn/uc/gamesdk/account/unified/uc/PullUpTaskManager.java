/*
 * Holds a process-wide, lazily created PullUpTaskManager with the latest PullUpInfo and reads
 * string values from its bizParams.
 */
package cn.uc.gamesdk.account.unified.uc;

import cn.uc.gamesdk.lib.sdk.model.PullUpInfo;

public class PullUpTaskManager {
    public static final String TASK_ID_KEY = "task_id";

    private String taskId;
    private PullUpInfo pullUpInfo;

    private PullUpTaskManager() {

    }

    public static PullUpTaskManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Caches the last task id found. If newer pull-up info lacks the key, the previously cached id
     * is still returned.
     */
    public String getTaskId() {
        if (pullUpInfo != null && pullUpInfo.bizParams != null && pullUpInfo.bizParams.get(TASK_ID_KEY) != null) {
            taskId = pullUpInfo.bizParams.get(TASK_ID_KEY).getAsString();
        }

        return taskId;
    }

    /**
     * Returns null when the info, its bizParams or the key is missing; nothing is cached.
     */
    public String getBizParam(String key) {
        String value = null;
        if (pullUpInfo != null && pullUpInfo.bizParams != null && pullUpInfo.bizParams.get(key) != null) {
            value = pullUpInfo.bizParams.get(key).getAsString();
        }

        return value;
    }

    public PullUpInfo getPullUpInfo() {
        return pullUpInfo;
    }

    public void setPullUpInfo(PullUpInfo pullUpInfo) {
        this.pullUpInfo = pullUpInfo;
    }

    private static class Holder {
        private static PullUpTaskManager INSTANCE = new PullUpTaskManager();
    }


}
