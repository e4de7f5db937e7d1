package com.melbevex.trafficracing3d;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** Starts the game as the device does: Start in Robolectric, the GL thread played by GlDriver. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
	ActivityController<Start> controller;
	Start start;
	HTTRenderer gr;
	GL10 gl;

	@Before
	public void launch() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		M.mRand.setSeed(7);
		M.setValue = M.setMusic = true;
		M.DOWNLOAD = "";
		HTTRenderer.bit_ExitAds = null;
		controller = Robolectric.buildActivity(Start.class).setup();
		start = controller.get();
		gr = start.mGR;
		gl = GlDriver.start(gr, (int) M.ScreenWidth, (int) M.ScreenHeight);
	}

	@After
	public void finish() {
		GlDriver.stop(gr);
		controller.pause().stop().destroy();
	}

	void frames(int n) {
		GlDriver.frames(gr, gl, n);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs frames until the logo has handed over to the menu. */
	void toMenu() {
		while (M.GameScreen == 0)
			frames(1);
		frames(1);
	}

	/** A touch at a world position as the handlers see it: height spans 2, x 0 at the centre. */
	void touch(int action, double x, double y) {
		float px = (float) (x * M.ScreenHeight / 2 + M.ScreenWidth / 2);
		float py = (float) ((1 - y) * M.ScreenHeight / 2);
		long t = SystemClock.uptimeMillis();
		start.mSurfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, px, py, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(double x, double y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** From the menu through shop (and map in career) and the loading screen into the race. */
	void race(boolean endless) {
		toMenu();
		tap(0, endless ? -.4 : 0);
		tap(.31, -.89);
		if (!endless)
			tap(0, -.85);
		frames(510);
	}

	/** The accelerometer's x reading, sent to its listeners. */
	void tilt(float x) {
		SensorManager sm = (SensorManager) start.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, 0, 9.8f}).build());
	}

	/** The last n texts AFont drew on canvas 0. */
	List<String> drawnText(int n) {
		ShadowLegacyCanvas canvas = Shadow.extract(gr.mFont.mCanvas[0]);
		List<String> texts = new ArrayList<>();
		for (int i = canvas.getTextHistoryCount() - n; i < canvas.getTextHistoryCount(); i++)
			texts.add(canvas.getDrawnTextEvent(i).text);
		return texts;
	}

	void back() {
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}
}
