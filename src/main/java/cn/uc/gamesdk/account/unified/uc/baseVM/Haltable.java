/*
 * Declares resuming a halted display and checking whether it is halted.
 */
package cn.uc.gamesdk.account.unified.uc.baseVM;

/**
 * 暂停/恢复界面显示功能
 */
public interface Haltable {
    void resume();

    boolean isHalted();
}
