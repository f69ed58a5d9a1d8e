// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_FILE("file/");

    private final String storageDirectoryPath;

    StorageType(String storageDirectoryPath) {
        this.storageDirectoryPath = storageDirectoryPath;
    }

    public String getStoragePath() {
        return storageDirectoryPath;
    }
}
