/*
 * Declares a pull-up component contract: setting a state, binding, unbinding and attaching views,
 * taking login method views and a selection listener, and a readiness check.
 */
package cn.uc.gamesdk.account.unified.uc.ng.vmstack;

import android.view.View;

import cn.uc.gamesdk.account.unified.uc.ng.view.LoginMethodView;
import cn.uc.gamesdk.account.unified.uc.ng.view.OnLoginSelectListener;

import java.util.List;

public interface PullUpCallback {

    void setState(int state);

    void bindView(View view);

    void setViewListener(OnLoginSelectListener viewListener);

    void setViews(List<LoginMethodView> views);

    boolean isReady();

    void unbindView(View view);

    void attachView(View rootView);
}
