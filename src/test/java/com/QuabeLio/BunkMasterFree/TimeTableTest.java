package com.QuabeLio.BunkMasterFree;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.SubjectEditActivity;
import com.QuabeLio.BunkMasterFree.activity.TimeTableEditActivity;
import com.QuabeLio.BunkMasterFree.activity.TimeTableViewActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

    /**
     * Day tabs Monday to Sunday, indexed like selectedDay.
     */
    private static final int[] TABS = {R.id.txt_timetableview_daylist_mon, R.id.txt_timetableview_daylist_tue,
            R.id.txt_timetableview_daylist_wed, R.id.txt_timetableview_daylist_thur,
            R.id.txt_timetableview_daylist_fri, R.id.txt_timetableview_daylist_sat,
            R.id.txt_timetableview_daylist_sun};

    private static TimeTableViewActivity openView() {
        // Four days of three hours; -1 is an empty hour, shown as "-----".
        HomeActivity home = Setup.setUp(75, new String[]{"Maths", "Physics", "Chemistry"},
                new int[][]{{0, 1, -1}, {2, 2, 0}, {1, -1, 2}, {0, 0, 1}}, new int[]{4, 5, 6}, new int[]{5, 6, 7});
        Setup.click(home, R.id.btn_home_timetable);
        return Setup.follow(home, TimeTableViewActivity.class);
    }

    /**
     * Rows must be numbered "1.", "2.", … and show the given subject names in order.
     */
    private static void assertDay(TimeTableViewActivity view, String... subjects) {
        ListView list = (ListView) view.findViewById(R.id.lv_timetableview_hourlist);
        assertEquals(subjects.length, list.getAdapter().getCount());
        for (int hour = 0; hour < subjects.length; hour++) {
            View row = Setup.row(list, hour);
            assertEquals((hour + 1) + ".", ((TextView) row.findViewById(R.id.txt_item_timetableview_hour)).getText().toString());
            assertEquals(subjects[hour], ((TextView) row.findViewById(R.id.txt_item_timetableview_subject)).getText().toString());
        }
    }

    /**
     * Spinner positions are subject index + 1, position 0 being Select for -1.
     */
    private static void assertEditDay(TimeTableEditActivity edit, String day, int... positions) {
        assertEquals(day, ((TextView) edit.findViewById(R.id.txt_timetableedit_day)).getText().toString());
        ListView list = (ListView) edit.findViewById(R.id.lv_timetableedit);
        for (int hour = 0; hour < positions.length; hour++)
            assertEquals(positions[hour], ((Spinner) Setup.row(list, hour).findViewById(R.id.spinner_item_timetableedit)).getSelectedItemPosition());
    }

    private static void pick(TimeTableEditActivity edit, int hour, int position) {
        Setup.pick((Spinner) Setup.row((ListView) edit.findViewById(R.id.lv_timetableedit), hour)
                .findViewById(R.id.spinner_item_timetableedit), position);
    }

    /** The view opens on today (or Monday), hides days past the week, shows each tab's hours, and Back goes home. */
    @Test
    public void viewShowsEachDayAndGoesBack() {
        TimeTableViewActivity view = openView();
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7; +5 mod 7 makes Monday 0 and Sunday 6. Friday to
        // Sunday fall past the four-day week, so the view opens on Monday.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(today < 4 ? today : 0, view.selectedDay);
        // Tabs past the stored days are hidden.
        for (int day = 4; day < 7; day++)
            assertEquals(View.INVISIBLE, view.findViewById(TABS[day]).getVisibility());

        String[][] days = {{"Maths", "Physics", "-----"}, {"Chemistry", "Chemistry", "Maths"},
                {"Physics", "-----", "Chemistry"}, {"Maths", "Maths", "Physics"}};
        // Out of order, so each tab must load its own day rather than step from the last one.
        for (int day : new int[]{2, 0, 3, 1}) {
            Setup.click(view, TABS[day]);
            assertEquals(day, view.selectedDay);
            assertDay(view, days[day]);
        }

        Setup.click(view, R.id.btn_timetableview_back);
        assertTrue(view.isFinishing());
        Setup.follow(view, HomeActivity.class);
    }

    /** Edit prefills each saved day, Previous keeps a changed hour, Save stores the change and the view shows it. */
    @Test
    public void editPrefillsAndSavesChangedHours() {
        TimeTableViewActivity view = openView();
        Setup.click(view, R.id.btn_timetableview_edit);
        assertTrue(view.isFinishing());
        TimeTableEditActivity edit = Setup.follow(view, TimeTableEditActivity.class);

        // Monday {0,1,-1} prefills as 1, 2, 0.
        assertEditDay(edit, "Monday", 1, 2, 0);
        // Hour 3 set to Chemistry; Previous below must keep it.
        pick(edit, 2, 3);
        Setup.click(edit, R.id.btn_timetableedit_next);
        assertEditDay(edit, "Tuesday", 3, 3, 1);
        Setup.click(edit, R.id.btn_timetableedit_prev);
        assertEditDay(edit, "Monday", 1, 2, 3);
        Setup.click(edit, R.id.btn_timetableedit_next);
        pick(edit, 0, 0);
        Setup.click(edit, R.id.btn_timetableedit_next);
        assertEditDay(edit, "Wednesday", 2, 0, 3);
        // back to Monday and on again: Tuesday keeps the hour committed before
        Setup.click(edit, R.id.btn_timetableedit_prev);
        Setup.click(edit, R.id.btn_timetableedit_prev);
        Setup.click(edit, R.id.btn_timetableedit_next);
        assertEditDay(edit, "Tuesday", 0, 3, 1);
        Setup.click(edit, R.id.btn_timetableedit_next);
        assertEditDay(edit, "Wednesday", 2, 0, 3);
        // The button reads Next Day until the last stored day, where it becomes Save.
        assertEquals("Next Day", ((TextView) edit.findViewById(R.id.btn_timetableedit_next)).getText().toString());
        Setup.click(edit, R.id.btn_timetableedit_next);
        assertEditDay(edit, "Thursday", 1, 1, 2);
        assertEquals("Save", ((TextView) edit.findViewById(R.id.btn_timetableedit_next)).getText().toString());
        pick(edit, 1, 3);
        Setup.click(edit, R.id.btn_timetableedit_next);

        // Stored values are positions minus one: Monday's Chemistry 2, Tuesday's Select -1,
        // Thursday's Chemistry 2.
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2), Arrays.asList(-1, 2, 0), Arrays.asList(1, -1, 2),
                Arrays.asList(0, 2, 1)),
                new FileOp(edit).readTimetableBean().getTimeTable());
        assertEquals(4, new FileOp(edit).readVop());
        assertTrue(edit.isFinishing());
        view = Setup.follow(edit, TimeTableViewActivity.class);
        Setup.click(view, TABS[1]);
        assertDay(view, "-----", "Chemistry", "Maths");
    }

    /** A subject list with a gap (no name) prefills, commits and goes back without failing; with no list the editor sends to subject entry. */
    @Test
    public void editorCopesWithGapsInSubjects() {
        TimeTableViewActivity view = openView();
        FileOp fop = new FileOp(view);
        SubjectBean gap = new SubjectBean();
        // A null name in the list: spinner positions no longer equal index + 1.
        gap.setSubName(new ArrayList<>(Arrays.asList("Maths", null, "Chemistry")));
        gap.setSubNum(3);
        fop.writeSubjectBean(gap);
        Setup.click(view, R.id.btn_timetableview_edit);
        TimeTableEditActivity edit = Setup.follow(view, TimeTableEditActivity.class);
        // Select, Maths, Chemistry: Monday's Physics hour shows Select
        assertEditDay(edit, "Monday", 1, 0, 0);
        Setup.click(edit, R.id.btn_timetableedit_next);
        // Tuesday {2,2,0}: Chemistry shows at position 2 and Maths at 1, the gap being left out of
        // the spinner.
        assertEditDay(edit, "Tuesday", 2, 2, 1);
        Setup.click(edit, R.id.btn_timetableedit_prev);
        assertEditDay(edit, "Monday", 1, 0, 0);

        // With no subject list the editor closes and opens subject entry instead.
        fop.writeSubjectBean(null);
        edit = Setup.launch(TimeTableEditActivity.class);
        assertTrue(edit.isFinishing());
        assertEquals(SubjectEditActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
