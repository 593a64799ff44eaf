/*
 * Location listener whose callbacks all default to doing nothing, so implementers override only
 * what they need.
 */
package com.fenralia.app.model.interfaces;

import com.baidu.location.BDLocation;

/**
 * 定位回调，按需重写
 */
public interface ILocation {

    default void onLocation(BDLocation location) {
    }

    default void onFail() {
    }

    /**
     * @param location 地址，定位失败时为 null
     */
    default void location(String location) {
    }
}
