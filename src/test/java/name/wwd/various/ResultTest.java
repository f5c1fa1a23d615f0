/*
 * Robolectric tests of the two result screens and of the share, about, again and more buttons. The
 * screens are steered through Constants. prepare runs first; the helpers then set
 * Constants.RESULT, or Constants.various.results, before starting a screen. RESULT is a result key
 * for ResultJump and a URL for ResultOrder, and various.results is the document's address.
 * cuttingHost serves the results document from a loopback HttpServer that breaks off every second
 * answer, to show that a download cut short is fetched again.
 */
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

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import name.wwd.various.activity.GenericMore;
import name.wwd.various.activity.GenericTransit;
import name.wwd.various.activity.Prepare;
import name.wwd.various.activity.ResultJump;
import name.wwd.various.activity.ResultOrder;
import name.wwd.various.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The results, their buttons, share and about. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest extends Screens {

    @Test
    public void jumpResultShowsTheEntryOfTheResultKey() {
        ResultJump result = resultJump("middle");
        // The document is read asynchronously, so the test waits for the text before comparing it.
        waitFor(() -> LoadTest.text(result, R.id.tv_short_descri).length() > 0);
        assertEquals("心理年龄：30岁", LoadTest.text(result, R.id.tv_short_descri));
        assertEquals("你既有热情又懂分寸，和谁都合得来。", LoadTest.text(result, R.id.tv_long_descri));
        ImageView image = (ImageView) result.findViewById(R.id.iv_image);
        // The image comes later than the texts, so the test waits for it separately.
        waitFor(() -> image.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void jumpResultErrors() throws IOException {
        prepare("psyage");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so it can be restored below, since the later steps need a network.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ResultJump offline = showResult("young");
        waitFor(() -> ((ImageView) offline.findViewById(R.id.iv_image)).getDrawable() != null);
        // With no network, the icon_net_nonet picture stands in for the image.
        assertEquals(R.drawable.icon_net_nonet, iconOf(offline));
        shadowOf(cm).setActiveNetworkInfo(network);

        // The results document, as cached, names an image that the server doesn't have.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "http:____appserver.example:8080__files__psyage_results.xml");
        // Written straight to the file name that a download of the results URL would use.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(("<results><result key=\"young\" short=\"s\" long=\"l\""
                    + " image=\"http://appserver.example:8080/files/none.png\"/></results>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        ResultJump noImage = showResult("young");
        waitFor(() -> ((ImageView) noImage.findViewById(R.id.iv_image)).getDrawable() != null);
        // A missing image gives icon_net_error, which differs from the no-network icon.
        assertEquals(R.drawable.icon_net_error, iconOf(noImage));

        // A results document the server lacks ends in the load error text.
        showsLoadError("http://appserver.example:8080/files/none.xml");
        // A cache entry that can't be written, and an address that isn't one, fail the same way.
        cached.delete();
        // A directory under the cache file's name keeps the document from being written there.
        cached.mkdir();
        showsLoadError("http://appserver.example:8080/files/psyage_results.xml");
        // An address without a scheme.
        showsLoadError("nonsense");
    }

    @Test
    public void aDownloadCutShortIsFetchedAgain() throws IOException {
        prepare("psyage");
        String host = cuttingHost();
        // Answer 0 is cut, so the first load fails.
        showsLoadError(host + "/results.xml");
        // various.results still points at the host's results.xml; answer 1 is whole, so the result
        // shows.
        ResultJump retried = showResult("middle");
        waitFor(() -> LoadTest.text(retried, R.id.tv_short_descri).equals("心理年龄：30岁"));

        // The transit screen's download of the document is cut short; the result fetches it again.
        Constants.various.results = host + "/other.xml";
        // The transit screen gets answer 2, which is cut; the result screen then gets answer 3,
        // which is whole.
        start(GenericTransit.class, new Intent());
        ResultJump afterTransit = showResult("middle");
        waitFor(() -> LoadTest.text(afterTransit, R.id.tv_short_descri).equals("心理年龄：30岁"));
    }

    @Test
    public void orderResultLoadsTheResultUrl() {
        prepare("colour");
        // ResultOrder takes Constants.RESULT as a URL, unlike ResultJump's key.
        Constants.RESULT = "http://appserver.example:8080/phone/result/colour?anwsers=3,1,2";
        ResultOrder result = start(ResultOrder.class, new Intent());
        assertEquals(Constants.RESULT,
                shadowOf((WebView) result.findViewById(R.id.wv_result)).getLastLoadedUrl());
        // The colour test offers no more button here.
        assertEquals(View.GONE, result.findViewById(R.id.button_more).getVisibility());
    }

    @Test
    public void againReopensTheTestAndMoreOpensTheList() {
        ResultJump result = resultJump("young");
        // More is clicked first, then again; each click's intent is taken before the next click.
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
        // Intent.createChooser puts the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("我刚做了心理年龄测试，你也来试试吧！", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsTheTestsTitleAndAbout() {
        ResultJump result = resultJump("young");
        // The top-right button opens the about dialog with the test's title and about text.
        result.findViewById(R.id.button_top_right).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("心理年龄测试", shadowOf(dialog).getTitle());
        assertEquals("回答几个小问题，看看你的心理年龄有多大。", shadowOf(dialog).getMessage());
    }

    private static ResultJump resultJump(String key) {
        prepare("psyage");
        return showResult(key);
    }

    /**
     * Constants.RESULT holds the result key that ResultJump looks up.
     */
    private static ResultJump showResult(String key) {
        Constants.RESULT = key;
        return start(ResultJump.class, new Intent());
    }

    /**
     * Points the current test's results at the given address and waits for the load error text.
     */
    private static void showsLoadError(String results) {
        Constants.various.results = results;
        ResultJump result = start(ResultJump.class, new Intent());
        waitFor(() -> LoadTest.text(result, R.id.tv_loading).equals("加载错误，返回重试"));
    }

    /** A file host on this machine serving the results document, cutting every other answer short. */
    private static String cuttingHost() throws IOException {
        // The document is read from a path relative to the working directory of the test run.
        byte[] document = Files.readAllBytes(Paths.get("stubs/data/files/psyage_results.xml"));
        AtomicInteger answers = new AtomicInteger();
        // Port 0 lets the system choose a free port; backlog 0 asks for the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Even answers (0, 2 and so on) are cut; odd ones are whole.
            boolean cut = answers.getAndIncrement() % 2 == 0;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // Length 0 makes the body chunked, so the client learns of the cut only from the
            // missing final chunk.
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(document, 0, cut ? document.length / 2 : document.length);
            // Flushed so that half the document reaches the client before the handler fails.
            out.flush();
            if (cut) {
                throw new IOException("connection lost");
            }
            out.close();
        });
        server.start();
        // No trailing slash: callers append the path.
        return "http://localhost:" + server.getAddress().getPort();
    }

    private static int iconOf(ResultJump result) {
        // Reads which resource the drawable was created from, to tell which icon is shown.
        return shadowOf(((ImageView) result.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId();
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

}
