package com.lorvizo.tongxiao.deeplink;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.fragment.ActDetailFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 简单的应用内部的deeplink,使用startsWith判断如何路由
 * 使用url进行相应页面的路由。 例如：
 * jushou://activity?id=201511230003023
 *
 */
public class DeepLinkRouter {

    private String url;
    private String path;
    private Map<String, String> params = new HashMap<String, String>();

    public DeepLinkRouter(String url) {
        this.url = url;
        if(TextUtils.isEmpty(url)){
            this.path = "";
        }else if(url.startsWith("jushou://")){
            path = url.substring(url.indexOf("jushou://")+"jushou://".length(),url.indexOf("?")==-1?url.length():url.indexOf("?"));
            params = parseParams(url);
        }else{
            path = "";
        }
    }

    //直接通过url对相应的界面进行跳转。
    public static boolean openUrl(Context context, String fullUrl) {
        // Returns false only for non-jushou links; any jushou link returns true, even when no page
        // is opened for its path.
        if(!DeepLinkRouter.isDeepLink(fullUrl)){
            return false;
        }
        DeepLinkRouter router = new DeepLinkRouter(fullUrl);
        String path = router.getPath();
        if(StringUtils.isNotEmpty(path)){
            Map<String, String> params = router.getParams();
            if("activity".equals(path)){
                // Scans the keys rather than reading "id" directly, opening one detail page when
                // an "id" key is present.
                for(String key : params.keySet()){
                    if("id".equals(key)){
                        Bundle data = new Bundle();
                        data.putString("className", ActDetailFragment.class.getName());
                        data.putString("arg0", params.get(key));
                        SubPageAct.start(context, data);
                    }
                }
            }
        }
        return true;
    }

    public static boolean isDeepLink(String deeplink) {
        return deeplink != null && deeplink.startsWith("jushou://");
    }

    public static Map<String, String> parseParams(String deepLink) {
        Map<String, String> params = new HashMap<>();
        String query = extractQuery(deepLink);
        if (query == null) return params;
        // Splits on '&' and then '=': "a=1&b&=2" gives a→1, b→"" and the empty key→2, and "a=1=2"
        // keeps only a→1.
        for (String pair : query.split("[&]")) {
            String[] keyValue = pair.split("[=]");
            if (keyValue.length > 1) {
                params.put(keyValue[0], keyValue[1]);
            } else if (!"".equals(keyValue[0])) {
                params.put(keyValue[0], "");
            }
        }
        return params;
    }

    private static String extractQuery(String deepLink) {
        String url = deepLink.trim();
        // Keeps only the text between the first and second '?', so "x?a=1?b=2" yields "a=1"; with
        // no '?' the result is null and parseParams returns an empty map.
        String[] segs = url.split("[?]");
        String query = null;
        if (url.length() > 1 && segs.length > 1 && segs[1] != null)
            query = segs[1];
        return query;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }

}
