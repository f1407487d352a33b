/*
 * Robolectric tests that launch the app's launcher activity against a local OrderServer and check
 * what its screen shows. The class setup picks a free port by opening and closing a server on port
 * 0, then points both base URL properties at it. Each test starts a fresh server on that port, so
 * orders never carry over between tests. screenFor drives the activity and polls the main looper
 * until text appears.
 */
package main.opalyer.Splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orange.player.MyApplication;

import main.box.logical.LSign;
import main.opalyer.rbrs.utils.DeviceUtils;
import order.OrderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String FAILED = "订单生成失败";
    private static int port;
    private OrderServer server;

    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        OrderServer probe = new OrderServer(0);
        port = probe.port();
        probe.stop();
        // Set once, before any test launches the app.
        System.setProperty("baseUrlV1", "http://127.0.0.1:" + port);
        System.setProperty("baseUrlV2", "http://127.0.0.1:" + port);
    }

    @Before
    public void start() throws Exception {
        // A new server for each test, so server.orders holds only this test's orders.
        server = new OrderServer(port);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Starts the manifest's launcher with the goods id and returns what its screen shows once the order is in. */
    @SuppressWarnings("unchecked")
    static String screenFor(int goodsId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Goes through the manifest's launcher intent, so the test follows whichever activity the
        // manifest declares as launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("goods_id", goodsId);
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the order thread has already started
        // when this returns.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        // The first child of the content frame is the view passed to setContentView.
        TextView screen = (TextView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // Polls up to 400 times at 50 ms, about 20 seconds. Each round idles the main looper so
        // that work posted to the main thread by the background thread runs, and the loop stops as
        // soon as text appears.
        for (int i = 0; i < 400 && screen.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // destroy runs onDestroy, which unregisters the activity from EventBus before the next
        // launch.
        controller.destroy();
        return screen.getText().toString();
    }

    @Test
    public void launcherShowsTheOrderCreatedForTheGoodsIdAndUid() throws Exception {
        // DeviceUtils reads MyApplication.AppContext, which is set only when the manifest names
        // MyApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        String screen = screenFor(7);

        assertEquals(1, server.orders.size());
        String orderId = server.orders.keySet().iterator().next();
        assertEquals("订单号：" + orderId, screen);
        String mac = DeviceUtils.getMac();
        // The server stores the goods id and uid. The expected uid is the MD5 of the MAC address,
        // or of 123456 when getMac returns an empty string.
        assertArrayEquals(new String[]{"7", LSign.getFileMD5(mac.isEmpty() ? "123456" : mac)}, server.orders.get(orderId));
        // a release build (BuildConfig.DEBUG is false) keeps the order out of the system log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(orderId)));
    }

    @Test
    public void refusedGoodsIdOrMissingServerEndOnTheFailureLine() throws Exception {
        // The server refuses goods id 0 with status 0 and creates no order. Once the server is
        // stopped nothing answers, and both cases must end on the failure line.
        assertEquals(FAILED, screenFor(0));
        server.stop();
        assertEquals(FAILED, screenFor(7));
    }
}
