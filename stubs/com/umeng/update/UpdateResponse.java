// Stand-in for com.umeng.update.UpdateResponse (Umeng update SDK, not served by any registry).
package com.umeng.update;

public class UpdateResponse {
	public String version;
}
