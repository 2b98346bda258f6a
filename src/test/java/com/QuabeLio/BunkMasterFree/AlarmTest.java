package com.QuabeLio.BunkMasterFree;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.QuabeLio.BunkMasterFree.Model.NoteBean;
import com.QuabeLio.BunkMasterFree.activity.AlarmPopUp;
import com.QuabeLio.BunkMasterFree.activity.NoteEditActivity;
import com.QuabeLio.BunkMasterFree.activity.ReminderActivity;
import com.QuabeLio.BunkMasterFree.activity.SplashActivity;
import com.QuabeLio.BunkMasterFree.activity.TodayEditActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final FileOp fop = new FileOp(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * The player may fill this off the test thread while the test reads it, so a thread-safe list
     * is used.
     */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    /** The bundled tones play as on a phone; what a ringtone plays is kept in played. The ring volume is 5. */
    @Before
    public void tonesPlay() {
        // ok() checks that this volume of 5 is back after the alarm rang.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                played.add(source);
                // Each source reports a duration of 1000 ms and no preparation delay.
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    /** Each alarm a test fires is answered, so its player thread has ended before the next test. */
    @After
    public void ringingStopped() throws InterruptedException {
        // The player thread is found only by its name. A lingering one would ring into the next
        // test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("Ringtone Player".equals(thread.getName())) {
                // Waits at most 5 s, then fails if the thread still runs.
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    /** Opens the reminder of a new note typed in the editor, through its alarm button. */
    private ReminderActivity reminderOfNewNote(String title, String text) {
        // A fileId of -1 opens a new note. The first note saved is stored as 1.qbn with fileId 1.
        NoteEditActivity edit = Setup.launch(NoteEditActivity.class,
                new Intent().putExtra("fileId", -1).putExtra("editable", true));
        Setup.type(edit.getWindow().getDecorView(), R.id.etxt_noteedit_title, title);
        Setup.type(edit.getWindow().getDecorView(), R.id.etxt_noteedit, text);
        Setup.click(edit, R.id.ib_noteedit_alarm);
        return Setup.follow(edit, ReminderActivity.class);
    }

    private static void pickAndDone(ReminderActivity reminder, Calendar when) {
        ((DatePicker) reminder.findViewById(R.id.datepicker_reminder)).updateDate(
                when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) reminder.findViewById(R.id.timepicker_reminder);
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        shadowOf(reminder).clickMenuItem(R.id.action_reminder_done);
        // Runs the work that Done posted, so toasts, alarms and saved files can be checked right
        // after.
        Setup.idle();
    }

    /**
     * Seconds and milliseconds are zeroed because the pickers only set date, hour and minute. The
     * scheduled trigger can then equal this time exactly.
     */
    private static Calendar fromNow(int field, int amount) {
        Calendar when = Calendar.getInstance();
        when.add(field, amount);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        return when;
    }

    /** The intent the only scheduled alarm will start. */
    private Intent firedAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Fails unless exactly one alarm is scheduled, so the intent cannot belong to another
        // alarm.
        assertEquals(1, scheduled.size());
        return shadowOf(scheduled.get(0).operation).getSavedIntent();
    }

    private static AlertDialog shownAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Answers the alert; the ring volume is as it was before it rang. */
    private void ok(Activity popUp) {
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Setup.idle();
        assertTrue(popUp.isFinishing());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    /** The alert's window takes touches and shows over the lock screen. */
    private static void assertAlertWindow(Activity popUp) {
        WindowManager.LayoutParams window = popUp.getWindow().getAttributes();
        // Neither flag may be set. Masking both and comparing to 0 checks them together.
        assertEquals(0, window.flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
    }

    /**
     * A future date and time sets the note's alarm with the tone picked, stores it and returns to the
     * editor; when it fires, a picked tone that the resolver can't answer rings the bundled tone.
     */
    @Test
    public void futureReminderSetsAlarmWithPickedTone() {
        ReminderActivity reminder = reminderOfNewNote("Viva", "Bring the record");
        assertEquals("Viva", ((TextView) reminder.findViewById(R.id.txt_reminder_note_title)).getText().toString());
        shadowOf(reminder).clickMenuItem(R.id.action_reminder_tone);
        Intent picker = shadowOf(reminder).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        // the picked tone's media was deleted: the media store answers no rows
        final List<Cursor> queried = new CopyOnWriteArrayList<>();
        // Any query under the "media" authority gets an empty cursor. The cursor is kept so the
        // test can later check it was closed.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                queried.add(new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA}));
                return queried.get(0);
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        shadowOf(reminder).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));

        Calendar when = fromNow(Calendar.DATE, 1);
        pickAndDone(reminder, when);
        assertEquals("Alarm Is Set", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Exact only because fromNow zeroed the seconds.
        assertEquals(when.getTimeInMillis(), alarm.getTriggerAtMs());
        Intent fires = firedAlarm();
        assertEquals(AlarmPopUp.class.getName(), fires.getComponent().getClassName());
        // A new note is saved as the first file, so the alarm targets fileId 1.
        assertEquals(1, fires.getIntExtra("fileId", 0));

        NoteBean note = fop.readNoteBean("1.qbn");
        assertTrue(note.isAlarmSet());
        assertEquals(when.getTimeInMillis(), note.getAlarmTime().getTimeInMillis());
        assertEquals(picked.toString(), note.getToneURL());
        assertEquals("Bring the record", note.getNoteText());
        Intent back = shadowOf(reminder).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("fileId", 0));
        assertTrue(back.getBooleanExtra("editable", false));

        AlarmPopUp popUp = Setup.launch(AlarmPopUp.class, fires);
        assertEquals("Viva", shadowOf(shownAlert()).getTitle().toString());
        assertEquals("Bring the record", shadowOf(shownAlert()).getMessage().toString());
        Uri bundled = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.alarm_toy);
        // Only the bundled tone reached the player; the picked URI with no row never did.
        assertEquals(Collections.singletonList(DataSource.toDataSource(app, bundled)), played);
        // The empty lookup's cursor is closed after use.
        assertTrue(queried.get(0).isClosed());
        ok(popUp);
    }

    /** A past day or an earlier time today is refused with its toast and sets nothing. */
    @Test
    public void pastReminderIsRefused() {
        ReminderActivity reminder = reminderOfNewNote("Viva", "");
        pickAndDone(reminder, fromNow(Calendar.DATE, -1));
        assertEquals("Select A Future Date And Time", ShadowToast.getTextOfLatestToast());
        // Without the reset, the check below could pass on the first refusal's toast.
        ShadowToast.reset();
        // Two minutes back is an earlier time on the same day, not a past day.
        pickAndDone(reminder, fromNow(Calendar.MINUTE, -2));
        assertEquals("Select A Future Date And Time", ShadowToast.getTextOfLatestToast());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(fop.readNoteBean("1.qbn").isAlarmSet());
        assertFalse(reminder.isFinishing());
    }

    /**
     * A note's alarm in silent mode shows its title and text over the lock screen, clears the alarm on
     * the note, and OK opens the note read-only, keeps the ring volume and, once gone, gives the lock back.
     */
    @Test
    public void noteAlarmShowsNoteAndOkOpensIt() {
        pickAndDone(reminderOfNewNote("Viva", "Bring the record"), fromNow(Calendar.HOUR_OF_DAY, 3));
        // Silent mode is set only after scheduling, so it applies when the alarm fires.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The controller is kept so destroy() can later show the keyguard being given back.
        ActivityController<AlarmPopUp> controller = Robolectric.buildActivity(AlarmPopUp.class, firedAlarm()).setup();
        Setup.idle();
        AlarmPopUp popUp = controller.get();
        assertAlertWindow(popUp);
        KeyguardManager.KeyguardLock lock = ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");
        // The shown popup has disabled the keyguard.
        assertFalse(shadowOf(lock).isEnabled());
        AlertDialog dialog = shownAlert();
        assertEquals("Viva", shadowOf(dialog).getTitle().toString());
        assertEquals("Bring the record", shadowOf(dialog).getMessage().toString());
        // The note's alarm is cleared as soon as the popup shows, before any answer.
        assertFalse(fop.readNoteBean("1.qbn").isAlarmSet());

        ok(popUp);
        Intent opened = shadowOf(popUp).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("fileId", 0));
        assertFalse(opened.getBooleanExtra("editable", true));
        controller.destroy();
        assertTrue(shadowOf(lock).isEnabled());
    }

    /** An alarm left ringing for a minute turns into a notification that opens the note. */
    @Test
    public void unansweredNoteAlarmPostsNotification() {
        pickAndDone(reminderOfNewNote("Viva", "Bring the record"), fromNow(Calendar.HOUR_OF_DAY, 3));
        AlarmPopUp popUp = Setup.launch(AlarmPopUp.class, firedAlarm());
        assertFalse(popUp.isFinishing());
        // 61 s passes the one-minute ringing limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(popUp.isFinishing());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Viva", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Bring the record", shadowOf(posted.get(0)).getContentText().toString());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(NoteEditActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra("fileId", 0));
    }

    /** The daily reminder shows only after setup and while today is unsaved; OK opens the Today screen. */
    @Test
    public void dailyReminderAsksForTodayOnlyWhenDue() {
        // A fileId of -1 makes this the daily reminder. Before setup it finishes at once and shows
        // no dialog.
        Intent daily = new Intent(app, AlarmPopUp.class).putExtra("fileId", -1);
        assertTrue(Setup.launch(AlarmPopUp.class, daily).isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Setup.setUp(75, new String[]{"Maths", "Physics"}, new int[][]{{0, 1}, {1, 0}, {0, 0}, {1, 1}, {0, 1}, {1, 0}, {0, 0}},
                new int[]{8, 5}, new int[]{10, 6});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Launching Splash after setup schedules the daily reminder, which firedAlarm() reads as
        // the only alarm.
        Setup.launch(SplashActivity.class);
        daily = firedAlarm();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        AlarmPopUp popUp = Setup.launch(AlarmPopUp.class, daily);
        assertAlertWindow(popUp);
        AlertDialog dialog = shownAlert();
        assertEquals("BunkMaster Reminder", shadowOf(dialog).getTitle().toString());
        assertEquals("Enter Today's Attendance Details", shadowOf(dialog).getMessage().toString());
        ok(popUp);

        TodayEditActivity today = Setup.follow(popUp, TodayEditActivity.class);
        ListView hours = (ListView) today.findViewById(R.id.lv_today);
        // Marks both of the day's hours free, so saving stores today.
        for (int hour = 0; hour < 2; hour++)
            Setup.row(hours, hour).findViewById(R.id.RB_FREE).performClick();
        Setup.click(today, R.id.btn_today_save);
        assertFalse(fop.readToday().isEmpty());
        // Once today is saved, the reminder finishes without a dialog. assertSame shows no new one
        // was made.
        assertTrue(Setup.launch(AlarmPopUp.class, daily).isFinishing());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
