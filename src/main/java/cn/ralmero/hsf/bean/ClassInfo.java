/*
 * Describes a class: its school, class and grade numbers, two manager ids, room id, teacher and
 * book. It is Serializable, so it can be put whole into an Intent or Bundle.
 */
package cn.ralmero.hsf.bean;

import java.io.Serializable;

public class ClassInfo implements Serializable {

    /**
     * Every field is a String, numbers included, so callers compare them as text.
     */
    private String classId;
    private String schoolId;
    private String schoolName;
    private String classNum;
    private String gradeNum;
    private String managerId1;
    private String managerId2;
    private String roomId;
    private String teacher;
    private String bookId;
    private String bookName;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public String getGradeNum() {
        return gradeNum;
    }

    public void setGradeNum(String gradeNum) {
        this.gradeNum = gradeNum;
    }

    public String getManagerId1() {
        return managerId1;
    }

    public void setManagerId1(String managerId1) {
        this.managerId1 = managerId1;
    }

    public String getManagerId2() {
        return managerId2;
    }

    public void setManagerId2(String managerId2) {
        this.managerId2 = managerId2;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    /**
     * bookId and bookName have no setters, so unlike the other fields they keep whatever the
     * object was filled with.
     */
    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }
}
