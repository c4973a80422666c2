/*
 * Shows a popup anchored to the bottom of the screen with camera, gallery and cancel choices. The
 * constructor inflates the layout, wires one shared click listener to the three rows and builds
 * the PopupWindow. show() then displays it and dims the host activity window. Camera and gallery
 * clicks go to the optional listener set through setOnJoinDetailButtonClickedListner, cancel
 * dismisses the popup, and every dismissal restores full window opacity.
 */
package library.bestvee.activity.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import library.bestvee.activity.R;

public class GuideShareAttendPopView {
    private Activity activity;
    private PopupWindow popupWindow;
    private OnJoinDetailButtonClickedListner onJoinDetailButtonClickedListner;

    public GuideShareAttendPopView(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_guide_share_attend, null);

        LinearLayout cameraLl = (LinearLayout) view.findViewById(R.id.popGuideShareCameraLl);
        LinearLayout photoLl = (LinearLayout) view.findViewById(R.id.popGuideSharePhotoLl);
        TextView cancelTv = (TextView) view.findViewById(R.id.popGuideShareCancelTv);

        GuideShareOnclickListener onclickListener = new GuideShareOnclickListener();
        cameraLl.setOnClickListener(onclickListener);
        photoLl.setOnClickListener(onclickListener);
        cancelTv.setOnClickListener(onclickListener);
        initPopUpWindow(view);
    }

    private void initPopUpWindow(View view) {
        // The popup is full width and as tall as its content, and the last argument makes it
        // focusable so it receives key input such as back.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touches outside the popup do not dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Dismissal by any path, including cancel or back, undoes the dimming applied in show().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                changeAlpha(1f);
            }
        });
    }

    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to 70 percent opacity behind the popup until it is
        // dismissed.
        changeAlpha(0.7f);
    }

    /**
     * The changed alpha takes effect only when the attributes are written back with setAttributes;
     * editing params alone changes nothing on screen.
     */
    private void changeAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public void setOnJoinDetailButtonClickedListner(OnJoinDetailButtonClickedListner onJoinDetailButtonClickedListner) {
        this.onJoinDetailButtonClickedListner = onJoinDetailButtonClickedListner;
    }

    public interface OnJoinDetailButtonClickedListner {
        void onCameraBtnClicked();

        void onGalleryBtnClicked();
    }

    public class GuideShareOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Camera and gallery only notify the listener, which may be unset, and only cancel
            // dismisses the popup here.
            if (v.getId() == R.id.popGuideShareCameraLl) {
                if (onJoinDetailButtonClickedListner != null) {
                    onJoinDetailButtonClickedListner.onCameraBtnClicked();
                }
            } else if (v.getId() == R.id.popGuideSharePhotoLl) {
                if (onJoinDetailButtonClickedListner != null) {
                    onJoinDetailButtonClickedListner.onGalleryBtnClicked();
                }
            } else if (v.getId() == R.id.popGuideShareCancelTv) {
                popupWindow.dismiss();
            }
        }
    }
}
