// Stand-in for com.umeng.fb.FeedbackAgent (Umeng feedback SDK, not served by any registry). Umeng's feedback service and
// its conversation screen can't be had here, so there is nothing to sync and no feedback screen to open; the stand-in
// only counts how often that screen was asked for.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	/** How many times the feedback screen was asked for. */
	public static int feedbackScreenRequests;

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void removeWelcomeInfo() {
	}

	public void closeAudioFeedback() {
	}

	public void startFeedbackActivity() {
		feedbackScreenRequests++;
	}
}
