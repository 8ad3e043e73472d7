// Replacement for the SDK library: page that starts an Intent for a result and hands the result back.
package cn.uc.gamesdk.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

/**
 * start(ctx, className, intent, requestCode, listener) opens the page className (this class or a
 * subclass, declared in the manifest); it calls listener.onStarted(page) and, unless that returns true
 * (the listener launched the intent itself), starts the intent for a result. The result goes to
 * listener.onResult and the page finishes.
 */
public class ForResultActivity extends Activity {
    private static final String TAG = "ForResultActivity";
    private static final String EXTRA_ID = "forResultID";
    private static final SparseArray<Object[]> sPending = new SparseArray<Object[]>();
    private static int sNextId = 1;

    public interface Listener {
        /** @return true when the listener launched the intent itself */
        boolean onStarted(Activity activity);

        void onResult(int requestCode, int resultCode, Intent data);
    }

    private Listener mListener;

    public static void start(Context context, String className, Intent intent, int requestCode, Listener listener) {
        int id;
        synchronized (sPending) {
            id = sNextId++;
            sPending.put(id, new Object[]{intent, requestCode, listener});
        }
        Intent page = new Intent();
        page.setClassName(context, className);
        page.putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] pending;
        synchronized (sPending) {
            int id = getIntent().getIntExtra(EXTRA_ID, 0);
            pending = sPending.get(id);
            sPending.remove(id);
        }
        if (pending == null) {
            finish();
            return;
        }
        mListener = (Listener) pending[2];
        int requestCode = (Integer) pending[1];
        if (mListener == null || !mListener.onStarted(this)) {
            try {
                startActivityForResult((Intent) pending[0], requestCode);
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot start " + pending[0], e);
                if (mListener != null) {
                    mListener.onResult(requestCode, RESULT_CANCELED, null);
                }
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mListener != null) {
            mListener.onResult(requestCode, resultCode, data);
        }
        finish();
    }
}
