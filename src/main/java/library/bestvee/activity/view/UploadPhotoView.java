package library.bestvee.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that shows the photo of a contest work.
 */
public class UploadPhotoView extends ImageView {

    public UploadPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
