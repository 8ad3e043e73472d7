package cn.uc.gamesdk.account.unified.uc.chooseaid;

import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo;

import java.util.List;

/**
 * 功能: 拉取aid列表回调
 */
public interface AidListCallback {
    /**
     * Shared codes for the aid list requests. FAIL_CODE_DEFAULT is a general failure code.
     */
    int PAGE_REQUEST_CODE = 991;
    int FAIL_CODE_DEFAULT = -100000;
    String LOAD_FAILED_MSG = "加载失败，请点击重试";

    /**
     * 功能: 加载到一页数据回调
     *
     * @param nextPageData aid列表数据信息
     */
    void onPageLoaded(List<AccountInfo> nextPageData, int pageSize);

    /**
     * 功能: 加载失败回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onLoadFailed(int errorCode, String errorMsg);
}
