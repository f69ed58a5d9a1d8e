package cn.ralmero.hsf.utils;

/**
 * The screen stack helper. Nothing in the app reads a stack yet, so registering a screen records
 * nothing.
 */
public class ActivityUtils {

  public static void addActivity() {
  }
}
