/*
 * Carries the page index, page size and whether a further page exists for one resource request.
 */
package com.garrafen.support.jdplay.api.data.resource;

import com.garrafen.support.jdplay.internal.JdPlayConstant;

/**
 * Paging of a resource request; changed through edit() ... commit(), which write into this same
 * object. Pages start at JdPlayConstant.PAGEINDEX with JdPlayConstant.PAGESIZE items.
 */
public class PageInfo {

    private int pageIndex = JdPlayConstant.PAGEINDEX;
    private int pageSize = JdPlayConstant.PAGESIZE;
    /**
     * False until an editor sets it; nothing here derives it from the index or size.
     */
    private boolean availablePage;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isAvailablePage() {
        return availablePage;
    }

    public Editor edit() {
        return new Editor();
    }

    /**
     * Non-static, so each put reaches the enclosing PageInfo at once; commit only returns that
     * object, so puts stay in effect even if commit is never called.
     */
    public class Editor {

        public Editor putPageIndex(int index) {
            pageIndex = index;
            return this;
        }

        public Editor putPageSize(int size) {
            pageSize = size;
            return this;
        }

        public Editor putAvailablePage(boolean available) {
            availablePage = available;
            return this;
        }

        public PageInfo commit() {
            return PageInfo.this;
        }
    }
}
