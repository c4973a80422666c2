package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the feedback screen that Umeng's feedback SDK brings (declared in the app's manifest as
 * the SDK's AAR would declare it), which no registry serves. A plain screen built in code: a text field
 * (android.R.id.edit), a send button (android.R.id.button1) that sends a non-empty text with the
 * device's id to the feedback server, and the list (android.R.id.list) of what this device sent, each
 * with the reply the server holds for it, read again from the server after each send.
 */
public class FeedbackActivity extends Activity {
    private static final String TAG = "FeedbackActivity";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String device;
    private EditText input;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        device = FeedbackAgent.deviceId(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setHint("请输入您的意见或建议");
        root.addView(input);
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(send);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setId(android.R.id.list);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll);
        setContentView(root);
        load();
    }

    private void send() {
        final String content = input.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean sent = FeedbackAgent.send(device, content);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (sent) {
                                input.setText("");
                            }
                            Toast.makeText(FeedbackActivity.this, sent ? "已发送" : "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    load();
                } catch (Exception e) {
                    Log.w(TAG, "the feedback could not be sent", e);
                    toast("发送失败");
                }
            }
        }).start();
    }

    /** Reads this device's feedback from the server and lists it. */
    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JsonArray feedback = FeedbackAgent.feedback(device);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            list.removeAllViews();
                            for (JsonElement element : feedback) {
                                JsonObject item = element.getAsJsonObject();
                                line("我：" + item.get("content").getAsString());
                                if (!item.get("reply").getAsString().isEmpty()) {
                                    line("回复：" + item.get("reply").getAsString());
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "the feedback could not be read", e);
                    toast("无法读取反馈");
                }
            }
        }).start();
    }

    private void line(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        list.addView(line);
    }

    private void toast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FeedbackActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
