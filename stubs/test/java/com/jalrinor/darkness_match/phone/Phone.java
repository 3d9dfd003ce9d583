package com.jalrinor.darkness_match.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.jalrinor.darkness_match.MainActivity;
import com.jalrinor.darkness_match.scenes.SceneManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone around the game: Robolectric hosts MainActivity, and this driver plays the
 * GL thread (one onSurfaceChanged at 1080x1920, then one onDrawFrame a frame at about 60 frames a
 * second of real time, with the main looper idled between frames) and the player's hands (taps,
 * drags, back, pause, resume, restart). An activity started for a result is answered RESULT_OK
 * with the started intent as data. Audio files "play" through a media-info provider.
 */
public class Phone
{
	public static final int WIDTH = 1080;
	public static final int HEIGHT = 1920;

	private final Object _GL = StandInGL.Create();
	private ActivityController<MainActivity> _Controller;
	private MainActivity _Activity;
	private AndroidGraphics _Graphics;
	private long _Time;

	/** Starts the game in the given language ("" keeps the phone's) and runs until the menu shows. */
	public static Phone Start(String locale)
	{
		if(locale != null && !locale.isEmpty()){ RuntimeEnvironment.setQualifiers("+" + locale); }
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		Phone phone = new Phone();
		phone.Launch();
		return phone;
	}

	public MainActivity GetActivity() { return _Activity; }

	public ShadowActivity GetShadowActivity() { return Shadow.extract(_Activity); }

	private void Launch()
	{
		_Controller = Robolectric.buildActivity(MainActivity.class).setup();
		_Activity = _Controller.get();
		_Graphics = (AndroidGraphics)_Activity.getGraphics();
		_Graphics.setGL20((GL20)_GL);
		// No onSurfaceCreated comes first, unlike Android's GLSurfaceView, which calls it before
		// onSurfaceChanged.
		_Graphics.onSurfaceChanged((GL10)_GL, WIDTH, HEIGHT);
		_Time = System.nanoTime();
		for(int i = 0; i < 60 * 30 && !(SceneManager.Get() != null && SceneManager.Get().GetCurrentSceneType() == 2); i++){ Frame(); }
		if(SceneManager.Get() == null || SceneManager.Get().GetCurrentSceneType() != 2){ throw new IllegalStateException("the menu did not show"); }
	}

	/** Runs one frame of the GL thread, then lets the main thread run what was posted to it. */
	public void Frame()
	{
		long wait = _Time + 16_666_667L - System.nanoTime();
		if(wait > 0){ Sleep(wait / 1_000_000L); }
		// The phone's clock (which libGDX's frame time reads under Robolectric) keeps up with real time.
		long elapsed = (System.nanoTime() - _Time) / 1_000_000L;
		_Time += elapsed * 1_000_000L;
		ShadowLooper.idleMainLooper(elapsed, TimeUnit.MILLISECONDS);
		// This draws on the test's thread; on a device GLSurfaceView calls onDrawFrame on its own
		// GL thread.
		_Graphics.onDrawFrame((GL10)_GL);
		ShadowLooper.idleMainLooper();
		AnswerActivityForResult();
	}

	public void Frames(int count) { for(int i = 0; i < count; i++){ Frame(); } }

	/** A finger down at (x, y) in screen pixels, y from the top, and up three frames later. */
	public void Tap(float x, float y)
	{
		Touch(MotionEvent.ACTION_DOWN, x, y);
		Frames(3);
		Touch(MotionEvent.ACTION_UP, x, y);
		Frames(3);
	}

	/** A finger down at the first point, moved to the second over ten frames, and lifted there. */
	public void Drag(float x1, float y1, float x2, float y2)
	{
		Touch(MotionEvent.ACTION_DOWN, x1, y1);
		Frame();
		for(int i = 1; i <= 10; i++)
		{
			Touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10f, y1 + (y2 - y1) * i / 10f);
			Frame();
		}
		Touch(MotionEvent.ACTION_UP, x2, y2);
		Frames(3);
	}

	private void Touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Each event gets its own down time; on a device every event of a gesture keeps the down's
		// time.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		View view = _Graphics.getView();
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void Back()
	{
		_Activity.onBackPressed();
		Frames(3);
	}

	public void Pause() { WithGLThread(() -> _Controller.pause().stop()); }

	public void Resume()
	{
		_Controller.restart().resume();
		Frames(3);
	}

	/** Destroys the activity (the game disposes everything) and launches it again in the same process. */
	public void Restart()
	{
		Destroy();
		Launch();
	}

	/** Finishes and destroys the activity, as leaving the game does. */
	public void Destroy()
	{
		_Activity.finish();
		WithGLThread(() -> _Controller.pause().stop().destroy());
	}

	/** libGDX waits in pause and destroy for its GL thread, so a thread plays it while the activity changes state. */
	private void WithGLThread(Runnable lifecycle)
	{
		final AtomicBoolean done = new AtomicBoolean(false);
		Thread glThread = new Thread(() -> {
			while(!done.get())
			{
				_Graphics.onDrawFrame((GL10)_GL);
				Sleep(16);
			}
		});
		glThread.start();
		try { lifecycle.run(); }
		finally
		{
			done.set(true);
			try { glThread.join(); } catch(InterruptedException ex) { Thread.currentThread().interrupt(); }
		}
		ShadowLooper.idleMainLooper();
	}

	/** Real time passes (Robolectric's SystemClock.sleep only moves its own clock). */
	private static void Sleep(long milliseconds)
	{
		try { Thread.sleep(milliseconds); } catch(InterruptedException ex) { Thread.currentThread().interrupt(); }
	}

	private void AnswerActivityForResult()
	{
		ShadowActivity.IntentForResult started = GetShadowActivity().getNextStartedActivityForResult();
		if(started == null){ return; }
		System.out.println("phone: answered " + started.intent + " with RESULT_OK");
		GetShadowActivity().receiveResult(started.intent, Activity.RESULT_OK, new Intent(started.intent));
		ShadowLooper.idleMainLooper();
	}

	/** The centre of an object in screen pixels, for a tap. */
	public void Tap(com.jalrinor.darkness_match.objects.DisplayObject object)
	{
		Tap(object.GetCenterX(), object.GetCenterY());
	}

}
