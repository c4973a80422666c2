/*
 * Retrofit interface declaring the app's server endpoints; the client built from it turns each
 * call into an HTTP request against the root that ApiClient supplies. Methods that return a value
 * and throw Exception run the request synchronously on the calling thread, so Android will not let
 * them run on the main thread. Void methods that take a Callback run in the background and report
 * through success or failure. Each {name} segment in a path is filled from the matching @Path
 * argument.
 */
package com.caldania.wisdomhill.api;

import app.xun.api.ApiResp;

import com.caldania.bishun.WordResp;
import com.caldania.wisdomhill.model.LatestCategoryInfo;
import com.caldania.wisdomhill.model.Story;
import com.caldania.wisdomhill.responseInfo.CategoryInfoResp;
import com.caldania.wisdomhill.responseInfo.CategoryResp;
import com.caldania.wisdomhill.responseInfo.UnreadResp;
import com.caldania.wisdomhill.responseInfo.UserInfoResp;
import com.caldania.wisdomhill.tables.SliderInfo;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface Api {

    @GET("/api/getUserInfoByToken")
    UserInfoResp getUserInfoByToken(@Query("token") String token) throws Exception;

    @FormUrlEncoded
    @POST("/api/articlesCDN")
    void articles(@Field("ids") String ids, Callback<ApiResp<Story>> response);

    @GET("/api/loadChosenCDN/{page}/{range}")
    void loadChosen(@Path("page") String page, @Path("range") String range, Callback<ApiResp<Story>> datas);

    @GET("/api/loadLatestTime")
    UnreadResp loadLatestTime() throws Exception;

    /**
     * Asynchronous overload of the same endpoint; story below pairs synchronous and asynchronous
     * forms the same way.
     */
    @GET("/api/loadLatestTime")
    void loadLatestTime(Callback<UnreadResp> unreadResp);

    @POST("/api/categoryCDN/{id}")
    ApiResp<Story> story(@Path("id") String id) throws Exception;

    @POST("/api/categoryCDN/{id}")
    void story(@Path("id") String id, Callback<ApiResp<Story>> response);

    @GET("/api/getword/{word}")
    WordResp word(@Path("word") String word) throws Exception;

    @GET("/api/categoriesCDN/{category}")
    CategoryResp category(@Path("category") String category) throws Exception;

    @GET("/api/loadlatestCDN")
    ApiResp<LatestCategoryInfo> loadlatest() throws Exception;

    @GET("/user-logout.json")
    void logout(Callback<ApiResp> apiRespCallback);

    @GET("/api/categoryinfoCDN/{id}")
    void categoryinfo(@Path("id") String categoryId, Callback<CategoryInfoResp> categoryInfoRespCallback);

    @GET("/api/visitlog/{type}/{articleId}")
    void visitlog(@Path("type") String type, @Path("articleId") String articleId, Callback<Boolean> result
    );

    // 轮播图
    @GET("/api/loadslides")
    ApiResp<SliderInfo> loadslides() throws Exception;

    // 分类接口
    @GET("/api/loadBlocksCDN/{type}")
    CategoryResp loadBlocks(@Path("type") String type) throws Exception;

}
