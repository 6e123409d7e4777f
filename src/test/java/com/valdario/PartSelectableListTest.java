/*
 * Robolectric tests that drive the background chooser through the settings screen as a user would.
 * Each test builds a fresh SettingsActivity, opens the chooser by clicking the first list row,
 * then checks the dialog's rows, the saved "optionBackground" preference and the value passed to a
 * change listener installed during setup. Tests that seed preferences write them before calling
 * open.
 */
package com.valdario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Each job of the background chooser, run from the settings screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PartSelectableListTest
{
	/**
	 * Rows whose index is below this are expected to be unlocked; with 5 backgrounds and 2 locked
	 * that is 3, so rows 0 to 2 are selectable and rows 3 and 4 are locked.
	 */
	static final int UNLOCKED = UIApplication.TOTAL_NUM_OF_BGDS - UIApplication.NUM_OF_NOTIFICATIONS;

	SettingsActivity activity;
	SharedPreferences prefs;
	Object reported;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Records the value instead of inspecting storage, and returns true so the change is
		// accepted; reported stays null if the listener never fires.
		activity.findPreference("optionBackground").setOnPreferenceChangeListener((preference, value) -> {
			reported = value;
			return true;
		});
	}

	/** Taps the "Background" row of the settings screen and returns the chooser. */
	AlertDialog open()
	{
		ListView list = activity.getListView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Runs pending main-thread work so the dialog is showing before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Row i is child i of the bgSelectionMain container.
	 */
	static ViewGroup row(AlertDialog chooser, int i)
	{
		return (ViewGroup) ((ViewGroup) chooser.findViewById(R.id.bgSelectionMain)).getChildAt(i);
	}

	/**
	 * Child 0 holds the one-based label, child 1 is visible only on locked rows, and child 2 is a
	 * radio button enabled only on unlocked rows and checked only at index checked; passing -1
	 * expects no checked row.
	 */
	static void assertRows(AlertDialog chooser, int unlocked, int checked)
	{
		assertEquals(UIApplication.TOTAL_NUM_OF_BGDS, ((ViewGroup) chooser.findViewById(R.id.bgSelectionMain)).getChildCount());
		for(int i = 0; i < UIApplication.TOTAL_NUM_OF_BGDS; i++)
		{
			ViewGroup row = row(chooser, i);
			assertEquals("Background " + (i + 1), ((TextView) row.getChildAt(0)).getText().toString());
			assertEquals(i < unlocked ? View.INVISIBLE : View.VISIBLE, row.getChildAt(1).getVisibility());
			assertEquals(i < unlocked, row.getChildAt(2).isEnabled());
			assertEquals(i == checked, ((RadioButton) row.getChildAt(2)).isChecked());
		}
	}

	@Test
	public void openListsBackgroundsLocksTheLastAndChecksTheSavedOne()
	{
		AlertDialog chooser = open();
		assertTrue(chooser.isShowing());
		// With nothing saved, the first row is checked and the positive button is hidden.
		assertRows(chooser, UNLOCKED, 0);
		assertEquals(View.GONE, chooser.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
	}

	@Test
	public void pickingAnUnlockedBackgroundSavesClosesAndReportsIt()
	{
		AlertDialog chooser = open();
		// Row 1 maps to "bg2": the stored value is "bg" plus the one-based row number.
		row(chooser, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("bg2", prefs.getString("optionBackground", null));
		assertFalse(chooser.isShowing());
		assertEquals("bg2", reported);
		assertRows(open(), UNLOCKED, 1);
	}

	@Test
	public void tappingALockedBackgroundOnlyShowsTheAlert()
	{
		AlertDialog chooser = open();
		// Index UNLOCKED, which is 3, is the first locked row.
		row(chooser, UNLOCKED).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(chooser, alert);
		assertTrue(alert.isShowing());
		assertEquals(activity.getString(R.string.alert_background_locked_title), shadowOf(alert).getTitle().toString());
		assertEquals(activity.getString(R.string.alert_background_locked_message), shadowOf(alert).getMessage().toString());
		assertEquals(R.drawable.ic_launcher, shadowOf(alert).getIconId());
		assertEquals(View.VISIBLE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertTrue(chooser.isShowing());
		assertFalse(prefs.contains("optionBackground"));
		assertEquals(null, reported);
	}

	@Test
	public void cancellingReportsTheCurrentChoiceAndSavesNothing()
	{
		AlertDialog chooser = open();
		chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(chooser.isShowing());
		// With nothing saved, cancelling still reports "bg1", the default checked row.
		assertEquals("bg1", reported);
		assertFalse(prefs.contains("optionBackground"));
	}

	@Test
	public void savedCountDecidesWhichRowsAreUnlocked()
	{
		// A stored count of 1 leaves only row 0 unlocked.
		prefs.edit().putInt("Brojac", 1).commit();
		assertRows(open(), 1, 0);
	}

	@Test
	public void savedValueNamingNoBackgroundChecksNoRow()
	{
		// "bg9" matches no row, so no radio button is checked.
		prefs.edit().putString("optionBackground", "bg9").commit();
		assertRows(open(), UNLOCKED, -1);
	}
}
