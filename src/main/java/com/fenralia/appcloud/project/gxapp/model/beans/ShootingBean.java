/*
 * Shooting option with a fixed label and icon resource. Only the check flag changes, and
 * MapFragment opens local videos when the chosen option is checked.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * 拍摄选项：名称、图标、是否选中
 */
public class ShootingBean {

    private final String name;
    private final int icon;
    private boolean check;

    public ShootingBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
