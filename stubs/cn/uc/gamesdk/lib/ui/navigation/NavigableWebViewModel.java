// Replacement for the SDK library: a page showing a web view; mWebViewUrl ("webURL") is loaded by the bound WebView.
package cn.uc.gamesdk.lib.ui.navigation;

import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;

public abstract class NavigableWebViewModel extends BaseNavigableViewModel {
    private static final String WEB_URL_KEY = "webURL";

    @VMProp(name = WEB_URL_KEY)
    protected ViewProperty.Text mWebViewUrl = new ViewProperty.Text();

    public NavigableWebViewModel(INavigator navigator) {
        super(navigator);
    }
}
