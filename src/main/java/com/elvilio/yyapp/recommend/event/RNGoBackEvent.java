/*
 * Immutable event object holding one string, goBack, which is set at construction and read back
 * unchanged.
 */
package com.elvilio.yyapp.recommend.event;

public class RNGoBackEvent {

    private String goBack;

    public RNGoBackEvent(String goBack) {
        this.goBack = goBack;
    }

    public String getGoBack() {
        return goBack;
    }
}
