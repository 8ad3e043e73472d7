/*
 * Carries the body of a paged account search. It has the same size, page and serviceTicket keys as
 * the plain page request, plus searchWord holding the text to match.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountSearchRequest {
    @SerializedName("size")
    @Expose
    public int size;
    @SerializedName("page")
    @Expose
    public int page;
    @SerializedName("serviceTicket")
    @Expose
    public String serviceTicket;
    /**
     * This is the only field that differs from the plain page request. If it is left unset it
     * stays null.
     */
    @SerializedName("searchWord")
    @Expose
    public String searchWord;

    /**
     * The page-size accessors work on the "size" key, and the page-number accessors below work on
     * the "page" key.
     */
    public int getPageSize() {
        return size;
    }

    public void setPageSize(int size) {
        this.size = size;
    }

    public int getPageNumber() {
        return page;
    }

    public void setPageNumber(int page) {
        this.page = page;
    }

    public String getServiceTicket() {
        return serviceTicket;
    }

    public void setServiceTicket(String serviceTicket) {
        this.serviceTicket = serviceTicket;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

}
