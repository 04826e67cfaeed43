/* Stand-in for Umeng social's UMWXHandler: a WeChat platform (app id, secret); b(true) makes it Moments, c() adds it to the share SDK. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMWXHandler {
    /** Handlers added with c(), oldest first. */
    public static final List<UMWXHandler> ADDED = new ArrayList<UMWXHandler>();
    public final String appId;
    public final String appSecret;
    public boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void b(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void c() {
        ADDED.add(this);
    }
}
