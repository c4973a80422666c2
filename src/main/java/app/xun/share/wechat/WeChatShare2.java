/*
 * Builds a WeChat web-page share from a title, description, URL and drawable, and sends it to a
 * chat session or to the timeline. The constructor turns the drawable into a 100x100 thumbnail on
 * white and hands it to a WebPageShare. Each share method sets the scene right before sharing.
 */
package app.xun.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import app.xun.share.Share;
import app.xun.share.WebObj;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatShare2 implements Share {

    private final MyShare webPageShare;

    public WeChatShare2(Context context, String title, String description, int photoDrawableRes, String sharedUrl) {
        WebObj webObj = new WebObj(title, description, sharedUrl);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), photoDrawableRes);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        Bitmap imageWithBG = Bitmap.createBitmap(thumbBmp.getWidth(), thumbBmp.getHeight(), thumbBmp.getConfig());
        // Filling with white before drawing the thumbnail makes any transparent pixels of the
        // drawable show as white.
        imageWithBG.eraseColor(Color.WHITE); // 添加白色背景
        Canvas canvas = new Canvas(imageWithBG);
        canvas.drawBitmap(thumbBmp, 0, 0, null);
        // recycle
        bitmap.recycle();
        thumbBmp.recycle();
        webPageShare = new WebPageShare(context, webObj, imageWithBG, 100, 100);
    }

    @Override
    public void share2Friend() {
        webPageShare.setScene(SendMessageToWX.Req.WXSceneSession);
        webPageShare.share();
    }

    @Override
    public void share2Circle() {
        webPageShare.setScene(SendMessageToWX.Req.WXSceneTimeline);
        webPageShare.share();
    }
}
