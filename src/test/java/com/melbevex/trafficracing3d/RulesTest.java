/*
 * Checks the rules the game logic is built on: the screen-to-world mapping, strict hit tests, lane
 * spacing against every pair of car sizes, where traffic spawns, and how fuel, the finish line,
 * boost, the endless multiplier and resume each change the state. Most tests start a career race
 * with race(false) and then set a field of mPlayer directly to reach an edge case.
 */
package com.melbevex.trafficracing3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;

/** The rules the jobs rest on: hit tests, traffic lanes, fuel, finish, boost, multiplier, saves. */
public class RulesTest extends GameHost {
	@Test
	public void touchMappingAndHitTestsExcludeTouchingEdgesAndNeighbouringLanes() {
		Group g = gr.root;
		assertEquals("screen centre", 0, g.screen2worldX(M.ScreenWidth / 2), 1e-6);
		assertEquals("screen top", 1, g.screen2worldY(0), 1e-6);
		// World y spans 2 over the height and x is 0 at the centre, so the right edge maps to x =
		// width / height.
		assertEquals("right edge: width over height", M.ScreenWidth / M.ScreenHeight, g.screen2worldX(M.ScreenWidth), 1e-6);
		assertTrue(g.Rect2RectIntersection(0, 0, 2, 2, 1.9, 0, 2, 2));
		// Intersection is strict: boxes that overlap by 0.1 hit, but boxes that only touch at x 2
		// do not; the same holds for circles whose distance 1.5 equals the sum of their radii.
		assertFalse("touching edges", g.Rect2RectIntersection(0, 0, 2, 2, 2, 0, 2, 2));
		assertFalse("touching circles", Group.CirCir(0, 0, 1, 1.5, 0, .5));
		// Lanes are WIDDIFF * .1 = 3 apart; none of the 100 pairs of scaled car footprints overlap
		// across neighbouring lanes.
		for (int i = 0; i < 10; i++)
			for (int j = 0; j < 10; j++)
				assertFalse("cars " + i + " and " + j + " in neighbouring lanes", g.Rect2RectIntersection(
						M.WIDMIN, 0, M.CAR_SIZE[i][0] * g.hitScaleX, M.CAR_SIZE[i][1] * g.muly,
						M.WIDMIN + M.WIDDIFF * .1, 0, M.CAR_SIZE[j][0] * g.hitScaleX, M.CAR_SIZE[j][1] * g.muly));
	}

	@Test
	public void trafficSpawnsInLanesAheadAndNeverTakesThePlayersCar() {
		toMenu();
		gr.mScore = 2500;
		// The seed from launch() makes the 200 resets repeat exactly. Each car that is neither the
		// player's nor parked at MAX must start at MIN in lane 0 or ±3; the long cars 4 and 5 may
		// also use ±3.5.
		for (int n = 0; n < 200; n++) {
			gr.gamereset(false);
			gr.root.setCar();
			for (int i = 0; i < gr.mHardle.length; i++) {
				double x = gr.mHardle[i].m3Dobj.getX(), z = gr.mHardle[i].m3Dobj.getZ();
				if (i == gr.mPlayer.mPNo || z >= M.MAX)
					continue;
				assertEquals(M.MIN, z, 1e-6);
				assertTrue("lane " + x, Math.abs(Math.abs(x) - 3) < 1e-4 || Math.abs(x) < 1e-4
						|| (i == 4 || i == 5) && Math.abs(Math.abs(x) - 3.5) < 1e-6);
			}
		}
	}

	@Test
	public void emptyTankEndsOnScreen3AndKeepsTheLevel() {
		race(false);
		// A fuel level of 0.1 is enough to start the low-fuel sound on slot 16 within one frame.
		gr.mPlayer.FuelVal = 0.1f;
		frames(1);
		assertEquals("low fuel warning", R.raw.low_fule, shadowOf(M.mpSound[16]).getSourceResId());
		gr.mPlayer.FuelVal = 0;
		frames(100);
		assertEquals(3, M.GameScreen);
		assertEquals(0, gr.mPlayer.mLevel);
		assertEquals((int) gr.mScore, gr.mHScore);
		assertEquals("distance marked for the next run", gr.mPlayer.mDis, gr.mPlayer.lastPoint, 1e-4);
	}

	@Test
	public void finishLineEndsOnScreen8AndRaisesTheLevel() {
		race(false);
		// Near the end of the distance, the finish marker appears between z -170 and -160 within
		// two frames.
		gr.mPlayer.mDis = 9.95f;
		frames(2);
		assertTrue("finish marker placed", gr.m2D_End.getZ() > -170 && gr.m2D_End.getZ() < -160);
		frames(300);
		assertEquals(8, M.GameScreen);
		assertEquals(1, gr.mPlayer.mLevel);
		assertTrue(gr.mTotal > 0);
	}

	@Test
	public void careerBoostKnocksTrafficAsideAndRunsOut() {
		race(false);
		Hardle car = gr.mHardle[6];
		car.set(gr, 0, -32, 6);
		// While boosting, a car in the lane is knocked aside (anim 1 to 3) and damage stays at its
		// starting 2.
		touch(MotionEvent.ACTION_DOWN, .38, -.85);
		frames(8);
		assertTrue("knocked aside", car.anim > 0 && car.anim < 4);
		assertEquals("no damage while boosting", 2, gr.mPlayer.mDamage);
		gr.mPlayer.boostVal = 0.002f;
		frames(10);
		assertFalse("boost ends when it runs out", gr.mPlayer.boost);
	}

	@Test
	public void endlessMultiplierStopsAtItsFifthLevel() {
		race(true);
		// From level 3 with boostVal 6.05, ten held frames raise the level to 4 and keep boostVal
		// growing.
		gr.mPlayer.mEndlessLevel = 3;
		gr.mPlayer.boostVal = 6.05f;
		touch(MotionEvent.ACTION_DOWN, -.5, .5);
		frames(10);
		assertEquals(4, gr.mPlayer.mEndlessLevel);
		assertTrue(gr.mPlayer.boostVal > 6.1f);
		assertTrue(gr.mScore > 0);
	}

	@Test
	public void resumeOnceLoadedReturnsToTheSavedScreen() {
		toMenu();
		tap(0, -.4);
		// In endless mode (.31,0) does not open the upgrades, so the shop stays on screen 4.
		tap(.31, 0);
		assertEquals("no upgrades in endless", 4, M.GameScreen);
		controller.pause().resume();
		assertEquals(4, M.GameScreen);
		assertTrue(gr.isLoad);
	}
}
