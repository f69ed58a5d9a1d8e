/*
 * Carries one url, read through getUrl; nothing in this class sets it.
 */
package cn.ralmero.hsf.bean;

public class UpFileData {

    private String url;

    public String getUrl() {
        return url;
    }
}
