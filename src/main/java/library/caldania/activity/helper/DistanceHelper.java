/*
 * Shows the vote-gap text and its container only when distance is non-empty and not "0". Otherwise
 * it hides the container and leaves the old text in place.
 */
package library.caldania.activity.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * usage:计算距离的显示*
 */

public class DistanceHelper {
    public static void display(String distance, TextView tvDistance, LinearLayout llDistance) {
        if (!TextUtils.isEmpty(distance) && !distance.equals("0")) {
            tvDistance.setText(distance);
            llDistance.setVisibility(View.VISIBLE);
        } else {
            llDistance.setVisibility(View.GONE);
        }
    }
}
