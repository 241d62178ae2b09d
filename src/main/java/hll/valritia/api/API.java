/*
 * Routes the game's billing, exit and more-games calls either to a local test simulation or to
 * GXR, which uses the GameInterface library. The choice rests on the HLL_TEST_MODE flag that init
 * reads from the app's meta-data. One lazily created instance holds the package name, app label,
 * test flag and the current Activity, and onResume keeps that Activity up to date. Exit,
 * showMoveGame, isPay and pay read the api field directly, so get() must already have run, as it
 * does inside initApi, onResume and initSDK. In test mode, purchases are kept as booleans in the
 * "hlltest" preferences.
 */
package hll.valritia.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.Vector;

public class API {
	/**
	 * Shared instance, created on the first get() call; creation is not synchronized.
	 */
	private static API api;
	/**
	 * Each Activity passed to onResume is added once, and the exit callback finishes all of them;
	 * nothing here ever removes one.
	 */
	public static Vector<Activity> activities = new Vector<Activity>();
	private String packageName;
	private boolean isTestMode;
	private String appName;
	/**
	 * Values that musicState can return: GXR gives MUSIC_OPEN when the library reports music
	 * enabled, and MUSIC_CLOAS otherwise.
	 */
	final public static int MUSIC_OPEN = 1;
	final public static int MUSIC_CLOAS = 2;
	final public static int MUSIC_DEF = -1;

	public static int musicState() {
		return GXR.musicState();
	}

	static void initApi(Activity context) {
		API api = API.get();
		api.init(context);
	}

	public static void initSDK(Activity context, int time) {
		initSDK(context, time, 0);
	}

	/**
	 * time is the play time in milliseconds before the trial billing prompt, with -1 turning it
	 * off; GXR formats actid as a three-digit billing code, so 2 becomes "002".
	 */
	public static void initSDK(Activity context, int time, int actid) {
		GXR.init(context, time, actid);
		// This replaces any earlier listener; GXR calls it before killing the process when the
		// trial billing fails or is cancelled.
		GXR.exitlistener = new GXR.CallBack() {
			@Override
			public void onExit() {
				for (Activity act: activities) {
					// Failures are ignored so that one Activity that cannot finish does not stop
					// the rest.
					try {
						act.finish();
					} catch (Exception e) {
					}
				}
			}
		};
	}

	/**
	 * A time of -1 means no trial timer is started.
	 */
	public static void initSDK(Activity context) {
		initSDK(context, -1, 0);
	}

	public void init(Activity context) {
		this.context = context;
		packageName = context.getPackageName();
		// If the meta-data bundle is null, the call throws and the catch below leaves test mode
		// off; a missing key also reads as false.
		try {
			isTestMode = context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA).metaData
					.getBoolean("HLL_TEST_MODE");
		} catch (Exception e) {
			isTestMode = false;
		}
		Util.init(context);
		// Default value, so the replaceAll below still works when the label lookup fails.
		appName = "";
		try {
			appName = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							0).applicationInfo
					.loadLabel(context.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appName = appName.replaceAll("\u00a0", "");
	}

	public static API get() {
		if (api == null) {
			api = new API();
		}
		return api;
	}

	public static String getPackageName() {
		return get().packageName;
	}

	public static String AppName() {
		return get().appName;
	}

	/**
	 * Makes the resumed Activity the context for every later dialog, toast and billing call, so
	 * the one in front is the one used.
	 */
	public static void onResume(Activity context) {
		if (activities.indexOf(context) == -1) {
			activities.add(context);
		}
		API.get().context = context;
		GXR.onResume(context);
		Log.d("HLOG", String.format("onResume:%s", context.getClass().getName()));
	}

	private Activity context;

	public static String getRString(String name) {
		return Util.getRString(name);
	}

	/**
	 * Posted to the main looper so callers on any thread can trigger the dialog. Confirming calls
	 * onConfirm and then kills the process. The cancel button and a back-key cancel both call
	 * onCancel.
	 */
	public void defaultExit(final ExitListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.setMessage("是否确定退出游戏");
				dialog.setButton(context.getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								listener.onConfirm();
								android.os.Process.killProcess(android.os.Process
										.myPid());
							}
						});
				dialog.setButton2(context.getString(android.R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								listener.onCancel();
							}
						});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				});
				dialog.setTitle("退出游戏");
				dialog.show();
			}
		});
	}

	public static void Exit(ExitListener listener) {
		// Test mode shows the local confirm dialog; otherwise the library's own exit dialog
		// reports back through the same listener.
		if (api.isTestMode) {
			api.defaultExit(listener);
		} else {
			GXR.exit(listener);
		}
	}

	public static void showMoveGame() {
		if (api.isTestMode) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// The store URL comes from the "move_game_url" string resource.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(getRString("move_game_url")));
					api.context.startActivity(intent);
				}
			});
		} else {
			GXR.showMoveGame();
		}
	}

	public static boolean isPay(int id) {
		return api.isTestMode ? _isPay(id) : GXR.isPay(id);
	}
	/**
	 * When isRepeated is true, nothing is stored, so repeatable items never read as paid;
	 * _setPay(3, true, false) writes test_pay_3 = true.
	 */
	static void _setPay(int id,boolean pay,boolean isRepeated){
		if(!isRepeated){
			SharedPreferences sp = api.context.getSharedPreferences("hlltest",0);
			sp.edit().putBoolean("test_pay_"+id, pay).commit();
		}
	}
	private static boolean _isPay(int id){
		SharedPreferences sp = api.context.getSharedPreferences("hlltest",0);
		return sp.getBoolean("test_pay_"+id,false);
	}

	/**
	 * In test mode an item already marked paid only gets a toast, and no listener method is
	 * called. Otherwise, OK opens a second dialog that cannot be cancelled and offers success or
	 * failure. Success stores the flag and then calls onOk; cancel calls onCancel.
	 */
	public static void pay(final int id, final PayListener listener,final boolean isRepeated) {
		if (api.isTestMode) {
			// test mode: simulate the billing with dialogs
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (isPay(id)) {
						Toast.makeText(get().getActivity(),
								"已计费!", Toast.LENGTH_LONG).show();
					} else {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								get().getActivity());
						dialog.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										new AlertDialog.Builder(
												get().getActivity())
												.setPositiveButton(
														"模拟成功",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																_setPay(id,true,isRepeated);
																listener
																		.onOk();
															}
														})
												.setNegativeButton(
														"模拟失败",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																listener
																		.onFail();
															}
														})
												.setCancelable(false)
												.create().show();
									}
								});
						dialog.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										listener.onCancel();
									}
								});
						dialog.setCancelable(false);
						// The message shows the raw id and GXR's three-digit code, so id 5 appears
						// alongside "005".
						dialog.setMessage(String.format("测试计费点【%s】\n%s", id, GXR.getPayInFo(id)));
						dialog.setTitle("测试计费");
						dialog.create();
						dialog.show();
					}
				}
			});
		} else {
			GXR.pay(id, listener,isRepeated);
		}
	}

	/**
	 * GameOpen launches this intent: the activity named by the "g_class_name" resource in test
	 * mode, otherwise the library's opening activity.
	 */
	public Intent getStartActivity() {
		return isTestMode ? getMainActivity() : GXR.getStartActivity();
	}

	public Intent getMainActivity() {
		Intent intent = new Intent();
		String openClass = getRString("g_class_name");
		intent.setClassName(getPackageName(), openClass);
		return intent;
	}

	public final boolean isTestMode() {
		return isTestMode;
	}

	/**
	 * Calling this after init overrides the value read from the meta-data.
	 */
	public final void setTestMode(boolean isTestMode) {
		this.isTestMode = isTestMode;
	}

	public final Context getContext() {
		return context;
	}

	public final Activity getActivity() {
		return context;
	}

	public static void onDestroy() {
		GXR.onDestroy();
	}

}
