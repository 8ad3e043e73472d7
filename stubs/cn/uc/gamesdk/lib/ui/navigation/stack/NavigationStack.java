// Replacement for the SDK library: root view of a page stack (shows the top page's view) and its navigator.
package cn.uc.gamesdk.lib.ui.navigation.stack;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.BaseNavigableViewModel;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.BaseViewModel;
import cn.uc.gamesdk.lib.vm.annotation.VMView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

/**
 * Pages are pushed by the navigator (goForward) and popped by goBack; only the top page's view is a
 * child of this view. canGoBack() = more than one page; goBack(params, animatable) pops the top page
 * and calls onAllNavigablePopped() when none is left. The back key goes to the top page (its goBack
 * when it canGoBack(), else the navigator's goBack).
 */
public class NavigationStack extends FrameLayout {
    private static final String TAG = "NavigationStack";

    private final Stack<INavigable> mPages = new Stack<INavigable>();
    private final INavigator mNavigator = new Navigator();
    private NavigationStackViewModel mOwner;
    private Object mPageTransformerCreator;
    private boolean mEmptyNotified;

    public NavigationStack(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    void setOwner(NavigationStackViewModel owner) {
        mOwner = owner;
    }

    /** The navigator of this stack (current() is the top page, its getNavigableView() the view shown). */
    public INavigator getNavigator() {
        return mNavigator;
    }

    /** Page transition animations: null = none (transitions are not animated here). */
    public void setPageTransformerCreator(Object creator) {
        mPageTransformerCreator = creator;
    }

    public boolean canGoBack() {
        return mPages.size() > 1;
    }

    public boolean isEmpty() {
        return mPages.isEmpty();
    }

    protected void goBack(Params params, boolean animatable) {
        pop(params, true);
        notifyIfEmpty();
    }

    protected void onAllNavigablePopped() {
        if (mOwner != null) {
            mOwner.onAllPopped();
        }
    }

    void notifyIfEmpty() {
        if (mPages.isEmpty() && !mEmptyNotified) {
            mEmptyNotified = true;
            onAllNavigablePopped();
        }
    }

    /** The back key: top page's goBack when it takes the key, else the navigator's goBack. */
    boolean handleBack() {
        if (mPages.isEmpty()) {
            return false;
        }
        INavigable top = mPages.peek();
        if (top instanceof BaseNavigableViewModel) {
            return ((BaseNavigableViewModel) top).performGoBack();
        }
        if (top.canGoBack()) {
            top.goBack(null);
        } else {
            mNavigator.goBack(null);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !mPages.isEmpty()) {
            return event.getAction() != KeyEvent.ACTION_UP || handleBack();
        }
        return false;
    }

    // ------------------------------------------------------------------ stack work

    void forward(Class<? extends INavigable> pageClass, Params params) {
        INavigable page = create(pageClass);
        mEmptyNotified = false;
        INavigable old = mPages.isEmpty() ? null : mPages.peek();
        if (old != null) {
            old.onLeaving(false, params);
        }
        mPages.push(page);
        page.onEntering(false, old == null ? null : old.getClass(), params);
        showTop();
        if (!mPages.isEmpty() && mPages.peek() == page) {
            page.onEntered(false, params);
        }
        if (old != null) {
            old.onLeaved(false, params);
        }
    }

    /** Pops the top page; the page below is entered by back when enterBelow. */
    void pop(Params params, boolean enterBelow) {
        if (mPages.isEmpty()) {
            return;
        }
        INavigable top = mPages.peek();
        top.onLeaving(true, params);
        if (mPages.isEmpty() || mPages.peek() != top) {
            return;
        }
        mPages.pop();
        INavigable below = enterBelow && !mPages.isEmpty() ? mPages.peek() : null;
        if (below != null) {
            below.onEntering(true, top.getClass(), params);
        }
        showTop();
        if (below != null && !mPages.isEmpty() && mPages.peek() == below) {
            below.onEntered(true, params);
        }
        top.onLeaved(true, params);
        if (top instanceof BaseViewModel) {
            ((BaseViewModel) top).destroy();
        }
    }

    /** Pops every page by back with params, no page entered. */
    void popAll(Params params) {
        while (!mPages.isEmpty()) {
            pop(params, false);
        }
    }

    private INavigable create(Class<? extends INavigable> pageClass) {
        INavigable page;
        try {
            Constructor<?> ctor = null;
            for (Constructor<?> c : pageClass.getDeclaredConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 1 && p[0].isAssignableFrom(INavigator.class)) {
                    ctor = c;
                    break;
                }
                if (p.length == 0) {
                    ctor = c;
                }
            }
            if (ctor == null) {
                throw new IllegalArgumentException(pageClass + " has no (INavigator) or () constructor");
            }
            ctor.setAccessible(true);
            page = (INavigable) (ctor.getParameterTypes().length == 1 ? ctor.newInstance(mNavigator) : ctor.newInstance());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (page instanceof BaseViewModel) {
            ((BaseViewModel) page).bind(createView(page, pageClass));
        }
        return page;
    }

    /** The page's own createView(Context) when it has one and gives a view, else its @VMView view. */
    private View createView(INavigable page, Class<?> pageClass) {
        try {
            View own = (View) pageClass.getMethod("createView", Context.class).invoke(page, getContext());
            if (own != null) {
                return own;
            }
        } catch (NoSuchMethodException e) {
            // no own view: the @VMView view below
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        VMView vmView = null;
        for (Class<?> c = pageClass; c != null && vmView == null; c = c.getSuperclass()) {
            vmView = c.getAnnotation(VMView.class);
        }
        if (vmView != null) {
            try {
                Constructor<? extends View> c = vmView.view().getDeclaredConstructor(Context.class);
                c.setAccessible(true);
                return c.newInstance(getContext());
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        Log.w(TAG, pageClass.getName() + " names no @VMView; an empty view is shown");
        return new FrameLayout(getContext());
    }

    /** Keeps only the top page's view as a child. */
    private void showTop() {
        View top = mPages.isEmpty() ? null : mPages.peek().getNavigableView();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != top) {
                removeViewAt(i);
            }
        }
        if (top != null && top.getParent() != this) {
            if (top.getParent() instanceof ViewGroup) {
                ((ViewGroup) top.getParent()).removeView(top);
            }
            addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (findFocus() == null) {
            requestFocus();
        }
    }

    private class Navigator implements INavigator {
        public void goForward(Class<? extends INavigable> page, Params params) {
            forward(page, params);
        }

        public void goForward(Class<? extends INavigable> page, Params params, boolean animated) {
            forward(page, params);
        }

        public void navigateTo(Class<? extends INavigable> page, Params params) {
            int index = -1;
            for (int i = mPages.size() - 1; i >= 0 && index < 0; i--) {
                if (mPages.get(i).getClass() == page) {
                    index = i;
                }
            }
            if (index >= 0) {
                while (mPages.size() > index + 2) {
                    pop(params, false);
                }
                if (mPages.size() == index + 2) {
                    pop(params, true);
                }
                return;
            }
            int below = mPages.size();
            forward(page, params);
            // shown in place of the earlier pages: they already left (byBack = false)
            for (int i = below - 1; i >= 0 && mPages.size() > 1; i--) {
                INavigable old = mPages.remove(i);
                if (old instanceof BaseViewModel) {
                    ((BaseViewModel) old).destroy();
                }
            }
        }

        public void goBack(Params params) {
            if (canGoBack()) {
                NavigationStack.this.goBack(params, true);
            } else if (mOwner != null) {
                mOwner.destroy(params);
            } else {
                popAll(params);
                notifyIfEmpty();
            }
        }

        public void destroy(Params params) {
            if (mOwner != null) {
                mOwner.destroy(params);
            } else {
                popAll(params);
                notifyIfEmpty();
            }
        }

        public Context getAttachedContext() {
            return getContext();
        }

        public Stack<INavigable> allNavigables() {
            return mPages;
        }

        public INavigable current() {
            return mPages.isEmpty() ? null : mPages.peek();
        }

        public boolean isEmpty() {
            return mPages.isEmpty();
        }

        public int getVMStackSize() {
            return mPages.size();
        }
    }
}
