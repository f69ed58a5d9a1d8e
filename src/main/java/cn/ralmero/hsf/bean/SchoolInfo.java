/*
 * Holds a school's id, name and isSchool text, plus sortLetters, the one field with a setter and
 * so the only value a caller can change after the object is filled.
 */
package cn.ralmero.hsf.bean;

public class SchoolInfo {

    private String schoolId;
    private String schoolName;
    private String isSchool;
    private String sortLetters;

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getIsSchool() {
        return isSchool;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
