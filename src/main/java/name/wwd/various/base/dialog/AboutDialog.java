/*
 * An AlertDialog that shows a title and a message; the second constructor first resolves the
 * message from one of the activity's string resources.
 */
package name.wwd.various.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a test's title and about text.
 */
public class AboutDialog extends AlertDialog {

	public AboutDialog(Activity activity, String title, String about) {
		super(activity);
		setTitle(title);
		setMessage(about);
	}

	public AboutDialog(Activity activity, String title, int aboutResId) {
		this(activity, title, activity.getString(aboutResId));
	}

}
