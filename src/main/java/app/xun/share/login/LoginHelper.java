package app.xun.share.login;

import android.content.Intent;

/**
 * Sign-in through another app (QQ, WeChat); the answer goes to the LoginListener.
 */
public interface LoginHelper {
    void setLoginListener(LoginListener loginListener);

    void login();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
