/*
 * Shows a bottom popup with WeChat friend, WeChat moments and QQ friend share entries, and dims
 * the activity while it is open. Each show call creates a new helper from the given share data and
 * sets which entries are visible. Every entry click closes the popup first and then calls the
 * matching helper method. Dismissing the popup resets the window alpha. onActivityResult forwards
 * results to the helper from the latest show call.
 */
package app.xun.share.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.xun.share.R;
import app.xun.share.ShareConfig;
import app.xun.share.ShareData;

import com.caldania.wisdomhill.helper.ShareHelper;

public class SharePopView {
    /**
     * Final, yet assigned only after the click listeners are created; those listeners read it when
     * clicked, and by then the constructor has finished.
     */
    private final PopupWindow popupWindow;
    private Activity mActivity;
    private LinearLayout wechatFriendLl;
    private LinearLayout wechatCirleLl;
    private LinearLayout qqFriendLl;
    /**
     * Set only in show, so the entry clicks rely on show having been called first.
     */
    private ShareHelper mShareHelper;

    public SharePopView(Activity activity) {
        mActivity = activity;

        // The view is inflated with no parent, so the popup's own size arguments decide its
        // layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_share, null);
        wechatFriendLl = (LinearLayout) view.findViewById(R.id.wechatFriendLl);
        wechatCirleLl = (LinearLayout) view.findViewById(R.id.wechatCirleLl);
        qqFriendLl = (LinearLayout) view.findViewById(R.id.qqFriendLl);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancelTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        wechatFriendLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mShareHelper.share2wechatFriend();
            }
        });
        wechatCirleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mShareHelper.share2wechatCircle();
            }
        });
        qqFriendLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mShareHelper.share2qqFriend();
            }
        });

        // Full width and content height. The true flag makes the popup focusable, so it takes
        // input away from the activity while open.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Semi-transparent black background behind the share entries.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(false);

        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming that show applies, whatever closed the popup.
                WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
                params.alpha = 1.0f;
                mActivity.getWindow().setAttributes(params);
            }
        });
    }

    public void show(View dropView, ShareData shareData) {
        show(dropView, shareData, null);
    }

    public void show(View dropView, ShareData shareData, ShareConfig shareConfig) {
        // A new helper is created on each show, so later results go to the most recent share data.
        mShareHelper = new ShareWebHelperIml(mActivity, shareData);
        // Null config or mode 0 shows all entries; 1 hides QQ, 2 hides both WeChat entries.
        qqFriendLl.setVisibility(View.VISIBLE);
        wechatFriendLl.setVisibility(View.VISIBLE);
        wechatCirleLl.setVisibility(View.VISIBLE);
        // Any mode other than 1 or 2 leaves all three entries visible.
        if (shareConfig != null && shareConfig.getMode() != 0) {
            if (shareConfig.getMode() == 1) {
                qqFriendLl.setVisibility(View.GONE);
            } else if (shareConfig.getMode() == 2) {
                wechatFriendLl.setVisibility(View.GONE);
                wechatCirleLl.setVisibility(View.GONE);
            }
        }

        //窗体的背景颜色
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        // Dims the whole activity window while the popup is up.
        params.alpha = 0.7f;
        mActivity.getWindow().setAttributes(params);
        // The popup is pinned to the bottom of the screen. dropView only supplies the window to
        // attach to.
        popupWindow.showAtLocation(dropView, Gravity.BOTTOM, 0, 0);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until the first show, so early results are ignored.
        if (mShareHelper != null) {
            mShareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
