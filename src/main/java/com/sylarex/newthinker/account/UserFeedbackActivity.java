/*
 * Shows a web page in a WebView. The URL comes from the "WEB_URL" extra, or a built-in default
 * when that is absent, and the toolbar title comes from an optional "TITLE" extra. Only http and
 * https links load inside the view, and the progress bar hides once the page is about to be drawn.
 * The back key first leaves any custom fullscreen view, then walks back through page history, then
 * closes the screen.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

public class UserFeedbackActivity extends BaseActivity {

    private WebView webView;
    private String webUrl;
    private CommonToolbar toolbar;
    private ProgressBar progressBar;

    /**
     * These three fields describe a view placed over the decor view. exitCustomView expects all
     * three to be set together and clears them together.
     */
    private View customView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Does nothing when no custom view is showing. Otherwise it clears the fullscreen flag,
     * removes the container, tells the page through the callback that the view is hidden, shows
     * the WebView again and locks the screen to portrait.
     */
    private void exitCustomView() {
        if (customView == null) {
            return;
        }
        setFullScreen(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        // Portrait lock replaces the sensor-driven orientation set in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebSettings webSettings = webView.getSettings();
        // A wide viewport together with overview mode zooms the page out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Built-in zoom is enabled below, but its on-screen controls stay hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setAllowFileAccess(true);// 允许访问文件
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("WEB_URL");
        if (intent.hasExtra("TITLE")) {
            toolbar.setMainTitle(intent.getStringExtra("TITLE"));
        }
        // The fallback applies only when the extra is absent.
        if (webUrl == null) {
            webUrl = "https://www.vendor.example/found/feedbak";
        }
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            // Hides the bar once the new page's content is about to be drawn.
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            // Load errors are only logged; the page is left as it is.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("UserFeedbackActivity", " Errordescription::::::::::::::::::" + description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("UserFeedbackActivity", " url::::::::::::::::::" + url);
                // Returning true cancels the load, so only http and https URLs open in the view.
                // For example, "tel:..." returns true and nothing opens.
                return !url.startsWith("http:") && !url.startsWith("https:");
            }
        });
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(R.layout.activity_user_feedback);
        initView();
    }

    /**
     * Releases the WebView's resources after the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    /**
     * Back is always consumed (returns true), even when it finishes the screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    exitCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    // true clears the fullscreen flag, false sets it
    private void setFullScreen(boolean exitFullScreen) {
        // setFlags(value, mask) changes only the bits in mask: a value of 0 clears
        // FLAG_FULLSCREEN, and bits sets it.
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (exitFullScreen) {
            getWindow().setFlags(0, bits);
        } else {
            getWindow().setFlags(bits, bits);
        }
    }
}
