/*
 * Shows three child list screens (playing, favourites, reservations) behind three tab labels,
 * swapping them inside one container by hiding and showing rather than replacing. initView reads
 * the start index from the "tab" argument. bindView then creates the three children, gives each
 * label a click handler that calls changeFragment and then changeStatus, and fires one click to
 * open the start tab. mContent holds the child on screen, so changeFragment can hide it and ignore
 * a tap on the tab that is already open. changeStatus restyles all three labels and the tip line
 * for the chosen index.
 */
package com.quavizo.app.core.view.user.welfare;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mvvm.base.BaseMvvmFragment;
import com.wbzkb.xunyou.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.config.Constants;
import com.quavizo.app.core.vm.user.welfare.MyCouponsListViewModel;

public class GameWelfareTabFragment extends BaseFragment<MyCouponsListViewModel> {
    private TextView mTvSubscribe;
    /**
     * The three children are built fresh on every bindView call and are added to the container
     * only the first time their tab is opened.
     */
    BaseMvvmFragment myUserReserveFragment;
    private TextView mTvCollection;
    BaseMvvmFragment mCollectionFragment;
    private TextView mTvPlay;
    BaseMvvmFragment mPlayFragment;
    /**
     * Null until the first tab click in bindView; after that it always points at the visible
     * child.
     */
    private BaseMvvmFragment mContent;
    /**
     * Start tab index: 0 play, 1 favourites, 2 reservations; any other value falls back to play.
     */
    private int tab;
    private TextView mTvTips;


    /**
     * The index goes into the arguments bundle, so a recreated fragment reads the same start tab.
     */
    public static GameWelfareTabFragment newInstance(int tab) {
        GameWelfareTabFragment fragment = new GameWelfareTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_welfare_tab;
    }

    @Override
    public Object getStateEventKey() {
        return Constants.EVENT_KEY_GAME_LIST;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before bindView runs, because bindView uses tab to pick which label to click.
            tab = getArguments().getInt("tab");
        }
        super.initView(savedInstanceState);
        // Nothing loads at this level, so the screen is marked loaded at once and only the
        // children fetch data.
        showSuccess();
        initActionBackBarAndTitle("我的游戏");
        bindView();
    }

    private void bindView() {
        mTvSubscribe = findViewById(R.id.tv_subscribe);
        mTvCollection = findViewById(R.id.tv_collection);
        mTvPlay = findViewById(R.id.tv_play);
        mTvTips = findViewById(R.id.tv_tips);
        // A recreated screen gets its old children back; they go, and the start tab's is added anew.
        FragmentTransaction restored = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            restored.remove(fragment);
        }
        // This transaction is committed before the one from the start-tab click, so old children
        // are removed before the new one is added.
        restored.commitAllowingStateLoss();
        myUserReserveFragment = new MyUserReserveFragment();
        mCollectionFragment = new MyFavouriteGameListFragment();
        mPlayFragment = new MyPlayGameFragment();
        // The index given to changeStatus matches the tab numbering, so play is 0, favourites 1
        // and reservations 2.
        mTvPlay.setOnClickListener(v -> {
            changeFragment(mPlayFragment);
            changeStatus(0);
        });
        mTvCollection.setOnClickListener(v -> {
            changeFragment(mCollectionFragment);
            changeStatus(1);
        });
        mTvSubscribe.setOnClickListener(v -> {
            changeFragment(myUserReserveFragment);
            changeStatus(2);
        });
        // performClick runs the listener at once, so mContent and the label styling are set before
        // initView returns; for example tab 7 reaches the else branch and opens play.
        if (tab == 0) {
            mTvPlay.performClick();
        } else if (tab == 1) {
            mTvCollection.performClick();
        } else if (tab == 2) {
            mTvSubscribe.performClick();
        } else {
            mTvPlay.performClick();
        }
    }

    /**
     * 改变TAB  UI状态
     *
     * @param index
     */
    private void changeStatus(int index) {
        // Each case sets all three labels, so no highlight lingers from an earlier tab: the chosen
        // one gets blue text, a blue-outlined background and bold type, the others grey text and
        // normal type. The tip line is shown with its own text for indices 0 and 1 and hidden for
        // 2. The default case changes nothing.
        switch (index) {
            case 0:
                mTvSubscribe.setTextColor(Color.parseColor("#666666"));
                mTvSubscribe.setBackgroundResource(R.drawable.ts_shape_666666_big_radius_with_line);
                mTvSubscribe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvCollection.setTextColor(Color.parseColor("#666666"));
                mTvCollection.setBackgroundResource(R.drawable.ts_shape_666666_big_radius_with_line);
                mTvCollection.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvPlay.setTextColor(Color.parseColor("#4E76FF"));
                mTvPlay.setBackgroundResource(R.drawable.shape_big_radius_white_line_4e76ff);
                mTvPlay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText("— 近期30日内登陆过的游戏 —");
                mTvTips.setTextColor(Color.parseColor("#ADADAD"));
                // A fully transparent colour clears the rounded grey background that case 1 sets,
                // so returning to play from favourites shows plain text.
                mTvTips.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 1:
                mTvSubscribe.setTextColor(Color.parseColor("#666666"));
                mTvSubscribe.setBackgroundResource(R.drawable.ts_shape_666666_big_radius_with_line);
                mTvSubscribe.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvCollection.setTextColor(Color.parseColor("#4E76FF"));
                mTvCollection.setBackgroundResource(R.drawable.shape_big_radius_white_line_4e76ff);
                mTvCollection.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvPlay.setTextColor(Color.parseColor("#666666"));
                mTvPlay.setBackgroundResource(R.drawable.ts_shape_666666_big_radius_with_line);
                mTvPlay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText("长按可取消收藏");
                mTvTips.setTextColor(Color.parseColor("#232323"));
                mTvTips.setBackgroundResource(R.drawable.shape_f6f6f6_radius);
                break;
            case 2:
                mTvSubscribe.setTextColor(Color.parseColor("#4E76FF"));
                mTvSubscribe.setBackgroundResource(R.drawable.shape_big_radius_white_line_4e76ff);
                mTvSubscribe.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTvCollection.setTextColor(Color.parseColor("#666666"));
                mTvCollection.setBackgroundResource(R.drawable.ts_shape_666666_big_radius_with_line);
                mTvCollection.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvPlay.setTextColor(Color.parseColor("#666666"));
                mTvPlay.setBackgroundResource(R.drawable.ts_shape_666666_big_radius_with_line);
                mTvPlay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTvTips.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * 切换展示的Fragment
     *
     * @param baseFragment
     */
    private void changeFragment(BaseMvvmFragment baseFragment) {
        // A tap on the open tab starts no transaction.
        if (mContent == baseFragment) {
            return;
        }
        // Children go into this fragment's child manager, so they leave with it.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The first time a child is shown it is added to ll_perch. Later it is only unhidden, so
        // its list and scroll position stay from before. Hidden children stay attached the whole
        // time.
        if (!baseFragment.isAdded()) {
            if (mContent != null) {
                transaction.hide(mContent);
            }
            transaction.add(R.id.ll_perch, baseFragment).commitAllowingStateLoss();
        } else {
            if (mContent != null) {
                transaction.hide(mContent);
            }
            transaction.show(baseFragment).commitAllowingStateLoss();
        }
        // Set after the commit is queued, so the next call hides this child and compares against
        // it.
        mContent = baseFragment;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    protected String getUmengPageName() {
        return "我的游戏";
    }
}
