/*
 * Keeps process-wide state in static fields: the application Context, stored in onCreate so static
 * helpers can reach it without one being passed in, a release flag taken from BuildConfig.DEBUG,
 * and the platform user id.
 */
package com.orange.player;

import android.app.Application;
import android.content.Context;

import com.solnenix.base4399.BuildConfig;

/**
 * 应用的Application
 */
public class MyApplication extends Application {

    public static boolean isRelease = !BuildConfig.DEBUG;

    //平台登录后的用户id
    public static String ssoid;

    public static Context AppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext = this;
    }
}
