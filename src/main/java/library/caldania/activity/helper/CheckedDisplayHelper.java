/*
 * Maps a review code ("1" pending, "2" passed, "3" rejected) to a label and a translucent
 * background on the TextView. Any other code leaves the view unchanged.
 */
package library.caldania.activity.helper;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.widget.TextView;

/**
 * 审核状态显示*
 */

public class CheckedDisplayHelper {
    public static void handleChecked(@NonNull String checked, @NonNull TextView tvExamineStatus) {
        String checkedStr = null;
        // -1 marks "no colour chosen". As ARGB it is opaque white, which none of the three
        // branches produce.
        int bgColor = -1;
        if (checked.equals("1")) {//待审核
            checkedStr = "待审核";
            bgColor = Color.parseColor("#AAF9A825");
        } else if (checked.equals("2")) {
            checkedStr = "通过";
            bgColor = Color.parseColor("#AA4CAF50");
        } else if (checked.equals("3")) {
            checkedStr = "未通过";
            bgColor = Color.parseColor("#AAF44336");

        }
        if (checkedStr != null)
            tvExamineStatus.setText(checkedStr);
        if (bgColor != -1)
            tvExamineStatus.setBackgroundColor(bgColor);
    }
}
