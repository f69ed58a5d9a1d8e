/*
 * One circle post: its ids, sender name and head image, a type with content, url and video image,
 * the send time, the comment count and the zan fields, all kept as strings.
 */
package cn.ralmero.hsf.bean;

public class CircleInfo {

    private String circleId;
    private String classId;
    private String sendUserId;
    private String userName;
    private String headImg;
    private String type;
    private String content;
    private String url;
    private String videoImg;
    private String sendTime;
    private String commentNum;
    private String zanList;
    private String zanUserIdList;

    public String getCircleId() {
        return circleId;
    }

    public String getClassId() {
        return classId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getZanList() {
        return zanList;
    }

    /**
     * zanList and zanUserIdList alone have setters, so they are the only fields callers can change
     * after the object is filled.
     */
    public void setZanList(String zanList) {
        this.zanList = zanList;
    }

    public String getZanUserIdList() {
        return zanUserIdList;
    }

    public void setZanUserIdList(String zanUserIdList) {
        this.zanUserIdList = zanUserIdList;
    }
}
