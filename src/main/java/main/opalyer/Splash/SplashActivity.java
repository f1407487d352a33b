/*
 * Launch screen that shows a single TextView and runs the startup model steps. When it is started
 * with a goods_id extra, it requests an order on a background thread. The result comes back as an
 * OrderMesCenter event on the main thread and is written to the TextView as the order id or a
 * failure line.
 */
package main.opalyer.Splash;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import main.opalyer.business.sdk.OrderMesCenter;
import main.opalyer.business.sdk.OrderNetWork;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动界面，启动时带goods_id则下单并显示订单号
 */
public class SplashActivity extends Activity {

    private TextView orderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderText = new TextView(this);
        setContentView(orderText);

        ISplashModel splashModel = new SplashModel();
        splashModel.initBoxData();
        splashModel.startBox(this);
        splashModel.recordNewUser(this);

        // Registered before the request thread starts, so a result posted by that thread always
        // finds this subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (getIntent().hasExtra("goods_id")) {
            // An extra that is not an int gives 0, and 0 is still sent as the goods id.
            final int goodsId = getIntent().getIntExtra("goods_id", 0);
            // The order request does network I/O, which Android does not allow on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OrderNetWork.getInstance(SplashActivity.this).getOrderId(goodsId);
                }
            }).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrder(OrderMesCenter event) {
        String orderId = event.getOrderId();
        // A null or empty order id shows the failure line.
        orderText.setText(TextUtils.isEmpty(orderId) ? "订单生成失败" : "订单号：" + orderId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
