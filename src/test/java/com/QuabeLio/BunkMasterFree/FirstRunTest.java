package com.QuabeLio.BunkMasterFree;

import android.Manifest;
import android.widget.Button;
import android.widget.ListView;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.NoteBean;
import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.activity.BunkMasterActivity;
import com.QuabeLio.BunkMasterFree.activity.ClearDataActivity;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.SettingsActivity;
import com.QuabeLio.BunkMasterFree.activity.SplashActivity;
import com.QuabeLio.BunkMasterFree.activity.SubjectEditActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private final FileOp fop = new FileOp(RuntimeEnvironment.getApplication());

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void typeDetails(BunkMasterActivity page, String... values) {
        // Same order as the values passed in: name, semester, college, minimum percent, hours per
        // day, subjects, week days.
        int[] ids = {R.id.etxt_bunkmaster_name, R.id.etxt_bunkmaster_semester, R.id.etxt_bunkmaster_college,
                R.id.etxt_bunkmaster_minpercent, R.id.etxt_bunkmaster_hour, R.id.etxt_bunkmaster_subject,
                R.id.etxt_bunkmaster_week};
        for (int i = 0; i < ids.length; i++)
            Setup.type(page.getWindow().getDecorView(), ids[i], values[i]);
        Setup.click(page, R.id.btn_bunkmaster_save);
    }

    /** A fresh start opens the details page; Save stores the typed details, vop 1, and opens the subjects page. */
    @Test
    public void freshStartGoesThroughDetailsPageToSubjects() {
        SplashActivity splash = Setup.launch(SplashActivity.class);
        BunkMasterActivity page = Setup.follow(splash, BunkMasterActivity.class);
        // Asking for 4 subjects gives the subjects page 4 rows.
        typeDetails(page, "Asha", "3", "City College", "75", "6", "4", "5");

        assertTrue(page.isFinishing());
        SubjectEditActivity subjects = Setup.follow(page, SubjectEditActivity.class);
        DetailsBean details = fop.readDetailsBean();
        assertEquals("Asha", details.getName());
        assertEquals("3", details.getSemester());
        assertEquals("City College", details.getCollege());
        assertEquals(75, details.getMinPercent());
        assertEquals(6, details.getHoursPerDay());
        assertEquals(4, details.getNoOfSubjects());
        assertEquals(5, details.getWeekDays());
        // The vop stored after the details page is 1.
        assertEquals(1, fop.readVop());
        assertEquals(4, ((ListView) subjects.findViewById(R.id.lv_subject)).getCount());
        assertEquals("Next", ((Button) subjects.findViewById(R.id.btn_subject_next)).getText().toString());
    }

    /** An empty field and a non-numeric number field each keep the page open with a toast and store nothing. */
    @Test
    public void emptyOrNonNumericFieldIsRefused() {
        BunkMasterActivity page = Setup.launch(BunkMasterActivity.class);
        // Only the college is empty. Every other field is valid, so the toast is due to that
        // field.
        typeDetails(page, "Asha", "3", "", "75", "6", "4", "5");
        assertEquals("Fill All Details", ShadowToast.getTextOfLatestToast());
        // "six" in the hours field is the only non-numeric value.
        typeDetails(page, "Asha", "3", "City College", "75", "six", "4", "5");
        assertEquals("Percent, Hours, Subjects And Week Days Must Be Numbers", ShadowToast.getTextOfLatestToast());

        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        // With nothing stored, readDetailsBean returns null and readVop returns -1.
        assertNull(fop.readDetailsBean());
        assertEquals(-1, fop.readVop());
    }

    /** Settings' Clear Data: No keeps everything; Yes erases the attendance data so a start opens the details page, keeping notes and settings. */
    @Test
    public void clearDataNoKeepsDataYesRestartsAtDetailsPage() {
        // Setup.setUp stores the details with the name "Asha", which the No path checks is still
        // there.
        Setup.setUp(75, new String[]{"Maths", "Physics"}, new int[][]{{0, 1}, {1, -1}}, new int[]{8, 5}, new int[]{10, 6});
        Setup.follow(Setup.launch(SplashActivity.class), HomeActivity.class);
        // Today, a record and a note are written so each one's fate after Clear Data can be
        // checked.
        fop.writeToday("2-3-2026");
        fop.writeRecordDetailsBean(new RecordDetailsBean());
        fop.writeNoteBean("1.qbn", new NoteBean());

        SettingsActivity settings = Setup.launch(SettingsActivity.class);
        Setup.click(settings, R.id.btn_settings_clear_data);
        ClearDataActivity clear = Setup.follow(settings, ClearDataActivity.class);
        Setup.click(clear, R.id.btn_cleardata_no);
        assertTrue(clear.isFinishing());
        assertNull(shadowOf(clear).getNextStartedActivity());
        // The vop of 4 after full setup and a Splash launch is unchanged by No.
        assertEquals(4, fop.readVop());
        assertEquals("Asha", fop.readDetailsBean().getName());
        assertEquals("2-3-2026", fop.readToday());

        Setup.click(settings, R.id.btn_settings_clear_data);
        clear = Setup.follow(settings, ClearDataActivity.class);
        Setup.click(clear, R.id.btn_cleardata_yes);
        Setup.follow(clear, BunkMasterActivity.class);
        // A later start also opens the details page, not only the page Yes leads to.
        Setup.follow(Setup.launch(SplashActivity.class), BunkMasterActivity.class);
        assertNull(fop.readDetailsBean());
        assertNull(fop.readSubjectBean());
        assertNull(fop.readStatusBean());
        assertNull(fop.readTimetableBean());
        assertNull(fop.readRecordDetailsBean());
        // A cleared today reads as an empty string, not null.
        assertEquals("", fop.readToday());
        // The note file outlives the erase.
        assertEquals(Arrays.asList("1.qbn"), fop.readfiles());
        assertNotNull(fop.readSettingsBean());
        // The daily reminder stays on, since settings are kept.
        assertTrue(fop.readSettingsBean().isDailyReminderSet());
    }
}
