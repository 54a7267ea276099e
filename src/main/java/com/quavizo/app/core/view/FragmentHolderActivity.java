/*
 * Lets any SupportFragment open in a new activity. startFragmentInActivity records the fragment's
 * class name and arguments in the intent, and onCreate rebuilds the fragment from them and loads
 * it into fl_container.
 */
package com.quavizo.app.core.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wbzkb.xunyou.R;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Hosts one fragment, named with its arguments in the intent, as the root of its own stack.
 */
public class FragmentHolderActivity extends SupportActivity {

    public static void startFragmentInActivity(Activity activity, SupportFragment fragment) {
        Intent intent = new Intent(activity, FragmentHolderActivity.class);
        // Only the class name and arguments travel. The fragment is rebuilt by the
        // FragmentFactory, which by default needs a public no-argument constructor, and any field
        // set outside the arguments is lost.
        intent.putExtra("fragment", fragment.getClass().getName());
        intent.putExtra("args", fragment.getArguments());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            SupportFragment fragment = (SupportFragment) getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra("fragment"));
            fragment.setArguments(getIntent().getBundleExtra("args"));
            loadRootFragment(R.id.fl_container, fragment);
        }
    }
}
