/*
 * One navigation entry parsed from the server config, with fields named after the server's keys.
 * categoryChildren holds sub-entries that each wrap another Navigate, so the structure can nest.
 * Being Serializable, an entry can go into an Intent or a Bundle as an extra.
 */
package com.fenralia.app.reslib.enums;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器配置中的一个导航项
 */
public class Navigate implements Serializable {

    private String catid;
    private String catname;
    private String category;
    private int is_second_navigate;
    private String question_answer_icon;
    private String quanguodangmei_tag;
    /**
     * Null when the server omits it, so check it before iterating.
     */
    private List<CategoryChildren> categoryChildren;
    /** 特效：1 顶部提示头（二楼），2 无分割线 */
    private int special_effect;
    /** 选中字色 */
    private String font_selected;
    /** 二级导航字色 */
    private String second_navigate;
    /** 问政类型与问政对象称呼 */
    private String politics_type;
    private String politics_identification;
    /** 特效顶部提示头的图标 */
    private String logo;
    /** 二级导航类型：1、2 默认在我的栏目 */
    private int snavigate_type;
    /** 二级导航在栏目编辑中的分类名 */
    private String tag_name;

    public int getSnavigate_type() {
        return snavigate_type;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getCategory() {
        return category;
    }

    public int getIs_second_navigate() {
        return is_second_navigate;
    }

    public String getQuestion_answer_icon() {
        return question_answer_icon;
    }

    public String getQuanguodangmei_tag() {
        return quanguodangmei_tag;
    }

    public int getSpecial_effect() {
        return special_effect;
    }

    public String getFont_selected() {
        return font_selected;
    }

    public String getSecond_navigate() {
        return second_navigate;
    }

    public String getPolitics_type() {
        return politics_type;
    }

    public String getPolitics_identification() {
        return politics_identification;
    }

    /**
     * Returns the list without its element type. Its entries are CategoryChildren, as the field
     * and the setter declare.
     */
    public List getCategoryChildren() {
        return categoryChildren;
    }

    public void setCategoryChildren(List<CategoryChildren> categoryChildren) {
        this.categoryChildren = categoryChildren;
    }

    /**
     * 二级导航项
     */
    public static class CategoryChildren implements Serializable {
        public String category;
        /**
         * Each child carries a full Navigate, which may have its own categoryChildren.
         */
        private Navigate navigate;

        public Navigate getNavigate() {
            return navigate;
        }
    }
}
