/*
 * newInstance stores title, url and image as arguments. onCreateView builds the engine view,
 * places it in fl_webview, wires the download and change callbacks, then loads the url. Resume,
 * pause, destroy and activity results are forwarded to the engine only while webView is non-null.
 * It stays null if creation failed, and again after onDestroyView.
 */
package com.caldania.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.caldania.wisdomhill.R;

/**
 * Shows one web page in XWalkWebView, with its loading progress. The host activity's title is the
 * given title, or else the page's own. Document and archive links go to the DownloadListener that is
 * set.
 */
public class WebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";
    private static final String ARG_TITLE = "extra_title";
    private static final String ARG_URL = "extra_url";
    /** The page's picture, for a host that shares the page. */
    private static final String ARG_IMAGE = "extra_image_url";

    private UnifiedWebView webView;
    private ProgressBar progressPb;
    /**
     * This is set by the host and read at each download request, so a later set still takes
     * effect. While it is null, download requests are dropped.
     */
    private DownloadListener downloadListener;

    public static WebViewFragment newInstance(String title, String url) {
        // With no picture given, the image argument is stored as null.
        return newInstance(title, url, null);
    }

    public static WebViewFragment newInstance(String title, String url, String image) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        args.putString(ARG_IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        progressPb = (ProgressBar) view.findViewById(R.id.pb_webview);
        final String title = getArguments().getString(ARG_TITLE);
        // A null or empty title leaves the activity title alone here, and lets onTitleChange put
        // in the page's title.
        if (!TextUtils.isEmpty(title)) {
            getActivity().setTitle(title);
        }
        // If the engine constructor throws, the fragment logs the error, shows a toast and returns
        // the layout without a web view. webView stays null, so later calls skip the engine.
        try {
            webView = new XWalkWebView(getActivity());
        } catch (Exception e) {
            Log.e(TAG, "no web engine", e);
            Toast.makeText(getActivity(), "网页无法打开", Toast.LENGTH_SHORT).show();
            return view;
        }
        ((ViewGroup) view.findViewById(R.id.fl_webview)).addView(webView.getView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A forwarding listener is installed once, so setDownloadListener works whether it is
        // called before or after the view is created.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url) {
                if (downloadListener != null) {
                    downloadListener.onDownloadStart(url);
                }
            }
        });
        webView.setChangeListener(new ChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                progressPb.setProgress(progress);
                // Any value under 100 keeps the bar visible. For example, 42 fills the bar to 42
                // and shows it, while 100 hides it.
                progressPb.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTitleChange(String pageTitle) {
                // The captured argument title decides here: the page title reaches the activity
                // only when none was given. The getActivity check covers callbacks that arrive
                // after the fragment has detached.
                if (TextUtils.isEmpty(title) && getActivity() != null) {
                    getActivity().setTitle(pageTitle);
                }
            }

            @Override
            public void onLoadStarted() {
                progressPb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFinished() {
                progressPb.setVisibility(View.GONE);
            }
        });
        webView.load(getArguments().getString(ARG_URL));
        return view;
    }

    /**
     * The page now shown, which may differ from the one first loaded; that one until a page shows.
     */
    public String getUrl() {
        // webView is null before onCreateView, after onDestroyView, or when creation failed. In
        // those cases, or while the engine reports no url, the argument url is returned.
        String url = webView != null ? webView.getUrl() : null;
        return url != null ? url : getArguments().getString(ARG_URL);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The engine is paused before the fragment's own pause, the reverse of onResume, where it
        // resumes after.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.onDestroy();
            // Clearing the field after destroy keeps getUrl and the later lifecycle forwards from
            // touching a destroyed engine.
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result this fragment receives is also passed on to the engine.
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
