/*
 * Tests that walk the menus with taps at world positions: the menu sets the mode and opens the
 * shop, the shop browses and buys cars, the upgrade screen spends coins on levels, and the map
 * leads through loading into the race. Prices and screen numbers are checked after each tap.
 */
package com.melbevex.trafficracing3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Menu, shop, upgrade and map, driven by taps as a player makes them. */
public class ScreensTest extends GameHost {
	@Test
	public void menuSetsModeAndOpensShopWhileTrafficDrives() {
		toMenu();
		frames(60);
		// After 60 menu frames, traffic has moved in front of the parking line at MAX.
		int moving = 0;
		for (Hardle h : gr.mHardle)
			if (h.m3Dobj.getZ() < M.MAX) moving++;
		assertTrue("traffic behind the menu", moving > 0);
		tap(0, -.4);
		assertEquals(4, M.GameScreen);
		assertTrue(gr.mPlayer.isEndless);
		tap(-.31, -.89);
		assertEquals(1, M.GameScreen);
		tap(0, 0);
		assertEquals(4, M.GameScreen);
		assertFalse(gr.mPlayer.isEndless);
	}

	@Test
	public void shopBrowsesBuysAndContinues() {
		toMenu();
		tap(0, 0);
		tap(-.32, -.4);
		// Browsing wraps around four cars: previous from car 0 goes to car 3.
		assertEquals("previous wraps from car 0", 3, gr.mPlayer.mPNo);
		tap(.32, -.4);
		assertEquals("next wraps to car 0", 0, gr.mPlayer.mPNo);
		tap(.32, -.4);
		// buy[] holds a car's price and 0 once it is owned: car 1 costs 1000, and car 2's 2000 is
		// more than the 500 left.
		gr.mCoin = 1500;
		tap(.31, -.89);
		assertEquals(0, gr.mPlayer.buy[1]);
		assertEquals(500, gr.mCoin);
		tap(.32, -.4);
		tap(.31, -.89);
		assertEquals("not enough coin: car 2 stays locked", 2000, gr.mPlayer.buy[2]);
		assertEquals(500, gr.mCoin);
		assertEquals("you Don't have enough coin?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		tap(-.32, -.4);
		tap(.31, -.89);
		assertEquals("owned car continues to the map", 7, M.GameScreen);
	}

	@Test
	public void upgradeBuysLevelsUpToTheCap() {
		toMenu();
		tap(0, 0);
		tap(.31, 0);
		assertEquals(6, M.GameScreen);
		gr.mCoin = 300;
		// Each level costs 53 times the current level: 300 - 53 = 247, two more first levels leave
		// 141, the second fuel level costs 106 (leaving 35), and the third, 159, is refused.
		tap(.32, .5);
		assertEquals("fuel level 1 costs 53", 2, gr.mPlayer.power[0][0]);
		assertEquals(247, gr.mCoin);
		tap(.32, .25);
		tap(.32, 0);
		assertEquals(2, gr.mPlayer.power[0][1]);
		assertEquals(2, gr.mPlayer.power[0][2]);
		assertEquals(141, gr.mCoin);
		tap(.32, .5);
		tap(.32, .5);
		assertEquals("level 3 costs 159: too few coins", 3, gr.mPlayer.power[0][0]);
		assertEquals(35, gr.mCoin);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		gr.mPlayer.power[0][1] = 6;
		gr.mCoin = 10000;
		tap(.32, .25);
		assertEquals("capped at 6", 6, gr.mPlayer.power[0][1]);
		tap(-.31, -.89);
		assertEquals(4, M.GameScreen);
		tap(.31, 0);
		tap(.31, -.89);
		assertEquals(7, M.GameScreen);
	}

	@Test
	public void mapPlayLoadsThenRaces() {
		toMenu();
		tap(0, 0);
		tap(.31, -.89);
		frames(10);
		tap(0, -.85);
		assertEquals(10, M.GameScreen);
		// Loading is still running after 500 frames and has reached the race by 510; the race then
		// keeps running for another 100 frames.
		frames(500);
		assertEquals(10, M.GameScreen);
		frames(10);
		assertEquals(2, M.GameScreen);
		frames(100);
		assertEquals(2, M.GameScreen);
	}
}
