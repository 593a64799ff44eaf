/*
 * Here data is a plain array, and each element is an all-circles row with no paging wrapper.
 */
package com.example.circleandburst.bean;

import java.util.List;

/**
 * 推荐圈子 data[]
 */
public class JHCircleRecommendBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends JHCircleAllBean.DataBean.PageRecordsBean {
    }
}
