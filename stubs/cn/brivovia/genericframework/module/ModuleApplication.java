// Stand-in for the plug-in framework: a module's application; its context is the host's.
package cn.brivovia.genericframework.module;

import android.content.Context;

import cn.brivovia.genericframework.basic.FrameworkFacade;

public abstract class ModuleApplication {
	public Context getContext() {
		return FrameworkFacade.getContext();
	}

	public void onCreate() {
	}

	public void onDestroy() {
	}
}
