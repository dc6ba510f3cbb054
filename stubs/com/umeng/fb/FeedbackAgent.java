// Stand-in for com.umeng.fb.FeedbackAgent (Umeng feedback SDK, not served by any registry). Umeng's feedback service and
// its conversation screen can't be had here, so there is nothing to sync and no feedback screen to open.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void removeWelcomeInfo() {
	}

	public void closeAudioFeedback() {
	}

	public void startFeedbackActivity() {
	}
}
