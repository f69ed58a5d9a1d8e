/*
 * Carries one course's id, name, video url and a list of strings; being Serializable lets it go
 * into an Intent extra, and only getters expose its values.
 */
package cn.ralmero.hsf.bean;

import java.io.Serializable;
import java.util.List;

public class CourseInfo implements Serializable {

    private String courseId;
    private String courseName;
    private String videoUrl;
    private List<String> courseList;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<String> getCourseList() {
        return courseList;
    }
}
