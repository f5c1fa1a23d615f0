package name.wwd.various;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import name.wwd.various.activity.Prepare;
import name.wwd.various.activity.Prologue;
import name.wwd.various.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: the launcher activity as Android starts it, then each screen that
 * the app opens, printing what each one shows. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends Screens {

    @Test
    public void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity prologue = start(Prologue.class, main);
        print(prologue);
        waitFor(() -> prologue.isFinishing());
        Activity prepare = next();
        waitFor(() -> ((TextView) prepare.findViewById(R.id.tv_about)).length() > 0);
        print(prepare);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(visibleText(activity.getWindow().getDecorView()));
    }

}
