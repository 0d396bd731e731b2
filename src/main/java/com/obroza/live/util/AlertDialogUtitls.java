/*
 * Builds a two-button confirm dialog from string resources; the cancel button has a null listener,
 * so it only dismisses the dialog.
 */
package com.obroza.live.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obroza.live.R;

/**
 * Confirm dialogs.
 */
public class AlertDialogUtitls {

	/**
	 * A dialog showing the message, "ok" running the listener and "cancel" closing it. The caller
	 * shows it.
	 */
	public static AlertDialog buildDialog(Context context, int messageId,
			DialogInterface.OnClickListener okListener) {
		return new AlertDialog.Builder(context)
				.setMessage(messageId)
				.setPositiveButton(R.string.btn_ok, okListener)
				.setNegativeButton(R.string.btn_cancel, null)
				.create();
	}
}
