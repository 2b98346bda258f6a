package com.QuabeLio.BunkMasterFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.QuabeLio.BunkMasterFree.activity.BunkMasterActivity;
import com.QuabeLio.BunkMasterFree.activity.CurrentStatusEditActivity;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.SubjectEditActivity;
import com.QuabeLio.BunkMasterFree.activity.TimeTableEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app's activities as the system does, follows the screens they open, and
 * types the setup (details, subjects, timetable, current status) through the real screens.
 */
public final class Setup {

    private Setup() {
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. idle() then runs
        // what it posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** Runs the main looper's posted and delayed work, letting background tasks finish first. */
    public static void idle() {
        try {
            // A fixed 20 ms for background threads to post their results. Background work that
            // takes longer still races the looper run below.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // idleFor moves the paused main-looper clock on 5 s, so delayed posts up to that long also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Starts the activity that {@code from} opened last, checking that it is of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The started intent itself is handed on, so its extras reach the next screen.
        return launch(expected, next);
    }

    /** The laid-out row view of a list at the given position. */
    public static View row(ListView list, int position) {
        // The list is measured and laid out at its own size so it creates row views. Without this,
        // getChildAt finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.setSelection(position);
        idle();
        // Child indexes count from the first visible row, not from position 0.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("no row " + position, row);
        return row;
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Picks a spinner entry as a user would. */
    public static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        // setSelection alone is not relied on to reach the listener, so it is called directly. The
        // position doubles as the id.
        listener.onItemSelected(spinner, spinner.getSelectedView(), position, position);
        idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Types the whole first-run setup through its screens: details (min percent, hours per day,
     * week days, the subjects), then each day's timetable (subject index per hour, -1 none), then the
     * current attended and total hours per subject. Returns the home screen it ends on.
     */
    public static HomeActivity setUp(int minPercent, String[] subjects, int[][] timetable,
                                     int[] attended, int[] total) {
        // Hours per day comes from the first day's length, so every day in the timetable must have
        // the same length.
        int hours = timetable[0].length;
        BunkMasterActivity details = launch(BunkMasterActivity.class);
        // The decor view serves as the root for finding the screen's fields.
        type(details.getWindow().getDecorView(), R.id.etxt_bunkmaster_name, "Asha");
        type(details.getWindow().getDecorView(), R.id.etxt_bunkmaster_semester, "3");
        type(details.getWindow().getDecorView(), R.id.etxt_bunkmaster_college, "City College");
        type(details.getWindow().getDecorView(), R.id.etxt_bunkmaster_minpercent, String.valueOf(minPercent));
        type(details.getWindow().getDecorView(), R.id.etxt_bunkmaster_hour, String.valueOf(hours));
        type(details.getWindow().getDecorView(), R.id.etxt_bunkmaster_subject, String.valueOf(subjects.length));
        type(details.getWindow().getDecorView(), R.id.etxt_bunkmaster_week, String.valueOf(timetable.length));
        click(details, R.id.btn_bunkmaster_save);

        SubjectEditActivity subjectEdit = follow(details, SubjectEditActivity.class);
        ListView subjectList = (ListView) subjectEdit.findViewById(R.id.lv_subject);
        for (int i = 0; i < subjects.length; i++)
            type(row(subjectList, i), R.id.etxt_item_subject, subjects[i]);
        click(subjectEdit, R.id.btn_subject_next);

        TimeTableEditActivity timetableEdit = follow(subjectEdit, TimeTableEditActivity.class);
        ListView hourList = (ListView) timetableEdit.findViewById(R.id.lv_timetableedit);
        for (int[] day : timetable) {
            for (int hour = 0; hour < hours; hour++)
                pick((Spinner) row(hourList, hour).findViewById(R.id.spinner_item_timetableedit), day[hour] + 1);
            // The same screen is reused for every day. Each next click moves on a day, and after
            // the last day it opens current status.
            click(timetableEdit, R.id.btn_timetableedit_next);
        }

        CurrentStatusEditActivity statusEdit = follow(timetableEdit, CurrentStatusEditActivity.class);
        ListView statusList = (ListView) statusEdit.findViewById(R.id.lv_currentstatus);
        for (int i = 0; i < subjects.length; i++) {
            View row = row(statusList, i);
            type(row, R.id.etxt_item_currentstatus_attended, String.valueOf(attended[i]));
            type(row, R.id.etxt_item_currentstatus_total, String.valueOf(total[i]));
        }
        click(statusEdit, R.id.btn_currentstatus_next);
        return follow(statusEdit, HomeActivity.class);
    }
}
