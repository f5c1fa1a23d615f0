/*
 * Robolectric test of GenericMore, opened from Prepare's top-right button. Its list fills with the
 * server's tests and each row shows a title and a logo. Tapping a row opens Prepare with that
 * test's name, and the feedback row shows a toast.
 */
package name.wwd.various;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import name.wwd.various.activity.GenericMore;
import name.wwd.various.activity.Prepare;
import name.wwd.various.base.R;
import name.wwd.various.base.widget.PageModelListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The list of the server's other tests, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends Screens {

    @Test
    public void moreListsTheOtherTestsWithLogosAndOpensTheOneTapped() {
        prepare("psyage").findViewById(R.id.button_top_right).performClick();
        GenericMore more = (GenericMore) next();
        PageModelListView list = (PageModelListView) more.findViewById(R.id.lv_variouses);
        // The list fills asynchronously, and populateItems lays out rows only once all four
        // entries are in the adapter.
        waitFor(() -> list.getAdapter().getCount() == 4);
        shadowOf(list).populateItems();
        assertEquals("性格色彩测试", title(list.getChildAt(1)));
        assertEquals("脑筋急转弯", title(list.getChildAt(2)));
        // Logos arrive after the titles, so the test waits for both.
        waitFor(() -> logo(list.getChildAt(1)).getDrawable() != null
                && logo(list.getChildAt(2)).getDrawable() != null);
        // Each downloaded logo is also written to the cache, named by the same
        // slash-to-underscores rule.
        assertTrue(new File(more.getCacheDir(), "http:____appserver.example:8080__files__logo_colour.png").exists());

        // Passes position 1 and its adapter id, as a real tap on that row would.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(Prepare.class.getName(), intent.getComponent().getClassName());
        assertEquals("colour", intent.getStringExtra("name"));

        more.findViewById(R.id.rl_feedback).performClick();
        assertEquals("意见反馈", ShadowToast.getTextOfLatestToast());
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    private static ImageView logo(View row) {
        return (ImageView) row.findViewById(R.id.iv_logo);
    }

}
