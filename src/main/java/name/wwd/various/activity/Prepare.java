/*
 * Loads a test's description by the name passed in the "name" extra and shows its logo, title and
 * about text before the test starts. onCreate sends the user back to Prologue when no name
 * arrives. Otherwise it starts LoadingVariousTask, but only when the network is available.
 * processVarious runs when that task finishes and treats a non-null Constants.various as success.
 * From there it starts the logo download and the questions download into the cache directory, and
 * wires the begin button to open Jump or Order by test type. The top-right "more" button appears
 * only for the test whose name matches the stored local test name.
 */
package name.wwd.various.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import name.wwd.various.Constants;
import name.wwd.various.base.R;
import name.wwd.various.base.listener.ShareClickListener;
import name.wwd.various.base.task.DownloadingFile;
import name.wwd.various.base.task.LoadingImage;
import name.wwd.various.base.task.LoadingVariousByName;
import name.wwd.various.base.util.ContextUtil;

public class Prepare extends VariousActivity {

    protected ImageView ivLogo;
    protected TextView tvAbout;

    protected Button buttonBegin;

    private String variousName;

    protected ShareClickListener shareClickListener;

    protected boolean isNetworkAvailable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when the base onCreate
        // runs; init then looks up its views.
        setContentView(R.layout.base_activity_prepare);

        super.onCreate(savedInstanceState);

        init();

        // A null name and an empty name both count as missing.
        if (variousName == null || "".equals(variousName)) {
            Intent intent = new Intent(this, Prologue.class);

            startActivity(intent);

            finish();
        } else {
            isNetworkAvailable = ContextUtil.isNetworkAvailable(this);
            if (isNetworkAvailable) {
                new LoadingVariousTask().execute(variousName);
            } else {
                pbLoading.setVisibility(View.GONE);
                tvLoading.setText("当前网络不可用");
            }
        }
    }

    private void init() {
        // Cleared first because processVarious reads a non-null Constants.various as a successful
        // load; without this, a failed load would show the previous test's data.
        Constants.various = null;
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvAbout = (TextView) findViewById(R.id.tv_about);
        tvAbout.setMovementMethod(ScrollingMovementMethod.getInstance());
        buttonBegin = (Button) findViewById(R.id.button_begin);
        variousName = getIntent().getStringExtra("name");

        // Constants.localVariousName is filled by Prologue from a stored key; only that test gets
        // a link to GenericMore.
        if (variousName != null && variousName.equals(Constants.localVariousName)) {
            buttonTopRight.setText("更多");
            buttonTopRight.setVisibility(View.VISIBLE);
            buttonTopRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Prepare.this, GenericMore.class);

                    Prepare.this.startActivity(intent);
                }
            });

        } else {
            buttonTopRight.setVisibility(View.GONE);
        }
    }

    public final class LoadingVariousTask extends LoadingVariousByName {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after the superclass's onPostExecute, so whatever that step does to
            // Constants.various is finished before processVarious checks it.
            processVarious();
        }
    }

    protected void processVarious() {

        if (Constants.various != null) {
            llLoading.setVisibility(View.GONE);

            // The logo loads asynchronously; LoadingImageTask puts it in place, or an error icon
            // if no bitmap arrives.
            new LoadingImageTask().execute(Constants.various.logo);
            tvTopCenter.setText(Constants.various.title);
            tvAbout.setText(Constants.various.about);

            shareClickListener = new ShareClickListener(Constants.various.share,
                    this);
            buttonTopLeft.setOnClickListener(shareClickListener);

            buttonBegin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The type match is case-sensitive; any type other than JUMP or ORDER shows a
                    // toast and the user stays on this screen.
                    if (Constants.various.type.equals("JUMP")) {
                        Intent intent = new Intent(Prepare.this, Jump.class);
                        startActivity(intent);
                        // Finishing removes this screen, so back from the test does not return to
                        // the description.
                        finish();
                    } else if (Constants.various.type.equals("ORDER")) {
                        Intent intent = new Intent(Prepare.this, Order.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(Prepare.this, "匹配不到此次测试", Toast.LENGTH_LONG)
                                .show();
                    }

                }
            });

            // The questions download starts as soon as the description is shown, before begin is
            // pressed.
            new DownloadingFile(getCacheDir())
                    .execute(Constants.various.questions);
        } else {
            // The loading panel stays visible with the spinner hidden, so the failure text takes
            // its place.
            pbLoading.setVisibility(View.GONE);
            tvLoading.setText("加载失败，请重新进入应用");
        }

    }

    public final class LoadingImageTask extends LoadingImage {
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                ivLogo.setImageBitmap(result);
            } else {
                ivLogo.setImageResource(R.drawable.icon_net_error);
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
