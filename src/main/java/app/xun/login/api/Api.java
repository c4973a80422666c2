package app.xun.login.api;

import app.xun.api.ApiResp;

import com.caldania.wisdomhill.responseInfo.LoginResp;
import com.caldania.wisdomhill.responseInfo.RandomResp;
import com.caldania.wisdomhill.responseInfo.RegisterResp;
import com.caldania.wisdomhill.responseInfo.ResponseResp;
import com.caldania.wisdomhill.responseInfo.UserInfoResp;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Account calls. All of them block and throw on failure, so they run off the main thread.
 * random and login must run in the same session (the adminsid cookie).
 */
public interface Api {

    @GET("/user-logout.json")
    ApiResp logout() throws Exception;

    @GET("/user-random.json")
    RandomResp random() throws Exception;

    /**
     * password is md5(md5(md5(password) + account) + random).
     */
    @FormUrlEncoded
    @POST("/user-login.json")
    LoginResp login(@Field("account") String account, @Field("password") String password,
                    @Field("deviceId") String deviceId) throws Exception;

    /**
     * Sign-in through QQ or WeChat: provider is "qq" or "wechat", refer the provider's user json.
     */
    @FormUrlEncoded
    @POST("/user-response.json")
    ResponseResp response(@Field("provider") String provider, @Field("refer") String refer,
                          @Field("openid") String md5Openid, @Field("deviceId") String deviceId,
                          @Field("unionid") String unionid) throws Exception;

    @FormUrlEncoded
    @POST("/user-register.json")
    RegisterResp register(@Field("account") String account, @Field("realname") String realname,
                          @Field("email") String email, @Field("password1") String password1,
                          @Field("password2") String password2, @Field("deviceId") String deviceId) throws Exception;

    @GET("/api/getUserInfoByToken")
    UserInfoResp getUserInfoByToken(@Query("token") String token) throws Exception;

    @FormUrlEncoded
    @POST("/api/updateMobile")
    library.caldania.activity.model.UserInfoResp updateMobile(@Field("token") String token,
                                                              @Field("mobile") String mobile) throws Exception;
}
