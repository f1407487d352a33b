package main.opalyer.Root.OrgLog;

import android.util.Log;

import com.orange.player.MyApplication;

/**
 * Log管理类
 */
public class OLog {

    public static void d(String Tag, String c) {
            if (!MyApplication.isRelease)
            Log.d(Tag, c);
    }

    public static void i(String Tag, String c) {
            if (!MyApplication.isRelease)
            Log.i(Tag, c);
    }

    public static void w(String Tag, String c) {
            if (!MyApplication.isRelease)
            Log.w(Tag, c);
    }

    public static void e(String Tag, String c) {
            if (!MyApplication.isRelease)
            Log.e(Tag, c);
    }

    public static void v(String Tag, String c) {
            if (!MyApplication.isRelease)
            Log.v(Tag, c);
    }
}
