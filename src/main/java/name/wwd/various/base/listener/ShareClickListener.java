/*
 * A click handler that sends the given text as a text/plain ACTION_SEND intent. The intent is
 * wrapped in a chooser with a fixed title, so the user picks the receiving app on each click.
 */
package name.wwd.various.base.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Hands the test's share text to Android's share chooser.
 */
public class ShareClickListener implements View.OnClickListener {

	private String share;
	private Activity activity;

	public ShareClickListener(String share, Activity activity) {
		this.share = share;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, share);
		activity.startActivity(Intent.createChooser(intent, "分享到···"));
	}

}
