// Stand-in for the NetEase NIM rtskit module (whiteboard); not the vendor's code.
package com.netease.nim.rtskit.model;

import com.netease.nimlib.sdk.document.model.DMData;

import java.io.Serializable;
import java.util.Map;

/** A transcoded document and the local file of each page downloaded so far (page -> path); the status is not kept. */
public class Document implements Serializable {
    private final DMData dmData;
    private Map<Integer, String> pathMap;

    public Document(DMData dmData, Map<Integer, String> pathMap, FileDownloadStatusEnum downloadStatus) {
        this.dmData = dmData;
        this.pathMap = pathMap;
    }

    public DMData getDmData() {
        return dmData;
    }

    public Map<Integer, String> getPathMap() {
        return pathMap;
    }

    public void setPathMap(Map<Integer, String> pathMap) {
        this.pathMap = pathMap;
    }
}
