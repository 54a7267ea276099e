/*
 * Shows a purchase screen for a card and pays for it. The card type, name, price and current
 * expiry arrive through the arguments built by newInstance, and initView copies them into fields.
 * The screen shows them beside the signed-in username and offers two payment rows that set the
 * inherited PAY_TYPE. On confirm, certification and adult status are checked before
 * buySuperVipMember asks the view model for a payment order and passes it to doPay. After a
 * successful payment the card info is fetched again, and the screen posts an event and closes only
 * once the reported expiry is later than the stored one.
 */
package com.quavizo.app.core.view.user.provincecard;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wbzkb.xunyou.R;
import com.quavizo.app.core.data.model.user.MoneyCardInfoVo;
import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.ui.eventbus.EventCenter;
import com.quavizo.app.core.view.AbsPayBuyFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaAuthenticationFragment;
import com.quavizo.app.core.vm.user.VipMemberViewModel;
import com.quavizo.app.model.UserInfoModel;

import org.greenrobot.eventbus.EventBus;

public class ProvinceCardBuyFragment extends AbsPayBuyFragment<VipMemberViewModel> {

    private TextView mTvUsername;
    private TextView mTvCard;
    private TextView mTvAmount;
    private RelativeLayout mRlpayAlipay;
    private ImageView mIvPayAlipay;
    private RelativeLayout mRlpayWechat;
    private ImageView mIvPayWechat;
    private TextView mTvConfirm;

    private int cardType;
    private String cardName;
    private int amount;
    private long cardExpiry;


    /**
     * Every value goes into the Bundle so that it can be restored from the arguments when the
     * fragment is recreated; the keys must match those read in initView.
     */
    public static ProvinceCardBuyFragment newInstance(int cardType,String cardName,int amount,long cardExpiry){
        ProvinceCardBuyFragment fragment = new ProvinceCardBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cardType",cardType);
        bundle.putString("cardName",cardName);
        bundle.putInt("amount",amount);
        bundle.putLong("cardExpiry",cardExpiry);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_province_card_buy;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults (0 and null), so the order label would
        // show a null card name.
        if (getArguments() != null){
            cardType = getArguments().getInt("cardType");
            cardName = getArguments().getString("cardName");
            amount = getArguments().getInt("amount");
            cardExpiry = getArguments().getLong("cardExpiry");
        }
        // The arguments are copied before the base setup runs, so they are already set when it
        // does.
        super.initView(savedInstanceState);
        initActionBackBarAndTitle("购买省钱卡");
        showSuccess();
        bindView();
    }

    private void bindView() {
        mTvUsername = findViewById(R.id.tv_username);
        mTvCard = findViewById(R.id.tv_card);
        mTvAmount = findViewById(R.id.tv_amount);
        mRlpayAlipay = findViewById(R.id.rl_pay_alipay);
        mIvPayAlipay = findViewById(R.id.iv_pay_alipay);
        mRlpayWechat = findViewById(R.id.rl_pay_wechat);
        mIvPayWechat = findViewById(R.id.iv_pay_wechat);
        mTvConfirm = findViewById(com.quavizo.app.core.R.id.tv_confirm);

        UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
        if (null != userInfo){
            mTvUsername.setText("用户名："+userInfo.getUsername());
        }
        mTvCard.setText("订单："+cardName);
        // The int is concatenated into a String because TextView.setText(int) would treat the
        // price as a string resource id.
        mTvAmount.setText(""+amount);
        // PAY_TYPE is shared with buySuperVipMember: 1 when this row is tapped and 2 for the other
        // row. Each listener also swaps both check icons, so only one option looks selected.
        mRlpayAlipay.setOnClickListener((v)->{
            PAY_TYPE = 1;
            mIvPayAlipay.setImageResource(R.mipmap.ic_buy_selected);
            mIvPayWechat.setImageResource(R.mipmap.ic_buy_unselect);
        });

        mRlpayWechat.setOnClickListener((v)->{
            PAY_TYPE = 2;
            mIvPayAlipay.setImageResource(R.mipmap.ic_buy_unselect);
            mIvPayWechat.setImageResource(R.mipmap.ic_buy_selected);
        });
        // Users without real-name certification are sent to certify first; only adults may buy
        mTvConfirm.setOnClickListener((v) -> {
            // User info is read again at click time, so a certification finished after the screen
            // opened is seen. If it is null, the tap does nothing.
            UserInfoVo.DataBean userInfo1 = UserInfoModel.getInstance().getUserInfo();
            if (userInfo1 != null) {
                if (TextUtils.isEmpty(userInfo1.getId_card()) || TextUtils.isEmpty(userInfo1.getReal_name())) {
                    startFragment(new MediaAuthenticationFragment());
                } else {
                    // Only the exact string "yes" counts as adult, so a null or any other value
                    // shows the error toast.
                    if ("yes".equals(userInfo1.getAdult())) {
                        buySuperVipMember();
                    } else {
                        ToastT.error("满18岁用户才能购买！");
                    }
                }
            }
        });
        // The first payment option is selected by default, so PAY_TYPE and the icons already match
        // before the user picks one.
        mRlpayAlipay.performClick();

    }

    /**
     * If the view model is null, nothing is requested and no loading indicator appears.
     */
    private void buySuperVipMember(){
        if (mViewModel != null) {
            mViewModel.buySuperVipMember(cardType,PAY_TYPE, new OnBaseCallback<PayInfoVo>() {
                @Override
                public void onBefore() {
                    // onBefore and onAfter pair the loading indicator around the request.
                    super.onBefore();
                    loading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    loadingComplete();
                }

                @Override
                public void onSuccess(PayInfoVo data) {
                    if (data != null) {
                        // An OK response with null data is ignored silently; a response that is
                        // not OK shows the server message.
                        if (data.isStateOK()){
                            if (data.getData() != null){
                                doPay(data.getData());
                            }
                        }else {
                            ToastT.error(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onPaySuccess() {
        // Overrides the payment-success hook to confirm the purchase with the server before
        // leaving the screen.
        super.onPaySuccess();
        getMoneyCardInfo();
    }

    private void getMoneyCardInfo(){
        if (mViewModel != null){
            mViewModel.getMoneyCardInfo(new OnBaseCallback<MoneyCardInfoVo>() {
                @Override
                public void onSuccess(MoneyCardInfoVo data) {
                    if (data != null){
                        if (data.isStateOK()){
                            if (data.getData() != null){
                                // A later expiry time means the purchase has taken effect
                                if (data.getData().getUser_card_expiry_time() > cardExpiry){
                                    EventBus.getDefault().post(new EventCenter<>(20081));
                                    pop();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected String getUmengPageName() {
        return "购买省钱卡";
    }

    @Override
    protected int getPayAction() {
        return 3;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
