package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashSet;

/**
 * Stand-in for the operator billing library's GameInterface, which cannot be had here. It is not
 * the library: it bills nothing. Every billing request is answered unpaid (result code 2), and an
 * item counts as paid only after a test's own call to setActivateFlag.
 */
public class GameInterface {
	private static final HashSet<String> activated = new HashSet<String>();

	public interface IPayCallback {
		public void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		public void onConfirmExit();

		public void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
	}

	/** Answers on the main thread, as the library's billing screen would: always unpaid. */
	public static void doBilling(Context context, boolean useSms, boolean isRepeated,
			final String billingIndex, final IPayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(2, billingIndex, null);
			}
		});
	}

	public static boolean getActivateFlag(String billingIndex) {
		return activated.contains(billingIndex);
	}

	/** For tests only: marks an item paid or unpaid. */
	public static void setActivateFlag(String billingIndex, boolean flag) {
		if (flag) {
			activated.add(billingIndex);
		} else {
			activated.remove(billingIndex);
		}
	}

	/** Asks the player, then calls onConfirmExit or onCancelExit. */
	public static void exit(final Context context, final GameExitCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setMessage("exit?")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onConfirmExit();
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onCancelExit();
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								callback.onCancelExit();
							}
						}).show();
			}
		});
	}

	/** The library's own shutdown; the stand-in holds nothing to release. */
	public static void exitApp() {
	}

	/** The library shows the operator's game hall; the stand-in says so in a toast. */
	public static void viewMoreGames(Context context) {
		Toast.makeText(context, "more games", Toast.LENGTH_SHORT).show();
	}

	/** The library asks at its opening screen; the stand-in keeps music on. */
	public static boolean isMusicEnabled() {
		return true;
	}
}
