/*
 * Constants for sharing: platform app identifiers, share content type codes, callback request
 * codes for QQ and QQ Zone, and platform name strings.
 */
package cn.ralmero.hsf.config;

// 分享配置
public class ShareConfig {

    public static final String APP_ID_PRIMARY = "YOUR_APP_ID";
    public static final String APP_ID_SECONDARY = "YOUR_APP_KEY";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * The type codes evaluate to 1, 2 and 3.
     */
    public static final int SHARE_TYPE_TEXT = 1;
    public static final int SHARE_TYPE_IMAGE = 1 << 1;
    public static final int SHARE_TYPE_WEB = 3;

    /**
     * The two callback codes are distinct, so a result can be traced back to QQ or QQ Zone.
     */
    public static final int CALLBACK_CODE_QQ = 1001;
    public static final int CALLBACK_CODE_QZONE = 1002;

    // QQ
    public static final String PLATFORM_QQ = "qq";
    // QQ空间
    public static final String PLATFORM_QQ_ZONE = "qqZone";
    // 微信
    public static final String PLATFORM_WECHAT = "wechat";
    // 微信朋友圈
    public static final String PLATFORM_WECHAT_MOMENTS = "wechatMoments";

    public static final int THUMB_SIZE = 16;
}
