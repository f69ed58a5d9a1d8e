// Stand-in for the CameraView library (record a video); not the vendor's code.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
