package library.bestvee.activity.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Day arithmetic on "yyyy-MM-dd" strings and a 1/2/3 activity state relative to the current date.
 */
public class DateUtils {
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String nowTime;
    private String startTime;
    private String endTime;

    public DateUtils(String startTime, String endTime) {
        // toDate reads only the leading yyyy-MM-dd part of this string and ignores the rest, so
        // only the date counts.
        nowTime = new SimpleDateFormat("yyyy-MM-dd hh:mmm:ss").format(new Date());
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Returns null when datestr does not start with a yyyy-MM-dd date.
     */
    public static Date toDate(String datestr) {
        Date date = null;
        try {
            date = sdf.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Whole days from dateStart to dateEnd, rounded so that a daylight-saving hour does not lose a
     * day. For example, the 1st to the 3rd gives 2, the same day gives 0, and reversed dates give
     * negative values.
     */
    public static long minusDay(String dateStart, String dateEnd) {
        long ns = 1000;
        long nm = ns * 60;
        // 86,400,000 ms per day.
        long nd = nm * 60 * 24;

        //天
        return Math.round((toDate(dateEnd).getTime() - toDate(dateStart).getTime()) / (double) nd);
    }

    public long minusDay() {
        return minusDay(startTime, endTime);
    }

    /**
     * @return 天数的差值，可能为负值，表示活动未开始
     */
    public long getStartToNow() {
        return minusDay(startTime, nowTime);
    }

    public long getNowToEnd() {
        return minusDay(nowTime, endTime);
    }

    /**
     * 判断当前时间 是否在开始前
     *
     * @return 1:未开始   2：进行中   3：已结束
     */
    public int activityStart() {
        // Both boundary days count as running: 1 before start, 2 from start through end, 3 after
        // end.
        return getStartToNow() >= 0 ? (getNowToEnd() >= 0 ? 2 : 3) : 1;
    }
}
