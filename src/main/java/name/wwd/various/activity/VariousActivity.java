package name.wwd.various.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import name.wwd.various.base.R;

/**
 * Base of the screens with the header bar and the loading views. Subclasses set their layout
 * before calling onCreate, which looks those views up in it.
 */
public class VariousActivity extends Activity {

	protected Button buttonTopLeft, buttonTopRight;
	protected TextView tvTopCenter;
	protected LinearLayout llLoading;
	protected ProgressBar pbLoading;
	protected TextView tvLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buttonTopLeft = (Button) findViewById(R.id.button_top_left);
		tvTopCenter = (TextView) findViewById(R.id.tv_top_center);
		buttonTopRight = (Button) findViewById(R.id.button_top_right);
		llLoading = (LinearLayout) findViewById(R.id.ll_loading);
		pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
		tvLoading = (TextView) findViewById(R.id.tv_loading);
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

}
