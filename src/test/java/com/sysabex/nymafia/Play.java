package com.sysabex.nymafia;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.andengine.entity.shape.RectangularShape;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

	/** Lets this much game time pass on the main looper, where the engine's clock runs. */
	public static void seconds(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Runs what the background tasks have handed back to the main thread, with no game time. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> follow(Activity activity) {
		Intent intent = nextStarted(activity);
		if (intent == null)
			throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
		ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);
		if (info == null)
			throw new AssertionError("no activity for " + intent);
		try {
			return start((Class<Activity>) Class.forName(info.activityInfo.name), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity the screen started, or null. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
