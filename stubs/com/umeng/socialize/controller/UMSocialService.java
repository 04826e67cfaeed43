/* Stand-in for Umeng social's UMSocialService: keeps its panel config, the share contents and the activity the panel was opened from. */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    public final String descriptor;
    public final List<BaseShareContent> contents = new ArrayList<BaseShareContent>();
    private final SocializeConfig config = new SocializeConfig();
    public Activity openedFrom;
    public boolean openedForce;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig a() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        contents.add(content);
    }

    /**
     * Only records its arguments here; Umeng's openShare shows the share panel.
     */
    public void openShare(Activity activity, boolean force) {
        openedFrom = activity;
        openedForce = force;
    }
}
