/*
 * Builds a customer-service screen from one view-model request. initView binds the views and click
 * handlers, then starts the request. The success callback stores the response body in kefuInfoBean
 * and uses it to show or hide each contact row, the work-time lines, the email row and the two
 * lists. The contact, email and "more" click handlers read kefuInfoBean, so they do nothing until
 * a response has been stored. Depending on the response, a row copies a value to the clipboard,
 * opens a URL externally or in BrowserActivity, fires a chat URI intent, or shows an image dialog.
 */
package com.quavizo.app.core.view.kefu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wbzkb.xunyou.R;
import com.quavizo.app.auditmedia.view.fragment.MediaFeedBackFragment;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.BaseRecyclerAdapter;
import com.quavizo.app.config.AppConfig;
import com.quavizo.app.core.data.model.kefu.KefuInfoDataVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.tool.ToastT;
import com.quavizo.app.core.tool.utilcode.ScreenUtils;
import com.quavizo.app.core.tool.utilcode.SizeUtils;
import com.quavizo.app.core.ui.dialog.CustomDialog;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.kefu.holder.KefuQuestionItemHolder;
import com.quavizo.app.core.view.kefu.holder.KefuTypeItemHolder;
import com.quavizo.app.core.vm.kefu.KefuViewModel;
import com.quavizo.app.newproject.BuildConfig;
import com.quavizo.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The KefuViewModel type argument sets the type of mViewModel, which getKefuInfoData uses to fetch
 * the data.
 */
public class NewKefuCenterFragment extends BaseFragment<KefuViewModel> {


    /**
     * Stores the int in the fragment arguments under "auto_show_kefu_dialog", so it can later be
     * read back through getArguments().
     */
    public static NewKefuCenterFragment newInstance(int autoShowKefu) {
        NewKefuCenterFragment fragment = new NewKefuCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("auto_show_kefu_dialog", autoShowKefu);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // bindViews must run before getNetWorkData, because the response callback writes into the
        // view fields and adapters that bindViews assigns.
        bindViews();
        getNetWorkData();
    }


    /**
     * These two lines show entries 0 and 1 of online_time, in that order.
     */
    private TextView mTvWorkTimeMorning;
    private TextView mTvWorkTimeNight;
    /**
     * Each contact row below starts with layout visibility and is switched to VISIBLE or GONE in
     * onSuccess.
     */
    private ConstraintLayout mClVip;
    private ConstraintLayout mClQQ;
    private TextView mTvQQ;
    private ConstraintLayout mClWechat;
    private TextView mTvWechat;
    private ConstraintLayout mClWechat1;
    private TextView mTvWechat1;
    private TextView mTvWechatContent1;

    private RecyclerView mRecyclerView;
    /**
     * mAdapter backs a two-column grid of type items and holds either the first four types or the
     * whole list.
     */
    private BaseRecyclerAdapter mAdapter;

    /**
     * Made visible only when the response has more than four types.
     */
    private TextView mTvMore;

    private RecyclerView mRecyclerViewIssue;
    /**
     * mIssueAdapter backs a vertical list of question items.
     */
    private BaseRecyclerAdapter mIssueAdapter;


    /**
     * The email row is shown only when ts_email is non-empty; mTvEmailCopy copies that address.
     */
    private LinearLayout mLlEmail;
    private TextView mTvEmail;
    private TextView mTvEmailCopy;

    private void bindViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> pop());
        findViewById(R.id.tv_feedback).setOnClickListener(v -> startFragment(MediaFeedBackFragment.newInstance(false)));

        mTvWorkTimeMorning = findViewById(R.id.tv_work_time_morning);
        mTvWorkTimeNight = findViewById(R.id.tv_work_time_night);

        mClVip = findViewById(R.id.cl_vip);

        mClQQ = findViewById(R.id.cl_qq);
        mTvQQ = findViewById(R.id.tv_qq_title);

        mClWechat = findViewById(R.id.cl_wechat);
        mTvWechat = findViewById(R.id.tv_wechat_title);

        mClWechat1 = findViewById(R.id.cl_wechat_1);
        mTvWechat1 = findViewById(R.id.tv_wechat_title_1);

        mTvWechatContent1 = findViewById(R.id.tv_wechat_content_1);


        mRecyclerView = findViewById(R.id.recycler_view);
        mTvMore = findViewById(R.id.tv_more);

        mRecyclerViewIssue = findViewById(R.id.recycler_view_issue);

        mLlEmail = findViewById(R.id.ll_email);
        mTvEmail = findViewById(R.id.tv_email);
        mTvEmailCopy = findViewById(R.id.tv_email_copy);

        // With two spans, the four-item preview fills two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2));
        mAdapter = new BaseRecyclerAdapter.Builder<>()
                .bind(KefuInfoDataVo.DataBean.TypeListBean.class, new KefuTypeItemHolder(_mActivity))
                .build()
                .setTag(R.id.tag_fragment, _mActivity)
                .setTag(R.id.tag_fragment, this);
        mRecyclerView.setAdapter(mAdapter);
        // A tapped type opens KefuIssueFragment with that type's id and name.
        mAdapter.setOnItemClickListener((view, pos, data) -> {
            if (data instanceof KefuInfoDataVo.DataBean.TypeListBean) {
                KefuInfoDataVo.DataBean.TypeListBean typeListBean = (KefuInfoDataVo.DataBean.TypeListBean) data;
                startFragment(KefuIssueFragment.newInstance(typeListBean.getId(), typeListBean.getName()));
            }
        });

        mRecyclerViewIssue.setLayoutManager(new LinearLayoutManager(_mActivity));
        mIssueAdapter = new BaseRecyclerAdapter.Builder<>()
                .bind(KefuInfoDataVo.DataBean.QuestionistBean.class, new KefuQuestionItemHolder(_mActivity))
                .build()
                .setTag(R.id.tag_fragment, _mActivity)
                .setTag(R.id.tag_fragment, this);
        mRecyclerViewIssue.setAdapter(mIssueAdapter);
        // The question's answer string is handed to BrowserActivity in the same argument slot that
        // toBrowser uses for a URL.
        mIssueAdapter.setOnItemClickListener((view, position, data) -> {
            if (data instanceof KefuInfoDataVo.DataBean.QuestionistBean) {
                BrowserActivity.newInstance(_mActivity, ((KefuInfoDataVo.DataBean.QuestionistBean) data).getAnswer(), false);
            }
        });

        // Acts only when vip_img is non-empty, the same condition that made the row visible in
        // onSuccess.
        mClVip.setOnClickListener(v -> {
            if (kefuInfoBean != null && kefuInfoBean.getJy_kf() != null && !TextUtils.isEmpty(kefuInfoBean.getJy_kf().getVip_img())) {
                //显示VIP弹窗
                showDialog(kefuInfoBean.getJy_kf().getVip_img());
            }
        });

        // If is_yinxiao is 1, the tap goes to toBrowser with yinxiao_jump_type. Otherwise, guild
        // channels open a chat via session, and all other channels copy qq_num. The success toast
        // appears only when copyString returns true.
        mClQQ.setOnClickListener(v -> {
            if (kefuInfoBean != null && kefuInfoBean.getJy_kf() != null) {
                int is_yinxiao = kefuInfoBean.getJy_kf().getIs_yinxiao();
                if (is_yinxiao == 1) {
                    toBrowser(kefuInfoBean.getJy_kf().getYinxiao_jump_type(), kefuInfoBean.getJy_kf().getYinxiao_url());
                } else {
                    if (AppConfig.isGonghuiChannel()) {
                        //在线客服
                       session(kefuInfoBean.getJy_kf().getQq_num());
                    } else {
                        if (CommonUtils.copyString(_mActivity, kefuInfoBean.getJy_kf().getQq_num())) {
                            ToastT.success(_mActivity, "已复制客服QQ，请添加客服联系");
                        }
                    }
                }
            }
        });

        // This row is visible only when is_yinxiao is 1 and wechat_url is set, and it opens that
        // URL through toBrowser type 0.
        mClWechat.setOnClickListener(v -> {
            if (kefuInfoBean != null && kefuInfoBean.getJy_kf() != null && !TextUtils.isEmpty(kefuInfoBean.getJy_kf().getWechat_url())) {
                toBrowser(kefuInfoBean.getJy_kf().getWechat_url());
            }
        });

        // This row is visible only when is_yinxiao is not 1. It copies wechat_id and shows a toast
        // only if the copy succeeded.
        mClWechat1.setOnClickListener(v -> {
            if (kefuInfoBean != null && kefuInfoBean.getJy_kf() != null && !TextUtils.isEmpty(kefuInfoBean.getJy_kf().getWechat_id())) {
                if (CommonUtils.copyString(_mActivity, kefuInfoBean.getJy_kf().getWechat_id())) {
                    ToastT.success(_mActivity, "已复制客服微信，请添加客服联系");
                }
            }
        });

        //投诉邮箱, 复制

        mTvEmailCopy.setOnClickListener(v -> {
            // Copies the raw ts_email, not the labelled text shown in mTvEmail.
            if (kefuInfoBean != null && !TextUtils.isEmpty(kefuInfoBean.getTs_email())) {
                if (CommonUtils.copyString(_mActivity, kefuInfoBean.getTs_email())) {
                    ToastT.success(_mActivity, "邮箱已复制");
                }
            }
        });

        // Replaces the four-item preview with the full type list. In builds where
        // BuildConfig.IS_REPORT is true, entries with id 10 are dropped first. Example: six types,
        // one of them id 10, gives five tiles.
        mTvMore.setOnClickListener(v -> {
            if (kefuInfoBean != null && kefuInfoBean.getTypeList() != null && kefuInfoBean.getTypeList().size() > 0) {
                List<KefuInfoDataVo.DataBean.TypeListBean> tempList = kefuInfoBean.getTypeList();
                if (BuildConfig.IS_REPORT) {
                    // Removal goes through Iterator.remove because removing from a list during a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator<KefuInfoDataVo.DataBean.TypeListBean> iterator = tempList.iterator();
                    while (iterator.hasNext()) {
                        KefuInfoDataVo.DataBean.TypeListBean bean = iterator.next();
                        if (bean.getId() == 10) {
                            iterator.remove();
                        }
                    }
                }
                mAdapter.setDatas(tempList);
                mAdapter.notifyDataSetChanged();

                // Hiding the button after expanding means the list is expanded only once.
                mTvMore.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Appends qq to a fixed chat URI and fires ACTION_VIEW. If no installed app handles the URI,
     * startActivity throws, and the catch shows a warning toast instead of crashing.
     */
    private void session(String qq) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastT.warning(_mActivity, "未安装手Q或安装的版本不支持");
        }
    }

    /**
     * Builds a URI by appending key to a fixed prefix. If no app can handle it, the failed
     * startActivity is caught and a warning toast is shown.
     */
    private void joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastT.warning(_mActivity, "未安装手Q或安装的版本不支持");
        }
    }

    /**
     * The one-argument form always opens the URL externally (type 0).
     */
    private void toBrowser(String url) {
        toBrowser(0, url);
    }

    /**
     * Type 0 sends an implicit ACTION_VIEW intent from the fragment, type 1 opens the in-app
     * BrowserActivity, and any other value does nothing. Example: yinxiao_jump_type 2 makes the QQ
     * row tap silently ignored.
     */
    private void toBrowser(int type, String url) {
        if (type == 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } else if (type == 1) {
            BrowserActivity.newInstance(_mActivity, url, false);
        }
    }

    /**
     * Null until the first successful response with a non-null body. Each later successful
     * response replaces it, and the click handlers read whatever it holds at tap time.
     */
    KefuInfoDataVo.DataBean kefuInfoBean;

    /**
     * 显示弹窗
     */
    private void showDialog(String imgUrl) {
        // The dialog width is the screen width minus 40dp. Example: a 1080px screen at density 3
        // gives 1080 − 120 = 960px.
        CustomDialog dialog = new CustomDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_kefu_vip_new, null),
                ScreenUtils.getScreenWidth(_mActivity) - SizeUtils.dp2px(_mActivity, 40), ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        ImageView imageView = dialog.findViewById(R.id.iv_icon);
        // Glide loads the image asynchronously, so the dialog can appear before the bitmap fills
        // iv_icon.
        Glide.with(_mActivity).asBitmap().load(imgUrl).into(imageView);
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_action).setOnClickListener(v -> {
            // getLaunchIntentForPackage returns null when that package is not installed or has no
            // launcher activity, and that case shows an error toast. The dialog is dismissed in
            // both branches.
            Intent intent = _mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent != null) {
                startActivity(intent);
            } else {
                ToastT.error("微信未安装,请安装后再试！");
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Public entry point for (re)loading. Each call sends a new request, and a successful response
     * overwrites kefuInfoBean and refreshes the views.
     */
    public void getNetWorkData() {
        //获取客服信息
        getKefuInfoData();
    }

    @Override
    public int getContentResId() {
        // Returns the id of the content container inside the layout that getLayoutResId returns.
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_kefu_center_new;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected String getUmengPageName() {
        return "客服中心";
    }

    private void getKefuInfoData() {
        // If mViewModel is null, no request is sent and showSuccess is never reached.
        if (mViewModel != null) {
            mViewModel.getKefuInfo(new OnBaseCallback<KefuInfoDataVo>() {


                @Override
                public void onAfter() {
                    super.onAfter();
                    // showSuccess runs from onAfter rather than from onSuccess, so it does not
                    // depend on the validity checks below.
                    showSuccess();
                }

                @Override
                public void onSuccess(KefuInfoDataVo data) {
                    // A null result, a non-OK state or a null body leaves every view and
                    // kefuInfoBean unchanged.
                    if (data != null && data.isStateOK()) {
                        if (data.getData() != null) {
                            kefuInfoBean = data.getData();
                            // All view updates are nested under a non-null jy_kf. When jy_kf is
                            // null, kefuInfoBean is still stored, but the rows, work times, email
                            // and both lists are left as they were.
                            if (kefuInfoBean.getJy_kf() != null) {

                                String vipImg = kefuInfoBean.getJy_kf().getVip_img();
                                if (!TextUtils.isEmpty(vipImg)) {
                                    mClVip.setVisibility(View.VISIBLE);
                                } else {
                                    mClVip.setVisibility(View.GONE);
                                }

                                String qqNum = kefuInfoBean.getJy_kf().getQq_num();
                                if (!TextUtils.isEmpty(qqNum)) {
                                    mClQQ.setVisibility(View.VISIBLE);
                                    mTvQQ.setText("QQ客服：" + qqNum);
                                } else {
                                    mClQQ.setVisibility(View.GONE);
                                }

                                int is_yinxiao = kefuInfoBean.getJy_kf().getIs_yinxiao();
                                String wechat_id = kefuInfoBean.getJy_kf().getWechat_id();
                                String wechat_url = kefuInfoBean.getJy_kf().getWechat_url();
                                // At most one of the two wechat rows is visible. Example:
                                // is_yinxiao 0 with both wechat_id "abc" and a URL set shows only
                                // mClWechat1, with "abc" in its text.
                                if (is_yinxiao == 1) {
                                    if (!TextUtils.isEmpty(wechat_url)) {
                                        mClWechat.setVisibility(View.VISIBLE);
                                    } else {
                                        mClWechat.setVisibility(View.GONE);
                                    }
                                    mClWechat1.setVisibility(View.GONE);
                                } else {
                                    if (!TextUtils.isEmpty(wechat_id)) {
                                        mClWechat1.setVisibility(View.VISIBLE);
                                        mTvWechatContent1.setText("微信搜索“" + wechat_id + "”加好友");
                                    } else {
                                        mClWechat1.setVisibility(View.GONE);
                                    }
                                    mClWechat.setVisibility(View.GONE);
                                }

                                List<String> time = kefuInfoBean.getOnline_time();
                                // Two or more entries show the first two and ignore the rest.
                                // Exactly one entry shows only the morning line, and a null or
                                // empty list hides both. Example: ["a","b","c"] shows "a" and "b".
                                if (time != null && time.size() > 0) {
                                    if (time.size() >= 2) {
                                        mTvWorkTimeMorning.setVisibility(View.VISIBLE);
                                        mTvWorkTimeNight.setVisibility(View.VISIBLE);
                                        mTvWorkTimeMorning.setText(time.get(0));
                                        mTvWorkTimeNight.setText(time.get(1));
                                    } else if (time.size() == 1) {
                                        mTvWorkTimeMorning.setVisibility(View.VISIBLE);
                                        mTvWorkTimeNight.setVisibility(View.GONE);
                                        mTvWorkTimeMorning.setText(time.get(0));
                                    } else {
                                        mTvWorkTimeMorning.setVisibility(View.GONE);
                                        mTvWorkTimeNight.setVisibility(View.GONE);
                                    }


                                } else {
                                    mTvWorkTimeMorning.setVisibility(View.GONE);
                                    mTvWorkTimeNight.setVisibility(View.GONE);
                                }
                                //邮箱
                                String email = kefuInfoBean.getTs_email();
                                if (!TextUtils.isEmpty(email)) {
                                    mLlEmail.setVisibility(View.VISIBLE);
                                    mTvEmail.setText("投诉邮箱：" + email);
                                } else {
                                    mLlEmail.setVisibility(View.GONE);
                                }

                                if (kefuInfoBean.getTypeList() != null && kefuInfoBean.getTypeList().size() > 0) {
                                    // More than four types: the first four are copied into a new
                                    // list and the "more" button is shown. Example: 7 types give 4
                                    // tiles plus "more". Exactly 4 types are shown in full with
                                    // "more" hidden. A null or empty list leaves the grid
                                    // untouched.
                                    if (kefuInfoBean.getTypeList().size() > 4) {
                                        List<KefuInfoDataVo.DataBean.TypeListBean> otherList = new ArrayList<>();
                                        for (int i = 0; i < 4; i++) {
                                            otherList.add(kefuInfoBean.getTypeList().get(i));
                                        }
                                        mAdapter.setDatas(otherList);
                                        mAdapter.notifyDataSetChanged();
                                        mTvMore.setVisibility(View.VISIBLE);
                                    } else {
                                        mAdapter.setDatas(kefuInfoBean.getTypeList());
                                        mAdapter.notifyDataSetChanged();
                                        mTvMore.setVisibility(View.GONE);
                                    }
                                }


                                // The question list is replaced only when it is non-empty, so an
                                // empty response keeps whatever the adapter already held.
                                if (kefuInfoBean.getQuestion_list() != null && kefuInfoBean.getQuestion_list().size() > 0) {
                                    mIssueAdapter.setDatas(kefuInfoBean.getQuestion_list());
                                    mIssueAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    }

                }
            });
        }
    }


}
