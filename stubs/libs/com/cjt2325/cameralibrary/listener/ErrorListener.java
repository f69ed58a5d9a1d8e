// Stand-in for the CameraView library (record a video); not the vendor's code.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    /** The camera could not be opened. */
    void onError();

    /** Recording found no permission to use the microphone. */
    void AudioPermissionError();
}
