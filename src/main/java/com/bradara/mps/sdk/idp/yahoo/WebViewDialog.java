/*
 * Full-screen translucent dialog that hosts a WebView showing the login page at the given URI. The
 * caller's WebViewClient is installed so it can watch page loads; YahooSocialClient uses it to
 * catch the redirect and dismiss the dialog. The inner chrome client also dismisses the dialog
 * when the page closes its own window. Because the views are built in onCreate, the page starts
 * loading only when the dialog is first shown.
 */
package com.bradara.mps.sdk.idp.yahoo;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The web view Dialog for the social networking login.
 *
 */
class WebViewDialog extends Dialog {

    private final Uri requestUri;
    private final WebViewClient webViewClient;

    public WebViewDialog(final Activity context, final Uri requestUri, final WebViewClient webViewClient) {
        // This theme gives a translucent window with no title bar over the owner activity.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        super.setOwnerActivity(context);
        this.requestUri = requestUri;
        this.webViewClient = webViewClient;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        LinearLayout webLayout = new LinearLayout(getContext());

        WebView webView = new WebView(getContext());

        // The caller's client decides when the flow is complete, for example on reaching the
        // redirect URI.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MPSWebChromeClient());
        WebSettings webSettings = webView.getSettings();
        // The sign-in page needs JavaScript, which also closes its window through onCloseWindow.
        webSettings.setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport shrinks the page to fit the dialog's width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(requestUri.toString());
        webView.setLayoutParams(params);
        webView.setVisibility(View.VISIBLE);

        webLayout.addView(webView);
        webLayout.setVisibility(View.VISIBLE);
        root.addView(webLayout);
        root.setVisibility(View.VISIBLE);
        root.forceLayout();
        webLayout.forceLayout();

        // The root is added to fill the whole dialog window.
        addContentView(root, new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
    }

    private class MPSWebChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // dismiss, unlike cancel, does not fire an OnCancelListener, so a page closing its
            // window does not report a cancellation.
            WebViewDialog.this.dismiss();
        }
    }

}
