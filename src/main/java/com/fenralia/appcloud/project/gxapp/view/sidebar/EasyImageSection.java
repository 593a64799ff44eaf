package com.fenralia.appcloud.project.gxapp.view.sidebar;

/**
 * 侧栏图标分组（置顶项）
 */
public class EasyImageSection extends EasySection {

    public final int imageResId;
    public final int type;
    public final int position;

    public EasyImageSection(int imageResId, int type, int position) {
        super(null);
        this.imageResId = imageResId;
        this.type = type;
        this.position = position;
    }
}
