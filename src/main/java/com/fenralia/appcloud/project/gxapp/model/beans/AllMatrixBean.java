/*
 * Matrix list entry with its group header; MapFragment sets resId on entries marked top.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * 矩阵号列表项：首字母分组，top 为置顶项（侧栏显示图标 resId）
 */
public class AllMatrixBean extends MatrixBean {

    private String header;
    public boolean top;
    public int resId;

    public String getHeader() {
        return header;
    }
}
