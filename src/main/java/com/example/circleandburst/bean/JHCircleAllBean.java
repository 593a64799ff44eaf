/*
 * Nested shape of the all-circles reply. JHCircleAlreadyBean wraps PageRecordsBean as its circle,
 * and JHCircleRecommendBean extends it, so a field added here reaches all three replies.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * 全部圈子 data.pageRecords
 */
public class JHCircleAllBean {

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
            private String circleId;
            private String name;
            private String img;
            private String introduce;
            /**
             * The int fields default to 0 and isFocus to false when nothing sets them. A missing
             * value therefore reads as a zero count or as not joined.
             */
            private int memberCount;
            private int postCount;
            /** 是否已加入 */
            private boolean isFocus;

            public String getCircleId() { return circleId; }
            public String getName() { return name; }
            public String getImg() { return img; }
            public String getIntroduce() { return introduce; }
            public int getMemberCount() { return memberCount; }
            public int getPostCount() { return postCount; }
            public boolean isIsFocus() { return isFocus; }
        }
    }
}
