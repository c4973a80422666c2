package library.caldania.activity.model;

/**
 * One contest: status is "PRE", "ING" or "END"; times are "yyyy-MM-dd HH:mm:ss".
 */
public class ActivitySummaryResp {
    private String id;
    private String title;
    private String image;
    private String link;
    private String status;
    private String startTime;
    private String endTime;
    /**
     * Set on the client from the dates, e.g. "距离活动开始仅有3天".
     */
    private String activityIsOver;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setActivityIsOver(String activityIsOver) {
        this.activityIsOver = activityIsOver;
    }
}
