// Replacement for the third-party indicator widget (not served by any registry): a fixed (not
// scrolling) strip of tabs from an IndicatorAdapter, with a ColorBar under the selected tab that
// follows the pager while it scrolls.
package com.mosect.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mosect.indicator.slidebar.ColorBar;
import com.mosect.indicator.transition.OnTransitionTextListener;

public class FixedIndicatorView extends LinearLayout implements Indicator {
	private IndicatorAdapter adapter;
	private OnItemSelectedListener itemSelectedListener;
	private OnTransitionTextListener transitionListener;
	private ColorBar scrollBar;
	private int current = -1;
	/** Where the bar stands: a tab index plus the fraction of the way to the next tab. */
	private float barPosition;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}
	};

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerObserver(observer);
		}
		rebuild();
	}

	private void rebuild() {
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View tab = adapter.getView(i, i < old.length ? old[i] : null, this);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position, true);
				}
			});
			addView(tab);
		}
		if (current >= count || current < 0) {
			current = count > 0 ? 0 : -1;
		}
		barPosition = Math.max(current, 0);
		updateTabs();
	}

	@Override
	public void setCurrentItem(int item, boolean anim) {
		if (item < 0 || item >= getChildCount()) {
			return;
		}
		int pre = current;
		current = item;
		barPosition = item;
		updateTabs();
		if (pre != item && itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(getChildAt(item), item, pre);
		}
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	@Override
	public void setOnTransitionListener(OnTransitionTextListener listener) {
		transitionListener = listener;
		updateTabs();
	}

	@Override
	public void setScrollBar(ColorBar bar) {
		scrollBar = bar;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, int offset, int offsetPixels) {
		barPosition = Math.max(0, Math.min(position + offset / 1000f, getChildCount() - 1));
		updateTabs();
	}

	/** Each tab is as selected as the bar is close to it. */
	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			float percent = Math.max(0f, 1f - Math.abs(barPosition - i));
			getChildAt(i).setSelected(percent >= 0.5f);
			if (transitionListener != null) {
				transitionListener.onTransition(getChildAt(i), percent);
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (scrollBar == null || count == 0) {
			return;
		}
		int index = (int) barPosition;
		float fraction = barPosition - index;
		View tab = getChildAt(index);
		View next = index + 1 < count ? getChildAt(index + 1) : tab;
		float center = (tab.getLeft() + tab.getRight()) / 2f;
		float nextCenter = (next.getLeft() + next.getRight()) / 2f;
		float width = tab.getWidth() + (next.getWidth() - tab.getWidth()) * fraction;
		scrollBar.draw(canvas, center + (nextCenter - center) * fraction, width, getHeight());
	}
}
