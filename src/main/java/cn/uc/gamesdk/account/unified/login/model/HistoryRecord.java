/*
 * The contract for history records that are soft-deleted, flagged instead of removed.
 */
package cn.uc.gamesdk.account.unified.login.model;

public interface HistoryRecord {

    /**
     * 记录是否已标记删除
     */
    boolean isDeleted();

    /**
     * 标记删除；数据库中只打标记，不删除行
     */
    void markDeleted();

}
