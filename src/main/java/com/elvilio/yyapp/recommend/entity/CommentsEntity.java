/*
 * Holds one page of comments as plain state: an outer holder with the comment list and a next-page
 * indicator, and an inner element type whose fields are read and written only through getters and
 * setters, with no checks or conversion. The element type is a non-static inner class, so each
 * element keeps a hidden reference to the outer holder it was created from.
 */
package com.elvilio.yyapp.recommend.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable together with CommentEntity, the element type of the list.
 */
public class CommentsEntity implements Serializable {
    /**
     * getList returns the same reference that setList stored, so changes made through it show up
     * in this object. For Java serialization to succeed, the actual List implementation must
     * itself be Serializable; a null list is written as null.
     */
    private List<CommentEntity> list;
    /**
     * Raw int that nothing here interprets. It defaults to 0 when never set, so 0 cannot be told
     * apart from a value that was never filled in.
     */
    private int hasNextPage;

    public List<CommentEntity> getList() {
        return list;
    }

    public void setList(List<CommentEntity> list) {
        this.list = list;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * Can only be built from an outer instance, as outer.new CommentEntity(). Serializing one also
     * writes that enclosing CommentsEntity and its whole list.
     */
    public class CommentEntity implements Serializable {

        private String uuid;
        private String user_uuid;
        /**
         * The is_* ints are kept exactly as set. Like every int field here they default to 0, and
         * there is no separate unset state.
         */
        private int is_self;
        private String answer_user_uuid;
        private String answer_username;
        private String answer_content;
        private String mg_uuid;
        /**
         * Typed as Object, so any value can be stored; readers must check its runtime type before
         * casting, or a ClassCastException follows.
         */
        private Object answer_posts_uuid;
        private String content;
        /**
         * Kept as the raw string given; no parsing or format check happens here.
         */
        private String ctime;
        private int like_num;
        private String head_ico;
        private String username;
        private int is_reply;
        private int is_del;
        private int is_like;
        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
        public String getUser_uuid() {
            return user_uuid;
        }

        public int getIs_self() {
            return is_self;
        }

        public String getAnswer_user_uuid() {
            return answer_user_uuid;
        }

        public void setAnswer_user_uuid(String answer_user_uuid) {
            this.answer_user_uuid = answer_user_uuid;
        }

        public String getAnswer_username() {
            return answer_username;
        }

        public void setAnswer_username(String answer_username) {
            this.answer_username = answer_username;
        }

        public String getAnswer_content() {
            return answer_content;
        }

        public void setAnswer_content(String answer_content) {
            this.answer_content = answer_content;
        }

        public void setIs_self(int is_self) {
            this.is_self = is_self;
        }

        public void setUser_uuid(String user_uuid) {
            this.user_uuid = user_uuid;
        }

        public String getMg_uuid() {
            return mg_uuid;
        }

        public void setMg_uuid(String mg_uuid) {
            this.mg_uuid = mg_uuid;
        }

        public Object getAnswer_posts_uuid() {
            return answer_posts_uuid;
        }

        public void setAnswer_posts_uuid(Object answer_posts_uuid) {
            this.answer_posts_uuid = answer_posts_uuid;
        }
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public String getHead_ico() {
            return head_ico;
        }

        public void setHead_ico(String head_ico) {
            this.head_ico = head_ico;
        }
        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
        public int getIs_reply() {
            return is_reply;
        }

        public void setIs_reply(int is_reply) {
            this.is_reply = is_reply;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }
    }
}
