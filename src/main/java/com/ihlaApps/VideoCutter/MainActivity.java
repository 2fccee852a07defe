/*
 * Shows DialogFileName for the clip named by the launching intent's path, start and duration
 * extras; a missing duration becomes 0.
 */
package com.ihlaApps.VideoCutter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrimex.video.DialogFileName;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		new DialogFileName(this, intent.getStringExtra("path"), intent.getStringExtra("start"),
				intent.getDoubleExtra("duration", 0)).show();
	}
}
