/*
 * Gson target for the data of the report-reasons reply: list holds the reason strings, and it is
 * null when the field is absent.
 */
package com.elvilio.yyapp.recommend.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 举报理由列表接口返回的 data。
 */
public class ReportEntity implements Serializable {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
