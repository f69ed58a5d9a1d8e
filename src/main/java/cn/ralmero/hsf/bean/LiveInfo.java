/*
 * Holds a single live stream url, read only through its getter.
 */
package cn.ralmero.hsf.bean;

public class LiveInfo {

    private String liveUrl;

    public String getLiveUrl() {
        return liveUrl;
    }
}
