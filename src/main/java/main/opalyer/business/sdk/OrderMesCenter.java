/*
 * Immutable EventBus message that carries an order result: a type tag and the order id.
 * SplashActivity treats a null or empty id as failure.
 */
package main.opalyer.business.sdk;

/**
 * 下单结果的EventBus消息
 */
public class OrderMesCenter {
    private final String type;
    private final String orderId;

    public OrderMesCenter(String type, String orderId) {
        this.type = type;
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }
}
