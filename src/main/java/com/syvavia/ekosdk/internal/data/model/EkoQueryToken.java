/*
 * Base type for the paging state of a query: next and previous cursors, the ids of the current
 * page, when it was last updated, and a page number.
 */
package com.syvavia.ekosdk.internal.data.model;

import java.util.List;

import org.joda.time.DateTime;

public abstract class EkoQueryToken {

    public static final int INVALID_PAGE_NUMBER = -1;

    private String next;
    private String previous;
    private DateTime updatedAt;
    private List<String> ids;
    /**
     * Starts at -1 until a page number is set, so -1 means none has been assigned yet.
     */
    private int pageNumber = INVALID_PAGE_NUMBER;


    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public DateTime getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(DateTime updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
