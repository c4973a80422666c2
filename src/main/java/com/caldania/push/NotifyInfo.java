/*
 * Holds one push notification, with fields matching the PushNotification table's columns. The
 * arguments constructor is for a newly received message; the database sets the row id and save
 * sets the time and unread flag.
 */
package com.caldania.push;

public class NotifyInfo {

    /**
     * Row key given by the database; only query sets it, and nothing reads it back.
     */
    private int id;//ID
    private String title;//标题
    private String content;//内容
    private String url;//地址
    private boolean isRead;//是否已读

    private String jpushId;//推送消息ID

    /**
     * The key that marks a notification read in PushNotificationDao.read.
     */
    private int notificationId;

    private String msgId;

    /**
     * Milliseconds since the epoch. Stays 0 until loaded from the database, because save stamps
     * the time itself.
     */
    private long createDate;

    public NotifyInfo() {}

    public NotifyInfo(String title, String content, String url, String jpushId, int notificationId, String msgId) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.jpushId = jpushId;
        this.notificationId = notificationId;
        this.msgId = msgId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setJpushId(String jpushId) {
        this.jpushId = jpushId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getJpushId() {
        return jpushId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getCreateDate() {
        return createDate;
    }
}
