/*
 * Opens a URL in an in-app WebView. Every newInstance form starts this activity with the URL as
 * the "url" extra, and onCreate loads it.
 */
package com.quavizo.app.core.view.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.wbzkb.xunyou.R;

/**
 * Shows the web page of the "url" extra.
 */
public class BrowserActivity extends AppCompatActivity {

    public static void newInstance(Activity activity, String url) {
        activity.startActivity(new Intent(activity, BrowserActivity.class).putExtra("url", url));
    }

    /**
     * The flags the callers pass (always false) change nothing here.
     */
    public static void newInstance(Activity activity, String url, boolean flag) {
        newInstance(activity, url);
    }

    /**
     * newInstance2's two flags are likewise ignored, and the URL alone is forwarded.
     */
    public static void newInstance2(Activity activity, String url, boolean flag1, boolean flag2) {
        newInstance(activity, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        WebView webView = findViewById(R.id.web_view);
        // Links open in this view, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        // Nothing from the page is saved, so onCreate loads the URL afresh each time the activity
        // is created.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
