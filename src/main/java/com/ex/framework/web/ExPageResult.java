/*
 * Holds one page of rows with the total over all pages, which can exceed rows.size(); the list is
 * stored as passed.
 */
package com.ex.framework.web;

import java.util.List;

/**
 * One page of rows and the total count of rows over all pages.
 */
public class ExPageResult<T> {

    private final long total;
    private final List<T> rows;

    public ExPageResult(long total, List<T> rows) {
        this.total = total;
        this.rows = rows;
    }

    public long getTotal() {
        return total;
    }

    public List<T> getRows() {
        return rows;
    }
}
