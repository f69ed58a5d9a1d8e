package cn.ralmero.hsf.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

  /**
   * Writes bitmap as a JPEG named by the current time into dirPath, creating the folder if needed.
   * Returns the file's path, or null when it cannot be written.
   */
  public static String saveBitmap(String dirPath, Bitmap bitmap) {
    File dir = new File(dirPath);
    dir.mkdirs();
    File file = new File(dir, System.currentTimeMillis() + ".jpg");
    try {
      FileOutputStream out = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
      out.close();
      return file.getPath();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }
}
