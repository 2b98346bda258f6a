package com.QuabeLio.BunkMasterFree;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.SettingsBean;
import com.QuabeLio.BunkMasterFree.activity.AboutActivity;
import com.QuabeLio.BunkMasterFree.activity.AlarmPopUp;
import com.QuabeLio.BunkMasterFree.activity.ClearDataActivity;
import com.QuabeLio.BunkMasterFree.activity.DetailsViewActivity;
import com.QuabeLio.BunkMasterFree.activity.HelpActivity;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.SettingsActivity;
import com.QuabeLio.BunkMasterFree.activity.SplashActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private static SettingsBean stored(Context context) {
        return new FileOp(context).readSettingsBean();
    }

    /** The app as a user finds it: set up, started again through the splash (which arms the reminder), then Settings. */
    private static SettingsActivity openSettings() {
        // A 75% minimum, two subjects and two week days of two hours each. Attended over total is
        // 8/10 and 5/6.
        Setup.setUp(75, new String[]{"Maths", "Physics"}, new int[][]{{0, 1}, {1, 0}}, new int[]{8, 5}, new int[]{10, 6});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The splash launch arms the reminder. Following it to home proves the routing finished
        // with vop at its last step.
        Setup.follow(Setup.launch(SplashActivity.class), HomeActivity.class);
        return Setup.launch(SettingsActivity.class);
    }

    /** One daily alarm, at the stored time (hh:mm), still to come. */
    private static void assertArmedAt(Context context, String hourMinute) {
        Calendar expected = stored(context).getDailyReminderTime();
        // A two-digit 24-hour form, so "17:30" and "08:05" compare as plain text.
        assertEquals(hourMinute, String.format("%02d:%02d", expected.get(Calendar.HOUR_OF_DAY), expected.get(Calendar.MINUTE)));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(context).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The armed trigger must equal the stored time exactly, so the screen has to store the
        // same Calendar it schedules.
        assertEquals(expected.getTimeInMillis(), scheduled.get(0).triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).interval);
        // The stored time must still be ahead. A time already passed today has to move to
        // tomorrow.
        assertTrue(expected.after(Calendar.getInstance()));
    }

    /** Settings shows the reminder, its time, tone and the version; unticking cancels the alarm and ticking sets it again. */
    @Test
    public void reminderOffAndOnCancelsAndSetsTheAlarm() {
        SettingsActivity settings = openSettings();
        CheckBox reminder = (CheckBox) settings.findViewById(R.id.cb_settings_daily_reminder);
        assertTrue(reminder.isChecked());
        assertEquals("5:30 PM", text(settings, R.id.txt_settings_time_value));
        assertEquals("Default - Sweet Bells", text(settings, R.id.txt_settings_tone_selected));
        assertEquals("1.0", text(settings, R.id.txt_Settings_build_version));
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        // Firing the armed alarm must start AlarmPopUp with fileId -1. The default of 0 here tells
        // a missing extra apart.
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
        Intent rung = shadowOf(settings).getNextStartedActivity();
        assertEquals(AlarmPopUp.class.getName(), rung.getComponent().getClassName());
        assertEquals(-1, rung.getIntExtra("fileId", 0));

        // The first click unticks. Setup.idle lets any posted saving and cancelling run before the
        // checks.
        reminder.performClick();
        Setup.idle();
        assertTrue(alarms(settings).getScheduledAlarms().isEmpty());
        assertFalse(stored(settings).isDailyReminderSet());
        // The time row is disabled while the reminder is off and enabled again once it is ticked.
        assertFalse(settings.findViewById(R.id.ll_settings_time).isEnabled());

        reminder.performClick();
        Setup.idle();
        assertTrue(stored(settings).isDailyReminderSet());
        assertArmedAt(settings, "17:30");
        assertTrue(settings.findViewById(R.id.ll_settings_time).isEnabled());
    }

    /** Stored settings without a reminder time show the 5:30 PM default, and ticking the reminder arms it at that time. */
    @Test
    public void reminderWithoutStoredTimeArmsAtDefault() {
        // An empty SettingsBean has the reminder off and no time, so the screen falls back to the
        // 5:30 PM default.
        new FileOp(RuntimeEnvironment.getApplication()).writeSettingsBean(new SettingsBean());
        SettingsActivity settings = Setup.launch(SettingsActivity.class);
        assertEquals("5:30 PM", text(settings, R.id.txt_settings_time_value));
        CheckBox reminder = (CheckBox) settings.findViewById(R.id.cb_settings_daily_reminder);
        assertFalse(reminder.isChecked());
        reminder.performClick();
        Setup.idle();
        assertTrue(stored(settings).isDailyReminderSet());
        assertArmedAt(settings, "17:30");
    }

    /** A time picked re-arms the alarm at its next occurrence; a picked tone is stored and named, the default by its name. */
    @Test
    public void pickedTimeAndToneAreKept() throws Exception {
        SettingsActivity settings = openSettings();
        Setup.click(settings, R.id.ll_settings_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Whether 8:05 is before or after the current time, assertArmedAt requires its next
        // occurrence.
        picker.updateTime(8, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Setup.idle();
        assertEquals("8:05 AM", text(settings, R.id.txt_settings_time_value));
        assertArmedAt(settings, "08:05");

        Setup.click(settings, R.id.ll_settings_tone);
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, ask.getAction());
        // A real file is created so the screen can show its name, "bells.ogg", while the full path
        // is stored.
        File tone = new File(settings.getFilesDir(), "bells.ogg");
        assertTrue(tone.createNewFile());
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(tone.getPath())));
        assertEquals("bells.ogg", text(settings, R.id.txt_settings_tone_selected));
        assertEquals(tone.getPath(), stored(settings).getTone());

        // The picker was opened with the current tone as the existing URI. Sending that back must
        // show the default's name and store its URI string.
        Uri bundled = ask.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, bundled));
        assertEquals("Default - Sweet Bells", text(settings, R.id.txt_settings_tone_selected));
        assertEquals(bundled.toString(), stored(settings).getTone());
    }

    /** Details shows what was typed at setup, Clear Data opens, Help lists its pages, About's links start their pages or mail. */
    @Test
    public void buttonsOpenTheirScreens() {
        SettingsActivity settings = openSettings();
        Setup.click(settings, R.id.btn_settings_details);
        DetailsViewActivity details = Setup.follow(settings, DetailsViewActivity.class);
        int[] ids = {R.id.txt_details_name, R.id.txt_details_semester, R.id.txt_details_college,
                R.id.txt_details_minpercent, R.id.txt_details_hour, R.id.txt_details_subject, R.id.txt_details_week};
        // These are the values Setup.setUp types. The last three are counts: 2 hours, 2 subjects
        // and 2 week days.
        String[] typed = {"Asha", "3", "City College", "75", "2", "2", "2"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(typed[i], text(details, ids[i]));

        Setup.click(settings, R.id.btn_settings_clear_data);
        assertEquals(ClearDataActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Setup.click(settings, R.id.btn_settings_help);
        HelpActivity help = Setup.follow(settings, HelpActivity.class);
        LinearLayout pages = (LinearLayout) help.findViewById(R.id.ll_help);
        // The child count and the titles at 0 and 16 fix the help list's layout. Adding or moving
        // a page changes them.
        assertEquals(18, pages.getChildCount());
        assertEquals("Welcome Page : ", ((TextView) pages.getChildAt(0)).getText().toString());
        assertEquals("RESET Page : ", ((TextView) pages.getChildAt(16)).getText().toString());

        Setup.click(settings, R.id.btn_settings_about);
        AboutActivity about = Setup.follow(settings, AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.txt_about_version));
        int[] links = {R.id.txt_about_blog, R.id.txt_about_fb, R.id.txt_about_tweet, R.id.iv_about_qb};
        String[] addresses = {"http://exampleapp.blogspot.com/", "https://www.facebook.com/examplecompany",
                "https://twitter.com/examplecompany", "http://www.company.example"};
        for (int i = 0; i < links.length; i++) {
            Setup.click(about, links[i]);
            Intent started = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(addresses[i], started.getDataString());
        }
        Setup.click(about, R.id.txt_about_email);
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT, with the address as the first
        // EXTRA_EMAIL entry.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
