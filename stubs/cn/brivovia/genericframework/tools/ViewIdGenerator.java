// Stand-in for the plug-in framework: unique view ids.
package cn.brivovia.genericframework.tools;

import android.view.View;

public class ViewIdGenerator {
	public static int generateViewId() {
		return View.generateViewId();
	}
}
