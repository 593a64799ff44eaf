/*
 * Uses the same envelope as BaseDataBean, except that data is a DataDTO page holding pageRecords
 * and hasNextPage.
 */
package com.fenralia.app.quanzi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 圈子分页列表的返回：data 里是本页记录和是否还有下一页
 */
public class BaseDataListBean<T> {
    @SerializedName("state")
    private boolean success;
    @SerializedName("error")
    private String message;
    private DataDTO<T> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO<T> getData() {
        return data;
    }

    public static class DataDTO<T> {
        /**
         * This is null when the key is missing, so a page can arrive as null rather than as an
         * empty list.
         */
        private List<T> pageRecords;
        private boolean hasNextPage;

        public List<T> getPageRecords() {
            return pageRecords;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }
}
