/*
 * Shared reply shape for endpoints that only report success or failure in state.
 */
package com.fenralia.app.appfactory.model;

/**
 * 接口通用回复
 */
public class ResponseData {
    public boolean state;
}
