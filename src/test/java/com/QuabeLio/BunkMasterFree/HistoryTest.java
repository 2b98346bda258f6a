package com.QuabeLio.BunkMasterFree;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.activity.GotoActivity;
import com.QuabeLio.BunkMasterFree.activity.HistoryActivity;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.RecordEditActivity;
import com.QuabeLio.BunkMasterFree.activity.TodayEditActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Ids of the attended, free and bunked buttons in an hour row; record() clicks them by id, so
     * the order of marks follows the hours.
     */
    private static final int A = R.id.RB_ATTENDED, F = R.id.RB_FREE, B = R.id.RB_BUNKED;

    /** Goto refuses tomorrow, opens Monday 1-1-2024 on the Today screen with Monday's timetable and saves it, then sends that date to History; a past date left unsaved puts vop back to 4. */
    @Test
    public void gotoRoutesByDate() {
        // 8+5 of 10+6 hours before any day is recorded; Monday's A, B, F adds one hour to each
        // subject's total and one attended to Maths.
        HomeActivity home = HomeTest.setUp(new int[]{8, 5}, new int[]{10, 6});
        FileOp fop = new FileOp(home);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Calendar months count from 0, as DatePicker.updateDate expects.
        GotoActivity go = go(home, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        assertEquals("Select A Date From Past", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(go).getNextStartedActivity());
        assertFalse(go.isFinishing());

        // Monday's timetabled subjects are the defaults
        TodayEditActivity day = record(home, 1, A, B, F);
        // Dates read back unpadded as day-month-year, so 1 January is "1-1-2024".
        assertEquals("January 1, 2024 Monday", HomeTest.text(day, R.id.txt_today_date_date) + " " + HomeTest.text(day, R.id.txt_today_date_day));
        RecordDetailsBean record = fop.readRecordDetailsBean();
        assertEquals(Arrays.asList("1-1-2024"), record.getDates());
        // Status codes per hour: attended 0, free 1, bunked 2, so A, B, F is stored as 0, 2, 1.
        assertEquals(Arrays.asList(0, 2, 1), record.getDateStat().get(0));
        // Subject index per hour from Monday's timetable; -1 is the hour with no subject.
        assertEquals(Arrays.asList(0, 1, -1), record.getDateSub().get(0));
        // 10 + 1 and 6 + 1: the free hour has no subject and adds to neither total.
        assertEquals(Arrays.asList(11, 7), fop.readStatusBean().getTotalHoursPerSubject());
        assertEquals(4, fop.readVop());
        assertEquals("", fop.readToday());

        // A date already recorded is not reopened for entry; it toasts and shows History for that
        // date.
        go = go(home, 2024, 0, 1);
        assertEquals("Attendence For The Date Has Already Been Entered!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("1-1-2024", Setup.follow(go, HistoryActivity.class).getIntent().getStringExtra("Date"));

        // a past date left unsaved
        go = go(home, 2024, 0, 3);
        // While an unsaved past day is open, vop is 5.
        assertEquals(5, fop.readVop());
        // Builds the Today screen Goto started and destroys it without saving, as leaving it
        // would.
        Robolectric.buildActivity(TodayEditActivity.class, shadowOf(go).getNextStartedActivity()).setup().destroy();
        assertEquals("Nothing Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(4, fop.readVop());
    }

    /** History lists a day's hours, Prev and Next step between recorded days and stop at the ends, and an unrecorded day says so. */
    @Test
    public void historyShowsDaysAndSteps() {
        HomeActivity home = HomeTest.setUp(new int[]{8, 5}, new int[]{10, 6});
        record(home, 1, A, B, F);
        record(home, 2, A, A, B);

        // Rows follow the hour order; the hour with no subject reads "Unoccupied".
        HistoryActivity monday = history("1-1-2024");
        assertEquals("January 1, 2024 Monday", HomeTest.text(monday, R.id.txt_history_date_date) + " " + HomeTest.text(monday, R.id.txt_history_date_day));
        assertRows(monday, "Maths Attended", "Physics Bunked", "Unoccupied Free");
        // Prev on the first recorded day only toasts and starts nothing.
        Setup.click(monday, R.id.btn_history_prev);
        assertEquals("No More Entries!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(monday).getNextStartedActivity());
        Setup.click(monday, R.id.btn_history_next);
        // Next finishes this screen and opens History for the next recorded date.
        assertTrue(monday.isFinishing());
        HistoryActivity tuesday = Setup.follow(monday, HistoryActivity.class);
        // Tuesday's timetable is Physics, Maths, Maths, marked A, A, B.
        assertRows(tuesday, "Physics Attended", "Maths Attended", "Maths Bunked");
        Setup.click(tuesday, R.id.btn_history_next);
        assertEquals("No More Entries!!!", ShadowToast.getTextOfLatestToast());
        Setup.click(tuesday, R.id.btn_history_prev);
        assertEquals("1-1-2024", Setup.follow(tuesday, HistoryActivity.class).getIntent().getStringExtra("Date"));

        // 3-1-2024 has no record: the toast and the single list row word it differently, and Edit
        // is hidden.
        HistoryActivity none = history("3-1-2024");
        assertEquals("No Detailed Record For The Date January 3, 2024 Exist. Please Try Another Date.", ShadowToast.getTextOfLatestToast());
        assertEquals("No Detailed Record For The Date January 3, 2024 Exist,\n Please Try Another Date!!!",
                ((TextView) Setup.row((ListView) none.findViewById(R.id.lv_history), 0)).getText().toString());
        assertEquals(View.GONE, none.findViewById(R.id.btn_history_edit).getVisibility());
    }

    /** Editing a recorded hour's subject and another's status moves the counts from the old subject to the new one, also after a refused try. */
    @Test
    public void recordEditMovesCounts() {
        HomeActivity home = HomeTest.setUp(new int[]{8, 5}, new int[]{10, 6});
        FileOp fop = new FileOp(home);
        // a Wednesday, past the timetable's two days
        TodayEditActivity today = Setup.follow(go(home, 2024, 0, 3), TodayEditActivity.class);
        ListView hours = (ListView) today.findViewById(R.id.lv_today);
        TodayTest.mark(hours, 0, "Maths", A);
        TodayTest.mark(hours, 1, "Physics", B);
        TodayTest.mark(hours, 2, "Select", F);
        Setup.click(today, R.id.btn_today_save);
        // now Maths 9 of 11, Physics 5 of 7
        HistoryActivity history = history("3-1-2024");
        Setup.click(history, R.id.btn_history_edit);
        RecordEditActivity edit = Setup.follow(history, RecordEditActivity.class);
        ListView list = (ListView) edit.findViewById(R.id.lv_record_edit);
        // Hour 0 moves from Maths to Physics; its status stays attended, as the saved record
        // shows.
        TodayTest.mark(list, 0, "Physics", 0);
        Setup.row(list, 1).findViewById(A).performClick();
        // Hour 2 has no subject, so marking it attended makes Save refuse and leaves the counts as
        // they were.
        Setup.row(list, 2).findViewById(A).performClick();
        Setup.click(edit, R.id.btn_record_edit_save);
        assertEquals("Select Subject When Checking Bunked Or Attended", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(9, 5), fop.readStatusBean().getAttendedHoursPerSubject());
        // Back to free, the subjectless hour no longer blocks Save.
        Setup.row(list, 2).findViewById(F).performClick();
        Setup.click(edit, R.id.btn_record_edit_save);
        assertEquals("3-1-2024", Setup.follow(edit, HistoryActivity.class).getIntent().getStringExtra("Date"));

        // Maths loses hour 1 (attended); Physics turns its bunk into attended and gains hour 1
        assertEquals(Arrays.asList(8, 7), fop.readStatusBean().getAttendedHoursPerSubject());
        // Hour 0 leaves Maths' total (11 to 10) and joins Physics' (7 to 8); hour 1 stays in
        // Physics' total.
        assertEquals(Arrays.asList(10, 8), fop.readStatusBean().getTotalHoursPerSubject());
        RecordDetailsBean record = fop.readRecordDetailsBean();
        assertEquals(Arrays.asList(0, 0, 1), record.getDateStat().get(0));
        assertEquals(Arrays.asList(1, 1, -1), record.getDateSub().get(0));
    }

    /** Opens Goto from the home screen and goes to the date (month from 0). */
    private static GotoActivity go(HomeActivity home, int year, int month, int day) {
        Setup.click(home, R.id.btn_home_goto);
        GotoActivity go = Setup.follow(home, GotoActivity.class);
        ((DatePicker) go.findViewById(R.id.datePicker_go)).updateDate(year, month, day);
        // Where Go leads depends on the date: future, already recorded, or unrecorded past.
        Setup.click(go, R.id.btn_go);
        return go;
    }

    /** Records a day of January 2024 through Goto and the Today screen, marking its timetabled hours. */
    private static TodayEditActivity record(HomeActivity home, int day, int... marks) {
        // Expects the Today screen to list one row per mark, in hour order.
        TodayEditActivity today = Setup.follow(go(home, 2024, 0, day), TodayEditActivity.class);
        ListView list = (ListView) today.findViewById(R.id.lv_today);
        for (int hour = 0; hour < marks.length; hour++)
            Setup.row(list, hour).findViewById(marks[hour]).performClick();
        Setup.click(today, R.id.btn_today_save);
        return today;
    }

    private static HistoryActivity history(String date) {
        // History reads the day from the "Date" extra, in the same day-month-year form as the
        // record.
        return Setup.launch(HistoryActivity.class, new Intent().putExtra("Date", date));
    }

    private static void assertRows(HistoryActivity history, String... rows) {
        ListView list = (ListView) history.findViewById(R.id.lv_history);
        // The row count must match exactly, so an extra or missing hour fails here.
        assertEquals(rows.length, list.getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = Setup.row(list, i);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.txt_item_history_subject)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_item_history_attendance)).getText());
        }
    }
}
