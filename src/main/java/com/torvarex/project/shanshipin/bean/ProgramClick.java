/*
 * Event that PopActivity posts on EventBus with the picked program's play url and the opener's
 * hashCode extra.
 */
package com.torvarex.project.shanshipin.bean;

/**
 * 节目单中选了节目：url 为播放地址，hashCode 标识打开节目单的组件
 */
public class ProgramClick {
    public String url;
    private final int hashCode;

    public ProgramClick(String url, int hashCode) {
        this.url = url;
        this.hashCode = hashCode;
    }

    public int getHashCode() {
        return hashCode;
    }
}
