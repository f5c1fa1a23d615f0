package name.wwd.various;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import name.wwd.various.activity.Prepare;
import name.wwd.various.base.R;
import name.wwd.various.base.util.ContextUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Runs the app's screens as Android would, against the stand-in server. */
public abstract class Screens {

    @BeforeClass
    public static void startServer() throws IOException {
        StandInServer.start();
    }

    /** The local test's name, as Prologue reads it at the app's start. */
    @Before
    public void readLocalName() {
        Constants.localVariousName = ContextUtil.readKey(RuntimeEnvironment.getApplication(),
                Constants.VARIOUS_NAME);
    }

    /** Prepare for the test named, once it has loaded. */
    public static Prepare prepare(String name) {
        Prepare prepare = start(Prepare.class,
                new Intent(RuntimeEnvironment.getApplication(), Prepare.class).putExtra("name", name));
        waitFor(() -> prepare.findViewById(R.id.ll_loading).getVisibility() == View.GONE
                || prepare.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        return prepare;
    }

    /** Lets the main looper and the background tasks run until done holds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the app asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of every shown TextView (buttons too), one a line. */
    public static String visibleText(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : text + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

}
