package com.QuabeLio.BunkMasterFree;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.QuabeLio.BunkMasterFree.Model.SettingsBean;
import com.QuabeLio.BunkMasterFree.activity.AlarmPopUp;
import com.QuabeLio.BunkMasterFree.activity.BunkMasterActivity;
import com.QuabeLio.BunkMasterFree.activity.CurrentStatusEditActivity;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.SplashActivity;
import com.QuabeLio.BunkMasterFree.activity.SubjectEditActivity;
import com.QuabeLio.BunkMasterFree.activity.TimeTableEditActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The splash opens the details page, subjects, timetable, current status or home for vop 0 to 4. */
    @Test
    public void splashRoutesByVop() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage up front lets the splash route on launch. The next test shows the other
        // path, where routing waits for onRequestPermissionsResult.
        shadowOf(app).grantPermissions(STORAGE);
        Class<?>[] screens = {BunkMasterActivity.class, SubjectEditActivity.class, TimeTableEditActivity.class,
                CurrentStatusEditActivity.class, HomeActivity.class};
        for (int vop = 0; vop < screens.length; vop++) {
            // Each pass overwrites the stored vop before a fresh splash launch, so screens[i] must
            // be the screen for vop i.
            new FileOp(app).writeVop(vop);
            SplashActivity splash = Setup.launch(SplashActivity.class);
            assertEquals("vop " + vop, screens[vop].getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    /** A first start, storage refused, arms and saves the 17:30 daily reminder; a saved one is re-armed at its time; one switched off arms nothing. */
    @Test
    public void splashArmsDailyReminder() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        FileOp fop = new FileOp(app);
        SplashActivity splash = Setup.launch(SplashActivity.class);
        // Nothing is saved before the permission result, so the default reminder can only come
        // from the result handling below.
        assertNull(fop.readSettingsBean());
        // Request code 1 with both permissions refused. Routing must still go on to the details
        // page.
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Setup.idle();
        assertEquals(BunkMasterActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        SettingsBean settings = fop.readSettingsBean();
        assertTrue(settings.isDailyReminderSet());
        assertDaily(alarms, 17, 30);
        assertEquals(settings.getDailyReminderTime().getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());

        shadowOf(app).grantPermissions(STORAGE);
        Calendar old = Calendar.getInstance();
        // Only the hour and minute matter. The re-armed alarm is the next 8:15 from now, and the
        // stored time is rewritten to match it.
        old.set(2024, Calendar.JANUARY, 1, 8, 15, 0);
        settings.setDailyReminderTime(old);
        fop.writeSettingsBean(settings);
        // Clears the alarm from the earlier launch, so the single-alarm count checks only what
        // this launch armed.
        alarmManager.cancel(alarms.peekNextScheduledAlarm().operation);
        Setup.launch(SplashActivity.class);
        assertDaily(alarms, 8, 15);
        assertEquals(alarms.peekNextScheduledAlarm().getTriggerAtMs(), fop.readSettingsBean().getDailyReminderTime().getTimeInMillis());

        settings.setDailyReminderSet(false);
        fop.writeSettingsBean(settings);
        // The same clearing as above, so an empty list proves a switched-off reminder arms
        // nothing.
        alarmManager.cancel(alarms.peekNextScheduledAlarm().operation);
        Setup.launch(SplashActivity.class);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(fop.readSettingsBean().isDailyReminderSet());
    }

    /** The one alarm: daily, RTC_WAKEUP, opening AlarmPopUp at the given time within the next day. */
    private static void assertDaily(ShadowAlarmManager alarms, int hour, int minute) {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. The alarm repeats once a day.
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        long now = System.currentTimeMillis();
        // The trigger must lie within the coming day. One minute of slack covers the test's own
        // run time; a trigger at a time already passed today would fail.
        assertTrue(alarm.getTriggerAtMs() > now - 60000 && alarm.getTriggerAtMs() <= now + 24 * 60 * 60 * 1000L);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Compared as minutes of the day, e.g. 17:30 gives 17 * 60 + 30 = 1050.
        assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        Intent popUp = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmPopUp.class.getName(), popUp.getComponent().getClassName());
    }
}
