/*
 * Tracks the resumed FragmentActivity through lifecycle callbacks and checks each requested
 * permission against it, answering at once if all are granted. Otherwise it commits a headless
 * PermissionFragment to that activity and sends the request through it. The fragment sorts the
 * answers into denied and permanently denied, removes itself and calls the listener. Only one
 * activity reference is held, set on resume and cleared on pause.
 */
package com.quavizo.app.utils;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the activity in front for the permissions not yet granted and reports the answer.
 * init(Application) must run once at start so the activity in front is known.
 */
public class PermissionHelper {
    /**
     * Null before init, and between a pause and the next resume of a FragmentActivity.
     */
    private static FragmentActivity sResumedActivity;

    public interface OnPermissionListener {
        void onGranted();

        /**
         * alwaysDeniedList holds the denied permissions the system will no longer ask for.
         */
        void onDenied(List<String> deniedList, List<String> alwaysDeniedList);
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only a FragmentActivity is kept, because the request needs its support fragment
                // manager.
                if (activity instanceof FragmentActivity) {
                    sResumedActivity = (FragmentActivity) activity;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Cleared only when the paused activity is the one stored, so a pause arriving
                // after another activity's resume does not wipe the newer reference.
                if (sResumedActivity == activity) {
                    sResumedActivity = null;
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Must be called while a FragmentActivity is resumed, because the stored activity is used
     * without a null check. With no permissions given, it reports onGranted at once.
     */
    public static void checkPermissions(OnPermissionListener listener, String... permissions) {
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(sResumedActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            listener.onGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        // commitNow attaches the fragment before the next line runs, because a fragment that is
        // not yet attached cannot request permissions.
        sResumedActivity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(notGranted.toArray(new String[0]), 1);
    }

    /**
     * Receives the answer to the request, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        OnPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> deniedList = new ArrayList<>();
            List<String> alwaysDeniedList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permissions[i]);
                    // After a denial, a false rationale answer means the system will not show the
                    // dialog again for that permission.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        alwaysDeniedList.add(permissions[i]);
                    }
                }
            }
            // The fragment is removed before the listener runs. State loss is allowed because the
            // result may arrive after the activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            if (deniedList.isEmpty()) {
                listener.onGranted();
            } else {
                listener.onDenied(deniedList, alwaysDeniedList);
            }
        }
    }
}
