/*
 * Shows the outcome of a jump-style test. onCreate sends the user back to Prologue when
 * Constants.various is empty. Otherwise it binds the result layout and wires the share, about,
 * again and more buttons in onResultCreate. It then loads the results document named by
 * Constants.various.results through LoadingDocTask. showResult parses that document with
 * DocManager into a map of Result entries and looks up the entry whose key equals
 * Constants.RESULT. It fills the short and long descriptions and fetches the entry's image only
 * while the network is available. Both showResult overloads close the stream they parse.
 */
package name.wwd.various.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import name.wwd.various.Constants;
import name.wwd.various.base.R;
import name.wwd.various.base.dialog.AboutDialog;
import name.wwd.various.base.doc.DocManager;
import name.wwd.various.base.entity.Result;
import name.wwd.various.base.listener.ShareClickListener;
import name.wwd.various.base.task.LoadingFile;
import name.wwd.various.base.task.LoadingImage;
import name.wwd.various.base.util.ContextUtil;

public class ResultJump extends Activity {

	protected ViewGroup umengHeader, umengFooter;
	protected LinearLayout llLoading;
	protected ProgressBar pbLoading;
	protected TextView tvLoading;
	protected Button buttonTopLeft, buttonTopRight;
	protected TextView tvTopCenter;
	protected Button buttonShare = null, buttonAgain = null, buttonMore = null;
	protected ImageView ivImage;
	protected TextView tvShortDes;
	protected TextView tvLongDes;

	/**
	 * Filled by showResult; its keys are the strings that Constants.RESULT is looked up against.
	 */
	protected HashMap<String, Result> mapOfResults;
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
		setContentView(R.layout.base_activity_result);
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

			ivImage = (ImageView) findViewById(R.id.iv_image);
			tvShortDes = (TextView) findViewById(R.id.tv_short_descri);
			tvLongDes = (TextView) findViewById(R.id.tv_long_descri);
			buttonAgain = (Button) findViewById(R.id.button_again);
			buttonShare = (Button) findViewById(R.id.button_share);
			buttonMore = (Button) findViewById(R.id.button_more);

			buttonTopLeft.setText("分享");
			buttonTopRight.setText("关于");
			buttonAgain.setText("再测一次");
			buttonShare.setText("分享到···");
			// Taken before onResultCreate, which compares it with the local test name.
			variousName = Constants.various.name;

			onResultCreate();
			// Started after onResultCreate, so the buttons already respond while the document
			// loads.
			new LoadingDocTask(getCacheDir())
					.execute(Constants.various.results);
		}
	}

	private final class LoadingDocTask extends LoadingFile {
		public LoadingDocTask(File cacheDir) {
			super(cacheDir);
		}

		@Override
		protected void onPostExecute(InputStream result) {
			super.onPostExecute(result);
			// A null stream means the file could not be loaded: the spinner is hidden and the
			// panel stays up with an error text.
			if (result != null) {
				llLoading.setVisibility(View.GONE);
				showResult(result);
			} else {
				pbLoading.setVisibility(View.GONE);
				tvLoading.setText("加载错误，返回重试");
			}
		}
	}

	/**
	 * Variant that takes string resource ids for the title and share text and an about id for the
	 * dialog, attaching listeners to the given activity; it wires share and about but not the
	 * again or more buttons.
	 */
	protected void onResultCreate(int textTitle, int textShare, int textAbout,
			Activity activity, Class<?> toIntentActivity) {
		String title = getResources().getString(textTitle);
		String strShare = getResources().getString(textShare);

		tvTopCenter.setText(title);

		shareClickListener = new ShareClickListener(strShare, activity);
		buttonShare.setOnClickListener(shareClickListener);
		buttonTopLeft.setOnClickListener(shareClickListener);

		aboutDialog = new AboutDialog(activity, title, textAbout);
		buttonTopRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aboutDialog.show();
			}
		});
	}

	/**
	 * Uses the loaded test's own title, share text and about text.
	 */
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
				Intent intent = new Intent(ResultJump.this, Prepare.class);
				intent.putExtra("name", variousName);

				startActivity(intent);

				finish();
			}
		});

		aboutDialog = new AboutDialog(this, Constants.various.title,Constants.various.about);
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
					Intent intent = new Intent(ResultJump.this,
							GenericMore.class);

					ResultJump.this.startActivity(intent);
				}
			});

		}
	}

	/**
	 * Same steps as the stream overload, but the results document comes from a raw resource.
	 */
	protected void showResult(int localResultsDocResourceId) {
		InputStream docInputStream = getResources().openRawResource(
				localResultsDocResourceId);
		mapOfResults = DocManager.mapOfResults(docInputStream);
		try {
			// Closed right after parsing; a failure to close is ignored because the map is already
			// built.
			docInputStream.close();
		} catch (IOException e) {
		}

		// If Constants.RESULT holds "B", the Result stored under key "B" is shown.
		Result result = mapOfResults.get(Constants.RESULT);
		tvShortDes.setText(result.getShortDescri());
		tvLongDes.setText(result.getLongDescri());

		isNetworkAvailable = ContextUtil.isNetworkAvailable(this);
		// Without network a fixed no-network icon is shown and no image download is started.
		if (!isNetworkAvailable) {
			ivImage.setImageResource(R.drawable.icon_net_nonet);
		}
		if (isNetworkAvailable) {
			new LoadingImageTask().execute(result.getImage());
		}
	}

	protected void showResult(InputStream docInputStream) {

		mapOfResults = DocManager.mapOfResults(docInputStream);

		try {
			docInputStream.close();
		} catch (IOException e) {
		}

		Result result = mapOfResults.get(Constants.RESULT);
		tvShortDes.setText(result.getShortDescri());
		tvLongDes.setText(result.getLongDescri());

		isNetworkAvailable = ContextUtil.isNetworkAvailable(this);
		if (!isNetworkAvailable) {
			ivImage.setImageResource(R.drawable.icon_net_nonet);
		}
		if (isNetworkAvailable) {
			new LoadingImageTask().execute(result.getImage());
		}
	}

	protected final class LoadingImageTask extends LoadingImage {
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				ivImage.setImageBitmap(result);
			} else {
				// A null bitmap means the image download failed, so an error icon replaces it.
				ivImage.setImageResource(R.drawable.icon_net_error);
			}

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
