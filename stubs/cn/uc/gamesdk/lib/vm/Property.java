// Replacement for the SDK library: observable view-model value, shown on the views it is bound to.
package cn.uc.gamesdk.lib.vm;

import android.view.View;
import android.widget.TextView;

import cn.uc.gamesdk.lib.network.protocol.SDKServerData;

import java.util.ArrayList;
import java.util.List;

/**
 * set(v) stores the value and tells the owning view model, which calls its @VMBindTo methods and
 * applies the value to the bound views (apply). With auto reset the value is delivered once and then
 * cleared. A property built with an SDKServerData is loaded by BaseViewModel.load(property, param).
 */
public class Property<T> {
    interface Observer {
        void onChanged(Property<?> property, View source);
    }

    private T mValue;
    private boolean mAutoReset;
    private boolean mApplying;
    final SDKServerData mServerData;
    final List<Observer> mObservers = new ArrayList<Observer>();

    public Property() {
        mServerData = null;
    }

    public Property(SDKServerData serverData) {
        mServerData = serverData;
    }

    protected Property(T value) {
        mServerData = null;
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        mValue = value;
        changed(null);
    }

    public void setAutoReset(boolean autoReset) {
        mAutoReset = autoReset;
    }

    /** Two-way kinds call this when the user changed the bound view; the source view is not updated again. */
    protected void viewChanged(View source, T value) {
        mValue = value;
        changed(source);
    }

    /** True while the value is being written into a view (two-way kinds ignore their listeners then). */
    protected final boolean isApplying() {
        return mApplying;
    }

    /** Writes the value into a bound view; kinds override. Not called with null. */
    protected void apply(View view, T value) {
        if (view instanceof TextView && value instanceof CharSequence) {
            ((TextView) view).setText((CharSequence) value);
        }
    }

    /** Called once per view bound to this property (two-way kinds add their listeners here). */
    protected void onBindView(View view) {
    }

    final void applyTo(View view) {
        T value = mValue;
        if (value == null || view == null) {
            return;
        }
        mApplying = true;
        try {
            apply(view, value);
        } finally {
            mApplying = false;
        }
    }

    void setSilently(T value) {
        mValue = value;
    }

    void changed(View source) {
        for (Observer o : new ArrayList<Observer>(mObservers)) {
            o.onChanged(this, source);
        }
        if (mAutoReset) {
            mValue = null;
        }
    }

    public static <V> Batch set(Property<V> property, V value) {
        return new Batch().set(property, value);
    }

    /** Values set together: all are stored first, then each property is announced in order. */
    public static class Batch {
        private final List<Property<?>> mProps = new ArrayList<Property<?>>();

        public <V> Batch set(Property<V> property, V value) {
            property.setSilently(value);
            mProps.add(property);
            return this;
        }

        public void done() {
            for (Property<?> p : mProps) {
                p.changed(null);
            }
            mProps.clear();
        }
    }
}
