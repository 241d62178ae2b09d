package hll.valritia.api;

import android.content.Context;

/**
 * Reads the app's own string resources by name.
 */
public class Util {
	private static Context context;

	public static void init(Context context) {
		Util.context = context;
	}

	public static String getRString(String name) {
		return context.getString(context.getResources().getIdentifier(name,
				"string", context.getPackageName()));
	}
}
