/*
 * Drives the launched game through its HUD by sending touches at design coordinates and stepping
 * view.logic in frames of a tenth of a second. It then checks the children of the current GamePlay
 * node, the player's style_plane, the Game_static release flags and the stored music setting.
 * Before each test, the release timers and Bashui.num_血量 are reset and the game is launched again
 * through LaunchTest.launch. count both counts the nodes of a type and keeps the last one in bomb,
 * so an assertion on bomb must come after a count call.
 */
package hll.valritia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import hll.valritia.game.Bashui;
import hll.valritia.game.Bomb;
import hll.valritia.game.dhx2.GameView;
import hll.valritia.game.dhx2.LaunchTest;
import hll.valritia.game.lang;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import valritia.tool.Tools;
import valritia.yk.music.YKMusicManage;
import valritia.yk.node.YKNode;

/**
 * The HUD's jobs on the launched game: bomb, speed-up, release and the music toggle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land-mdpi")
public class GamePlayTest {
	GameView view;
	GamePlay play;

	@Before
	public void launch() throws Exception {
		// Static game state is reset before the launch, so values from an earlier test do not
		// carry into this one.
		Game_static.is放水 = false;
		Game_static.time_放水 = -1;
		Game_static.time_攻击间隔 = -1;
		Bashui.num_血量 = 0;
		view = LaunchTest.launch().view;
		play = GamePlay.meGP;
	}

	/** A touch at a point of the 854 x 480 design, relative to the screen centre. */
	void touch(int action, float x, float y) {
		// Design offsets are scaled by scaleSzieX and scaleSzieY and then added to the half screen
		// size. So (0, 0) lands at the screen centre, and (377, 190) lands toward the lower right
		// at any screen size.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, Tools.SCREEN_WIDTH_H + Tools.scaleSzieX(x),
				Tools.SCREEN_HEIGHT_H + Tools.scaleSzieY(y), 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Frames of a tenth of a second. */
	void run(float seconds) {
		// Rounding turns 1.1 s into 11 frames and 0.1 s into 1 frame. Each frame passes 100 ms to
		// logic directly, so no thread or clock is involved.
		for (int i = 0; i < Math.round(seconds * 10); i++) {
			view.logic(100);
		}
	}

	int count(Class<?> type) {
		int n = 0;
		for (YKNode node : play.getChildren()) {
			if (type.isInstance(node)) {
				bomb = node;
				n++;
			}
		}
		return n;
	}

	/** The last node that count found. */
	YKNode bomb;

	@Test
	public void bombButtonDropsBombsWithCooldownAndMagazine() {
		// The first tap drops a bomb at the player's position.
		tap(377, 190);
		assertEquals(1, count(Bomb.class));
		assertEquals(play.player.getPositionX(), bomb.getPositionX(), 0);
		assertEquals(play.player.getPositionY(), bomb.getPositionY(), 0);
		tap(377, 190);
		assertEquals("cooldown holds a second bomb", 1, count(Bomb.class));
		// After 11 frames the first bomb has gone.
		run(1.1f);
		assertEquals("the bomb is done", 0, count(Bomb.class));
		tap(377, 190);
		run(1.1f);
		tap(377, 190);
		run(1.1f);
		// Three bombs have now been dropped, 1.1 s apart, so this fourth tap finds the magazine
		// empty. One more second refills it.
		tap(377, 190);
		assertEquals("magazine empty", 0, count(Bomb.class));
		run(1);
		tap(377, 190);
		assertEquals("magazine refilled", 1, count(Bomb.class));
	}

	@Test
	public void holdingSpeedUpSetsStyleOneAndDrainsEnergyToStyleZero() {
		// A DOWN with no UP holds the speed-up button. One frame sets style_plane to 1, and 3.5 s
		// of frames drain the energy so it falls back to 0.
		touch(MotionEvent.ACTION_DOWN, 377, 90);
		run(0.1f);
		assertEquals(1, play.player.style_plane);
		run(3.5f);
		touch(MotionEvent.ACTION_MOVE, 377, 90);
		run(0.1f);
		assertEquals(0, play.player.style_plane);
	}

	@Test
	public void fullBarStartsReleaseWhoseWavesEndWithIt() {
		// Tapping before the bar is full leaves time_放水 at its reset value of -1.
		tap(-350, -150);
		assertTrue("bar not full: nothing", Game_static.time_放水 < 0);
		// Twenty seconds of frames fill the bar. The tap then sets num_血量 to 0, and 1.5 s later
		// is放水 is on with one lang node.
		run(20);
		tap(-350, -150);
		assertEquals(0, Bashui.num_血量, 0);
		run(1.5f);
		assertTrue(Game_static.is放水);
		assertEquals(1, count(lang.class));
		// Nine more seconds end the release, and its lang node goes with it.
		run(9);
		assertFalse(Game_static.is放水);
		assertEquals(0, count(lang.class));
	}

	@Test
	public void musicItemFlipsAndStoresMusic() {
		boolean open = YKMusicManage.sharedScheduler().isOpen();
		// The item flips the open state from whatever it was, and also writes the new state to the
		// yk_music preferences under the key open.
		tap(370, -210);
		assertEquals(!open, YKMusicManage.sharedScheduler().isOpen());
		assertEquals(!open, Tools.context.getSharedPreferences("yk_music", 0).getBoolean("open", open));
	}
}
