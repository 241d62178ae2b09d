/*
 * Exercises the node engine on its own: actions are stepped by YKLayer.update, and touches are
 * routed by YKLayer.dispatchTouch through a YKMenu to a YKMenuItem. The first test checks
 * interpolation, removal at the end of a Sequence and a RepeatForever that steps once per update.
 * The second checks that an item activates only when both press and release fall on it.
 */
package valritia.yk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valritia.tool.Tools;
import valritia.yk.action.Action;
import valritia.yk.action.DelNode;
import valritia.yk.action.RepeatForever;
import valritia.yk.actions.interval.MoveTo;
import valritia.yk.actions.interval.Sequence;
import valritia.yk.layer.YKLayer;
import valritia.yk.menu.ChickNode;
import valritia.yk.menu.YKMenu;
import valritia.yk.menu.YKMenuItem;
import valritia.yk.node.YKNode;
import valritia.yk.type.Image;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void actionsMoveInSequenceRemoveAndRepeat() {
		YKLayer screen = new YKLayer();
		YKNode node = new YKNode();
		screen.addChild(node);
		// Moves over 1 s from the new node's (0, 0) to (10, 20), then removes the node.
		node.runAction(Sequence.actions(MoveTo.action(1, 10, 20), DelNode.action(true)));
		final int[] steps = { 0 };
		// Counts its step calls. Wrapped in RepeatForever, it is never done.
		Action forever = RepeatForever.action(new Action() {
			@Override
			public void step(float dt) {
				super.step(dt);
				steps[0]++;
			}
		});
		screen.runAction(forever);
		// Half of the 1 s move: 0.5 times (10, 20) gives (5, 10).
		screen.update(0.5f);
		assertEquals(5, node.getPositionX(), 0.01);
		assertEquals(10, node.getPositionY(), 0.01);
		screen.update(0.5f);
		assertEquals(20, node.getPositionY(), 0.01);
		// The sequence reaches DelNode only on the update after the move ends.
		assertSame("removed only after the move", screen, node.getParent());
		screen.update(0.1f);
		assertNull(node.getParent());
		assertEquals(0, screen.getChildren().length);
		// Three updates, three steps.
		assertEquals(3, steps[0]);
		assertFalse(forever.isDone());
	}

	MotionEvent touch(int action, float x, float y) {
		// Offsets from the screen centre, without scaling.
		return MotionEvent.obtain(0, 0, action, Tools.SCREEN_WIDTH_H + x, Tools.SCREEN_HEIGHT_H + y, 0);
	}

	@Test
	public void menuTapReachesActivateAndListener() {
		// Half of an 854 x 480 screen, so a touch at offset x lands at 427 + x.
		Tools.SCREEN_WIDTH_H = 427;
		Tools.SCREEN_HEIGHT_H = 240;
		Image image = new Image(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
		final StringBuilder calls = new StringBuilder();
		YKMenuItem item = new YKMenuItem(image, image) {
			@Override
			public void activate() {
				calls.append("activate ");
				super.activate();
			}
		};
		item.setChickListener(new ChickNode.OnChickListener() {
			public void onChick(ChickNode node) {
				calls.append("listener");
			}
		});
		// With the menu at (-50, 0), the item sits at offset (50, 50). A tap at (65, 55) must fall
		// inside its 40 x 20 image.
		item.setPosition(100, 50);
		YKMenu menu = new YKMenu();
		menu.setPosition(-50, 0);
		menu.addChild(item);
		YKLayer screen = new YKLayer();
		screen.addChild(menu);
		// Pressed on the item but released at 200, outside it, so nothing activates.
		screen.dispatchTouch(touch(MotionEvent.ACTION_DOWN, 50, 50));
		screen.dispatchTouch(touch(MotionEvent.ACTION_UP, 200, 50));
		assertEquals("released off the item", "", calls.toString());
		// Pressed and released at 300, off the item.
		screen.dispatchTouch(touch(MotionEvent.ACTION_DOWN, 300, 50));
		screen.dispatchTouch(touch(MotionEvent.ACTION_UP, 300, 50));
		assertEquals("pressed off the item", "", calls.toString());
		screen.dispatchTouch(touch(MotionEvent.ACTION_DOWN, 65, 55));
		screen.dispatchTouch(touch(MotionEvent.ACTION_UP, 65, 55));
		// activate is logged before super.activate, and the listener entry follows.
		assertEquals("activate listener", calls.toString());
	}
}
