/*
 * Describes one homework post and its reply: who sent it (user id, nick name, head image), what it
 * holds (type, content, url, video image), its score and send time, then the reply's own type,
 * content and url, all read only through getters.
 */
package cn.ralmero.hsf.bean;

public class HomeworkInfo {

    private String id;
    private String courseId;
    private String userId;
    private String nickName;
    private String headImg;
    private String type;
    private String content;
    private String url;
    private String videoImg;
    /**
     * Score and send time are kept as text like every other field, so a caller must parse them
     * before comparing or adding.
     */
    private String score;
    private String replyType;
    private String replyContent;
    private String replyUrl;
    private String sendTime;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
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

    public String getScore() {
        return score;
    }

    public String getReplyType() {
        return replyType;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyUrl() {
        return replyUrl;
    }

    public String getSendTime() {
        return sendTime;
    }
}
