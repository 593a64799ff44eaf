// Stand-in for xUtils3 (not served): Ext.init only keeps the application.
package org.xutils;

import android.app.Application;

public class x {

    public static class Ext {

        private static volatile Application application;

        public static void init(Application app) {
            application = app;
        }
    }
}
