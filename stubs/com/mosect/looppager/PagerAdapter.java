// Replacement for the third-party pager widget (not served by any registry): pages for a LoopPager —
// count, type per position, creating a page holder for a type and binding it to a position.
package com.mosect.looppager;

import android.view.ViewGroup;

public abstract class PagerAdapter {

	public abstract int getPageCount();

	/** Pages of one type share holders; by default every page has type 0. */
	public int getPageType(int position) {
		return 0;
	}

	protected abstract PageHolder onCreatePage(ViewGroup parent, int type);

	protected abstract void onBindPage(int position, PageHolder holder);
}
