// Stand-in for the Umeng share SDK; not the vendor's code.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, from a url or a resource. */
public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;
    private final String url;
    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return url != null ? url : "res:" + resId;
    }
}
