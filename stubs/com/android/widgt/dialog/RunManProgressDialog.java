// Stand-in for the dialog library's RunManProgressDialog, written from this project's callers.
package com.android.widgt.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A plain progress dialog. */
public class RunManProgressDialog extends ProgressDialog {
	public RunManProgressDialog(Context context) {
		super(context);
	}
}
