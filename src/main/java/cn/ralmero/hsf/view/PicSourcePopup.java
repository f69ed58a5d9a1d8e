/*
 * Shows a full-screen sheet with camera, picture and cancel options and reports the first two to
 * an OnPicSourceListener. Camera and picture taps do not dismiss the popup, so the listener
 * decides when to close it. Cancel dismisses directly. setListener has to be called before either
 * option is tapped, because onClick calls the listener without checking it.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.StatusBarUtils;

public class PicSourcePopup extends PopupWindow implements View.OnClickListener{

    private Context context ;
    private OnPicSourceListener listener ;

    TextView cameraText, pictureText, cancelText ;

    public PicSourcePopup(Context context) {
        this.context = context ;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_camera_pic, null, false);
        cameraText = view.findViewById(R.id.tv_pop_camera);
        pictureText = view.findViewById(R.id.tv_pop_picture);
        cancelText = view.findViewById(R.id.tv_pop_cancel);

        cameraText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        StatusBarUtils.setLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        // Outside touches are not enabled, so a tap outside the content does not close the sheet.
        setOutsideTouchable(false);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_pop_camera:
                // The popup stays visible after this call; closing it is up to the listener.
                listener.onCamera();
                break;
            case R.id.tv_pop_picture:
                listener.onPicture();
                break;
            case R.id.tv_pop_cancel:
                this.dismiss();
                break;
        }
    }

    public void setListener(OnPicSourceListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two source choices. Neither takes arguments, so the implementer acts on
     * the choice itself.
     */
    public interface OnPicSourceListener {

        void onCamera() ;

        void onPicture() ;

    }

}
