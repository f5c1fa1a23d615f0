/*
 * Robolectric tests of the unlock reminder and of the statistics flag read when the app starts. An
 * unlock at night starts NotificationService, which posts one notification for a test released
 * after the stored lastCheckTime and moves that time forward. An unlock at noon starts no service.
 * atHour changes the default time zone to pick the local hour, and restoreZone puts the captured
 * zone back after each test.
 */
package name.wwd.various;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.TimeZone;

import name.wwd.various.activity.Prepare;
import name.wwd.various.base.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The night reminder, and the statistics switch. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends Screens {

    /**
     * Captured when the test object is built, before any atHour call.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The preferences file whose lastCheckTime the service reads and rewrites.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("various", Context.MODE_PRIVATE);

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void unlockAtNightPostsATestReleasedSinceTheLastCheck() {
        atHour(22);
        // commit writes synchronously, so the value is in place before the service reads it.
        prefs.edit().putLong("lastCheckTime", 1710000000000L).commit();
        unlock();
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("性格色彩测试，现在就来做测试···",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.base_ic_launcher, notification.icon);
        // Masked, since other flags may be set as well.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Prepare.class.getName(), open.getComponent().getClassName());
        assertEquals("colour", open.getStringExtra("name"));
        // The saved time moves forward; the third unlock below shows that nothing is posted again
        // once it has passed the newest test.
        assertEquals(1720000010000L, prefs.getLong("lastCheckTime", 0));

        // A later test replaces the notification, which then opens that test.
        unlock();
        notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("脑筋急转弯，现在就来做测试···",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("riddle", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("name"));
        assertEquals(1750000010000L, prefs.getLong("lastCheckTime", 0));

        unlock();
        // With nothing newer there is still one notification, and the saved time is unchanged.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(1750000010000L, prefs.getLong("lastCheckTime", 0));
    }

    @Test
    public void unlockByDayStartsNothing() {
        atHour(12);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        waitFor(() -> true);
        // By day the receiver starts no service at all.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theAppsStartReadsTheStatisticsSwitch() {
        // Set first, so the wait only ends once onCreate has turned the flag off.
        Constants.isUmeng = true;
        app.onCreate();
        waitFor(() -> !Constants.isUmeng);
    }

    /** The phone is unlocked: the receiver starts the service, which runs as Android runs it. */
    private void unlock() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        waitFor(() -> true);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // flags 0 and startId 1, as for a first plain start.
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1).destroy();
        // The service asks the server in the background: a task queued after its own runs after it.
        boolean[] done = {false};
        // AsyncTask.execute(Runnable) uses the serial default executor, which is what gives this
        // ordering.
        AsyncTask.execute(() -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /** Sets the default time zone so that the local hour now is hour (or the next, near its end). */
    private static void atHour(int hour) {
        // The offset is the wanted hour minus the UTC hour, folded into -12..11. For 22 at 03 UTC,
        // floorMod(31, 24) - 12 = -5, and 03 UTC is 22 at UTC-5.
        int offset = Math.floorMod(hour - Instant.now().atZone(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

}
