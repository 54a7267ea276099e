/*
 * Wraps a single trade good under data, using the same bean as the list response.
 */
package com.quavizo.app.core.data.model.transaction;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * One trade good (tradeGoodsInfo).
 */
public class TradeGoodDetailInfoVo extends BaseVo {
    private TradeGoodInfoVo1 data;

    public TradeGoodInfoVo1 getData() {
        return data;
    }
}
