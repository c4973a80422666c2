/*
 * Returns a ready Api. Each call builds a new ApiClient, so no client is reused between calls.
 */
package com.caldania.bishun.api;

import android.content.Context;

public class SimpleApi {
    public static Api get(Context context) {
        return new ApiClient(context).get();
    }
}
