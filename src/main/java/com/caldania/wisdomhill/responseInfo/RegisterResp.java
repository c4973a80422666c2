/*
 * Registration response holding a result, a token, a user and per-field message lists for account,
 * email and password1. Each message getter joins its list with no separator and returns an empty
 * string when that list is null.
 */
package com.caldania.wisdomhill.responseInfo;

import java.util.List;

public class RegisterResp {
    private String result;
    private String token;
    private String user;
    private Message message;

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public String getUser() {
        return user;
    }

    /**
     * For example, account ["a", "b"] gives "ab". A null message object throws
     * NullPointerException instead of returning an empty string.
     */
    public String getAccount() {

        StringBuilder result = new StringBuilder();
        if (message.account != null) {
            for (String item : message.account) {
                result.append(item);
            }
        }
        return result.toString();
    }

    public String getEmail() {
        StringBuilder result = new StringBuilder();
        if (message.email != null) {
            for (String item : message.email) {
                result.append(item);
            }
        }
        return result.toString();
    }

    public String getPassword1() {
        StringBuilder result = new StringBuilder();
        if (message.password1 != null) {
            for (String item : message.password1) {
                result.append(item);
            }
        }
        return result.toString();
    }


    class Message {
        List<String> account;
        List<String> email;
        List<String> password1;
    }
}
