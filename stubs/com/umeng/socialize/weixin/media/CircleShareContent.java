// Stand-in for com.umeng.socialize.weixin.media.CircleShareContent (Umeng social SDK 4.x, not served by any registry):
// content shared to the WeChat moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
