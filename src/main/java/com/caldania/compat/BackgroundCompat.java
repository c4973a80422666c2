/*
 * Sets a view's background through whichever method the running system offers, chosen from the API
 * level at run time.
 */
package com.caldania.compat;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * View.setBackground exists from API 16 on; older systems only have setBackgroundDrawable.
 */
public class BackgroundCompat {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // JELLY_BEAN is API 16. The deprecated call below serves older releases, which is why the
        // warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
