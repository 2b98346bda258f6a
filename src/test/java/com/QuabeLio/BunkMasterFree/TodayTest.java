package com.QuabeLio.BunkMasterFree;

import android.appwidget.AppWidgetManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.activity.HistoryActivity;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.SubjectEditActivity;
import com.QuabeLio.BunkMasterFree.activity.TodayEditActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;
import com.QuabeLio.BunkMasterFree.widgets.BunkMasterAppWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayTest {

    /**
     * Status buttons of a Today row.
     */
    private static final int A = R.id.RB_ATTENDED, F = R.id.RB_FREE, B = R.id.RB_BUNKED;

    /** Today's hours marked A, B, F and an extra hour A: counts, the day's record, "today", the widget, and Today then opens History. */
    @Test
    public void todayMarksHoursAndSaves() {
        // Maths and Physics start at 8 and 5 attended of 10 and 6 hours.
        HomeActivity home = HomeTest.setUp(new int[]{8, 5}, new int[]{10, 6});
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(home));
        int widget = widgets.createWidget(BunkMasterAppWidgetProvider.class, R.layout.widget_homescreen);
        TodayEditActivity today = openToday(home);
        ListView list = (ListView) today.findViewById(R.id.lv_today);
        // Row 3 is the footer after the three hours; its button adds a fourth hour at position 3.
        Setup.row(list, 3).findViewById(R.id.btn_footer_today_addextrahour).performClick();
        mark(list, 0, "Maths", A);
        mark(list, 1, "Physics", B);
        mark(list, 2, "Maths", F);
        mark(list, 3, "Physics", A);
        Setup.click(today, R.id.btn_today_save);
        assertTrue(today.isFinishing());

        FileOp fop = new FileOp(home);
        // A counts in both lists, B only in the total, F in neither: Maths 9 of 11, Physics 6 of
        // 8.
        assertEquals(Arrays.asList(9, 6), fop.readStatusBean().getAttendedHoursPerSubject());
        assertEquals(Arrays.asList(11, 8), fop.readStatusBean().getTotalHoursPerSubject());
        Calendar now = Calendar.getInstance();
        // Day-month-year with no zero padding; Calendar months start at 0.
        String date = now.get(Calendar.DATE) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);
        RecordDetailsBean record = fop.readRecordDetailsBean();
        assertEquals(Arrays.asList(date), record.getDates());
        assertEquals(Arrays.asList(4), record.getDateHours());
        // Statuses are stored as A 0, F 1, B 2; subjects as list indexes.
        assertEquals(Arrays.asList(0, 2, 1, 0), record.getDateStat().get(0));
        assertEquals(Arrays.asList(0, 1, 0, 1), record.getDateSub().get(0));
        assertEquals(date, fop.readToday());
        assertEquals(4, fop.readVop());
        // 15 of 19 is 78.947…; the shown value is cut to two places, not rounded.
        assertEquals("78.94", widgetText(widgets, widget, R.id.txt_widget_percent)); // 15 of 19
        assertEquals("Total : 19", widgetText(widgets, widget, R.id.txt_widget_total));

        // A second Today on the same date only toasts and opens History for that date.
        Setup.click(home, R.id.btn_home_today);
        assertEquals("Today's Data Already Recorded!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(date, Setup.follow(home, HistoryActivity.class).getIntent().getStringExtra("Date"));
    }

    /** Save is refused, storing nothing, for an hour without status, one with neither subject nor Free, and A or B without a subject. */
    @Test
    public void todayRefusesIncompleteHours() {
        HomeActivity home = HomeTest.setUp(new int[]{8, 5}, new int[]{10, 6});
        TodayEditActivity today = openToday(home);
        ListView list = (ListView) today.findViewById(R.id.lv_today);
        // Status 0 picks the subject only, leaving the hour without a status.
        mark(list, 0, "Maths", 0);
        mark(list, 1, "Maths", A);
        mark(list, 2, "Maths", A);
        // A missing status is reported before the extra hour's missing subject.
        refused(today, "Select Status");
        mark(list, 0, "Maths", A);
        Setup.row(list, 3).findViewById(R.id.btn_footer_today_addextrahour).performClick();
        refused(today, "Select Subject or Check Free");
        // Select with A or B is refused, while Select with F saves below.
        mark(list, 3, "Select", B);
        refused(today, "Select Subject When Checking Bunked Or Attended");
        mark(list, 3, "Select", A);
        refused(today, "Select Subject When Checking Bunked Or Attended");
        FileOp fop = new FileOp(home);
        // The refused saves left counts, record and stored day unchanged.
        assertEquals(Arrays.asList(8, 5), fop.readStatusBean().getAttendedHoursPerSubject());
        assertNull(fop.readRecordDetailsBean());
        assertEquals("", fop.readToday());

        // Free needs no subject, and the refused tries added nothing
        mark(list, 3, "Select", F);
        Setup.click(today, R.id.btn_today_save);
        assertTrue(today.isFinishing());
        // Three Maths A hours take 8 to 11; the Free hour adds nothing and is stored with subject
        // -1.
        assertEquals(Arrays.asList(11, 5), fop.readStatusBean().getAttendedHoursPerSubject());
        assertEquals(-1, (int) fop.readRecordDetailsBean().getDateSub().get(0).get(3));
    }

    /** With no details stored Today counts the subjects from their list and saves; with no subjects either it opens subject entry. */
    @Test
    public void todayWithoutDetails() {
        FileOp fop = new FileOp(HomeTest.setUp(new int[]{8, 5}, new int[]{10, 6}));
        // Today must then take the subject count from the subject list.
        fop.writeDetailsBean(null);
        TodayEditActivity today = Setup.launch(TodayEditActivity.class);
        ListView list = (ListView) today.findViewById(R.id.lv_today);
        mark(list, 0, "Maths", A);
        mark(list, 1, "Physics", B);
        mark(list, 2, "Maths", F);
        Setup.click(today, R.id.btn_today_save);
        assertTrue(today.isFinishing());
        // Maths A and Physics B give 9 of 11 and 5 of 7; F adds nothing.
        assertEquals(Arrays.asList(9, 5), fop.readStatusBean().getAttendedHoursPerSubject());
        assertEquals(Arrays.asList(11, 7), fop.readStatusBean().getTotalHoursPerSubject());

        // With no subjects either, Today closes and opens subject entry.
        fop.writeSubjectBean(null);
        today = Setup.launch(TodayEditActivity.class);
        assertTrue(today.isFinishing());
        assertEquals(SubjectEditActivity.class.getName(), shadowOf(today).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, fop.readVop());
    }

    private static TodayEditActivity openToday(HomeActivity home) {
        Setup.click(home, R.id.btn_home_today);
        return Setup.follow(home, TodayEditActivity.class);
    }

    private static void refused(TodayEditActivity today, String toast) {
        Setup.click(today, R.id.btn_today_save);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(today.isFinishing());
    }

    /** Picks the named entry in the hour's spinner and checks a status button (0: none). */
    static void mark(ListView list, int hour, String subject, int status) {
        Spinner spinner = (Spinner) Setup.row(list, hour).findViewById(R.id.spinner_item_today);
        int position = 0;
        // Steps through the spinner until an entry equals the name, so callers give names, not
        // positions.
        while (!subject.equals(spinner.getItemAtPosition(position)))
            position++;
        Setup.pick(spinner, position);
        if (status != 0)
            Setup.row(list, hour).findViewById(status).performClick();
    }

    static String widgetText(ShadowAppWidgetManager widgets, int widget, int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }
}
