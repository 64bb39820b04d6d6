/*
 * Checks that music, sound effects and vibration all start on, that each toggle flips only its own
 * flag, and that the flags persist. A second MafiaSettings on the same context sees the first
 * one's changes, and the first sees the second's.
 */
package com.sysabex.nymafia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings screen's toggles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these classes need no Parse start-up
public class MafiaSettingsTest {

	@Test
	public void eachToggleStartsOnFlipsAloneAndPersists() {
		MafiaSettings settings = new MafiaSettings(RuntimeEnvironment.getApplication());
		assertTrue(settings.isBgmOn() && settings.isSfxOn() && settings.isVibrationOn());

		settings.toggleBgmSetting();
		settings.toggleVibSetting();
		MafiaSettings reread = new MafiaSettings(RuntimeEnvironment.getApplication());
		assertFalse(reread.isBgmOn());
		assertTrue(reread.isSfxOn());
		assertFalse(reread.isVibrationOn());

		reread.toggleSfxSetting();
		reread.toggleBgmSetting();
		// settings was built before reread toggled, so these checks expect each getter to read the
		// stored value again rather than a copy cached per instance.
		assertTrue(settings.isBgmOn());
		assertFalse(settings.isSfxOn());
	}
}
