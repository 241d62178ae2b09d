/*
 * Singleton billing path. Its test mode reads flags from the "hlltestsp" preferences, keyed by the
 * three-digit code.
 */
package hll.valritia.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

final class Pay {
	public static final String ver = "1.0.0";
	private static Pay pay;

	public static Pay getPay() {
		if (pay == null) {
			pay = new Pay();
		}
		return pay;
	}

	public void initPay(int time) {

	}

	public boolean isPay(int id) {
		// Test mode looks up the three-digit code, so id 4 reads key "004"; otherwise the
		// library's activation flag is used.
		return API.get().isTestMode() ? _isFee(String.format("%03d", id))
				: GXR.isPay(id);
	}

	private boolean _isFee(String feeName) {
		SharedPreferences ini = API.get().getContext()
				.getSharedPreferences("hlltestsp", 0);
		return ini.getBoolean(feeName, false);
	}

	/**
	 * An item that is already paid calls onOk at once. Otherwise test mode shows a list dialog and
	 * the normal path hands off to GXR.pay.
	 */
	public void pay(int id, final PayListener listener,boolean isRepeated) {
		if (isPay(id)) {
			listener.onOk();
		} else {
			if (API.get().isTestMode()) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						android.app.AlertDialog.Builder build = new AlertDialog.Builder(
								API.get().getContext());
						build.setItems(new String[] { "计费成功", "计费失败",
								"计费取消" },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The list position picks the outcome: 0 calls onOk, 1
										// calls onFail, 2 calls onCancel; the back key also calls
										// onCancel.
										switch (which) {
										case 0:
											listener.onOk();
											break;
										case 1:
											listener.onFail();
											break;
										case 2:
											listener.onCancel();
											break;
										default:
											break;
										}
									}
								});
						build.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								listener.onCancel();
							}
						});
						build.setTitle(String.format("计费点[%d]测试", id));
						build.show();
					}
				});
			} else {
				GXR.pay(id, listener,isRepeated);
			}
		}

	}

}
