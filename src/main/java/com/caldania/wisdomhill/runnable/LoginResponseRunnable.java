/*
 * Performs a login response call through SimpleApi and reports progress and outcome to a listener
 * on the main thread. run passes the provider, refer, md5Openid, unionid and device id to the
 * call. It then posts numbered messages to UIHandler: 1 before the call, 2 after it, then 0 for
 * success or 3 with a text for failure.
 */
package com.caldania.wisdomhill.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.xun.login.api.SimpleApi;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;
import com.caldania.wisdomhill.preferences.UserIdPreferencesDao;
import com.caldania.wisdomhill.responseInfo.ResponseResp;
import com.caldania.utils.DeviceUtil;
import com.caldania.utils.LogCat;

public class LoginResponseRunnable implements Runnable {
    private String provider;
    private String unionid;
    private String refer;
    private String md5Openid;
    private Handler uiHandler;
    private Context context;
    public LoginResponseRunnable(Context context, String provider, String refer, String md5Openid, String unionid) {
        this.provider = provider;
        this.context = context;
        this.refer = refer;
        this.md5Openid = md5Openid;
        this.unionid = unionid;
        // Bound to the main looper, so listener callbacks run on the main thread whichever thread
        // executes run.
        this.uiHandler = new UIHandler();
    }
    /**
     * Read when each message is handled, not when it is posted. A listener set after the runnable
     * starts still gets messages not yet delivered, and while the field is null, messages are
     * dropped.
     */
    private OnResopnseListenner onResopnseListenner;

    public void setOnResopnseListenner(OnResopnseListenner onResopnseListenner) {
        this.onResopnseListenner = onResopnseListenner;
    }

    @Override
    public void run() {
        try {
            LogCat.v(LoginResponseRunnable.class, "refer:" + refer);
            LogCat.v(LoginResponseRunnable.class, "md5Openid:" + md5Openid);
            uiHandler.sendEmptyMessage(1);
            ResponseResp responseResp = SimpleApi.get(context).response(provider, refer, md5Openid, DeviceUtil.getDeviceId(context), unionid);
            // Posted before the outcome, so onLoadEnded normally comes before onSuceed or
            // onFailed.
            uiHandler.sendEmptyMessage(2);
            // The token and user id are saved before code 0 is sent, so onSuceed can already read
            // them. Any other code sends the server's message as a failure.
            if (responseResp.getCode().equals("0")) {
                AccessTokenPreferencesDao.set(context, responseResp.getToken());
                UserIdPreferencesDao.set(context, responseResp.getUser());
                uiHandler.sendEmptyMessage(0);
            } else {
                uiHandler.sendMessage(uiHandler.obtainMessage(3, responseResp.getMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            uiHandler.sendMessage(uiHandler.obtainMessage(3, e.toString()));
            uiHandler.sendEmptyMessage(2);
        }
    }

    class UIHandler extends Handler {
        public UIHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 0 to 3 are ignored.
            switch (msg.what) {
                case 0:
                    if(onResopnseListenner != null)
                        onResopnseListenner.onSuceed();
                    break;
                case 1:
                    Log.v("loadingPb", " start");
                    if(onResopnseListenner != null)
                        onResopnseListenner.onLoadStarted();
                    break;
                case 2:
                    Log.v("loadingPb", " end");
                    if(onResopnseListenner != null)
                        onResopnseListenner.onLoadEnded();
                    break;
                case 3:
                    if(onResopnseListenner != null)
                        onResopnseListenner.onFailed((String)msg.obj);
                    break;
            }
        }

    }

    /**
     * Callbacks are invoked on the main thread through UIHandler.
     */
    public  interface OnResopnseListenner{
        public void onLoadStarted();
        public void onLoadEnded();
        public void onSuceed();
        public void onFailed(String msg);
    }

}
