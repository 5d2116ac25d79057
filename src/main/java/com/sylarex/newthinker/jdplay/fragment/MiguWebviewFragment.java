/*
 * Shows one web page, loaded from R.string.jdplay_migu_url, in a WebView under a CommonToolbar.
 * initView wires the toolbar's left button to step back through the page history and close the
 * screen only when there is no page to go back to. The fragment has no data to load and no clicks
 * of its own to handle.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * The Migu music web page (R.string.jdplay_migu_url) in a web view with its own title bar; back
 * goes back in the page history first.
 */
public class MiguWebviewFragment extends BaseFragment {

    /**
     * Assigned in initView and used by the toolbar's left-button listener for back navigation.
     */
    private WebView webView;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.jdplay_migu_webview, null);
    }

    @Override
    protected void initView(View rootView) {
        CommonToolbar toolbar = (CommonToolbar) rootView.findViewById(R.id.title);
        toolbar.setMainTitle(R.string.jdplay_migu);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Each press goes back one page while there is history; only when the first page
                // is showing does the press reach the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.onBackPressed();
                }
            }
        });
        // The listener above refers to webView before this line assigns it, but it only runs on a
        // click, after initView has returned.
        webView = (WebView) rootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Once any WebViewClient is set, followed links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.jdplay_migu_url));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
