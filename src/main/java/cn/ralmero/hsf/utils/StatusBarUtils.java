/*
 * Adjusts the status bar: it makes the bar transparent over content, sizes a spacer view to the
 * bar's height, and switches between light and dark icon modes. setLightStatusBar and
 * setDarkStatusBar try setMiuiStatusBarMode, then setMeizuStatusBarMode, then the standard flags
 * on API 23 and above. They return a code for the path taken. Both vendor helpers use reflection
 * and report failure by returning false.
 */
package cn.ralmero.hsf.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
  /**
   * LOLLIPOP and above get a fully transparent bar drawn by the window. On KITKAT only the
   * translucent flag is applied.
   */
  public static void applyTransparentStatusBar(Window window, Activity activity) {
    if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
      // The translucent flag would keep the system's scrim over the colour, so it is not set here;
      // the layout flags keep the content under the bar.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    } else if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  /**
   * Both arguments must be non-null and the view must already have layout params. The new height
   * is used on the view's next layout.
   */
  public static void setStatusBarHeight(Context context, View view) {
    if (context != null && view != null) {
      if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        view.getLayoutParams().height = statusBarHeight;
      } else {
        view.getLayoutParams().height = 0;
      }
    }
  }

  /**
   * Returns 0 below KITKAT, where applyTransparentStatusBar does not extend content under the bar.
   */
  public static int getStatusBarHeight(Context context) {
    if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
      return ScreenUtils.getStatusBarHeight(context);
    } else {
      return 0;
    }
  }

  /**
   * 设置状态栏浅色模式
   *
   * @return 1:MIUI 2:Flyme 3:android6.0
   */
  public static int setLightStatusBar(Activity activity) {
    // Passes true as the dark-mode flag to get dark icons on a light bar. When the
    // setMiuiStatusBarMode path succeeds, the standard light-status-bar flag is also set. From
    // LOLLIPOP up to below M, when neither vendor path works, the bar is painted black and 0 is
    // returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (setMiuiStatusBarMode(activity.getWindow(), true, true)) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 1;
      } else if (setMeizuStatusBarMode(activity.getWindow(), true)) {
        return 2;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return 3;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.black));
      }
    }
    return 0;
  }

  /**
   * 设置状态栏深色模式
   *
   * @return 1:MIUI 2:Flyme 3:android6.0
   */
  public static int setDarkStatusBar(Activity activity) {
    // Mirrors setLightStatusBar for light icons: the standard path sets only the layout flags, so
    // the light-status-bar flag is cleared. The LOLLIPOP fallback paints the bar white.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (setMiuiStatusBarMode(activity.getWindow(), false, true)) {
        return 1;
      } else if (setMeizuStatusBarMode(activity.getWindow(), false)) {
        return 2;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return 3;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.white));
      }
    }
    return 0;
  }

  /**
   * Reads two flag bits from the class android.view.MiuiWindowManager$LayoutParams and calls the
   * window's setExtraFlags(int, int) by reflection. A missing class, field or method throws, which
   * is caught, so this returns true only where those members exist.
   */
  public static boolean setMiuiStatusBarMode(Window window, boolean isDarkMode, boolean isTransparent) {
    boolean result = false;
    if (window != null) {
      Class clazz = window.getClass();
      try {
        Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
        Field transparentFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
        int transparent = transparentFlag.getInt(layoutParams);
        Field darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
        int darkMode = darkModeFlag.getInt(layoutParams);
        Method extraFlag = clazz.getMethod("setExtraFlags", int.class, int.class);
        // With both requested, one call carries the two bits together.
        if (isDarkMode && isTransparent) {
          extraFlag.invoke(window, darkMode | transparent, darkMode | transparent);
        } else {
          if (isTransparent) {
            extraFlag.invoke(window, transparent, transparent);
          }
          if (isDarkMode) {
            extraFlag.invoke(window, darkMode, darkMode);
          } else {
            extraFlag.invoke(window, 0, darkMode);
          }
        }
        result = true;
      } catch (Exception e) {

      }
    }
    return result;
  }

  /**
   * Sets or clears one bit in the meizuFlags field of the window's LayoutParams, taking the bit
   * from MEIZU_FLAG_DARK_STATUS_BAR_ICON. For example, with value 5 and bit 2, setting gives 7 and
   * clearing gives 5. setAccessible lifts the access checks on both fields, and setAttributes
   * pushes the edited params back to the window.
   */
  public static boolean setMeizuStatusBarMode(Window window, boolean isDarkIcon) {
    boolean result = false;
    if (window != null) {
      try {
        WindowManager.LayoutParams lp = window.getAttributes();
        Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
        darkFlag.setAccessible(true);
        meizuFlags.setAccessible(true);
        int bit = darkFlag.getInt(null);
        int value = meizuFlags.getInt(lp);
        if (isDarkIcon) {
          value |= bit;
        } else {
          value &= ~bit;
        }
        meizuFlags.setInt(lp, value);
        window.setAttributes(lp);
        result = true;
      } catch (Exception e) {

      }
    }
    return result;
  }

  /**
   * 通过反射让popupWindow在整个屏幕内布局
   */
  public static void setLayoutInScreen(PopupWindow popupWindow) {
    // Sets PopupWindow's private mLayoutInScreen field on LOLLIPOP and above. If the field is
    // absent or inaccessible, the stack trace is printed and the popup keeps its default layout.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        Field f = PopupWindow.class.getDeclaredField("mLayoutInScreen");
        f.setAccessible(true);
        f.set(popupWindow, true);
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }
}
