/*
 * Lets the user crop an image that was chosen or just taken, then returns a URI to a compressed
 * copy. initView reads the source URI, an optional output URI, the aspect flag and the source kind
 * from the intent extras. initData waits for the first layout pass before setupCropView decodes a
 * downsampled bitmap and lays a ClipView over it. The "use photo" click runs saveCropResult:
 * captureClipArea copies the window pixels inside the clip rectangle, and a worker thread writes
 * that bitmap and finishes with the result intent. sourceBitmap is kept only so onDestroy can
 * recycle it.
 */
package cn.ralmero.hsf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.utils.PhotoUtils;
import cn.ralmero.hsf.utils.ScreenUtils;
import cn.ralmero.hsf.utils.photoview.ClipView;
import cn.ralmero.hsf.utils.photoview.PhotoView;

public class CropperActivity extends BaseActivity {

    @BindView(R.id.cropper_image)
    PhotoView cropperImage;
    @BindView(R.id.cropper_layout)
    LinearLayout cropperLayout;
    /**
     * Created in setupCropView, so it stays null until the first layout pass; captureClipArea
     * returns null while it is.
     */
    private ClipView clipView;
    Uri imageUri;
    Uri outputUri;
    /**
     * True selects a 1:1 clip rectangle, false a 0.75 ratio.
     */
    private boolean aspectSquare;
    /**
     * Chooses how imageUri becomes a file path: PhotoUtils.getCacheFilePath when true (the
     * default), PhotoUtils.getFilePathFromUri otherwise.
     */
    private boolean takePhoto;
    private Bitmap sourceBitmap;
    String croppedPath;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cropper);
        // The launching intent must carry extras; image_uri is needed by setupCropView, while
        // output may be absent and is then derived from the source path.
        imageUri = getIntent().getExtras().getParcelable("image_uri");
        outputUri = getIntent().getExtras().getParcelable("output");
        aspectSquare = getIntent().getExtras().getBoolean("aspect", false);
        takePhoto = getIntent().getExtras().getBoolean("isTakePic", true);
    }

    @Override
    protected void initData() {
        cropperImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the crop view is built only on the first layout, not again on
                // each later pass.
                cropperImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Zero gives the clip view no extra top bar offset.
                setupCropView(0);
            }
        });
    }

    @OnClick({R.id.btn_cancel, R.id.btn_usephoto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_usephoto:
                // to compress the cropped image and to return back the image uri.
                saveCropResult();
                break;
        }
    }

    private void setupCropView(int topLeadingMargin) {
        String imagePath;
        if (takePhoto) {
            imagePath = PhotoUtils.getCacheFilePath(context, imageUri);
        } else {
            imagePath = PhotoUtils.getFilePathFromUri(context, imageUri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        int inSampleSize = 1;
        // Square images skip downsampling. Example: a 4000x3000 image on a 1080-px-wide screen
        // gives ratioWidth 3 and ratioHeight 6, so inSampleSize is the smaller, 3. Integer
        // division floors, so an image narrower than the screen gives 0, which BitmapFactory
        // treats like 1.
        if (srcWidth > srcHeight || srcWidth < srcHeight) {
            int ratioWidth = srcWidth / ScreenUtils.getScreenWidth(this);
            int ratioHeight = srcHeight / 500;
            inSampleSize = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size, and the result is kept so
        // it can be recycled in onDestroy.
        sourceBitmap = BitmapFactory.decodeFile(imagePath, options);
        cropperImage.setImageBitmap(sourceBitmap);

        clipView = new ClipView(this);
        clipView.setCustomTopBarHeight(topLeadingMargin);
        clipView.setClipRatio(aspectSquare ? 1d : 0.75);
        // Each move of the clip rectangle passes its new top edge to the photo view's attacher.
        clipView.setOnClipChangedListener(new ClipView.OnClipChangedListener() {
            @Override
            public void onClipChanged() {
                cropperImage.getAttacher().setClipTop(clipView.getClipRect().top);
            }
        });
        // Added to cropperLayout, filling it in both directions.
        cropperLayout.addView(clipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Crops the pixels currently drawn in the window, not the decoded bitmap, so the result is
     * what the user sees inside the frame, at screen resolution.
     */
    private Bitmap captureClipArea() {
        View decorView = getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Rect frame = new Rect();
        // The drawing cache covers the whole decor view, status bar included, so the visible
        // frame's top is added to the image offset.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int imageTop = statusBarHeight + cropperImage.getTop();
        Bitmap finalBit = null;
        if (clipView != null) {
            // In the source rectangle, x is the clip's left margin plus one border width and y is
            // the status bar plus the image top plus the clip's top margin. Width drops a border
            // on each side, and height drops a border on each side plus 20 dp. Example: a clip
            // width of 800 with border 4 gives a 792-px-wide crop.
            finalBit = Bitmap.createBitmap(decorView.getDrawingCache(),
                    clipView.getClipLeftMargin() + clipView.getBorderWidth(),
                    imageTop + clipView.getClipTopMargin(),
                    clipView.getClipWidth() - clipView.getBorderWidth() * 2,
                    clipView.getClipHeight() - ScreenUtils.dpToPx(context, 20.0f) - clipView.getBorderWidth() * 2);
            // Released only after createBitmap has read from it.
            decorView.destroyDrawingCache();
        }
        return finalBit;
    }

    private void saveCropResult() {
        // The window is captured here on the main thread; the worker only writes the file.
        final Bitmap cropped = captureClipArea();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no output URI, the result path comes from the source path with the "." of
                // the file name replaced. Example: "/x.y/a.jpg" becomes "/x.y/a_crop_image.jpg".
                if (outputUri != null) {
                    // An explicit output URI takes precedence over a name derived from the source.
                    croppedPath = PhotoUtils.getCacheFilePath(context, outputUri);
                } else {
                    String imagePath = "";
                    if (takePhoto) {
                        imagePath = PhotoUtils.getCacheFilePath(context, imageUri);
                    } else {
                        imagePath = PhotoUtils.getFilePathFromUri(context, imageUri);
                    }
                    croppedPath = imagePath.replaceFirst("\\.([^./]*)$", "_crop_image.$1").trim();
                }
                // 压缩图片至 300 * 300 限制大小内 start
                PhotoUtils.saveCompressedBitmap(cropped, croppedPath, 300, 300);
                // The result URI is built from the written path, so the file must be saved first.
                Uri uri = PhotoUtils.getOutputUri(context, croppedPath);
                // Returned with RESULT_OK under the extra key crop_image_uri.
                Intent intent = new Intent("inline-data");
                intent.putExtra("crop_image_uri", uri);
                setResult(RESULT_OK, intent);
                finish();
                // 压缩图片至 300 * 300 限制大小内 end
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips recycling when decoding never ran or the bitmap is already recycled.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
    }
}
