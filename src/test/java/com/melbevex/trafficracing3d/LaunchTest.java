package com.melbevex.trafficracing3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends GameHost {
	@Test
	public void logoThenMenuWithMusic() {
		frames(3);
		assertNotNull("init completed", gr.mTex_Loading);
		assertEquals(0, M.GameScreen);
		toMenu();
		System.out.println("Start reached screen " + M.GameScreen);
		assertEquals(1, M.GameScreen);
		assertTrue(M.mpLoop.isPlaying());
	}
}
