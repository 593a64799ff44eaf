/*
 * Circle-detail post reply whose row extends the friend-feed row unchanged. Both lists share
 * fields, accessors and the int follow state.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * 圈子详情的帖子列表 data.pageRecords，行与朋友圈相同
 */
public class JHCirclePostListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PageRecordsBean> pageRecords;

        public List<PageRecordsBean> getPageRecords() {
            return pageRecords;
        }

        public static class PageRecordsBean extends JHCircleFriendBean.DataBean.PageRecordsBean {
        }
    }
}
