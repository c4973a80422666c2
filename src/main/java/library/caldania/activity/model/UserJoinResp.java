/*
 * Response with a success flag, its own code field, the user's profile and the entries that user
 * joined. It does not extend OauthResp, so getResult and getCode come from this class alone. The
 * fields have only getters here.
 */
package library.caldania.activity.model;

import java.util.List;

/**
 * Description:<br><b>用户信息及参与的作品列表</b><br>
 */
public class UserJoinResp {

    private boolean result;

    private UserEntity user;
    /**
     * Each element is a full LatestWorksInfo, the same model PraiseHelper and SharePopHelper work
     * on.
     */
    private List<LatestWorksInfo> userJoin;
    private int code;

    public int getCode() {
        return code;
    }

    public boolean getResult() {
        return result;
    }

    public UserEntity getUser() {
        return user;
    }

    public List<LatestWorksInfo> getUserJoin() {
        return userJoin;
    }

    /**
     * Static nested, so it can exist without an outer UserJoinResp, unlike UserInfoResp.User.
     */
    public static class UserEntity {
        private String account;
        private String realname;
        private String nickname;
        private String avatar;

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

    }


}
