package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.IUiListener, which no registry serves: the answer
 * to a sign-in, user-info or share call. onComplete gets the answer as an org.json.JSONObject.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
