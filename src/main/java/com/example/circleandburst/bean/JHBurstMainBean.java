package com.example.circleandburst.bean;

/**
 * 爆料：图片和内容
 */
public class JHBurstMainBean {

    private String img;
    private String message;

    public String getImg() { return img; }
    public String getMessage() { return message; }
}
