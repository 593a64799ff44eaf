/*
 * Plain static flags that any code can change at runtime. Each starts as true and keeps its value
 * for the life of the process.
 */
package com.fenralia.app.reslib.enums;

/**
 * 全局文章显示开关（组件未配置 show_switch 时使用），默认全部显示
 */
public class GlobalSwitch {
    public static boolean allowShowHitCount = true;
    public static boolean allowShowInteractionCount = true;
    public static boolean allowShowPublishDate = true;
    public static boolean allowShowSource = true;
    public static boolean allowShowComment = true;
}
