/*
 * Hosts the racing game's 3D surface, drives an HTTRenderer, and persists game progress across
 * pauses. onCreate builds the full-screen view, attaches the renderer, records screen size,
 * initializes Unity Ads and starts two background downloads. onPause calls pause(), which writes
 * renderer and player fields to the private preferences file "X" under short keys, and onResume
 * calls resume(), which reads the same keys back. The back key moves between screens according to
 * M.GameScreen, and ShowHandler posts to a main-thread Handler that shows a video ad when one is
 * ready.
 */
package com.melbevex.trafficracing3d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.ads.UnityAds;

import org.rajawali3d.surface.RajawaliSurfaceView;

public class Start extends Activity {


    /**
     * Static reference set to this activity in onCreate, so other code can reach a Context without
     * holding the activity.
     */
    public static Context mContext;
	public RajawaliSurfaceView mSurfaceView;
	/**
	 * Renderer whose fields are read and written by the key handling, pause() and resume().
	 */
	HTTRenderer mGR;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game);

		// The renderer is created before it is attached to the surface view, so the view has a
		// renderer from its first frame.
		mGR = new HTTRenderer(this);
		mSurfaceView = findViewById(R.id.rajawali_surface);
		mSurfaceView.setSurfaceRenderer(mGR);


        mContext = Start.this;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Screen size comes from the default display and is stored before the ad SDK or downloads
		// start.
		M.ScreenWidth = wm.getDefaultDisplay().getWidth();
		M.ScreenHeight = wm.getDefaultDisplay().getHeight();


		// Initialize the SDK with game id and listener.
		UnityAds.initialize (this, "YOUR_UNITY_GAME_ID", new AdGameListener(this));


		// Any exception thrown while starting a task is swallowed, so a failed start never stops
		// onCreate.
		try
		{
			new DownloadFileFromURL().execute("https://studio.example/Link/android.html");
		}
		catch (Exception  e) {}


		try
		{
			new DownLoadImg().execute("https://studio.example/Link/ads.jpg");
		}
		catch (Exception  e) {}

	}

	/**
	 * The surface view resumes before resume() restores state, and mGR is never null here because
	 * onCreate always runs first.
	 */
	protected void onResume() {
		super.onResume();
		if (mSurfaceView != null) mSurfaceView.onResume();
		resume();
	}

	protected void onPause() {
		super.onPause();

		if (mSurfaceView != null) mSurfaceView.onPause();
		pause();
	}

	/**
	 * Back presses are ignored while mFont is still null; other keys go to the superclass, and
	 * every back press returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mGR.mFont==null)
				return false;

			// On screen 3 with isLoad false, the first press sets isLoad true and hides
			// m2D_Exit[4], because setVisible(!true) is false; the next press takes the else
			// branch, returns to screen 1 and resets the camera.
			switch (M.GameScreen) {
				case 10: {
				}
				break;
				case 1: {
					mGR.root.changeScreen(5);
					M.loopstop();
				}
				break;
				default: {
					if (M.GameScreen == 3 && !mGR.isLoad) {
						mGR.isLoad = true;
						mGR.m2D_Exit[4].setVisible(!mGR.isLoad);
					} else {
						M.StopSoundCar();
						M.loopstop();
						mGR.root.changeScreen(1);
						mGR.getCurrentCamera().setPosition(0, 25, 0);
						mGR.getCurrentCamera().setRotation(-37, -23, 35);
					}
				}
				break;
			}
		} else return super.onKeyDown(keyCode, event);
		return false;
	}



	/**
	 * Choosing Yes finishes the activity and zeroes GameScreen and root.Counter, while No only
	 * closes the dialog.
	 */
	void Exit() {
		new AlertDialog.Builder(this).setIcon(R.mipmap.icon).setTitle("Do you want to Exit?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
								M.GameScreen = 0;
								mGR.root.Counter = 0;

							}

						})

				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();

	}


	void Dont() {
		new AlertDialog.Builder(this).setIcon(R.mipmap.icon).setTitle("you Don't have enough coin?")
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}

				}).show();
	}


	void callAdds() {
	}


	
	void Achievement() {
	}


	public void Submitscore(int level,long score) {
	}

	void pause() {

		 SharedPreferences settings;
		 SharedPreferences.Editor editor;
			// Uses the same file name as resume(), so each key written here is the one read back
			// there.
			settings = getSharedPreferences("X", Context.MODE_PRIVATE);
			editor = settings.edit();

		// Screen 2 is left for screen 1 before GameScreen is stored under "a".
		if(2==M.GameScreen)
		{
			mGR.root.changeScreen(1);
		}
			M.stop();
			editor.putInt("a",  M.GameScreen);
			editor.putBoolean("b",  M.setValue);
			editor.putBoolean("c", M.setMusic);
			// Player fields are written only when a player exists, so their keys keep their last
			// saved values otherwise.
			if (mGR.mPlayer!= null) {
			editor.putBoolean("d", mGR.mPlayer.boost);
			editor.putBoolean("e", mGR.mPlayer.isEndless);
			editor.putInt("f", mGR.mPlayer.mBulNo);
			editor.putInt("g", mGR.mPlayer.mEndlessLevel);
			editor.putInt("h", mGR.mPlayer.mPNo);
			editor.putInt("i", mGR.mPlayer.mDamage);
			editor.putInt("j", mGR.mPlayer.mLevel);
			for (int i = 0; i < mGR.mPlayer.buy.length; i++) {
				editor.putInt("k" + i, mGR.mPlayer.buy[i]);
			}

			for (int i = 0; i < mGR.mPlayer.power.length; i++) {
				 for (int j = 0; j<mGR.mPlayer.power[i].length; j++)
				{
				// Keys join the outer index, "l" and the inner index; for example, power[2][3] is
				// stored as "2l3".
				editor.putInt(i+"l" + j, mGR.mPlayer.power[i][j]);
				}
			}
			editor.putInt("m", mGR.mPlayer.lostCount);
			editor.putInt("n", mGR.mPlayer.gameover);
			editor.putInt("o", mGR.mPlayer.kata);
			editor.putFloat("p", mGR.mPlayer.isMove);
			editor.putFloat("q", mGR.mPlayer.spd);
			editor.putFloat("r", mGR.mPlayer.oppReset);
			editor.putFloat("s", mGR.mPlayer.boostVal);
			editor.putFloat("t", mGR.mPlayer.FuelVal);
			editor.putFloat("u", mGR.mPlayer.mDis);
			}
			editor.putInt("w",mGR.setFire);
			editor.putInt("x",mGR.blast);
			editor.putInt("z",mGR.mkBGCH);
			editor.putInt("aa",mGR.mCoin);
			editor.putInt("ab",mGR.mTotal);
			editor.putInt("ac",mGR.mHScore);
			editor.putInt("ad",mGR.mEScore);
			editor.putFloat("ae",mGR.mScore);
            editor.putBoolean("ba",mGR.addFree);
            editor.putBoolean("bb",mGR.SingUpadate);
			for (int i = 0; i < mGR.mAchiUnlock.length; i++) {
				editor.putBoolean("bc"+i, mGR.mAchiUnlock[i]);
			}
			// commit() writes synchronously, so the values are on disk before the activity goes to
			// the background.
			editor.commit();
			M.stop();
		}
	

	/**
	 * Each read uses the field's current value as its default, so a missing key leaves that field
	 * unchanged; only "a" falls back to 0.
	 */
	void resume() {

		 SharedPreferences settings;
		settings = getSharedPreferences("X", Context.MODE_PRIVATE);

			 // The stored int is narrowed to byte, so a value such as 300 would come back as 44.
			 M.GameScreen = (byte) settings.getInt("a", 0);
			 M.setValue = settings.getBoolean("b", M.setValue);
			 M.setMusic = settings.getBoolean("c", M.setMusic);
			if (mGR.mPlayer!= null) {
			 mGR.mPlayer.boost = settings.getBoolean("d", mGR.mPlayer.boost);
			 mGR.mPlayer.isEndless = settings.getBoolean("e", mGR.mPlayer.isEndless);
			 mGR.mPlayer.mBulNo = settings.getInt("f", mGR.mPlayer.mBulNo);
			 mGR.mPlayer.mEndlessLevel = settings.getInt("g", mGR.mPlayer.mEndlessLevel);
			 mGR.mPlayer.mPNo = settings.getInt("h", mGR.mPlayer.mPNo);
			 mGR.mPlayer.mDamage = settings.getInt("i", mGR.mPlayer.mDamage);
			 mGR.mPlayer.mLevel = settings.getInt("j", mGR.mPlayer.mLevel);
			for (int i = 0; i < mGR.mPlayer.buy.length; i++) {
				 mGR.mPlayer.buy[i] = settings.getInt("k" + i, mGR.mPlayer.buy[i]);
				}
			for (int i = 0; i < mGR.mPlayer.power.length; i++) {
				for (int j = 0; j<mGR.mPlayer.power[i].length; j++)
				{
					mGR.mPlayer.power[i][j] = settings.getInt(i+"l" + j, mGR.mPlayer.power[i][j]);
				}


			}

			mGR.mPlayer.lostCount = settings.getInt("m", mGR.mPlayer.lostCount);
			mGR.mPlayer.gameover =  settings.getInt("n", mGR.mPlayer.gameover);
			mGR.mPlayer.kata = settings.getInt("o", mGR.mPlayer.kata);
			mGR.mPlayer.isMove = settings.getFloat("p", mGR.mPlayer.isMove);
			mGR.mPlayer.spd = settings.getFloat("q", mGR.mPlayer.spd);
			mGR.mPlayer.oppReset = settings.getFloat("r", mGR.mPlayer.oppReset);
			mGR.mPlayer.boostVal = settings.getFloat("s", mGR.mPlayer.boostVal);
			mGR.mPlayer.FuelVal = settings.getFloat("t", mGR.mPlayer.FuelVal);
			mGR.mPlayer.mDis = settings.getFloat("u", mGR.mPlayer.mDis);
			}
			mGR.setFire = settings.getInt("w",mGR.setFire);
			mGR.blast = settings.getInt("x",mGR.blast);
			mGR.mkBGCH = settings.getInt("z",mGR.mkBGCH);
			mGR.mCoin = settings.getInt("aa",mGR.mCoin);
			mGR.mTotal = settings.getInt("ab",mGR.mTotal);
			mGR.mHScore = settings.getInt("ac",mGR.mHScore);
			mGR.mEScore = settings.getInt("ad",mGR.mEScore);
			mGR.mScore = settings.getFloat("ae",mGR.mScore);
			mGR.addFree = settings.getBoolean("ba",mGR.addFree);
			mGR.SingUpadate = settings.getBoolean("bb",mGR.SingUpadate);
			for (int i = 0; i < mGR.mAchiUnlock.length; i++) {
				mGR.mAchiUnlock[i] = settings.getBoolean("bc"+i, mGR.mAchiUnlock[i]);
			}

			 // Without a loaded font the screen is forced to 0; otherwise the saved screen is
			 // applied and isLoad is set.
			 if(mGR.mFont==null)
		{
			M.GameScreen=0;
		}
		else {

			 mGR.root.changeScreen(M.GameScreen);
			 mGR.isLoad =true;
		}

	}


	public void UnlockAchievement(int a) {
	}





	public void onShowAchievementsRequested() {
	}

	public void onShowLeaderboardsRequested() {
	}


	int RC_UNUSED = 5001;

	/**
	 * The Handler is created while the activity is constructed on the main thread, so
	 * handleMessage, and with it ShowAds, runs on that thread even when ShowHandler is called from
	 * another one.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ShowAds();
		}
	};

	public void ShowHandler() {

			try {
				handler.sendEmptyMessage(0);
			} catch (Exception ignored) {

			}
	}


	/**
	 * Shows an ad only when the "video" placement reports ready; otherwise the call does nothing.
	 */
	private void ShowAds(){

		if(UnityAds.isReady("video")){
			UnityAds.show (Start.this);
		}
	}


}
