package app.xun.share.login;

public interface LoginListener {
    /**
     * json is the user's profile to send to the account server (QQLoginResponseInfo).
     */
    void onSuccessed(String json, String openid, String unionid);

    void onFailed(String msg);
}
