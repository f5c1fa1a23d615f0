/*
 * Robolectric tests of the first screens. They cover Prologue's weekday picture and its hand-over
 * to Prepare, and Prepare's title, about text, logo and question download for a test name. They
 * also cover Prepare's error texts and the begin button that starts the screen matching the test's
 * type. Screens are started through the helpers of Screens; begin and text are defined here, and
 * ResultTest uses text too.
 */
package name.wwd.various;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import name.wwd.various.activity.Jump;
import name.wwd.various.activity.Order;
import name.wwd.various.activity.Prepare;
import name.wwd.various.activity.Prologue;
import name.wwd.various.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start, loading a test, and beginning it. */
@RunWith(RobolectricTestRunner.class)
public class LoadTest extends Screens {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
     * Saturday: a Wednesday gives 4, so index 3, the wednesday picture.
     */
    private static final int[] WEEKDAYS = {R.drawable.sunday, R.drawable.monday, R.drawable.tuesday,
            R.drawable.wednesday, R.drawable.thursday, R.drawable.friday, R.drawable.saturday};

    @Test
    public void startShowsTheWeekdayThenOpensPrepareForTheLocalTest() {
        // With no local test name set, the intent checked below must still name psyage.
        Constants.localVariousName = null;
        // Only create() runs at first, so the picture and its fade are checked before the prologue
        // starts and can finish.
        ActivityController<Prologue> controller =
                Robolectric.buildActivity(Prologue.class, new Intent(Intent.ACTION_MAIN)).create();
        Prologue prologue = controller.get();
        ImageView picture = (ImageView) prologue.findViewById(R.id.iv_prologue);
        assertEquals(WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1],
                shadowOf(picture.getBackground()).getCreatedFromResId());
        assertTrue(picture.getAnimation() instanceof AlphaAnimation);
        assertFalse(prologue.isFinishing());
        controller.start().resume().visible();
        waitFor(prologue::isFinishing);
        // Takes the intent the prologue started, to check its target and extras.
        Intent intent = shadowOf(prologue).getNextStartedActivity();
        assertEquals(Prepare.class.getName(), intent.getComponent().getClassName());
        assertEquals("psyage", intent.getStringExtra("name"));
    }

    @Test
    public void prepareShowsTheTestAndFetchesItsQuestions() {
        Prepare prepare = prepare("psyage");
        assertEquals("心理年龄测试", text(prepare, R.id.tv_top_center));
        assertEquals("回答几个小问题，看看你的心理年龄有多大。", text(prepare, R.id.tv_about));
        TextView more = (TextView) prepare.findViewById(R.id.button_top_right);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The logo arrives asynchronously, so the test waits for the drawable before checking its
        // type.
        waitFor(() -> ((ImageView) prepare.findViewById(R.id.iv_logo)).getDrawable() != null);
        assertTrue(((ImageView) prepare.findViewById(R.id.iv_logo)).getDrawable() instanceof BitmapDrawable);
        File questions = new File(prepare.getCacheDir(),
                "http:____appserver.example:8080__files__psyage_questions.xml");
        waitFor(questions::exists);
    }

    @Test
    public void anotherTestOffersNoMore() {
        Prepare prepare = prepare("colour");
        assertEquals("性格色彩测试", text(prepare, R.id.tv_top_center));
        assertEquals(View.GONE, prepare.findViewById(R.id.button_top_right).getVisibility());
    }

    @Test
    public void aLogoThatFailsShowsTheErrorIcon() {
        Prepare prepare = prepare("psyage");
        ImageView logo = (ImageView) prepare.findViewById(R.id.iv_logo);
        waitFor(() -> logo.getDrawable() != null);
        // LoadingImageTask is an inner class of Prepare, hence prepare.new; it is run by hand on
        // an image the server fails to give.
        prepare.new LoadingImageTask().execute("http://appserver.example:8080/files/none.png");
        waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() == R.drawable.icon_net_error);
    }

    @Test
    public void loadErrors() {
        assertEquals("加载失败，请重新进入应用", text(prepare("nosuchtest"), R.id.tv_loading));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is the case ContextUtil.isNetworkAvailable reports as unavailable, and
        // Prepare shows a different loading text for it.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("当前网络不可用", text(prepare("psyage"), R.id.tv_loading));
    }

    @Test
    public void noNameGoesBackToPrologue() {
        // The intent carries no name extra.
        Prepare prepare = start(Prepare.class, new Intent());
        assertTrue(prepare.isFinishing());
        assertEquals(Prologue.class.getName(),
                shadowOf(prepare).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void beginOpensTheScreenOfTheTestsType() {
        assertEquals(Jump.class.getName(), begin("psyage").getComponent().getClassName());
        assertEquals(Order.class.getName(), begin("colour").getComponent().getClassName());
        // No screen matches riddle's type, so nothing starts and a toast is shown instead.
        assertNull(begin("riddle"));
        assertEquals("匹配不到此次测试", ShadowToast.getTextOfLatestToast());
    }

    private static Intent begin(String name) {
        Prepare prepare = prepare(name);
        // Clicks the begin button and returns the intent it started, or null when none was
        // started.
        prepare.findViewById(R.id.button_begin).performClick();
        return shadowOf(prepare).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
