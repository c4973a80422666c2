/*
 * Starts username/password login by posting a LoginRunnable to the shared background thread. One
 * LoadDataUIHandler is created per instance to carry its results back to the main thread. The
 * listener setters forward to that handler, so listeners set before login receive all of its
 * events.
 */
package app.xun.login;

import android.content.Context;

import app.xun.api.ThreadHandler;
import app.xun.login.listenner.OnLoadDataListener;
import app.xun.login.listenner.OnLoadStateListener;

public class LoginHelperImpl implements LoginHelper2 {
    private ThreadHandler threadHandler;
    private LoadDataUIHandler uiHandler;
    private Context context;

    public LoginHelperImpl(ThreadHandler threadHandler, Context context) {
        this.threadHandler = threadHandler;
        this.context = context;
        uiHandler = new LoadDataUIHandler();
    }

    @Override
    public void login(String username, String password) {
        threadHandler.post(new LoginRunnable(context, username, password, uiHandler));
    }


    @Override
    public void setOnLoadStateListener(OnLoadStateListener onLoadStateListener){
        uiHandler.setOnLoadStateListener(onLoadStateListener);
    }

    @Override
    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        uiHandler.setOnLoadDataListener(onLoadDataListener);
    }
}
