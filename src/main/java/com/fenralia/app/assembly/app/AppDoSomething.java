/*
 * Startup hook that the host app fills in, split into work done at process start and work done
 * after privacy consent.
 */
package com.fenralia.app.assembly.app;

import android.app.Application;

/**
 * 应用启动时要做的事，由壳工程设置实现
 */
public abstract class AppDoSomething {

    /**
     * Static slot that the host app sets before the hooks are called.
     */
    public static AppDoSomething doSomething;

    /** 进程启动时必须做的初始化 */
    public abstract void initMust(Application application);

    /** 同意隐私协议后的初始化 */
    public abstract void initNormal();
}
