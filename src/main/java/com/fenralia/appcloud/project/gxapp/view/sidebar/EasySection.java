package com.fenralia.appcloud.project.gxapp.view.sidebar;

/**
 * 侧栏字母分组
 */
public class EasySection {

    public final String letter;

    public EasySection(String letter) {
        this.letter = letter;
    }
}
