/*
 * Each field is private and set only through its setter. With no getters, the values can be read
 * back only by reflection, such as a JSON serializer building the simpleInfo object.
 */
package app.xun.share.login.qq;

/**
 * The user's profile as the account server takes it (simpleInfo), from QQ or WeChat.
 */
public class UserSimpleInfo {
    private String id;
    private String nickName;
    private String gender;
    private String smallPhoto;
    private String largePhoto;
    private String location;

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public void setLargePhoto(String largePhoto) {
        this.largePhoto = largePhoto;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
