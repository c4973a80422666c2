/*
 * Runs QQ login through the Tencent SDK and reports the outcome to a LoginListener. The
 * constructor reads the app id from metadata, builds the SDK instance and one IUiListener that
 * every login result goes through. login() starts the flow, and the host Activity must forward
 * onActivityResult here so the SDK can deliver the result to that listener. A response with ret 0
 * triggers a profile request, and the login data and profile are merged into one
 * QQLoginResponseInfo JSON string for onSuccessed. A cancel, an SDK error, a nonzero ret or a
 * parse failure goes to onFailed.
 */
package app.xun.share.login.qq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.xun.share.MetaDataUtil;
import app.xun.share.login.LoginHelper;
import app.xun.share.login.LoginListener;

import com.caldania.utils.LogCat;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQLoginHelper implements LoginHelper {

    private Activity activity;

    /**
     * Static, so each new helper replaces it, and getUserInfo reads the token from whichever
     * instance was created last.
     */
    public static Tencent tencent;

    private IUiListener loginListener = null;

    private QQLoginInfo qqLoginInfo;

    private LoginListener qqloginListener;

    public void setLoginListener(LoginListener qqloginListener) {
        this.qqloginListener = qqloginListener;
    }

    public QQLoginHelper(Activity activity) {
        this.activity = activity;
        // appId must be non-null for replace below, which strips every "tencent" substring, e.g.
        // "tencent12345" becomes "12345".
        String appId = MetaDataUtil.getMetadata(activity, "QQ_APP_ID");
        LogCat.v(this, "appId:" + appId);
        tencent = Tencent.createInstance(appId.replace("tencent", ""), activity);
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                QQLoginHelper.this.dataResponse(response.toString());
            }

            @Override
            public void onError(UiError uiError) {
                if (qqloginListener != null) {
                    qqloginListener.onFailed(uiError.toString());
                }
            }

            @Override
            public void onCancel() {
                if (qqloginListener != null) {

                    qqloginListener.onFailed("您已取消登录");
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both this call and handleResultData below hand results to the same loginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        // 11101: QQ login request code
        if (requestCode == 11101) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, loginListener);
            }
        }
    }

    public void login() {
        tencent.login(activity, "all", loginListener);
    }

    /**
     * An empty response is dropped with no callback. The parsed QQLoginInfo is kept in a field
     * because getUserInfo's callback later reads the openid from it. A nonzero ret or any
     * exception while parsing ends in onFailed.
     */
    private void dataResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            Gson gson = null;
            try {
                gson = new Gson();
                qqLoginInfo = gson.fromJson(response, QQLoginInfo.class);
                if (qqLoginInfo.getRet() == 0) {
                    getUserInfo();
                } else {
                    if (qqloginListener != null) {
                        qqloginListener.onFailed("登录失败");
                    }
                }
            } catch (Exception e) {
                if (qqloginListener != null) {
                    qqloginListener.onFailed("登录失败");
                }
            }

        }
    }

    /**
     * Asks for the profile with the token held by the static tencent. onError and onCancel are
     * empty, so a failure at this stage never reaches qqloginListener.
     */
    private void getUserInfo() {
        UserInfo info = new UserInfo(activity, tencent.getQQToken());
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Log.v("response:", response.toString());
                // The openid from the earlier login response becomes the user id, because the
                // profile response is not read for one.
                String id = qqLoginInfo.getOpenid();
                Gson gson = new Gson();
                QQUserSimpleInfo qqUserInfo = gson.fromJson(response.toString(), QQUserSimpleInfo.class);
                QQLoginResponseInfo login = new QQLoginResponseInfo();
                login.setBaseInfo(qqLoginInfo);
                UserSimpleInfo simpleInfo = new UserSimpleInfo();
                simpleInfo.setId(id);
                simpleInfo.setNickName(qqUserInfo.getNickname());
                // Gender is copied as the string the profile returns, and figureurl_qq_1 and
                // figureurl_qq_2 fill the small and large photo.
                simpleInfo.setGender(qqUserInfo.getGender());
                simpleInfo.setSmallPhoto(qqUserInfo.getFigureurl_qq_1());
                simpleInfo.setLargePhoto(qqUserInfo.getFigureurl_qq_2());
                login.setSimpleInfo(simpleInfo);

                String json = gson.toJson(login);
                Log.v("JSON", json);
                if (qqloginListener != null) {
                    // The QQ path passes null as the third argument, which the WeChat path fills
                    // with the unionid.
                    qqloginListener.onSuccessed(json, id, null);
                }
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

}
