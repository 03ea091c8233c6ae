/*
 * Carries a paged table response: a status code, a message, a total count and a list of rows.
 * Static factories build success results from a total and row list or from an ExPageResult, and
 * error results with an empty row list and a total of 0. The no-arg constructor, used with the
 * setters, starts from code SUCCESS, an empty message and an empty list.
 */
package com.ex.framework.web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TableResult<T> implements Serializable {

    public final static int SUCCESS = 1;
    public final static int ERROR = 0;
    private int code = SUCCESS;
    private String message = "";
    private long total;
    private List<T> rows = new ArrayList<>();

    public TableResult() {
    }

    /**
     * A null or empty message becomes "", so getMessage is non-null right after construction. The
     * rows list is stored as passed, not copied.
     */
    public TableResult(int code, String message, long count, List<T> rows) {
        if(StringUtils.isEmpty(message)){
            message = "";
        }
        this.code = code;
        this.message = message;
        this.total = count;
        this.rows = rows;
    }

    public static <T> TableResult<T> success(ExPageResult<T> pageResult) {
        long total = pageResult.getTotal();
        List<T> rows = pageResult.getRows();
        return TableResult.success(total, rows);
    }

    public static <T> TableResult<T> success(long total, List<T> rows) {
        return new TableResult<>(SUCCESS, "", total, rows);
    }

    /**
     * The code is used as given, so a caller can pass any value, including SUCCESS, and still get
     * an empty result with total 0.
     */
    public static <T> TableResult<T> error(int code, String msg) {
        return new TableResult<>(code, msg, 0, new ArrayList<T>());
    }
    /**
     * 自定义错误消息
     */
    public static <T> TableResult<T> error(String message) {
        return new TableResult<>(ERROR, message, 0, new ArrayList<T>());
    }

    /**
     * 错误
     */
    public static <T> TableResult<T> error() {
        return new TableResult<>(ERROR, "错误", 0, new ArrayList<T>());
    }


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return "LayTableResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", total=" + total +
                ", rows=" + rows +
                '}';
    }
}
