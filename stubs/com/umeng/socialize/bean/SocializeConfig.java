/* Stand-in for Umeng social's share-panel config; a(SHARE_MEDIA...) takes platforms off the panel and keeps them. */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    public final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();

    public void a(SHARE_MEDIA... platforms) {
        removed.addAll(Arrays.asList(platforms));
    }
}
