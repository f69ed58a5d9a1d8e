package cn.ralmero.hsf.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera and gallery picks. Photos live in the external cache folder and are shared through the
 * app's FileProvider. Results come back to onActivityResult as 102 (camera) and 103 (gallery).
 */
public class PhotoUtils {

  private static final String AUTHORITY = "cn.ralmero.hsf.fileProvider";

  /**
   * The camera writes the photo to the returned Uri.
   */
  public static Uri openCamera(Activity activity) {
    Uri uri = getOutputUri(activity, null);
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    activity.startActivityForResult(intent, 102);
    return uri;
  }

  /**
   * The picked image comes back as the result's data Uri.
   */
  public static void openGallery(Activity activity) {
    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 103);
  }

  /**
   * The shareable Uri of path, or of a new IMG_<millis>.jpg in the external cache folder when path
   * is null.
   */
  public static Uri getOutputUri(Context context, String path) {
    File file = path == null
        ? new File(context.getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg")
        : new File(path);
    return FileProvider.getUriForFile(context, AUTHORITY, file);
  }

  /**
   * The file in the external cache folder behind a Uri from getOutputUri.
   */
  public static String getCacheFilePath(Context context, Uri uri) {
    return new File(context.getExternalCacheDir(), uri.getLastPathSegment()).getPath();
  }

  /**
   * The file path of a gallery Uri, or of a file Uri or plain path. null when the gallery does not
   * know it.
   */
  public static String getFilePathFromUri(Context context, Uri uri) {
    if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
      return uri.getPath();
    }
    String path = null;
    Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        path = cursor.getString(0);
      }
      cursor.close();
    }
    return path;
  }

  /**
   * Whether an image can be read from the file at path; only its bounds are decoded.
   */
  public static boolean isImage(String path) {
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, bounds);
    return bounds.outWidth > 0;
  }

  /**
   * Scales bitmap to width x height and writes it to path as a JPEG.
   */
  public static void saveCompressedBitmap(Bitmap bitmap, String path, int width, int height) {
    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
    try {
      FileOutputStream out = new FileOutputStream(path);
      scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
