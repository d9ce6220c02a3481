/*
 * Runs at process start: passes the application to HD.init, then calls configure on what it
 * returns.
 */
package com.brinevio.sousou.app;

import android.app.Application;

public class BxApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HD.init(this).configure();
    }
}
