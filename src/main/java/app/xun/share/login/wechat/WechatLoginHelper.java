/*
 * Runs WeChat login through the open SDK and reports the result to a LoginListener. The
 * constructor registers the app id from metadata, and login() sends an authorization request.
 * WeChat's reply reaches the eventHandler given to handleIntent, and the host must pass it on to
 * onResp, because nothing in this class calls onResp. On success, onResp posts GetUserInfoRunnable
 * to threadHandler, which trades the code for a token, fetches the profile and builds the same
 * QQLoginResponseInfo JSON the QQ path uses. A main-looper UIHandler shows and hides the progress
 * dialog and calls onSuccessed.
 */
package app.xun.share.login.wechat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.xun.api.ThreadHandler;
import app.xun.share.MetaDataUtil;
import app.xun.share.login.LoginHelper;
import app.xun.share.login.LoginListener;
import app.xun.share.login.qq.QQLoginInfo;
import app.xun.share.login.qq.QQLoginResponseInfo;
import app.xun.share.login.qq.UserSimpleInfo;
import app.xun.share.login.wechat.api.AccessTokenResp;
import app.xun.share.login.wechat.api.SimpleApi;
import app.xun.share.login.wechat.api.UserInfoResp;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import static app.xun.api.UIHandler.WHAT_LOAD_END;
import static app.xun.api.UIHandler.WHAT_LOAD_START;
import static app.xun.api.UIHandler.WHAT_RESULT_OK;

public class WechatLoginHelper implements LoginHelper {
    private Activity activity;
    private IWXAPI api;
    private LoginListener loginListener;
    /**
     * The runnable posted here makes two blocking HTTP calls through SimpleApi.
     */
    private ThreadHandler threadHandler;
    /**
     * Shown and dismissed only from UIHandler messages, which run on the main thread.
     */
    private ProgressDialog progressDialog;

    public WechatLoginHelper(final Activity activity, ThreadHandler threadHandler) {
        this.activity = activity;
        this.threadHandler = threadHandler;
        String appId = MetaDataUtil.getMetadata(activity, "WETCHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("准备中。。。");
    }

    /**
     * WeChat responses reach eventHandler, not this class, so the login only continues if the
     * caller routes them to onResp.
     */
    public void handleIntent(Intent data, IWXAPIEventHandler eventHandler) {
        api.handleIntent(data, eventHandler);
    }

    /**
     * The snsapi_userinfo scope is what allows the later /sns/userinfo call. state is a fixed
     * string that this class never checks.
     */
    public void login() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "zhihuishan";
        api.sendReq(req);
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Left empty because WeChat results arrive through handleIntent and onResp, not activity
     * results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }


    /**
     * An ERR_OK auth response starts the background fetch with its code, and ERR_OK of any other
     * response type only shows a toast. A denied or cancelled request calls onFailed. Any other
     * error code is only logged.
     */
    public void onResp(BaseResp baseResp) {
        Log.v("AAA", "baseResp:" + baseResp.errCode);
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Log.v("WechatLoginHelper", "用户成功");
            if (baseResp instanceof SendAuth.Resp) {
                String code = ((SendAuth.Resp) baseResp).code;
                threadHandler.post(new GetUserInfoRunnable(activity, code));
            } else {
                Toast.makeText(activity, "成功", Toast.LENGTH_SHORT).show();
            }
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED
                || baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Log.v("WechatLoginHelper", "用户取消");
            if (loginListener != null) {
                loginListener.onFailed("您取消了登录");
            }
        }

    }


    class GetUserInfoRunnable implements Runnable {
        private Context context;
        private String code;
        private Handler uiHandler;

        /**
         * A new UIHandler per runnable binds to the main looper, so it can be built on any thread
         * and its messages run on the UI thread.
         */
        public GetUserInfoRunnable(Context context, String code) {
            this.context = context;
            this.code = code;
            uiHandler = new UIHandler();
        }

        @Override
        public void run() {
            try {

                // WHAT_LOAD_START is sent first so the dialog shows before the network calls. The
                // normal path and the catch block both end with WHAT_LOAD_END, so the dialog is
                // dismissed either way.
                uiHandler.sendEmptyMessage(WHAT_LOAD_START);
                String appId = MetaDataUtil.getMetadata(activity, "WETCHAT_APP_ID");
                String appSecret = MetaDataUtil.getMetadata(activity, "WETCHAT_APP_SECRET");
                // The one-time code from onResp is exchanged here, with the app id and secret read
                // from manifest metadata.
                AccessTokenResp accessTokenResp = SimpleApi.get(context).getAccessToken(appId, appSecret, code);
                String accessToken = accessTokenResp.getAccess_token();
                String openid = accessTokenResp.getOpenid();
                Log.v("WechatLoginHelper", "openid:" + openid);
                // Needs the token and openid from the previous call, so the two requests must run
                // in this order.
                UserInfoResp userInfo = SimpleApi.get(context).getUserInfo(accessToken, openid);
                QQLoginResponseInfo login = new QQLoginResponseInfo();
                QQLoginInfo info = new QQLoginInfo();
                info.setAccess_token(accessToken);
                info.setExpires_in(accessTokenResp.getExpires_in());
                info.setOpenid(openid);
                login.setBaseInfo(info);

                UserSimpleInfo simpleInfo = new UserSimpleInfo();
                simpleInfo.setId(openid);
                simpleInfo.setNickName(userInfo.getNickname());
                // Only sex 1 maps to "男", and every other value, 0 included, maps to "女".
                simpleInfo.setGender(userInfo.getSex() == 1 ? "男" : "女");
                simpleInfo.setSmallPhoto(userInfo.getHeadimgurl());
                simpleInfo.setLargePhoto(userInfo.getHeadimgurl());
                // The three fields are joined with no separator, e.g. "CN" + "Guangdong" +
                // "Shenzhen" gives "CNGuangdongShenzhen". A null field becomes the text "null".
                simpleInfo.setLocation(userInfo.getCountry() + userInfo.getProvince() + userInfo.getCity());
                Gson gson = new Gson();
                login.setSimpleInfo(simpleInfo);
                String json = gson.toJson(login);
                // unionid travels beside the JSON rather than inside it, so onSuccessed can take
                // it as its own argument.
                Data data = new Data();
                data.setJson(json);
                data.setOpenid(openid);
                data.setUnionid(accessTokenResp.getUnionid());
                uiHandler.sendMessage(uiHandler.obtainMessage(WHAT_RESULT_OK, data));
                uiHandler.sendEmptyMessage(WHAT_LOAD_END);
            } catch (Exception e) {
                // A failure is only printed and the dialog hidden, and loginListener.onFailed is
                // not called on this path.
                e.printStackTrace();
                uiHandler.sendEmptyMessage(WHAT_LOAD_END);
            }
        }
    }

    /**
     * Bound to the main looper so progressDialog and loginListener are touched only on the UI
     * thread.
     */
    class UIHandler extends Handler {
        public UIHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RESULT_OK: {
                    if (loginListener != null) {
                        // msg.obj is a Data here because run() is the only sender of
                        // WHAT_RESULT_OK to this handler.
                        Data data = (Data) msg.obj;
                        loginListener.onSuccessed(data.getJson(), data.getOpenid(), data.getUnionid());
                    }
                    break;
                }
                case WHAT_LOAD_START: {
                    Log.v("loadingPb", " start");
                    progressDialog.show();
                    break;
                }
                case WHAT_LOAD_END: {
                    Log.v("loadingPb", " end");
                    progressDialog.dismiss();
                    break;
                }
            }
        }
    }

    /**
     * Carries the result from the worker thread to UIHandler as Message.obj.
     */
    class Data {
        String json;
        String openid;
        String unionid;

        public Data() {
            super();
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }


}
