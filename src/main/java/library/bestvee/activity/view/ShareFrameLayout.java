package library.bestvee.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the shared photo on the share screen, holding the photo and its caption.
 */
public class ShareFrameLayout extends FrameLayout {

    public ShareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
