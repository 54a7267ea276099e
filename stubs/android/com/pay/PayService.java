/*
 * Stand-in for the payment SDKs (Alipay, WeChat Pay) that AbsPayBuyFragment hands its orders to.
 * No payment service is reachable here, so every order is answered unpaid. Only a test's own call
 * to setPaidForTest(true) makes the orders after it answer paid.
 */
package com.pay;

public final class PayService {
    private static boolean sPaid;

    private PayService() {
    }

    public interface Callback {
        void onResult(boolean paid);
    }

    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    /**
     * payType 1 is Alipay, 2 is WeChat Pay; order is the order the server created.
     */
    public static void pay(int payType, Object order, Callback callback) {
        callback.onResult(sPaid);
    }
}
