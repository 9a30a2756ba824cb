// Stand-in for the widget library's CommonActivity, written from this project's callers.
package cn.zcx.android.widget.activity;

import android.app.Application;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/** Base activity with a progress dialog; T is the application class. */
public class CommonActivity<T extends Application> extends FragmentActivity {
	private ProgressDialog progressDialog;

	/** Shows the progress dialog with the string resource message. */
	public void showProgressDialog(int message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
		}
		progressDialog.setMessage(getString(message));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
