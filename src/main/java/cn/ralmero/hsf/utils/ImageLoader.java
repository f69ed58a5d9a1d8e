package cn.ralmero.hsf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.dialog.LoadingDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.concurrent.ExecutionException;

/**
 * Loads images into views through Glide. A model can be a url, a file path, a Uri or a drawable
 * resource id.
 */
public class ImageLoader {

  private Context context;

  public ImageLoader(Context context) {
    this.context = context;
  }

  public void load(Object model, ImageView imageView) {
    Glide.with(context).load(model).into(imageView);
  }

  /**
   * Head images, cropped to a circle.
   */
  public void loadImage(ImageView imageView, String url) {
    Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
  }

  public void loadRound(Object model, ImageView imageView, int radiusPx) {
    Glide.with(context).load(model).apply(RequestOptions.bitmapTransform(new RoundedCorners(radiusPx)))
        .into(imageView);
  }

  /**
   * Blocks until the image is loaded, so it must not run on the main thread. The default avatar
   * when the url gives no image.
   */
  public Bitmap loadBitmap(String url) {
    Bitmap bitmap = fetchBitmap(url);
    return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_teacher_header);
  }

  /**
   * As loadBitmap, null when it fails.
   */
  private Bitmap fetchBitmap(String url) {
    try {
      return Glide.with(context).asBitmap().load(url).submit().get();
    } catch (InterruptedException | ExecutionException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Draws text as a square QR code of sizePx in color on white.
   */
  public void createQrCode(Context context, ImageView imageView, int sizePx, int color, String text) {
    try {
      BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx);
      Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
      for (int y = 0; y < sizePx; y++) {
        for (int x = 0; x < sizePx; x++) {
          bitmap.setPixel(x, y, matrix.get(x, y) ? color : Color.WHITE);
        }
      }
      imageView.setImageBitmap(bitmap);
    } catch (WriterException e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the bitmap to the app's pictures folder on a worker thread, then dismisses dialog and
   * sends handler what=1 with the file path, or what=2 when it fails.
   */
  public void saveBitmap(final Context context, final Bitmap bitmap, final LoadingDialog dialog,
      final Handler handler) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        save(context, bitmap, dialog, handler);
      }
    }).start();
  }

  /**
   * As saveBitmap, for the image at url.
   */
  public void saveImage(final String url, final Context context, final LoadingDialog dialog,
      final Handler handler) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        save(context, fetchBitmap(url), dialog, handler);
      }
    }).start();
  }

  private void save(Context context, Bitmap bitmap, final LoadingDialog dialog, Handler handler) {
    String path = null;
    if (bitmap != null) {
      path = ImageUtils.saveBitmap(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath(), bitmap);
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        dialog.dismiss();
      }
    });
    handler.obtainMessage(path != null ? 1 : 2, path).sendToTarget();
  }
}
