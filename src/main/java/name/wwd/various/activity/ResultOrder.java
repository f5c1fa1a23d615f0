/*
 * Shows the outcome of an in-order test as a web page. onCreate sends the user back to Prologue
 * when Constants.various is empty. Otherwise it binds the result layout and wires the share,
 * about, again and more buttons in onResultCreate. It then loads the address held in
 * Constants.RESULT into a WebView. MyWebViewClient shows the loading panel while each page loads
 * and hides it when the page finishes.
 */
package name.wwd.various.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import name.wwd.various.Constants;
import name.wwd.various.base.R;
import name.wwd.various.base.dialog.AboutDialog;
import name.wwd.various.base.listener.ShareClickListener;

public class ResultOrder extends Activity {

	protected ViewGroup umengHeader, umengFooter;
	protected LinearLayout llLoading;
	protected ProgressBar pbLoading;
	protected TextView tvLoading;
	protected Button buttonTopLeft, buttonTopRight;
	protected TextView tvTopCenter;
	protected Button buttonShare = null, buttonAgain = null, buttonMore = null;

	protected WebView wvResult;

	protected ShareClickListener shareClickListener;
	protected AboutDialog aboutDialog;
	boolean isNetworkAvailable = true;
	/**
	 * Copied from Constants.various.name in onCreate and passed back to Prepare by the again
	 * button.
	 */
	String variousName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the layout exists before any view lookup below.
		setContentView(R.layout.base_activity_result_order);
		super.onCreate(savedInstanceState);

		// Every later step reads Constants.various, so without it the screen restarts from the
		// splash.
		if (Constants.various == null) {
			Intent intent = new Intent(this, Prologue.class);

			startActivity(intent);

			finish();
		} else {
			llLoading = (LinearLayout) findViewById(R.id.ll_loading);
			pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
			tvLoading = (TextView) findViewById(R.id.tv_loading);
			buttonTopLeft = (Button) findViewById(R.id.button_top_left);
			buttonTopRight = (Button) findViewById(R.id.button_top_right);
			tvTopCenter = (TextView) findViewById(R.id.tv_top_center);

			buttonAgain = (Button) findViewById(R.id.button_again);
			buttonShare = (Button) findViewById(R.id.button_share);
			buttonMore = (Button) findViewById(R.id.button_more);

			buttonTopLeft.setText("分享");
			buttonTopRight.setText("关于");
			buttonAgain.setText("再测一次");
			buttonShare.setText("分享到···");
			variousName = Constants.various.name;

			onResultCreate();
			// The buttons are wired before loading starts, so they respond while the page is still
			// loading.
			wvResult = (WebView) findViewById(R.id.wv_result);
			wvResult.setWebViewClient(new MyWebViewClient());
			// Constants.RESULT is used here as a full address; Order.finishTest stores such a
			// value, the results address plus an anwsers query.
			wvResult.loadUrl(Constants.RESULT);
		}
	}

	private final class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			llLoading.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Fires for every page start, including links followed inside the view, so the panel
			// reappears for each new page.
			llLoading.setVisibility(View.VISIBLE);
		}
	}

	protected void onResultCreate() {
		tvTopCenter.setText(Constants.various.title);

		shareClickListener = new ShareClickListener(Constants.various.share,
				this);
		buttonShare.setOnClickListener(shareClickListener);
		buttonTopLeft.setOnClickListener(shareClickListener);

		buttonAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts from Prepare with the same name, so the test description is loaded
				// again from the start.
				Intent intent = new Intent(ResultOrder.this, Prepare.class);
				intent.putExtra("name", variousName);

				startActivity(intent);

				finish();
			}
		});

		aboutDialog = new AboutDialog(this, Constants.various.title,
				Constants.various.about);
		buttonTopRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aboutDialog.show();
			}
		});

		// Only this branch makes the more button visible; for other tests it keeps the visibility
		// set in the layout.
		if (variousName.equals(Constants.localVariousName)) {
			buttonMore.setVisibility(View.VISIBLE);
			buttonMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ResultOrder.this,
							GenericMore.class);

					ResultOrder.this.startActivity(intent);
				}
			});

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
