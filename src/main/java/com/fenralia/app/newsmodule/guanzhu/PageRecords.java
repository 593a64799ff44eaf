package com.fenralia.app.newsmodule.guanzhu;

/**
 * 一个可关注的号：id、名称、头像、简介
 */
public class PageRecords {

    public String id;
    public String name;
    public String logo;
    public String summary;
}
