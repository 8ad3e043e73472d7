// Replacement for the SDK library: the module's context that also knows the host Activity whose
// window shows its views (window service and inflater come from that Activity when set).
package cn.uc.gamesdk.lib.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

public class PluginContextWrapper extends ContextWrapper {
	private Activity mHostActivity;
	private LayoutInflater mInflater;

	public PluginContextWrapper(Context base) {
		super(base);
	}

	/** The Activity behind a context (a host Activity known to a PluginContextWrapper counts), or null. */
	public static Activity toActivity(Context context) {
		while (context != null) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			if (context instanceof PluginContextWrapper && ((PluginContextWrapper) context).mHostActivity != null) {
				return ((PluginContextWrapper) context).mHostActivity;
			}
			if (!(context instanceof ContextWrapper)) {
				return null;
			}
			Context base = ((ContextWrapper) context).getBaseContext();
			if (base == context) {
				return null;
			}
			context = base;
		}
		return null;
	}

	public Activity getHostActivity() {
		return mHostActivity;
	}

	public void setHostActivityContext(Activity activity) {
		mHostActivity = activity;
	}

	@Override
	public Object getSystemService(String name) {
		if (LAYOUT_INFLATER_SERVICE.equals(name)) {
			if (mInflater == null) {
				mInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
			}
			return mInflater;
		}
		if (WINDOW_SERVICE.equals(name) && mHostActivity != null) {
			return mHostActivity.getSystemService(name);
		}
		return super.getSystemService(name);
	}
}
