/*
 * Holds a user's profile and account state as sixteen String fields, each with a plain getter and
 * setter, so callers can read the whole record and update single values in place.
 */
package cn.ralmero.hsf.bean;

public class UserInfo {

    private String userId;
    private String phone;
    private String nickName;
    private String headImg;
    /**
     * Numeric values such as score are stored as text; nothing here parses or checks them, so a
     * caller must cope with empty or non-numeric strings.
     */
    private String score;
    private String userStatus;
    private String vipLevel;
    private String userSign;
    /**
     * The VIP end time is text too; comparing it with the current time is left to the caller.
     */
    private String vipEndTime;
    /**
     * yxToken is held as plain text like the other fields and returned unchanged by its getter.
     */
    private String yxToken;
    private String classId;
    private String identity;
    private String authClass;
    /**
     * Study days, task and circle counts are strings as well, so changing one means parsing it,
     * computing, and writing the new text back through its setter.
     */
    private String studyDays;
    private String taskNum;
    private String circleNum;

    public String getUserId() {
        return userId;
    }

    /**
     * Setters store whatever they are given, null included, with no check.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getYxToken() {
        return yxToken;
    }

    public void setYxToken(String yxToken) {
        this.yxToken = yxToken;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getAuthClass() {
        return authClass;
    }

    public void setAuthClass(String authClass) {
        this.authClass = authClass;
    }

    public String getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(String studyDays) {
        this.studyDays = studyDays;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public String getCircleNum() {
        return circleNum;
    }

    public void setCircleNum(String circleNum) {
        this.circleNum = circleNum;
    }
}
