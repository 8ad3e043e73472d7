// Replacement for the SDK library: a bound view that wants to know its view model.
package cn.uc.gamesdk.lib.vm;

public interface IVMSupport<T> {
    /** Called by BaseViewModel.bind(host) after the host's bindings are made. */
    void onBindViewModel(T viewModel);
}
