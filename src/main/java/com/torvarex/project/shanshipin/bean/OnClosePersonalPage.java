package com.torvarex.project.shanshipin.bean;

/**
 * 事件：关闭个人主页
 */
public class OnClosePersonalPage {
}
