// Replacement for the SDK library: view-model runtime (property binding, view actions, loading, events).
package cn.uc.gamesdk.lib.vm;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.lib.vm.data.iface.ILoadingListener;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteDataSource;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.lib.vm.event.GlobalEventPublisher;
import cn.uc.gamesdk.lib.vm.event.Subscribe;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the subclass's annotations (after construction, on first use):
 * - @VMProp fields: named Property objects (or a child view model, bound to the widget of that name);
 * - @VMBindTo methods: called with the value (or the Property, when the parameter takes one) on each set;
 * - @VMAction methods: handlers of view actions (ignored while halted);
 * - @Subscribe methods: global events, registered when the view model is bound, dropped on destroy().
 * bind(host) binds the host's @VMBindTo class, fields (widgets) and methods by name.
 */
public abstract class BaseViewModel {
    private static final String TAG = "BaseViewModel";
    private static final String ACTION_BACK_PRESSED = "actionBackPressed";
    /** VMAction types */
    private static final int CLICK = 1;
    private static final int FOCUS_CHANGE = 8;
    private static final int EDITOR_DONE = 13;
    private static final int TEXT_CHANGED = 14;

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static Handler sLoader;

    private boolean mScanned;
    private boolean mDestroyed;
    private boolean mHalted;
    private View mView;
    private GlobalEventPipeline mPipeline;

    private final Map<String, Field> mPropFields = new HashMap<String, Field>();
    private final Map<String, Property.Observer> mObservers = new HashMap<String, Property.Observer>();
    private final Map<Property<?>, String> mAttached = new HashMap<Property<?>, String>();
    private final Map<String, List<Method>> mBindMethods = new HashMap<String, List<Method>>();
    private final Map<String, Method> mActions = new HashMap<String, Method>();
    private final List<Method> mSubscribers = new ArrayList<Method>();
    private final List<Object[]> mWidgets = new ArrayList<Object[]>();      // {name, View}
    private final List<Object[]> mHostMethods = new ArrayList<Object[]>();  // {name, host, Method}
    private final Map<View, Widget> mWidgetActions = new HashMap<View, Widget>();
    private final Map<String, Integer> mLoadTokens = new HashMap<String, Integer>();

    // ------------------------------------------------------------------ scanning

    /** Reads the annotations once; later calls do nothing. */
    protected final void scanViewModel() {
        if (mScanned) {
            return;
        }
        mScanned = true;
        Set<String> annotated = new HashSet<String>();
        for (Class<?> c = getClass(); c != null && c != BaseViewModel.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                VMProp p = f.getAnnotation(VMProp.class);
                if (p != null && !mPropFields.containsKey(p.name())) {
                    f.setAccessible(true);
                    mPropFields.put(p.name(), f);
                    property(p.name());
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                VMBindTo b = m.getAnnotation(VMBindTo.class);
                VMAction a = m.getAnnotation(VMAction.class);
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (b == null && a == null && s == null) {
                    continue;
                }
                // a super method that the subclass re-annotated is left out (the call reaches the override)
                if (!Modifier.isPrivate(m.getModifiers())
                        && !annotated.add(m.getName() + Arrays.toString(m.getParameterTypes()))) {
                    continue;
                }
                m.setAccessible(true);
                if (b != null) {
                    for (String name : b.value()) {
                        List<Method> list = mBindMethods.get(name);
                        if (list == null) {
                            mBindMethods.put(name, list = new ArrayList<Method>());
                        }
                        list.add(m);
                    }
                }
                if (a != null && !mActions.containsKey(a.name())) {
                    mActions.put(a.name(), m);
                }
                if (s != null) {
                    mSubscribers.add(m);
                }
            }
        }
    }

    /** The @VMProp value of that name (a Property is hooked to this view model the first time). */
    private Object property(String name) {
        Field f = mPropFields.get(name);
        if (f == null) {
            return null;
        }
        Object value;
        try {
            value = f.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
        if (value instanceof Property && !mAttached.containsKey(value)) {
            final String propName = name;
            Property.Observer o = new Property.Observer() {
                public void onChanged(Property<?> p, View source) {
                    dispatch(propName, p, source);
                }
            };
            ((Property<?>) value).mObservers.add(o);
            mAttached.put((Property<?>) value, name);
            mObservers.put(name, o);
        }
        return value;
    }

    private void dispatch(final String name, final Property<?> p, final View source) {
        if (mDestroyed) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMain.post(new Runnable() {
                public void run() {
                    dispatch(name, p, source);
                }
            });
            return;
        }
        for (Object[] w : new ArrayList<Object[]>(mWidgets)) {
            if (name.equals(w[0]) && w[1] != source) {
                p.applyTo((View) w[1]);
            }
        }
        List<Method> own = mBindMethods.get(name);
        if (own != null) {
            for (Method m : own) {
                callBound(this, m, p);
            }
        }
        for (Object[] h : new ArrayList<Object[]>(mHostMethods)) {
            if (name.equals(h[0])) {
                callBound(h[1], (Method) h[2], p);
            }
        }
    }

    private static void callBound(Object target, Method m, Property<?> p) {
        Class<?>[] types = m.getParameterTypes();
        Object value = p.get();
        if (types.length == 0) {
            invoke(target, m);
        } else if (types.length == 1) {
            if (types[0] != Object.class && types[0].isInstance(p)) {
                invoke(target, m, p);
            } else if (value == null ? !types[0].isPrimitive() : box(types[0]).isInstance(value)) {
                invoke(target, m, value);
            }
        }
    }

    static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    /** Calls m with the available arguments matched to its parameter types in order. */
    static Object invoke(Object target, Method m, Object... available) {
        Class<?>[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean[] used = new boolean[available.length];
        for (int i = 0; i < types.length; i++) {
            for (int j = 0; j < available.length; j++) {
                if (!used[j] && (available[j] == null ? !types[i].isPrimitive() : box(types[i]).isInstance(available[j]))) {
                    args[i] = available[j];
                    used[j] = true;
                    break;
                }
            }
            if (args[i] == null && types[i].isPrimitive()) {
                Log.w(TAG, "no argument for " + m);
                return null;
            }
        }
        try {
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // ------------------------------------------------------------------ binding

    /**
     * Binds a host (a view, or another object such as a view model) by name: the class's @VMBindTo
     * (host view itself), its @VMBindTo fields (widgets) and @VMBindTo methods (called on each set).
     * The first view bound is this view model's view.
     */
    public void bind(Object host) {
        scanViewModel();
        if (host == null || mDestroyed) {
            return;
        }
        if (host instanceof View && mView == null) {
            mView = (View) host;
        }
        for (String name : new ArrayList<String>(mPropFields.keySet())) {
            property(name);
        }
        if (mPipeline == null && !mSubscribers.isEmpty()) {
            mPipeline = new GlobalEventPipeline();
            mPipeline.scanGlobalSubscriber(this, BaseViewModel.class);
        }
        for (Class<?> c = host.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            VMBindTo onClass = c.getAnnotation(VMBindTo.class);
            if (onClass != null && host instanceof View) {
                bindViewProperty((View) host, onClass.value());
            }
            for (Field f : c.getDeclaredFields()) {
                VMBindTo b = f.getAnnotation(VMBindTo.class);
                if (b == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object widget = f.get(host);
                    if (widget instanceof View) {
                        bindViewProperty((View) widget, b.value());
                    }
                } catch (IllegalAccessException e) {
                    Log.w(TAG, "cannot read " + f, e);
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                VMBindTo b = m.getAnnotation(VMBindTo.class);
                if (b == null || host == this) {
                    continue;
                }
                m.setAccessible(true);
                for (String name : b.value()) {
                    mHostMethods.add(new Object[]{name, host, m});
                    Object value = property(name);
                    if (value instanceof Property && ((Property<?>) value).get() != null) {
                        callBound(host, m, (Property<?>) value);
                    }
                }
            }
        }
        if (host instanceof IVMSupport) {
            try {
                ((IVMSupport<Object>) host).onBindViewModel(this);
            } catch (ClassCastException e) {
                Log.w(TAG, host.getClass().getName() + " takes another view model", e);
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String n = c.getName();
        return c == Object.class || n.startsWith("android.") || n.startsWith("java.") || n.startsWith("androidx.");
    }

    /** Binds one widget to the named properties (shown on it) and actions (sent from it). */
    protected void bindViewProperty(View view, String[] names) {
        scanViewModel();
        if (view == null || names == null || mDestroyed) {
            return;
        }
        for (String name : names) {
            if (mPropFields.containsKey(name)) {
                Object value = property(name);
                if (value instanceof Property) {
                    if (!isBound(name, view)) {
                        mWidgets.add(new Object[]{name, view});
                        ((Property<?>) value).onBindView(view);
                    }
                    ((Property<?>) value).applyTo(view);
                } else if (value instanceof BaseViewModel) {
                    ((BaseViewModel) value).bind(view);
                }
            } else if (mActions.containsKey(name) || ACTION_BACK_PRESSED.equals(name)) {
                Widget w = mWidgetActions.get(view);
                if (w == null) {
                    mWidgetActions.put(view, w = new Widget(view));
                }
                w.add(name);
            }
        }
    }

    private boolean isBound(String name, View view) {
        for (Object[] w : mWidgets) {
            if (name.equals(w[0]) && w[1] == view) {
                return true;
            }
        }
        return false;
    }

    /** The view this view model was bound to (null before bind). */
    protected View getBoundView() {
        return mView;
    }

    /** Back key on a view bound to "actionBackPressed"; navigable view models go back. */
    protected boolean handleBackAction() {
        return false;
    }

    /** Runs the action handler unless halted or destroyed. */
    private void fire(String action, Object... args) {
        Method m = mActions.get(action);
        if (m == null || mHalted || mDestroyed) {
            return;
        }
        invoke(this, m, args);
    }

    /** Listeners of one widget, sending its actions by type. */
    private class Widget implements View.OnClickListener, View.OnFocusChangeListener,
            TextView.OnEditorActionListener, TextWatcher, View.OnKeyListener {
        private final View mWidget;
        private final List<String> mNames = new ArrayList<String>();
        private final Set<Integer> mTypes = new HashSet<Integer>();

        Widget(View widget) {
            mWidget = widget;
        }

        void add(String name) {
            if (mNames.contains(name)) {
                return;
            }
            mNames.add(name);
            if (ACTION_BACK_PRESSED.equals(name)) {
                mWidget.setOnKeyListener(this);
                return;
            }
            int type = mActions.get(name).getAnnotation(VMAction.class).type();
            if (!mTypes.add(type)) {
                return;
            }
            switch (type) {
                case CLICK:
                    mWidget.setOnClickListener(this);
                    break;
                case FOCUS_CHANGE:
                    mWidget.setOnFocusChangeListener(this);
                    break;
                case EDITOR_DONE:
                    if (mWidget instanceof TextView) {
                        ((TextView) mWidget).setOnEditorActionListener(this);
                    }
                    break;
                case TEXT_CHANGED:
                    if (mWidget instanceof TextView) {
                        ((TextView) mWidget).addTextChangedListener(this);
                    }
                    break;
                default:
                    Log.w(TAG, "action type " + type + " not supported: " + name);
            }
        }

        private void fireType(int type, Object... args) {
            for (String name : new ArrayList<String>(mNames)) {
                Method m = mActions.get(name);
                if (m != null && m.getAnnotation(VMAction.class).type() == type) {
                    fire(name, args);
                }
            }
        }

        public void onClick(View v) {
            fireType(CLICK, v);
        }

        public void onFocusChange(View v, boolean hasFocus) {
            for (String name : mNames) {
                Method m = mActions.get(name);
                if (hasFocus && m != null && m.getAnnotation(VMAction.class).autoKeyboard()) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(v, 0);
                    }
                }
            }
            fireType(FOCUS_CHANGE, v, hasFocus);
        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean done = actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            if (done) {
                fireType(EDITOR_DONE, v);
            }
            return done;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            fireType(TEXT_CHANGED, s, mWidget);
        }

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK || mDestroyed) {
                return false;
            }
            return event.getAction() != KeyEvent.ACTION_UP || handleBackAction();
        }
    }

    // ------------------------------------------------------------------ loading

    private static synchronized Handler loader() {
        if (sLoader == null) {
            HandlerThread t = new HandlerThread("vm-loader");
            t.start();
            sLoader = new Handler(t.getLooper());
        }
        return sLoader;
    }

    private int nextToken(String name) {
        Integer t = mLoadTokens.get(name);
        int next = t == null ? 1 : t + 1;
        mLoadTokens.put(name, next);
        return next;
    }

    private boolean current(String name, int token) {
        Integer t = mLoadTokens.get(name);
        return !mDestroyed && t != null && t == token;
    }

    /**
     * Loads each named property that has a dataSource: the source (a RemoteDataSource, inner classes get
     * this view model as outer instance) runs request() on a background looper; the answer is set into the
     * property on the main looper and handed to onLoaded when this view model is an ILoadingListener.
     */
    protected void loadPropertyData(String... propNames) {
        scanViewModel();
        if (propNames == null || mDestroyed) {
            return;
        }
        for (final String name : propNames) {
            Field f = mPropFields.get(name);
            Object value = property(name);
            Class<?> sourceClass = f == null ? Void.class : f.getAnnotation(VMProp.class).dataSource();
            if (!(value instanceof Property) || sourceClass == Void.class) {
                Log.w(TAG, "no data source for property " + name);
                continue;
            }
            final Property<Object> property = (Property<Object>) value;
            final RemoteDataSource source;
            try {
                source = (RemoteDataSource) newSource(sourceClass);
            } catch (Exception e) {
                Log.w(TAG, "cannot create the data source of " + name, e);
                continue;
            }
            final int token = nextToken(name);
            property.setSilently(null);
            if (this instanceof ILoadingListener) {
                ((ILoadingListener<?>) this).onBegin(name);
            }
            loader().post(new Runnable() {
                public void run() {
                    RemoteResponse<JSONObject> answer;
                    try {
                        answer = source.request();
                    } catch (Throwable t) {
                        Log.w(TAG, "loading " + name + " failed", t);
                        answer = new RemoteResponse<JSONObject>();
                        answer.mErrorCode = -5;
                        answer.mErrMsg = String.valueOf(t.getMessage());
                    }
                    final RemoteResponse<JSONObject> response = answer;
                    sMain.post(new Runnable() {
                        public void run() {
                            if (!current(name, token)) {
                                return;
                            }
                            property.set(response);
                            if (BaseViewModel.this instanceof ILoadingListener) {
                                ((ILoadingListener<RemoteResponse<JSONObject>>) BaseViewModel.this)
                                        .onLoaded(name, response != null && response.success(), response);
                            }
                        }
                    });
                }
            });
        }
    }

    private Object newSource(Class<?> type) throws Exception {
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            c.setAccessible(true);
            if (p.length == 1 && p[0].isInstance(this)) {
                return c.newInstance(this);
            }
            if (p.length == 0) {
                return c.newInstance();
            }
        }
        throw new NoSuchMethodException(type.getName() + " has no usable constructor");
    }

    /** Drops the answers of loads of these properties that are still running. */
    protected void stopLoading(String... propNames) {
        if (propNames == null) {
            return;
        }
        for (String name : propNames) {
            nextToken(name);
        }
    }

    /**
     * Loads a property built with an SDKServerData: request(param) runs on a background looper and
     * its Response is set into the property on the main looper.
     * @return true when the load started
     */
    protected boolean load(final Property<?> property, final Object param) {
        scanViewModel();
        if (property == null || property.mServerData == null || mDestroyed) {
            return false;
        }
        String name = mAttached.get(property);
        final String key = name == null ? "load@" + System.identityHashCode(property) : name;
        final int token = nextToken(key);
        loader().post(new Runnable() {
            public void run() {
                Response answer = null;
                try {
                    answer = property.mServerData.request(param);
                } catch (Throwable t) {
                    Log.w(TAG, "load failed", t);
                }
                final Response response = answer;
                sMain.post(new Runnable() {
                    public void run() {
                        if (current(key, token)) {
                            ((Property<Object>) property).set(response);
                        }
                    }
                });
            }
        });
        return true;
    }

    // ------------------------------------------------------------------ events, state

    protected void publish(int eventId, Params params) {
        GlobalEventPublisher.instance().publish(eventId, params);
    }

    /** Delivers the event to this view model's @Subscribe methods only. */
    protected void publishToSelf(final int eventId, final Object data) {
        scanViewModel();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMain.post(new Runnable() {
                public void run() {
                    publishToSelf(eventId, data);
                }
            });
            return;
        }
        for (Method m : mSubscribers) {
            if (!mDestroyed && m.getAnnotation(Subscribe.class).eventID() == eventId) {
                if (m.getParameterTypes().length == 0) {
                    invoke(this, m);
                } else if (data == null || box(m.getParameterTypes()[0]).isInstance(data)) {
                    invoke(this, m, data);
                }
            }
        }
    }

    /** View actions are ignored until release(). */
    protected void halt() {
        mHalted = true;
    }

    protected void release() {
        mHalted = false;
    }

    public String getVMAlias() {
        VMAlias alias = getClass().getAnnotation(VMAlias.class);
        return alias == null ? null : alias.name();
    }

    /** Unbinds the views and hosts, drops the event subscriptions and running loads, then onVMDestroy(). */
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        for (Map.Entry<Property<?>, String> e : mAttached.entrySet()) {
            e.getKey().mObservers.remove(mObservers.get(e.getValue()));
        }
        mAttached.clear();
        mWidgets.clear();
        mHostMethods.clear();
        mWidgetActions.clear();
        if (mPipeline != null) {
            mPipeline.destroy();
            mPipeline = null;
        }
        onVMDestroy();
    }

    protected void onVMDestroy() {
    }
}
