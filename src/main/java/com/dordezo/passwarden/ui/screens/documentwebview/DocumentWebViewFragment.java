/*
 * Full-screen dialog that shows one web page whose address comes from the arguments under
 * "BUNDLE_URL" and is kept across recreation in the saved url field. onViewCreated reads the
 * address, turns on JavaScript and installs a WebViewClient; onStart then calls loadDocument,
 * which dismisses the dialog when there is no address and otherwise starts the load with the page
 * hidden behind a progress animation. The client callbacks switch between the progress animation,
 * the page and the error layout, and onStop halts any load still running. Views are looked up from
 * the root view on every access.
 */
package com.dordezo.passwarden.ui.screens.documentwebview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.evernote.android.state.StateReflection;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseDialogFragment;

import ema.util.ViewUtils;
import app.billing.AnalyticsLogger;

import org.jetbrains.annotations.NotNull;

public final class DocumentWebViewFragment extends BaseDialogFragment implements PWLockScreenManager.Listener {

    /**
     * Written and read by the generated StateSaver through reflection; onViewCreated also assigns
     * it from the arguments whenever there are arguments.
     */
    @StateReflection
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_document_webview;
    }

    @NotNull
    @Override
    public String getFirebaseAnalyticsName() {
        // This method never returns: sneakyThrow lets the checked IllegalAccessException escape
        // without a throws clause, and its RuntimeException return type only lets the throw
        // statement compile.
        throw sneakyThrow(new IllegalAccessException("Analytics disabled for this screen"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that the style is already in place when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.PWFullscreenDialogFragment);
    }


    @Override
    public void onResume() {
        super.onResume();

        // getDialog is null when the fragment is not shown as a dialog, and getWindow can be null;
        // in either case the size is left unchanged.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so after onStop has halted a load the page is loaded again from the
        // beginning.
        loadDocument(url);
    }

    @Override
    public void onStop() {
        ((WebView) _$_findCachedViewById(R.id.webView)).stopLoading();

        super.onStop();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // getString returns null when the key is absent, and loadDocument then dismisses the
            // dialog.
            url = args.getString("BUNDLE_URL");
        }

        ((WebView) _$_findCachedViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);

        ((WebView) _$_findCachedViewById(R.id.webView)).setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each callback returns early once the fragment has no activity, so no view
                // lookups happen after it is detached.
                if (getActivity() == null) {
                    return;
                }

                super.onPageFinished(view, url);

                getLOG_TAG();

                ViewUtils.hide((LottieAnimationView) _$_findCachedViewById(R.id.progressBar));
                // If an error callback has already shown the error layout during this load, the
                // page stays hidden behind it.
                if (((LinearLayout) _$_findCachedViewById(R.id.incorrectStateLL)).getVisibility() != View.VISIBLE) {
                    ViewUtils.show((WebView) _$_findCachedViewById(R.id.webView));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (getActivity() == null) {
                    return;
                }

                super.onPageStarted(view, url, favicon);

                getLOG_TAG();

                ViewUtils.show((LottieAnimationView) _$_findCachedViewById(R.id.progressBar));
                ViewUtils.invisible((WebView) _$_findCachedViewById(R.id.webView));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (getActivity() == null) {
                    return;
                }

                getLOG_TAG();
                String message = "onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl;

                super.onReceivedError(view, errorCode, description, failingUrl);

                showErrorState();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (getActivity() == null) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getLOG_TAG();
                    String message = "onReceivedHttpError errorCode=" + (errorResponse != null ? errorResponse.getStatusCode() : null) +
                            " failingUrl=" + (request != null ? request.getUrl() : null);
                }

                super.onReceivedHttpError(view, request, errorResponse);

                // Only a failure of the main page switches to the error layout; failed images,
                // scripts or frames leave the page visible.
                if (request != null && request.isForMainFrame()) {
                    showErrorState();
                }
            }

            @Override
            public void onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request, @NonNull WebResourceError error) {
                if (getActivity() == null) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getLOG_TAG();
                    String message = "onReceivedError errorCode=" + (error != null ? error.getErrorCode() : null) +
                            " description=" + (error != null ? error.getDescription() : null) + " failingUrl=" + (request != null ? request.getUrl() : null);
                }

                super.onReceivedError(view, request, error);

                if (request != null && request.isForMainFrame()) {
                    showErrorState();
                }
            }
        });

        ((TextView) _$_findCachedViewById(R.id.closeTV)).setOnClickListener(v -> {
            getAnalyticsHelper().logEvent("clicked_close_on_document_screen", null);

            dismiss();
        });
    }

    public final void loadDocument(final String url) {
        // the log message is built but not written anywhere
        getLOG_TAG();
        String message = "loadLink url=" + url;

        if (url == null || url.isEmpty()) {
            dismiss();
            return;
        }

        // Clears the error layout from an earlier attempt, otherwise onPageFinished would keep the
        // page hidden.
        ViewUtils.hide((LinearLayout) _$_findCachedViewById(R.id.incorrectStateLL));

        ViewUtils.show((LottieAnimationView) _$_findCachedViewById(R.id.progressBar));

        ((WebView) _$_findCachedViewById(R.id.webView)).loadUrl(url);
        // The page stays invisible until onPageFinished reveals it.
        ViewUtils.invisible((WebView) _$_findCachedViewById(R.id.webView));
    }

    /**
     * Shows the error icon and layout in place of both the progress animation and the page; it is
     * reached from the error callbacks.
     */
    public final void showErrorState() {
        ((AppCompatImageView) _$_findCachedViewById(R.id.iconIV)).setImageResource(R.drawable.ema_webview_error);

        ViewUtils.hide((LottieAnimationView) _$_findCachedViewById(R.id.progressBar));
        ViewUtils.invisible((WebView) _$_findCachedViewById(R.id.webView));
        ViewUtils.show((LinearLayout) _$_findCachedViewById(R.id.incorrectStateLL));
    }

    /**
     * Looks the id up in the root view on each call; returns null whenever the fragment has no
     * view.
     */
    public View _$_findCachedViewById(int i) {
        View view = getView();
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
