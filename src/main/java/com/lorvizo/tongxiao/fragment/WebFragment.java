/*
 * Shows a web page, given as the "arg0" argument, in a WebView with JavaScript enabled. onCreate
 * reads the url, and initView then loads it and binds the action bar's back button, which walks
 * the WebView history before closing. WebClient also copies each finished page's title into the
 * screen title.
 */
package com.lorvizo.tongxiao.fragment;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebFragment extends BaseFragment {
    private String url;
    @ViewInject(R.id.wv)
    WebView webView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initView() {
        super.initView();
        actionBar.setImgBtnLListener(new WebBackClickListener(this));//返回监听
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebClient());
        webView.loadUrl(url);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = getArguments().getString("arg0");
        }
        // With no url there is nothing to load, so the host activity is closed here, before
        // initView tries to load it.
        if (StringUtils.isEmpty(url)) {
            activity.finish();
        }
    }

    class WebClient extends LoadingWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setTitle(view.getTitle());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If the base client reports the url as handled (a deep link opened its page), the host
            // activity closes and the WebView does not load the url.
            if (super.shouldOverrideUrlLoading(view, url)) {
                activity.finish();
                return true;
            }
            return false;
        }

    }
}
