// Stand-in for the NetEase NIM rtskit module (whiteboard); not the vendor's code.
//
// One whiteboard step. On the data tunnel a list of steps is a JSON array of objects
//   {"step": s, "x": fx, "y": fy, "rgb": color, "size": width,
//    "docId": id, "page": n, "pageCount": n, "type": t, "url": imageUrl}
// where step is 1 line start, 2 line move, 3 line end (x, y: fractions of the board's width and
// height; rgb, size), 4 undo the sender's last line, 5 clear the sender's lines,
// 6 flip (docId, page, pageCount, type; page 0 closes the document), 7 image (url),
// 8 sync prepare (the sender's lines follow again). Fields a step does not use may be left out.
package com.netease.nim.rtskit.doodle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Transaction {
    static final int START = 1;
    static final int MOVE = 2;
    static final int END = 3;
    static final int REVOKE = 4;
    static final int CLEAR_SELF = 5;
    static final int FLIP = 6;
    static final int IMAGE = 7;
    static final int SYNC_PREPARE = 8;

    int step;
    float x;
    float y;
    int rgb;
    int size;
    private String docId = "";
    private int currentPageNum;
    private int pageCount;
    private int type;
    private String imgUrl = "";

    Transaction make(int step) {
        this.step = step;
        return this;
    }

    Transaction makeLine(int step, float x, float y, int rgb, int size) {
        this.x = x;
        this.y = y;
        this.rgb = rgb;
        this.size = size;
        return make(step);
    }

    public Transaction makeClearSelfTransaction() {
        return make(CLEAR_SELF);
    }

    public Transaction makeFlipTranscation(String docId, int currentPageNum, int pageCount, int type) {
        this.docId = docId;
        this.currentPageNum = currentPageNum;
        this.pageCount = pageCount;
        this.type = type;
        return make(FLIP);
    }

    Transaction makeImageTransaction(String imgUrl) {
        this.imgUrl = imgUrl;
        return make(IMAGE);
    }

    public String getDocId() {
        return docId;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    static String pack(List<Transaction> transactions) {
        JSONArray array = new JSONArray();
        try {
            for (Transaction t : transactions) {
                array.put(new JSONObject().put("step", t.step).put("x", t.x).put("y", t.y).put("rgb", t.rgb)
                        .put("size", t.size).put("docId", t.docId).put("page", t.currentPageNum)
                        .put("pageCount", t.pageCount).put("type", t.type).put("url", t.imgUrl));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return array.toString();
    }

    /** The steps in the text; none when it is not in the format above. */
    static List<Transaction> unpack(String data) {
        List<Transaction> transactions = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Transaction t = new Transaction();
                t.step = o.getInt("step");
                t.x = (float) o.optDouble("x");
                t.y = (float) o.optDouble("y");
                t.rgb = o.optInt("rgb");
                t.size = o.optInt("size");
                t.docId = o.optString("docId");
                t.currentPageNum = o.optInt("page");
                t.pageCount = o.optInt("pageCount");
                t.type = o.optInt("type");
                t.imgUrl = o.optString("url");
                transactions.add(t);
            }
        } catch (JSONException e) {
            transactions.clear();
        }
        return transactions;
    }
}
