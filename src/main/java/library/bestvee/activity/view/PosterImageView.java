package library.bestvee.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that shows the poster of a contest in the contest list.
 */
public class PosterImageView extends ImageView {

    public PosterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
