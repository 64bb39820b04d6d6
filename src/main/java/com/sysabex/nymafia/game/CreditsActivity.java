/*
 * Runs the game's credits screen on AndEngine. It reads the sound settings and launch extras, may
 * show a congratulations dialog, loads a font and looping music, then builds a scene where one
 * centered text block scrolls up from below the camera. Each frame an update handler moves the
 * text up unless a finger is down. While a finger is down, touches go to a scroll detector that
 * drags the text instead. Both paths send the text back to the bottom once it leaves the screen,
 * and Back stops the music and opens the main menu.
 */
package com.sysabex.nymafia.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysabex.nymafia.R;
import com.sysabex.nymafia.data.MafiaDbAdapter;
import com.sysabex.nymafia.manager.SFXManager;
import com.sysabex.nymafia.scene.MafiaScene;
import com.sysabex.nymafia.util.MafiaSettings;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;

public class CreditsActivity extends SimpleBaseGameActivity {

	private Scene mScene;
	private Text creditsText;
	private VertexBufferObjectManager buffer;
	private Font dataFont;

	/**
	 * Static state is shared by every instance of this activity and keeps its values after one
	 * closes, so onCreateScene resets the flags each time a scene is built.
	 */
	private static ScrollDetector mScrollDetector;
	private static boolean manualScrolling;
	private static boolean creditsFinished;
	/**
	 * Set true once, the first time creditsFinished is seen in the update handler.
	 */
	private static boolean backButtonDisplayed;
	/**
	 * Seconds the text takes to move one camera height in automatic mode, used as the divisor in
	 * getDropDistance.
	 */
	private static final int CREDITS_TIME = 15;

	private Music music;
	private SFXManager sfx;
	private boolean isSfxOn = true;
	private boolean isBgmOn = true;
	
	/**
	 * Replaced by the launch extra whenever extras exist, so the true default only applies when
	 * the activity starts with no extras at all.
	 */
	private boolean shouldShowDialog = true;

	private String creditsString = "NEW YORK MAFIA\n" + "by Sample Studio\n"
			+ "www.samplestudio.example\n\n\n" + "Game Author\n"
			+ "Jordan Smith\n\n" + "Developer\n" + "Sam Lee - CodeFox42\n\n" + "Illustrations\n" + "Morgan Gray\n\n\n"
			+ "Developed using AndEngine\n" + "www.andengine.org\n\n" + "Developed using Parse\n" + "www.parse.com\n\n\n"
			+ "Music and Sound Effects\n\n" + "Late Night Walk\n"
			+ "www.freestockmusic.com\n\n\n\n" + "\"Off to Osaka\", \"Rollin at 5\", \"Vegas Glitz\"\n"
				+ "Chris Parker (musicsite.example)\n"
				+ "Licensed under Creative Commons: By Attribution 3.0\n"
				+ "http://creativecommons.org/licenses/by/3.0/\n\n"
			+ "SoundCrafter\n"
				+ "www.youtube.com/soundcrafter\n\n"
			+ "www.freesfx.co.uk\n"
				+ "freesfx.co.uk/users/voiceartist\n"
				+ "freesfx.co.uk/download/?type=mp3&id=5927\n"
				+ "freesfx.co.uk/download/?type=mp3&id=971\n"
				+ "freesfx.co.uk/download/?type=mp3&id=11639\n"
				+ "freesfx.co.uk/download/?type=mp3&id=11129\n"
				+ "freesfx.co.uk/download/?type=mp3&id=11255\n"
				+ "freesfx.co.uk/download/?type=mp3&id=11123\n" 
				+ "freesfx.co.uk/download/?type=mp3&id=9843\n" 
				+ "freesfx.co.uk/download/?type=mp3&id=9844\n" 
				+ "freesfx.co.uk/download/?type=mp3&id=1848\n\n"
			+ "www.freesound.org\n"
				+ "freesound.org/people/sounduser1/sounds/80438\n" 
					+ "*Cut individually\n" 
				+ "freesound.org/people/sounduser2/sounds/91924\n"
				+ "freesound.org/people/sounduser3/sounds/98014\n\n"
			+ "freesound.org/people/sounduser4\n"
				+ "www.sounduser4.example\n\n"
			+ "freesound.org/people/sounduser5\n"
				+ "www.sounduser5.example\n* Changed pitch of some sounds\n\n"
			+ "www.soundbible.com\n"
				+ "soundbible.com/1998-Gun-Fire.html\n"
				+ "soundbible.com/1960-Shotgun-Old-School.html\n"
				+ "soundbible.com/1405-Dry-Fire-Gun.html\n\n\n"
			+ "GSON\nCopyright 2008 Google Inc. \n\nLicensed under the Apache License, Version 2.0 (the \"License\"); \n" +
					"you may not use this file except in compliance with the\n" +
					" License. You may obtain a copy of the License at \n\n" +
					"http://www.apache.org/licenses/LICENSE-2.0\n\n" +
					"Unless required by applicable law or agreed to in writing,\n" +
					" software distributed under the License is distributed on an\n" +
					" \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY\n" +
					" KIND, either express or implied.\n\n" +
					"See the License for the specific language governing \n" +
					"permissions and limitations under the License.\n\n\n" + 

				"Thank you for playing!!\n\n";

	@Override
	protected void onPause() {
		// Pause only music that is playing; music stays null until onCreateResources loads it, or
		// for good if loading failed.
		if (music != null && music.isPlaying()) {
			music.pause();
		}
		super.onPause();
	}

	@Override
	protected synchronized void onResume() {
		// Released music can't be restarted, and the BGM setting is checked so resuming never
		// starts music the player turned off.
		if (music != null && !music.isPlaying() && !music.isReleased()) {

			// check if bgm is on. play if yes
			if (isBgmOn) {
				music.play();
			}
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		buffer = new VertexBufferObjectManager();	

		// read settings
		isSfxOn = new MafiaSettings(getApplicationContext()).isSfxOn();
		isBgmOn = new MafiaSettings(getApplicationContext()).isBgmOn();
		
		if(getIntent().getExtras() != null) {
			// Bundle.getBoolean returns false for a missing key, so extras without this flag
			// suppress the dialog.
			shouldShowDialog = getIntent().getExtras().getBoolean("displayCongratsInCredits");
			
			boolean isArcade = false;
			// A missing "arcadeOrStory" reads as 0 and so matches whichever GameMode has ordinal
			// 0.
			if(getIntent().getExtras().getInt("arcadeOrStory") == MafiaDbAdapter.GameMode.ARCADE.ordinal()) {
				isArcade = true;
			}
			
			if(shouldShowDialog) {
				if(isArcade) {
					displayInfoMessageDialog("Congratulations!", "You beat Arcade Mode. Beat your " +
							"own score and play more to get cooler upgrades! Watch out " +
							"for game updates to play exciting new missions!");
				} else {
					displayInfoMessageDialog("Congratulations!", "You beat Story Mode. Beat your " +
							"own score and play more to get cooler upgrades! Watch out " +
							"for game updates to play exciting new missions!");
				}
			}
		}
	}

	@Override
	public EngineOptions onCreateEngineOptions() {

		// Forces landscape to match the landscape camera set up below.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Camera camera = new Camera(0, 0, MafiaScene.CAMERA_WIDTH,
				MafiaScene.CAMERA_HEIGHT);

		// The first argument requests full screen, and FillResolutionPolicy stretches the fixed
		// camera size over the whole display.
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				camera);

		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		return engineOptions;
	}

	@Override
	protected void onCreateResources() {

		mScene = new Scene();
		sfx = new SFXManager(getSoundManager(), this, false);

		FontFactory.setAssetBasePath("font/");
		// A 128x128 texture atlas holds the glyphs of a size-20, antialiased, white font loaded
		// from the font/ asset folder set just above.
		dataFont = FontFactory.createFromAsset(getFontManager(),
				getTextureManager(), 128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.getAssets(),
				"Krungthep.ttf", 20, true, Color.parseColor("#ffffff"));
		dataFont.load();
		
		// Either exception leaves music null; every later use of music checks for null first, so
		// the credits still run silently.
		try {
			this.music = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "sound/credits.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		if (this.music != null) {
			this.music.setLooping(true);
		}
	}

	@Override
	protected Scene onCreateScene() {

		// reset bools
		backButtonDisplayed = false;
		manualScrolling = false;
		creditsFinished = false;

		if (isBgmOn && this.music != null) {
			this.music.play();
		}

		mScene.setBackground(new Background(0, 0, 0));

		// The character capacity equals the string length, so the whole credits string fits in the
		// Text's buffers.
		creditsText = new Text(0, 10, dataFont, creditsString,
				creditsString.length(), buffer);
		creditsText.setHorizontalAlign(HorizontalAlign.CENTER);
		// Centered horizontally, with its top edge at CAMERA_HEIGHT, just below the visible area,
		// so the text scrolls in from the bottom.
		creditsText.setPosition((MafiaScene.CAMERA_WIDTH - creditsText
				.getWidth()) / 2, MafiaScene.CAMERA_HEIGHT);

		mScene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (!manualScrolling) {
					// The text's bottom edge is above the top of the screen, so every line has
					// scrolled past.
					if (creditsText.getHeight() + creditsText.getY() < 0) {
						creditsFinished = true;
					}
					// The text also wraps to the bottom if it sits entirely below the screen,
					// which a downward drag can cause.
					if (creditsText.getHeight() + creditsText.getY() < 0
							|| creditsText.getY() > MafiaScene.CAMERA_HEIGHT) {
						creditsText.setPosition(creditsText.getX(),
								MafiaScene.CAMERA_HEIGHT);
					} else {
						// Moving up by getDropDistance each frame adds up to one camera height
						// every CREDITS_TIME seconds.
						creditsText.setPosition(creditsText.getX(), creditsText
								.getY()
								- (float) getDropDistance(CREDITS_TIME,
										pSecondsElapsed));
					}
					// flag the back button once the credits have finished
					if (creditsFinished) {
						if (!backButtonDisplayed) {						
							backButtonDisplayed = true;
						}
					}
				}
			}
		});

		mScene.setOnSceneTouchListener(new IOnSceneTouchListener() {

			@Override
			public boolean onSceneTouchEvent(Scene pScene,
					TouchEvent pSceneTouchEvent) {
				// Lifting the finger goes back to automatic scrolling. Any other action switches
				// to manual mode and is passed to the detector, and returning true consumes every
				// touch.
				if (pSceneTouchEvent.isActionUp()) {
					manualScrolling = false;
				} else {
					manualScrolling = true;
					// mScrollDetector is only read here when a touch arrives, so it being created
					// below this listener still works.
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
				}
				return true;
			}
		});

		mScrollDetector = new SurfaceScrollDetector(
				new ScrollDetector.IScrollDetectorListener() {

					@Override
					public void onScrollStarted(ScrollDetector pScollDetector,
							int pPointerID, float pDistanceX, float pDistanceY) {
					}

					@Override
					public void onScrollFinished(ScrollDetector pScollDetector,
							int pPointerID, float pDistanceX, float pDistanceY) {
					}

					@Override
					public void onScroll(ScrollDetector pScollDetector,
							int pPointerID, float pDistanceX, float pDistanceY) {
						// Same finish and wrap rules as the update handler, so a manual drag can
						// also complete the credits.
						if (creditsText.getHeight() + creditsText.getY() < 0) {
							creditsFinished = true;
						}
						if (creditsText.getHeight() + creditsText.getY() < 0
								|| creditsText.getY() > MafiaScene.CAMERA_HEIGHT) {
							creditsText.setPosition(creditsText.getX(),
									MafiaScene.CAMERA_HEIGHT);
						} else {
							// Adds the vertical drag delta: dragging down moves the text down and
							// dragging up moves it up.
							creditsText.setPosition(creditsText.getX(),
									creditsText.getY() + pDistanceY);
						}
					}
				});
		mScrollDetector.setEnabled(true);

		mScene.setOnSceneTouchListener(mScene.getOnSceneTouchListener());
		// Lets the scene listener keep receiving move events after a touch begins on it.
		mScene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		mScene.attachChild(creditsText);

		return mScene;
	}

	/**
	 * Distance = CAMERA_HEIGHT * elapsed / dropRate. For example, at 60 frames per second each
	 * frame is about 0.0167 s, so with dropRate 15 the text moves CAMERA_HEIGHT * 0.0167 / 15 per
	 * frame, and after 15 seconds it has moved exactly one CAMERA_HEIGHT.
	 */
	public static double getDropDistance(double dropRate, float mSecondsElapsed) {
		return ((MafiaScene.CAMERA_HEIGHT * mSecondsElapsed) / dropRate);
	}

	@Override
	public void onBackPressed() {
		// The gun clip sound only plays when sound effects are enabled in settings.
		if (isSfxOn) {
			sfx.getGunclipSound().play();
		}
		if (music != null) {
			music.stop();
		}
		// Finishes this screen before starting the main menu.
		CreditsActivity.this.finish();
		startActivity(new Intent(CreditsActivity.this, MainMenuActivity.class));
	}

	@SuppressLint("InflateParams")
	private void displayInfoMessageDialog(final String title, final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Inflated with a null root because AlertDialog supplies the parent, which is why
				// the InflateParams lint warning is suppressed.
				final View dialogView = getLayoutInflater().inflate(R.layout.dialog_error, null);

				final TextView messageTxt = (TextView) dialogView.findViewById(R.id.errorTxt);
				messageTxt.setText(message);
				final Button okBtn = (Button) dialogView.findViewById(R.id.okBtn);

				// build alert dialog
				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(CreditsActivity.this);
				builder.setView(dialogView);
				builder.setTitle(title);
				// show() builds and displays the dialog and returns it, so the OK button can
				// dismiss that same instance.
				final AlertDialog dialog = builder.show();
				
				okBtn.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	}
}
