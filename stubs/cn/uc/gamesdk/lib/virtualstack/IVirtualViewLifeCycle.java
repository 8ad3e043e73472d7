// Replacement for the SDK library: a dialog/page tracked in the global stack of virtual views.
package cn.uc.gamesdk.lib.virtualstack;

public interface IVirtualViewLifeCycle {
    String getVirtualViewId();

    void onVirtualStart();

    void onVirtualResume(String virtualViewId, boolean popBack);

    void onVirtualPause();

    void onVirtualStop();

    boolean isVirtualResume();

    boolean isVirtualPause();
}
