/*
 * Immutable event object holding one int status, which is set in the constructor and only read
 * afterwards.
 */
package com.elvilio.yyapp.recommend.event;

/**
 * 评论添加成功后通过 EventBus 发送，status 为接口返回码（2000）。
 */
public class CommentAddEvent {
    private int status;

    public CommentAddEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
