package com.QuabeLio.BunkMasterFree;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.StatusAnalyserActivity;
import com.QuabeLio.BunkMasterFree.activity.SubjectViewActivity;
import com.QuabeLio.BunkMasterFree.widgets.BunkMasterAppWidgetProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    private static final String[] SUBJECTS = {"Maths", "Physics", "Chemistry", "Biology"};
    /**
     * Label prefixes before the header's bunks value. Which one appears tells whether the minimum
     * is met.
     */
    private static final String BUNKS = "Bunks Available : ", NEED = "Need To Attend : ";
    private static final int GREEN = R.color.green_1_transparent_cc, ORANGE = R.color.orange_transparent_cc,
            RED = R.color.red_transparent_cc;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static final int[] ANALYSER = {R.id.txt_status_head_status, R.id.txt_status_head_statusvalue,
            R.id.txt_status_head_bunks, R.id.txt_status_head_bunksvalue, R.id.ll_status_head};
    private static final int[] SUBJECT = {R.id.txt_subject_view_head_status, R.id.txt_subject_view_head_percent,
            R.id.txt_subject_view_head_bunks, R.id.txt_subject_view_head_bunksvalue, R.id.ll_subject_view_head};

    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The header's status, percent, bunks label and value, and its colour. */
    private static void assertHead(Activity a, int[] ids, int colour, String... texts) {
        // Only the status text gets the "Status :" prefix. ids[4] is the header whose background
        // colour is checked.
        for (int i = 0; i < texts.length; i++)
            assertEquals((i == 0 ? "Status :" : "") + texts[i], text(a.getWindow().getDecorView(), ids[i]));
        assertEquals(a.getColor(colour), colour(a.findViewById(ids[4])));
    }

    private static SubjectViewActivity subjectView(StatusAnalyserActivity analyser, int position) {
        Setup.row((ListView) analyser.findViewById(R.id.lv_status), position).performClick();
        return Setup.follow(analyser, SubjectViewActivity.class);
    }

    private static StatusAnalyserActivity analyser(int[] attended, int[] total, String... subjects) {
        // Each subject index appears at least once in the timetable.
        int[][] timetable = subjects.length == 4 ? new int[][]{{0, 1, 2}, {3, 0, -1}} : new int[][]{{0, 1}, {1, 0}};
        HomeActivity home = Setup.setUp(75, subjects, timetable, attended, total);
        Setup.click(home, R.id.btn_home_status);
        return Setup.follow(home, StatusAnalyserActivity.class);
    }

    /** Home's Status Analyser shows the overall figures, a row per subject, and a row opens that subject. */
    @Test
    public void analyserShowsFiguresAndRowOpensSubject() {
        StatusAnalyserActivity a = analyser(new int[]{27, 17, 7, 5}, new int[]{30, 21, 10, 10}, SUBJECTS);
        // 56 of 71 = 78.87%; bunks 5600 / 75 - 71 = 3.67 -> 3 (56 of 74 is still 75.68%)
        assertHead(a, ANALYSER, GREEN, "\tGOOD", "78.87", BUNKS, "3");
        // Bunked is total minus attended: 71 - 56 = 15.
        assertEquals("Bunked : 15", text(a.getWindow().getDecorView(), R.id.txt_status_head_bunked));
        assertEquals("Total : 71", text(a.getWindow().getDecorView(), R.id.txt_status_head_total));

        ListView list = (ListView) a.findViewById(R.id.lv_status);
        assertEquals(4, list.getAdapter().getCount());
        // Bunked is total minus attended, e.g. 21 - 17 = 4. A whole percent shows with no decimals
        // (90, 70, 50).
        String[][] rows = {{"Maths", "27", "3", "30", "90"}, {"Physics", "17", "4", "21", "80.95"},
                {"Chemistry", "7", "3", "10", "70"}, {"Biology", "5", "5", "10", "50"}};
        // 90% and 80.95% are green, 70% orange and 50% red against a minimum of 75.
        int[] colours = {GREEN, GREEN, ORANGE, RED};
        int[] ids = {R.id.txt_item_status_subject, R.id.txt_item_status_attended, R.id.txt_item_status_bunked,
                R.id.txt_item_status_total, R.id.txt_item_status_percent};
        for (int i = 0; i < 4; i++) {
            View row = Setup.row(list, i);
            for (int j = 0; j < ids.length; j++)
                assertEquals(rows[i][j], text(row, ids[j]));
            assertEquals(a.getColor(colours[i]), colour(row.findViewById(R.id.txt_item_status_subject)));
        }

        SubjectViewActivity biology = subjectView(a, 3);
        View root = biology.getWindow().getDecorView();
        assertEquals("Biology", text(root, R.id.txt_subject_view_subject));
        assertEquals("Attended : 5", text(root, R.id.txt_subject_view_attended));
        assertEquals("Bunked : 5", text(root, R.id.txt_subject_view_bunked));
        assertEquals("Total : 10", text(root, R.id.txt_subject_view_total));
        // 5 of 10 needs 10 more attended hours: 15 of 20 = 75%
        assertHead(biology, SUBJECT, RED, "\tDANGER", "50", NEED, "10");
    }

    /** The four bands against the minimum, their boundaries, bunks or hours needed, and a subject with no hours. */
    @Test
    public void bandsFollowTheMinimum() {
        StatusAnalyserActivity a = analyser(new int[]{27, 17, 7, 5}, new int[]{30, 21, 10, 10}, SUBJECTS);
        // 27/30 = 90%: 2700 / 75 - 30 = 6 (27 of 36 is 75%); 17/21 = 80.95%: 1700 / 75 - 21 = 1.67 -> 1
        assertHead(subjectView(a, 0), SUBJECT, GREEN, "\tVERY GOOD", "90", BUNKS, "6");
        assertHead(subjectView(a, 1), SUBJECT, GREEN, "\tGOOD", "80.95", BUNKS, "1");
        // 7/10 = 70%: 9 of 12 = 75%
        assertHead(subjectView(a, 2), SUBJECT, ORANGE, "\tLOW", "70", NEED, "2");

        // 17/20 = 85% is VERY GOOD: 1700 / 75 - 20 = 2.67 -> 2
        a = analyser(new int[]{9, 8}, new int[]{10, 10}, "Maths", "Physics");
        assertHead(a, ANALYSER, GREEN, "\tVERY GOOD", "85", BUNKS, "2");
        // 13/20 = 65% is LOW: 21 of 28 = 75%
        a = analyser(new int[]{7, 6}, new int[]{10, 10}, "Maths", "Physics");
        assertHead(a, ANALYSER, ORANGE, "\tLOW", "65", NEED, "8");
        // 2/8 = 25% is DANGER: 18 of 24 = 75%; Physics has no hours yet
        a = analyser(new int[]{2, 0}, new int[]{8, 0}, "Maths", "Physics");
        assertHead(a, ANALYSER, RED, "\tDANGER", "25", NEED, "16");
        // A subject with no hours shows a percent of 0 in the list.
        assertEquals("0", text(Setup.row((ListView) a.findViewById(R.id.lv_status), 1), R.id.txt_item_status_percent));
        SubjectViewActivity physics = subjectView(a, 1);
        // Its own page has no status, the blue colour, and "00" for both figures.
        assertHead(physics, SUBJECT, R.color.blue_transparent_cc, "", "00", BUNKS, "00");
    }

    /** A minimum of 100 with an hour missed can't be reached: Home, the widget, the analyser and a subject show infinity. */
    @Test
    public void minimumOf100CantBeReached() {
        HomeActivity home = Setup.setUp(100, new String[]{"Maths", "Physics"}, new int[][]{{0, 1}, {1, 0}},
                new int[]{9, 8}, new int[]{10, 10});
        // With a minimum of 100, 9 of 10 can never climb back, so the hours needed show as
        // infinity.
        assertEquals(NEED + "\u221e", HomeTest.text(home, R.id.txt_home_head_bunks) + HomeTest.text(home, R.id.txt_home_head_bunksvalue));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(home));
        int widget = widgets.createWidget(BunkMasterAppWidgetProvider.class, R.layout.widget_homescreen);
        assertEquals(NEED + "\u221e", TodayTest.widgetText(widgets, widget, R.id.txt_widget_bunks_available));
        Setup.click(home, R.id.btn_home_status);
        StatusAnalyserActivity a = Setup.follow(home, StatusAnalyserActivity.class);
        // Overall, 17/20 = 85% is DANGER against a minimum of 100, while Maths at 90% is LOW. The
        // bands depend on the minimum, not on fixed percents.
        assertHead(a, ANALYSER, RED, "\tDANGER", "85", NEED, "\u221e");
        assertHead(subjectView(a, 0), SUBJECT, ORANGE, "\tLOW", "90", NEED, "\u221e");
    }
}
