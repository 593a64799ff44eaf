package com.fenralia.app.appfactory.dexapplication;

import android.app.Application;

import com.fenralia.app.assembly.app.AppDoSomething;

public class MultipleDexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppDoSomething.doSomething = new AppDoSomethingImpl();
        SDKKitKt.onCreateExt(this);
    }
}
