/*
 * Holds one picked image. The cover-label flag is set by assigning the public field directly.
 */
package com.fenralia.app.quanzi.model;

/**
 * 已选图片格
 */
public class FaBuTieZiImageBean extends FaBuTieZiBean {
    /** 显示"封面"标签 */
    public boolean showFengmianLabel;

    public boolean isShowFengmianLabel() { return showFengmianLabel; }
}
