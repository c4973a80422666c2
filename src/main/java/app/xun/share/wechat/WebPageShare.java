/*
 * Builds a WeChat web page message from a WebObj and a bitmap, and hands it to BaseShare to send.
 * The thumbnail is scaled to the given width and height before it is stored in the message.
 */
package app.xun.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import app.xun.share.WebObj;
import app.xun.share.qq.Util;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

class WebPageShare extends BaseShare {

    private WebObj webobj;
    private Bitmap bmp;
    private int imgWidth;
    private int imgHeight;

    public WebPageShare(Context context, WebObj webobj, Bitmap bmp, int imgWidth, int imgHeight) {
        super(context);
        this.webobj = webobj;
        this.bmp = bmp;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        // This must run after the fields are assigned, because getMessage reads all four of them.
        setMessage(getMessage());
    }

    private WXMediaMessage getMessage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webobj.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = webobj.getTitle();
        msg.description = webobj.getDescription();
        // Scales the bitmap to the requested size, for example 30x30 up to 150x150, with
        // filtering.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, imgWidth, imgHeight, true);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        // The size is logged in whole KiB, with the remainder cut off by integer division.
        Log.v("AA","thumbData:"+thumbBmp.getByteCount()/1024);
        return msg;
    }
}
