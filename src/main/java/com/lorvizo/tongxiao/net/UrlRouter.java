/*
 * Static entry point for opening a link from any Context.
 */
package com.lorvizo.tongxiao.net;

import android.content.Context;
import android.os.Bundle;

import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.deeplink.DeepLinkRouter;
import com.lorvizo.tongxiao.fragment.WebFragment;
import com.lorvizo.tongxiao.util.StringUtils;

/**
 * 打开链接：jushou://交给DeepLinkRouter，其余的在WebFragment中打开
 */
public class UrlRouter {

    public static void open(Context context, String url) {
        // DeepLinkRouter is tried first, even with an empty url. An empty url that it does not
        // handle is dropped instead of opening a blank web page.
        if (DeepLinkRouter.openUrl(context, url) || StringUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("className", WebFragment.class.getName());
        bundle.putString("arg0", url);
        SubPageAct.start(context, bundle);
    }
}
