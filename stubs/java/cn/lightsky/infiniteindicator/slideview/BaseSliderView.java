package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for InfiniteIndicator's cn.lightsky.infiniteindicator.slideview.BaseSliderView, which no
 * registry serves: one slide of an InfiniteIndicatorLayout. It has an image address that Picasso loads,
 * how the image is scaled, a click listener, and a bundle in which the caller keeps what the slide shows.
 */
public abstract class BaseSliderView {

    public enum ScaleType {
        CenterCrop, Fit
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    private final Bundle bundle = new Bundle();
    private String url;
    private ScaleType scaleType = ScaleType.Fit;
    private OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The slide's view, shown as a page of the layout.
     */
    public abstract View getView();

    /**
     * Makes target answer clicks with this slide and loads the image into it, scaled as set. An empty
     * address leaves the image blank.
     */
    protected void bindEventAndShow(ImageView target) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (scaleType == ScaleType.CenterCrop) {
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            target.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (!TextUtils.isEmpty(url)) {
            RequestCreator request = Picasso.with(context).load(url).fit();
            if (scaleType == ScaleType.CenterCrop) {
                request.centerCrop();
            }
            request.into(target);
        }
    }
}
