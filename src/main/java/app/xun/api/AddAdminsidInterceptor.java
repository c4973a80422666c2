/*
 * Adds the stored session cookie to outgoing requests. The preference is read again for every
 * request, so a cookie that ReceivedAdminsidInterceptor saves during one call goes out with the
 * next call.
 */
package app.xun.api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Sends the session cookie that ReceivedAdminsidInterceptor kept, so every client built later
 * stays in the same server session.
 */
public class AddAdminsidInterceptor implements Interceptor {

    public static final String KEY_ADMINSID = "Adminsid";

    private Context context;

    public AddAdminsidInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String cookie = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_ADMINSID, null);
        Request request = chain.request();
        // With no stored cookie the request goes out unchanged, for example before any response
        // has set one.
        if (cookie != null) {
            request = request.newBuilder().addHeader("Cookie", cookie).build();
        }
        return chain.proceed(request);
    }
}
