/*
 * Shows a title bar and a WebView with JavaScript enabled. With isStudy set, it asks
 * UploadPresenter2 for the exam page of courseId and the current user, and showPageUrl loads the
 * address it receives; otherwise the url extra loads directly. Both back paths step back through
 * the page history first.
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
import cn.ralmero.hsf.player.MessageView;
import cn.ralmero.hsf.presenter.UploadPresenter2;
import cn.ralmero.hsf.view.TitleBar;

public class WebActivity extends BaseActivity implements MessageView {

  @BindView(R.id.tb_web)
  TitleBar tbWeb;
  @BindView(R.id.wv_web)
  WebView wvWeb;
  String title, courseId, url;
  boolean isStudy;
  private UploadPresenter2 webPresenter;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_web);
    title = getIntent().getStringExtra("title");
    url = getIntent().getStringExtra("url");
    isStudy = getIntent().getBooleanExtra("isStudy", false);
    courseId = getIntent().getStringExtra("courseId");
  }

  @Override
  protected void initData() {
    tbWeb.setOnTitleBarListener(this);
    tbWeb.setTitleName(title);
    //获取WebSettings对象
    WebSettings settings = wvWeb.getSettings();
    //设置webView是否支持javaScript脚本的运行,默认不支持
    settings.setJavaScriptEnabled(true);
    //设置js是否可以通过window.open()来自动打开新窗口，默认是false
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    wvWeb.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
      }
    });
    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
    // another app.
    wvWeb.setWebViewClient(new WebViewClient());
    if (isStudy) {
      webPresenter = new UploadPresenter2(context, this);
      webPresenter.loadExamUpload(courseId, prefs.getString("userId", null));
    }else {
      wvWeb.loadUrl(url);
    }
  }

  @Override public void onBackClick() {
    if (wvWeb.canGoBack()){
      wvWeb.goBack();
    }else {
      // With no history left, the title bar back uses the base behavior, while the system back key
      // below finishes the activity.
      super.onBackClick();
    }
  }

  @Override public void onBackPressed() {
    if (wvWeb.canGoBack()){
      wvWeb.goBack();
    }else {
      finish();
    }
  }

  @Override public void showPageUrl(String msg) {
    wvWeb.loadUrl(msg);
  }
}
