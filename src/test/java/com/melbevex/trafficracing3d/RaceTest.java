/*
 * Whole races driven by accelerometer tilt and touches, with traffic, coins and bullets placed by
 * hand. Positions follow M: the player sits at z -22, so a car set at z -32 is 10 units ahead of
 * the player. The tests check speed, boost, damage, the game-over countdown, endless scoring and
 * the buttons on the over and finish screens.
 */
package com.melbevex.trafficracing3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.rajawali3d.Object3D;

/** Career and endless races and the over screens, driven by tilt and touches. */
public class RaceTest extends GameHost {
	@Test
	public void careerRaceSteersBoostsShootsAndCollects() {
		race(false);
		assertEquals(2, M.GameScreen);
		Object3D car = gr.mHardle[gr.mPlayer.mPNo].m3Dobj;
		tilt(-5);
		frames(5);
		// A reading of -5 drives the car to the right limit, -WIDMIN = 3, within five frames.
		assertEquals("tilt steers up to the right edge", -M.WIDMIN, car.getX(), 1e-6);
		tilt(0);
		float boost = gr.mPlayer.boostVal;
		// In career mode, holding (.38,-.85) boosts; after 20 frames SPD is above 1.2 and boostVal
		// has dropped.
		touch(MotionEvent.ACTION_DOWN, .38, -.85);
		frames(20);
		assertTrue(gr.mPlayer.boost);
		assertTrue(M.SPD > 1.2f && gr.mPlayer.boostVal < boost);
		touch(MotionEvent.ACTION_UP, .38, -.85);
		assertFalse(gr.mPlayer.boost);

		Hardle target = gr.mHardle[6];
		// Car 6 is placed in the player's lane at z -45, 23 units ahead, as the target.
		target.set(gr, car.getX(), -45, 6);
		assertEquals("no bullet flies before fire", 0, flying());
		touch(MotionEvent.ACTION_DOWN, -.38, -.85);
		touch(MotionEvent.ACTION_UP, -.38, -.85);
		assertEquals("one bullet fired", 0, gr.mPlayer.mBulNo);
		frames(1);
		assertEquals(1, flying());
		frames(14);
		// The bullet shows on the frame after the shot, and within 14 more frames an anim value of
		// 4 or more marks the car as hit.
		assertTrue("the hit car is knocked away", target.anim >= 4);

		int coins = gr.mCoin;
		gr.m3Coin[0].set((float) car.getX(), -32);
		frames(15);
		assertTrue("picked up and flying off", gr.m3Coin[0].fly);
		assertTrue(gr.mCoin > coins);
	}

	/**
	 * Counts bullets by their visible sprites.
	 */
	long flying() {
		return Arrays.stream(gr.mBullate).filter(b -> b.m2D_Bul.isVisible()).count();
	}

	@Test
	public void crashCostsDamageThenEndsRunOnOverScreen() {
		race(false);
		int damage = gr.mPlayer.mDamage;
		gr.mHardle[6].set(gr, 0, -32, 6);
		frames(10);
		assertEquals(damage - 1, gr.mPlayer.mDamage);
		assertEquals(0, gr.mPlayer.gameover);
		// With no damage left, the next crash starts the gameover countdown, which falls by one
		// per frame.
		gr.mPlayer.mDamage = 0;
		gr.mHardle[7].set(gr, 0, -32, 7);
		frames(10);
		assertTrue("countdown runs", gr.mPlayer.gameover > 0);
		assertEquals(2, M.GameScreen);
		int total = gr.mTotal, countdown = gr.mPlayer.gameover;
		Object3D car = gr.mHardle[gr.mPlayer.mPNo].m3Dobj;
		// Car 8 is placed right on top of the player; during the countdown this adds nothing to
		// mTotal.
		gr.mHardle[8].set(gr, car.getX(), car.getZ(), 8);
		frames(5);
		assertEquals("a second hit in the countdown ends nothing more", total, gr.mTotal);
		assertEquals(countdown - 5, gr.mPlayer.gameover);
		frames(200);
		assertEquals(3, M.GameScreen);
		assertTrue(gr.mHScore > 0);
		// The over screen draws its last three texts in this order: score, best score, coins.
		assertEquals(Arrays.asList("" + (int) gr.mScore, "" + gr.mHScore, "" + gr.mCoin), drawnText(3));
	}

	@Test
	public void endlessHoldBoostsRaisesMultiplierAndCrashEnds() {
		race(true);
		assertTrue(gr.mPlayer.isEndless);
		// In endless mode, holding (-.5,.5) boosts; releasing resets both the multiplier level and
		// boostVal to 0.
		touch(MotionEvent.ACTION_DOWN, -.5, .5);
		frames(40);
		assertTrue(gr.mPlayer.boost);
		assertEquals(1, gr.mPlayer.mEndlessLevel);
		touch(MotionEvent.ACTION_UP, -.5, .5);
		assertEquals(0, gr.mPlayer.mEndlessLevel);
		assertEquals(0, gr.mPlayer.boostVal, 0);
		assertFalse(gr.mPlayer.boost);

		gr.mHardle[6].set(gr, gr.mHardle[gr.mPlayer.mPNo].m3Dobj.getX(), -32, 6);
		frames(220);
		assertEquals("no damage points in endless: one crash ends it", 3, M.GameScreen);
		assertTrue(gr.mEScore > 0);
		assertEquals("career best untouched", 0, gr.mHScore);
	}

	@Test
	public void overScreensOfferRetryShopAndMenu() {
		race(false);
		gr.mPlayer.FuelVal = 1e-5f;
		frames(100);
		assertEquals(3, M.GameScreen);
		assertEquals("an empty tank ends the run with its sound", R.raw.gameover, shadowOf(M.mpSound[13]).getSourceResId());
		// On the over screen, (.27,-.52) is retry, (-.4,-.52) opens the shop and (-.13,-.52)
		// returns to the menu; retry does nothing on the finish screen, 8.
		tap(.27, -.52);
		assertEquals("retry", 10, M.GameScreen);
		frames(510);
		assertEquals(2, M.GameScreen);
		gr.root.changeScreen(8);
		tap(.27, -.52);
		assertEquals("no retry after the finish", 8, M.GameScreen);
		tap(-.4, -.52);
		assertEquals(4, M.GameScreen);
		gr.root.changeScreen(3);
		tap(-.13, -.52);
		assertEquals(1, M.GameScreen);
	}
}
