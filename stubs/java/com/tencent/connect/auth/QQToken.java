package com.tencent.connect.auth;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the Tencent QQ SDK's com.tencent.connect.auth.QQToken, which no registry serves: the
 * signed-in user of one app id. The open id is the same at every sign-in for the app id (one user per
 * app, as QQ keeps one open id per user and app); each sign-in issues a new access token.
 */
public class QQToken {
    /** Lifetime of an access token, in seconds (90 days). */
    public static final long EXPIRES_IN = 90L * 24 * 60 * 60;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String appId;
    private final String openId;
    private String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
        this.openId = UUID.nameUUIDFromBytes(("openid:" + appId).getBytes()).toString().replace("-", "")
                .toUpperCase(Locale.US);
    }

    /**
     * Issues a new access token for this app's user.
     */
    public void signIn() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        accessToken = sb.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    /** Null until the user signs in. */
    public String getAccessToken() {
        return accessToken;
    }
}
