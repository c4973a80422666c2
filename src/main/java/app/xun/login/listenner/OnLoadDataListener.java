/*
 * Result callback of a DataLoader: success, or failure with an error message.
 */
package app.xun.login.listenner;

public interface OnLoadDataListener {
    void onSucceeded();

    void onFailed(String error);
}
