package com.lanmelor.model.attentionlist;

/**
 * 已关注的号：id、名称、头像
 */
public class PublicNumber {

    public String id;
    public String name;
    public String logo;
}
