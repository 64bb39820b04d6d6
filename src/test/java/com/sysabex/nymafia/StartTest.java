package com.sysabex.nymafia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysabex.nymafia.util.PlayerData;

/**
 * The start, as on a phone: the launcher of the manifest plays its splash and opens the next
 * screen. Run alone with `mvn -q test -Dtest=StartTest`; it prints the screens it passes through.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final ExternalResource server = Play.server();

	private String startFromLauncher() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Play.start(launcher).get();
		StringBuilder screens = new StringBuilder(splash.getClass().getSimpleName());
		Play.seconds(8);
		Activity next = Play.follow(splash).get();
		Play.seconds(2);
		screens.append(" -> ").append(next.getClass().getSimpleName());
		System.out.println("Screens: " + screens);
		return screens.toString();
	}

	@Test
	public void newPlayerLandsOnLogin() {
		assertEquals("IntroSplashActivity -> MafiaLoginActivity", startFromLauncher());
	}

	@Test
	public void loggedInPlayerLandsOnMainMenu() {
		new PlayerData(RuntimeEnvironment.getApplication()).setLoggedIn(true);
		assertEquals("IntroSplashActivity -> MainMenuActivity", startFromLauncher());
	}
}
