/*
 * Wraps the data for a single content item: the outer object pairs one Details record with an int
 * status, and Details holds the item's text, author, counters, media and flag fields. Every
 * accessor stores or returns the field unchanged, so no validation, defaulting or copying happens.
 * Details is a non-static inner class, so it is created through an outer instance, and serializing
 * it also writes that outer object.
 */
package com.elvilio.yyapp.recommend.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping members changes it, and streams written before the change then fail to
 * deserialize with InvalidClassException.
 */
public class DetailsEntity implements Serializable {
    /**
     * Despite its name this holds one Details object, not a collection, and it stays null until
     * setList is called.
     */
    private Details list;
    /**
     * Raw int with no meaning assigned in this class; when unset it reads 0.
     */
    private int status;

    public Details getList() {
        return list;
    }

    public void setList(Details list) {
        this.list = list;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Needs an enclosing DetailsEntity to construct, as entity.new Details(). The implicit outer
     * reference makes that outer object part of its serialized form as well.
     */
    public class Details implements Serializable {
        private String content_uuid;
        private String content_title;
        private String content_detail;
        private String author_uuid;
        /**
         * type and the other int fields default to 0 when never set, so a reader cannot
         * distinguish 0 from missing.
         */
        private int type;
        private String talk_uuid;
        private String ctime;
        /**
         * like_num and comment_num are ints here, while the recommend list entity in this package
         * holds like_num as a String, so moving a value between them needs an explicit conversion.
         */
        private int like_num;
        private int comment_num;
        private String video_img;
        private int content_preseat;
        /**
         * Stored as given. Nothing here fixes the unit or range, and a negative value passes
         * through unchanged.
         */
        private int video_duration;
        private String head_ico;
        private String username;
        /**
         * Declared as Object, so it can hold any type; callers must test the runtime type before
         * casting.
         */
        private Object intro;
        private String topic_title;
        private String category_name;
        private String content_time;
        private String share_img;
        private String category_uuid;
        /**
         * Kept by reference. For this object to serialize, the list implementation must be
         * Serializable.
         */
        private List<String> content_image;
        private int is_attention;
        private int is_like;
        private int is_show;
        private String visit_head_ico;
        public String getContent_uuid() {
            return content_uuid;
        }

        public void setContent_uuid(String content_uuid) {
            this.content_uuid = content_uuid;
        }

        public String getContent_title() {
            return content_title;
        }

        public void setContent_title(String content_title) {
            this.content_title = content_title;
        }


        public String getAuthor_uuid() {
            return author_uuid;
        }

        public void setAuthor_uuid(String author_uuid) {
            this.author_uuid = author_uuid;
        }


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }


        public String getTalk_uuid() {
            return talk_uuid;
        }

        public void setTalk_uuid(String talk_uuid) {
            this.talk_uuid = talk_uuid;
        }

        public String getContent_detail() {
            return content_detail;
        }

        public void setContent_detail(String content_detail) {
            this.content_detail = content_detail;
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

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public String getVideo_img() {
            return video_img;
        }

        public void setVideo_img(String video_img) {
            this.video_img = video_img;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getCategory_uuid() {
            return category_uuid;
        }

        public void setCategory_uuid(String category_uuid) {
            this.category_uuid = category_uuid;
        }


        public int getContent_preseat() {
            return content_preseat;
        }

        public void setContent_preseat(int content_preseat) {
            this.content_preseat = content_preseat;
        }

        public int getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(int video_duration) {
            this.video_duration = video_duration;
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
        public Object getIntro() {
            return intro;
        }

        public void setIntro(Object intro) {
            this.intro = intro;
        }


        public String getTopic_title() {
            return topic_title;
        }

        public void setTopic_title(String topic_title) {
            this.topic_title = topic_title;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getContent_time() {
            return content_time;
        }

        public void setContent_time(String content_time) {
            this.content_time = content_time;
        }



        public int getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(int is_attention) {
            this.is_attention = is_attention;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public String getVisit_head_ico() {
            return visit_head_ico;
        }

        public void setVisit_head_ico(String visit_head_ico) {
            this.visit_head_ico = visit_head_ico;
        }
        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this Details. It returns null when no list was set.
         */
        public List<String> getContent_image() {
            return content_image;
        }

        /**
         * Keeps the caller's list rather than a copy, so later changes the caller makes to it are
         * seen here.
         */
        public void setContent_image(List<String> content_image) {
            this.content_image = content_image;
        }
    }
}
