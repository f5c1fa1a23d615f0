package name.wwd.various;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import name.wwd.various.activity.GenericMore;
import name.wwd.various.activity.Prepare;
import name.wwd.various.activity.ResultJump;
import name.wwd.various.activity.ResultOrder;
import name.wwd.various.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8 to 12: the results, their buttons, share and about. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest extends Screens {

    @Test
    public void jumpResultShowsTheEntryOfTheResultKey() {
        ResultJump result = resultJump("middle");
        waitFor(() -> LoadTest.text(result, R.id.tv_short_descri).length() > 0);
        assertEquals("心理年龄：30岁", LoadTest.text(result, R.id.tv_short_descri));
        assertEquals("你既有热情又懂分寸，和谁都合得来。", LoadTest.text(result, R.id.tv_long_descri));
        ImageView image = (ImageView) result.findViewById(R.id.iv_image);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void jumpResultErrors() throws IOException {
        prepare("psyage");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ResultJump offline = showResult("young");
        waitFor(() -> ((ImageView) offline.findViewById(R.id.iv_image)).getDrawable() != null);
        assertEquals(R.drawable.icon_net_nonet, iconOf(offline));
        shadowOf(cm).setActiveNetworkInfo(network);

        // The results document, as cached, names an image that the server doesn't have.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "http:____appserver.example:8080__files__psyage_results.xml");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(("<results><result key=\"young\" short=\"s\" long=\"l\""
                    + " image=\"http://appserver.example:8080/files/none.png\"/></results>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        ResultJump noImage = showResult("young");
        waitFor(() -> ((ImageView) noImage.findViewById(R.id.iv_image)).getDrawable() != null);
        assertEquals(R.drawable.icon_net_error, iconOf(noImage));

        Constants.various.results = "http://appserver.example:8080/files/none.xml";
        ResultJump noDocument = start(ResultJump.class, new Intent());
        waitFor(() -> LoadTest.text(noDocument, R.id.tv_loading).equals("加载错误，返回重试"));
    }

    @Test
    public void orderResultLoadsTheResultUrl() {
        prepare("colour");
        Constants.RESULT = "http://appserver.example:8080/phone/result/colour?anwsers=3,1,2";
        ResultOrder result = start(ResultOrder.class, new Intent());
        assertEquals(Constants.RESULT,
                shadowOf((WebView) result.findViewById(R.id.wv_result)).getLastLoadedUrl());
        assertEquals(View.GONE, result.findViewById(R.id.button_more).getVisibility());
    }

    @Test
    public void againReopensTheTestAndMoreOpensTheList() {
        ResultJump result = resultJump("young");
        result.findViewById(R.id.button_more).performClick();
        assertEquals(GenericMore.class.getName(), nextStarted(result).getComponent().getClassName());
        result.findViewById(R.id.button_again).performClick();
        Intent again = nextStarted(result);
        assertEquals(Prepare.class.getName(), again.getComponent().getClassName());
        assertEquals("psyage", again.getStringExtra("name"));
    }

    @Test
    public void shareHandsTheShareTextToTheChooser() {
        ResultJump result = resultJump("young");
        result.findViewById(R.id.button_share).performClick();
        Intent chooser = nextStarted(result);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("我刚做了心理年龄测试，你也来试试吧！", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsTheTestsTitleAndAbout() {
        ResultJump result = resultJump("young");
        result.findViewById(R.id.button_top_right).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("心理年龄测试", shadowOf(dialog).getTitle());
        assertEquals("回答几个小问题，看看你的心理年龄有多大。", shadowOf(dialog).getMessage());
    }

    private static ResultJump resultJump(String key) {
        prepare("psyage");
        return showResult(key);
    }

    private static ResultJump showResult(String key) {
        Constants.RESULT = key;
        return start(ResultJump.class, new Intent());
    }

    private static int iconOf(ResultJump result) {
        return shadowOf(((ImageView) result.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId();
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

}
