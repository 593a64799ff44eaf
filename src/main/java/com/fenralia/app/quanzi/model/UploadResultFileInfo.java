/*
 * An immutable record: all three fields are final and set once in the constructor, there are no
 * setters, and any of the values may be null.
 */
package com.fenralia.app.quanzi.model;

/**
 * 上传后的一个文件：文件名、访问地址、说明
 */
public class UploadResultFileInfo {
    private final String name;
    private final String path;
    private final String note;

    public UploadResultFileInfo(String name, String path, String note) {
        this.name = name;
        this.path = path;
        this.note = note;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getNote() {
        return note;
    }
}
