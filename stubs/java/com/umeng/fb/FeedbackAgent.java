/*
 * Sends and reads a device's feedback through form-encoded HTTP calls and parses their JSON
 * answers: feedback returns the datas array and send returns the result flag, both keyed by the
 * device id, which is "" when none is known. sync runs that read on a new thread and only logs the
 * count of non-empty replies; its errors are logged, not thrown.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldania.utils.DeviceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.xun.api.BaseApiClient;

/**
 * Stand-in for Umeng's feedback SDK (com.umeng.fb.FeedbackAgent), which no registry serves. It talks
 * to the feedback server (through the wisdomhill.server setting) by the device's id: sync asks on a
 * background thread for this device's feedback and logs how many replies it has, and
 * startFeedbackActivity opens the stand-in feedback screen, FeedbackActivity.
 */
public class FeedbackAgent {
    private static final String TAG = "FeedbackAgent";
    private static final String FEEDBACK_URL = "https://fb.umeng.example/api/feedback";

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
        final String device = deviceId(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int replies = 0;
                    for (JsonElement item : feedback(device)) {
                        if (!item.getAsJsonObject().get("reply").getAsString().isEmpty()) {
                            replies++;
                        }
                    }
                    Log.i(TAG, "sync: " + replies + " replies for device " + device);
                } catch (Exception e) {
                    Log.w(TAG, "sync: the feedback server could not be asked", e);
                }
            }
        }).start();
    }

    public void startFeedbackActivity() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static String deviceId(Context context) {
        String device = DeviceUtil.getDeviceId(context);
        return device == null ? "" : device;
    }

    /** This device's feedback, in the order sent: each with its content and reply ("" for none). */
    static JsonArray feedback(String device) throws Exception {
        return (JsonArray) call("GET", "device=" + URLEncoder.encode(device, "UTF-8")).get("datas");
    }

    static boolean send(String device, String content) throws Exception {
        return call("POST", "device=" + URLEncoder.encode(device, "UTF-8")
                + "&content=" + URLEncoder.encode(content, "UTF-8")).get("result").getAsBoolean();
    }

    private static JsonObject call(String method, String form) throws Exception {
        String url = BaseApiClient.toServer(FEEDBACK_URL);
        HttpURLConnection connection = (HttpURLConnection) new URL(method.equals("GET") ? url + "?" + form : url).openConnection();
        try {
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            return new JsonParser().parse(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }
}
