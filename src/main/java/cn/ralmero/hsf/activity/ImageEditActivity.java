/*
 * Lets the user draw over an image and sends the outcome back to the caller. initView reads the
 * url and num extras. initData sets up the helpers and the colour table, then loads the bitmap;
 * both load paths deliver it as a what=0 message to the handler, which wraps it in an
 * ImagePaintView. Clicks edit through that view. Save passes the view's bitmap and the same
 * handler to the ImageLoader, and the handler's what=1 and what=2 cases either finish with a
 * result or report failure.
 */
package cn.ralmero.hsf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.base.BaseActivity;
import cn.ralmero.hsf.dialog.LoadingDialog;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.view.ImagePaintView;

import java.util.HashMap;

public class ImageEditActivity extends BaseActivity {

    @BindView(R.id.fl_image_layout)
    FrameLayout flImageLayout;


    /**
     * Not bound from the layout; stays null until the handler gets the first bitmap message, so
     * undo, save and the colours do nothing while the image is still loading.
     */
    ImagePaintView paintView;

    @BindView(R.id.palette_layout)
    LinearLayout paletteLayout;

    LoadingDialog loadingDialog;

    ImageLoader imageHelper;

    /**
     * Maps each palette view id to the stroke colour it selects. onClick unboxes the lookup, so
     * only ids put here in initData may reach that branch.
     */
    private HashMap<Integer, Integer> colorMap = new HashMap<>();

    String url;

    /**
     * Slot number from the caller, 1 when the extra is absent. It is put back unchanged into both
     * result intents, so a result can be matched to the image it was opened for.
     */
    int num;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image_edit);
        // url must be present, because initData calls startsWith on it. It is either a remote
        // address beginning with http or a local file path.
        url=getIntent().getStringExtra("url");
        num=getIntent().getIntExtra("num",1);
    }

    @Override
    protected void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageHelper = new ImageLoader(context);
        loadingDialog = new LoadingDialog(context);
        colorMap.put(R.id.black_color_image,Color.BLACK);
        colorMap.put(R.id.red_color_image,ContextCompat.getColor(context,R.color.color_red_d1021c));
        colorMap.put(R.id.yellow_color_image,ContextCompat.getColor(context,R.color.color_yellow_fddc01));
        colorMap.put(R.id.green_color_image,ContextCompat.getColor(context,R.color.color_green_7dd21f));
        colorMap.put(R.id.blue_color_image,ContextCompat.getColor(context,R.color.color_blue_228bf7));
        colorMap.put(R.id.purple_color_image,ContextCompat.getColor(context,R.color.color_purple_9b0df5));
        // Remote images are fetched on a new thread, since network access is not allowed on the
        // main thread. Local files are decoded right here. Both branches post the same what=0
        // message, so the paint view is built in one place.
        if (url.startsWith("http")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = imageHelper.loadBitmap(url);
                    Message msg=new Message();
                    msg.what=0;
                    msg.obj=bitmap;
                    handler.sendMessage(msg);
                }
            }).start();
        } else {
            Bitmap bitmap= BitmapFactory.decodeFile(url);
            Message msg=new Message();
            msg.what=0;
            msg.obj=bitmap;
            handler.sendMessage(msg);
        }
    }

    /**
     * Built during field initialisation on the main thread, so the no-argument constructor binds
     * it to the main looper and handleMessage may touch views. For what=0, obj is a Bitmap; for
     * what=1, it is the saved file path as a String; what=2 uses no obj.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Bitmap bitmap= (Bitmap) msg.obj;
                    paintView=new ImagePaintView(context,bitmap);
                    flImageLayout.addView(paintView);
                    break;
                case 1:
                    String path= (String) msg.obj;
                    Intent intent=new Intent();
                    // A successful save returns isDelete=false with the new path, then closes the
                    // editor.
                    intent.putExtra("isDelete",false);
                    intent.putExtra("path",path);
                    intent.putExtra("num",num);
                    setResult(RESULT_OK,intent);
                    ToastUtils.showShortToast(context,"保存成功");
                    finish();
                    break;
                case 2:
                    ToastUtils.showShortToast(context,"保存失败");
                    break;
            }
        }
    };

    @OnClick({R.id.tv_img_save, R.id.tv_img_cancel, R.id.iv_pen, R.id.iv_reset,
            R.id.black_color_image, R.id.red_color_image, R.id.yellow_color_image,
            R.id.green_color_image, R.id.blue_color_image, R.id.purple_color_image,
            R.id.palette_layout, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_img_cancel:
                finish();
                break;
            case R.id.tv_img_save:
                if (paintView == null) {
                    break;
                }
                // The loading dialog and the handler are both passed to saveBitmap. The handler's
                // what=1 case expects the saved path as obj.
                loadingDialog.show();
                imageHelper.saveBitmap(context, paintView.getBitmap(),loadingDialog,handler);
                break;
            case R.id.iv_pen:
                paletteLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_reset:
                if (paintView != null) {
                    paintView.undo();
                }
                break;
            case R.id.iv_delete:
                // Delete returns isDelete=true with an empty path and the same num, without saving
                // anything.
                Intent intent=new Intent();
                intent.putExtra("isDelete",true);
                intent.putExtra("path","");
                intent.putExtra("num",num);
                setResult(RESULT_OK,intent);
                finish();
                break;
            // Tapping the palette container itself hides it. iv_pen is the only click that shows
            // it again.
            case R.id.palette_layout:
                paletteLayout.setVisibility(View.GONE);
                break;
            case R.id.black_color_image:
            case R.id.red_color_image:
            case R.id.yellow_color_image:
            case R.id.green_color_image:
            case R.id.blue_color_image:
            case R.id.purple_color_image:
                // Picking a colour hides the palette even before the paint view exists; in that
                // case the colour is simply not applied.
                paletteLayout.setVisibility(View.GONE);
                if (paintView != null) {
                    paintView.setStrokeColor(colorMap.get(view.getId()));
                }
                break;
        }
    }

}
