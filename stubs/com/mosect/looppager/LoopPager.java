// Replacement for the third-party pager widget (not served by any registry): a paging ViewGroup —
// one page per view size, pages made by a PagerAdapter and kept within a limit around the current
// one, swiped by touch or scrolled smoothly, with page scroll/selection callbacks.
package com.mosect.looppager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class LoopPager extends ViewGroup {
	public static final int ORIENTATION_HORIZONTAL = 1;
	public static final int ORIENTATION_VERTICAL = 2;

	public interface OnPageChangedListener {
		/** pageOffset: thousandths of a page past pagePosition; offsetPixels: the same in pixels. */
		void onPageScroll(LoopPager view, int pagePosition, int pageOffset, int offsetPixels);

		void onPageSelected(LoopPager view, int pagePosition);
	}

	private PagerAdapter adapter;
	private OnPageChangedListener listener;
	private int current;
	private int loop;
	private boolean horizontal = true;
	private int limitBefore = 1;
	private int limitAfter = 1;
	private float smoothVelocity;
	private boolean touchScroll = true;

	private final List<PageHolder> pages = new ArrayList<PageHolder>();
	private final SparseArray<List<PageHolder>> recycled = new SparseArray<List<PageHolder>>();
	private final OverScroller scroller;
	private final int touchSlop;
	private final int minFling;
	private VelocityTracker velocityTracker;
	private float downPos, lastPos, downCross;
	private boolean dragging;
	/** Pages are built and bound at the next frame (its layout pass) after the adapter or the limits change. */
	private boolean pending;
	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			if (pending) {
				pending = false;
				populate();
			}
		}
	};

	public LoopPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
		smoothVelocity = 1500 * context.getResources().getDisplayMetrics().density;
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	/** Shows the adapter's pages from the first, built at the next frame; no selection callback for it. */
	public void setAdapter(PagerAdapter adapter) {
		for (PageHolder h : new ArrayList<PageHolder>(pages)) {
			removePage(h);
		}
		recycled.clear();
		this.adapter = adapter;
		current = 0;
		scroller.forceFinished(true);
		scrollTo(0, 0);
		later();
	}

	public int getCurrentPage() {
		return current;
	}

	public void setCurrentPage(int page, boolean smooth) {
		int count = count();
		if (count == 0) {
			return;
		}
		page = loop != 0 ? ((page % count) + count) % count : Math.max(0, Math.min(page, count - 1));
		boolean changed = page != current;
		current = page;
		populate();
		int dst = page * pageSize();
		if (smooth && pageSize() > 0) {
			smoothPagerScrollTo(horizontal ? dst : 0, horizontal ? 0 : dst);
		} else {
			scroller.forceFinished(true);
			scrollTo(horizontal ? dst : 0, horizontal ? 0 : dst);
		}
		if (changed && listener != null) {
			listener.onPageSelected(this, page);
		}
	}

	/** 0: no looping; otherwise paging past either end wraps to the other. */
	public void setLoop(int loop) {
		this.loop = loop;
	}

	public void setOrientation(int orientation) {
		horizontal = orientation != ORIENTATION_VERTICAL;
		requestLayout();
	}

	/** How many pages before and after the current one stay built. */
	public void setPageLimit(int before, int after) {
		limitBefore = Math.max(0, before);
		limitAfter = Math.max(0, after);
		later();
	}

	/** Speed of smooth scrolls, px per second. */
	public void setSmoothVelocity(float velocity) {
		if (velocity > 0) {
			smoothVelocity = velocity;
		}
	}

	public void setTouchScroll(boolean touchScroll) {
		this.touchScroll = touchScroll;
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		this.listener = listener;
	}

	public void smoothPagerScrollTo(int x, int y) {
		int dx = x - getScrollX(), dy = y - getScrollY();
		int distance = Math.max(Math.abs(dx), Math.abs(dy));
		int duration = (int) Math.max(100, Math.min(600, distance * 1000f / smoothVelocity));
		scroller.forceFinished(true);
		scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int size = pageSize();
		if (size <= 0) {
			return;
		}
		int pos = horizontal ? l : t;
		int page = (int) Math.floor(pos / (float) size);
		int pixels = pos - page * size;
		populate();
		if (listener != null) {
			listener.onPageScroll(this, page, pixels * 1000 / size, pixels);
		}
	}

	private int count() {
		return adapter == null ? 0 : adapter.getPageCount();
	}

	private int pageSize() {
		return horizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
				: getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/** Builds the pages around the current one and the one in view; the others go back to the pool. */
	private void populate() {
		int count = count();
		int size = pageSize();
		int shown = size > 0 ? (horizontal ? getScrollX() : getScrollY()) / size : current;
		int first = Math.max(0, Math.min(current, shown) - limitBefore);
		int last = Math.min(count - 1, Math.max(current, shown + 1) + limitAfter);
		for (PageHolder h : new ArrayList<PageHolder>(pages)) {
			if (h.position < first || h.position > last) {
				removePage(h);
			}
		}
		for (int p = first; p <= last; p++) {
			if (findPage(p) == null) {
				addPage(p);
			}
		}
	}

	private PageHolder findPage(int position) {
		for (PageHolder h : pages) {
			if (h.position == position) {
				return h;
			}
		}
		return null;
	}

	private void addPage(int position) {
		int type = adapter.getPageType(position);
		List<PageHolder> pool = recycled.get(type);
		PageHolder holder = pool != null && !pool.isEmpty() ? pool.remove(pool.size() - 1) : null;
		if (holder == null) {
			holder = adapter.onCreatePage(this, type);
			holder.type = type;
		}
		holder.position = position;
		adapter.onBindPage(position, holder);
		if (holder.view.getParent() instanceof ViewGroup) {
			((ViewGroup) holder.view.getParent()).removeView(holder.view);
		}
		addView(holder.view);
		pages.add(holder);
	}

	private void removePage(PageHolder holder) {
		pages.remove(holder);
		removeView(holder.view);
		holder.position = -1;
		List<PageHolder> pool = recycled.get(holder.type);
		if (pool == null) {
			pool = new ArrayList<PageHolder>();
			recycled.put(holder.type, pool);
		}
		pool.add(holder);
	}

	private void later() {
		pending = true;
		requestLayout();
		new Handler(Looper.getMainLooper()).post(nextFrame);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		nextFrame.run();
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
		int childW = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// 高度随最高的页面
			int max = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(childW, getChildMeasureSpec(heightMeasureSpec, padV, LayoutParams.WRAP_CONTENT));
				max = Math.max(max, child.getMeasuredHeight());
			}
			height = resolveSize(max + padV, heightMeasureSpec);
		}
		int childH = MeasureSpec.makeMeasureSpec(Math.max(0, height - padV), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childW, childH);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l - getPaddingLeft() - getPaddingRight();
		int h = b - t - getPaddingTop() - getPaddingBottom();
		for (PageHolder holder : pages) {
			int left = getPaddingLeft() + (horizontal ? holder.position * w : 0);
			int top = getPaddingTop() + (horizontal ? 0 : holder.position * h);
			holder.view.layout(left, top, left + w, top + h);
		}
		if (!dragging && scroller.isFinished()) {
			int dst = current * pageSize();
			scrollTo(horizontal ? dst : 0, horizontal ? 0 : dst);
		}
	}

	private float along(MotionEvent ev) {
		return horizontal ? ev.getX() : ev.getY();
	}

	private float across(MotionEvent ev) {
		return horizontal ? ev.getY() : ev.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!touchScroll || count() < 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPos = lastPos = along(ev);
			downCross = across(ev);
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float d = Math.abs(along(ev) - downPos);
			if (d > touchSlop && d > Math.abs(across(ev) - downCross)) {
				dragging = true;
				lastPos = along(ev);
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchScroll || count() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downPos = lastPos = along(ev);
			dragging = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			int max = (count() - 1) * pageSize();
			int pos = horizontal ? getScrollX() : getScrollY();
			int next = (int) Math.max(0, Math.min(max, pos + lastPos - along(ev)));
			lastPos = along(ev);
			scrollTo(horizontal ? next : 0, horizontal ? 0 : next);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float v = horizontal ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			int size = Math.max(1, pageSize());
			float exact = (horizontal ? getScrollX() : getScrollY()) / (float) size;
			int target = Math.abs(v) > minFling ? (v < 0 ? (int) Math.floor(exact) + 1 : (int) Math.floor(exact))
					: Math.round(exact);
			if (loop != 0 && Math.abs(downPos - along(ev)) > touchSlop && target == current) {
				target = downPos > along(ev) ? current + 1 : current - 1;
			}
			setCurrentPage(target, true);
			return true;
		default:
			return true;
		}
	}
}
