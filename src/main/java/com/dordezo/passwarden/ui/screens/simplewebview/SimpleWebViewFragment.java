/*
 * Shows a web page whose URL comes from the fragment arguments, with JavaScript on, a progress
 * bar, and an error panel with a reload action. onViewCreated reads the URL and installs a
 * WebViewClient. onStart loads the URL each time the fragment starts, and onStop stops loading.
 * The client switches the progress bar and web view on and off around each page load and logs
 * errors through ErrorMessages. It shows the error panel for main-frame failures, or for any
 * failure reported through the older callback below API 23. loadLink leaves the screen through the
 * router when the URL is null or empty, and views come from an id-to-view cache that is cleared
 * when the view is destroyed.
 */
package com.dordezo.passwarden.ui.screens.simplewebview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.HttpException;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseFragment;

import ema.util.ViewUtils;
import app.util.ErrorMessages;
import app.device.di.Router;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SimpleWebViewFragment extends BaseFragment {
    public PWFacade facade;
    /**
     * Read from the "BUNDLE_URL" argument in onViewCreated. It stays null when there are no
     * arguments or the key is missing, and then the first loadLink navigates away.
     */
    public String url;
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * Sets the error icon, hides the progress bar, and shows the reload button and the error
     * panel. Each view is null-checked, so views that are not found are skipped. The web view is
     * not hidden here, but while the panel is visible onPageFinished will not reveal it.
     */
    public final void showErrorState() {
        AppCompatImageView iconView = (AppCompatImageView) this._$_findCachedViewById(R.id.iconIV);
        if (iconView != null) {
            iconView.setImageResource(R.drawable.sales_banner_error);
        }

        ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(R.id.progressBar);
        if (progressBar != null) {
            ViewUtils.gone(progressBar);
        }

        TextView reloadView = (TextView) this._$_findCachedViewById(R.id.reloadTV);
        if (reloadView != null) {
            ViewUtils.visible(reloadView);
        }

        LinearLayout incorrectStateLayout = (LinearLayout) this._$_findCachedViewById(R.id.incorrectStateLL);
        if (incorrectStateLayout != null) {
            ViewUtils.visible(incorrectStateLayout);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated has already set url before this runs, and because it runs on every start,
        // returning to the screen loads the page again.
        this.loadLink(this.url);
    }

    @Override
    public void onStop() {
        ((WebView) this._$_findCachedViewById(R.id.webView)).stopLoading();
        super.onStop();
    }

    // Loads the given link, or leaves the screen when there is none.
    public final void loadLink(String url) {
        String logMessage = "loadLink url=" + url;
        // Null and empty both take the else branch; for example, url "" navigates away without
        // touching the web view.
        if (url != null && url.length() != 0) {
            // The error panel is hidden before loading so that onPageFinished, which checks it,
            // will make the web view visible again.
            LinearLayout incorrectStateLayout = (LinearLayout) this._$_findCachedViewById(R.id.incorrectStateLL);
            ViewUtils.gone(incorrectStateLayout);
            ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(R.id.progressBar);
            ViewUtils.visible(progressBar);
            ((WebView) this._$_findCachedViewById(R.id.webView)).loadUrl(url);
        } else {
            Router.navigate$default(this.getBaseRouter(), 1, false, false, false, false, false, 62, null);
        }

    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here rather than in onStart, because onViewCreated runs first and the initial load
        // needs the value.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.url = arguments.getString("BUNDLE_URL");
        }

        ((WebView) this._$_findCachedViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) this._$_findCachedViewById(R.id.webView)).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Callbacks can arrive after the fragment has lost its activity; the check skips
                // all UI work in that case.
                if (SimpleWebViewFragment.this.getActivity() != null) {
                    super.onPageFinished(view, url);
                    ProgressBar progressBar = (ProgressBar) SimpleWebViewFragment.this._$_findCachedViewById(R.id.progressBar);
                    if (progressBar != null) {
                        ViewUtils.gone(progressBar);
                    }

                    // The web view is revealed only when the error panel is not VISIBLE (0);
                    // otherwise its visibility is left as it is, so a failed main-frame load keeps
                    // the panel in front.
                    if (((LinearLayout) SimpleWebViewFragment.this._$_findCachedViewById(R.id.incorrectStateLL)).getVisibility() != 0) {
                        WebView webView = (WebView) SimpleWebViewFragment.this._$_findCachedViewById(R.id.webView);
                        ViewUtils.visible(webView);
                    }
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (SimpleWebViewFragment.this.getActivity() != null) {
                    super.onPageStarted(view, url, favicon);
                    ProgressBar progressBar = (ProgressBar) SimpleWebViewFragment.this._$_findCachedViewById(R.id.progressBar);
                    if (progressBar != null) {
                        ViewUtils.visible(progressBar);
                    }

                    // Makes the web view visible again after onReloadClick has set it to
                    // invisible.
                    WebView webView = (WebView) SimpleWebViewFragment.this._$_findCachedViewById(R.id.webView);
                    ViewUtils.visible(webView);
                }

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (SimpleWebViewFragment.this.getActivity() != null) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Status code and URL become null when the response or request is null,
                        // and the exception's code falls back to -1 in the same case.
                        Integer statusCode = errorResponse != null ? Integer.valueOf(errorResponse.getStatusCode()) : null;
                        Uri failingUrl = request != null ? request.getUrl() : null;
                        String logMessage = "onReceivedHttpError errorCode=" + statusCode + " failingUrl=" + failingUrl;
                        ErrorMessages.logErrorDefault(SimpleWebViewFragment.this.getBaseActivity(),
                                new HttpException(statusCode + " " + failingUrl,
                                        errorResponse != null ? errorResponse.getStatusCode() : -1), null, 4, null);
                    }

                    super.onReceivedHttpError(view, request, errorResponse);
                    // Only failures of the page itself switch to the error state; failed
                    // subresources such as images or scripts are only logged.
                    if (request != null && request.isForMainFrame()) {
                        SimpleWebViewFragment.this.showErrorState();
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (SimpleWebViewFragment.this.getActivity() != null) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The error code and description become null when error is null, and the
                        // exception code falls back to -1.
                        Integer errorCode = error != null ? Integer.valueOf(error.getErrorCode()) : null;
                        CharSequence description = error != null ? error.getDescription() : null;
                        Uri failingUrl = request != null ? request.getUrl() : null;
                        String logMessage = "onReceivedError errorCode=" + errorCode + " description=" + description
                                + " failingUrl=" + failingUrl;
                        ErrorMessages.logErrorDefault(SimpleWebViewFragment.this.getBaseActivity(),
                                new HttpException(error != null ? error.getErrorCode() : -1), null, 4, null);
                    }

                    super.onReceivedError(view, request, error);
                    // As with HTTP errors, only a main-frame failure shows the error panel.
                    if (request != null && request.isForMainFrame()) {
                        SimpleWebViewFragment.this.showErrorState();
                    }
                }

            }

            // Older callback with no request, so any error here switches to the error state. It is
            // handled below API 23 only, since newer levels report through the callback above.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (Build.VERSION.SDK_INT < 23 && SimpleWebViewFragment.this.getActivity() != null) {
                    String logMessage = "onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl;
                    ErrorMessages.logErrorDefault(SimpleWebViewFragment.this.getBaseActivity(), new HttpException(errorCode), null, 4, null);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    SimpleWebViewFragment.this.showErrorState();
                }

            }
        });
        SimpleWebViewFragment fragment = this;
        ((TextView) this._$_findCachedViewById(R.id.reloadTV)).setOnClickListener(view1 -> onReloadClick(fragment, view1));
    }

    // Hides the web view and loads its current page again.
    public static final void onReloadClick(SimpleWebViewFragment this$0, View it) {
        // The web view is hidden first and shown again by onPageStarted. getUrl can be null when
        // nothing has loaded yet, and then loadLink navigates away instead of reloading.
        WebView webView = (WebView) this$0._$_findCachedViewById(R.id.webView);
        ViewUtils.invisible(webView);
        this$0.loadLink(((WebView) this$0._$_findCachedViewById(R.id.webView)).getUrl());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple_webview;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_sales_banner";
    }

    public final PWFacade getFacade() {
        return this.facade;
    }

    public final void setFacade(PWFacade facade) {
        this.facade = facade;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(viewId);
        // Works the same way as the cache in the permission screen: a miss searches the root view,
        // and nothing is cached when the root view or the id is absent.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            if (view == null) {
                return null;
            }

            cache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so that a recreated view never receives views from the old layout.
        this._$_clearFindViewByIdCache();
    }
}
