package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.xun.api.BaseApiClient;

/**
 * Stand-in for Umeng's update SDK (com.umeng.update.UmengUpdateAgent), which no registry serves. Each
 * check asks the update server (through the wisdomhill.server setting) for the latest version on a
 * background thread and compares its versionCode with the installed one. A newer one is answered with
 * status 0 and an UpdateResponse, and update and forceUpdate show a plain dialog naming it with its
 * text (nothing is downloaded or installed; silentUpdate shows nothing); otherwise status 1 (no
 * update), or 3 when the server could not be asked. The listener, when one is set, hears on the main
 * thread.
 */
public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";
    private static final String UPDATE_URL = "https://update.umeng.example/api/update";
    private static final int STATUS_UPDATE = 0;
    /** Status for "no newer version". */
    private static final int STATUS_NO_UPDATE = 1;
    private static final int STATUS_FAILED = 3;

    private static UmengUpdateListener updateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        check(context, "update", true);
    }

    public static void silentUpdate(Context context) {
        check(context, "silentUpdate", false);
    }

    public static void forceUpdate(Context context) {
        check(context, "forceUpdate", true);
    }

    private static void check(final Context context, final String kind, final boolean showDialog) {
        final String url = BaseApiClient.toServer(UPDATE_URL);
        Log.i(TAG, kind + ": asking " + url + " for a version newer than " + context.getPackageName() + "'s");
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                try {
                    response = latest(url);
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    status = response.versionCode > installed ? STATUS_UPDATE : STATUS_NO_UPDATE;
                } catch (Exception e) {
                    Log.w(TAG, kind + ": the update server could not be asked", e);
                    status = STATUS_FAILED;
                }
                answer(context, status, status == STATUS_UPDATE ? response : null, showDialog);
            }
        }).start();
    }

    private static UpdateResponse latest(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            JsonObject json = new JsonParser().parse(new InputStreamReader(connection.getInputStream(), "UTF-8"))
                    .getAsJsonObject().getAsJsonObject("datas");
            return new UpdateResponse(json.get("versionCode").getAsInt(), json.get("versionName").getAsString(),
                    json.get("text").getAsString());
        } finally {
            connection.disconnect();
        }
    }

    private static void answer(final Context context, final int status, final UpdateResponse response,
                               final boolean showDialog) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(status, response);
                }
                if (response != null && showDialog && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                    new AlertDialog.Builder(context)
                            .setTitle("发现新版本 " + response.versionName)
                            .setMessage(response.text)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            }
        });
    }
}
