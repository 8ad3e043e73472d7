// Replacement for the SDK library: a view configured by ViewAutoConfig hears about each configured
// child and, last, about itself.
package cn.uc.gamesdk.lib.uiconfig;

import android.view.View;

import cn.uc.gamesdk.lib.uiconfig.data.ConfigDataSource;

public interface UIConfigable {
	void onApplied(ConfigDataSource configSource);

	void onChildApplied(View child, ConfigDataSource childConfigSource);
}
