/*
 * Retrofit interface for the contest service: listing contests and their summaries, paging through
 * latest or ranked works, searching a work, voting and unvoting, listing a user's or one's own
 * works, cancelling and submitting an entry, and reading the user from a token. ApiClient builds
 * the implementation and SimpleApi wraps the two vote calls.
 */
package library.bestvee.activity.api;

import java.util.List;

import library.caldania.activity.model.ActivityResp;
import library.caldania.activity.model.ActivitySummaryResp;
import library.caldania.activity.model.LatestWorksInfo;
import library.caldania.activity.model.OauthResp;
import library.caldania.activity.model.UserInfoResp;
import library.caldania.activity.model.UserJoinResp;
import library.caldania.activity.model.VoteResp;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Contest (活动) calls. All of them block and throw on failure. userId may be empty when no one
 * is signed in; the works then come without the user's vote in val.
 */
public interface Api {

    @GET("/api/activities")
    ActivityResp activities() throws Exception;

    @GET("/api/activity/{id}")
    ActivitySummaryResp summary(@Path("id") String activityId) throws Exception;

    /**
     * page and size are passed as strings in the query, so the caller formats the numbers.
     */
    @GET("/api/latestWorks/{id}")
    List<LatestWorksInfo> latestWorks(@Path("id") String activityId, @Query("page") String page,
                                      @Query("size") String size, @Query("userId") String userId) throws Exception;

    /**
     * Takes the same parameters as latestWorks; only the path differs.
     */
    @GET("/api/rankingWorks/{id}")
    List<LatestWorksInfo> rankingWorks(@Path("id") String activityId, @Query("page") String page,
                                       @Query("size") String size, @Query("userId") String userId) throws Exception;

    /**
     * Finds a work by its number.
     */
    @GET("/api/searchJoin/{joinId}")
    List<LatestWorksInfo> searchJoin(@Path("joinId") String joinId, @Query("userId") String userId) throws Exception;

    /**
     * A form-encoded POST; the work id is sent in the field named id, along with the user's id,
     * token and device id.
     */
    @FormUrlEncoded
    @POST("/api/love")
    VoteResp love(@Field("id") String workId, @Field("userId") String userId, @Field("token") String token,
                  @Field("deviceId") String deviceId) throws Exception;

    /**
     * Sends the same four fields as love to undo the vote.
     */
    @FormUrlEncoded
    @POST("/api/unlove")
    VoteResp unlove(@Field("id") String workId, @Field("userId") String userId, @Field("token") String token,
                    @Field("deviceId") String deviceId) throws Exception;

    /**
     * Another user's works, page by page.
     */
    @GET("/api/userjoin/{uid}")
    UserJoinResp userjoin(@Path("uid") String hisId, @Query("page") String page, @Query("size") String size,
                          @Query("userId") String myId) throws Exception;

    /**
     * The signed-in user's own works, reviewed or not.
     */
    @GET("/api/myjoin")
    UserJoinResp myjoin(@Query("page") String page, @Query("size") String size,
                        @Query("token") String token) throws Exception;

    /**
     * Also form-encoded; no userId is sent here, only the work id and the token.
     */
    @FormUrlEncoded
    @POST("/api/canceljoin")
    OauthResp canceljoin(@Field("id") String workId, @Field("token") String token) throws Exception;

    /**
     * A multipart POST: the four text fields go as TypedString parts and image is uploaded as a
     * file part.
     */
    @Multipart
    @POST("/api/newjoin")
    OauthResp newjoin(@Part("token") TypedString token, @Part("content") TypedString content,
                      @Part("activityId") TypedString activityId, @Part("mobile") TypedString mobile,
                      @Part("image") TypedFile image) throws Exception;

    /**
     * A GET with the token in the query string.
     */
    @GET("/api/getUserInfoByToken")
    UserInfoResp getUserInfoByToken(@Query("token") String token) throws Exception;
}
