/*
 * Forwards each message to MsgUIHandler first. When message code 10 arrives, it clears the stored
 * access token and opens the login assistant for a result with request code 200. Each constructor
 * sets only one of activity or fragment, so that null check chooses which one starts the login
 * screen.
 */
package library.caldania.activity.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;

import app.xun.login.activity.ZhihuishanLoginAssistantActivity;
import com.caldania.wisdomhill.preferences.AccessTokenPreferencesDao;

import com.caldania.utils.LogCat;

public class OAuthUIHandler extends MsgUIHandler {
    private Activity activity;
    private Fragment fragment;
    private Context context;

    public OAuthUIHandler(Activity activity) {
        super(activity);
        this.activity = activity;
        this.context = activity;
    }

    public OAuthUIHandler(Fragment fragment) {
        // If the fragment is not yet attached, getActivity() returns null, so both the superclass
        // and context get null.
        super(fragment.getActivity());
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogCat.v(this, "msg:" + msg);
        if (msg.what == 10) {
            // token invalid: clear it and ask the user to log in again
            AccessTokenPreferencesDao.set(context, null);
            if (activity != null) {
                ZhihuishanLoginAssistantActivity.startForResult(activity, 200);
            } else if (fragment != null) {
                ZhihuishanLoginAssistantActivity.startForResult(fragment, 200);
            }
        }
    }
}
