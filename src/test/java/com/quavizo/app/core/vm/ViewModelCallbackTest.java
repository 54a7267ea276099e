/*
 * Drives one KefuViewModel through three getKefuInfo calls and records every callback in order: a
 * marker for onBefore and for onAfter, the QQ number on success and the message on failure. The
 * first call goes to whatever api.base names when the test starts. The second goes to a
 * MockWebServer that answers 500. The third goes to that same address after shutdown, so nothing
 * is listening. Each call blocks until onAfter, so every assertion compares a complete sequence.
 */
package com.quavizo.app.core.vm;

import static org.junit.Assert.assertEquals;

import com.quavizo.app.ServerTestCase;
import com.quavizo.app.core.data.model.kefu.KefuInfoDataVo;
import com.quavizo.app.core.inner.OnBaseCallback;
import com.quavizo.app.core.vm.kefu.KefuViewModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A view model hands an answer, an HTTP error and an unreachable server to its callback, each
 * between onBefore and onAfter (RxSubscriber's three paths).
 */
public class ViewModelCallbackTest extends ServerTestCase {
    /**
     * The list is filled by the callback and read by waitUntil; it returns once "after" is in, and
     * the assertions expect onAfter to be the last callback.
     */
    private static List<String> kefuInfo(KefuViewModel viewModel) throws InterruptedException {
        List<String> events = new ArrayList<>();
        viewModel.getKefuInfo(new OnBaseCallback<KefuInfoDataVo>() {
            public void onBefore() {
                events.add("before");
            }

            // Success is recorded as the QQ number alone, so the first assertion pins the value
            // 800800001 that the first server answers.
            public void onSuccess(KefuInfoDataVo data) {
                events.add(data.getData().getJy_kf().getQq_num());
            }

            public void onFailure(String message) {
                events.add(message);
            }

            public void onAfter() {
                events.add("after");
            }
        });
        waitUntil(() -> events.contains("after"));
        return events;
    }

    @Test
    public void answersAndTransportErrorsReachTheCallback() throws Exception {
        KefuViewModel viewModel = new KefuViewModel(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("before", "800800001", "after"), kefuInfo(viewModel));

        // A separate server whose only queued answer is a bare 500 with no body; pointing api.base
        // at it routes the next call there.
        MockWebServer broken = new MockWebServer();
        broken.enqueue(new MockResponse().setResponseCode(500));
        System.setProperty("api.base", broken.url("/").toString());
        // The failure text is the HTTP status line ("HTTP 500 Server Error"), not a message from
        // an API body.
        assertEquals(Arrays.asList("before", "HTTP 500 Server Error", "after"), kefuInfo(viewModel));
        // After shutdown the address refuses connections, so the third call takes the
        // transport-error path, and the expected message is the fixed network-error text.
        broken.shutdown();
        assertEquals(Arrays.asList("before", "网络异常，请检查网络", "after"), kefuInfo(viewModel));
    }
}
