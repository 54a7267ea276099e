/*
 * Buys a money card and reads money card info. The purchase sends the card type and payment type
 * as decimal strings, and its reply is parsed as PayInfoVo, the same reply type as
 * UserRepository.buyMemberCard.
 */
package com.quavizo.app.core.data.repository;

import com.quavizo.app.core.data.BaseRepository;
import com.quavizo.app.core.data.model.user.MoneyCardInfoVo;
import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.inner.OnNetWorkListener;

import java.util.Map;
import java.util.TreeMap;

public class VipMemberRepository extends BaseRepository {
    public void buyMoneyCard(int cardType, int payType, OnNetWorkListener<PayInfoVo> listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("card_type", String.valueOf(cardType));
        params.put("pay_type", String.valueOf(payType));
        request(iApiService.buyMoneyCard(createPostData(params)), params, PayInfoVo.class, listener);
    }

    public void getMoneyCardInfo(OnNetWorkListener<MoneyCardInfoVo> listener) {
        Map<String, String> params = new TreeMap<>();
        request(iApiService.moneyCardInfo(createPostData(params)), params, MoneyCardInfoVo.class, listener);
    }
}
