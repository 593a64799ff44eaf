/*
 * Post-list reply for the friend feed. JHCirclePostListBean's row extends this PageRecordsBean, so
 * circle-detail posts share every field and accessor. Follow state is an int here, unlike the
 * boolean in the community row. setIsFocus is the only setter, so follow state is the one field
 * that can change after parsing.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * 朋友圈帖子列表 data.pageRecords
 */
public class JHCircleFriendBean {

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
            private String postId;
            private String createId;
            private String createName;
            private String createImg;
            private long createTime;
            private String fromPhone;
            private String content;
            private String url;
            private int likeCount;
            private int commentCount;
            /** 关注状态 0未关注 2已关注 */
            private int isFocus;
            private boolean isLike;
            /**
             * Both media lists stay null unless filled, so a post without media may give null
             * rather than an empty list.
             */
            private List<String> imgList;
            private List<String> videoList;

            /**
             * All other fields have only getters, so a row's content, counts and like state are
             * fixed once it is built.
             */
            public String getPostId() { return postId; }
            public String getCreateId() { return createId; }
            public String getCreateName() { return createName; }
            public String getCreateImg() { return createImg; }
            public long getCreateTime() { return createTime; }
            public String getFromPhone() { return fromPhone; }
            public String getContent() { return content; }
            public String getUrl() { return url; }
            public int getLikeCount() { return likeCount; }
            public int getCommentCount() { return commentCount; }
            public int getIsFocus() { return isFocus; }
            public void setIsFocus(int isFocus) { this.isFocus = isFocus; }
            public boolean isIsLike() { return isLike; }
            public List<String> getImgList() { return imgList; }
            public List<String> getVideoList() { return videoList; }
        }
    }
}
