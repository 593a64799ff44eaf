package com.fenralia.app.quanzi.model;

/**
 * 添加视频格
 */
public class FaBuTieZiVideoAddBean extends FaBuTieZiBean {
}
