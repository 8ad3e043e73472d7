// Replacement for the SDK library: the application context the module runs in (the framework's
// context), toasts on the main looper, and broadcast receivers registered on that context.
package cn.uc.gamesdk.utils.base;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public class AppContextHelper {

	public static Context appContext() {
		return FrameworkFacade.getContext();
	}

	public static Context context() {
		return appContext();
	}

	public static Application application() {
		Context context = appContext();
		Context app = context == null ? null : context.getApplicationContext();
		return app instanceof Application ? (Application) app : null;
	}

	public static KeyguardManager getKeyguardManager() {
		return (KeyguardManager) appContext().getSystemService(Context.KEYGUARD_SERVICE);
	}

	public static void registerReceiver(BroadcastReceiver receiver, String[] actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		if (Build.VERSION.SDK_INT >= 33) {
			appContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			appContext().registerReceiver(receiver, filter);
		}
	}

	public static void toast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void toastLong(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	private static void show(final String msg, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext(), msg, duration).show();
			}
		});
	}
}
