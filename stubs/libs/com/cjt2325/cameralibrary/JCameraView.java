// Stand-in for the CameraView library (record a video); not the vendor's code.
package com.cjt2325.cameralibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The recording view. Camera and microphone are devices: there is no preview, and the record
 * button (the middle of its three buttons: back, record, confirm) writes a video file holding no media into
 * the save path and reports it with a blank first frame.
 */
public class JCameraView extends LinearLayout implements CameraInterface.CameraOpenOverCallback {

    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;
    private String saveVideoPath;
    private int features;
    private int mediaQuality;
    private boolean opened;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addButton("返回", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
        addButton("录制", new OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        addButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        });
    }

    private void addButton(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    /** Focusing is the camera device's. */
    public void handlerFoucs(float x, float y) {
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /** Opens the camera, or reports an error when the app may not use it. */
    public void onResume() {
        if (granted(Manifest.permission.CAMERA)) {
            CameraInterface.getInstance().doOpenCamera(this);
        } else if (errorListener != null) {
            errorListener.onError();
        }
    }

    public void onPause() {
        opened = false;
    }

    @Override
    public void cameraHasOpened() {
        opened = true;
    }

    private void record() {
        if (!opened) {
            return;
        }
        if (!granted(Manifest.permission.RECORD_AUDIO)) {
            if (errorListener != null) {
                errorListener.AudioPermissionError();
            }
            return;
        }
        File video = new File(saveVideoPath, "video_" + System.currentTimeMillis() + ".mp4");
        video.getParentFile().mkdirs();
        // one empty "free" box: a well-formed file with no frames
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        } catch (IOException e) {
            return;
        }
        if (jCameraListener != null) {
            Bitmap firstFrame = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            jCameraListener.recordSuccess(video.getPath(), firstFrame);
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
