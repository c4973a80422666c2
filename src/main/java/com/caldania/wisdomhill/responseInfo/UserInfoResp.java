/*
 * Holds a result flag, a numeric code and a User for a user-info response, with every field
 * read-only through getters.
 */
package com.caldania.wisdomhill.responseInfo;

public class UserInfoResp {

    private boolean result;

    private User user;
    private int code;

    public boolean isResult() {
        return result;
    }

    public User getUser() {
        return user;
    }

    public int getCode() {
        return code;
    }

    /**
     * An inner, non-static class, so each User is tied to an enclosing UserInfoResp and cannot be
     * created without one.
     */
    public class User{
        private String id;
        private String account;
        private String realname;
        private String nickname;
        private String avatar;
        private String scoretmp;
        private String mobile;

        public String getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public String getRealname() {
            return realname;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Returns the field named scoretmp, so the getter name and field name differ.
         */
        public String getScore() {
            return scoretmp;
        }

        public String getMobile() {
            return mobile;
        }

    }
}
