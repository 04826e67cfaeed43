/* Stand-in for Umeng social's CircleShareContent: what is shared to WeChat Moments. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
