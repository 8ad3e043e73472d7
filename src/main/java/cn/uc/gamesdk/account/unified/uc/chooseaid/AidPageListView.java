/*
 * A ListView that loads pages on demand: it adds one footer holding a loading view and a retry
 * view, and switches between them according to a LoadState. It registers itself as its own scroll
 * listener and passes each event on to any listener set through setOnScrollListener. When the
 * state is STATE_IDLE and the last row, counted with the footer, scrolls into view, it calls
 * OnPageListener.onLoadMore; tapping the retry view calls the same method. Callers should move the
 * state off STATE_IDLE once loading starts, because every further scroll callback at the bottom
 * triggers onLoadMore again.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.uc.gamesdk.accountUnified.R;

public class AidPageListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {
    private View loadingView;
    private View loadFailView;
    private LoadState state;
    /**
     * Set through the overridden setOnScrollListener; it only receives events this view forwards
     * to it.
     */
    private AbsListView.OnScrollListener scrollListener;
    private OnPageListener pageListener;

    public AidPageListView(Context context) {
        this(context, null);
    }

    public AidPageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AidPageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter();
    }

    public void setOnPageListener(OnPageListener onPageListener) {
        this.pageListener = onPageListener;
    }

    private void initFooter() {
        loadingView = getLoadingView();
        loadFailView = getLoadingFailView();
        // The retry view is the only view wired to onClick, so a tap on it asks the listener for
        // the same page again.
        loadFailView.setOnClickListener(this);

        // 复合 footer
        LinearLayout footerViewWrapper = new LinearLayout(getContext());
        footerViewWrapper.setOrientation(LinearLayout.VERTICAL);

        // Both views sit in one vertical wrapper that stays attached; each state only changes
        // their visibility, so the footer never has to be removed or added again.
        footerViewWrapper.addView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerViewWrapper.addView(loadFailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int bottom = getResources().getDimensionPixelOffset(R.dimen.list_view_padding_bottom);
        footerViewWrapper.setPadding(0, 0, 0, bottom);
        addFooterView(footerViewWrapper);
        // Sets the first state, which hides both views until a load starts.
        setIdle();
        // This must call super: the override below only stores the listener, so
        // this.setOnScrollListener(this) would never register with the ListView and would make
        // onScroll forward to itself without end.
        super.setOnScrollListener(this);
    }

    /**
     * Protected so that a subclass can supply its own layout; inflating with attachToRoot false
     * leaves the view free to be added to the wrapper.
     */
    protected View getLoadingFailView() {
        View failView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ng_choose_aid_nextpage_fail, this, false);
        return failView;
    }

    protected View getLoadingView() {
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ng_choose_aid_nextpage_loading, this, false);
        return loadingView;
    }

    protected View getEmptilyContentView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ng_choose_aid_nextpage_empty, this, false);
        return emptyView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != scrollListener) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != scrollListener) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Count of rows up to the last visible one; because the footer counts in totalItemCount,
        // reaching it means the end was shown. For example, first 5 plus 6 visible gives 11, which
        // matches a total of 11 (10 items and the footer) and asks for more.
        int p = firstVisibleItem + visibleItemCount;
        if (pageListener != null) {
            pageListener.onScrollPositionChanged(p);
        }
        if (state == LoadState.STATE_IDLE && p == totalItemCount) {
            //加载更多
            if (pageListener != null) {
                pageListener.onLoadMore();
            }
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.scrollListener = l;
    }

    public void setIdle() {
        setState(LoadState.STATE_IDLE);
    }

    public LoadState getState() {
        return state;
    }

    /**
     * The state must not be null, since a switch on a null enum throws.
     */
    public void setState(LoadState state) {
        this.state = state;
        switch (state) {
            case STATE_IDLE:
                hideAllFooters();
                break;
            case STATE_LOADING:
                showLoadingView();
                break;
            case STATE_LOAD_FAIL:
                showFailView();
                break;
            case STATE_FINISH:
                // Hides the footer just as STATE_IDLE does, but because the state is no longer
                // idle, onScroll stops asking for more pages.
                hideFooter();
                break;
            default:
                break;
        }
    }

    private void hideFooter() {
        loadingView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.GONE);
    }

    private void showFailView() {
        loadFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
    }

    private void hideAllFooters() {
        loadingView.setVisibility(View.GONE);
        loadFailView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only asks for more data; the listener is responsible for setting the state to loading
        // again.
        if (v == loadFailView) {
            if (pageListener != null) {
                pageListener.onLoadMore();
            }
        }
    }

    public interface OnPageListener {
        void onScrollPositionChanged(int position);

        void onLoadMore();
    }

    public enum LoadState {
        STATE_LOADING,
        STATE_LOAD_FAIL,
        STATE_IDLE,
        STATE_FINISH;
    }
}
