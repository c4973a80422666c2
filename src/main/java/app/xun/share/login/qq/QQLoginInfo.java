package app.xun.share.login.qq;

/**
 * QQ's sign-in answer (ret 0 is success); also built from WeChat's token answer. Sent to the
 * account server as baseInfo.
 */
public class QQLoginInfo {
    private int ret;
    private String openid;
    private String access_token;
    private String expires_in;

    public int getRet() {
        return ret;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
