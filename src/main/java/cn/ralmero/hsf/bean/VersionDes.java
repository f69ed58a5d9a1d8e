/*
 * Holds the single androidDes text, read only through its getter.
 */
package cn.ralmero.hsf.bean;

public class VersionDes {

    private String androidDes;

    public String getAndroidDes() {
        return androidDes;
    }
}
