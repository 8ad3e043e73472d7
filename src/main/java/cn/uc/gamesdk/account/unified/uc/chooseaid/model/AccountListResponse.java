/*
 * Maps one page of an account-list reply. It holds the page number, the total count across pages
 * and the AccountInfo entries for this page, keyed by the JSON names in each annotation.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountListResponse {
    @SerializedName("page")
    @Expose
    public int page;
    @SerializedName("totalCount")
    @Expose
    public int totalCount;
    /**
     * This stays null, not an empty list, when the reply has no accountList key, so callers must
     * check for null before iterating.
     */
    @SerializedName("accountList")
    @Expose
    public List<AccountInfo> accountList = null;

    public List<AccountInfo> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountInfo> aidList) {
        this.accountList = aidList;
    }

    /**
     * The accessor names say "PageNumber", but they read and write the field serialized as "page".
     */
    public int getPageNumber() {
        return page;
    }

    public void setPageNumber(int page) {
        this.page = page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
