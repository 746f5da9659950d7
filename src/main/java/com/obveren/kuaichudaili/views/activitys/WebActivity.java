/*
 * Opens a screen whose toolbar shows the "title" extra, with a back control that finishes the
 * screen, and loads the "path" extra in a WebView.
 */
package com.obveren.kuaichudaili.views.activitys;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.base.custom.CustomBaseActivity;

/**
 * Shows the page at the "path" extra under the "title" extra.
 */
public class WebActivity extends CustomBaseActivity {
    private WebView webView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        setToolbarTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadData() {
        // Uses the webView set in initViews, so initViews must run before loadData, or this call
        // throws NullPointerException.
        webView.loadUrl(getIntent().getStringExtra("path"));
    }
}
