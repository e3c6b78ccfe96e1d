package com.lorberio.others.basetools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Base of the screen actions: each turns the tag of a touched button into its work.
 */
public abstract class BaseAction {
	protected Context context;

	public BaseAction(Context context) {
		this.context = context;
	}

	public abstract void actionPerform(String tag);

	/**
	 * Plain information dialog whose OK only dismisses it.
	 */
	public AlertDialog createBaseDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					// Nothing to do: the dialog closes itself after the button is clicked.
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		return builder.create();
	}

	/**
	 * Shows the dialog and ends the screen once the user has closed it.
	 */
	public void showThenFinish(AlertDialog alert) {
		// The dismiss listener also runs when the dialog is cancelled, for example with the back
		// key, so every way of closing it finishes the screen. The context must be an Activity.
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				((Activity) context).finish();
			}
		});
		alert.show();
	}
}
