// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.common.util.storage;

import android.os.Environment;

import java.io.File;

/** Files of the kit live under nim/ on the external storage, one directory per StorageType. */
public class StorageUtil {
    /** The path to write the file to; its directory is made. */
    public static String getWritePath(String fileName, StorageType type) {
        File dir = new File(Environment.getExternalStorageDirectory(), "nim/" + type.getStoragePath());
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
