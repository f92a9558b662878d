/*
 * Shows one web page inside a full-screen dialog and switches between three view states: loading
 * (progress animation visible, web view invisible), loaded (web view visible) and error (error
 * panel visible, progress gone, web view invisible). The URL is read from the arguments in
 * onViewCreated. It is loaded in onStart and stopped in onStop, so each return to the foreground
 * reloads it. The WebViewClient callbacks drive the state changes, and the error panel's
 * visibility is the shared flag that keeps a page finishing late from covering an error.
 */
package com.dordezo.sdk.emaui.fragment.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.evernote.android.state.StateReflection;
import com.dordezo.sdk.emaui.base.BaseDialogFragment;

import com.dordezo.passwarden.R;
import app.databinding.ErrorWebLayoutBindingBase;
import ema.util.ViewUtils;

public final class EmaSimpleWebViewFragment extends BaseDialogFragment<ErrorWebLayoutBindingBase> {

  /**
   * Set from the "BUNDLE_URL" argument in onViewCreated, which runs before onStart reads it; the
   * annotation marks it for the state-saving library.
   */
  @StateReflection
  private String url;

  /**
   * Static handler bound to the close text's click listener; the view argument is ignored and the
   * dialog is dismissed.
   */
  public static final void onCloseClick(final EmaSimpleWebViewFragment emaSimpleWebViewFragment, final View view) {
    emaSimpleWebViewFragment.dismiss();
  }

  /**
   * Puts the screen into the loading state and starts the load; a null or empty URL dismisses the
   * dialog instead, since there is nothing to show.
   */
  public final void loadLink(String url2) {
    getLOG_TAG();
    String logMessage = "loadLink url=" + url2;
    if (url2 == null || url2.length() == 0) {
      dismiss();
      return;
    }
    LinearLayout linearLayout = getDataBinding().incorrectStateLayout;
    ViewUtils.gone(linearLayout);
    LottieAnimationView lottieAnimationView = getDataBinding().progressBar;
    ViewUtils.visible(lottieAnimationView);
    // The web view is made invisible right after the load starts and stays so until onPageFinished
    // reveals it; invisible rather than gone keeps its place in the layout.
    getDataBinding().webView.loadUrl(url2);
    WebView webView = getDataBinding().webView;
    ViewUtils.invisible(webView);
  }

  /**
   * Switches to the error state and is called from the error callbacks; because it leaves the
   * error panel visible, a later onPageFinished keeps the web view hidden.
   */
  public final void showErrorState() {
    getDataBinding().iconImage.setImageResource(R.drawable.ema_webview_error);
    LottieAnimationView lottieAnimationView = getDataBinding().progressBar;
    ViewUtils.gone(lottieAnimationView);
    WebView webView = getDataBinding().webView;
    ViewUtils.invisible(webView);
    LinearLayout linearLayout = getDataBinding().incorrectStateLayout;
    ViewUtils.visible(linearLayout);
    getDataBinding().closeText.requestFocus();
  }

  @Override
  public int getLayoutId() {
    return R.layout.ema_fragment_simple_webview;
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Style 0 is DialogFragment.STYLE_NORMAL, paired with the full-screen dialog theme.
    setStyle(0, R.style.PWFullscreenDialogFragment);
  }

  @Override
  public void onResume() {
    super.onResume();
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // -1 is MATCH_PARENT for both width and height, stretching the dialog window over the
        // screen; it is done here because the dialog and its window exist by onResume.
        window.setLayout(-1, -1);
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs after onViewCreated has read the URL and installed the client, so every start loads the
    // page from scratch.
    loadLink(this.url);
  }

  @Override
  public void onStop() {
    // Halts any page still loading while the fragment is stopped; onStart loads it again.
    getDataBinding().webView.stopLoading();
    super.onStop();
  }

  @Override
  @SuppressLint({"SetJavaScriptEnabled"})
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Without arguments, url keeps whatever value it already had, possibly null, and loadLink
      // then dismisses the dialog.
      this.url = arguments.getString("BUNDLE_URL");
    }
    getDataBinding().webView.getSettings().setJavaScriptEnabled(true);
    getDataBinding().webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        // Callbacks can arrive after the fragment has left its activity; returning early, as every
        // callback here does, keeps them from touching the views then.
        if (EmaSimpleWebViewFragment.this.getActivity() == null) {
          return;
        }
        super.onPageFinished(view, url);
        EmaSimpleWebViewFragment.this.getLOG_TAG();
        LottieAnimationView lottieAnimationView = EmaSimpleWebViewFragment.this.getDataBinding().progressBar;
        ViewUtils.gone(lottieAnimationView);
        // 0 is View.VISIBLE: if an error callback already showed the error panel, the web view
        // stays hidden so the failed page does not replace the error.
        if (EmaSimpleWebViewFragment.this.getDataBinding().incorrectStateLayout.getVisibility() != 0) {
          WebView webView = EmaSimpleWebViewFragment.this.getDataBinding().webView;
          ViewUtils.visible(webView);
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (EmaSimpleWebViewFragment.this.getActivity() == null) {
          return;
        }
        super.onPageStarted(view, url, favicon);
        EmaSimpleWebViewFragment.this.getLOG_TAG();
        LottieAnimationView lottieAnimationView = EmaSimpleWebViewFragment.this.getDataBinding().progressBar;
        // onPageStarted fires for each new page, including redirects and links followed inside the
        // view, so each one returns the screen to the loading state.
        ViewUtils.visible(lottieAnimationView);
        WebView webView = EmaSimpleWebViewFragment.this.getDataBinding().webView;
        ViewUtils.invisible(webView);
      }

      // This older signature has no request, so it cannot tell the main page from its subresources
      // and always shows the error state.
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (EmaSimpleWebViewFragment.this.getActivity() == null) {
          return;
        }
        EmaSimpleWebViewFragment.this.getLOG_TAG();
        String logMessage = "onReceivedError errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl;
        super.onReceivedError(view, errorCode, description, failingUrl);
        EmaSimpleWebViewFragment.this.showErrorState();
      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (EmaSimpleWebViewFragment.this.getActivity() == null) {
          return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
          EmaSimpleWebViewFragment.this.getLOG_TAG();
          String logMessage = "onReceivedHttpError errorCode=" + (errorResponse != null ? Integer.valueOf(errorResponse.getStatusCode()) : null)
              + " failingUrl=" + (request != null ? request.getUrl() : null);
        }
        super.onReceivedHttpError(view, request, errorResponse);
        // Only a failure of the main page switches to the error state; a failed image, script or
        // other subresource leaves the page shown.
        if (request != null && request.isForMainFrame()) {
          EmaSimpleWebViewFragment.this.showErrorState();
        }
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (EmaSimpleWebViewFragment.this.getActivity() == null) {
          return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
          EmaSimpleWebViewFragment.this.getLOG_TAG();
          String logMessage = "onReceivedError errorCode=" + (error != null ? Integer.valueOf(error.getErrorCode()) : null)
              + " description=" + (error != null ? error.getDescription() : null)
              + " failingUrl=" + (request != null ? request.getUrl() : null);
        }
        super.onReceivedError(view, request, error);
        // Same main-frame rule as for HTTP errors, here for network-level failures.
        if (request != null && request.isForMainFrame()) {
          EmaSimpleWebViewFragment.this.showErrorState();
        }
      }
    });
    // Wires the close text to dismiss the dialog and gives it initial focus.
    getDataBinding().closeText.setOnClickListener(clickedView -> onCloseClick(this, clickedView));
    getDataBinding().closeText.requestFocus();
  }
}
