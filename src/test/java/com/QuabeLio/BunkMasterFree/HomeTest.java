package com.QuabeLio.BunkMasterFree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.activity.CurrentStatusEditActivity;
import com.QuabeLio.BunkMasterFree.activity.GotoActivity;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.NoteHomeActivity;
import com.QuabeLio.BunkMasterFree.activity.StatusAnalyserActivity;
import com.QuabeLio.BunkMasterFree.activity.SubjectEditActivity;
import com.QuabeLio.BunkMasterFree.activity.TimeTableEditActivity;
import com.QuabeLio.BunkMasterFree.activity.TimeTableViewActivity;
import com.QuabeLio.BunkMasterFree.activity.TodayEditActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make the pie draw real pixels into the bitmap that the first test counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /** 13 of 16 hours at 75%: 81.25%, floor(1300 / 75 - 16) = 1 bunk, green, and a pie split 81.25 : 18.75. */
    @Test
    public void homeShowsPercentBunksAndPie() {
        HomeActivity home = setUp(new int[]{8, 5}, new int[]{10, 6});
        // 13 of 17 is 76.5%, but 13 of 18 is 72.2%, so one bunk is left.
        assertHead(home, "81.25", "Bunks Available : ", "1", R.color.green_1_transparent_cc);
        ViewGroup chart = (ViewGroup) home.findViewById(R.id.achart_home);
        assertEquals(1, chart.getChildCount());
        View pie = chart.getChildAt(0);
        assertTrue(pie instanceof GraphicalView);
        Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(bitmap));
        // above the legend, which shows a square of each colour in two rows
        int legendTop = (int) (bitmap.getHeight() - 4 * Float.parseFloat(home.getString(R.string.textSizeLegend)));
        int attended = 0, bunked = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < legendTop; y++) {
                // Only exact slice colours count; blended edge pixels count for neither, hence the
                // 0.02 tolerance.
                attended += bitmap.getPixel(x, y) == Color.parseColor("#4c3d98") ? 1 : 0;
                bunked += bitmap.getPixel(x, y) == Color.parseColor("#eccb57") ? 1 : 0;
            }
        assertEquals(0.8125, (double) attended / (attended + bunked), 0.02);
    }

    /** On each return the header follows the typed status: orange and red need to attend, green shows bunks again, none is blue. */
    @Test
    public void headerBandsAndNeedToAttend() {
        // The Home from setUp is not used; a fresh controller lets pause and resume re-read the
        // typed status.
        setUp(new int[]{4, 3}, new int[]{5, 5});
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // 7 of 10: (7 + n) / (10 + n) reaches 75% at n = 2
        assertHead(home, "70", "Need To Attend : ", "2", R.color.orange_transparent_cc);
        retype(new int[]{3, 2}, new int[]{5, 5});
        // The header is refreshed on resume, not when the status file changes.
        controller.pause().resume();
        // 5 of 10: (5 + n) / (10 + n) reaches 75% at n = 10.
        assertHead(home, "50", "Need To Attend : ", "10", R.color.red_transparent_cc);
        // 18 of 20: floor(1800 / 75 - 20) = 4, as 18 of 24 is still 75%
        retype(new int[]{9, 9}, new int[]{10, 10});
        controller.pause().resume();
        assertHead(home, "90", "Bunks Available : ", "4", R.color.green_1_transparent_cc);
        // After several resumes the chart still holds one pie, not one per resume.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.achart_home)).getChildCount());
        retype(new int[]{0, 0}, new int[]{0, 0});
        controller.pause().resume();
        // With no hours at all, both values read "00" and the header is blue.
        assertHead(home, "00", "Bunks Available : ", "00", R.color.blue_transparent_cc);
    }

    /** Each button opens its screen when set up; at vop 3, 2 and 1 the setup stage stops it with its toast. */
    @Test
    public void buttonsRouteBySetupStage() {
        HomeActivity home = setUp(new int[]{8, 5}, new int[]{10, 6});
        int[] buttons = {R.id.btn_home_today, R.id.btn_home_details, R.id.btn_home_subjects,
                R.id.btn_home_timetable, R.id.btn_home_status, R.id.btn_home_goto};
        String subjects = "Subject Details Not Entered, Please Fill Subject Details";
        String timetable = "TimeTable Not Entered, Please Complete TimeTable";
        String status = "Current Status Not Entered, Fill Current Status";
        Object notes = NoteHomeActivity.class, edit = SubjectEditActivity.class;
        // Rows are vop 4 to 1: each lower stage lacks one more setup step; Notes and Subjects open
        // at every stage.
        Object[][] expected = { // vop 4, 3, 2, 1
                {TodayEditActivity.class, notes, edit, TimeTableViewActivity.class, StatusAnalyserActivity.class, GotoActivity.class},
                {status, notes, edit, TimeTableViewActivity.class, status, status},
                {timetable, notes, edit, TimeTableEditActivity.class, timetable, timetable},
                {subjects, notes, edit, subjects, subjects, subjects}};
        for (int stage = 0; stage < expected.length; stage++) {
            // Writes vop straight to storage, so the stage changes without going through the setup
            // screens.
            new FileOp(home).writeVop(4 - stage);
            for (int b = 0; b < buttons.length; b++) {
                // Cleared before each click so a toast from the previous button cannot pass the
                // check.
                ShadowToast.reset();
                Setup.click(home, buttons[b]);
                Intent next = shadowOf(home).getNextStartedActivity();
                Object want = expected[stage][b];
                String where = "vop " + (4 - stage) + " button " + b;
                if (want instanceof String) {
                    assertEquals(where, want, ShadowToast.getTextOfLatestToast());
                    // vop 3 then opens the current status screen
                    if (want == status)
                        assertEquals(where, CurrentStatusEditActivity.class.getName(), next.getComponent().getClassName());
                    else
                        assertNull(where, next);
                } else
                    assertEquals(where, ((Class<?>) want).getName(), next.getComponent().getClassName());
            }
        }
    }

    /** Types the setup: Maths and Physics, Monday Maths, Physics, none; Tuesday Physics, Maths, Maths; 75% minimum. */
    static HomeActivity setUp(int[] attended, int[] total) {
        // Timetable rows are days and entries subject indexes per hour; -1 is an hour with no
        // subject.
        return Setup.setUp(75, new String[]{"Maths", "Physics"}, new int[][]{{0, 1, -1}, {1, 0, 0}}, attended, total);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertHead(HomeActivity home, String percent, String label, String bunks, int colour) {
        assertEquals(percent, text(home, R.id.txt_home_head_statusvalue));
        assertEquals(label, text(home, R.id.txt_home_head_bunks));
        assertEquals(bunks, text(home, R.id.txt_home_head_bunksvalue));
        assertEquals(home.getColor(colour), ((ColorDrawable) home.findViewById(R.id.ll_home_statushead).getBackground()).getColor());
    }

    /** Types a new current status through its screen. */
    static void retype(int[] attended, int[] total) {
        // One list row per subject, in subject order; Next saves the typed values.
        CurrentStatusEditActivity edit = Setup.launch(CurrentStatusEditActivity.class);
        ListView list = (ListView) edit.findViewById(R.id.lv_currentstatus);
        for (int i = 0; i < attended.length; i++) {
            View row = Setup.row(list, i);
            Setup.type(row, R.id.etxt_item_currentstatus_attended, String.valueOf(attended[i]));
            Setup.type(row, R.id.etxt_item_currentstatus_total, String.valueOf(total[i]));
        }
        Setup.click(edit, R.id.btn_currentstatus_next);
    }
}
