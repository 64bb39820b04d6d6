/*
 * Checks ArcadeTestActivity, a screen of buttons that each start one mission. buttons() finds
 * every Button in the content view, and each one is clicked; the started intent is resolved and
 * used to create that mission activity. Each extra the button put must land in the mission's field
 * of the same name.
 */
package com.sysabex.nymafia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sysabex.nymafia.Play;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mission test screen: each button opens its mission, which takes the extras the button puts. */
@RunWith(RobolectricTestRunner.class)
public class ArcadeTestActivityTest {

	@Test
	public void eachButtonStartsItsMissionWithItsExtras() throws Exception {
		Activity screen = Play.start(ArcadeTestActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ArcadeTestActivity.class)).get();
		List<Button> buttons = new ArrayList<Button>();
		buttons(screen.findViewById(android.R.id.content), buttons);
		// Exactly 39 buttons are expected, and each resource name ending in Btn must name the
		// activity it starts, with Activity in its place; the regex strips the package.
		assertEquals(39, buttons.size());
		for (Button button : buttons) {
			String name = screen.getResources().getResourceEntryName(button.getId());
			button.performClick();
			Intent started = Play.nextStarted(screen);
			assertNotNull(name, started);
			ResolveInfo info = screen.getPackageManager().resolveActivity(started, 0);
			assertEquals(name, name.replace("Btn", "Activity"), info.activityInfo.name.replaceAll(".*\\.", ""));
			@SuppressWarnings("unchecked")
			Activity mission = Robolectric.buildActivity((Class<Activity>) Class.forName(info.activityInfo.name), started)
					.create().get();
			Bundle extras = started.getExtras();
			for (String key : extras.keySet()) {
				// Vendetta missions keep twice the value they are given, and a timeLimit extra
				// lands in timeRemaining; the comparison allows no tolerance.
				double put = ((Number) extras.get(key)).doubleValue() * (name.startsWith("Vendetta") ? 2 : 1);
				Number read = Play.field(mission, key.equals("timeLimit") ? "timeRemaining" : key);
				assertEquals(name + " " + key, put, read.doubleValue(), 0);
			}
		}
	}

	/**
	 * Depth-first walk that collects Buttons; a Button is not searched further.
	 */
	private static void buttons(View view, List<Button> out) {
		if (view instanceof Button)
			out.add((Button) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				buttons(((ViewGroup) view).getChildAt(i), out);
	}
}
