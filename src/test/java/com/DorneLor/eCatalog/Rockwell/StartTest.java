package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;

import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
	@Test
	public void splashLeadsThroughLogoToInvite() {
		Robolectric.buildActivity(Splash.class).setup();
		Logo logo = waitAndFollow(Logo.class);
		Invite invite = waitAndFollow(Invite.class);
		assertNotNull(invite);
	}
}
