/*
 * Keeps the running Application in a static field so code without a Context, such as the
 * utilities, can reach it.
 */
package com.ralratro.app.common;

import android.app.Application;

/**
 * 应用入口，保存 Application 实例供全局取用
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
