// Stand-in for com.umeng.socialize.bean.SocializeEntity (Umeng social SDK 4.x, not served by any registry): the share
// session of one UMSocialService, handed back with each share result.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
