/*
 * Event carrying the whole option list and the chosen index postion. MapFragment's onShooting
 * reads list.get(postion).isCheck() to decide whether to open local videos.
 */
package com.fenralia.appcloud.project.gxapp.model.beans;

import java.util.ArrayList;

/**
 * 拍摄选项选择事件：全部选项与点中的位置
 */
public class ShootingResponse {

    private ArrayList<ShootingBean> list;
    private int postion;

    public ArrayList<ShootingBean> getList() {
        return list;
    }

    public void setList(ArrayList<ShootingBean> list) {
        this.list = list;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
