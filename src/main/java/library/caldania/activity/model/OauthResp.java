/*
 * API response base that adds a numeric code and a message. getMsg returns that message, and the
 * constants name the invalid-token and expired-token codes.
 */
package library.caldania.activity.model;

import app.xun.api.ApiResp;

public class OauthResp extends ApiResp {
    public static final int CODE_INVALID_TOKEN = 41014;
    public static final int CODE_EXPIRED_TOKEN = 42001;
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return message;
    }

}
