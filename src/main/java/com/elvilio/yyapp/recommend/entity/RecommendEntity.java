/*
 * Holds one page of recommended items: the outer object carries the item list and an int next-page
 * indicator, and each inner Recommend holds one item's identifiers, counters, media and display
 * fields. Accessors pass values in and out unchanged. Both classes override toString, and the
 * outer one prints its list, which in turn prints every Recommend through its own toString, giving
 * a full readable dump of the page. Recommend is a non-static inner class, so elements are built
 * from an outer instance and keep a reference to it.
 */
package com.elvilio.yyapp.recommend.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable together with its Recommend elements.
 */
public class RecommendEntity implements Serializable {

   /**
    * setList stores the reference and getList returns that same reference. toString prints null
    * when the list is unset, and otherwise a bracketed list of element strings.
    */
   private List<Recommend> list;
    /**
     * Plain int that nothing in this class interprets; when unset it reads 0.
     */
    private int hasNextPage;

    public List<Recommend> getList() {
        return list;
    }

    public void setList(List<Recommend> list) {
        this.list = list;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    @Override
    public String toString() {
        // The list's own toString calls Recommend.toString on each element. For example, an empty
        // list and an unset flag give RecommendEntity{list=[], hasNextPage=0}.
        return "RecommendEntity{" +
                "list=" + list +
                ", hasNextPage=" + hasNextPage +
                '}';
    }

    /**
     * Built as page.new Recommend(). Serializing one also writes its enclosing RecommendEntity and
     * that object's whole list.
     */
    public class Recommend implements Serializable {
        private String uuid;
        private String title;

        private String author_uuid;
        private int type;
        /**
         * Held as a String, unlike comment_num and the other counts, so sums or comparisons need
         * parsing first. toString prints it without quotes, like the ints.
         */
        private String like_num;
        private int comment_num;
        /**
         * page_num is stored on each item rather than on the outer page, and nothing here keeps it
         * consistent across the list.
         */
        private int page_num;
        private String video_img;
        private String talk_uuid;
        private String category_uuid;
        private int content_preseat;
        private int video_duration;
        private String ctime;
        private String username;
        private String head_ico;

        private String img;
        private int is_like;
        private String topic_title;
        private String category_name;

        /**
         * Kept as a plain string next to ctime. Neither is parsed here, so their order and format
         * are whatever the setter receives.
         */
        private String publish_time;


        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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


        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getPage_num() {
            return page_num;
        }

        public void setPage_num(int page_num) {
            this.page_num = page_num;
        }
        public String getVideo_img() {
            return video_img;
        }

        public void setVideo_img(String video_img) {
            this.video_img = video_img;
        }

        public String getTalk_uuid() {
            return talk_uuid;
        }

        public void setTalk_uuid(String talk_uuid) {
            this.talk_uuid = talk_uuid;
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


        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHead_ico() {
            return head_ico;
        }

        public void setHead_ico(String head_ico) {
            this.head_ico = head_ico;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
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

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and the others are not: uuid "a1" and
            // type 2 render as uuid='a1' and type=2, and a null string prints as 'null' in quotes.
            // A field added to the class must be added here by hand to appear in the output.
            return "Recommend{" +
                    "uuid='" + uuid + '\'' +
                    ", title='" + title + '\'' +
                    ", author_uuid='" + author_uuid + '\'' +
                    ", type=" + type +
                    ", like_num=" + like_num +
                    ", comment_num=" + comment_num +
                    ", page_num=" + page_num +
                    ", video_img='" + video_img + '\'' +
                    ", talk_uuid='" + talk_uuid + '\'' +
                    ", category_uuid='" + category_uuid + '\'' +
                    ", content_preseat=" + content_preseat +
                    ", video_duration=" + video_duration +
                    ", ctime='" + ctime + '\'' +
                    ", username='" + username + '\'' +
                    ", head_ico='" + head_ico + '\'' +
                    ", img='" + img + '\'' +
                    ", is_like=" + is_like +
                    ", topic_title='" + topic_title + '\'' +
                    ", category_name='" + category_name + '\'' +
                    ", publish_time='" + publish_time + '\'' +
                    '}';
        }
    }
}
