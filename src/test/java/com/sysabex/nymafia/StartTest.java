package com.sysabex.nymafia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysabex.nymafia.util.PlayerData;

import parseserver.ParseServerStandIn;

/**
 * The start, as on a phone: the launcher of the manifest plays its splash and opens the next
 * screen. Run alone with `mvn -q test -Dtest=StartTest`; it prints the screens it passes through.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void startServer() throws Exception {
		ParseServerStandIn.start(RuntimeEnvironment.getApplication().getString(R.string.parse_server));
	}

	@After
	public void stopServer() {
		ParseServerStandIn.stop();
	}

	private String startFromLauncher() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		StringBuilder screens = new StringBuilder(info.activityInfo.name.replaceAll(".*\\.", ""));
		Activity splash = Play.start(forName(info.activityInfo.name), launcher).get();
		Play.seconds(8);
		Activity next = Play.follow(splash).get();
		Play.seconds(2);
		screens.append(" -> ").append(next.getClass().getSimpleName());
		System.out.println("Screens: " + screens);
		return screens.toString();
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> forName(String name) {
		try {
			return (Class<Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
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
