/*
 * A mutable holder with the keys name, path and note. These are the same keys listed for
 * TieZiBean's imageInfo JSON.
 */
package com.fenralia.app.quanzi.model;

/**
 * 帖子里的一张图片：文件名、地址、说明
 */
public class TieZiImageInfoBean {
    private String name;
    private String path;
    private String note;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
