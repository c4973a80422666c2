/*
 * Builds a new ApiClient, with its interceptors, on every call and returns the Api it produces.
 */
package com.caldania.wisdomhill.api;

import android.content.Context;

public class SimpleApi {

    public static Api get(Context context) {
        ApiClient apiClient = new ApiClient(context);
        return apiClient.get();
    }

}
