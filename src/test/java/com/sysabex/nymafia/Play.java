package com.sysabex.nymafia;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bolts.Task;

import com.parse.ParseUser;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sysabex.nymafia.util.PlayerData;

import parseserver.ParseServerStandIn;

/** Plays the game as a player would: starts screens, lets the engine's clock run, touches. */
public final class Play {
	private Play() {
	}

	/** Starts an activity from its intent (created, started, resumed) and lets its loading finish. */
	public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		seconds(0.5);
		return controller;
	}

	/** Starts the activity the intent opens, found as the phone finds it: by the manifest. */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> start(Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		if (info == null)
			throw new AssertionError("no activity for " + intent);
		try {
			return start((Class<Activity>) Class.forName(info.activityInfo.name), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets this much game time pass on the main looper, where the engine's clock runs. */
	public static void seconds(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Runs what the background tasks have handed back to the main thread, with no game time. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the background tasks hand their results to the main thread until done holds (10 s at most). */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
		}
	}

	/** The scene the activity's engine shows. */
	public static Scene scene(Activity activity) {
		return Play.<Engine>field(activity, "mEngine").getScene();
	}

	/**
	 * Waits until the activity's loading is done and its engine shows the scene held in the named field. The engine
	 * runs a frame between looks, as a screen may hand the switch to the engine's update.
	 */
	public static <T extends Activity> T shown(T activity, String scene) throws InterruptedException {
		until(() -> {
			boolean on = scene(activity) != null && scene(activity) == field(activity, scene);
			if (!on)
				seconds(1 / 60.0);
			return on;
		});
		return activity;
	}

	/** Touches (down, then up) the point of the 720 x 480 camera through the activity's view. */
	public static void touch(Activity activity, float cameraX, float cameraY) {
		press(activity, cameraX, cameraY, MotionEvent.ACTION_DOWN);
		seconds(0.05);
		press(activity, cameraX, cameraY, MotionEvent.ACTION_UP);
		seconds(0.05);
	}

	/** Sends one touch action at a camera point. */
	public static void press(Activity activity, float cameraX, float cameraY, int action) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		float x = view.getWidth() == 0 ? cameraX : cameraX * view.getWidth() / 720f;
		float y = view.getHeight() == 0 ? cameraY : cameraY * view.getHeight() / 480f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Touches the centre of a sprite or text where it stands in the scene. */
	public static void touch(Activity activity, RectangularShape shape) {
		float[] centre = shape.getSceneCenterCoordinates();
		touch(activity, centre[0], centre[1]);
	}

	/** Touches the sprite held in the activity's named field. */
	public static void touch(Activity activity, String sprite) {
		touch(activity, (Sprite) field(activity, sprite));
	}

	/** Every text shown in the entity's tree (the stand-in keeps the children in mChildren). */
	public static List<String> texts(Entity e) {
		List<String> out = new ArrayList<>();
		if (e instanceof Text)
			out.add(((Text) e).getText().toString());
		for (Entity c : new ArrayList<Entity>(Play.<List<Entity>>field(e, "mChildren")))
			out.addAll(texts(c));
		return out;
	}

	/** What the Text held in the named field says. */
	public static String text(Object owner, String field) {
		return ((Text) field(owner, field)).getText().toString();
	}

	/** The message of the dialog on top, once it shows, which is then closed with OK. */
	public static String dialogText() throws InterruptedException {
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.errorTxt) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) dialog.findViewById(R.id.errorTxt)).getText().toString();
		dialog.findViewById(R.id.okBtn).performClick();
		return text;
	}

	/** Starts the Parse stand-in server at the address the game is set to use. */
	public static void startServer() throws Exception {
		ParseServerStandIn.start(RuntimeEnvironment.getApplication().getString(R.string.parse_server));
	}

	/** A rule that runs the Parse stand-in server for each test of a class. */
	public static ExternalResource server() {
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable {
				startServer();
			}

			@Override
			protected void after() {
				ParseServerStandIn.stop();
			}
		};
	}

	/** Makes the account vito on the server and logs the player into it, as the login screen does. */
	public static void logIn() throws Exception {
		ParseServerStandIn.addUser("vito", "corleone", "vito@nymafia.test");
		Task<ParseUser> login = ParseUser.logInInBackground("vito", "corleone");
		until(login::isCompleted);
		assertNull(login.getError());
		new PlayerData(RuntimeEnvironment.getApplication()).setLoggedIn(true);
	}

	/** Reads a field of the game's own classes by name, as the test sees the screen. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}

	/** Opens the screen that the activity started, found as the phone finds it: by the manifest. */
	public static ActivityController<Activity> follow(Activity activity) {
		Intent intent = nextStarted(activity);
		if (intent == null)
			throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
		return start(intent);
	}

	/** The next activity the screen started, or null. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
