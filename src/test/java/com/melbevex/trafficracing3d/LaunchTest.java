/*
 * Checks a first start. Three frames build every instance field of HTTRenderer except the ad
 * texture. Nine taps on the logo choose the shop's first car. The logo lasts 160 frames and then
 * gives way to the menu, with splash music and one ad query. The shop then switches to the owned
 * car 0 and races it.
 */
package com.melbevex.trafficracing3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The start: run alone, it prints the screen Start reached, then races the car the logo taps picked. */
public class LaunchTest extends GameHost {
	@Test
	public void logoThenMenuWithMusicAndAnAdAsked() throws Exception {
		frames(3);
		// trySetAccessible skips any field that reflection cannot open.
		for (Field f : HTTRenderer.class.getDeclaredFields())
			if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("mTex_mAds") && f.trySetAccessible())
				assertNotNull("init built " + f.getName(), f.get(gr));
		for (int i = 0; i < 9; i++)
			tap(0, 0);
		// 3 frames, plus one frame per tap, plus 148 frames makes 160 frames on the logo; the next
		// frame opens the menu.
		frames(148);
		assertEquals("the logo for 160 frames", 0, M.GameScreen);
		frames(1);
		System.out.println("Start reached screen " + M.GameScreen);
		assertEquals(1, M.GameScreen);
		assertTrue(M.mpLoop.isPlaying());
		assertEquals(R.raw.splash_theme, shadowOf(M.mpLoop).getSourceResId());
		// UnityAds.isReady logs once per call under this tag, so one entry means exactly one
		// query.
		assertEquals("an ad was asked for", 1, ShadowLog.getLogsForTag("UnityAds").size());

		tap(0, 0);
		assertEquals("nine taps on the logo picked the shop's car 1", 1, gr.mPlayer.mPNo);
		assertTrue("locked: buy shown", gr.m2D_buy.isVisible() && !gr.m2D_continue.isVisible());
		tap(-.32, -.4);
		assertTrue("car 0 is owned", gr.m2D_continue.isVisible() && !gr.m2D_buy.isVisible());
		tap(.31, -.89);
		tap(0, -.85);
		frames(510);
		assertEquals(2, M.GameScreen);
		assertEquals(0, gr.mPlayer.buy[gr.mPlayer.mPNo]);
	}
}
