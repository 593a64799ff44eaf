// Stand-in for EasyFloat (not served): init only keeps the application.
package com.lzf.easyfloat;

import android.app.Application;

public class EasyFloat {

    private static volatile Application application;

    public static void init(Application app) {
        application = app;
    }
}
