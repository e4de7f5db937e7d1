/*
 * Tests that drive the real activity through GameHost's taps, back keys and frames, then check the
 * screen number in M.GameScreen, the MediaPlayers M holds, market links and saved preferences.
 * Each test starts from the logo, because launch() resets M's sound flags and DOWNLOAD and builds
 * a fresh activity. The exit test replaces the SecurityManager so that System.exit throws instead
 * of ending the JVM. The promotion test serves the text and the banner from a local HttpServer.
 */
package com.melbevex.trafficracing3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

import org.junit.Test;

/** Back key, exit screen, save and restore, promotion downloads and sound. */
public class AppTest extends GameHost {
	/**
	 * Robolectric records each started activity; this takes the next one and returns its data URI,
	 * which the market buttons fill with a package id.
	 */
	String nextMarketLink() {
		return shadowOf(start).getNextStartedActivity().getDataString();
	}

	@Test
	public void backKeyFollowsEachScreen() {
		toMenu();
		back();
		assertEquals("menu -> exit screen", 5, M.GameScreen);
		back();
		assertEquals(1, M.GameScreen);
		// From the menu, (0,0) opens the shop, (.31,-.89) continues to the map and (0,-.85) starts
		// the loading screen, 10.
		tap(0, 0);
		tap(.31, -.89);
		tap(0, -.85);
		back();
		assertEquals("ignored while loading", 10, M.GameScreen);
		// Loading takes just over 500 frames, so 510 frames are enough to reach the race.
		frames(510);
		back();
		assertEquals("race -> menu", 1, M.GameScreen);
		assertNull("engine stopped", M.mpCar);
		gr.root.changeScreen(3);
		back();
		assertEquals("the first back on the over screen is held", 3, M.GameScreen);
		back();
		assertEquals(1, M.GameScreen);
	}

	@Test
	public void exitScreenRatesPromotesAndExitsAfterSaving() {
		toMenu();
		back();
		tap(.4, -.7);
		assertEquals("market://details?id=com.melbevex.trafficracing3d", nextMarketLink());
		// Setting DOWNLOAD by hand replaces the download, and the promote button builds its link
		// from this value.
		M.DOWNLOAD = "com.example.promoted";
		tap(-.4, .7);
		assertEquals("market://details?id=com.example.promoted", nextMarketLink());
		tap(-.4, -.7);
		assertEquals(1, M.GameScreen);
		back();
		// The coin count must appear under key "aa" after the exit, which shows that saving
		// happens before System.exit.
		gr.mCoin = 42;
		// checkExit turns System.exit into an exception that the test can catch; the empty
		// checkPermission lets every other check pass, including the later removal of this
		// manager.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tap(0, -.7);
			fail("exit ends the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals("saved first", 42, start.getSharedPreferences("X", Context.MODE_PRIVATE).getInt("aa", 0));
	}

	@Test
	public void pauseSavesAndANewStartRestores() {
		race(false);
		gr.mCoin = 777;
		gr.mPlayer.buy[1] = 0;
		gr.mPlayer.power[0][2] = 4;
		gr.mPlayer.mLevel = 2;
		gr.mHScore = 1234;
		gr.mEScore = 99;
		M.setMusic = false;
		// launch() resets setMusic to true, so the false value read back later must come from the
		// preferences written here.
		controller.pause();
		assertEquals("a race is left for the menu", 1, M.GameScreen);
		assertEquals(1, start.getSharedPreferences("X", Context.MODE_PRIVATE).getInt("a", 0));
		// The renderer's timer and the old activity are stopped before launch() builds a new one
		// in the same JVM.
		GlDriver.stop(gr);
		controller.stop().destroy();

		launch();
		assertEquals(777, gr.mCoin);
		assertEquals(0, gr.mPlayer.buy[1]);
		assertEquals(4, gr.mPlayer.power[0][2]);
		assertEquals(2, gr.mPlayer.mLevel);
		assertEquals(1234, gr.mHScore);
		assertEquals(99, gr.mEScore);
		assertFalse(M.setMusic);
		assertEquals("assets not loaded yet: the logo", 0, M.GameScreen);
	}

	@Test
	public void promotionDownloadsBuildBannerThatOpensTheApp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] banner = Files.readAllBytes(Paths.get("src/main/assets/exit/4.jpg"));
		server.createContext("/ads.jpg", ex -> send(ex, banner));
		// A leading space and a trailing newline check that the package id is trimmed.
		server.createContext("/android.html", ex -> send(ex, " com.example.promoted\n".getBytes()));
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			toMenu();
			// get() blocks until each task finishes; idling the main looper then runs whatever the
			// tasks posted to the main thread.
			new DownloadFileFromURL().execute(base + "/android.html").get();
			new DownLoadImg().execute(base + "/ads.jpg").get();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			server.stop(0);
		}
		assertEquals("com.example.promoted", M.DOWNLOAD);
		tap(0, 0);
		tap(.31, -.89);
		tap(0, -.85);
		assertTrue("banner shown while loading", gr.mTex_mAds.isVisible());
		tap(0, 0);
		assertEquals("market://details?id=com.example.promoted", nextMarketLink());
		frames(510);
		assertEquals(2, M.GameScreen);
	}

	/**
	 * Sends status 200 with the exact body length; closing the stream ends the exchange.
	 */
	static void send(com.sun.net.httpserver.HttpExchange ex, byte[] body) throws java.io.IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	@Test
	public void soundFollowsScreensAndSettings() {
		toMenu();
		assertEquals(R.raw.splash_theme, shadowOf(M.mpLoop).getSourceResId());
		tap(0, 0);
		assertTrue("click", M.mpSound[3].isPlaying());
		tap(.31, -.89);
		tap(0, -.85);
		frames(510);
		assertEquals(R.raw.gameplay_theme, shadowOf(M.mpLoop).getSourceResId());
		MediaPlayer engine = M.mpCar;
		assertTrue(engine.isPlaying());
		// With effects off, sound() returns before creating a player, so picking up the coin
		// leaves slot 4 null.
		M.setValue = false;
		gr.m3Coin[0].set((float) gr.mHardle[0].m3Dobj.getX(), -32);
		frames(15);
		assertTrue(gr.m3Coin[0].fly);
		assertNull("effects off", M.mpSound[4]);
		// play() releases the old loop and starts none while music is off.
		M.setMusic = false;
		back();
		assertNull("music off", M.mpLoop);
		controller.pause();
		assertNull(M.mpCar);
		assertNull(M.mpSound[3]);
	}
}
