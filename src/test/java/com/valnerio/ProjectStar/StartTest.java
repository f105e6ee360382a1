/*
 * Builds the app on each display size and checks its first screen: TitleScreen in state 0, the
 * buffer width, Config.largeScreen, a loaded logo and the colours at the logo and in the corner.
 * Two more tests check a tap on a device without multitouch and the error for a missing image.
 */
package com.valnerio.ProjectStar;

import static org.junit.Assert.*;

import com.valnerio.ProjectStar.framework.PixelFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The app's start: GameActivity picks the layout, LoadingScreen loads the menu and TitleScreen shows.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/**
	 * logoX and logoY are the logo's buffer pixels in each layout.
	 */
	private void startsOnTheTitleMenu(boolean large, int width, int logoX, int logoY) {
		AppHost host = new AppHost(large);
		assertTrue(host.screen() instanceof TitleScreen);
		assertEquals(0, host.state());
		assertEquals(width, host.frameBuffer().getWidth());
		assertEquals(Config.largeScreen, large);
		assertFalse(Assets.logo.getBitmap().isRecycled());
		assertTrue(host.shows(logoX, logoY, 0xfac828));
		assertTrue(host.shows(12, 12, 0xe6c828));
	}

	@Test
	public void smallDisplayGets800x480() {
		startsOnTheTitleMenu(false, 800, 225, 126);
	}

	@Test
	public void largeDisplayGets1280x720() {
		startsOnTheTitleMenu(true, 1280, 354, 148);
	}

	@Test
	public void aDeviceWithoutMultitouchTakesTapsToo() {
		AppHost host = new AppHost(false, false);
		// A single tap without multitouch must still open the records panel, state 2.
		host.tap(496, 314);
		assertEquals(2, host.state());
	}

	@Test
	public void aMissingImageFailsNamingItsFile() {
		AppHost host = new AppHost(false);
		try {
			// fail() runs only if newImage returns; the thrown message must name the path.
			host.activity.getGraphics().newImage("common/none.png", PixelFormat.RGB565);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("common/none.png"));
		}
	}
}
