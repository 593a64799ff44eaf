/*
 * Treats two floats as equal when they differ by less than 0.000001.
 */
package com.utils;

/**
 * 数值工具
 */
public class DataUtils {

    public static boolean isFloatEquals(float a, float b) {
        return Math.abs(a - b) < 0.000001f;
    }
}
