/* Stand-in for Umeng social's SHARE_MEDIA: the share platforms named by the app. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only two platforms exist here; Umeng's enum has many more, such as QZONE.
     */
    TENCENT, SINA
}
