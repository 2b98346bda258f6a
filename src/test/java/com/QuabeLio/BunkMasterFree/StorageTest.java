package com.QuabeLio.BunkMasterFree;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.NoteBean;
import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.Model.SettingsBean;
import com.QuabeLio.BunkMasterFree.Storage.Details;
import com.QuabeLio.BunkMasterFree.Storage.Folders;
import com.QuabeLio.BunkMasterFree.Storage.Note;
import com.QuabeLio.BunkMasterFree.Storage.RecordDetails;
import com.QuabeLio.BunkMasterFree.Storage.Settings;
import com.QuabeLio.BunkMasterFree.Storage.Status;
import com.QuabeLio.BunkMasterFree.Storage.Subject;
import com.QuabeLio.BunkMasterFree.Storage.TimeTable;
import com.QuabeLio.BunkMasterFree.activity.HomeActivity;
import com.QuabeLio.BunkMasterFree.activity.NoteEditActivity;
import com.QuabeLio.BunkMasterFree.activity.NoteHomeActivity;
import com.QuabeLio.BunkMasterFree.activity.SplashActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Robolectric gives each test a fresh application with its own files folder, so data written
     * by one test is not seen by the next.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final FileOp fop = new FileOp(app);
    /**
     * Backups and exported notes are expected under this folder of external storage.
     */
    private final File external = new File(Environment.getExternalStorageDirectory(), "Quabelio/BunkMasterFree");

    /**
     * Runs before each test: the backup made on a start and the note export both write to external
     * storage, which needs these permissions.
     */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Stores one object by plain Java serialization in the app's files folder, the form the older
     * Storage classes are read from. A name with a folder part needs that folder to exist first,
     * since FileOutputStream makes no folders.
     */
    private void writeOld(String name, Object value) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(app.getFilesDir(), name)))) {
            out.writeObject(value);
        }
    }

    /**
     * fileId -1 opens the editor on a new note; on an empty store the first two saves become 1.qbn
     * and 2.qbn.
     */
    private static void saveNote(String title) {
        NoteEditActivity edit = Setup.launch(NoteEditActivity.class,
                new Intent().putExtra("fileId", -1).putExtra("editable", true));
        Setup.type(edit.getWindow().getDecorView(), R.id.etxt_noteedit_title, title);
        shadowOf(edit).clickMenuItem(R.id.action_noteedit_save);
        Setup.idle();
    }

    private static String rowTitle(NoteHomeActivity home, int position) {
        ListView list = (ListView) home.findViewById(R.id.lv_note_home);
        return ((TextView) Setup.row(list, position).findViewById(R.id.txt_item_home_note)).getText().toString();
    }

    /** Data stored in the older Storage.* forms opens as beans after a start: the home screen shows it. */
    @Test
    public void oldFormsOpenAsBeansAfterStart() throws Exception {
        Details details = new Details("Asha", "3", "City College", "75", "3", "2", "2");
        writeOld(FileOp.OLD_DETAILS, details);
        // Three names against two subjects in the details: conversion keeps only the first two, so
        // "Old" is dropped.
        writeOld(FileOp.OLD_SUBJECT, new Subject(details, new String[]{"Maths", "Physics", "Old"}));
        writeOld(FileOp.OLD_STATUS, new Status(details, new int[]{8, 5}, new int[]{10, 6}));
        // Names turn into indexes of the subject list; "Select" and null both become -1, giving
        // {0,1,-1} and {1,-1,0}.
        writeOld(FileOp.OLD_TIMETABLE, new TimeTable(details,
                new String[][]{{"Maths", "Physics", "Select"}, {"Physics", null, "Maths"}}));
        // The first 2-D array is each hour's subject index and the second its status; they come
        // back as getDateSub and getDateStat.
        writeOld(FileOp.OLD_RECORD_DETAILS, new RecordDetails(3, 1, new String[]{"5-3-2026"},
                new int[][]{{0, 1, -1}}, new int[][]{{0, 2, 1}}));
        Calendar time = Calendar.getInstance();
        // Only hour and minute are checked after conversion.
        time.set(2020, 0, 1, 7, 45);
        writeOld(FileOp.OLD_SETTINGS, new Settings(true, time, "content://tone"));
        writeOld(FileOp.OLD_FOLDERS, new Folders(1, new String[]{"Main"}));
        fop.writeVop(4);

        SplashActivity splash = Setup.launch(SplashActivity.class);
        HomeActivity home = Setup.follow(splash, HomeActivity.class);
        // 8+5 attended of 10+6 hours is 13 of 16, shown as 81.25.
        assertEquals("81.25", ((TextView) home.findViewById(R.id.txt_home_head_statusvalue)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.txt_home_head_bunksvalue)).getText().toString());

        // Reading the beans directly shows the start stored them, not just that Home could show
        // the older data.
        DetailsBean bean = fop.readDetailsBean();
        assertEquals("City College", bean.getCollege());
        assertEquals(2, bean.getNoOfSubjects());
        assertEquals(3, bean.getHoursPerDay());
        assertEquals(Arrays.asList("Maths", "Physics"), fop.readSubjectBean().getSubName());
        assertEquals(Arrays.asList(Arrays.asList(0, 1, -1), Arrays.asList(1, -1, 0)),
                fop.readTimetableBean().getTimeTable());
        RecordDetailsBean records = fop.readRecordDetailsBean();
        assertEquals(Arrays.asList("5-3-2026"), records.getDates());
        assertEquals(1, records.getNumDates());
        assertEquals(Arrays.asList(3), records.getDateHours());
        assertEquals(Arrays.asList(Arrays.asList(0, 2, 1)), records.getDateStat());
        assertEquals(Arrays.asList(Arrays.asList(0, 1, -1)), records.getDateSub());
        SettingsBean settings = fop.readSettingsBean();
        assertTrue(settings.isDailyReminderSet());
        assertEquals(7, settings.getDailyReminderTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(45, settings.getDailyReminderTime().get(Calendar.MINUTE));
        assertEquals("content://tone", settings.getTone());
        assertEquals(Arrays.asList("Main"), fop.readFolderBean().folderNames);
    }

    /** A start backs the stored data up to the external Backups folder. */
    @Test
    public void startLeavesBackup() throws Exception {
        Setup.setUp(75, new String[]{"Maths", "Physics"}, new int[][]{{0, 1}, {1, 0}}, new int[]{8, 5}, new int[]{10, 6});
        SplashActivity splash = Setup.launch(SplashActivity.class);
        Setup.follow(splash, HomeActivity.class);
        File backups = new File(external, "Backups");
        // Each backup must equal its source byte for byte.
        String[] names = {"vop", "details_bean", "subject_bean", "timetable_bean", "status_bean"};
        for (String name : names)
            assertArrayEquals(name, Files.readAllBytes(new File(app.getFilesDir(), name).toPath()),
                    Files.readAllBytes(new File(backups, name).toPath()));
        // Beyond byte equality, the copy must open as a DetailsBean with the stored name.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(backups, "details_bean")))) {
            assertEquals("Asha", ((DetailsBean) in.readObject()).getName());
        }
    }

    /** A note saved after an earlier one was deleted gets an id no stored note has. */
    @Test
    public void newNoteAfterDeletedOneGetsFreshId() {
        saveNote("One");
        saveNote("Two");
        NoteHomeActivity home = Setup.launch(NoteHomeActivity.class);
        ListView list = (ListView) home.findViewById(R.id.lv_note_home);
        ((ViewGroup) Setup.row(list, 0)).getChildAt(0).performClick();
        Setup.idle();
        shadowOf(home).clickMenuItem(R.id.action_home_delete);
        Setup.idle();
        home = Setup.follow(home, NoteHomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_home_new);
        Setup.idle();
        NoteEditActivity edit = Setup.follow(home, NoteEditActivity.class);
        Setup.type(edit.getWindow().getDecorView(), R.id.etxt_noteedit_title, "Three");
        shadowOf(edit).clickMenuItem(R.id.action_noteedit_save);
        Setup.idle();

        // The new note takes 3, one past the highest stored id, not the freed 1.
        assertEquals(Arrays.asList("2.qbn", "3.qbn"), fop.readfiles());
        assertEquals("Two", fop.readNoteBean("2.qbn").getTitle());
        assertEquals(3, fop.readNoteBean("3.qbn").getId());
        home = Setup.follow(edit, NoteHomeActivity.class);
        assertEquals("Three", rowTitle(home, 1));
    }

    /** Export copies every note, an older-form one too, to the external Notes folder. */
    @Test
    public void exportPutsNotesInExternalFolder() throws Exception {
        saveNote("Lab");
        // writeOld cannot create the Notes folder, so it must exist first.
        new File(app.getFilesDir(), "Notes").mkdirs();
        writeOld("Notes/2.qbn", new Note(2, "Old note", "text", false, null, 1, null, null));
        NoteHomeActivity home = Setup.launch(NoteHomeActivity.class);
        // The list reads the older form too: the old note shows beside the bean note.
        assertEquals("Old note", rowTitle(home, 1));
        shadowOf(home).clickMenuItem(R.id.Export);
        Setup.idle();
        File notes = new File(external, "Notes");
        // Both copies must equal their sources byte for byte, so the older-form note is exported
        // in its older form.
        for (String name : new String[]{"1.qbn", "2.qbn"})
            assertArrayEquals(name, Files.readAllBytes(new File(app.getFilesDir(), "Notes/" + name).toPath()),
                    Files.readAllBytes(new File(notes, name).toPath()));
    }

    /** Reads of never-written data answer null, -1, "" and no notes; a start on nothing converts nothing. */
    @Test
    public void nothingStoredAnswersAsCallersExpect() {
        // Each read on an empty store answers a default instead of throwing.
        assertEquals(-1, fop.readVop());
        assertEquals("", fop.readToday());
        // copy and convertToBeans must not fail, and must create no bean, when there is nothing to
        // copy.
        fop.copy();
        fop.convertToBeans();
        assertNull(fop.readDetailsBean());
        assertNull(fop.readSubjectBean());
        assertNull(fop.readStatusBean());
        assertNull(fop.readTimetableBean());
        assertNull(fop.readRecordDetailsBean());
        assertNull(fop.readSettingsBean());
        assertNull(fop.readFolderBean());
        assertTrue(fop.readfiles().isEmpty());
        assertNull(fop.readNoteBean("1.qbn"));
        assertNull(fop.readNote("1.qbn"));
        // With no notes the first id is 1.
        assertEquals(1, fop.readFileIdNew());
    }

    /** readFileIdNew skips every stored id (older-form notes and ids past 9 too); readNote reads only the older form. */
    @Test
    public void newIdSkipsEveryStoredNote() throws Exception {
        NoteBean note = new NoteBean();
        // writeNoteBean makes the Notes folder that writeOld below needs.
        fop.writeNoteBean("3.qbn", note);
        fop.writeNoteBean("9.qbn", note);
        writeOld("Notes/10.qbn", new Note(10, "Old", "", false, null, 0, null, null));
        // Ids 3 and 9 as beans and 10 in the older form give 11: ids compare as numbers ("10"
        // sorts before "9" as text) and older-form notes count.
        assertEquals(11, fop.readFileIdNew());
        assertEquals("Old", fop.readNote("10.qbn").title);
        // Each reader takes only its own form and answers null for the other.
        assertNull(fop.readNoteBean("10.qbn"));
        assertNull(fop.readNote("3.qbn"));
    }

    /** Conversion keeps a bean already stored; cleared attendance data does not come back from the older forms. */
    @Test
    public void conversionKeepsBeansAndClearedDataStaysCleared() throws Exception {
        DetailsBean typed = new DetailsBean();
        typed.setName("New");
        // A DetailsBean already stored wins over the older Details file.
        fop.writeDetailsBean(typed);
        Details old = new Details("Old", "1", "C", "60", "2", "1", "5");
        writeOld(FileOp.OLD_DETAILS, old);
        writeOld(FileOp.OLD_SUBJECT, new Subject(old, new String[]{"Art"}));
        writeOld(FileOp.OLD_SETTINGS, new Settings(false, null, "tone"));
        fop.convertToBeans();
        assertEquals("New", fop.readDetailsBean().getName());
        // With no SubjectBean stored, the older Subject is still converted.
        assertEquals(Arrays.asList("Art"), fop.readSubjectBean().getSubName());

        fop.writeToday("2-3-2026");
        // Clears the attendance beans and the stored day; the conversion after it must not rebuild
        // them from the older files.
        fop.deleteAttendanceData();
        fop.convertToBeans();
        assertNull(fop.readDetailsBean());
        assertNull(fop.readSubjectBean());
        assertEquals("", fop.readToday());
        // Settings are not attendance data: the converted tone survives.
        assertEquals("tone", fop.readSettingsBean().getTone());
    }
}
