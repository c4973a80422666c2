/*
 * Lifecycle callback of a DataLoader, told when loading starts and when it ends.
 */
package app.xun.login.listenner;

public interface OnLoadStateListener {
    void onStarted();

    void onEnded();
}
