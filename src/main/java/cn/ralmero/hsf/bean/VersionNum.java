/*
 * Holds the single androidver string, read only through its getter.
 */
package cn.ralmero.hsf.bean;

public class VersionNum {

    private String androidver;

    public String getAndroidver() {
        return androidver;
    }
}
