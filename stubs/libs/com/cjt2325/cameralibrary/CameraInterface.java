// Stand-in for the CameraView library (record a video); not the vendor's code.
package com.cjt2325.cameralibrary;

/** The camera device: opening it always succeeds here and is reported to the callback. */
public class CameraInterface {

    public interface CameraOpenOverCallback {
        void cameraHasOpened();
    }

    private static final CameraInterface INSTANCE = new CameraInterface();

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    public void doOpenCamera(CameraOpenOverCallback callback) {
        callback.cameraHasOpened();
    }
}
