/*
 * Builds the one-line status text for an activity entry. PRE and END give fixed text, and ING
 * gives the participant count when it is positive. Any other status returns the raw summary.
 */
package library.caldania.activity.helper;

import library.caldania.activity.model.ActivityResp;

//获取简况的结果
public class GetActivityStateStrHelper {
    public static String getState(ActivityResp.ListEntity listEntity) {
        String ret;
        // getStatus() must be non-null, since equals is called on it.
        if (listEntity.getStatus().equals("PRE")) {
            ret = "活动即将开始,敬请期待";
        } else if (listEntity.getStatus().equals("END")) {
            ret = "活动已结束";
        } else if (listEntity.getStatus().equals("ING")) {
            // A non-numeric or null join count throws and takes the same fallback as zero. For
            // example, "12" gives "现有12人参与", while "0" or "abc" gives the summary.
            try {
                int count = Integer.parseInt(listEntity.getJoinCount());
                if (count > 0) {
                    ret = String.format("现有%s人参与", listEntity.getJoinCount());
                } else {
                    ret = handleSummary(listEntity.getSummary());
                }
            } catch (Exception e) {
                ret = handleSummary(listEntity.getSummary());
            }
        } else {
            ret = listEntity.getSummary();
        }
        return ret;
    }

    /**
     * summary must be non-null. An empty summary becomes the default "in progress" text.
     */
    private static String handleSummary(String summary) {
        String ret = "";
        if (summary.equals("")) {
            ret = "活动进行中";
        } else {
            ret = summary;
        }
        return ret;
    }
}
