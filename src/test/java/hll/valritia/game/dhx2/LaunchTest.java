package hll.valritia.game.dhx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import hll.valritia.api.GameOpen;
import hll.valritia.game.Bashui;
import hll.valritia.screen.GamePlay;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start: opens the game from its launcher as a tap would, runs frames on the GameThread and
 * writes the game screen to target/game-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	/** Follows the intent that the activity started and creates its target. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Launches the shipped path: GameOpen, the billing opener, then the game activity. */
	public static GameActivity launch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity open = Robolectric.buildActivity(GameOpen.class).setup().get();
		Activity opener = next(open);
		assertEquals("cn.cmgame.billing.ui.GameOpenActivity", opener.getClass().getName());
		return (GameActivity) next(opener);
	}

	@Test
	public void launchReachesGamePlayAndFramesAdvanceIt() throws Exception {
		GameActivity game = launch();
		GamePlay play = GamePlay.meGP;
		Bashui.num_血量 = 0;
		for (SurfaceHolder.Callback cb : ((ShadowSurfaceView) Shadow.extract(game.view)).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(game.view.getHolder());
		}
		// Robolectric's clock moves only when told: game time a tenth of a second at a time
		for (int i = 0; i < 100 && Bashui.num_血量 == 0; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			Thread.sleep(60);
		}
		assertTrue(Bashui.num_血量 > 0);
		assertEquals(play, GamePlay.meGP);

		Bitmap screen = Bitmap.createBitmap(854, 480, Bitmap.Config.ARGB_8888);
		synchronized (game.view.getHolder()) {
			game.view._draw(new Canvas(screen));
		}
		File png = new File("target/game-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		game.finish();
		game.view.thread.onExit();
	}
}
