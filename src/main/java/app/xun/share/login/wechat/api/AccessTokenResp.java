/*
 * Only getters exist, so the fields are filled by reflection when the JSON answer is parsed.
 * expires_in is kept as text rather than as a number.
 */
package app.xun.share.login.wechat.api;

/**
 * WeChat's answer to /sns/oauth2/access_token.
 */
public class AccessTokenResp {
    private String access_token;
    private String expires_in;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
