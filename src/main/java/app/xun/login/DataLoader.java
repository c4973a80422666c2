package app.xun.login;

import app.xun.login.listenner.OnLoadDataListener;
import app.xun.login.listenner.OnLoadStateListener;

/**
 * Something that loads in the background and reports its state and its result.
 */
public interface DataLoader {
    void setOnLoadDataListener(OnLoadDataListener onLoadDataListener);

    void setOnLoadStateListener(OnLoadStateListener onLoadStateListener);
}
