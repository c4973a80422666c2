/*
 * Plain response holder. LoginResponseRunnable treats code "0" as success and stores the token and
 * user; for any other code it shows the message.
 */
package com.caldania.wisdomhill.responseInfo;

public class ResponseResp {
    private String token;
    private String code;
    private String user;
    private String tag;
    private String message;

    public String getCode() {
        return code;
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
