// Stand-in for com.umeng.socialize.bean.RequestType (Umeng social SDK 4.x, not served by any registry).
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
