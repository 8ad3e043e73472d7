/*
 * Renders the account search page and feeds it from ChooseSearchAidVM. Each text change sends the
 * trimmed text to search. Its callback hides everything for an empty word, shows an empty message
 * when there are no rows or the search fails, and otherwise replaces the list with the first page.
 * When the paging list asks for more, onLoadMore requests the next page and appends it. Clicking a
 * row navigates back with that account's id, and AidAdapter highlights the current search text in
 * each row.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.message.MessageBuilder;
import cn.uc.gamesdk.account.unified.uc.chooseaid.AidItemClickListener;
import cn.uc.gamesdk.account.unified.uc.chooseaid.AidListCallback;
import cn.uc.gamesdk.account.unified.uc.chooseaid.AidPageListView;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.config.AccountFeatureConfig;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.widget.clearedittext.ClearEditText;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.ui.view.image.ImageViewWrapper;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;

import java.util.ArrayList;
import java.util.List;

@VMBindTo(value = "actionBackPressed")
public class ChooseSearchAidView extends FrameLayout implements AidPageListView.OnPageListener {

    /**
     * Color for the matched part of each row's text in highlightText.
     */
    private final static int HIGHLIGHT_COLOR = Color.parseColor("#F96432");

    /**
     * Set by the view model in onEntering; every listener here reads it, so it must be set before
     * the user can type or tap.
     */
    private ChooseSearchAidVM viewModel;

    private AidAdapter aidAdapter;

    private View closeButton;

    private ClearEditText searchEdit;

    private TextView resultCountText;

    private AidPageListView resultList;
    private View emptyView;
    private TextView emptyText;


    private TextView forgetPhoneButton;

    /**
     * Bound by name to the view model's loading visibility, and assigned in the constructor
     * because it is final.
     */
    @VMBindTo(value = "loadingIndicatorVisibility")
    private final LoadingIndicatorView loadingIndicator;

    public ChooseSearchAidView(Context context) {
        super(context);

        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ng_choose_search_aid_list, this);

        loadingIndicator = parentView.findViewById(R.id.loading_view);

        // initViews ends by hiding all result views, so the page opens blank until the first
        // search answers.
        initViews(parentView);
    }

    private void initViews(View parentView) {

        closeButton = parentView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates back with no params, so no account is chosen.
                getViewModel().getNavigator().goBack(null);

                LoginStatLogger.logSearchAidClose();
            }
        });

        // Every text change, including clearing the box, starts a new search.
        searchEdit = parentView.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so a box holding only spaces counts as an empty word and hides the
                // results.
                final String searchWord = editable.toString().trim();
                getViewModel().search(searchWord, new AidListCallback() {
                    @Override
                    public void onPageLoaded(List<AccountInfo> result, int totalCount) {
                        if (TextUtils.isEmpty(searchWord)) {
                            // 搜索词清空时统一处理
                            hideResultViews();
                        } else if (result == null || result.size() == 0) {
                            // 无结果
                            showEmptyResult(searchWord);
                        } else {
                            // 显示结果列表
                            if (result != null && (result.size() >= ChooseSearchAidVM.PAGE_SIZE)) {
                                // A full page leaves the list idle so it can ask for more; e.g. 10
                                // rows gives idle, 7 rows gives finished.
                                resultList.setState(AidPageListView.LoadState.STATE_IDLE);
                            } else {
                                // 不足一页，没有更多数据
                                resultList.setState(AidPageListView.LoadState.STATE_FINISH);
                            }

                            showResultViews();

                            // A new search replaces the rows of any earlier keyword instead of
                            // appending to them.
                            aidAdapter.items.clear();
                            if (result != null) {
                                aidAdapter.items.addAll(result);
                            }
                            // The count shows rows loaded so far, not totalCount from the server;
                            // appendResults raises it as pages arrive.
                            resultCountText.setText(getResources().getString(R.string.ac_txt_choose_search_result_count, aidAdapter.items.size()));
                            aidAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onLoadFailed(int code, String message) {
                        // 失败时按无结果展示
                        showEmptyResult(searchWord);
                    }
                });
            }
        });

        resultCountText = parentView.findViewById(R.id.tv_search_result_count);

        // Registers this view as the page listener, which is how onLoadMore is reached.
        resultList = (AidPageListView) parentView.findViewById(R.id.ac_ls_history);
        resultList.cancelLongPress();
        resultList.setCacheColorHint(Color.TRANSPARENT);
        resultList.setSmoothScrollbarEnabled(true);
        resultList.setBackgroundColor(Color.WHITE);
        resultList.setOnPageListener(this);

        aidAdapter = new AidAdapter();
        aidAdapter.setOnItemClickListener(new AidItemClickListener() {
            @Override
            public void onItemClick(View itemView, AccountInfo accountInfo, int position) {
                // Returns to the previous page with the chosen account id under key 5217 and logs
                // the 1-based position.
                Params params = Params.obtain().put(5217, accountInfo.accountId);
                getViewModel().getNavigator().goBack(params);

                LoginStatLogger.logSearchAidSelect("2101", position+1);
            }
        });

        resultList.setAdapter(aidAdapter);

        emptyView = parentView.findViewById(R.id.lt_search_result_empty);
        emptyText = parentView.findViewById(R.id.tv_search_result_empty);

        initForgetPhoneButton(parentView);

        hideResultViews();
    }

    /**
     * Reads the feature config once: the URL is captured for the click handler, and the flag
     * decides whether the button shows at all.
     */
    private void initForgetPhoneButton(View parentView) {
        //找回账号
        final AccountFeatureConfig accountFeatureConfig = SystemConfig.instance().get(AccountFeatureConfig.class);
        final String forgetPhoneUrl = accountFeatureConfig.forgetPhoneUrl;

        forgetPhoneButton = parentView.findViewById(R.id.btn_search_none);
        Boolean showForgetPhoneBtn = accountFeatureConfig.showForgetPhoneBtn;
        if (showForgetPhoneBtn) {
            forgetPhoneButton.setVisibility(View.VISIBLE);
        } else {
            forgetPhoneButton.setVisibility(View.GONE);
        }
        forgetPhoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the configured URL in the SDK web page view.
                MessageBuilder.openSdkView("displayWebPage", forgetPhoneUrl, null);
            }
        });
    }

    /**
     * Each of the three display states (results, hidden and empty) sets all four views, so nothing
     * from an earlier state stays visible.
     */
    private void showResultViews() {
        resultCountText.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
    }

    private void hideResultViews() {
        resultCountText.setVisibility(View.INVISIBLE);
        resultList.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
    }

    private void showEmptyResult(String searchWord) {
        resultCountText.setVisibility(View.INVISIBLE);
        resultList.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);

        emptyText.setVisibility(View.VISIBLE);

        String searchResultEmptyStr = getResources().getString(R.string.ac_txt_choose_search_result_empty, searchWord);
        SpannableString spannableStr = new SpannableString(searchResultEmptyStr);
        // The format string must place the word at offset 3: the span colors from index 3 for the
        // word's length, e.g. indices 3 and 4 for "ab".
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#222426")), 3, searchWord.length() + 3,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        emptyText.setText(spannableStr);
    }

    /**
     * Appends after the last loaded row; a null page leaves the rows and the count unchanged.
     */
    private void appendResults(List<AccountInfo> nextPageData) {
        if (nextPageData != null) {
            aidAdapter.items.addAll(aidAdapter.getCount(), nextPageData);
            resultCountText.setText(getResources().getString(R.string.ac_txt_choose_search_result_count, aidAdapter.items.size()));
            aidAdapter.notifyDataSetChanged();
        }
    }

    public void setViewModel(ChooseSearchAidVM model) {
        viewModel = model;
    }

    private ChooseSearchAidVM getViewModel() {
        return viewModel;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onLoadMore() {
        // Marks the list as loading until the callback sets it to idle, finished or failed.
        resultList.setState(AidPageListView.LoadState.STATE_LOADING);
        getViewModel().loadNextPage(new AidListCallback() {
            @Override
            public void onPageLoaded(List<AccountInfo> result, int totalCount) {
                // Same rule as the first page: fewer than 10 rows, including none, ends paging;
                // e.g. 25 matches load as 10, 10 and 5, and the 5 sets finished.
                if ((result != null) && (result.size() >= ChooseSearchAidVM.PAGE_SIZE)) {
                    resultList.setState(AidPageListView.LoadState.STATE_IDLE);
                } else {
                    // 不足一页，没有更多数据
                    resultList.setState(AidPageListView.LoadState.STATE_FINISH);
                }
                appendResults(result);
            }

            @Override
            public void onLoadFailed(int code, String message) {
                // A failed page keeps the rows already shown and changes only the list state.
                resultList.setState(AidPageListView.LoadState.STATE_LOAD_FAIL);
            }
        });
    }

    @Override
    public void onScrollPositionChanged(int firstVisibleItem) {

    }

    /**
     * Adapter over the loaded rows; the outer view fills and clears items directly and then calls
     * notifyDataSetChanged.
     */
    class AidAdapter extends BaseAdapter{

        private AidItemClickListener itemClickListener;

        private List<AccountInfo> items = new ArrayList<AccountInfo>(0);

        @Override
        public Object getItem(int i) {
            return getAccountInfo(i);
        }

        public AidAdapter() {
        }

        public void setOnItemClickListener(AidItemClickListener listener) {
            itemClickListener = listener;
        }

        /**
         * Replaces the list reference and refreshes; a null list is ignored and the current rows
         * stay.
         */
        void setItems(List<AccountInfo> models) {
            if (models != null) {
                items = models;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null for an index at or past the end, and bind does nothing with null.
         */
        public AccountInfo getAccountInfo(int i) {
            if (i < items.size()) {
                return items.get(i);
            }

            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AidViewHolder holder;
            // Reuses the row view and its holder through the tag, and inflates a new view only
            // when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ng_choose_aid_item, null);
                holder = new AidViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AidViewHolder)convertView.getTag();
            }

            final AccountInfo info = getAccountInfo(position);
            holder.bind(info);
            // The listener is reset on every bind, so the captured info and position match the row
            // now shown and not an earlier recycled one.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, info, position);

                    }
                }
            });

            // Logs a stat on each call, so a row is counted again whenever the list redraws it or
            // scrolls it back into view.
            LoginStatLogger.logSearchAidSelect("2201", position+1);

            return convertView;
        }

        /**
         * Caches a row's child views so getView does not look them up on every bind.
         */
        class AidViewHolder {
            private View itemView;

            private ImageViewWrapper tagImage;

            private TextView titleText;

            private TextView ngAccountText;

            private TextView infoText;

            private TextView subInfoText;

            private TextView thirdInfoText;

            AidViewHolder(View parentView) {
                itemView = parentView;
                tagImage = (ImageViewWrapper)parentView.findViewById(R.id.ac_iv_tag);
                titleText = (TextView)parentView.findViewById(R.id.ac_tv_title);
                infoText = (TextView)parentView.findViewById(R.id.ac_tv_info);
                ngAccountText = (TextView)parentView.findViewById(R.id.ac_tv_ng_account);
                subInfoText = (TextView)parentView.findViewById(R.id.ac_tv_sub_info);
                thirdInfoText = (TextView)parentView.findViewById(R.id.ac_tv_third_info);
            }

            /**
             * Shows the text with the first case-sensitive match of searchWord colored, or plain
             * text if there is no match; empty text hides the view. E.g. "abcab" with "ab" colors
             * indices 0 and 1 only.
             */
            private void highlightText(TextView textView, String searchWord, String textInfo) {
                if (!TextUtils.isEmpty(textInfo)) {
                    textView.setVisibility(VISIBLE);
                    SpannableString spannableString = new SpannableString(textInfo);
                    int start = textInfo.indexOf(searchWord);
                    if (start >= 0) {
                        int end = start + searchWord.length();
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(HIGHLIGHT_COLOR);
                        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        textView.setText(spannableString);
                    } else {
                        textView.setText(textInfo);
                    }
                } else {
                    textView.setVisibility(GONE);
                }
            }

            /**
             * The title is first set plainly, then highlightText overwrites it, or hides the view
             * if the remark is empty.
             */
            void bind(AccountInfo bean) {
                if (bean != null) {
                    titleText.setText(bean.accountRemark);
                    // Reads the search box at bind time, so highlighting follows the text typed
                    // now rather than the word the rows were loaded for.
                    String searchWord = searchEdit.getText().toString().trim();
                    highlightText(titleText, searchWord, bean.accountRemark);
                    highlightText(ngAccountText, searchWord, bean.ucidDescription);
                    highlightText(infoText, searchWord, bean.description);
                    highlightText(subInfoText, searchWord, bean.subDescription);
                    highlightText(thirdInfoText, searchWord, bean.thirdDescription);

                    // The tag image shows only when the row has a tag URL.
                    if (!TextUtils.isEmpty(bean.tagUrl)) {
                        tagImage.setImageUri(bean.tagUrl);
                        tagImage.setVisibility(View.VISIBLE);
                    } else {
                        tagImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
