// Replacement for the SDK library: global event bus reaching the @Subscribe methods registered by pipelines.
package cn.uc.gamesdk.lib.vm.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * publish(id, data) calls every registered @Subscribe(eventID = id) method on the main looper (at once
 * when published there, else posted). A method takes nothing or the data (skipped when the data does
 * not fit its parameter). The same method of the same object registered twice runs once. A receiver
 * that throws is reported (stack trace) and the others still run.
 */
public class GlobalEventPublisher {
    private static final String TAG = "GlobalEventPublisher";
    private static final GlobalEventPublisher sInstance = new GlobalEventPublisher();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** {pipeline, target, Method, eventId} */
    private final List<Object[]> mSubscribers = new ArrayList<Object[]>();

    public static GlobalEventPublisher instance() {
        return sInstance;
    }

    synchronized void register(GlobalEventPipeline pipeline, Object target, Method method, int eventId) {
        mSubscribers.add(new Object[]{pipeline, target, method, eventId});
    }

    synchronized void unregister(GlobalEventPipeline pipeline) {
        for (int i = mSubscribers.size() - 1; i >= 0; i--) {
            if (mSubscribers.get(i)[0] == pipeline) {
                mSubscribers.remove(i);
            }
        }
    }

    private synchronized boolean registered(Object[] subscriber) {
        return mSubscribers.contains(subscriber);
    }

    public void publish(final int eventId, final Object data) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMain.post(new Runnable() {
                public void run() {
                    publish(eventId, data);
                }
            });
            return;
        }
        List<Object[]> targets = new ArrayList<Object[]>();
        Set<String> seen = new HashSet<String>();
        synchronized (this) {
            for (Object[] s : mSubscribers) {
                Method m = (Method) s[2];
                String key = Modifier.isPrivate(m.getModifiers()) ? m.toString()
                        : m.getName() + Arrays.toString(m.getParameterTypes());
                if ((Integer) s[3] == eventId && seen.add(System.identityHashCode(s[1]) + "#" + key)) {
                    targets.add(s);
                }
            }
        }
        for (Object[] s : targets) {
            if (registered(s)) {
                deliver(s[1], (Method) s[2], data);
            }
        }
    }

    static void deliver(Object target, Method m, Object data) {
        Class<?>[] types = m.getParameterTypes();
        try {
            m.setAccessible(true);
            if (types.length == 0) {
                m.invoke(target);
            } else if (types.length == 1 && (data == null ? !types[0].isPrimitive() : wrap(types[0]).isInstance(data))) {
                m.invoke(target, data);
            } else {
                Log.w(TAG, "event data " + data + " does not fit " + m);
            }
        } catch (InvocationTargetException e) {
            // one failing receiver does not keep the event from the others
            e.getCause().printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static Class<?> wrap(Class<?> c) {
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        return c;
    }
}
