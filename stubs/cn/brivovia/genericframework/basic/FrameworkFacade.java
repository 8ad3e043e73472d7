// Stand-in for the plug-in framework: the host's message bus. Messages registered by a module's
// commanders are dispatched to their methods; messages for other SDK modules are recorded and
// answered with the Bundle the host (the start, or a test) set for them, or an empty one;
// get_syscfg is answered from the system config JSON the host holds; download_pic_list (the download
// module), unless the host set an answer, copies the local (file:) picture at download_url into the asked file.
package cn.brivovia.genericframework.basic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import org.json.JSONObject;

import cn.uc.gamesdk.shell.open.UCCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameworkFacade {
	private static Context sContext;
	private static final Map<String, Object> sCommanders = new HashMap<String, Object>();
	private static final Map<String, Method> sMethods = new HashMap<String, Method>();
	private static final Map<String, Bundle> sAnswers = new HashMap<String, Bundle>();
	private static final List<String> sSent = Collections.synchronizedList(new ArrayList<String>());
	private static JSONObject sSysConfig = new JSONObject();

	public static void attach(Context context) {
		sContext = context;
		sCommanders.clear();
		sMethods.clear();
		sAnswers.clear();
		sSent.clear();
		sSysConfig = new JSONObject();
	}

	/** The system config other SDK modules keep; get_syscfg answers its values by name. */
	public static void setSysConfig(JSONObject config) {
		sSysConfig = config;
	}

	public static Context getContext() {
		return sContext;
	}

	/** Registers the commander method that carries @RegisterMessage(name = name). */
	public static void register(String name, Object commander, String methodName) {
		for (Method m : commander.getClass().getMethods()) {
			RegisterMessage reg = m.getAnnotation(RegisterMessage.class);
			if (m.getName().equals(methodName) && reg != null && reg.name().equals(name)) {
				sCommanders.put(name, commander);
				sMethods.put(name, m);
				return;
			}
		}
		throw new IllegalArgumentException("no @RegisterMessage(name = \"" + name + "\") " + methodName);
	}

	public static boolean isRegistered(String name) {
		return sMethods.containsKey(name);
	}

	/** The answer a message for another module gets. */
	public static void answer(String name, Bundle result) {
		sAnswers.put(name, result);
	}

	/** Messages sent to other modules, each as "name bundle". */
	public static List<String> sentMessages() {
		return sSent;
	}

	public static void sendMessage(String name) {
		sendMessage(name, null);
	}

	public static void sendMessage(final String name, final Bundle bundle) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dispatch(name, bundle, null);
			}
		});
	}

	public static Bundle sendMessageSync(String name) {
		return sendMessageSync(name, null);
	}

	public static Bundle sendMessageSync(String name, Bundle bundle) {
		return dispatch(name, bundle, null);
	}

	/** The listener is an IResultListener, a UCCallbackListener (called with the answer's "code" and "data") or null. */
	public static void sendMessageForResult(String name, Bundle bundle, final Object listener) {
		if (listener instanceof UCCallbackListener) {
			Bundle result = dispatch(name, bundle, null);
			Bundle answer = result != null ? result : new Bundle();
			((UCCallbackListener<Object>) listener).callback(answer.getInt("code", 0), answer.get("data"));
			return;
		}
		dispatch(name, bundle, listener instanceof IResultListener ? (IResultListener) listener : null);
	}

	/** The host's send: a registered message with the sender's result listener; returns what the handler returns. */
	public static Bundle sendMessageSyncForResult(String name, Bundle bundle, IResultListener listener) {
		return dispatch(name, bundle, listener);
	}

	/** Copies download_url into download_save_path/download_file_name: code 0 and the path, or -2 and why. */
	private static Bundle download(Bundle request) {
		Bundle result = new Bundle();
		java.io.File file = new java.io.File(request.getString("download_save_path"), request.getString("download_file_name"));
		try {
			String url = request.getString("download_url");
			if (url == null || !url.startsWith("file:")) {
				throw new java.io.IOException("no network here: only file: pictures are fetched");
			}
			java.io.InputStream in = new java.net.URL(url).openStream();
			java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			in.close();
			result.putInt("code", 0);
			result.putString("data", file.getAbsolutePath());
		} catch (Exception e) {
			result.putInt("code", -2);
			result.putString("data", String.valueOf(e));
		}
		return result;
	}

	private static Bundle dispatch(String name, Bundle bundle, IResultListener listener) {
		Method m = sMethods.get(name);
		if (m == null) {
			sSent.add(name + " " + bundle);
			Bundle result = sAnswers.containsKey(name) ? sAnswers.get(name) : new Bundle();
			if ("get_syscfg".equals(name) && bundle != null) {
				Object value = sSysConfig.opt(bundle.getString("config_request_name"));
				Bundle data = new Bundle();
				data.putString("config_response_value", value == null ? null : value.toString());
				result = new Bundle();
				result.putBundle("data", data);
			} else if ("download_pic_list".equals(name) && bundle != null && !sAnswers.containsKey(name)) {
				result = download(bundle);
			}
			if (listener != null) {
				listener.onResult(result);
			}
			return result;
		}
		try {
			Object r = m.invoke(sCommanders.get(name), new GMessage(name, bundle, listener));
			return r instanceof Bundle ? (Bundle) r : null;
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
