// Stand-in for the Umeng share SDK; not the vendor's code.
package com.umeng.socialize.bean;

/** The platforms a share goes to. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
