package library.bestvee.activity.util;

import android.text.TextUtils;

import app.xun.api.BaseApiClient;

/**
 * Absolute URLs of the files on the content host.
 */
public class UrlUtils {

    public static final String CONTENT_ROOT = "https://www.app.example";

    /**
     * A path on the content host ("/a.png" or "a.png") as an absolute URL. Absolute http(s) URLs
     * are returned unchanged, and null or "" as given.
     */
    public static String getUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return BaseApiClient.toServer(CONTENT_ROOT) + (path.startsWith("/") ? "" : "/") + path;
    }
}
