/*
 * Wraps android.util.Log so that each level writes only while MyApplication.isRelease is false;
 * once it is true, every call is dropped.
 */
package main.opalyer.Root.OrgLog;

import android.util.Log;

import com.orange.player.MyApplication;

/**
 * Log管理类
 */
public class OLog {

    public static void d(String tag, String msg) {
            // The flag is read on every call rather than cached, so a change to isRelease takes
            // effect at once.
            if (!MyApplication.isRelease)
            Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
            if (!MyApplication.isRelease)
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
            if (!MyApplication.isRelease)
            Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
            if (!MyApplication.isRelease)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
            if (!MyApplication.isRelease)
            Log.v(tag, msg);
    }
}
