// Stand-in for the NetEase NIM SDK (document transcoding); not the vendor's code.
package com.netease.nimlib.sdk.document.model;

/** The page images exist in one quality here. */
public enum DMDocTransQuality {
    MEDIUM
}
