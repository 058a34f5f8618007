/*
 * Acts only as a redirect: on creation it starts the background chooser activity and finishes
 * itself without loading any preference screen.
 */
package com.prinovik.loadshivalivewall;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Setting_Activitys extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent ii = new Intent(Setting_Activitys.this, Change_Background_Activity.class);
		startActivity(ii);
		finish();
	}
}
