package com.caldania.wisdomhill.responseInfo;

/**
 * Login reply: result is "success" or "fail"; message tells why it failed.
 */
public class LoginResp {
    private String result;
    private String token;
    private String user;
    private String message;

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public String getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }
}
