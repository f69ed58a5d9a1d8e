/*
 * Shows a zoomable web image full-screen with one action button that either saves the image or
 * asks the caller to delete it. showImage loads the url into the PhotoView and, based on isSaved,
 * sets the button's icon and click handler. Saving shows a LoadingDialog and hands the url,
 * context, dialog and handler to ImageLoader, whose result messages come back to handler as
 * toasts. Deletion is left to an OnImageActionListener, which may be unset. Taps on the container
 * or on the photo dismiss the popup.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.dialog.LoadingDialog;
import cn.ralmero.hsf.utils.ImageLoader;
import cn.ralmero.hsf.utils.StatusBarUtils;
import cn.ralmero.hsf.utils.ToastUtils;
import cn.ralmero.hsf.utils.photoview.PhotoView;

public class WebImagePopup extends PopupWindow {

    private Context context ;

    private ImageLoader imageLoader ;

    PhotoView photoView ;
    ImageView saveButton ;

    private OnImageActionListener listener ;

    public WebImagePopup(Context context) {
        this.context = context ;
        imageLoader = new ImageLoader(context) ;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_web_image, null, false);
        photoView = view.findViewById(R.id.photo_view);
        saveButton = view.findViewById(R.id.iv_save_img);
        view.findViewById(R.id.rl_pop_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        StatusBarUtils.setLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        // Fills the parent in both directions. Outside touch is not enabled, so closing comes from
        // the two dismiss listeners above.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    /**
     * Each call replaces the button's icon and click handler, so the same popup can be reused for
     * another image.
     */
    public void showImage(final String url, boolean isSaved){
        imageLoader.load(url, photoView);
        // Example: showImage(u, false) shows ic_delete_img, and a tap calls onDelete while leaving
        // the popup open. showImage(u, true) shows ic_save_img and saves u.
        if(isSaved){
            saveButton.setImageResource(R.drawable.ic_save_img);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingDialog saveDialog = new LoadingDialog(context) ;
                    saveDialog.show();
                    // The dialog is passed to ImageLoader because this handler never closes it.
                    // Results arrive on handler as what 1 or 2.
                    imageLoader.saveImage(url, context, saveDialog, handler);
                }
            });
        } else {
            saveButton.setImageResource(R.drawable.ic_delete_img);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap on the delete icon does nothing.
                    if(listener != null){
                        listener.onDelete();
                    }
                }
            });
        }

    }

    // 1：保存成功，2：保存失败
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The field initializer runs before the constructor body, so handler exists before any
            // showImage call. The no-argument Handler binds to the Looper of the thread that
            // creates the popup, so the toasts run there. Any other what value is ignored.
            switch (msg.what){
                case 1:
                    ToastUtils.showShortToast(context, context.getString(R.string.save_success));
                    break;
                case 2:
                    ToastUtils.showShortToast(context, context.getString(R.string.save_error));
                    break;
            }
        }
    };

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public interface OnImageActionListener {

        void onDelete() ;

    }

}
