/*
 * Carries the body of a paged account request. It sends a page size under "size", a page index
 * under "page" and a service ticket.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountPageRequest {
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
     * getPageSize/setPageSize work on the field serialized as "size". The int defaults to 0 until
     * it is set.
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
}
