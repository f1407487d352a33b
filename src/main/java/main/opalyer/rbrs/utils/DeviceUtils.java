/*
 * Reads device identifiers: the hardware address of the first network interface that has one, and
 * the Android ID through MyApplication's static context.
 */
package main.opalyer.rbrs.utils;

import android.provider.Settings;

import com.orange.player.MyApplication;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    /**
     * 网卡的硬件地址 aa:bb:..，没有时为""
     */
    public static String getMac() {
        try {
            // Interfaces are taken in enumeration order, and those that report no hardware address
            // are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02x prints a negative byte as its unsigned value, so -1 becomes ff and
                    // every byte takes two digits.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure, including a null interface list, falls through to the empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备的ANDROID_ID，不为null
     */
    public static String getdeviceId() {
        // Needs MyApplication.onCreate to have run; otherwise AppContext is null and this throws.
        String id = Settings.Secure.getString(MyApplication.AppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
