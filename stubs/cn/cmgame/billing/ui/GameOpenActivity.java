package cn.cmgame.billing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the billing library's opening screen, which cannot be had here: it shows nothing,
 * opens the game activity that the string g_class_name names, and closes.
 */
public class GameOpenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), getString(getResources()
				.getIdentifier("g_class_name", "string", getPackageName())));
		startActivity(intent);
		finish();
	}
}
