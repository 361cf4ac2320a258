package com.elvilio.yyapp.utils.http;

/**
 * 接口常量。API 里是相对路径，OkHttpHelper 会在前面拼上字符串资源 base_url。
 * Paths only: the base address is the string resource {@code base_url}.
 */
public class Constants {

    public static class API {
        //推荐列表（每次返回下一批）
        public static final String FOUR_RECOMMEND_NEW = "api/four/recommendNew";
        //帖子点赞/取消点赞
        public static final String FOUR_POST_LIKE = "api/four/postLike";
        //帖子详情
        public static final String FOUR_POST_DETAILS = "api/four/postDetails";
        //帖子评论列表（分页）
        public static final String FOUR_POST_COMMENTS = "api/four/postComments";
        //评论点赞/取消点赞
        public static final String FOUR_COMMENT_LIKE = "api/four/commentLike";
        //关注/取消关注作者
        public static final String FOUR_ATTENTION_USER = "api/four/attentionUser";
        //发表评论或回复
        public static final String FOUR_ISSUE_COMMENT = "api/four/issueComment";
        //删除帖子
        public static final String FOUR_POST_DEL = "api/four/postDel";
        //删除评论
        public static final String FOUR_COMMENT_DEL = "api/four/commentDel";
        //举报理由列表（常量名中的小写 l 是调用处的拼写）
        public static final String FOUR_REPORT_LIST = "api/four/reportList";
        //提交举报
        public static final String FOUR_CONTENT_REPORT = "api/four/contentReport";
    }
}
