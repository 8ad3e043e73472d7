// Replacement for the SDK library: global stack of virtual views (dialogs shown over the game).
package cn.uc.gamesdk.lib.virtualstack;

import java.util.ArrayList;
import java.util.List;

/**
 * push(v) pauses the view on top, starts and resumes v; pop(popBack, v) stops v and resumes the view
 * then on top (told it came back by pop). Resume/pause notifications go to the view.
 */
public class GlobalVStackManager {
    private static final GlobalVStackManager sInstance = new GlobalVStackManager();
    private final List<IVirtualViewLifeCycle> mStack = new ArrayList<IVirtualViewLifeCycle>();

    public static GlobalVStackManager get() {
        return sInstance;
    }

    public synchronized void push(IVirtualViewLifeCycle view) {
        if (view == null) {
            return;
        }
        IVirtualViewLifeCycle top = top();
        if (top != null && top != view && top.isVirtualResume()) {
            top.onVirtualPause();
        }
        mStack.remove(view);
        mStack.add(view);
        view.onVirtualStart();
        view.onVirtualResume(view.getVirtualViewId(), false);
    }

    public synchronized void pop(boolean popBack, IVirtualViewLifeCycle view) {
        if (view == null || !mStack.remove(view)) {
            return;
        }
        view.onVirtualStop();
        IVirtualViewLifeCycle top = top();
        if (top != null && top.isVirtualPause()) {
            top.onVirtualResume(view.getVirtualViewId(), true);
        }
    }

    public synchronized void notifyVirtualViewResume(IVirtualViewLifeCycle view) {
        if (view != null) {
            view.onVirtualResume(view.getVirtualViewId(), false);
        }
    }

    public synchronized void notifyVirtualViewPause(IVirtualViewLifeCycle view) {
        if (view != null) {
            view.onVirtualPause();
        }
    }

    private IVirtualViewLifeCycle top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }
}
