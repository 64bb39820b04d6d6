// Stand-in for the AndEngine engine class Engine: runs the game's updates on the main looper; nothing is drawn.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

public class Engine implements View.OnTouchListener {

	/** Updates per second. Every update is one fixed step, so game time follows the looper clock exactly. */
	private static final int UPDATES_PER_SECOND = 60;
	private static final float SECONDS_PER_UPDATE = 1f / UPDATES_PER_SECOND;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mUpdateRunnable = new Runnable() {
		@Override
		public void run() {
			scheduleNextUpdate();
			// Each update gets exactly 1/60 s even if the looper ran late, unlike AndEngine, whose
			// update thread passes the real time measured since the previous update.
			onUpdate(SECONDS_PER_UPDATE);
		}
	};
	private boolean mRunning;
	private long mStartUptimeMillis;
	private long mUpdateCount;

	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private Scene mScene;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
	}

	public synchronized void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mStartUptimeMillis = SystemClock.uptimeMillis();
			this.mUpdateCount = 0;
			scheduleNextUpdate();
		}
	}

	public synchronized void stop() {
		if (this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mUpdateRunnable);
		}
	}

	/** Update n runs n/60 s after start (rounded to the millisecond), so n seconds of looper time hold 60n updates. */
	private synchronized void scheduleNextUpdate() {
		this.mUpdateCount++;
		this.mHandler.postAtTime(this.mUpdateRunnable, this.mStartUptimeMillis + Math.round(this.mUpdateCount * 1000.0 / UPDATES_PER_SECOND));
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager() {
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, call setNeedsSound(true) on the AudioOptions of the EngineOptions.");
		}
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		if (this.mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, call setNeedsMusic(true) on the AudioOptions of the EngineOptions.");
		}
		return this.mMusicManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	/** Always runs the runnable in a later update, even when called from an update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** Queues the view's touch for the next update, in camera coordinates (view size stretched to camera size). */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		float x = pMotionEvent.getX();
		float y = pMotionEvent.getY();
		if (pView.getWidth() > 0 && pView.getHeight() > 0) {
			x = x * this.mCamera.getWidth() / pView.getWidth();
			y = y * this.mCamera.getHeight() / pView.getHeight();
		}
		final TouchEvent touchEvent = new TouchEvent(x, y, pMotionEvent.getActionMasked(), pMotionEvent.getPointerId(0), MotionEvent.obtain(pMotionEvent));
		synchronized (this.mTouchEvents) {
			this.mTouchEvents.add(touchEvent);
		}
		return true;
	}

	private void onUpdate(final float pSecondsElapsed) {
		final ArrayList<TouchEvent> touchEvents;
		synchronized (this.mTouchEvents) {
			touchEvents = new ArrayList<TouchEvent>(this.mTouchEvents);
			this.mTouchEvents.clear();
		}
		for (final TouchEvent touchEvent : touchEvents) {
			final HUD hud = this.mCamera.getHUD();
			if ((hud == null || !hud.onSceneTouchEvent(touchEvent)) && this.mScene != null) {
				this.mScene.onSceneTouchEvent(touchEvent);
			}
		}

		final ArrayList<Runnable> runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for (int i = runnables.size() - 1; i >= 0; i--) {
			runnables.get(i).run();
		}

		for (int i = this.mUpdateHandlers.size() - 1; i >= 0; i--) {
			this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}

		this.mCamera.onUpdate(pSecondsElapsed);

		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}
}
