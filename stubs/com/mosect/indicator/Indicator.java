// Replacement for the third-party indicator widget (not served by any registry): the tab-indicator
// contract — tabs from an adapter, the selected tab, a scroll bar that follows a pager, text transitions.
package com.mosect.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.mosect.indicator.slidebar.ColorBar;
import com.mosect.indicator.transition.OnTransitionTextListener;

public interface Indicator {

	void setAdapter(IndicatorAdapter adapter);

	/** Selects a tab; a change of selection is reported to the OnItemSelectedListener. */
	void setCurrentItem(int item, boolean anim);

	void setOnItemSelectListener(OnItemSelectedListener listener);

	void setOnTransitionListener(OnTransitionTextListener listener);

	void setScrollBar(ColorBar bar);

	/**
	 * A pager scrolled: position is the page at the start of the view, offset how far past it in
	 * thousandths of a page, offsetPixels the same in pixels.
	 */
	void onPageScrolled(int position, int offset, int offsetPixels);

	abstract class IndicatorAdapter {
		private final DataSetObservable observable = new DataSetObservable();

		public abstract int getCount();

		public abstract View getView(int position, View convertView, ViewGroup parent);

		public void notifyDataSetChanged() {
			observable.notifyChanged();
		}

		void registerObserver(DataSetObserver observer) {
			observable.registerObserver(observer);
		}

		void unregisterObserver(DataSetObserver observer) {
			observable.unregisterObserver(observer);
		}
	}

	interface OnItemSelectedListener {
		void onItemSelected(View selectItemView, int select, int preSelect);
	}
}
