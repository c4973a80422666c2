/*
 * Serializable model of one vote entry, with fields kept as strings. val records the like
 * direction, and isLoved and isUnLoved read it without overlap. "add" is loved, null or "subtract"
 * is unloved, and any other value is neither. PraiseHelper uses these checks to pick the like
 * runnable, and SharePopHelper reads the id, title, image and distance.
 */
package library.caldania.activity.model;

import java.io.Serializable;

public class LatestWorksInfo implements Serializable {
    public static final String ACTIVITY_ING = "ING";//活动进展中
    public static final String ACTIVITY_PRE = "PRE";//活动未开始
    public static final String ACTIVITY_END = "END";//活动结束
    private String id;
    /**
     * Vote id, which PraiseHelper sends in its summary request.
     */
    private String toupiaoId;
    private String image;
    private String content;
    private String ip;
    private String status;
    private String uid;
    private String created;
    private String likeCount;
    private String receiveEmail;
    private String nickname;
    private String realname;
    private String avatar;
    /**
     * Null counts as unloved, so a freshly built entry is treated as not yet liked.
     */
    private String val;
    private String title;
    /**
     * CheckedDisplayHelper gives a label only to "1", "2" or "3".
     */
    private String checked;//审核状态
    /**
     * An int that starts at 0 until it is set.
     */
    private int activityIsOver;//活动是否结束
    public static final String VAL_LOVED = "add";
    public static final String VAL_SUBTRACT = "subtract";
    /**
     * SharePopHelper only checks this value for emptiness, so the string itself is shown to the
     * user unchanged.
     */
    private String distance;//与前一名的票数差距
    private String mimage;

    /**
     * All fields start as null, or 0 for activityIsOver.
     */
    public LatestWorksInfo() {

    }

    public String getChecked() {
        return checked;
    }


    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToupiaoId(String toupiaoId) {
        this.toupiaoId = toupiaoId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setReceiveEmail(String receiveEmail) {
        this.receiveEmail = receiveEmail;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getId() {
        return id;
    }

    public String getToupiaoId() {
        return toupiaoId;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getIp() {
        return ip;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getCreated() {
        return created;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getReceiveEmail() {
        return receiveEmail;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVal() {
        return val;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getActivityIsOver() {
        return activityIsOver;
    }

    public void setActivityIsOver(int activityIsOver) {
        this.activityIsOver = activityIsOver;
    }

    /**
     * Null-safe, so val is false when null. For example, "add" gives true, while "subtract" or
     * null gives false.
     */
    public boolean isLoved() {
        return val != null && val.equals(VAL_LOVED);
    }

    /**
     * Both null and "subtract" return true, while "add" or any unknown value returns false.
     */
    public boolean isUnLoved() {
        return val == null || val.equals(VAL_SUBTRACT);
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMimage() {
        return mimage;
    }
}
