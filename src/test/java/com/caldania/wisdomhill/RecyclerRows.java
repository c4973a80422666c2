package com.caldania.wisdomhill;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Finds a row of a RecyclerView by the text it shows, after laying the list out on a large screen.
 */
public class RecyclerRows {

    public static View row(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView textView = (TextView) list.getChildAt(i).findViewById(textId);
            if (textView != null && textView.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
