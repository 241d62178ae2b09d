/*
 * Carries out billing, exit, more-games and music calls through GameInterface, with each item id
 * turned into a zero-padded three-digit code (7 becomes "007"). init stores actid, registers the
 * Activity with API and initializes the library. When a trial time is given and item 0 is not
 * activated, init also starts a timer that opens billing for the actid code once the trial time
 * has passed. Failing or cancelling that billing ends the app through exitlistener.
 */
package hll.valritia.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import java.util.Timer;
import java.util.TimerTask;

public class GXR {
	public static CallBack exitlistener;
	/**
	 * Polling timer for the trial check; it is created only when the check is needed.
	 */
	private static Timer timer;
	private static int actid;
	static {
		actid = 0;
	}

	/**
	 * Checks item 0 through API.isPay, so test mode reads the local flag, but the billing is made
	 * under the actid code.
	 */
	private static void demoPay() {
		if (!API.isPay(0)) {
			Log.d("HLOG", String.format("Go:%s", API.get().getContext().getClass().getName()));
			GameInterface.doBilling(API.get().getContext(), true, false,
					String.format("%03d", actid),
					new MyIPayCallback(new PayListener() {
						public void onOk() {
						}

						// the game is closed unless the billing succeeds
						private void exit() {
							// Finishes the tracked activities before the library exits and the
							// process is killed.
							if (exitlistener != null) {
								exitlistener.onExit();
							}
							GameInterface.exitApp();
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}

						public void onFail() {
							exit();
						}

						public void onCancel() {
							exit();
						}
					}));
		}
	}

	public static void onResume(Activity context) {
	}

	public static void init(final Activity context, final int time, final int actid) {
		GXR.actid = actid;
		API.onResume(context);
		GameInterface.initializeApp(context);
		if (time != -1) {
			long t = System.currentTimeMillis();
			SharedPreferences p = context.getSharedPreferences("hllsdk", 0);
			// The first-launch time persists across runs and is written only when it is absent, so
			// the trial counts from the very first start.
			long st = p.getLong("startGame", 0);
			if (st == 0) {
				p.edit().putLong("startGame", t).commit();
			}
			Log.d("HLOG", "GoBilling");
			if (!isPay(0)) {
				Log.d("HLOG", "StartGoBillingTimer");
				// once the play time is over and the game is in front, start the billing
				timer = new Timer();
				// The first check runs after 10 s, then every 5 s. For example, with time 600000,
				// billing starts at the first check where more than 10 minutes have passed since
				// the first launch and the tracked Activity is on top. The task cancels itself
				// before billing, so it prompts once per launch.
				timer.schedule(new TimerTask() {
					public void run() {
						SharedPreferences p = API.get().getActivity().getSharedPreferences("hllsdk", 0);
						long t = System.currentTimeMillis();
						long sTime = p.getLong("startGame", t);
						ActivityManager am = (ActivityManager) API.get().getActivity()
								.getSystemService(Context.ACTIVITY_SERVICE);
						ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
						Log.d("HLOG",String.format("actName:%s  R:%s", cn.getClassName(), API.get().getActivity().getClass().getName()));
						if (cn.getClassName().equalsIgnoreCase(
								API.get().getActivity().getClass().getName())
								&& t - sTime > time) {
							cancel();
							demoPay();
						}
					}
				}, 10000, 5000);
			}
		}
	}

	public static void exit(final ExitListener listener) {
		GameInterface.exit(API.get().getContext(),
				new GameInterface.GameExitCallback() {

					public void onConfirmExit() {
						listener.onConfirm();
					}

					public void onCancelExit() {
						listener.onCancel();
					}
				});
	}

	public static void showMoveGame() {
		GameInterface.viewMoreGames(API.get().getContext());
	}

	public static Intent getStartActivity() {
		Intent intent = new Intent();
		intent.setClassName(API.getPackageName(),
				"cn.cmgame.billing.ui.GameOpenActivity");
		return intent;
	}

	public static boolean isPay(int id) {
		return GameInterface.getActivateFlag(String.format("%03d", id));
	}

	public static void pay(int id, final PayListener listener, boolean isRepeated) {
		GameInterface.doBilling(API.get().getContext(), true, isRepeated,
				String.format("%03d", id), new MyIPayCallback(listener));
	}

	static private class MyIPayCallback implements GameInterface.IPayCallback {

		PayListener listener;

		public MyIPayCallback(PayListener listener) {
			this.listener = listener;
		}

		/**
		 * Code 1 calls onOk, code 2 calls onFail, and any other code calls onCancel.
		 */
		public void onResult(int resultCode, String billingIndex, Object obj) {
			switch (resultCode) {
			case 1:
				listener.onOk();
				break;
			case 2:
				listener.onFail();
				break;
			default:
				listener.onCancel();
				break;
			}
		}

	}

	public static int musicState() {
		return GameInterface.isMusicEnabled() ? API.MUSIC_OPEN
				: API.MUSIC_CLOAS;
	}

	public static void onDestroy() {

	}

	public static Object getPayInFo(int id) {
		return String.format("移动计费点:%03d", id);
	}

	public interface CallBack {
		public void onExit();
	}

}
