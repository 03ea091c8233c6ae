/*
 * Generic response envelope holding a status code, a message and a data payload; its getters and
 * setters let Jackson write and read it.
 */
package com.ex.framework.web;

import java.io.Serializable;

/**
 * API response with status code, message and data, in the style of TableResult.
 */
public class ApiResult<T> implements Serializable {

    /**
     * Success is 1 and error 0; isSuccess compares with SUCCESS alone, so any code other than 1
     * counts as failure.
     */
    public final static int SUCCESS = 1;
    public final static int ERROR = 0;
    private int code = SUCCESS;
    private String message = "";
    private T data;

    public ApiResult() {
    }

    public ApiResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> ApiResult<T> success(T data) {
        return new ApiResult<>(SUCCESS, "", data);
    }

    /**
     * Jackson writes this getter as a success property, which RecordBodyArgumentResolverTest
     * reads.
     */
    public boolean isSuccess() {
        return code == SUCCESS;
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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
