/*
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, AndroidX build), which
 * no registry here serves. The fragment stack lives in the activity's FragmentManager: the root is
 * loaded into a container, each start pushes a fragment onto the back stack over the ones it
 * hides in that container, and pop takes it off again (with nothing pushed, pop finishes the
 * activity).
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportActivity extends AppCompatActivity {
    private static final String KEY_CONTAINER_ID = "fragmentation_container_id";
    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mContainerId = containerId;
        getSupportFragmentManager().beginTransaction().add(containerId, (Fragment) toFragment).commit();
    }

    void start(SupportFragment from, ISupportFragment toFragment) {
        if (toFragment instanceof SupportFragment) {
            ((SupportFragment) toFragment).mOpener = from;
        }
        // Without a root loaded here, the stack is the container of the starter's top fragment.
        Fragment top = from;
        while (top.getParentFragment() != null) {
            top = top.getParentFragment();
        }
        int containerId = mContainerId != 0 ? mContainerId : top.getId();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getId() == containerId && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        // No transition animation is set here, whereas Fragmentation plays its default fragment
        // animator when a fragment is started.
        transaction.add(containerId, (Fragment) toFragment).addToBackStack(null).commit();
    }

    void pop() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
