/*
 * Loads an image from a URL into an ImageView through Picasso, showing the placeholder resource
 * while loading and the error resource if loading fails.
 */
package library.bestvee.activity.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.caldania.utils.LogCat;
import com.squareup.picasso.Picasso;

public class ImageDisplayUtil {
    /**
     * Public entry point; it always takes the center-cropped Picasso path.
     */
    public static void display(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,int placeholder,int error){
        displayByPicasso(context,url,imageView,placeholder,error);
    }

    private static void displayByPicasso(Context context,String url,ImageView imageView,int placeholder,int error){
        LogCat.v(ImageDisplayUtil.class,"displayByPicasso url:"+url);
        // fit() waits until the view is measured and resizes the image to its bounds, and
        // centerCrop fills those bounds by cropping the overflow.
        Picasso.with(context).load(url).fit().centerCrop().placeholder(placeholder).error(error).into(imageView);
    }

    public static void displayByPicassoNoCenterCrop(Context context,String url,ImageView imageView,int placeholder,int error){
        Picasso.with(context).load(url).fit().placeholder(placeholder).error(error).into(imageView);
    }
}
