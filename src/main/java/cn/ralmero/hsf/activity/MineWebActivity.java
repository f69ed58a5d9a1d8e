/*
 * Hosts a WebView with JavaScript enabled and picks one of two pages using the intent's isHelp
 * flag, which counts as true when the extra is absent. initData sets a fixed title for the chosen
 * mode and asks an UploadPresenter for the matching page. onDestroy releases the WebView after the
 * base class has run.
 */
package cn.ralmero.hsf.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.player.ToastView;
import cn.ralmero.hsf.presenter.UploadPresenter;
import cn.ralmero.hsf.view.TitleBar;

/**
 * Shows a web page. The presenter delivers the page URL through showPageUrl, and it is loaded rather
 * than toasted.
 */
public class MineWebActivity extends BaseActivity implements ToastView {
    @BindView(R.id.tb_web)
    TitleBar tbWeb;
    @BindView(R.id.wv_web)
    WebView wvWeb;
    private UploadPresenter webPresenter;
    private boolean isHelpMode;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mine_web);
    }

    @Override
    protected void initData() {
        tbWeb.setOnTitleBarListener(this);
        isHelpMode = getIntent().getBooleanExtra("isHelp", true);
        webPresenter = new UploadPresenter(context, this);

        WebSettings settings = wvWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        wvWeb.setWebViewClient(new WebViewClient());

        if (isHelpMode) {
            tbWeb.setTitleName("使用指南");
            webPresenter.loadHelpPage1();
        } else {
            tbWeb.setTitleName("场景介绍");
            webPresenter.loadHelpPage2();
        }
    }

    @Override
    public void showPageUrl(String url) {
        wvWeb.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the WebView is freed last and must not be touched
        // afterwards.
        wvWeb.destroy();
    }
}
