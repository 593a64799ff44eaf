/*
 * Comment-list reply for circle posts. Each row carries the author's name and avatar, the time,
 * the text and like state. The community comment row extends this PageRecordsBean, so changes here
 * reach both lists.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * 圈子帖子的评论 data.pageRecords
 */
public class JHCirclePostEvaluateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PageRecordsBean> pageRecords;

        public List<PageRecordsBean> getPageRecords() {
            return pageRecords;
        }

        public static class PageRecordsBean {
            private String postCommentId;
            private String name;
            private String headImg;
            private long createTime;
            private String comment;
            private int likeCount;
            /**
             * With only getters, like state and like count cannot be changed on a parsed row.
             */
            private boolean isLike;

            public String getPostCommentId() { return postCommentId; }
            public String getName() { return name; }
            public String getHeadImg() { return headImg; }
            public long getCreateTime() { return createTime; }
            public String getComment() { return comment; }
            public int getLikeCount() { return likeCount; }
            public boolean isIsLike() { return isLike; }
        }
    }
}
