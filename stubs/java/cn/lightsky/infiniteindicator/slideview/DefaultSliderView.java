package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for InfiniteIndicator's cn.lightsky.infiniteindicator.slideview.DefaultSliderView, which no
 * registry serves: a slide that is just its image.
 */
public class DefaultSliderView extends BaseSliderView {
    private ImageView imageView;

    public DefaultSliderView(Context context) {
        super(context);
    }

    /**
     * Made on first use, with the image loading.
     */
    @Override
    public View getView() {
        if (imageView == null) {
            imageView = new ImageView(context);
            bindEventAndShow(imageView);
        }
        return imageView;
    }
}
