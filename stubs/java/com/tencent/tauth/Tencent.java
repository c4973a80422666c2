package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent, which no registry serves. QQ itself is
 * absent, so no QQ screen opens: login answers at once (on the main thread) as a user who signs in
 * would, with QQ's login JSON (ret, openid, access_token, expires_in) for the app id's user; shares of a
 * page with a title and a target address complete, others fail as bad parameters. As no QQ screen is
 * started, no activity result is ever the SDK's.
 */
public class Tencent {
    private static final String TAG = "Tencent";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Log.i(TAG, "login scope=" + scope + ": no QQ app, the user signs in at once");
        token.signIn();
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", token.getOpenId());
            answer.put("access_token", token.getAccessToken());
            answer.put("expires_in", QQToken.EXPIRES_IN);
            answer.put("msg", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, answer);
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("Qzone", params, listener);
    }

    private void share(String where, Bundle params, final IUiListener listener) {
        if (params == null || TextUtils.isEmpty(params.getString("title"))
                || TextUtils.isEmpty(params.getString("targetUrl"))) {
            Log.i(TAG, "share to " + where + ": no title or target address");
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new UiError(-6, "传入参数有误!", null));
                    }
                });
            }
            return;
        }
        Log.i(TAG, "shared to " + where + ": " + params.getString("targetUrl"));
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, answer);
    }

    private static void complete(final IUiListener listener, final JSONObject answer) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(answer);
                }
            });
        }
    }

    /**
     * No QQ screen is ever started, so no result belongs to the SDK.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Log.d(TAG, "activity result " + requestCode + " is not a QQ screen's");
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        Log.d(TAG, "no QQ screen answered");
        return false;
    }
}
