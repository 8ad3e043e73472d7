/*
 * Maps integer view types to View classes and builds views for them, with static entry points that
 * delegate to one shared instance. Type 1 is built directly as a LoadingIndicatorView filling its
 * parent; other types are constructed by reflection through the registered class's (Context,
 * IController) constructor. Any created view that implements ParamsInitializable then receives the
 * init params. findViewType does the reverse lookup from a class back to its type.
 */
package cn.uc.gamesdk.account.unified.controller.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import cn.uc.gamesdk.account.unified.view.login.ssjj.SSJJLoginView;
import cn.uc.gamesdk.account.unified.view.login.uc.ThirdPartyAccountLoginBaseView;
import cn.uc.gamesdk.account.unified.view.captcha.CaptchaView;
import cn.uc.gamesdk.account.unified.view.thirdparty.AuthLoginView;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.reflect.ReflectionUtils;
import cn.uc.gamesdk.utils.ui.ViewHelper;

public class ViewFactory {
    private static ViewFactory factory = new ViewFactory();

    public static View create(int type, Params initParams, Context context, IController controller) {
        return factory.createView(type, initParams, context, controller);
    }

    public static int getViewType(Class<? extends View> viewCls) {
        return factory.findViewType(viewCls);
    }

    private final SparseArray<Class<? extends View>> viewClasses;

    protected ViewFactory() {
        viewClasses = new SparseArray<Class<? extends View>>();
        viewClasses.put(1, LoadingIndicatorView.class);
        viewClasses.put(2, ThirdPartyAccountLoginBaseView.class);
        viewClasses.put(7, CaptchaView.class);
        viewClasses.put(16, AuthLoginView.class);
        viewClasses.put(17, SSJJLoginView.class);
    }

    protected int findViewType(Class<? extends View> viewCls) {
        for (int i = 0, len = viewClasses.size(); i < len; i++) {
            // The comparison is by identity, so only the exact registered class matches here.
            if (viewCls == viewClasses.valueAt(i)) {
                return viewClasses.keyAt(i);
            }
        }
        // An unregistered subclass of ThirdPartyAccountLoginBaseView still maps to type 2; any
        // other class ends at -1.
        if (ThirdPartyAccountLoginBaseView.class.isAssignableFrom(viewCls)) {
            return 2;
        }
        Check.d(false);
        return -1;
    }

    protected View createView(int type, Params initParams, Context context, IController controller) {
        View view = null;
        switch (type) {
            case 1: {
                // initParams must not be null for type 1, because get is called on it here.
                String loadInfo = (String) initParams.get(5027);
                view = new LoadingIndicatorView(context);
                view.setLayoutParams(ViewHelper.frameParamsMatchParent());
                break;
            }
            default:
                break;
        }
        if (view == null) {
            Class<? extends View> viewCls = viewClasses.get(type);
            Check.d(viewCls != null);
            // An unregistered type returns null and skips initialization.
            if (viewCls == null) {
                return null;
            }
            // The class needs a constructor taking exactly (Context, IController).
            view = (View) ReflectionUtils.construct(viewCls, new Class<?>[]{Context.class, IController.class}, new Object[]{
                    context, controller
            });
        }
        // Views that do not implement ParamsInitializable never see initParams.
        if (view != null && view instanceof ParamsInitializable) {
            ((ParamsInitializable) view).initByParams(initParams);
        }
        return view;
    }

}
