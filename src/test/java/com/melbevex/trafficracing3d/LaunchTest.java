package com.melbevex.trafficracing3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The start: run alone, it prints the screen Start reached. */
public class LaunchTest extends GameHost {
	@Test
	public void logoThenMenuWithMusicAndAnAdAsked() throws Exception {
		frames(3);
		for (Field f : HTTRenderer.class.getDeclaredFields())
			if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("mTex_mAds") && f.trySetAccessible())
				assertNotNull("init built " + f.getName(), f.get(gr));
		frames(157);
		assertEquals("the logo for 160 frames", 0, M.GameScreen);
		frames(1);
		System.out.println("Start reached screen " + M.GameScreen);
		assertEquals(1, M.GameScreen);
		assertTrue(M.mpLoop.isPlaying());
		assertEquals(R.raw.splash_theme, shadowOf(M.mpLoop).getSourceResId());
		assertEquals("an ad was asked for", 1, ShadowLog.getLogsForTag("UnityAds").size());
	}
}
