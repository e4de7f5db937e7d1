/*
 * Runs a screen state machine for a 3D traffic racing game, with the screen held in M.GameScreen.
 * Draw runs once per frame: it advances Counter, applies offset nudges and waits for the
 * renderer's font before it calls the Draw_ method for the current screen. onTouch sends each
 * event to the matching Handle_ method. Those methods move the sel highlight and act on release,
 * mostly by calling changeScreen, which hides the scene, stops looping audio, sets up the camera
 * and redraws the font bitmaps. During gameplay the code scrolls the road, spawns traffic and
 * coins, tests box collisions and counts down a game-over timer before it shows the results
 * screen.
 */
package com.melbevex.trafficracing3d;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.widget.Toast;

import org.rajawali3d.math.vector.Vector3;

/**
 * Keeps no scene objects of its own: every sprite and model is reached through mGR, and the
 * screen, speed, random source and sounds are static members of M.
 */
public class Group
{
	HTTRenderer	mGR;
	/**
	 * Change by 0.1 per frame in setting() while a corner is held. They are multiplied by 10 and
	 * truncated before going to update1Bitmap, so 0.25 becomes 2.
	 */
	float offsetX, offsetY;
	/**
	 * Index of the highlighted button on the current screen, with 0 meaning none. The meaning of
	 * each value depends on the screen: 1..5 in the shop, 1..3, 10 and 11 in upgrades, 1..4 and
	 * 100 on exit.
	 */
	int sel = 0;
	/**
	 * prog_ver is the pulsing scale used by ads_more; prog_hor is its per-call step, whose sign
	 * flips at 0.59 and 0.53.
	 */
	float prog_ver = 0.56f, prog_hor = 0.001f;
	float offsetZ = 0;
	/**
	 * Frame counter that drives timers and spin angles. changeScreen does not reset it; only a car
	 * change in the shop sets it back to 0.
	 */
	int Counter = 0;
	/**
	 * Advances only in Draw_Shop, where it turns the wheel model.
	 */
	int Counter2 = 0;
	int mSel = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
		}
	};
	/**
	 * Field initializers run before this body, so these assignments only restate the declared
	 * starting values.
	 */
	public Group(HTTRenderer mgr)
	{
		mGR = mgr;
		next = 1;
		slideStep = -0.1f;
		muly = 1.5f;
		hitScaleX = 1.3f;
	}
	/**
	 * next is the shop car's z, with rest position 1. slideStep is how far next moves each frame
	 * and grows by -0.1 per frame, so from next 30 and step 0 the car goes 30, 29.9, 29.7, 29.4,
	 * and so on until it is clamped to 1. muly and hitScaleX scale M.CAR_SIZE into collision
	 * boxes.
	 */
	float next = 1, slideStep = -0.1f, muly = 1.5f, hitScaleX = 1.3f;
	byte isSet;
	/**
	 * Called once per frame. Every Draw_ method re-shows what it needs each frame, because
	 * changeScreen and the reset frames hide the whole scene.
	 */
	void Draw()
	{
		Counter++;
		setting();
		if (mGR.mFont == null)
		{
			// Waits two frames, then calls init on each frame until mFont exists. reset is set to
			// 10 so the first frames after loading redraw both font bitmaps.
			if (Counter > 2)
			{
				mGR.init();
				reset = 10;
			}
			return;
		}
		// For a few frames after loading (10) or after a screen change (5), hides everything and
		// redraws font bitmaps 0 and 1 before the screen's own drawing shows its objects again.
		if (reset > 0)
		{
			mGR.setVisible(false);
			mGR.mFont.update1Bitmap(0, (int) (offsetX * 10), (int) (offsetY * 10));
			mGR.mFont.update1Bitmap(1, (int) (offsetX * 10), (int) (offsetY * 10));
			reset--;
		}
		switch (M.GameScreen)
		{
		// Logo screen with a fixed camera. After 160 frames it moves to the menu.
		case 0:
			mGR.setVisible(false);
			mGR.getCurrentCamera().setPosition(0, 0, 24);
			mGR.getCurrentCamera().setRotation(0, 0, 0);
			mGR.m2D_Logo.setVisible(true);
			if (Counter>160)
			{
				// The increment is made redundant by changeScreen(1), which sets M.GameScreen
				// itself.
				M.GameScreen++;
				changeScreen(1);
				HTTRenderer.mStart.ShowHandler();
			}
			break;
		case 1:
			Draw_Menu();
			break;
		case 2:
			Draw_Gameplay();
			break;
		case 3:
		case 8:
			Draw_Over();
			break;
		case 4:
			Draw_Shop();break;
		case 5:
			Draw_Exit();break;
		case 6:
			Draw_Upgrade();break;
		case 7:
			Draw_Map();break;
		// Loading screen before a race. The ad image is scaled to 0.52 while touched and 0.5
		// otherwise.
		case 10:
			if(mGR.mTex_mAds!=null)
			{
				mGR.mTex_mAds.setVisible(true);
				mGR.mTex_mAds.setPosition(0, 0, 0);
				mGR.mTex_mAds.setScale(sel==1?.52f:.5f);
				mGR.mTex_Loading.setVisible(true);
				mGR.mTex_Loading.setPosition(0, -4.599f, 0);
				mGR.mTex_Loading.setScale(0.7f);
			}
			// Integer division: Counter/5 > 100 holds once Counter is 505 or more. Counter counts
			// frames since start or since the last shop car change, so the wait can be shorter
			// than 505 frames.
			if(Counter/5>100)
			{
				if(mGR.mTex_mAds!=null)
				mGR.mTex_mAds.setVisible(false);
				mGR.mTex_Loading.setVisible(false);
				M.GameScreen=2;
				changeScreen(M.GameScreen);
			}
			break;
		}
	}

	/**
	 * The screen handlers only act on release. Moving a finger only updates the highlighted button
	 * in sel.
	 */
	public boolean onTouch(MotionEvent event)
	{
		// Touches are consumed but ignored until the font is loaded, matching the early return in
		// Draw.
		if (mGR.mFont == null)
			return true;
		switch (M.GameScreen)
		{
		case 0:
			if (MotionEvent.ACTION_UP == event.getAction())
			{
				if (CircRectsOverlap(0, 0, .2, .2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01))
				{
					// A tap on the logo cycles mPNo through the shop's cars 0..3.
					mGR.mPlayer.mPNo++;
					mGR.mPlayer.mPNo%=4;
				}
			}
			break;
		case 1:
			Handle_Menu(event);
			break;
		case 2:
			Handle_Gameplay(event);
			break;
		case 3:
		case 8:
			Handle_Over(event);
			break;
		case 4:
			Handle_Shop(event);
			break;
		case 5:
			Handle_Exit(event);
			break;
		case 6:
			Handle_Upgrade(event);
			break;
		case 7:
			Handle_Map(event);
			break;
		// Touching the central ad zone highlights it. Releasing there hides the ad and opens the
		// store page named by M.DOWNLOAD.
		case 10:
			sel = 0;
			if (CircRectsOverlap(0, 0, .4f, .25f, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05))
				sel = 1;
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				if(sel==1)
				{
					if(mGR.mTex_mAds!=null)
					mGR.mTex_mAds.setVisible(false);
					mGR.mTex_Loading.setVisible(false);
					Download(M.DOWNLOAD);
				}
				sel=0;
			}
			
		}
		// Runs on every screen after the screen handler, so corner touches can nudge the offsets
		// anywhere.
		Handle(event);
		return true;
	}

	/**
	 * Shows the map with a play button. Font plane 0 is redrawn only every 10 frames to limit
	 * bitmap uploads.
	 */
	void Draw_Map()
	{
		mGR.m2D_Map.setVisible(true);
		mGR.m2D_Map.setVisible(true);
		mGR.mFont.mPlan[0].setVisible(true);
		mGR.mFont.mPlan[0].setPosition(0, 1.7, 0);
		if(Counter%10==0)
			mGR.mFont.update1Bitmap(0, (int) (offsetX * 10), (int) (offsetY * 10));
		mGR.m2D_play.setVisible(true);
		mGR.m2D_play.setPosition(0, -8.5, 0);
		mGR.m2D_play.setScale(sel==1?.6:.56);
	}

	/**
	 * The play button sits at world (0, -0.85). On release it resets a career race
	 * (gamereset(false)) and goes through loading screen 10.
	 */
	boolean Handle_Map(MotionEvent event)
	{
		sel = 0;
		if (CircRectsOverlap(0, -.85, 0.2, 0.2,	screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 1;
		if (MotionEvent.ACTION_UP == event.getAction())
		{
			if (sel > 0)
			{
				switch (sel)
				{
				case 1:
					if(mGR.mTex_mAds!=null)
					mGR.mTex_mAds.setVisible(false);
					mGR.mTex_Loading.setVisible(false);
					M.GameScreen=10;
					mGR.gamereset(false);
					changeScreen(10);
					sel = 0;
					break;
				}
				sel = 0;
				M.sound3(R.raw.click);
			}
		}
		return true;
	}

	/**
	 * Screens 3 and 8 share this layout. Only screen 3 shows the play (retry) button, so screen 8
	 * offers just shop and menu.
	 */
	void Draw_Over()
	{
		mGR.m2D_CBG.setVisible(true);
		if (M.GameScreen==3)
		{
			mGR.m2D_play.setVisible(true);
			mGR.m2D_play.setPosition(2.7, -5.2, 0);
			mGR.m2D_play.setScale(sel == 1 ? .57 : .52);
		}
		mGR.m2D_shop.setVisible(true);
		mGR.m2D_shop.setPosition(-4, -5.2, 0);
		mGR.m2D_shop.setScale(sel == 2 ? .57 : .52);
		mGR.m2D_menu.setVisible(true);
		mGR.m2D_menu.setPosition(-1.3, -5.2, 0);
		mGR.m2D_menu.setScale(sel == 3 ? .57 : .52);
		mGR.mFont.mPlan[0].setVisible(true);
		mGR.mFont.mPlan[0].setPosition(0, 0, 0);
	}

	/**
	 * Later hit tests overwrite earlier ones, so where zones overlap the last matching button
	 * wins.
	 */
	boolean Handle_Over(MotionEvent event)
	{
		sel = 0;
		if (CircRectsOverlap(.27, -.52, 0.2, 0.2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 1;
		if (CircRectsOverlap(-.4, -.52, 0.2, 0.2,	screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 2;
		if (CircRectsOverlap(-.13, -.52, 0.2, 0.2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 3;
		CircRectsOverlap(0, -.8, 0.5, 0.2,	screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02);
		CircRectsOverlap(-0.37, .84, 0.2, 0.2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02);
		if (MotionEvent.ACTION_UP == event.getAction())
		{
			if (sel > 0)
			{
				switch (sel)
				{
				case 1:
					// Retry only works on screen 3. It restarts in the same mode as the last race
					// by passing isEndless to gamereset.
					if (M.GameScreen==3)
					{
						M.GameScreen=10;
						mGR.gamereset(mGR.mPlayer.isEndless);
						changeScreen(10);
					}
					break;
				case 2:
					changeScreen(4);
					break;
				case 3:
					M.GameScreen=1;
					changeScreen(M.GameScreen);
					break;
				default:
					break;
				}
				M.sound3(R.raw.click);
				sel = 0;
			}
		}
		return true;
	}

	/**
	 * Menu backdrop: the road scrolls at a fixed speed of 1 with traffic, and the title and mode
	 * buttons are tilted to match the menu camera.
	 */
	void Draw_Menu()
	{
		M.SPD = 1;
		for (int i = 0; i < mGR.m3D_Road[0].length; i++)
			mGR.m3D_Road[0][i].setZ(mGR.m3D_Road[0][i].getZ() + M.SPD);
		// A tile that passes M.MAX is moved to one spacing (SCAL*DIS) behind the tile before it,
		// and index 0 wraps to the last tile, so the road stays a continuous strip.
		for (int a = 0; a < mGR.m3D_Road[0].length; a++)
		{
			if (mGR.m3D_Road[0][a].getZ() > M.MAX)
				mGR.m3D_Road[0][a].setZ(mGR.m3D_Road[0][a == 0 ? mGR.m3D_Road[0].length - 1	: a - 1].getZ() - M.SCAL * M.DIS);
		}
		for (int i = 0; i < mGR.m3D_Road[0].length; i++)
			mGR.m3D_Road[0][i].setVisible(true);
		for (int i = 0; i < mGR.mHardle.length; i++)
		{
			// Skips parked cars (z at or past M.MAX) and the player's chosen car, which is not
			// part of the backdrop traffic.
			if (mGR.mHardle[i].m3Dobj.getZ()<M.MAX)
			if(i!=mGR.mPlayer.mPNo)
			{
				mGR.mHardle[i].update();
			// When two cars' boxes meet, the later one takes the earlier one's speed and both stop
			// moving sideways. The extra 1.3 on j's length keeps a gap so they do not drive
			// through each other.
			for (int j = i + 1; j < mGR.mHardle.length; j++)
				if (mGR.mHardle[j].m3Dobj.getZ()<M.MAX)
				if(i!=mGR.mPlayer.mPNo)
					if (Rect2RectIntersection(
							mGR.mHardle[i].m3Dobj.getX(),
							mGR.mHardle[i].m3Dobj.getZ(),
							M.CAR_SIZE[i%10][0]*hitScaleX,
							M.CAR_SIZE[i%10][1]*muly,
							mGR.mHardle[j].m3Dobj.getX(),
							mGR.mHardle[j].m3Dobj.getZ(),
							M.CAR_SIZE[j%10][0]*hitScaleX,
							M.CAR_SIZE[j%10][1]*muly*1.3))
					{
						mGR.mHardle[j].spd = mGR.mHardle[i].spd;
						mGR.mHardle[j].move = mGR.mHardle[i].move = 0;
					}
			}
		}
		// A new traffic wave every 30 frames.
		if (Counter % 30 == 0)
			setCar();
		mGR.m2D_text.setVisible(true);
		mGR.m2D_text.setPosition(-1.8, 17, -14.4);
		mGR.m2D_text.setRotation(-37, 157, 35);
		mGR.m2D_text.setScale(.43f);
		mGR.m2D_carrier.setVisible(true);
		mGR.m2D_carrier.setPosition(0, 18.8, -7.1);
		mGR.m2D_carrier.setRotation(-37, 157, 35);
		mGR.m2D_carrier.setScale(sel == 1 ? .3 : .25);
		mGR.m2D_endless.setVisible(true);
		mGR.m2D_endless.setPosition(0.8, 17.4, -6.5);
		mGR.m2D_endless.setRotation(-37, 157, 35);
		mGR.m2D_endless.setScale(sel == 2 ? .3 : .26);
	}

	/**
	 * Zones: (0, 0) is career and (0, -0.4) is endless. Both open the shop and differ only in
	 * isEndless.
	 */
	boolean Handle_Menu(MotionEvent event)
	{
		sel = 0;
		if (CircRectsOverlap(0,  0, 0.5, 0.15, screen2worldX(event.getX()),	screen2worldY(event.getY()), 0.02))
			sel = 1;
		if (CircRectsOverlap(0,  -.4, 0.5, 0.15, screen2worldX(event.getX()), 	screen2worldY(event.getY()), 0.02))
			sel = 2;
		CircRectsOverlap(0, -.77, 0.4, 0.1, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02);
		if (MotionEvent.ACTION_UP == event.getAction())
		{
			if (sel > 0)
			{
				switch (sel)
				{
				case 1:
					M.GameScreen=4;
					mGR.mPlayer.isEndless=false;
					changeScreen(4);
					break;
				case 2:
					M.GameScreen=4;
					mGR.mPlayer.isEndless=true;
					changeScreen(4);
					break;
				default:
					break;
				}
				M.sound3(R.raw.click);
				sel = 0;
			}
		}
		return true;
	}
	/**
	 * Shop scene at y = 100, viewed by the camera rotated -72 that changeScreen sets for screens 4
	 * and 6.
	 */
	void Draw_Shop()
	{
		mGR.m2D_CBG.setVisible(true);
		mGR.m2D_CBG.setPosition(0, 100, -8.9);
		mGR.m2D_CBG.setRotZ(-72);
		mGR.m2D_CBG.setScale(2.47);
		mGR.mFont.mPlan[0].setVisible(true);
		mGR.mFont.mPlan[0].setPosition(0,100,5.3);
		mGR.mFont.mPlan[0].setScale(12);
		// Upgrades are offered only for an owned car (price 0 or less) and only in career mode.
		mGR.m2D_upgrade.setVisible(mGR.mPlayer.buy[mGR.mPlayer.mPNo]<=0&& !mGR.mPlayer.isEndless);
		mGR.m2D_upgrade.setPosition(13, 100, -7);
		mGR.m2D_upgrade.setRotation(0, 180,-72);
		mGR.m2D_upgrade.setScale(sel == 1 ? 2.6 : 2.4);
		mGR.m2D_back.setVisible(true);
		mGR.m2D_back.setPosition(-20, 100, -55);
		mGR.m2D_back.setRotation(0, 180,-72);
		mGR.m2D_back.setScale(sel == 2 ? 3.0 : 2.6);
		// buy and continue share the position zone and sel value 3. Exactly one is visible,
		// depending on whether the car still has a price.
		mGR.m2D_buy.setVisible(mGR.mPlayer.buy[mGR.mPlayer.mPNo]>0);
		mGR.m2D_buy.setPosition(20, 100, -55.5);
		mGR.m2D_buy.setRotation(0, 180,-72);
		mGR.m2D_buy.setScale(sel == 3 ? 3.3 : 3.0);
		mGR.m2D_Dir[0].setVisible(true);
		mGR.m2D_Dir[0].setPosition(5, 25, 10.5);
		mGR.m2D_Dir[0].setRotation(0, 180,-72);
		mGR.m2D_Dir[0].setScale(sel == 4 ? .7 : .6);
		mGR.m2D_Dir[1].setVisible(true);
		mGR.m2D_Dir[1].setPosition(-5, 25, 10.5);
		mGR.m2D_Dir[1].setRotation(0,0,-72);
		mGR.m2D_Dir[1].setScale(sel == 5 ? .7 : .6);
		mGR.m2D_continue.setVisible(mGR.mPlayer.buy[mGR.mPlayer.mPNo]<=0);
		mGR.m2D_continue.setPosition(16, 100, -55);
		mGR.m2D_continue.setRotation(0, 180,-72);
		mGR.m2D_continue.setScale(sel == 3 ? 3.0 : 2.6);
		// All cars are hidden, then only the selected one is shown. It slides in from z = next and
		// spins by -Counter degrees.
		for(int i=0;i<mGR.mHardle.length;i++)
		{
			mGR.mHardle[i].m3Dobj.setVisible(false);
		}
		mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setVisible(true);
		mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setPosition(0, 41,next);
		mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setRotation(-Counter, .0, .0);
		mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setScale(.222);
		if(next>1)
		{
			next+=slideStep;
			slideStep-=.1f;
			if(next<1)next=1;
		}
		mGR.m3D_Wheel.setVisible(true);
		mGR.m3D_Wheel.setPosition(0, 41, 0);
		mGR.m3D_Wheel.setRotation(-Counter2, .0, .0);
		mGR.m3D_Wheel.setScale(.19);
		Counter2++;
	}
	/**
	 * Zone centres: upgrade (0.31, 0), back (-0.31, -0.89), buy/continue (0.31, -0.89), next
	 * (0.32, -0.4), previous (-0.32, -0.4).
	 */
	boolean Handle_Shop(MotionEvent event)
	{
		sel = 0;
		if (CircRectsOverlap(.31, 0, 0.3, 0.2,	screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 1;
		if (CircRectsOverlap(-.31, -.89, 0.3, 0.2,	screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 2;
		if (CircRectsOverlap(.31, -.89, 0.3, 0.2,	screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 3;
		if (CircRectsOverlap(.32, -0.4, 0.25, 0.2,	screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 4;
		if (CircRectsOverlap(-.32, -.4, 0.25, 0.2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 5;
		if (MotionEvent.ACTION_UP == event.getAction())
		{
			if (sel > 0)
			{
				switch (sel)
				{
				case 1:
					if(mGR.mPlayer.buy[mGR.mPlayer.mPNo]<=0&& !mGR.mPlayer.isEndless){
						M.GameScreen=6;
						changeScreen(6);
					}
					break;
				case 2:
					changeScreen(1);
					break;
				case 3:
					// sel 3 buys when the car has a price. The price is taken from mCoin and the
					// car becomes owned, or Dont is called if coins are short. Otherwise it
					// continues: endless goes to the loading screen with gamereset(true), career
					// goes to the map.
					if(mGR.mPlayer.buy[mGR.mPlayer.mPNo]>0)
					{
						if(mGR.mPlayer.buy[mGR.mPlayer.mPNo]<=mGR.mCoin)
						{
							mGR.mCoin-=mGR.mPlayer.buy[mGR.mPlayer.mPNo];
							mGR.mPlayer.buy[mGR.mPlayer.mPNo]=0;
						}else {
							 HTTRenderer.mStart.Dont();	
						}
						
					}else{
					if(mGR.mTex_mAds!=null)
					mGR.mTex_mAds.setVisible(false);
					mGR.mTex_Loading.setVisible(false);
					if(mGR.mPlayer.isEndless)
					{
						M.GameScreen=10;
						mGR.gamereset(true);
						changeScreen(10);
					}else
					{
						M.GameScreen=7;
						changeScreen(M.GameScreen);
					}
					}
					break;
				// Previous and next wrap mPNo in 0..3. Setting next = 30, slideStep = 0 and
				// Counter = 0 restarts the slide-in and the spin angle for the new car.
				case 5:
					next = 30;
					slideStep = 0;
					mGR.mPlayer.mPNo--;
					if (mGR.mPlayer.mPNo < 0)
						mGR.mPlayer.mPNo = 3;
					mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setRotation(0, 0, 0);
					mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setScale(2.7);
					Counter = 0;
					break;
				case 4:
					next = 30;
					slideStep = 0;
					mGR.mPlayer.mPNo++;
					if (mGR.mPlayer.mPNo > 3)
						mGR.mPlayer.mPNo = 0;
					mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setRotation(0, 0, 0);
					mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setScale(2.7);
					Counter = 0;
					break;
				default:break;
				}
				// Redrawn after any button, so price and coin text reflect a purchase.
				mGR.mFont.update1Bitmap(0, (int) (offsetX * 10), (int) (offsetY * 10));
					sel = 0;
				M.sound3(R.raw.click);
			}
		}
		return true;
	}
	/**
	 * Same staging as the shop. Back and continue use sel 10 and 11 so they do not clash with the
	 * stat rows 1..3.
	 */
	void Draw_Upgrade()
	{
		mGR.m2D_CBG.setVisible(true);
		mGR.m2D_CBG.setPosition(0, 100, -8.9);
		mGR.m2D_CBG.setRotZ(-72);
		mGR.m2D_CBG.setScale(2.47);
		mGR.mFont.mPlan[0].setVisible(true);
		mGR.mFont.mPlan[0].setPosition(0,100,5);
		mGR.mFont.mPlan[0].setScale(12);
		mGR.m2D_back.setVisible(true);
		mGR.m2D_back.setPosition(-20, 100, -55);
		mGR.m2D_back.setRotation(0, 180,-72);
		mGR.m2D_back.setScale(sel == 10 ? 3.0 : 2.6);
		mGR.m2D_continue.setVisible(true);
		mGR.m2D_continue.setPosition(16, 100, -55);
		mGR.m2D_continue.setRotation(0, 180,-72);
		mGR.m2D_continue.setScale(sel == 11 ? 3.0 : 2.6);
		for(int i=0;i<mGR.mHardle.length;i++)
		{
			mGR.mHardle[i].m3Dobj.setVisible(false);
		}
		mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setVisible(true);
		mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setPosition(0, 41,next);
		mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.setRotation(-Counter, .0, .0);
		if(next>1)
		{
			next+=slideStep;
			slideStep-=.1f;
			if(next<1)next=1;
		}
		mGR.m3D_Wheel.setVisible(true);
		mGR.m3D_Wheel.setPosition(0, 41, 0);
		mGR.m3D_Wheel.setRotation(-Counter, .0, .0);
		mGR.m3D_Wheel.setScale(.19);
	}
	boolean Handle_Upgrade(MotionEvent event)
	{
		sel = 0;
		// Three stat rows at y 0.5, 0.25 and 0, each with half-height 0.1. A hit sets sel to the
		// row index plus 1.
		for (int i = 0; i < 3; i++)
		if (CircRectsOverlap(.32, .5f-i*.25f, 0.3, 0.1,	screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = i+1;
		if (CircRectsOverlap(-.31, -.89, 0.3, 0.2,	screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 10;
		if (CircRectsOverlap(.31, -.89, 0.3, 0.2,	screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 11;
		if (MotionEvent.ACTION_UP == event.getAction())
		{
			if (sel > 0)
			{
				switch (sel)
				{
				case 10:
					M.GameScreen=4;
					changeScreen(4);
					M.sound3(R.raw.click);
					break;
				case 11:
					M.GameScreen=7;
					mGR.mPlayer.isEndless=false;
					changeScreen(7);
					M.sound3(R.raw.click);
					break;
				default:
					// Cost is the current level times 53 times (car index + 1), truncated. For
					// example, car 1 at level 3 costs 3 * 106 = 318.
					int nd=(int)(mGR.mPlayer.power[mGR.mPlayer.mPNo][sel-1]*(53f*(mGR.mPlayer.mPNo+1)));
					// Levels stop at 6. At that level a tap changes nothing but still redraws the
					// font.
					if(mGR.mPlayer.power[mGR.mPlayer.mPNo][sel-1]<6)
					{
						if(mGR.mCoin>=nd)
						{
							mGR.mCoin-=nd;
							mGR.mPlayer.power[mGR.mPlayer.mPNo][sel-1]++;
							M.sound15(R.raw.upgrade);
						}else {
							HTTRenderer.mStart.Dont();	
							M.sound3(R.raw.click);
						}
					}
					break;
				}
				mGR.mFont.update1Bitmap(0, (int) (offsetX * 10), (int) (offsetY * 10));
				sel = 0;
			}
		}
		return true;
	}
	/**
	 * i is the traffic car that hit the player. Both cars get side-dependent crash animations (2
	 * or 3), and their shadows and the gun are moved to z 22.
	 */
	void gameover(int i)
	{
		
		M.StopSoundCar();
			mGR.mFont.mPlan[2].setPosition(mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getPosition());
			mGR.mFont.mPlan[2].setY(5);
			// Restarts the explosion animation that Draw_Gameplay plays for 16 steps on font plane
			// 2.
			mGR.blast = 0;
			mGR.mHardle[i].m2D_Shadow.setZ(22);
			mGR.mHardle[mGR.mPlayer.mPNo].m2D_Shadow.setZ(22);
			mGR.m3D_Gun.setZ(22);
			if(mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getX()>mGR.mHardle[i].m3Dobj.getX())
			{
				mGR.mHardle[i].anim=3;
				mGR.mHardle[mGR.mPlayer.mPNo].anim=2;
			}else
			{
				mGR.mHardle[i].anim=2;
				mGR.mHardle[mGR.mPlayer.mPNo].anim=3;
			}
				// Best score is kept per mode: mEScore for endless and mHScore for career. Every
				// race's score is added to mTotal.
				if(mGR.mPlayer.isEndless)
				{
					if(mGR.mEScore<mGR.mScore)
						mGR.mEScore = (int)mGR.mScore;
				}else
				{
					if(mGR.mHScore<mGR.mScore)
						mGR.mHScore = (int)mGR.mScore;
				}
					mGR.mTotal+=mGR.mScore;
			// Frames left before the results screen. Draw_Gameplay counts this down, slows the
			// road below 70 and switches screens below 2.
			mGR.mPlayer.gameover = 200;
			M.sound12(R.raw.crash1);
			M.sound13(R.raw.gameover);
			HTTRenderer.mStart.Achievement();
	}
	/**
	 * Launches the first idle bullet, one whose z is outside M.MIN..M.MAX, from the player's
	 * position. If all bullets are in flight nothing happens and mBulNo is not decremented.
	 */
	void Fire()
	{
			for (int i = 0; i < mGR.mBullate.length; i++)
				if (mGR.mBullate[i].m2D_Bul.getZ() >= M.MAX||mGR.mBullate[i].m2D_Bul.getZ() <= M.MIN)
				{
					mGR.mBullate[i].set(mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getPosition());
					// Restarts the 4-frame muzzle flash played in Draw_Gameplay.
					mGR.setFire = 0;
					mGR.mPlayer.mBulNo--;
					M.sound14(R.raw.shoot);
					break;
				}
	}
	/**
	 * Drops 2 coins with chance 2 in 5, otherwise 5, all at one x. Only coins at z 0 or more are
	 * reused. Each coin is placed at M.MIN minus 4 times its pool index, so skipped slots leave
	 * gaps in the column.
	 */
	void setCoin()
	{
		int mAdd=5;
		if(M.mRand.nextInt(5)<2)
			mAdd=2;
		float x = M.WIDMIN+M.mRand.nextInt(M.WIDDIFF*2)*0.1f;
		for (int i = 0, j = 0; j < mAdd&&i<mGR.m3Coin.length; i++)
		{
			if (mGR.m3Coin[i].mObj.getZ() >= 0)
			{
				mGR.m3Coin[i].set(x,M.MIN-i * 4);
				j++;
			}
		}
	}
	/**
	 * Spawns a wave of traffic and returns the wave size mAdd. The caller subtracts mAdd * 70 from
	 * oppReset, so bigger waves delay the next one.
	 */
	int setCar()
	{
		float x = M.WIDMIN+M.mRand.nextInt(M.WIDDIFF*2)*0.1f;
		// Overwrites the random x with one of three lanes: WIDMIN plus 0, 1 or 2 lane widths
		// (WIDDIFF*0.1).
		x = M.WIDMIN+M.WIDDIFF*(M.mRand.nextInt(3))*0.1f;
		int i = 0, k=0,mAdd=1;
		if(mGR.mScore>1000&&mGR.mScore<2000)
		{
			if(M.mRand.nextInt(5)==0)mAdd++;
		}
		if(mGR.mScore>2000)
		{
			if(M.mRand.nextInt(3)==0)mAdd++;
		}
		// Special vehicles (slots 4 and 5) appear more often as the score rises
		int chance = mGR.mScore < 6000 ? (10000 - (int) mGR.mScore) / 500 : 8;
		int a = M.mRand.nextInt(chance);
		k=0;
		if(a==0)
		{
			if(M.mRand.nextBoolean())
			{
						if(mGR.mHardle[4].m3Dobj.getZ()>=M.MAX)
							k=4;
			}else
			{
				if(mGR.mHardle[5].m3Dobj.getZ()>=M.MAX)
					k=5;
			}
		}
		// k is only set to 4 or 5 when that slot is parked. Otherwise it stays 0 and a normal wave
		// is spawned.
		if(k>0)
		{
			mGR.mHardle[k].set(
					mGR,
					M.mRand.nextBoolean()?3.5:-3.5,
							M.MIN, k);
		}else
		{
			// Scans from a random start with wraparound. It uses only parked cars and skips slots
			// 4, 5, 14, 15 and the player's car.
			int c=M.mRand.nextInt(mGR.mHardle.length);
			for (i = 0;k<mAdd&&i<mGR.mHardle.length;i++)
			{
				int ch=(c + i) % mGR.mHardle.length;

				if (mGR.mHardle[ch].m3Dobj.getZ() >= M.MAX&&
						ch!=4&&ch!=14&&ch!=5&&ch!=15&&
						ch!=mGR.mPlayer.mPNo)
				{
					// The first car takes the lane x. A lone car has a 1 in 5 chance of drifting
					// sideways. The second and third cars are shifted one and two lane widths
					// toward the centre.
					if(k==0)
					{
						mGR.mHardle[ch].set(mGR, x, M.MIN, ch);
						if(mAdd==1&&M.mRand.nextInt(5)==0)
							mGR.mHardle[ch].move=M.mRand.nextBoolean()?4:-4;
					}
					if(k==1){
						mGR.mHardle[ch].set(
								mGR,
								x > 0 ? x - M.WIDDIFF*.1 : x + M.WIDDIFF*.1,
										M.MIN, ch);
					}if(k==2){
						mGR.mHardle[ch].set(
								mGR,
								x > 0 ? x - M.WIDDIFF*.2 : x + M.WIDDIFF*.2,
										M.MIN, ch);
					}
					k++;
				}
				
			}
		}
		// Returns the planned count even when fewer cars were placed or a special vehicle took the
		// wave.
		return mAdd;
	}

	/**
	 * One gameplay frame: HUD layout, coins, road, traffic collisions, spawning, player update,
	 * bullets, effects, score and the game-over countdown.
	 */
	void Draw_Gameplay()
	{
		if(mGR.mPlayer.gameover == 0)
		M.PlaySoundCar(mGR);
		if(Counter%20==0)
		{
			mGR.mFont.update1Bitmap(0, (int) (offsetX * 10), (int) (offsetY * 10));
			mGR.mFont.update1Bitmap(1, 0, 0);
		}
		for (int i = 0; i <mGR.m2D_BEffect.length; i++)
		{
			// The three boost flame sprites take turns, one visible per two frames. Each car model
			// has its own z offset behind the car.
			mGR.m2D_BEffect[i].setVisible((Counter/2 % 3 ==i) && mGR.mPlayer.boost);
			if ((Counter/2 % 3 ==i) && mGR.mPlayer.boost)
			{
				mGR.m2D_BEffect[i].setX(mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getX()+0.5);
				if(mGR.mPlayer.mPNo==0)
					mGR.m2D_BEffect[i].setZ(mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getZ()+3.4);
				if(mGR.mPlayer.mPNo==1)
					mGR.m2D_BEffect[i].setZ(mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getZ()+2.9);
				if(mGR.mPlayer.mPNo==2)
					mGR.m2D_BEffect[i].setZ(mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getZ()+2.7);
				if(mGR.mPlayer.mPNo==3)
					mGR.m2D_BEffect[i].setZ(mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getZ()+3.1);
			}
		}
		// The camera and HUD follow half of the player's sideways movement.
		float xc =(float) (mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getX()*.5);
		if(mGR.mPlayer.isEndless)
		{
			mGR.m2D_boost.setVisible(true);
			mGR.m2D_boost.setScale(.6);
			mGR.m2D_boost.setPosition(-4.2+xc, 17, -32);
			mGR.m2D_fill[1].setVisible(true);
			mGR.m2D_fill[1].setScale(.75*mGR.mPlayer.boostVal,-.47,.5);
				mGR.m2D_fill[1].setPosition(mGR.mPlayer.boostVal*.75*.33-4.6+xc, 17, -30.5);
			
				mGR.m2D_Meter.setPosition(xc, 17, -5.358);
				mGR.m2D_Meter.setVisible(true);
				mGR.m2D_Meter.setScale(.2);
			
				mGR.m2D_Kata.setPosition(.02+xc, 17, -5.08);
				mGR.m2D_Kata.setVisible(true);
				mGR.m2D_Kata.setRotation(-90, 90,mGR.mPlayer.kata);
			// Endless adds mEndlessLevel*SPD on top of the base SPD added each frame, so holding
			// boost longer scores faster.
			mGR.mScore+=mGR.mPlayer.mEndlessLevel*M.SPD;
			// mkBGCH equal to the tile count means no theme change is in progress. Setting it to 0
			// starts one. Endless switches at 2950 or 9950 into each 10000 points, depending on
			// whether theme 4 is showing.
			if(mGR.mkBG[0]==4&&mGR.mScore%(10000)>2950&&mGR.mkBGCH==mGR.m3D_Road[0].length)
				mGR.mkBGCH=0;
			else
				if(mGR.mkBG[0]!=4&&mGR.mScore%(10000)>9950&&mGR.mkBGCH==mGR.m3D_Road[0].length)
					mGR.mkBGCH=0;
		
		}else
		{
			// Career uses the same rule with a 6000-point period and thresholds 1950 and 5950.
			if(mGR.mkBG[0]==4&&mGR.mScore%(6000)>1950&&mGR.mkBGCH==mGR.m3D_Road[0].length)
				mGR.mkBGCH=0;
			else
				if(mGR.mkBG[0]!=4&&mGR.mScore%(6000)>5950&&mGR.mkBGCH==mGR.m3D_Road[0].length)
					mGR.mkBGCH=0;
		mGR.m2D_End.setVisible(mGR.m2D_End.getZ()>-100);
		
		mGR.m2D_boost.setVisible(true);
		mGR.m2D_boost.setScale(mGR.mPlayer.boost?.22:.2);
		mGR.m2D_boost.setPosition(1.2+xc, 17, -5.5);
		mGR.m2D_fill[1].setVisible(true);
		mGR.m2D_fill[1].setScale(.266*mGR.mPlayer.boostVal,.18,.18);
			mGR.m2D_fill[1].setPosition(mGR.mPlayer.boostVal*.266*.33+1+xc, 17, -5.36);
		mGR.m2D_bullet.setVisible(!mGR.mPlayer.isEndless);
		mGR.m2D_bullet.setScale(sel==1?.22:.2);
		mGR.m2D_bullet.setPosition(-1.6+xc, 17, -5.6);
		mGR.mFont.mPlan[1].setVisible(!mGR.mPlayer.isEndless);
		mGR.mFont.mPlan[1].setPosition(-1.45+xc, 17, -5.4);
			mGR.m2D_fuel.setVisible(!mGR.mPlayer.isEndless);
			mGR.m2D_fuel.setPosition(-4+xc, 17, -25.2);
			mGR.m2D_fill[0].setVisible(!mGR.mPlayer.isEndless);
			// Fill bars scale with their value, and their position shifts by the same value so the
			// bar grows from one end.
			mGR.m2D_fill[0].setScaleX(.6*mGR.mPlayer.FuelVal);
				mGR.m2D_fill[0].setPosition(mGR.mPlayer.FuelVal*.6*.33-4.85+xc, 17, -25.8);
				mGR.m2D_coin.setVisible(!mGR.mPlayer.isEndless);
				mGR.m2D_coin.setPosition(-6+xc, 17, -33);
				mGR.m2D_DBar.setVisible(!mGR.mPlayer.isEndless);
				mGR.m2D_DBar.setPosition(-4.32+xc, 13.12, -18);
				mGR.m2D_Arrow.setVisible(!mGR.mPlayer.isEndless);
				// Distance bar: the arrow tracks mDis, and the marker stays at lastPoint, which
				// changeScreen records when a career race ends.
				mGR.m2D_Arrow.setPosition(mGR.mPlayer.mDis*.118-5+xc, 7.7+mGR.mPlayer.mDis, -18);
				mGR.m2D_Dis.setPosition(mGR.mPlayer.lastPoint*.118-5+xc, 7.7+mGR.mPlayer.lastPoint, -18);
			mGR.m2D_Dis.setVisible(true);
		}
		mGR.m2D_score.setVisible(true);
		mGR.m2D_score.setPosition(5.8+xc, 17, -33);
		mGR.mFont.mPlan[0].setVisible(true);
		mGR.mFont.mPlan[0].setPosition(0+xc, 17, -20);

		mGR.getCurrentCamera().setX(xc);
		// Coins spawn every 50 frames. One is collected when it is nearer than z -28 and its 0.5
		// box, widened by 1, covers the player's position.
		if (Counter % 50 == 0)
			setCoin();
		for (int i = 0; i < mGR.m3Coin.length; i++)
		{
			if (mGR.m3Coin[i].update(Counter))
			{
				if (mGR.m3Coin[i].mObj.getZ() > -28)
					if (CircRectsOverlap(
							mGR.m3Coin[i].mObj.getX(),
							mGR.m3Coin[i].mObj.getZ(),
							0.5f,
							0.5f,
							mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getX(),
							mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getZ(),1))
					{
						mGR.m3Coin[i].fly = true;
						mGR.mCoin++;
						M.sound4(R.raw.coin_collect);
					}
			}
		}
		// Every tile variant is hidden first. Row 0 is the only row that scrolls; each slot then
		// shows its current theme's variant at row 0's z.
		for (int i = 0; i < mGR.m3D_Road.length; i++)
		{
			for (int j = 0; j < mGR.m3D_Road[i].length; j++)
			{
				if (mGR.m3D_Road[i][j].isVisible())
					mGR.m3D_Road[i][j].setVisible(false);
			}
		}
		for (int i = 0; i < mGR.m3D_Road[0].length; i++)
			mGR.m3D_Road[0][i].setZ(mGR.m3D_Road[0][i].getZ() + M.SPD);
		for (int a = 0; a < mGR.m3D_Road[0].length; a++)
		{
			if (mGR.m3D_Road[0][a].getZ() > M.MAX)
			{
				mGR.m3D_Road[0][a].setZ(mGR.m3D_Road[0][a == 0 ? mGR.m3D_Road[0].length - 1
						: a - 1].getZ() - M.SCAL * M.DIS);
				// While a theme change is running, each tile advances its theme as it recycles, so
				// the new look rolls in from the far end.
				if(mGR.mkBGCH<mGR.m3D_Road[0].length)
				{
					mGR.mkBG[a] = (mGR.mkBG[a]+1)%mGR.m3D_Road.length;
					mGR.mkBGCH++;
				}
			}
		}
		for (int i = 0; i < mGR.m3D_Road[0].length; i++){
			mGR.m3D_Road[mGR.mkBG[i]][i].setVisible(true);
			mGR.m3D_Road[mGR.mkBG[i]][i].setZ(mGR.m3D_Road[0][i].getZ());
		}
		for (int i = 0; i < mGR.mHardle.length; i++)
		{
			// Only active cars within z -30 that are not already crashing (anim 0) can hit the
			// player.
			if (mGR.mHardle[i].m3Dobj.getZ()<M.MAX)
				if(i!=mGR.mPlayer.mPNo)
				{
					mGR.mHardle[i].update();
					if(mGR.mHardle[i].m3Dobj.getZ()>-30)
						if(mGR.mHardle[i].anim==0)
							if(	Rect2RectIntersection(
						mGR.mHardle[i].m3Dobj.getX(),
						mGR.mHardle[i].m3Dobj.getZ(),
						M.CAR_SIZE[i%10][0]*hitScaleX,
						M.CAR_SIZE[i%10][1]*muly,
						mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getX(),
						mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getZ(),
						M.CAR_SIZE[mGR.mPlayer.mPNo%10][0]*hitScaleX,
						M.CAR_SIZE[mGR.mPlayer.mPNo%10][1]*muly))
							{

								// In career mode boost knocks the car 7 units farther along the
								// road with a random spin (anim 1..3) instead of hurting the
								// player.
								if(mGR.mPlayer.boost&&!mGR.mPlayer.isEndless)
								{
									mGR.mHardle[i].m3Dobj.setZ(mGR.mHardle[i].m3Dobj.getZ()-7);
									mGR.mHardle[i].anim=M.mRand.nextInt(3)+1;
									M.sound9(R.raw.crash0);
								}else
								{
									// Each damage point absorbs one hit. The other car is sent to
									// z 22 and lostCount is set to 50.
									if(mGR.mPlayer.mDamage>0)
									{
										mGR.mFont.mPlan[2].setPosition(mGR.mHardle[i].m3Dobj.getPosition());
										mGR.mFont.mPlan[2].setY(5);
										mGR.blast = 0;
										mGR.mPlayer.mDamage--;
										mGR.mPlayer.lostCount = 50;
										mGR.mHardle[i].m3Dobj.setZ(22);
										mGR.mHardle[i].m2D_Shadow.setZ(22);
										M.sound9(R.raw.crash0);
									}else if(mGR.mPlayer.gameover==0)
									{
										gameover(i);
									}
								}
							}
					for(int j=i+1;j<mGR.mHardle.length;j++)
					if (mGR.mHardle[j].m3Dobj.getZ()<M.MAX)
					if(i!=mGR.mPlayer.mPNo)
					if (Rect2RectIntersection(
								mGR.mHardle[i].m3Dobj.getX(),
								mGR.mHardle[i].m3Dobj.getZ(),
								M.CAR_SIZE[i%10][0]*hitScaleX,
								M.CAR_SIZE[i%10][1]*muly,
								mGR.mHardle[j].m3Dobj.getX(),
								mGR.mHardle[j].m3Dobj.getZ(),
								M.CAR_SIZE[j%10][0]*hitScaleX,
								M.CAR_SIZE[j%10][1]*muly*1.2))
						{
							mGR.mHardle[j].spd = mGR.mHardle[i].spd;
							mGR.mHardle[j].move = 0;
							mGR.mHardle[i].move = 0;
						}
				}
		}
		
		
		// oppReset accumulates road distance. After 70 units a wave spawns and the counter is
		// reduced by 70 per car planned.
		mGR.mPlayer.oppReset+=M.SPD;
		if(mGR.mPlayer.oppReset>70)
		{
			mGR.mPlayer.oppReset-=setCar()*70;	
		}
		mGR.mPlayer.update(Counter);
		if(mGR.mPlayer.boost)
		{
			mGR.m3D_effect[0].setPosition(mGR.mHardle[mGR.mPlayer.mPNo].m3Dobj.getPosition());
			mGR.m3D_effect[0].setVisible(Counter % 4 < 2);
		}
		else
			mGR.m3D_effect[0].setVisible(mGR.mPlayer.boost);
		// A bullet that touches an active, uncrashed car blackens it and is sent to M.MAX, which
		// makes it idle again for Fire.
		for(int i=0;i<mGR.mBullate.length;i++)
		{if(mGR.mBullate[i].update(mGR,Counter))
			for(int j=0;j<mGR.mHardle.length;j++)
				if (mGR.mHardle[j].m3Dobj.getZ()<M.MAX)
				if(j!=mGR.mPlayer.mPNo)
				if(mGR.mHardle[j].anim==0)
					if (Rect2RectIntersection(
						mGR.mBullate[i].m2D_Bul.getX(),
						mGR.mBullate[i].m2D_Bul.getZ(),
						1,1,
						mGR.mHardle[j].m3Dobj.getX(),
						mGR.mHardle[j].m3Dobj.getZ(),
						M.CAR_SIZE[j%10][0]*hitScaleX,
						M.CAR_SIZE[j%10][1]*muly))
					{
						mGR.mFont.mPlan[2].setPosition(mGR.mHardle[j].m3Dobj.getPosition());
						mGR.mFont.mPlan[2].setY(5);
						mGR.blast = 0;
						mGR.mHardle[j].setBlack(mGR,mGR.mBlack);
						mGR.mBullate[i].set(new Vector3(M.MAX));
						M.sound12(R.raw.crash1);
					}
		}
		
		// Muzzle flash: the frame bitmap is uploaded each frame and the index advances every
		// second frame, so 4 frames last about 8 frames.
		if(mGR.setFire<4)
		{
			mGR.mTexFire.setBitmap(mGR.mBFire[mGR.setFire]);
			mGR.getTextureManager().replaceTexture(mGR.mTexFire);
			if(Counter %2 ==0)
				mGR.setFire++;
			mGR.m2D_Fire.setVisible(mGR.setFire<4);
		}

		// Explosion: 16 steps, advanced every second frame, drifting up 0.1 per frame.
		if(mGR.blast<16)
		{
			mGR.mFont.mPlan[2].setVisible(true);
			mGR.mFont.Blast(mGR.blast, 0, 0);
			mGR.mFont.mPlan[2].setScale(7);
			mGR.mFont.mPlan[2].setY(mGR.mFont.mPlan[2].getY()+.1);
			if(Counter %2 ==0)
			mGR.blast++;
		}else
		{
			mGR.mFont.mPlan[2].setVisible(false);
		}
		mGR.mScore+=M.SPD;
		
		// During the 200-frame countdown, speed drops by 0.01 per frame below 70, or by 0.04 while
		// above 1. Below 2 the results screen opens and sound stops.
		if (mGR.mPlayer.gameover>0)
		{
			mGR.mPlayer.gameover--;
			if(mGR.mPlayer.gameover<2)
			{
				M.GameScreen=3;
				changeScreen(M.GameScreen);
				HTTRenderer.mStart.ShowHandler();
						M.StopSoundCar();
						M.loopstop();
			}
			if(mGR.mPlayer.gameover<70&&M.SPD>0)
			{	
				M.SPD-=0.01f;
				if(M.SPD>1)
					M.SPD-=0.03f;
			}
		}
	}
	public boolean Handle_Gameplay(MotionEvent event)
	{
		// Masking the action keeps the base action type and drops the pointer index, so second
		// fingers are handled too.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:

			for (int point = 0; point < MotionEventCompat.getPointerCount(event); point++)
			{
				// Boost circle at (0.38, -0.85). In endless mode any touch boosts even with an
				// empty boostVal.
				if (CirCir(.38, -.85, .12, screen2worldX(event.getX(point)),
						screen2worldY(event.getY(point)), 0.05)||mGR.mPlayer.isEndless)
				{
					if (mGR.mPlayer.boostVal>0||mGR.mPlayer.isEndless)
					{
						mGR.mPlayer.boost = true;
						mGR.m2D_fill[1].setColor(Color.RED);
						}
					}
					// Fire circle at (-0.38, -0.85). It works only in career mode, with bullets
					// left and before game over.
					if (CirCir(-.38, -.85, .12, screen2worldX(event.getX(point)),
							screen2worldY(event.getY(point)), 0.05))
					{
						if (mGR.mPlayer.mBulNo>0&&mGR.mPlayer.gameover==0&&!mGR.mPlayer.isEndless)
						{
							sel = 1;
							Fire();
						}
					}
			}

			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			for (int point = 0; point < MotionEventCompat.getPointerCount(event); point++) {
				if (CirCir(.38, -.85, .12, screen2worldX(event.getX(point)),
						screen2worldY(event.getY(point)), 0.05)) {
					sel=0;
				}
			}
			break;
		// The last finger lifting ends boost. In endless mode it also drops the level and boost
		// value to 0.
		case MotionEvent.ACTION_UP:
			sel=0;
			mGR.mPlayer.boost=false;
			if(mGR.mPlayer.isEndless)
			{
				mGR.mPlayer.mEndlessLevel=0;
				mGR.mPlayer.boostVal=0;
			}
			break;
		}
		return true;
	}
	
	/**
	 * Pulses the button's scale between about 0.53 and 0.59, by 0.001 per call, unless it is
	 * highlighted as sel 100.
	 */
	void ads_more(float x,float y)
	{
		mGR.m2D_Exit[3].setVisible(true);
		mGR.m2D_Exit[3].setPosition(x, y, 0);
		mGR.m2D_Exit[3].setScale(sel == 100 ? .6 : prog_ver);
		prog_ver += prog_hor;
		if (prog_ver > 0.59)
			prog_hor = -.001f;
		if (prog_ver < .53)
			prog_hor = .001f;
	}
	/**
	 * Exit dialog: three buttons at x -4, 0 and 4, with an ad in the centre.
	 */
	void Draw_Exit()
	{
		if(mGR.mTex_mAds!=null)
		{
			mGR.mTex_mAds.setVisible(true);
			mGR.mTex_mAds.setPosition(0, 0, 0);
			mGR.mTex_mAds.setScale(sel==4?.52:.5);
		}
		for (int a = 0; a < 3; a++)
		{
			mGR.m2D_Exit[a].setVisible(true);
			mGR.m2D_Exit[a].setPosition(-4+a*4, -6, 0);
			mGR.m2D_Exit[a].setScale(sel == a+1 ? .6 : .56);
		}
	}

	/**
	 * On release: 1 returns to the menu, 2 pauses and ends the process, 3 opens the rating page,
	 * and 4 or 100 open the store page in M.DOWNLOAD.
	 */
	boolean Handle_Exit(MotionEvent event)
	{
		sel = 0;
			for (int a = 0; a < 3; a++)
				if (CircRectsOverlap(a*0.4-0.4,-.7, 0.2, 0.1,
					screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
				{
					sel = a+1;
				}
			if (CircRectsOverlap(0,  0, 0.4f, 0.25f, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05))
				sel = 4;
		if (CircRectsOverlap(-.4, .7, 0.2, 0.2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.02))
			sel = 100;
		if (MotionEvent.ACTION_UP == event.getAction())
		{
			if (sel > 0)
			{
				switch (sel)
				{
				case 1:
					M.GameScreen=1;
					changeScreen(M.GameScreen);break;
				case 2:
					M.GameScreen=0;
					HTTRenderer.mStart.pause();
					System.exit(0);
					break;
				case 100:
					Download(M.DOWNLOAD);
					break;
				case 3:
					RateUs();
					break;
				case 4:
					Download(M.DOWNLOAD);
					break;
				}
				M.sound3(R.raw.click);
				sel = 0;
			}
		}
		return true;
	}

	/**
	 * Treats the rectangle as a centre with half-width W and half-height H, widened by the circle
	 * radius on every side. For example, with (0, -0.85), 0.2, 0.2 and radius 0.02, a touch hits
	 * for x in [-0.22, 0.22] and y in [-1.07, -0.63]. Corners count as hits.
	 */
	boolean CircRectsOverlap(double theRect1X, double theRect1Y,
			double theRect1W, double theRect1H, double theCircle1X,
			double theCircle1Y, double theCircle1R)
	{
		if (Math.abs(theCircle1X - theRect1X) > (theRect1W + theCircle1R))
		{
			return false;
		}
		if (Math.abs(theCircle1Y - theRect1Y) > (theRect1H + theCircle1R))
		{
			return false;
		}
		return true;
	}

	/**
	 * Centre is 0, and units are scaled so the screen height spans 2. On a 1920x1080 screen, x =
	 * 1920 maps to 2 * 960 / 1080 ≈ 1.78.
	 */
	float screen2worldX(float a)
	{
		return 2.0f*(a-M.ScreenWidth/2.0f)/M.ScreenHeight;
	}

	/**
	 * Flips the axis so the top edge (y = 0) gives 1 and the bottom edge gives -1.
	 */
	float screen2worldY(float a)
	{
		return 2.0f*(a/M.ScreenHeight-0.5f)/-1.0f;
	}

	/**
	 * True only when the distance between centres is strictly less than the sum of the radii.
	 */
	static boolean CirCir(double x1, double y1, double r1, double x2, double y2, double r2)
	{
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) < r1 + r2;
	}

	/**
	 * Angle of the vector (a, b) in radians. When a is negative, PI is added to land in the left
	 * half, giving results from -PI/2 to 3PI/2.
	 */
	double GetAngle(double a, double b)
	{
		if (a == 0)
		{
			return b >= 0 ? Math.PI / 2 : -Math.PI / 2;
		} else if (a > 0)
		{
			return (Math.atan(b / a));
		} else
			return (Math.atan(b / a) + Math.PI);
	}

	/**
	 * Opens this app's own store page using its package name. ActivityNotFoundException is
	 * swallowed, so nothing happens without a store app.
	 */
	void RateUs()
	{
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("market://details?id=" + getClass().getPackage().getName()));
		try
		{
			Start.mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {}
	}

	void Download(String link)
	{
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("market://details?id=" + link));
		try
		{
			Start.mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {}
	}

	void MoreGame()
	{
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=examplestudio"));
		Start.mContext.startActivity(intent);
	}

	void Twitter()
	{
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("https://twitter.com/examplestudio"));
		Start.mContext.startActivity(intent);
	}

	void google(){
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("https://plus.google.com/+ExampleStudio"));
		Start.mContext.startActivity(intent);
	}

	
	void facebook(){
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("https://www.facebook.com/ExampleStudio"));
		Start.mContext.startActivity(intent);
	}
	/**
	 * Offers a text share with the app name in the subject and this package's store link in the
	 * body. If no app can handle it, a toast is shown.
	 */
	void share2friend()
	{
		String shareBody = "Let the battle commence!!! Download it now and let’s ROCK!!!!"
				+ "  https://play.google.com/store/apps/details?id="
				+ getClass().getPackage().getName();
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Roking new Game '"
						+ Start.mContext.getResources().getString(R.string.app_name) + "'");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		try
		{
			Start.mContext.startActivity(Intent.createChooser(sharingIntent, "Send mail..."));
		} catch (ActivityNotFoundException ex)
		{
			Toast.makeText(HTTRenderer.mStart,
					"There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Applies one 0.1 step per frame for the held key code. 1/2 move offsetY, 3/4 offsetX and 5/6
	 * offsetZ.
	 */
	public void setting()
	{
		switch (_keyCode)
		{
		case 1:
			offsetY-=0.1F;
			break;
		case 2:
			offsetY+=0.1F;
			break;
		case 3:
			offsetX-=0.1F;
			break;
		case 4:
			offsetX+=0.1F;
			break;
		case 5:
			offsetZ-=0.1F;
			break;
		case 6:
			offsetZ+=0.1F;
			break;
		case 0:
			break;
		}
	}

	int _keyCode = 0;

	// Touches held in the screen corners and side edges nudge the offsets applied in setting()
	public boolean Handle(MotionEvent event)
	{
		// Corners are 170-pixel squares. The side bands run from (H-340)/2 to (H+170)/2, which is
		// 370 to 625 on a 1080-pixel-high screen. Later tests overwrite earlier ones, and lifting
		// the finger clears the code.
		int t = 170;
		if (event.getX() < t && event.getY() < t)
			_keyCode = 1;
		if (event.getX() > M.ScreenWidth - t && event.getY() < t)
			_keyCode = 2;
		if (event.getX() < t && event.getY() > M.ScreenHeight - t)
			_keyCode = 3;
		if (event.getX() > M.ScreenWidth - t && event.getY() > M.ScreenHeight - t)
			_keyCode = 4;
		if (event.getX() < t && event.getY() > (M.ScreenHeight - 340) / 2.0f
				&& event.getY() < (M.ScreenHeight + t) / 2.0f)
			_keyCode = 5;
		if (event.getX() > M.ScreenWidth - t && event.getY() > (M.ScreenHeight - 340) / 2.0f
				&& event.getY() < (M.ScreenHeight + t) / 2.0f)
			_keyCode = 6;
		if (event.getAction() == MotionEvent.ACTION_UP)
			_keyCode = 0;
		return true;
	}

	int reset = 0;

	/**
	 * Every screen change goes through here.
	 */
	void changeScreen(int mScreen)
	{
		M.GameScreen=mScreen;
		// Everything is hidden so objects from the previous screen do not stay on screen. The
		// following Draw_ call re-shows what it needs.
		mGR.setVisible(false);
		M.loopstop();
		switch (M.GameScreen)
		{
		case 1:
			mGR.getCurrentScene().setBackgroundColor(Color.rgb(110, 110, 110));
			mGR.getCurrentCamera().setPosition(0, 25, 0);
			mGR.getCurrentCamera().setRotation(-37, -23, 35);
			M.play(R.raw.splash_theme);
			break;
		case 2:
			mGR.getCurrentScene().setBackgroundColor(Color.rgb(110, 110, 110));
			mGR.getCurrentCamera().setPosition(0, 25, 0);
			mGR.getCurrentCamera().setRotation(0, 0, 35);
			mGR.mFont.mPlan[0].setScale(2.3);
			mGR.mFont.mPlan[0].setPosition(0, 17, -16);
			mGR.mFont.mPlan[1].setScale(.93);
			mGR.mFont.mPlan[0].setRotation(0, 180, 25);
			mGR.mFont.mPlan[1].setRotation(0, 180, 25);
			mGR.mFont.mPlan[2].setRotation(0, 0, 0);
			mGR.m2D_fill[1].setColor(Color.RED);
			M.play(R.raw.gameplay_theme);
			break;
		case 4:
		case 6:
		
			mGR.getCurrentScene().setBackgroundColor(Color.rgb(110, 110, 110));
			mGR.mFont.mPlan[0].setRotation(0, 180, -72);
			mGR.getCurrentCamera().setPosition(0, 0, 24);
			mGR.getCurrentCamera().setRotation(0, 0, -72);
			break;
		// Screens 0, 3, 5, 7, 8 and 10 share a straight-on camera and uniform font plane scale and
		// rotation.
		default:
			mGR.getCurrentCamera().setPosition(0, 0, 24);
			mGR.getCurrentCamera().setRotation(0, 0, 0);
			for (int i = 0; i < mGR.mFont.mPlan.length; i++)
			{
				mGR.mFont.mPlan[i].setScale(3.4);
				mGR.mFont.mPlan[i].setRotation(0, 180, 0);

			}
			break;
		}
		mGR.mFont.update1Bitmap(0, (int) (offsetX * 10),
				(int) (offsetY * 10));
		mGR.mFont.update1Bitmap(1, (int) (offsetX * 10),
				(int) (offsetY * 10));
		// Makes Draw redraw the font bitmaps for the next 5 frames.
		reset = 5;
		if(M.GameScreen==3||M.GameScreen==8)
		{
			// Records how far the career race got, so the distance bar can mark it next time.
			if(!mGR.mPlayer.isEndless)
				mGR.mPlayer.lastPoint=mGR.mPlayer.mDis;
			M.sound8(R.raw.counting);
		}
	}
	/**
	 * Boxes are given by centre and size. The first line turns each centre into its left-top
	 * corner (with y growing upward), then strict comparisons test overlap. Equal 2-wide boxes at
	 * x 0 and 2 only touch edges (1 > 1 is false), so they do not intersect.
	 */
	boolean Rect2RectIntersection(double x1, double y1, double w1, double h1, double x2, double y2, double w2, double h2)
	{
		x1 -=w1/2.0; y1 += h1/2.0; x2 -= w2/2.0; y2 += h2/2.0;
		return (x1 + w1) > x2 && (y1 - h1) < y2 && (x2 + w2) > x1 && (y2 - h2) < y1;
	}

}
