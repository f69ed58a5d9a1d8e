/*
 * Holds the single androidurl string, read only through its getter.
 */
package cn.ralmero.hsf.bean;

public class VersionAddress {

    private String androidurl;

    public String getAndroidurl() {
        return androidurl;
    }
}
