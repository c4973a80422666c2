/*
 * Vote reply that adds the updated like count and the vote gap to OauthResp. Its codes mark a vote
 * outside the activity time and an account or device that already voted.
 */
package library.caldania.activity.model;

public class VoteResp extends OauthResp {
    public static final int CODE_OUT_OF_ACTIVITY_TIME = 50001;//活动时间之外
    public static final int CODE_VOTED_ACCOUNT = 30001;
    public static final int CODE_VOTED_DEVICE_ID = 30002;

    private String distance;

    private String likeCount;

    /**
     * Writes the inherited result field, which both getResult and the superclass read.
     */
    public void setResult(boolean result) {
        this.result = result;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public boolean getResult() {
        return result;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getDistance() {
        return distance;
    }

}
