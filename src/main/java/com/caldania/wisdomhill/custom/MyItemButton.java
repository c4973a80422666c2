/*
 * Builds a composite row view by inflating a layout into this FrameLayout, then sets its title
 * text, an icon view and an optional start drawable from XML attributes. The one-argument
 * constructor delegates to the attribute constructor, so both share this setup. Afterwards,
 * setUnreadCount only toggles the badge view kept in mReadTv.
 */
package com.caldania.wisdomhill.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.wisdomhill.R;

public class MyItemButton extends FrameLayout {
    private TextView mReadTv;

    public MyItemButton(Context context) {
        this(context, null);
    }

    public MyItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Inflating with attachToRoot true makes the layout's views children of this frame, which
        // the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.item_my, this, true);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyItemButton);
        CharSequence title = array.getText(R.styleable.MyItemButton_itemName);
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        mReadTv = (TextView) findViewById(R.id.readTv);

        titleTv.setText(title);

        // The icon view is shown unless the attribute explicitly sets it to false.
        boolean isShowIcon = array.getBoolean(R.styleable.MyItemButton_itemShowIcon, true);
        ImageView iconIv = (ImageView) findViewById(R.id.iconIv);
        iconIv.setVisibility(isShowIcon?View.VISIBLE:View.GONE);

        Drawable icon = array.getDrawable(R.styleable.MyItemButton_itemStartIcon);
        // With no start icon attribute, the title keeps whatever compound drawables the layout
        // gave it.
        if (icon != null) {
            titleTv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }

        array.recycle();
    }


    public void setUnreadCount(int unreadCount) {
        // INVISIBLE keeps the badge's space, so the row does not shift; for example, 3 shows the
        // badge while 0 or a negative count hides it.
        int unreadCountVisibility = unreadCount > 0?View.VISIBLE:View.INVISIBLE;
        mReadTv.setVisibility(unreadCountVisibility);
    }
}
