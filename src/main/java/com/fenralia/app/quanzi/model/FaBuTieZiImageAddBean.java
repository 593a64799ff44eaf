package com.fenralia.app.quanzi.model;

/**
 * 添加图片格
 */
public class FaBuTieZiImageAddBean extends FaBuTieZiBean {
}
