package com.valdario;

import android.app.Application;

/**
 * The app's Application; holds how many backgrounds there are and how many of them start locked.
 */
public class UIApplication extends Application
{
	public static final int TOTAL_NUM_OF_BGDS = 5;
	/**
	 * Locked ones are the last rows: with 5 and 2, backgrounds 4 and 5 start locked.
	 */
	public static final int NUM_OF_NOTIFICATIONS = 2;
}
