/*
 * Retrofit interface for two WeChat OAuth calls, one trading the authorization code for a token
 * and one fetching the profile, both blocking until they return.
 */
package app.xun.share.login.wechat.api;

import retrofit.http.GET;
import retrofit.http.Query;

public interface Api {

    @GET("/sns/oauth2/access_token?grant_type=authorization_code")
    AccessTokenResp getAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code) throws Exception;

    @GET("/sns/userinfo")
    UserInfoResp getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid) throws Exception;
}
