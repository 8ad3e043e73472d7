/*
 * Gives a dialog an entry on the global virtual view stack and tracks its own paused state. onShow
 * pushes the instance and then asks the manager to resume it if it is paused. onDismiss asks the
 * manager to pause it if it is active, then pops it. Start and resume record the current time, and
 * stop clears that time.
 */
package cn.uc.gamesdk.account.unified.uc.profile.view;

import cn.uc.gamesdk.lib.virtualstack.GlobalVStackManager;
import cn.uc.gamesdk.lib.virtualstack.IVirtualViewLifeCycle;

/**
 * Dialog 虚拟View实现
 */
public class DialogVirtualViewImpl implements IVirtualViewLifeCycle {
    private long lastActiveTime; // 最后活跃时间
    private final boolean trackingEnabled = false; // 是否进行当前Fragment的日志上报
    private final String virtualViewId;
    /**
     * Starts false, so a new instance reports itself as resumed until onVirtualPause is called.
     */
    private boolean paused; // 暂停状态

    public DialogVirtualViewImpl(String bizId) {
        this.virtualViewId = bizId;
    }

    @Override
    public String getVirtualViewId() {
        return virtualViewId;
    }

    @Override
    public void onVirtualStart() {
        this.lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onVirtualResume(String virtualViewId, boolean popback) {
        paused = false;
        this.lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onVirtualPause() {
        paused = true;
    }

    @Override
    public void onVirtualStop() {
        // Resets the timestamp to zero on stop; a value already at zero or below is left alone.
        if (lastActiveTime > 0) {
            lastActiveTime = 0L;
        }
    }

    @Override
    public boolean isVirtualPause() {
        return paused;
    }

    @Override
    public boolean isVirtualResume() {
        return !paused;
    }

    public void onShow() {
        GlobalVStackManager.get().push(this);
        if (isVirtualPause()) { // 入栈时若处于暂停状态，通知恢复
            GlobalVStackManager.get().notifyVirtualViewResume(this);
        }
    }

    public void onDismiss() {
        if (isVirtualResume()) { // 出栈前若处于活跃状态，先通知暂停
            GlobalVStackManager.get().notifyVirtualViewPause(this);
        }
        // The pop comes after the pause notice, so the manager sees the view as paused before it
        // is removed.
        GlobalVStackManager.get().pop(false, this);
    }
}
