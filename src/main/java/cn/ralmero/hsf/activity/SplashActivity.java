/*
 * Launch screen: it resets the app icon badge to zero, creates an ApiKeyPresenter and clears
 * expired login data. After two seconds it opens the main screen if a userId is stored, or the
 * login screen if not, each in its landscape variant when is_screen_landscape is true. The delayed
 * message goes through SplashHandler, whose handleMessage receives the activity and finishes it
 * after starting the next screen.
 */
package cn.ralmero.hsf.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.base.WeakHandler;
import cn.ralmero.hsf.player.MarkerView;
import cn.ralmero.hsf.presenter.ApiKeyPresenter;
import cn.ralmero.hsf.utils.ActivityNavigator;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements MarkerView {

  private SplashHandler splashHandler = new SplashHandler(this);
  private boolean isLoggedIn;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_splash);
  }

  @Override
  protected void initData() {
    setBadgeCount(context, 0);
    new ApiKeyPresenter(context, this, prefs);
    // Runs before userId is read, so the login check sees prefs after this cleanup.
    prefs.clearExpiredLogin();
    String userId = prefs.getString("userId", null);
    if (userId != null) {
      isLoggedIn = true;
    } else {
      isLoggedIn = false;
    }
    if (isLoggedIn) {
      // Message 1 routes to the main screen and 2 to login; handleMessage ignores any other code.
      splashHandler.sendEmptyMessageDelayed(1, 2000);
    } else {
      splashHandler.sendEmptyMessageDelayed(2, 2000);
    }
  }

  /** A splash left before its delay ends opens nothing. */
  @Override
  protected void onDestroy() {
    splashHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  //设置数字角标 ， num为角标
  public void setBadgeCount(Context context, int num) {
    // Passes package, class and count to a launcher badge content provider; any exception, such as
    // when no provider answers that authority, is swallowed, so on other launchers this does
    // nothing.
    try {
      Bundle bundle = new Bundle();
      bundle.putString("package", "cn.ralmero.hsf");
      bundle.putString("class", "cn.ralmero.hsf.activity.SplashActivity");
      bundle.putInt("badgenumber", num);
      context.getApplicationContext().getContentResolver()
          .call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
              "change_badge", null, bundle);
    } catch (Exception e) {
    }
  }

  private class SplashHandler extends WeakHandler<SplashActivity> {

    protected SplashHandler(SplashActivity owner) {
      super(owner);
    }

    @Override public void handleMessage(Message msg, SplashActivity outerClass) {
      outerClass.prefs.getBoolean("is_version_for_100", false);
      // Defaults to false, so without a stored choice the portrait screens open.
      boolean isScreenLandscape = outerClass.prefs.getBoolean("is_screen_landscape", false);
      switch (msg.what) {
        case 1:
          if (isScreenLandscape) {
            ActivityNavigator.startMainLandActivity(context);
          } else {
            ActivityNavigator.startMainActivity(context);
          }
          finish();
          break;

        case 2:
          if (isScreenLandscape) {
            ActivityNavigator.startLoginLandActivity(context);
          } else {
            ActivityNavigator.startLoginActivity(context);
          }
          finish();
          break;
      }
    }
  }
}
