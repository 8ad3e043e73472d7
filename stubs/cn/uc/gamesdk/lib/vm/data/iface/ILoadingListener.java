// Replacement for the SDK library: progress of a view-model property loaded from its data source.
package cn.uc.gamesdk.lib.vm.data.iface;

public interface ILoadingListener<T> {
    void onBegin(String propName);

    void onProgress(String propName, int progress);

    /** @return true when handled */
    boolean onLoaded(String propName, boolean success, T data);
}
