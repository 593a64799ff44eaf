package com.fenralia.app.reslib.interfaces;

/**
 * 栏目的问政设置
 */
public interface ICatalogNav {

    /** 问政类型，4、5 为评论/评分类 */
    String getPolitics_type();

    /** 问政对象的称呼，如“部门” */
    String getPolitics_identification();
}
