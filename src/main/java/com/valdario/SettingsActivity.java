package com.valdario;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The app's start: the settings screen, whose one preference is the background chooser.
 */
public class SettingsActivity extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which sets up the preference screen this fills.
		addPreferencesFromResource(R.xml.preferences);
	}
}
