/*
 * Declares the callbacks a caller uses to drive a loading display: reporting progress by index,
 * showing, hiding or removing views, opening a login selection dialog and supplying login method
 * views.
 */
package cn.uc.gamesdk.account.unified.uc.ng.vmstack;

import android.view.View;

import cn.uc.gamesdk.account.unified.uc.ng.view.LoginMethodView;
import cn.uc.gamesdk.account.unified.uc.ng.view.LoginSelectListener;

import java.util.List;

public interface LoadingViewListener {

    void showProgress(int index);

    boolean isVisible();

    void hideView(final View v);

    void removeView(View fullLoadingView);

    void showView(View loadingView);

    void showDialog(LoginSelectListener loginSelectListener);

    void setItems(List<LoginMethodView> methods);
}
