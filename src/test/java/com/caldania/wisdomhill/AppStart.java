package com.caldania.wisdomhill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The start: the stand-in server on 127.0.0.1 with its bundled data, then the app as Android starts
 * it (the manifest's application, then its launcher). The splash passes, the first-run welcome
 * screen is left by its button, and what the screen then shows is printed. Run it with
 * {@code mvn -q test -Dtest=AppStart}; {@code mvn test} leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AppStart {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void start() throws Exception {
        System.out.println("server: " + server.url() + ", application: "
                + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity = open(shadowOf(activity).getNextStartedActivity());
        View enter = activity.findViewById(R.id.enterBtn);
        if (enter != null) {
            enter.performClick();
            activity = open(shadowOf(activity).getNextStartedActivity());
        }
        final Activity shown = activity;
        // The screen is shown once its texts have stayed the same for a second (the loads are done).
        final String[] last = {""};
        final long[] since = {System.currentTimeMillis()};
        ServerRule.waitUntil(() -> {
            String now = texts(shown.getWindow().getDecorView(), new StringBuilder()).toString();
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1000;
        });
        System.out.println("activity: " + shown.getClass().getName());
        System.out.println("title: " + shown.getTitle());
        System.out.println("texts:" + texts(shown.getWindow().getDecorView(), new StringBuilder()));
        TabLayout tabs = shown.findViewById(R.id.tabs);
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + tabs.getTabAt(i).getText()
                    + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("start " + intent.getComponent().getShortClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the views on screen, in layout order. */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
