/*
 * Wraps one DataBean holding the order's trade number and amount, both strings, which is passed on
 * as one object.
 */
package com.quavizo.app.core.data.model.user;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * An order waiting for payment; its data is handed to AbsPayBuyFragment.doPay.
 */
public class PayInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String out_trade_no;
        private String amount;
    }
}
