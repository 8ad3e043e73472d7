// Replacement for the SDK library: starts module pages with their init Params and keeps the live page.
package cn.uc.gamesdk.lib.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import cn.uc.gamesdk.lib.collection.Params;

/**
 * startActivity(...) keeps the Params under a new command id and starts the page by class name with
 * the extra "activityCreationID" = that id. The page asks for them when it is created (the subclass
 * calls onActivityInit, which also makes it mActivityCommander, the page commands are handed to) and
 * reports its end (onActivityDestroy).
 */
public abstract class UIManager implements IController {
    private static final String TAG = "UIManager";
    private static final String EXTRA_CREATION_ID = "activityCreationID";
    private static int sNextId = 1;

    protected IController mController;
    protected ICommander mActivityCommander;
    protected SparseArray<Object> mActivityInitParams = new SparseArray<Object>();

    public UIManager(IController controller) {
        mController = controller;
    }

    /** @return the command id the page is started with, or -1 when it could not be started */
    protected int startActivity(Context context, String pkgName, String activityName, Params params) {
        int cmdId = sNextId++;
        mActivityInitParams.put(cmdId, params);
        try {
            Intent intent = new Intent();
            intent.setClassName(pkgName, activityName);
            intent.putExtra(EXTRA_CREATION_ID, cmdId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
            return cmdId;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot start " + activityName, e);
            mActivityInitParams.remove(cmdId);
            return -1;
        }
    }

    /** The page with that command id was created: it becomes the live page; returns (and hands over) its Params. */
    protected Params onActivityInit(ICommander activity, int cmdId) {
        mActivityCommander = activity;
        Params params = (Params) mActivityInitParams.get(cmdId);
        mActivityInitParams.remove(cmdId);
        return params;
    }

    protected void onActivityDestroy(ICommander activity) {
        if (mActivityCommander == activity) {
            mActivityCommander = null;
        }
    }

    @Override
    public boolean processCommand(int command, Params params) {
        return mActivityCommander != null && mActivityCommander.processCommand(command, params);
    }

    @Override
    public boolean handleMessage(int msg, Params params) {
        return mController != null && mController.handleMessage(msg, params);
    }
}
