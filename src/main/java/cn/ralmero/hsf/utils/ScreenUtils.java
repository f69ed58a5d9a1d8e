/*
 * Stateless helpers that read the display metrics of the context's resources, a system dimension,
 * the build constants and the input method service. Each value is looked up afresh on every call.
 */
package cn.ralmero.hsf.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ralmero.hsf.BuildConfig;

public class ScreenUtils {

  /**
   * Rounds to the nearest pixel: 10 dp on a density of 2.75 gives 28 px.
   */
  public static int dpToPx(Context context, float dp) {
    // The cast alone would truncate, so adding 0.5 first rounds a positive product half up.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static int getDensityDpi(Context context) {
    return context.getResources().getDisplayMetrics().densityDpi;
  }

  /**
   * 0 when the system does not say.
   */
  public static int getStatusBarHeight(Context context) {
    // getIdentifier returns 0 when the platform defines no such dimension, hence the check.
    int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
  }

  /**
   * The context is unused; both version getters return values fixed at build time.
   */
  public static int getVersionCode(Context context) {
    return BuildConfig.VERSION_CODE;
  }

  public static String getAppVersion(Context context) {
    return BuildConfig.VERSION_NAME;
  }

  /**
   * Hides the keyboard of the focused view, if any.
   */
  public static void hideSoftInput(Activity activity) {
    View view = activity.getCurrentFocus();
    if (view != null) {
      InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // Flags 0 asks for the keyboard to be hidden without conditions.
      manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }
}
