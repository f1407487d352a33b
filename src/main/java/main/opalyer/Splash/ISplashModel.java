/*
 * Startup steps for the splash screen; SplashActivity calls initBoxData, startBox and
 * recordNewUser in that order on the main thread.
 */
package main.opalyer.Splash;

import android.content.Context;

public interface ISplashModel {

    boolean initBoxData();

    void startBox(Context context);

    void recordNewUser(Context context);

    void getUserInfo();

    boolean getConfig();
}
