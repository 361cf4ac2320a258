/*
 * Generic envelope for an API reply that Gson fills by field name. code and msg are kept as plain
 * strings, and data takes the type argument, so BaseEntity<ReportEntity> parses data as a
 * ReportEntity.
 */
package com.elvilio.yyapp.utils;

import java.io.Serializable;

/**
 * 接口返回的外层结构：{"code":"2000","msg":"...","data":{...}}。
 * code stays a String: callers compare it with "2000" through equals.
 */
public class BaseEntity<T> implements Serializable {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
