/*
 * Full-screen WebView that opens the bonus page for this app. The address is the bonus URL from
 * the settings with the package name appended. JavaScript, DOM storage, wide viewport and zoom are
 * on and the cache is cleared first. The spinner stays until the first page finishes loading.
 */
package com.bridaza.contentsaaps.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bridaza.contentsaaps.Classes.AdsSettings;
import com.bridaza.contentsaaps.Classes.Utils;
import com.bridaza.contentsaaps.Constants;
import com.bridaza.contentsaaps.R;
import com.yandex.metrica.YandexMetrica;

public class Activity3 extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBarView;
    String pakage;

    /**
     * Swaps the spinner for the WebView once a page has finished loading.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBarView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.bonus_layuot);
        AdsSettings.loadAdsInter(this);
        pakage = getPackageName();
        webView = findViewById(R.id.webView);
        progressBarView = findViewById(R.id.progressBarView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.clearCache(true);
        webView.setWebViewClient(new MyWebViewClient());
        startWeb();

    }

    /**
     * Closes the activity when no bonus URL has been set. Otherwise it loads the URL with the
     * package name and reports the load to Yandex Metrica.
     */
    public void startWeb() {
        if (Utils.isInternet(this)) {
            if (Constants.bonusUrl == null || Constants.bonusUrl.equals("")) {
                finish();
            } else {
                webView.loadUrl(Constants.bonusUrl + pakage);
                YandexMetrica.reportEvent("Загрузка вьюхи бонуса в приле " + pakage);
            }
        } else {
            Utils.isInternet(this);
        }
    }

    /**
     * Back first walks the WebView history. Only at its start is the interstitial shown and the
     * activity closed.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AdsSettings.showAdsInter();
            super.onBackPressed();
        }
    }
}
