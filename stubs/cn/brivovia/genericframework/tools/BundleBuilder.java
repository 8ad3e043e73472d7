// Stand-in for the plug-in framework: fluent Bundle builder.
package cn.brivovia.genericframework.tools;

import android.os.Bundle;

public class BundleBuilder {
	private final Bundle bundle = new Bundle();

	public BundleBuilder putAll(Bundle b) {
		if (b != null) {
			bundle.putAll(b);
		}
		return this;
	}

	public BundleBuilder putBoolean(String k, boolean v) {
		bundle.putBoolean(k, v);
		return this;
	}

	public BundleBuilder putInt(String k, int v) {
		bundle.putInt(k, v);
		return this;
	}

	public BundleBuilder putString(String k, String v) {
		bundle.putString(k, v);
		return this;
	}

	public Bundle create() {
		return bundle;
	}
}
