/*
 * Wall-clock milliseconds since the epoch. Unlike the elapsedRealtime used by the cache, this can
 * jump when the device clock changes.
 */
package main.opalyer.rbrs.utils;

public class TimeUtils {

    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }
}
