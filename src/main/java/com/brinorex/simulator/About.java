/*
 * Displays a screen whose whole content is the about layout, with no further state or behaviour.
 */
package com.brinorex.simulator;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Opened from the main menu's About item; shows the app's name.
 */
public class About extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
