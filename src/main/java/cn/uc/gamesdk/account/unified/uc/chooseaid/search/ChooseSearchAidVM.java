/*
 * Drives the account search page. Each search or next-page call stores the keyword, cancels any
 * pending run and reposts one shared SearchTask after 100 ms, so fast typing collapses into one
 * request for the latest text. SearchTask sends the query with the entry word as service ticket
 * and passes the result or failure to the callback through UIHandler. Replies for a keyword that
 * has since been replaced are dropped. onEntering must bind this model to the view before the view
 * calls search.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.search;

import android.text.TextUtils;
import android.view.View;

import cn.uc.gamesdk.account.unified.login.ServiceNames;
import cn.uc.gamesdk.account.unified.uc.baseVM.AccountLoadingVM;
import cn.uc.gamesdk.account.unified.uc.chooseaid.AidListCallback;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountListResponse;
import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountSearchRequest;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.utils.Looper.AsyncHandler;
import cn.uc.gamesdk.utils.Looper.UIHandler;

import java.util.List;

@VMAlias(name = "ChooseSearchAidView")
@VMView(view = ChooseSearchAidView.class)
public class ChooseSearchAidVM extends AccountLoadingVM {

    /**
     * Rows requested per page; the view treats any page with fewer rows than this as the last one.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Page last requested; search resets it to 1 and loadNextPage advances it.
     */
    private int pageNo = 1;

    private String searchWord = "";
    /**
     * Read from the entry params under key 5216 and sent as the service ticket of every search.
     */
    private String entryWord = "";
    /**
     * One task is reused for every request, so its fields always describe the most recent call.
     */
    private SearchTask searchTask;

    public ChooseSearchAidVM(INavigator navigator) {
        super(navigator);

        searchTask = new SearchTask();
    }


    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public void goBack(Params params) {

    }

    @Override
    public void onEntering(boolean goBack, Class fromClaz, Params params) {
        super.onEntering(goBack, fromClaz, params);

        // Only a fresh entry reads the params and binds the view; coming back from another page
        // keeps the existing state.
        if (!goBack) {
            entryWord = (String) params.get(5216, "");

            // The cast relies on the navigable view being a ChooseSearchAidView, as @VMView
            // declares.
            View view = getNavigableView();
            ChooseSearchAidView searchAidView = (ChooseSearchAidView)view;
            searchAidView.setViewModel(this);

            LoginStatLogger.logSearchAidPageVisit();
        }
    }

    protected void search(String searchWord, AidListCallback callback) {
        pageNo = 1;
        doSearch(searchWord, 1, callback);
    }

    /**
     * Increments before requesting, so the first call after a search asks for page 2 with the
     * remembered keyword.
     */
    protected void loadNextPage(AidListCallback callback) {
        pageNo ++;

        doSearch(this.searchWord, pageNo, callback);
    }

    private void doSearch(String searchWord, int pageNo, AidListCallback callback) {
        rememberSearchWord(searchWord);

        // An empty keyword skips the network and reports an empty page at once, which the view
        // turns into hidden results.
        if (!TextUtils.isEmpty(searchWord)) {
            searchTask.pageNo = pageNo;
            searchTask.callback = callback;
            AsyncHandler.postDelayed(searchTask, 100);
        } else {
            callback.onPageLoaded(null, 0);
        }
    }

    private void rememberSearchWord(String searchWord) {
        this.searchWord = searchWord;
        searchTask.keyword = searchWord;

        // 取消尚未执行的搜索，只保留最新输入的请求
        AsyncHandler.removeCallbacks(searchTask);
    }

    class SearchTask implements Runnable {
        String keyword;
        int pageNo;

        AidListCallback callback;

        @Override
        public void run() {
            // The request is built when the task runs, so it holds the keyword of that moment and
            // can later be compared with the current one.
            final AccountSearchRequest requestBean = new AccountSearchRequest();
            requestBean.setPageNumber(pageNo);
            requestBean.setServiceTicket(entryWord);
            requestBean.setPageSize(PAGE_SIZE);
            requestBean.setSearchWord(keyword);

            try {
                final Response response = SDKHttpRequest.thisService(ServiceNames.SEARCH_GAME_ACCOUNT).jsonData(requestBean).post();

                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        boolean success = Response.success(response);
                        AccountListResponse resultBean = null;
                        // A successful reply without data still counts as success and yields
                        // onPageLoaded(null, 0).
                        if (success && response.getDataJson() != null) {
                            resultBean = response.get(AccountListResponse.class);
                        }

                        List<AccountInfo> dataList = resultBean == null ? null : resultBean.accountList;
                        int total = resultBean == null ? 0 : resultBean.totalCount;

                        // Drops the reply if a newer search changed the keyword meanwhile; e.g. a
                        // request for "ab" that finishes after the user typed "abc" is ignored.
                        if (requestBean.getSearchWord().equals(keyword) && callback != null) {
                            if (success) {
                                callback.onPageLoaded(dataList, total);
                            } else {
                                callback.onLoadFailed(response.code(), response.msg());
                            }
                        }
                    }
                });

            }catch (Exception e){
                // Any exception while building or sending the request reports a fixed code and
                // retry message, with the same stale-keyword check.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestBean.getSearchWord().equals(keyword) && callback != null) {
                            callback.onLoadFailed(-100000, "加载失败，请点击重试");
                        }
                    }
                });
            }
        }
    }
}
