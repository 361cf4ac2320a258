package com.elvilio.yyapp.recommend.entity;

import java.io.Serializable;

/**
 * 点赞接口（帖子、评论）返回的 data：操作后的点赞状态和点赞数。
 */
public class LikeEntity implements Serializable {
    private String category_name;
    /**
     * like_num is the count after the action; is_like is 1 when liked, 2 when not.
     */
    private int like_num;
    private int is_like;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }
}
