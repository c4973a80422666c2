/*
 * Sets up BaseApiClient for the account Api: a fixed root, which toServer may still rewrite
 * through the server system property, and both cookie interceptors, so each client built here
 * sends and saves the stored adminsid session.
 */
package app.xun.login.api;

import android.content.Context;

import app.xun.api.AddAdminsidInterceptor;
import app.xun.api.BaseApiClient;
import app.xun.api.ReceivedAdminsidInterceptor;

public class ApiClient extends BaseApiClient<Api> {

    public ApiClient(Context context) {
        super(context);
        setmAddCookiesInterceptor(new AddAdminsidInterceptor(context));
        setmReceivedCookiesInterceptor(new ReceivedAdminsidInterceptor(context));
    }

    @Override
    protected String getRoot() {
        return "https://www.app.example";
    }

    @Override
    protected Class<Api> getAPIClass() {
        return Api.class;
    }
}
