/*
 * Shows an Android Toast from a string or a string resource. Every path ends in
 * showToastWithDuration, and the int overloads resolve the resource text first. showFormattedToast
 * fills in the resource's format arguments and always uses the short duration.
 */
package cn.ralmero.hsf.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public final class ToastUtils {

  public static void showFormattedToast(Context context,
      @StringRes int resId, Object... formatArgs) {
    showShortToast(context, context.getString(resId, formatArgs));
  }

  public static void showShortToast(Context context, @StringRes int resId) {
    showToastResource(context, resId, Toast.LENGTH_SHORT);
  }

  public static void showShortToast(Context context, String msg) {
    showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
  }


  public static void showLongToast(Context context, @StringRes int resId) {
    showToastResource(context, resId, Toast.LENGTH_LONG);
  }

  private static void showToastResource(Context context, int resid, int duration) {
    showToastWithDuration(context, context.getString(resid), duration);
  }

  private static void showToastWithDuration(Context context, String msg, int duration) {
    Toast.makeText(context, msg, duration).show();
  }
}
