/*
 * Joined-circles reply in which each page record wraps an all-circles row. Callers go through
 * getCircle() to reach the name, counts and join flag.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * 我加入的圈子 data.pageRecords[].circle
 */
public class JHCircleAlreadyBean {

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
            private JHCircleAllBean.DataBean.PageRecordsBean circle;

            public JHCircleAllBean.DataBean.PageRecordsBean getCircle() { return circle; }
        }
    }
}
