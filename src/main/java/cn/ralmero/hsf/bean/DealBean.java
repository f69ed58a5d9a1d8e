/*
 * Holds a single url, read only through its getter.
 */
package cn.ralmero.hsf.bean;

public class DealBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
