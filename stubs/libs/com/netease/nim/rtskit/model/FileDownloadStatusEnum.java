// Stand-in for the NetEase NIM rtskit module (whiteboard); not the vendor's code.
package com.netease.nim.rtskit.model;

public enum FileDownloadStatusEnum {
    NotDownload,
    Complete
}
