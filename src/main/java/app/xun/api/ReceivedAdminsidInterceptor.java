/*
 * Watches every response for a Set-Cookie header that carries the session id and stores it under
 * AddAdminsidInterceptor.KEY_ADMINSID, where AddAdminsidInterceptor reads it for later requests.
 * The response itself passes back untouched.
 */
package app.xun.api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Keeps the adminsid session cookie that the server sets, in the default preferences.
 */
public class ReceivedAdminsidInterceptor implements Interceptor {

    private Context context;

    public ReceivedAdminsidInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        for (String header : response.headers("Set-Cookie")) {
            // Only the name=value part before the first ';' is kept, e.g. "adminsid=ab12; Path=/"
            // gives "adminsid=ab12".
            String cookie = header.split(";", 2)[0].trim();
            if (cookie.startsWith("adminsid=")) {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(AddAdminsidInterceptor.KEY_ADMINSID, cookie).apply();
            }
        }
        return response;
    }
}
