/*
 * Holds a book's course list, which its getter returns as received.
 */
package cn.ralmero.hsf.bean;

import java.util.List;

public class BookInfo {

    private List<CourseInfo> courseList;

    public List<CourseInfo> getCourseList() {
        return courseList;
    }
}
