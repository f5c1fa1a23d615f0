package name.wwd.various;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import java.io.File;

import name.wwd.various.activity.GenericTransit;
import name.wwd.various.activity.Main;
import name.wwd.various.activity.Prepare;
import name.wwd.various.activity.ResultJump;
import name.wwd.various.activity.ResultOrder;
import name.wwd.various.base.R;
import name.wwd.various.base.widget.MyRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taking an ORDER or a JUMP test, giving up, and the transit screen. */
@RunWith(RobolectricTestRunner.class)
public class TakeTest extends Screens {

    @Test
    public void orderWalksTheQuestionsInOrderAndBuildsTheResultUrl() {
        Main order = begin("colour");
        assertEquals("1. 聚会上你通常是？", LoadTest.text(order, R.id.question));
        // Moving on with nothing chosen shows the toast "please choose an answer" and stays on the
        // question; going back from the first question shows "already the first question".
        tap(order, R.id.next);
        assertEquals("请选择一个答案", ShadowToast.getTextOfLatestToast());
        tap(order, R.id.last);
        assertEquals("已经是第一题", ShadowToast.getTextOfLatestToast());

        answer(order, 2);
        tap(order, R.id.next);
        assertEquals("2. 做决定时你更看重？", LoadTest.text(order, R.id.question));
        answer(order, 0);
        // Going back restores the answer given before, so the group's checked index reads 2 again,
        // and going forward again restores 0.
        tap(order, R.id.last);
        assertEquals("1. 聚会上你通常是？", LoadTest.text(order, R.id.question));
        assertEquals(2, answers(order).getCheckedIndex());
        tap(order, R.id.next);
        assertEquals(0, answers(order).getCheckedIndex());
        tap(order, R.id.next);
        assertEquals("3. 你最喜欢的假期是？", LoadTest.text(order, R.id.question));
        // On the last question the Next button reads "finish the test".
        assertEquals("完成测试", LoadTest.text(order, R.id.next));
        answer(order, 1);
        tap(order, R.id.next);

        // Each answer is sent as its position plus one, in question order: picks 2, 0 and 1 give
        // anwsers=3,1,2.
        assertEquals("http://appserver.example:8080/phone/result/colour?anwsers=3,1,2", Constants.RESULT);
        assertTrue(order.isFinishing());
        assertEquals(GenericTransit.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void jumpFollowsTheAnswersAndGoesBackAlongThePath() {
        Main jump = begin("psyage");
        // In this test the chosen answer decides which question comes next: answer 1 on the first
        // question goes straight to the third.
        answer(jump, 1);
        tap(jump, R.id.next);
        assertEquals("3. 遇到麻烦时你通常会？", LoadTest.text(jump, R.id.question));
        // Back follows the path that was taken, so from the third question it returns to the
        // first, not the second.
        tap(jump, R.id.last);
        assertEquals("1. 周末你更愿意怎么过？", LoadTest.text(jump, R.id.question));
        assertEquals(1, answers(jump).getCheckedIndex());
        answer(jump, 0);
        tap(jump, R.id.next);
        assertEquals("2. 你喜欢尝试新鲜事物吗？", LoadTest.text(jump, R.id.question));
        answer(jump, 1);
        tap(jump, R.id.next);
        assertEquals("3. 遇到麻烦时你通常会？", LoadTest.text(jump, R.id.question));
        tap(jump, R.id.last);
        assertEquals("2. 你喜欢尝试新鲜事物吗？", LoadTest.text(jump, R.id.question));
        // From the second question, whose answer 1 is kept, Next goes to the third again. Nothing
        // is chosen there yet, so the second Next only shows the toast.
        tap(jump, R.id.next);
        tap(jump, R.id.next);
        assertEquals("请选择一个答案", ShadowToast.getTextOfLatestToast());
        answer(jump, 0);
        tap(jump, R.id.next);

        // This test ends with the result its path reached, here "middle", rather than with a
        // result URL.
        assertEquals("middle", Constants.RESULT);
        assertTrue(jump.isFinishing());
        assertEquals(GenericTransit.class.getName(),
                shadowOf(jump).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringATestAsksBeforeGivingUp() {
        Main order = begin("colour");
        // The Back key asks "give up this test?" in a dialog and leaves the screen open. Only the
        // positive button finishes it, and waitFor waits for that finish.
        order.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否放弃此次测试", shadowOf(dialog).getMessage());
        assertFalse(order.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(order::isFinishing);
    }

    @Test
    public void transitShowsItsButtonAfterFiveSecondsAndOpensTheResult() {
        Prepare prepare = prepare("psyage");
        GenericTransit transit = start(GenericTransit.class, new Intent());
        View button = transit.findViewById(R.id.button_see_result);
        assertEquals(View.GONE, button.getVisibility());
        long shown = System.currentTimeMillis();
        // The button stays hidden for about five seconds. The check asks for at least 4500 ms to
        // leave room for timing slack.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertTrue(System.currentTimeMillis() - shown >= 4500);
        // Loading psyage in Prepare must have left this results file in the app's cache directory.
        assertTrue(new File(prepare.getCacheDir(),
                "http:____appserver.example:8080__files__psyage_results.xml").exists());
        button.performClick();
        assertEquals(ResultJump.class.getName(),
                shadowOf(transit).getNextStartedActivity().getComponent().getClassName());

        // Changing the loaded test's type to ORDER makes the same button open ResultOrder instead
        // of ResultJump.
        Constants.various.type = "ORDER";
        transit = start(GenericTransit.class, new Intent());
        transit.findViewById(R.id.button_see_result).performClick();
        assertEquals(ResultOrder.class.getName(),
                shadowOf(transit).getNextStartedActivity().getComponent().getClassName());
    }

    /** The test's screen, opened from Prepare's Begin, once its questions show. */
    static Main begin(String name) {
        Prepare prepare = prepare(name);
        prepare.findViewById(R.id.button_begin).performClick();
        Main main = (Main) next();
        waitFor(() -> LoadTest.text(main, R.id.question).length() > 0);
        return main;
    }

    private static MyRadioGroup answers(Main main) {
        return (MyRadioGroup) main.findViewById(R.id.answer);
    }

    /**
     * Clicks the child at index, so the group's children must be the answer RadioButtons, in
     * order.
     */
    private static void answer(Main main, int index) {
        ((RadioButton) answers(main).getChildAt(index)).performClick();
    }

    private static void tap(Main main, int id) {
        main.findViewById(id).performClick();
    }

}
