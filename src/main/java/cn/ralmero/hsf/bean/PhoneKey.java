/*
 * Holds a single key string, read only through its getter.
 */
package cn.ralmero.hsf.bean;

public class PhoneKey {

    private String key;

    public String getKey() {
        return key;
    }
}
