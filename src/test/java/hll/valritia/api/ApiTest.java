/*
 * Robolectric tests of the billing and exit paths through API, Pay and GameOpen. Each test starts
 * from a fresh activity with API in test mode, its activity list cleared and two GameInterface
 * activate flags off. Helpers run the main looper, fetch the latest AlertDialog and press its
 * buttons, and a shared recorder logs the listener callbacks in order.
 */
package hll.valritia.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the billing facade's jobs, through API, GXR, Pay, GameOpen and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	Activity act;
	StringBuilder log = new StringBuilder();
	Rec rec = new Rec();

	/**
	 * One object serves as both listener kinds, so a test reads its pay and exit callbacks from
	 * the same log.
	 */
	class Rec implements PayListener, ExitListener {
		public void onOk() { log.append("ok "); }
		public void onFail() { log.append("fail "); }
		public void onCancel() { log.append("cancel "); }
		public void onConfirm() { log.append("confirm "); }
	}

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		API.get().init(act);
		API.get().setTestMode(true);
		API.activities.clear();
		// Flags 000 and 005 start off, matching the ids 0 and 5 used below.
		GameInterface.setActivateFlag("000", false);
		GameInterface.setActivateFlag("005", false);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		// The looper runs first, so a dialog posted to the main thread exists before it is
		// fetched.
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	void pay(int id, boolean repeated, int... buttons) {
		API.pay(id, rec, repeated);
		for (int b : buttons) click(b);
	}

	@Test
	public void testModeSuccessRecordsItemThenPaidItemOnlyToasts() {
		// In test mode, two positive presses lead to onOk and mark item 5 paid; a second request
		// for a paid item only shows the toast and calls no listener.
		pay(5, false, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE);
		assertEquals("ok ", log.toString());
		assertTrue(API.isPay(5));
		pay(5, false);
		idle();
		assertEquals("已计费!", ShadowToast.getTextOfLatestToast());
		assertEquals("ok ", log.toString());
	}

	@Test
	public void testModeFailCancelAndRepeatableSuccessStoreNothing() {
		// Positive then negative gives onFail, a single negative gives onCancel, and a repeatable
		// purchase succeeds without marking item 5 paid.
		pay(5, false, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE);
		pay(5, false, AlertDialog.BUTTON_NEGATIVE);
		pay(5, true, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_POSITIVE);
		assertEquals("fail cancel ok ", log.toString());
		assertFalse(API.isPay(5));
	}

	@Test
	public void shippedBillingUsesThreeDigitIndexAndUnpaidFails() {
		API.get().setTestMode(false);
		// Outside test mode, isPay follows the flag named by the id padded to three digits, so 5
		// becomes 005.
		GameInterface.setActivateFlag("005", true);
		assertTrue(API.isPay(5));
		GameInterface.setActivateFlag("005", false);
		assertFalse(API.isPay(5));
		// An unpaid item outside test mode reports onFail once the looper runs.
		pay(5, false);
		idle();
		assertEquals("fail ", log.toString());
	}

	@Test
	public void forcedBillingUnpaidFinishesActivities() throws Exception {
		API.get().setTestMode(false);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(act, act.getClass());
		shadowOf(act.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
		// A trial time of 0 with nothing paid should end with the activity finishing.
		API.initSDK(act, 0);
		// GXR's java.util.Timer checks after 10 s of real time; the stand-in answers on the main looper
		for (int i = 0; i < 30 && !act.isFinishing(); i++) {
			Thread.sleep(500);
			idle();
		}
		assertTrue(act.isFinishing());
	}

	@Test
	public void testModeExitConfirmCancelAndBack() {
		// Positive confirms, negative cancels, and dismissing the dialog also reports cancel.
		API.Exit(rec);
		click(AlertDialog.BUTTON_POSITIVE);
		API.Exit(rec);
		click(AlertDialog.BUTTON_NEGATIVE);
		API.Exit(rec);
		dialog().cancel();
		idle();
		assertEquals("confirm cancel cancel ", log.toString());
	}

	@Test
	public void shippedExitConfirmThroughStandIn() {
		API.get().setTestMode(false);
		// Outside test mode, the exit dialog's positive button still reaches onConfirm.
		API.Exit(rec);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("confirm ", log.toString());
	}

	@Test
	public void testModeMoreGamesViewsSettingAddress() {
		// In test mode, showMoveGame starts a VIEW intent for the configured address.
		API.showMoveGame();
		idle();
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://127.0.0.1/d", i.getDataString());
	}

	@Test
	public void payPaidItemGetsOkAtOnce() {
		// An item already stored in the test preferences under 000, or flagged 005 outside test
		// mode, gets onOk at once.
		act.getSharedPreferences("hlltestsp", 0).edit().putBoolean("000", true).commit();
		Pay.getPay().pay(0, rec, false);
		API.get().setTestMode(false);
		GameInterface.setActivateFlag("005", true);
		Pay.getPay().pay(5, rec, false);
		assertEquals("ok ok ", log.toString());
	}

	@Test
	public void payTestModeListReachesOkFailCancel() {
		// Pay's test-mode list maps its first three entries to ok, fail and cancel, in that order.
		for (int i = 0; i < 3; i++) {
			Pay.getPay().pay(5, rec, false);
			shadowOf(dialog()).clickOnItem(i);
		}
		assertEquals("ok fail cancel ", log.toString());
	}

	@Test
	public void gameOpenInTestModeStartsGameActivity() {
		Bundle meta = new Bundle();
		// HLL_TEST_MODE in the app's metadata makes GameOpen start GameActivity on launch.
		meta.putBoolean("HLL_TEST_MODE", true);
		shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo.metaData = meta;
		Activity open = Robolectric.buildActivity(GameOpen.class).setup().get();
		assertEquals("hll.valritia.game.dhx2.GameActivity",
				shadowOf(open).getNextStartedActivity().getComponent().getClassName());
	}
}
