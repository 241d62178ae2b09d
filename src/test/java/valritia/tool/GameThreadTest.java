/*
 * Runs a GameThread over a RenderBase whose draw and logic only append to a shared log. The test
 * then checks that frames alternate logic and draw, that pause stops the log from growing, and
 * that time spent paused never reaches logic.
 */
package valritia.tool;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GameThreadTest {

	/**
	 * The game thread appends while the test thread reads size and contents, so the list is
	 * synchronized.
	 */
	final List<String> log = Collections.synchronizedList(new ArrayList<>());

	static void await(BooleanSupplier c) throws InterruptedException {
		// Polls up to 500 times at 10 ms each, about five seconds, and fails if the condition
		// never holds.
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(c.getAsBoolean());
	}

	@Test
	public void logicThenDrawEachFramePauseResumeExit() throws Exception {
		// Returns a plain Canvas each frame so drawing can proceed without a real surface.
		SurfaceHolder h = new ShadowSurfaceView.FakeSurfaceHolder() {
			public Canvas lockCanvas() {
				return new Canvas();
			}
		};
		RenderBase v = new RenderBase(RuntimeEnvironment.getApplication()) {
			public SurfaceHolder getHolder() {
				return h;
			}
			protected void _draw(Canvas c) {
				log.add("d");
			}
			protected void logic(long ms) {
				log.add("l" + ms);
			}
			public void surfaceCreated(SurfaceHolder s) {}
			public void surfaceChanged(SurfaceHolder s, int f, int w, int i) {}
			public void surfaceDestroyed(SurfaceHolder s) {}
		};
		// Static state is zeroed before the thread is built, so it carries nothing into this run.
		GameThread.lCTM = 0;
		GameThread t = new GameThread(v);
		t.start();
		t.OnCreated();
		await(() -> log.size() > 2);
		// Robolectric's clock moves only when told, so advancing it by 7 ms makes the next logic
		// call receive 7.
		ShadowSystemClock.advanceBy(Duration.ofMillis(7));
		await(() -> log.contains("l7"));
		t.onPause();
		Thread.sleep(80);
		int n = log.size();
		// A second passes while paused. The log must not grow, and after resume no logic call may
		// receive 1000.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
		Thread.sleep(80);
		assertEquals(n, log.size());
		t.onResume();
		await(() -> log.size() > n + 2);
		t.onExit();
		assertFalse(t.isAlive());
		assertEquals("d", log.get(n));
		assertFalse(log.contains("l1000"));
		// The log starts with a draw, and each logic call is followed by a draw. The first entry
		// after resume is a draw, which starts a second run of the same pattern.
		assertTrue(String.join(",", log).matches("d(,l\\d+,d)*,d(,l\\d+,d)*"));
	}
}
