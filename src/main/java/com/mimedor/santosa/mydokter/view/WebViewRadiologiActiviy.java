/*
 * Shows a radiology page in a WebView with JavaScript and DOM storage turned on, built from
 * Constans.LINK_VIEW_RADIOLOGI_ALL plus the intent's order extra. The client keeps pages under
 * that link inside the WebView and hands other links to other apps. The back key walks the WebView
 * history before leaving, and the progress bar is hidden once a page finishes.
 */
package com.mimedor.santosa.mydokter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.mimedor.santosa.mydokter.Constans;
import com.mimedor.santosa.mydokter.R;

public class WebViewRadiologiActiviy extends AppCompatActivity
{
    /**
     * Set in onCreate and read by onKeyDown.
     */
    private WebView webView = null;
    /**
     * Hidden by the client's onPageFinished and never made visible again here, so it covers only
     * the first load.
     */
    ProgressBar progressBar;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_radiologi);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        webView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        WebViewClientImpl webViewClient = new WebViewClientImpl(WebViewRadiologiActiviy.this);
        webView.setWebViewClient(webViewClient);

        // A modality of ECHO, in any letter case, sends the order as STUID; any other modality
        // sends it as AN. Both are appended to the base link.
        if (getIntent().getStringExtra("modality").equalsIgnoreCase("ECHO"))
        {
            webView.loadUrl(Constans.LINK_VIEW_RADIOLOGI_ALL + "&STUID=" + getIntent().getStringExtra("order"));
        }
        else
        {
            webView.loadUrl(Constans.LINK_VIEW_RADIOLOGI_ALL + "&AN=" + getIntent().getStringExtra("order"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first steps through the WebView history; only when no history is left does the
        // activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class WebViewClientImpl extends WebViewClient
    {
        /**
         * The activity used to start other apps for links outside the radiology page.
         */
        private Activity activity = null;

        public WebViewClientImpl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // URLs containing the radiology link stay in this WebView. Any other URL is handed to
            // another app via ACTION_VIEW, or ignored when no app can open it.
            if (url.contains(Constans.LINK_VIEW_RADIOLOGI_ALL))
            {
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
