/*
 * Shares a web link to WeChat chat or moments. The constructor keeps the image URL, or a default
 * when it is null, and wraps the text and link in a WebObj. Both share methods call go2Share with
 * their scene. go2Share loads the image on a new thread, then builds a WebPageShare with it and
 * sends it.
 */
package app.xun.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import app.xun.share.Share;
import app.xun.share.WebObj;

import com.caldania.utils.LogCat;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.concurrent.ExecutionException;

public class WeChatWebShare implements Share {
    private Context context;
    private MyShare webPageShare;

    private final WebObj webObj;
    private String photoImgUrl="http://assets.example/imgs/app_icon.png";

    public WeChatWebShare(Context context, String title, String description, String photoImgUrl, String url) {
        this.context = context;

        if (photoImgUrl != null) {
            this.photoImgUrl = photoImgUrl;
        }
        // These logs print the constructor parameter, so a null image URL is logged as null even
        // though the field keeps its default.
        Log.v("AA","url:"+url);
        Log.v("AA","photoImgUrl:"+photoImgUrl);

        webObj = new WebObj(title, description, url);
    }

    @Override
    public void share2Friend() {
        Log.v(WeChatWebShare.class.getSimpleName(), "share2Friend");
        go2Share(SendMessageToWX.Req.WXSceneSession);
    }

    private void go2Share(final int scene) {
        // Glide's get() blocks until the image has loaded, so the load runs on its own thread and
        // not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                    try {
                        photoImgUrl=photoImgUrl==null?"http://assets.example/imgs/app_icon.png":photoImgUrl;
                        LogCat.v(WeChatWebShare.this,"photoImgUrl:"+photoImgUrl);
                        // A 30x30 bitmap is requested. WebPageShare later scales it to 150x150.
                        Bitmap bitmap =
                                Glide.with(context)
                                        .load(photoImgUrl)
                                        .asBitmap()
                                        .into(30, 30).get();

                    // When the bitmap is null, nothing is sent and the caller is not told.
                    if (bitmap != null) {
                            webPageShare = new WebPageShare(context, webObj, bitmap, 150, 150);
                            webPageShare.setScene(scene);
                            webPageShare.share();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
            }
        }).start();
    }

    @Override
    public void share2Circle() {
        Log.v(WeChatWebShare.class.getSimpleName(), "share2Circle");
        go2Share(SendMessageToWX.Req.WXSceneTimeline);
    }
}
