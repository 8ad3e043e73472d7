// Stand-in for the plug-in framework: one message as the host hands it to a @RegisterMessage method.
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public class GMessage {
	public final String name;
	public Bundle bundleData;
	public IResultListener resultListener;

	public GMessage(String name, Bundle bundleData, IResultListener resultListener) {
		this.name = name;
		this.bundleData = bundleData;
		this.resultListener = resultListener;
	}
}
