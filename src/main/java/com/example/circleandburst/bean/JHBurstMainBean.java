/*
 * Burst entry whose getImg yields only the first comma-separated URL, e.g. "a,b" gives "a".
 */
package com.example.circleandburst.bean;

/**
 * 爆料：图片（逗号分隔的地址）和内容
 */
public class JHBurstMainBean {

    private String img;
    private String message;

    /** 多个地址时为第一个 */
    public String getImg() { return img == null ? null : img.split(",")[0]; }
    public String getMessage() { return message; }
}
