package com.QuabeLio.BunkMasterFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.QuabeLio.BunkMasterFree.activity.BunkMasterActivity;
import com.QuabeLio.BunkMasterFree.activity.CurrentStatusEditActivity;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.SubjectEditActivity;
import com.QuabeLio.BunkMasterFree.activity.TimeTableEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Same order as the drawer rows and NAMES, so index i is the same destination in all three.
     */
    private static final int[] MENU = {R.id.menu_nav_home, R.id.menu_nav_today, R.id.menu_nav_notes,
            R.id.menu_nav_subjects, R.id.menu_nav_timetable, R.id.menu_nav_statusanalyser, R.id.menu_nav_history,
            R.id.menu_nav_goto, R.id.menu_nav_settings, R.id.menu_nav_exit};
    private static final String[] NAMES = {"Home", "Today", "Notes", "Subjects", "TimeTable", "Status Analyser",
            "History", "Go To", "Settings", "Exit"};
    private static final String NO_SUBJECTS = "Subject Details Not Entered, Please Fill Subject Details|";
    private static final String NO_TIMETABLE = "TimeTable Not Entered, Please Complete TimeTable|";
    /**
     * Format "toast|Activity": the missing status both toasts and opens the status screen, while
     * the other stages open nothing.
     */
    private static final String NO_STATUS = "Current Status Not Entered, Fill Current Status|CurrentStatusEditActivity";

    private static ListView drawer(Activity a) {
        // The drawer's list sits inside the navigation view under the id android.R.id.list.
        return (ListView) a.findViewById(R.id.navigation_view_base_appcompat).findViewById(R.id.list);
    }

    /** Clicks a drawer row as its ListView does. */
    private static void row(Activity a, int position) {
        ListView list = drawer(a);
        // Passes a freshly built row view, as ListView does on a tap; idle runs any posted work
        // before the outcome is read.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Setup.idle();
    }

    /** Picks an item of the options menu the toolbar shows, as the framework does (its android:onClick runs). */
    private static void menu(Activity a, int id) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns false when no item has the id, which would hide a
        // missing menu entry.
        assertTrue(menu.performIdentifierAction(id, 0));
        Setup.idle();
    }

    /** What the last action showed: "toast|Activity started", either part empty when none. */
    private static String outcome(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        String toast = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        // getShortClassName drops the package, leaving ".activity.Name"; removing ".activity."
        // leaves the bare class name.
        return (toast == null ? "" : toast) + "|" + (next == null ? "" : next.getComponent().getShortClassName().replace(".activity.", ""));
    }

    /** Each of the nine navigating drawer rows and the same menu item lead where expected. */
    private static void assertNavigation(Activity a, String... expected) {
        // Clears starts and toasts left from setup so the first row is judged on its own outcome.
        shadowOf(a).clearNextStartedActivities();
        ShadowToast.reset();
        // Nine expected outcomes; the tenth item, Exit, ends the process and is tested on its own.
        for (int i = 0; i < expected.length; i++) {
            row(a, i);
            assertEquals("row " + NAMES[i], expected[i], outcome(a));
            menu(a, MENU[i]);
            assertEquals("menu " + NAMES[i], expected[i], outcome(a));
        }
    }

    /** At each setup stage the drawer rows and menu items open their screens or say what is missing first. */
    @Test
    public void drawerAndMenuNavigateGatedBySetupStage() {
        BunkMasterActivity details = Setup.launch(BunkMasterActivity.class);
        int[] fields = {R.id.etxt_bunkmaster_name, R.id.etxt_bunkmaster_semester, R.id.etxt_bunkmaster_college,
                R.id.etxt_bunkmaster_minpercent, R.id.etxt_bunkmaster_hour, R.id.etxt_bunkmaster_subject,
                R.id.etxt_bunkmaster_week};
        // Minimum 75%, 2 hours a day, 2 subjects and 2 timetable days, matching the loops below.
        String[] typed = {"Asha", "3", "City College", "75", "2", "2", "2"};
        for (int i = 0; i < fields.length; i++)
            Setup.type(details.getWindow().getDecorView(), fields[i], typed[i]);
        Setup.click(details, R.id.btn_bunkmaster_save);

        SubjectEditActivity subjects = Setup.follow(details, SubjectEditActivity.class);
        ListView drawer = drawer(subjects);
        // Ten rows: the nine destinations plus Exit.
        assertEquals(10, drawer.getAdapter().getCount());
        for (int i = 0; i < 10; i++)
            assertEquals(NAMES[i], ((TextView) drawer.getAdapter().getView(i, null, drawer)
                    .findViewById(R.id.txt_name_item_nav_menu)).getText().toString());
        // With only details saved, Home, Notes, Subjects and Settings open; the rest say subjects
        // are missing.
        assertNavigation(subjects, "|HomeActivity", NO_SUBJECTS, "|NoteHomeActivity", "|SubjectEditActivity",
                NO_SUBJECTS, NO_SUBJECTS, NO_SUBJECTS, NO_SUBJECTS, "|SettingsActivity");

        ListView subjectList = (ListView) subjects.findViewById(R.id.lv_subject);
        Setup.type(Setup.row(subjectList, 0), R.id.etxt_item_subject, "Maths");
        Setup.type(Setup.row(subjectList, 1), R.id.etxt_item_subject, "Physics");
        Setup.click(subjects, R.id.btn_subject_next);
        TimeTableEditActivity timetable = Setup.follow(subjects, TimeTableEditActivity.class);
        assertNavigation(timetable, "|HomeActivity", NO_TIMETABLE, "|NoteHomeActivity", "|SubjectEditActivity",
                "|TimeTableEditActivity", NO_TIMETABLE, NO_TIMETABLE, NO_TIMETABLE, "|SettingsActivity");

        ListView hours = (ListView) timetable.findViewById(R.id.lv_timetableedit);
        for (int day = 0; day < 2; day++) {
            for (int hour = 0; hour < 2; hour++)
                Setup.pick((Spinner) Setup.row(hours, hour).findViewById(R.id.spinner_item_timetableedit), 1 + (day + hour) % 2);
            // Next after each day; after the second day the current status screen follows.
            Setup.click(timetable, R.id.btn_timetableedit_next);
        }
        CurrentStatusEditActivity status = Setup.follow(timetable, CurrentStatusEditActivity.class);
        assertNavigation(status, "|HomeActivity", NO_STATUS, "|NoteHomeActivity", "|SubjectEditActivity",
                "|TimeTableViewActivity", NO_STATUS, NO_STATUS, NO_STATUS, "|SettingsActivity");

        // Saving the status as shown completes setup and reaches Home, where every row opens its
        // screen.
        Setup.click(status, R.id.btn_currentstatus_next);
        HomeActivity home = Setup.follow(status, HomeActivity.class);
        assertNavigation(home, "|HomeActivity", "|TodayEditActivity", "|NoteHomeActivity", "|SubjectEditActivity",
                "|TimeTableViewActivity", "|StatusAnalyserActivity", "|HistoryActivity", "|GotoActivity",
                "|SettingsActivity");
    }

    /** Exit, from the drawer's last row and from the menu, ends the app's process. */
    @Test
    public void exitEndsTheProcess() {
        HomeActivity home = Setup.launch(HomeActivity.class);
        // Row 9 is Exit.
        row(home, 9);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(home.isFinishing());

        // Clears the first kill so the menu path has to kill the process again.
        ShadowProcess.clearKilledProcesses();
        home = Setup.launch(HomeActivity.class);
        menu(home, R.id.menu_nav_exit);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(home.isFinishing());
    }
}
