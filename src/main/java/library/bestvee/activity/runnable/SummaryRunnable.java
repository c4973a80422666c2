package library.bestvee.activity.runnable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import app.xun.api.UIHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import library.bestvee.activity.R;
import library.bestvee.activity.api.SimpleApi;
import library.caldania.activity.model.ActivitySummaryResp;
import library.bestvee.activity.util.DateUtils;

/**
 * The type Summary runnable.
 */
public class SummaryRunnable implements Runnable{

    private Context context;
    private String id;
    private UIHandler uiHandler;
    private ActivitySummaryResp activitySummaryResp;

    /**
     * Instantiates a new Summary runnable.
     *
     * @param context the context
     * @param id      the id
     * @param handler the handler
     */
    public SummaryRunnable(Context context, String id, UIHandler handler){
        this.context = context;
        this.id = id;
        uiHandler = handler;
    }

    @Override
    public void run() {
        // Load start comes first and load end from finally. A null summary sends neither a result
        // nor a failure.
        uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
        try {
            activitySummaryResp = SimpleApi.get(context).summary(id);
            if(activitySummaryResp != null){
                // The status text is stored only when a phase matched; otherwise the field is left
                // as the response set it.
                CharSequence stateText = compareDate(activitySummaryResp.getStartTime(), activitySummaryResp.getEndTime());
                if(stateText != null){
                    activitySummaryResp.setActivityIsOver(stateText.toString());
                }
                uiHandler.sendMessage(uiHandler.obtainMessage(UIHandler.WHAT_RESULT_OK, activitySummaryResp));
            }
        } catch (Exception e) {
            uiHandler.sendEmptyMessage(UIHandler.WHAT_RESULT_FAILE);
            e.printStackTrace();
        } finally {
            uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_END);
        }
    }

    /**
     * 比较日期判断活动是否已结束
     */
    private CharSequence compareDate(String dateStartStr, String dateEndStr){
        String dateNowStr = new SimpleDateFormat("yyyy-MM-dd hh:mmm:ss").format(new Date(System.currentTimeMillis()));
        CharSequence styleStr = null;
        DateUtils dateUtils = new DateUtils(dateStartStr, dateEndStr);
        // Any phase value other than 1, 2 or 3 leaves the result null.
        switch (dateUtils.activityStart()) {
            case 1:
                // Phase 1 shows the days from now until the start.
                styleStr = String.format("距离活动开始仅有%d天",
                        DateUtils.minusDay(dateNowStr, dateStartStr));
                break;
            case 2:
                SpannableString spannable = new SpannableString(String.format("活动正在火热进行中,距离结束还有%d天",
                        DateUtils.minusDay(dateNowStr, dateEndStr)));
                styleStr = spannable;
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD_ITALIC);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                // The fixed prefix is 16 characters, so the count runs from index 16 to the closing
                // "天". For 12 days both digits are styled.
                spannable.setSpan(styleSpan, 16, spannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(colorSpan, 16, spannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(2f), 16, spannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                // Phase 3 uses a fixed string resource.
                styleStr = context.getString(R.string.summary_late);
                break;
        }
        return styleStr;
    }
}
