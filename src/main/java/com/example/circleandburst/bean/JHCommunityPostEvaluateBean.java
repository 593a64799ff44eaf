/*
 * Community comment reply whose row inherits every circle-comment field and adds only
 * hotPostCommentId. Binding code written for the circle comment row also accepts these rows.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * 社区帖子的评论 data.pageRecords
 */
public class JHCommunityPostEvaluateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PageRecordsBean> pageRecords;

        public List<PageRecordsBean> getPageRecords() {
            return pageRecords;
        }

        public static class PageRecordsBean extends JHCirclePostEvaluateBean.DataBean.PageRecordsBean {
            private String hotPostCommentId;

            public String getHotPostCommentId() { return hotPostCommentId; }
        }
    }
}
