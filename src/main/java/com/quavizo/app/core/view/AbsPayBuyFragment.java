package com.quavizo.app.core.view;

import com.mvvm.base.AbsViewModel;
import com.pay.PayService;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.tool.ToastT;

/**
 * A screen that buys something: the server's order is paid through the payment SDK, and
 * onPaySuccess runs once it is paid.
 */
public abstract class AbsPayBuyFragment<VM extends AbsViewModel> extends BaseFragment<VM> {
    /** 1 = Alipay, 2 = WeChat Pay. */
    protected int PAY_TYPE = 1;

    protected abstract int getPayAction();

    protected void doPay(PayInfoVo.DataBean payInfo) {
        PayService.pay(PAY_TYPE, payInfo, paid -> {
            if (paid) {
                onPaySuccess();
            } else {
                ToastT.warning(_mActivity, "支付未完成");
            }
        });
    }

    protected void onPaySuccess() {
        ToastT.success(_mActivity, "支付成功");
    }
}
