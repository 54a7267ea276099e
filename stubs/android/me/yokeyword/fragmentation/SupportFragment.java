/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, AndroidX build), which
 * no registry here serves. It works with SupportActivity's stack: start, pop, a result handed to
 * the fragment that started this one when this one is popped, and onLazyInitView the first time
 * the fragment is shown. _mActivity is public here (the library's is protected) because the
 * project reads it from outside the fragment classes.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {
    public FragmentActivity _mActivity;
    SupportFragment mOpener;
    private Bundle mSavedInstanceState;
    private boolean mLazyInited;
    private boolean mResultSet;
    private int mResultCode;
    private Bundle mResultData;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            lazyInit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            lazyInit();
        }
    }

    private void lazyInit() {
        if (!mLazyInited) {
            mLazyInited = true;
            onLazyInitView(mSavedInstanceState);
        }
    }

    /**
     * Called once, the first time this fragment is resumed while shown.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void start(ISupportFragment toFragment) {
        ((SupportActivity) _mActivity).start(this, toFragment);
    }

    public void pop() {
        ((SupportActivity) _mActivity).pop();
    }

    /**
     * The result reaches onFragmentResult of the fragment that started this one once this one is
     * popped.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultSet = true;
        mResultCode = resultCode;
        mResultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mResultSet && mOpener != null && isRemoving()) {
            // requestCode is always 0, and any start makes the starter the receiver; Fragmentation
            // delivers the result only to a fragment that used startForResult, with its request
            // code.
            mOpener.onFragmentResult(0, mResultCode, mResultData);
        }
    }
}
