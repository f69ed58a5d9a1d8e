package cn.ralmero.hsf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceIdUtils {

  /**
   * The net mode of the device report: the type of the active network
   * (ConnectivityManager.TYPE_MOBILE 0, TYPE_WIFI 1, ...), -1 when there is none.
   */
  public static int getNetMode(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info == null ? -1 : info.getType();
  }
}
