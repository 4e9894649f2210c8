/*
 * Shows a one-button alert with the given title and message; OK has no listener, so it only
 * dismisses the dialog.
 */
package com.s3.islamictube.latestvideos;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager
{
	public void showAlertDialog(Context context, String title, String message, Boolean status)
	{
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}
}
