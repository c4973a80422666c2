/*
 * Getter-only mapping filled by reflection when the answer is parsed. sex is an int, so a missing
 * value reads as 0, which is neither male nor female. The location comes as three separate parts.
 */
package app.xun.share.login.wechat.api;

/**
 * WeChat's answer to /sns/userinfo; sex is 1 for male, 2 for female.
 */
public class UserInfoResp {
    private String nickname;
    private int sex;
    private String headimgurl;
    private String province;
    private String country;
    private String city;

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }
}
