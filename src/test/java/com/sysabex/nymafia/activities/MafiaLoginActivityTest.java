package com.sysabex.nymafia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sysabex.nymafia.Play;
import com.sysabex.nymafia.R;
import com.sysabex.nymafia.game.MainMenuActivity;
import com.sysabex.nymafia.util.PlayerData;

import parseserver.ParseServerStandIn;

/** The account jobs from the login screen: register, log in, forgot password, skip. */
@RunWith(RobolectricTestRunner.class)
public class MafiaLoginActivityTest {
	/**
	 * PlayerData over the same application context lets the tests set and read the stored player
	 * state that the screens use.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final PlayerData player = new PlayerData(app);
	private Activity login;

	/**
	 * The server is started before each test and stopped after it.
	 */
	@Rule
	public final ExternalResource server = Play.server();

	@Before
	public void openLogin() throws Exception {
		login = Play.start(MafiaLoginActivity.class, new Intent(app, MafiaLoginActivity.class)).get();
	}

	@Test
	public void registerLogsTheNewAccountInAndOpensTheMainMenu() throws Exception {
		// The name vito is taken in advance, so the first registration attempt is refused.
		ParseServerStandIn.addUser("vito", "x", "vito@nymafia.test");
		// The local cash is set before registering, and the last assertion finds this 120 on the
		// new server user.
		player.setCash(120);
		click(login, R.id.registerBtn);
		Activity register = Play.follow(login).get();
		type(register, R.id.username, "vito");
		type(register, R.id.email, "sonny@nymafia.test");
		type(register, R.id.password, "corleone");
		click(register, R.id.registerBtn);
		assertEquals("Registration failed. Please try again.", Play.dialogText());
		assertFalse(register.isFinishing());
		// The refused attempt added no user, so the server still holds only vito.
		assertEquals(1, ParseServerStandIn.objects("_User").size());

		// Only the username changes, and the email and password fields keep their text.
		type(register, R.id.username, "sonny");
		click(register, R.id.registerBtn);
		Play.until(register::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		// Robolectric does not pass a result back by itself, so it is handed to the login screen
		// here.
		shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, shadowOf(register).getResultIntent());
		opensMainMenu();
		assertTrue(player.isLoggedIn());
		assertEquals("sonny", player.getName());
		// The new account starts with 10 grenades locally.
		assertEquals(10, player.getGrenades());
		// Index 1 is the second user row, the one just registered.
		assertEquals(120, ParseServerStandIn.objects("_User").get(1).get("cash").getAsInt());
	}

	@Test
	public void logInShowsTheServersRefusalThenOpensTheMainMenu() throws Exception {
		ParseServerStandIn.addUser("vito", "corleone", "vito@nymafia.test");
		click(login, R.id.loginBtn);
		// Empty fields are refused with a toast before any request is made.
		assertEquals("Please fill up fields properly", ShadowToast.getTextOfLatestToast());
		type(login, R.id.username, "vito");
		type(login, R.id.password, "barzini");
		click(login, R.id.loginBtn);
		// The login check runs in the background, so the test polls until the server's refusal
		// shows as a toast.
		Play.until(() -> "Invalid username/password.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// After the refusal the screen stays open and nothing else has been started.
		assertNull(Play.nextStarted(login));

		type(login, R.id.password, "corleone");
		click(login, R.id.loginBtn);
		opensMainMenu();
		assertTrue(player.isLoggedIn());
		assertEquals("vito", player.getName());
	}

	@Test
	public void forgotPasswordSendsTheLinkForAKnownNameOrEmail() throws Exception {
		ParseServerStandIn.addUser("vito", "corleone", "vito@nymafia.test");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The working network info is kept so that it can be restored after the offline check.
		NetworkInfo network = cm.getActiveNetworkInfo();
		click(login, R.id.forgotPassword);
		Activity reset = Play.follow(login).get();
		// With no active network, NetworkUtil reports offline and the reset is not attempted.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(reset, R.id.resetTxt, "vito");
		click(reset, R.id.resetPasswordBtn);
		assertEquals("Internet connection is required.", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		type(reset, R.id.resetTxt, "tessio");
		click(reset, R.id.resetPasswordBtn);
		// An unknown name ends in the "Unexpected error." dialog, and the reset screen stays open.
		assertEquals("Unexpected error.", Play.dialogText());
		assertFalse(reset.isFinishing());

		type(reset, R.id.resetTxt, "vito");
		click(reset, R.id.resetPasswordBtn);
		Play.until(reset::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
		// The reset screen's result is delivered by hand with no data, and idle then lets the
		// login screen show its dialog.
		shadowOf(login).receiveResult(reset.getIntent(), Activity.RESULT_OK, null);
		Play.idle();
		assertEquals("A reset password link has been sent to your e-mail.", Play.dialogText());

		// The same intent opens a fresh reset screen, which checks that a known email works as
		// well as a name.
		Activity byEmail = Play.start(MafiaResetPasswordActivity.class, reset.getIntent()).get();
		type(byEmail, R.id.resetTxt, "vito@nymafia.test");
		click(byEmail, R.id.resetPasswordBtn);
		Play.until(byEmail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(byEmail).getResultCode());
	}

	@Test
	public void skipWarnsThenOpensTheMainMenuAsAGuest() throws Exception {
		// The player is marked as logged in first, so the test can show that skipping clears it.
		player.setLoggedIn(true);
		click(login, R.id.skipBtn);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertTrue(((TextView) warning.findViewById(R.id.itemHeader)).getText().toString().startsWith("WARNING"));
		TextView proceed = warning.findViewById(R.id.purchaseBtn);
		assertEquals("PROCEED", proceed.getText().toString());
		proceed.performClick();
		// PROCEED closes the login screen and clears the logged-in flag.
		assertTrue(login.isFinishing());
		assertFalse(player.isLoggedIn());
		opensMainMenu();
	}

	private void opensMainMenu() throws Exception {
		// The login finishes only after background work, so the test waits before following the
		// started screen.
		Play.until(() -> login.isFinishing());
		Activity menu = Play.follow(login).get();
		assertEquals(MainMenuActivity.class, menu.getClass());
		// The test waits until the menu's engine shows the scene held in mainScene.
		Play.shown(menu, "mainScene");
	}

	/**
	 * setText fills the field directly, with no key events.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// idle runs what the click posted to the main looper, such as toasts and dialogs.
		Play.idle();
	}
}
