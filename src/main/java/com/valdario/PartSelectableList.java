/*
 * Shows a preference dialog with one row per background. Only the first numOfUnlockedBgs rows, a
 * count read from the "Brojac" preference, can be chosen; the rest show a lock and open an alert.
 * onBindDialogView builds the names, the values and the rows, then marks the saved choice through
 * updateCheckedButton. Clicking an unlocked row sets selectedBg, writes it to "optionBackground"
 * and dismisses the dialog, and onDismiss then passes selectedBg to callChangeListener.
 * selectedBg, bgValues and rbBg are shared between these methods, so updateCheckedButton relies on
 * onBindDialogView having filled them first.
 */
package com.valdario;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class PartSelectableList extends DialogPreference
{

	Context context;
	/**
	 * Fetched again at the start of onBindDialogView, and the click listener uses the value
	 * fetched there.
	 */
	SharedPreferences prefs = getSharedPreferences();
	int numOfUnlockedBgs;
	String selectedBg;
	LinearLayout[] rbBgRow;
	RadioButton[] rbBg;
	TextView[] tvBg;
	ImageView[] lock;
	LinearLayout bgSelectionMain;

	String[] bgNames, bgValues;

	public PartSelectableList(Context oContext, AttributeSet attrs)
	{
		super(oContext, attrs);
		context = oContext;

	}

	protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{
		super.onPrepareDialogBuilder(builder);
		// Removes the positive button, because a row click both saves the choice and closes the
		// dialog.
		builder.setPositiveButton(null, null);
	}

	protected void onBindDialogView(View view)
	{
		prefs = getSharedPreferences();
		// dohvatim koliko odm bgrnova moze videti i koji je bio oznacen zadnji
		numOfUnlockedBgs = prefs.getInt("Brojac", UIApplication.TOTAL_NUM_OF_BGDS - UIApplication.NUM_OF_NOTIFICATIONS);
		bgNames = new String[UIApplication.TOTAL_NUM_OF_BGDS];
		bgValues = new String[UIApplication.TOTAL_NUM_OF_BGDS];
		// dohvatim stringove i values
		String bgNamePrefix = context.getResources().getString(R.string.optionBackground);
		// Index i gets the name prefix plus i+1 and the value "bg"+(i+1), so index 0 becomes
		// "bg1".
		for(int i = 0; i < bgNames.length; i++)
		{
			bgNames[i] = bgNamePrefix + " " + (i + 1);
			bgValues[i] = "bg" + (i + 1);
		}
		// Falls back to "bg1" when no background has been saved yet.
		selectedBg = prefs.getString("optionBackground", bgValues[0]);

		// trebalo bi sam sebi napraviti radiobuttone, rbBgRow(dodati listenere), dodati text tag i setovati lock..
		int numOfRows = UIApplication.TOTAL_NUM_OF_BGDS;
		bgSelectionMain = view.findViewById(R.id.bgSelectionMain);
		rbBgRow = new LinearLayout[numOfRows];
		rbBg = new RadioButton[numOfRows];
		tvBg = new TextView[numOfRows];
		lock = new ImageView[numOfRows];
		LinearLayout.LayoutParams rbBgRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rbBgRowParams.setMargins(20, 5, 20, 5);
		rbBgRowParams.gravity = Gravity.CENTER;

		// The text weight of 8 and the lock weight of 2 split the width left beside the radio
		// button 80/20.
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvParams.leftMargin = 5;
		tvParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		tvParams.weight = 8;

		LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rbParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		LinearLayout.LayoutParams lockParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lockParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		lockParams.weight = 2;

		View.OnClickListener bgOnClickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// The tag holds the row index as text, so a tag of "2" gives "bg3". Only
					// unlocked rows carry a tag and this listener.
					int selected = Integer.parseInt((String) v.getTag());
					selectedBg = "bg" + (selected + 1);
				}
				catch (Exception e)
				{
					Log.i("MyWallp", "selectedBg parsing int exception");
				}

				// Marks the new choice before the dialog closes.
				updateCheckedButton();

				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("optionBackground", selectedBg);
				// Commit writes synchronously, so the value is stored before dismissal triggers
				// onDismiss.
				edit.commit();
				getDialog().dismiss();
			}
		};

		View.OnClickListener lockAlertOnClickListener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showLockAlert();
			}
		};

		for(int i = 0; i < numOfRows; i++)
		{
			rbBgRow[i] = new LinearLayout(context);
			rbBgRow[i].setLayoutParams(rbBgRowParams);
			rbBgRow[i].setOrientation(LinearLayout.HORIZONTAL);
			rbBgRow[i].setClickable(true);

			tvBg[i] = new TextView(context);
			tvBg[i].setTextSize(20);
			tvBg[i].setLayoutParams(tvParams);
			tvBg[i].setClickable(false);
			tvBg[i].setText(bgNames[i]);

			lock[i] = new ImageView(context);
			lock[i].setLayoutParams(lockParams);
			lock[i].setImageResource(R.drawable.katanac1);
			lock[i].setAdjustViewBounds(true);

			rbBg[i] = new RadioButton(context);
			rbBg[i].setLayoutParams(rbParams);
			// The radio button only shows state, and its clicks are left to the row's listener.
			rbBg[i].setClickable(false);

			// zakljucane nemam tag, njih unlockam
			if(i < numOfUnlockedBgs)
			{
				// The tag is set only on unlocked rows, and locked rows stay without one.
				rbBgRow[i].setTag(i + "");
				rbBgRow[i].setOnClickListener(bgOnClickListener);
				// INVISIBLE rather than GONE keeps the lock's width, so unlocked rows line up with
				// locked ones.
				lock[i].setVisibility(ImageView.INVISIBLE);
			}
			else
			{
				rbBgRow[i].setOnClickListener(lockAlertOnClickListener);
				// A disabled button shows the row as unavailable, and its row opens the alert
				// instead.
				rbBg[i].setEnabled(false);
			}

			// dakle imam listener, ima tag, ima tekst i mozemo jos os oznacimo
			rbBgRow[i].addView(tvBg[i]);
			rbBgRow[i].addView(lock[i]);
			rbBgRow[i].addView(rbBg[i]);
			bgSelectionMain.addView(rbBgRow[i]);
		}

		// ovo mora posle uglavljavanja da bi ono dole koje oznackuje bilo ok
		updateCheckedButton();
		super.onBindDialogView(view);
	}

	void updateCheckedButton()
	{
		// ugasim sve
		for(int j = 0; j < rbBg.length; j++)
			rbBg[j].setChecked(false);
		// upalim trenutno vazeci
		for(int i = 0; i < rbBg.length; i++)
		{
			// The match ignores case, and if no value matches, every button stays unchecked.
			if(selectedBg.equalsIgnoreCase(bgValues[i]))
			{
				rbBg[i].setChecked(true);
				break;
			}
		}
	}

	private void showLockAlert()
	{
		// The alert cannot be cancelled, so only the Yes button closes it, through the button's
		// default close, because its listener does nothing.
		new AlertDialog.Builder(context).setTitle(context.getString(R.string.alert_background_locked_title)).setMessage(context.getString(R.string.alert_background_locked_message))
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).setCancelable(false).setIcon(R.drawable.ic_launcher).show();
	}

	public void onDismiss(DialogInterface dialog)
	{
		// Runs on every dismissal, even with no row clicked, and then reports the saved or default
		// value.
		callChangeListener(selectedBg);
		super.onDismiss(dialog);
	}

}
