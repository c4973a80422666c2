/*
 * Shares a web link to QQ through the Tencent SDK. The constructor reads the QQ app id from
 * manifest metadata and creates the SDK client. share2Friend builds the request bundle and sends
 * it. share2Circle reuses that same bundle, so it relies on share2Friend having run first on this
 * instance. onActivityResult hands the QQ result back to the SDK.
 */
package app.xun.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.xun.share.MetaDataUtil;
import app.xun.share.Share;
import app.xun.share.WebObj;

import com.tencent.tauth.Tencent;

public class QQShare implements Share {
    Activity myactivity;

    protected Tencent mTencent;
    protected Bundle params;

    private String title;
    /**
     * Fallback image, kept when the constructor receives a null photoImgUrl.
     */
    private String photoImgUrl="http://assets.example/imgs/app_icon.png";
    private String url;
    private String description;

    public QQShare(Activity activity, String title, String photoImgUrl, String description, String url) {
        myactivity = activity;
        this.title = title;

        if (photoImgUrl != null) {
            this.photoImgUrl = photoImgUrl;
        }
        this.description = description;
        this.url = url;

        String appId = MetaDataUtil.getMetadata(activity, "QQ_APP_ID");
        Log.v("QQShare", "appId:" + appId);
        // Every "tencent" substring is removed, so metadata "tencent12345" becomes the id "12345".
        mTencent = Tencent.createInstance(appId.replace("tencent", ""), myactivity);
    }

    @Override
    public void share2Friend() {
        WebObj webObj = new WebObj(title, description, url);
        setObj(webObj);

        params.putString("appName", "智慧山");
        params.putString("imageUrl", photoImgUrl);

        mTencent.shareToQQ(myactivity, params, new BaseUIListener(myactivity));
    }

    @Override
    public void share2Circle() {
        mTencent.shareToQzone(myactivity, params, new BaseUIListener(myactivity));
    }


    private void setObj(WebObj webObj) {
        // A fresh Bundle on each call keeps values from an earlier share from carrying over.
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", webObj.getTitle());
        params.putString("summary", webObj.getDescription());
        params.putString("targetUrl", webObj.getUrl());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to the SDK with a null listener, so no callback is run here.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }
}
