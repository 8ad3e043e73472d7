// Replacement for the third-party pager widget (not served by any registry): holds one page view
// and the page type it was created for.
package com.mosect.looppager;

import android.view.View;

public class PageHolder {
	final View view;
	int type;
	int position = -1;

	public PageHolder(View view) {
		this.view = view;
	}

	public int getType() {
		return type;
	}
}
