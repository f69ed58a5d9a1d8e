// Stand-in for the Umeng share SDK; not the vendor's code.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * A share to one platform. The platforms are outside apps: share() reports the start and then
 * the result to the callback, or an error when no media was given.
 */
public class ShareAction {

    /** Test hook: what the last share() handed to its platform, "PLATFORM url title description thumb". */
    public static String shared;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        shared = platform + " " + media;
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (media == null) {
            callback.onError(platform, new IllegalArgumentException("no media to share"));
        } else {
            callback.onResult(platform);
        }
    }
}
