/*
 * OAuth response carrying a user who has only a mobile number. isResult returns the inherited
 * result field.
 */
package library.caldania.activity.model;

public class UserInfoResp extends OauthResp {
    private User user;
    @Override
    public boolean isResult() {
        return result;
    }

    public class User{
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }

    public User getUser() {
        return user;
    }
}
