/*
 * Launcher activity that initializes API, starts the activity chosen for the current mode, then
 * finishes itself.
 */
package hll.valritia.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpen extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		API.initApi(this);
		Intent intent = API.get().getStartActivity();
		startActivity(intent);
		finish();
	}
	
}
