/*
 * A Retrofit service: word fetches one word's data with a GET, the word filling the path segment.
 */
package com.caldania.bishun.api;

import com.caldania.bishun.WordResp;

import retrofit.http.GET;
import retrofit.http.Path;

public interface Api {

    @GET("/api/getword/{word}")
    WordResp word(@Path("word") String word) throws Exception;
}
