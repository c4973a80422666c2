package app.xun.api;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Builds a Retrofit API on getRoot(). When the system property wisdomhill.server is set
 * (e.g. http://127.0.0.1:8080), it replaces the scheme and host of every root and content URL.
 */
public abstract class BaseApiClient<T> {

    public static final String SERVER_PROPERTY = "wisdomhill.server";

    protected Context context;
    private AddAdminsidInterceptor mAddCookiesInterceptor;
    private ReceivedAdminsidInterceptor mReceivedCookiesInterceptor;

    public BaseApiClient(Context context) {
        this.context = context;
    }

    public void setmAddCookiesInterceptor(AddAdminsidInterceptor mAddCookiesInterceptor) {
        this.mAddCookiesInterceptor = mAddCookiesInterceptor;
    }

    public void setmReceivedCookiesInterceptor(ReceivedAdminsidInterceptor mReceivedCookiesInterceptor) {
        this.mReceivedCookiesInterceptor = mReceivedCookiesInterceptor;
    }

    protected abstract String getRoot();

    protected abstract Class<T> getAPIClass();

    public T get() {
        OkHttpClient client = new OkHttpClient();
        if (mAddCookiesInterceptor != null) {
            client.interceptors().add(mAddCookiesInterceptor);
        }
        if (mReceivedCookiesInterceptor != null) {
            client.interceptors().add(mReceivedCookiesInterceptor);
        }
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(toServer(getRoot()))
                .setClient(new OkClient(client))
                .build();
        return restAdapter.create(getAPIClass());
    }

    /**
     * The url with its scheme and host replaced by the wisdomhill.server setting, or unchanged
     * when the setting is not set.
     */
    public static String toServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }
}
