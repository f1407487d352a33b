/*
 * Supplies splash startup steps through ISplashModel; getConfig always returns false and the other
 * hooks are empty.
 */
package main.opalyer.Splash;

import android.content.Context;

/**
 * 应用启动的界面
 */
public class SplashModel implements ISplashModel {

    private String TAG = "SplashModel";


    public SplashModel() {
    }



    @Override
    public boolean initBoxData() {
        boolean result=true;

        // getUserInfo runs only after getConfig succeeds, so with the shown getConfig, initBoxData
        // always returns false.
        if (getConfig()) {
            getUserInfo();
        } else {
            result=false;
        }
        return result;

    }


    /**
     * 开启啊boX请求
     */
    @Override
    public void startBox(Context context) {


    }

    /**
     * 启动之后 记录新用户
     */
    @Override
    public void recordNewUser(Context context) {


    }


    @Override
    public void getUserInfo() {

    }

    @Override
    public boolean getConfig() {
        return false;
    }


}
