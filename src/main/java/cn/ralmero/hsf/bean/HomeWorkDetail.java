/*
 * Holds a single task text, read only through its getter.
 */
package cn.ralmero.hsf.bean;

public class HomeWorkDetail {

    private String task;

    public String getTask() {
        return task;
    }
}
