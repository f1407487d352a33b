/*
 * Runs screenFor with the goods id from the goods system property, 0 when it is unset, and prints
 * the resulting screen text.
 */
package main.opalyer.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: starts the manifest's launcher with the goods id of -Dgoods=N
 * and prints what the screen shows. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println(SplashActivityTest.screenFor(Integer.getInteger("goods", 0)));
    }
}
