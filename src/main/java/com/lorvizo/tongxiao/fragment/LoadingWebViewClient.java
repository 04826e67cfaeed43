/*
 * WebViewClient that shows a loading dialog while a page loads and sends link navigations to
 * DeepLinkRouter. The dialog is made on the first page start in an Activity context, shown only
 * while showLoading is true and the activity is not finishing, and dismissed when a page finishes.
 * Exceptions from showing or dismissing it are swallowed.
 */
package com.lorvizo.tongxiao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvizo.tongxiao.deeplink.DeepLinkRouter;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.widgets.LoadingDialog;

public class LoadingWebViewClient extends WebViewClient {
    /**
     * Created once and reused for every later page, bound to the first Activity context seen.
     */
    Dialog loadingDialog;
    protected String currentUrl = "";//加载的链接
    /**
     * Public so callers can turn the dialog off; it is read at each page start.
     */
    public boolean showLoading = true;//为true时显示loading

    private void initLoadingDialog(Context context) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog(context);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("shouldOverrideUrlLoading", url);
        // The router's answer is returned as is: true stops the WebView from loading the URL
        // itself, false lets it load.
        return DeepLinkRouter.openUrl(view.getContext(), url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // Any exception from dismiss, such as the window already being gone, is swallowed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Context ctx = view.getContext();
        // With a non-Activity context no dialog is created or shown.
        if (ctx instanceof Activity) {
            Activity act = (Activity) ctx;
            initLoadingDialog(act);
            if (act != null && !act.isFinishing() && showLoading) {
                if (loadingDialog != null) {
                    try {
                        loadingDialog.show();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

}
