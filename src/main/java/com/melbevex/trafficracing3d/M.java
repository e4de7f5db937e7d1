package com.melbevex.trafficracing3d;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Random;

/**
 * Game-wide state, road and traffic constants, and sound. Distances are along z: the player sits
 * at z -22, objects come from MIN far ahead and are parked at MAX or beyond, behind the player.
 */
public class M {
	static int GameScreen = 0;
	static float ScreenWidth, ScreenHeight;
	// Sound effects and music are on by default.
	static boolean setValue = true;
	static boolean setMusic = true;
	static float SPD = 1;
	static final int MAX = 20;
	static final int MIN = -120;
	// A road tile is DIS model units long and drawn at SCAL, so tiles stand SCAL*DIS = 36 apart.
	static final float SCAL = 0.1f;
	static final float DIS = 360;
	// Three lanes at -3, 0 and 3; steering stays within [WIDMIN, -WIDMIN].
	static final float WIDMIN = -3;
	static final int WIDDIFF = 30;
	// Footprint of each car model: width along x, length along z. Cars 4 and 5 are the long
	// special vehicles.
	static final float[][] CAR_SIZE = {
			{1.8f, 4.0f}, {1.8f, 4.2f}, {1.9f, 4.4f}, {1.8f, 4.0f}, {2.2f, 7.0f},
			{2.2f, 6.5f}, {1.8f, 4.0f}, {1.7f, 3.8f}, {1.9f, 4.3f}, {1.8f, 4.1f}};
	static final Random mRand = new Random();
	// Package id of the promoted app, read by DownloadFileFromURL.
	static String DOWNLOAD = "";

	static MediaPlayer mpLoop, mpCar;
	static final MediaPlayer[] mpSound = new MediaPlayer[17];

	/** Loops a music track while music is on. */
	static void play(int rawId) {
		loopstop();
		if (setMusic)
			mpLoop = loop(Start.mContext, rawId);
	}

	static MediaPlayer loop(Context context, int rawId) {
		try {
			MediaPlayer mp = MediaPlayer.create(context, rawId);
			mp.setLooping(true);
			mp.start();
			return mp;
		} catch (Exception e) {
			return null;
		}
	}

	static void loopstop() {
		mpLoop = release(mpLoop);
	}

	static MediaPlayer release(MediaPlayer mp) {
		try {
			if (mp != null) {
				mp.stop();
				mp.release();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/** One-shot effect on its own player; a call while it still plays is left alone. */
	static void sound(int no, int rawId) {
		if (!setValue)
			return;
		try {
			if (mpSound[no] == null)
				mpSound[no] = MediaPlayer.create(Start.mContext, rawId);
			if (!mpSound[no].isPlaying()) {
				mpSound[no].seekTo(0);
				mpSound[no].start();
			}
		} catch (Exception e) {
		}
	}

	static void sound3(int rawId) {
		sound(3, rawId);
	}

	static void sound4(int rawId) {
		sound(4, rawId);
	}

	static void sound8(int rawId) {
		sound(8, rawId);
	}

	static void sound9(int rawId) {
		sound(9, rawId);
	}

	static void sound12(int rawId) {
		sound(12, rawId);
	}

	static void sound13(int rawId) {
		sound(13, rawId);
	}

	static void sound14(int rawId) {
		sound(14, rawId);
	}

	static void sound15(int rawId) {
		sound(15, rawId);
	}

	static void sound16(int rawId) {
		sound(16, rawId);
	}

	/** Called every race frame: starts the engine loop once. */
	static void PlaySoundCar(HTTRenderer mGR) {
		if (mpCar == null && setValue)
			mpCar = loop(mGR.getContext(), R.raw.car_engine);
	}

	static void StopSoundCar() {
		mpCar = release(mpCar);
	}

	static void stop() {
		loopstop();
		StopSoundCar();
		for (int i = 0; i < mpSound.length; i++)
			mpSound[i] = release(mpSound[i]);
	}
}
