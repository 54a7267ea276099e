/*
 * Base for Robolectric tests that need a running API server. Each test gets a new ApiServer whose
 * start address goes into the api.base system property. After the test the shared UserInfoModel is
 * logged out, the property is cleared and the server is stopped. Network answers are delivered on
 * the main looper, so the helpers run that looper by hand: answer gives a repository call a
 * listener that captures the result and waits through waitUntil, while open, top and started build
 * screens the way the app does and idle the looper so they are laid out.
 */
package com.quavizo.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.repository.LoginRepository;
import com.quavizo.app.core.inner.OnNetWorkListener;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.model.UserInfoModel;
import com.wbzkb.xunyou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apiserver.ApiServer;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Tests against the API server stand-in (stubs/server): the app is pointed at it through api.base,
 * and every test ends signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("api.base", server.start());
    }

    @After
    public void stopServer() throws Exception {
        // Logout comes first because UserInfoModel is a singleton, and a user signed in during one
        // test would otherwise still be signed in for the next.
        UserInfoModel.getInstance().logout();
        System.clearProperty("api.base");
        server.stop();
    }

    /** Runs the main looper, where answers are delivered, until the condition holds (at most 5 s). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of idling and sleeping 50 ms, about 5 s in all; the sleep gives
        // background network threads time to post their results before the next idle.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop so that a timeout fails with a
        // message; the last idle runs anything posted along with the answer that met it.
        assertTrue("timed out", condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper for a while, for answers that change nothing a test can wait on. */
    protected static void settle() throws InterruptedException {
        // Ten rounds of 30 ms, about 0.3 s, with no condition that ends them early.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** The answer a repository call hands its listener. */
    protected static <T extends BaseVo> T answer(Consumer<OnNetWorkListener<T>> call) throws InterruptedException {
        // Only onSuccess stores a value, so a failure leaves the reference null, the wait times
        // out and the test fails. A success whose data is null also looks like no answer.
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(new OnNetWorkListener<T>() {
            public void onBefore() {
            }

            public void onFailure(String message) {
            }

            public void onSuccess(T data) {
                result.set(data);
            }

            public void onAfter() {
            }
        });
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    /** Signs in through the app's login call. */
    protected static void login(String username, String password) throws InterruptedException {
        // The raw OnNetWorkListener cast lets the generic listener from answer be passed to login;
        // the test fails unless the answer's state is ok.
        assertTrue(answer(l -> new LoginRepository().login(username, password, (OnNetWorkListener) l)).isStateOK());
    }

    /** Opens the fragment the way the app opens a sub-screen: as the root of a FragmentHolderActivity. */
    protected static FragmentHolderActivity open(SupportFragment fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class);
        // The holder gets the fragment's class name and arguments, not the instance, so it creates
        // a new fragment; only what is in the arguments reaches the screen.
        intent.putExtra("fragment", fragment.getClass().getName());
        intent.putExtra("args", fragment.getArguments());
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The fragment now shown in a FragmentHolderActivity. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F top(Activity activity) {
        // Starts with the fragment the manager reports for the container, then takes the last one
        // in that container that is not hidden, because fragments pushed on top leave the ones
        // below attached but hidden.
        F fragment = (F) ((FragmentHolderActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        for (Fragment f : ((FragmentHolderActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_container && !f.isHidden()) {
                fragment = (F) f;
            }
        }
        return fragment;
    }

    /** The activity the given one started last, built and shown. */
    protected static Activity started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            // The started intent names its class only as text, so the class is loaded by name; an
            // unknown name fails the test with an AssertionError.
            Activity next = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
