/*
 * Shows the page where the user picks one account from a paged list, driven by a ChooseAidVM
 * passed in through setViewModel. The constructor inflates the layout and wires the buttons.
 * onAttachedToWindow fills the adapter with the view model's first list. AidPageListView then
 * calls onLoadMore, which asks the view model for the next page and appends it until a short page
 * marks the list finished. Tapping an item goes through AidListAdapter to the listener built in
 * bindViews, which logs the tap and calls startLogin. Search, close, switch-account and
 * error-retry actions also route to the view model or its navigator.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.chooseaid.search.ChooseSearchAidVM;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.plugin.PluginContextWrapper;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.ui.view.image.ImageViewWrapper;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 登陆列表aid选择页面view
 */
@VMBindTo(value = "actionBackPressed")
public class ChooseAidView extends FrameLayout implements AidPageListView.OnPageListener {
    /**
     * A page holding fewer than 10 items means no more pages remain. The same number is the scroll
     * position past which the top search button appears.
     */
    private static final int PAGE_SIZE = 10;
    private AidPageListView aidList;
    private AidListAdapter adapter;

    @VMBindTo(value = "aidCreateNewCLick")
    private TextView createAidButton;
    private TextView pageTitle;
    private ChooseAidVM viewModel;
    private View closeButton;
    private View switchAccountButton;

    /**
     * Triple-tap state for the top bar: taps counted so far and the time of the last tap in
     * milliseconds.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;
    private Context context;
    @VMBindTo(value = "loadingIndicatorVisibility")
    private final LoadingIndicatorView loadingView;
    private View mainContent;
    private View searchButton;
    private View searchBottomButton;
    private View errorView;
    private TextView errorMsgView;

    public ChooseAidView(Context context) {
        super(context);
        this.context = context;
        View rootView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.layout_ng_choose_aid_list, this);
        loadingView = rootView.findViewById(R.id.loading_view);
        mainContent = findViewById(R.id.main_content);
        searchButton = findViewById(R.id.btn_search);
        searchBottomButton = findViewById(R.id.btn_search_bottom);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchPage();
            }
        });
        searchBottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchPage();
            }
        });
        // 连续快速点击顶栏三次打开搜索页
        findViewById(R.id.layout_top_bar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The first tap always counts. A following tap counts only if it comes within 500
                // ms of the previous one. A slower tap resets the count to 0 and is not counted
                // itself. For example, taps at 0, 300 and 600 ms give counts 1, 2 and 3 and open
                // search. Taps at 0 and 900 ms give 1 and then 0.
                if (currentTime - lastTapTime < 500 || tapCount == 0) {
                    ++tapCount;
                } else {
                    tapCount = 0;
                }
                lastTapTime = currentTime;
                // The count is not reset after opening, so each further quick tap opens the page
                // again until a slow tap resets it.
                if (tapCount >= 3) {
                    openSearchPage();
                }
            }
        });
        errorView = findViewById(R.id.lt_error);
        errorMsgView = findViewById(R.id.tv_error_msg);
        bindViews(rootView);
    }

    private void openSearchPage() {
        // The view model must be set before any of these click handlers run, because they all call
        // getViewModel.
        Params params = Params.obtain().put(5216, getViewModel().getPassportSt());
        getViewModel().getNavigator().goForward(ChooseSearchAidVM.class, params);
        LoginStatLogger.logSelectAidSearch("2101");
    }

    private void bindViews(View view) {
        createAidButton = view.findViewById(R.id.btn_other);
        pageTitle = view.findViewById(R.id.tv_page_title);
        closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back with flag 5220 set to true and logs the close; the params are recycled
                // once goBack returns.
                Params params = Params.obtain().put(5220, true);
                getViewModel().getNavigator().goBack(params);
                params.recycle();
                LoginStatLogger.logSelectAidClose();
            }
        });
        switchAccountButton = view.findViewById(R.id.btn_switch_account);
        switchAccountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginStatLogger.logSelectAidPidSwitch("2101");
                getViewModel().switchAccount();
            }
        });
        // Logged once, when the views are bound during construction, not on each attach.
        LoginStatLogger.logSelectAidPidSwitch("2201");
        aidList = view.findViewById(R.id.ac_ls_history);
        aidList.cancelLongPress();
        aidList.setCacheColorHint(0);
        aidList.setSmoothScrollbarEnabled(true);
        aidList.setBackgroundColor(Color.WHITE);
        aidList.setOnPageListener(this);

        adapter = new AidListAdapter();
        adapter.setItemClickListener(new AidItemClickListener() {
            @Override
            public void onItemClick(View view, AccountInfo data, int position) {
                NGAccountChain.builder()
                        .chainType(NGAccountChain.CT.LADEN_UI).action(NGAccountChain.AC.CLICK)
                        .event("click_aid_item")
                        .message("点击aid：" + data.getAccountId())
                        .commit();
                // The position reported to the stat log is one-based.
                LoginStatLogger.logSelectAidItemClick(position + 1, data.tagType);
                getViewModel().startLogin(data);
            }
        });
        aidList.setAdapter(adapter);
    }

    private void appendPage(List<AccountInfo> nextPageData) {
        if (nextPageData != null) {
            // Inserting at getCount appends at the end. The adapter holds the exact list object it
            // was given in setAidList, so this also grows that same list.
            adapter.aidItems.addAll(adapter.getCount(), nextPageData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This must be called before the view is attached, because onAttachedToWindow and setAidList
     * dereference viewModel without a null check.
     */
    public void setViewModel(ChooseAidVM viewModel) {
        this.viewModel = viewModel;
        refreshSwitchAccountVisibility();
    }

    private ChooseAidVM getViewModel() {
        return viewModel;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null list from the view model leaves the adapter's current items in place. A null list
        // or one shorter than 10 marks loading finished, so no load-more is ever triggered.
        adapter.setAidList(viewModel.getAidList());
        if (viewModel.getAidList() == null || viewModel.getAidList().size() < PAGE_SIZE) {
            aidList.setState(AidPageListView.LoadState.STATE_FINISH);
        }
        pageTitle.setText(getResources().getString(R.string.ac_txt_choose_aid_list, viewModel.getAccountHint()));
        Context context = getContext();
        // Only when the view runs inside a PluginContextWrapper: the host activity's focused view
        // is captured now, and its soft keyboard is hidden 100 ms later.
        if (context instanceof PluginContextWrapper) {
            Activity activity = ((PluginContextWrapper) getContext()).getHostActivity();
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }, 100);
            }
        }
    }


    @Override
    public void onLoadMore() {
        // The list is shown as loading until the view model's callback reports back.
        aidList.setState(AidPageListView.LoadState.STATE_LOADING);

        getViewModel().fetchPage(new AidListCallback() {

            @Override
            public void onPageLoaded(List<AccountInfo> result, int totalCount) {
                // A full page, such as 10 items, sets the list to idle so another page can load. A
                // null result, or one of 7 items, finishes paging. The state is set before the
                // items are appended.
                if (result == null || result.size() < PAGE_SIZE) {
                    aidList.setState(AidPageListView.LoadState.STATE_FINISH);
                } else {
                    aidList.setState(AidPageListView.LoadState.STATE_IDLE);
                }
                appendPage(result);
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                // On failure the code and message are ignored; the list only switches to its
                // load-failed state.
                aidList.setState(AidPageListView.LoadState.STATE_LOAD_FAIL);
            }
        });
    }

    @Override
    public void onScrollPositionChanged(int position) {
        // The visibility check makes the button appear, and the "2201" search event log, only
        // once, the first time the position passes 10.
        if (position > PAGE_SIZE && searchButton.getVisibility() != View.VISIBLE) {
            searchButton.setVisibility(View.VISIBLE);
            LoginStatLogger.logSelectAidSearch("2201");
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width is reset to the login width. The height is capped at the smaller of the
        // maximum height and the view's current height: with a 400 px maximum and a 350 px view,
        // the content gets 350 px.
        float loginWidth = getResources().getDimension(R.dimen.main_login_view_width);
        float maxHeight = getResources().getDimension(R.dimen.choose_aid_view_height);
        float currentHeight = getHeight();
        mainContent.getLayoutParams().width = (int) loginWidth;
        mainContent.getLayoutParams().height = Math.min((int) maxHeight, (int) currentHeight);
        mainContent.postInvalidate();
    }

    class AidListAdapter extends BaseAdapter {
        private List<AccountInfo> aidItems = new ArrayList<>(0);
        private AidItemClickListener itemClickListener;

        public void setItemClickListener(AidItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        void setAidList(List<AccountInfo> models) {
            if (models != null) {
                // Stores the given list itself, not a copy, and ignores null so the old items
                // stay.
                aidItems = models;
                notifyDataSetChanged();
            }
        }

        public AidListAdapter() {

        }

        @Override
        public int getCount() {
            return aidItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getAidInfo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public AccountInfo getAidInfo(int position) {
            // A position past the end gives null instead of throwing.
            return position < aidItems.size() ? aidItems.get(position) : null;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ItemHolder holder;
            // Rows are inflated once and then reused. The ItemHolder in the view's tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_ng_choose_aid_item, null);
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            final AccountInfo info = getAidInfo(position);
            holder.bind(info);
            // The click listener is set again on every call, so a reused row always reports the
            // item and position it currently shows.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, info, position);
                    }
                }
            });
            LoginStatLogger.logSelectAidItemSelect(position + 1, info.tagType);
            return convertView;
        }

        class ItemHolder {
            private View itemView;
            private ViewGroup container;
            private ImageViewWrapper tagImage;
            private TextView titleView;
            private TextView infoView;
            private TextView subInfoView;
            private TextView thirdInfoView;

            ItemHolder(View itemView) {
                this.itemView = itemView;
                container = itemView.findViewById(R.id.ll_container);
                tagImage = itemView.findViewById(R.id.ac_iv_tag);
                titleView = itemView.findViewById(R.id.ac_tv_title);
                infoView = itemView.findViewById(R.id.ac_tv_info);
                subInfoView = itemView.findViewById(R.id.ac_tv_sub_info);
                thirdInfoView = itemView.findViewById(R.id.ac_tv_third_info);
            }

            void bind(AccountInfo bean) {
                // Optional texts are shown as HTML only when non-empty and set to GONE otherwise.
                // Because rows are reused, the explicit GONE keeps text or tags from an earlier
                // item from staying on screen.
                if (bean != null) {
                    titleView.setText(bean.accountRemark);
                    if (!TextUtils.isEmpty(bean.description)) {
                        infoView.setVisibility(VISIBLE);
                        infoView.setText(Html.fromHtml(bean.description));
                    } else {
                        infoView.setVisibility(GONE);
                    }
                    if (!TextUtils.isEmpty(bean.subDescription)) {
                        subInfoView.setVisibility(VISIBLE);
                        subInfoView.setText(Html.fromHtml(bean.subDescription));
                    } else {
                        subInfoView.setVisibility(GONE);
                    }
                    if (!TextUtils.isEmpty(bean.thirdDescription)) {
                        thirdInfoView.setVisibility(VISIBLE);
                        thirdInfoView.setText(Html.fromHtml(bean.thirdDescription));
                    } else {
                        thirdInfoView.setVisibility(GONE);
                    }
                    if (!TextUtils.isEmpty(bean.tagUrl)) {
                        tagImage.setImageUri(bean.tagUrl);
                        tagImage.setVisibility(VISIBLE);
                    } else {
                        tagImage.setVisibility(GONE);
                    }
                }
            }
        }

    }

    public void setAidList(List<AccountInfo> aidInfoBeanList) {
        if (adapter != null) {
            adapter.setAidList(aidInfoBeanList);
            // Whether paging is finished is decided from the view model's current list, not from
            // the argument. Under 10 items or null finishes; otherwise idle lets load-more run
            // again.
            if (viewModel.getAidList() == null || viewModel.getAidList().size() < PAGE_SIZE) {
                aidList.setState(AidPageListView.LoadState.STATE_FINISH);
            } else {
                aidList.setState(AidPageListView.LoadState.STATE_IDLE);

            }
        }
    }

    /**
     * 功能: aid选择页面显隐switchAccount按钮
     */
    private void refreshSwitchAccountVisibility() {
        // The switch-account button is shown only when the view model reports switch-account mode.
        // This is checked once, in setViewModel.
        if (viewModel.isSwitchAccount()) {
            switchAccountButton.setVisibility(VISIBLE);
        } else {
            switchAccountButton.setVisibility(GONE);
        }
    }

    public void showError(String errorMsg, boolean enableRetry) {
        // Hides the list behind the error message.
        aidList.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        errorMsgView.setText(errorMsg);
        // With retry enabled, tapping the error reloads the first page through the view model.
        // Otherwise the listener is cleared, so a retry handler from an earlier error cannot fire.
        if (enableRetry) {
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.loadFirstPageData();
                }
            });
        } else {
            errorView.setOnClickListener(null);
        }
    }

    public void showList() {
        // Reverses showError; the error view's click listener is left as it was.
        aidList.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }
}
