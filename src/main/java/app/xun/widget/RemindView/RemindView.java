/*
 * Builds a custom toast from an inflated layout that holds a title and an action button. Each make
 * call creates a new Toast and view in static fields that are shared with one reused instance.
 * setAction and show therefore act on the latest make result and must come after it.
 */
package app.xun.widget.RemindView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.xun.widget.R;

public class RemindView {
    private static RemindView remindView;
    private static Toast  toast;
    private static View   view;

    public static RemindView make(Context context, CharSequence content, int duration) {
        if(remindView == null){
            remindView = new RemindView();
        }
        toast = new Toast(context);
        // Any duration other than LENGTH_LONG, such as 0 or a custom value, falls back to
        // LENGTH_SHORT.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
        titleTv.setText(content);
        return remindView;
    }

    public RemindView setAction(CharSequence action,View.OnClickListener listener){
        TextView actionBtn = (TextView) view.findViewById(R.id.actionBtn);
        actionBtn.setText(action);
        if(listener != null){
            actionBtn.setOnClickListener(listener);
        }
        return this;
    }

    public void show() {
        toast.setView(view);
        toast.show();
    }
}
