package app.xun.share.login.qq;

/**
 * QQ's get_user_info answer: the nickname, the gender and the 40 and 100 px avatars.
 */
public class QQUserSimpleInfo {
    private String nickname;
    private String gender;
    private String figureurl_qq_1;
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
