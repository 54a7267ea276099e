/*
 * Gives every fragment a shell view with a hidden title bar, and wraps the subclass's content view
 * in a tappable loading text until showSuccess. The fragment is registered with EventBus from
 * onCreate until onDestroy, and onEvent receives EventCenter posts on the main thread. It also
 * provides a reusable loading dialog, login and bound-phone gates that open the needed screen and
 * return false, and helpers that push fragments or open the browser. In order: onCreate registers,
 * onCreateView builds the views, onLazyInitView calls lazyLoad, and onDestroy closes the dialog
 * and unregisters.
 */
package com.quavizo.app.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mvvm.base.AbsViewModel;
import com.mvvm.base.BaseMvvmFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaBindPhoneFragment;
import com.quavizo.app.auditmedia.view.fragment.MediaLoginFragment;
import com.quavizo.app.config.AppConfig;
import com.quavizo.app.core.AppJumpAction;
import com.quavizo.app.core.data.model.jump.AppJumpInfoBean;
import com.quavizo.app.core.tool.ScreenUtil;
import com.quavizo.app.core.ui.dialog.CustomDialog;
import com.quavizo.app.core.ui.eventbus.EventCenter;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.game.GameDetailInfoFragment;
import com.quavizo.app.model.UserInfoModel;
import com.wbzkb.xunyou.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The app's fragment: a title bar (hidden until initActionBackBarAndTitle) above the layout of
 * getLayoutResId. The view getContentResId stays behind a "加载中…" state view until showSuccess;
 * tapping the state view calls onStateRefresh. lazyLoad runs the first time the fragment shows.
 */
public abstract class BaseFragment<VM extends AbsViewModel> extends BaseMvvmFragment<VM> {
    /**
     * Set in onCreateView; findViewById and the title-bar methods all look up through it, so they
     * only work after that.
     */
    private View mRootView;
    private View mContentView;
    /**
     * Created only when the layout contains getContentResId, in which case mContentView is
     * non-null too, which is what showSuccess relies on.
     */
    private TextView mStateView;
    /**
     * Built on the first loading call and reused afterwards.
     */
    private CustomDialog mLoadingDialog;

    public abstract int getLayoutResId();

    public abstract int getContentResId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses to register a class with no @Subscribe method, so the empty onEvent
        // below keeps this call valid for every subclass.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.base_fragment, container, false);
        ViewGroup frame = mRootView.findViewById(R.id.base_fl_content);
        // attachToRoot is true, so the subclass layout becomes a child of frame and the content
        // lookup below can find it by id.
        inflater.inflate(getLayoutResId(), frame, true);
        mContentView = frame.findViewById(getContentResId());
        // A layout without the content id gets no loading text and shows at once.
        if (mContentView != null) {
            // Beside the content inside a LinearLayout, so a title bar of the layout stays usable;
            // else over the whole frame.
            ViewGroup parent = mContentView.getParent() instanceof LinearLayout ? (ViewGroup) mContentView.getParent() : frame;
            mStateView = new TextView(inflater.getContext());
            mStateView.setText("加载中…");
            mStateView.setTextColor(0xFF999999);
            mStateView.setGravity(Gravity.CENTER);
            mStateView.setBackgroundColor(0xFFFFFFFF);
            mStateView.setOnClickListener(v -> onStateRefresh());
            // In a LinearLayout the text is inserted at the content's index, just before it in the
            // row order; in the frame it is appended last, so it draws above the earlier children.
            parent.addView(mStateView, parent == frame ? -1 : parent.indexOfChild(mContentView),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Invisible, not gone, so the content is measured (and laid out) before showSuccess.
            mContentView.setVisibility(View.INVISIBLE);
        }
        return mRootView;
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        // Searches the whole shell, title bar included, not only the subclass layout.
        return mRootView.findViewById(id);
    }

    public void showSuccess() {
        // Does nothing when there is no content view, and calling it again changes nothing.
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
            mStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty by default, so tapping the loading text does nothing unless a subclass overrides this.
     */
    protected void onStateRefresh() {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // lazyLoad is an empty hook here; subclasses put their first request in it.
        lazyLoad();
    }

    protected void lazyLoad() {
    }

    protected String getUmengPageName() {
        // The simple class name, for example "MediaTransactionFragment".
        return getClass().getSimpleName();
    }

    protected void initActionBackBarAndTitle(String title) {
        initActionBackBarAndTitle(title, true);
    }

    protected void initActionBackBarAndTitle(String title, boolean hasBack) {
        mRootView.findViewById(R.id.base_title_bar).setVisibility(View.VISIBLE);
        ((TextView) mRootView.findViewById(R.id.base_tv_title)).setText(title);
        ImageView ivBack = mRootView.findViewById(R.id.base_iv_back);
        ivBack.setVisibility(hasBack ? View.VISIBLE : View.GONE);
        // The listener is set even when the arrow is hidden; a tap pops this fragment.
        ivBack.setOnClickListener(v -> pop());
    }

    protected void setTitleBottomLine(int visibility) {
        mRootView.findViewById(R.id.base_title_line).setVisibility(visibility);
    }

    /**
     * true gives the status bar dark icons (for a light bar behind it), false light ones.
     */
    protected void setImmersiveStatusBar(boolean isDarkFont) {
        View decorView = _mActivity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Reads the current flags and changes only the light-status-bar bit, so other flags set on
        // the decor view are kept.
        decorView.setSystemUiVisibility(isDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void loading() {
        loading("加载中...");
    }

    public void loading(String msg) {
        // The same dialog is reused and only its text changes per call; a touch outside does not
        // close it, only loadingComplete does.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.base_dialog_loading, null),
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        ((TextView) mLoadingDialog.findViewById(R.id.base_tv_loading)).setText(msg);
        mLoadingDialog.show();
    }

    public void loadingComplete() {
        // Does nothing when no dialog was made or it is already hidden, so it can be called
        // freely, as onDestroy does.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * A logged-out user gets the login screen, and the caller stops.
     */
    public boolean checkLogin() {
        if (UserInfoModel.getInstance().isLogined()) {
            return true;
        }
        FragmentHolderActivity.startFragmentInActivity(_mActivity, MediaLoginFragment.newInstance());
        return false;
    }

    /**
     * Without a bound phone a tip offers to bind one, and the caller stops.
     */
    public boolean checkUserBindPhoneTips1() {
        if (UserInfoModel.getInstance().isBindMobile()) {
            return true;
        }
        // A new dialog is made on every call, as wide as the screen less 60 dp.
        CustomDialog dialog = new CustomDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.base_dialog_tips, null),
                ScreenUtil.getScreenWidth(_mActivity) - ScreenUtil.dp2px(_mActivity, 60), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        dialog.findViewById(R.id.base_tv_tips_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.base_tv_tips_confirm).setOnClickListener(v -> {
            // Closed before the bind screen is pushed so it does not remain over it.
            dialog.dismiss();
            startFragment(MediaBindPhoneFragment.newInstance());
        });
        dialog.show();
        return false;
    }

    public void goGameDetail(int gameid, int game_type) {
        startFragment(GameDetailInfoFragment.newInstance(gameid, game_type));
    }

    public void goUserAgreement() {
        BrowserActivity.newInstance(_mActivity, AppConfig.APP_REGISTRATION_PROTOCOL);
    }

    public void goPrivacyAgreement() {
        BrowserActivity.newInstance(_mActivity, AppConfig.APP_PRIVACY_PROTOCOL);
    }

    public void appJumpAction(AppJumpInfoBean appJumpInfoBean) {
        new AppJumpAction(_mActivity).jumpAction(appJumpInfoBean);
    }

    /**
     * Pushes the fragment onto this activity's stack, over the screen now shown.
     */
    public void startFragment(ISupportFragment fragment) {
        start(fragment);
    }

    /**
     * Empty here; subclasses override it to receive EventCenter posts on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter event) {
    }

    @Override
    public void onDestroy() {
        // Closes a showing loading dialog and stops bus delivery before the fragment is torn down.
        loadingComplete();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
