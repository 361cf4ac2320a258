package com.elvilio.yyapp.recommend.event;

/**
 * 删除成功后通过 EventBus 发送：type 为 "postDel"（帖子）或 "commentDel"（评论）。
 */
public class DelEvent {
    private String type;

    public DelEvent(String type) {
        // subscribers switch on the type, so it is never null
        this.type = type == null ? "" : type;
    }

    public String getType() {
        return type;
    }
}
