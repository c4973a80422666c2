/*
 * Specializes BaseApiClient for the Api interface. It supplies the server root and the interface
 * class that the base uses to build the client, and installs AddAdminsidInterceptor and
 * ReceivedAdminsidInterceptor, given the same context, as the add-cookies and received-cookies
 * interceptors.
 */
package com.caldania.wisdomhill.api;

import android.content.Context;

import app.xun.api.AddAdminsidInterceptor;
import app.xun.api.BaseApiClient;
import app.xun.api.ReceivedAdminsidInterceptor;

public class ApiClient extends BaseApiClient<Api> {

    private Context context;

    public ApiClient(Context context) {
        super(context);
        this.context = context;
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
