/*
 * Holds one WeChat SendMessageToWX request and sends it through the WeChat open SDK. The
 * constructor registers the app id from metadata and presets the request. Subclasses attach a
 * message with setMessage, and callers may change the scene before calling share.
 */
package app.xun.share.wechat;

import android.content.Context;
import android.util.Log;

import app.xun.share.MetaDataUtil;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class BaseShare implements MyShare{
    private SendMessageToWX.Req req;
    private final IWXAPI api;

    public BaseShare(Context context) {
        String appId=MetaDataUtil.getMetadata(context, "WETCHAT_APP_ID");
        Log.v(BaseShare.class.getSimpleName(),"appId:"+appId);

        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);

        req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so requests built in
        // different milliseconds get different ids.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // The default target is a chat session until setScene changes it.
        req.scene=SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public void setScene(int scene){
        req.scene = scene;
    }

    @Override
    public void share(){
        // The boolean returned by sendReq is only logged, so a failed send is not reported to the
        // caller.
        boolean flag = api.sendReq(req);
        Log.v(BaseShare.class.getSimpleName(),"api.sendReq(req):" + flag);
    }

    public void setMessage(WXMediaMessage message){
        req.message=message;
    }
}
