// Stand-in for com.baidu.mapapi.MKGeneralListener (Baidu map SDK, not served by any registry).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
