package app.xun.share.login.qq;

/**
 * What a QQ or WeChat sign-in sends to the account server as refer: the sign-in and the profile.
 */
public class QQLoginResponseInfo {
    private QQLoginInfo baseInfo;
    private UserSimpleInfo simpleInfo;

    public void setBaseInfo(QQLoginInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setSimpleInfo(UserSimpleInfo simpleInfo) {
        this.simpleInfo = simpleInfo;
    }
}
