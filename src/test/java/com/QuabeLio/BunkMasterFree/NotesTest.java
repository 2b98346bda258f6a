package com.QuabeLio.BunkMasterFree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.QuabeLio.BunkMasterFree.Model.NoteBean;
import com.QuabeLio.BunkMasterFree.activity.NoteEditActivity;
import com.QuabeLio.BunkMasterFree.activity.NoteHomeActivity;
import com.QuabeLio.BunkMasterFree.activity.ReminderActivity;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Reads and writes the same note files the activities use.
     */
    private final FileOp fop = new FileOp(RuntimeEnvironment.getApplication());

    private static NoteEditActivity editor(int fileId, boolean editable) {
        return Setup.launch(NoteEditActivity.class,
                new Intent().putExtra("fileId", fileId).putExtra("editable", editable));
    }

    /**
     * Stored as "<id>.qbn" with colour 2.
     */
    private void note(int id, String title, String text) {
        NoteBean note = new NoteBean();
        note.setId(id);
        note.setTitle(title);
        note.setNoteText(text);
        note.setColorID(2);
        fop.writeNoteBean(id + ".qbn", note);
    }

    private static void menu(Activity activity, int id) {
        // Runs the item through the activity's menu handling.
        shadowOf(activity).clickMenuItem(id);
        Setup.idle();
    }

    private static Menu toolbarMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Fails unless a dialog is showing before the button is pressed.
     */
    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        Setup.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowTitle(ListView list, int position) {
        return ((TextView) Setup.row(list, position).findViewById(R.id.txt_item_home_note)).getText().toString();
    }

    /** A note row; its colour icon (child 0) and alarm button (child 3) lose their ids to setId. */
    private static ViewGroup row(NoteHomeActivity home, int position) {
        return (ViewGroup) Setup.row(list(home), position);
    }

    private static ListView list(NoteHomeActivity home) {
        return (ListView) home.findViewById(R.id.lv_note_home);
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Setup.idle();
    }

    /** The empty list's row and New open a new note; typed title, text and picked colour are saved and listed. */
    @Test
    public void newNoteIsTypedColouredSavedAndListed() {
        NoteHomeActivity home = Setup.launch(NoteHomeActivity.class);
        ListView list = list(home);
        // An empty list still shows one placeholder row that starts a new note.
        assertEquals(1, list.getCount());
        assertEquals("No Notes Saved!!! Tap To Add A New Note!!!", ((TextView) Setup.row(list, 0)).getText().toString());
        list.performItemClick(Setup.row(list, 0), 0, 0);
        Intent fromRow = shadowOf(home).getNextStartedActivity();
        // fileId -1 marks a new note.
        assertEquals(-1, fromRow.getIntExtra("fileId", 0));
        assertTrue(fromRow.getBooleanExtra("editable", false));
        menu(home, R.id.action_home_new);
        NoteEditActivity edit = Setup.follow(home, NoteEditActivity.class);

        Setup.type(edit.getWindow().getDecorView(), R.id.etxt_noteedit_title, "Lab");
        Setup.type(edit.getWindow().getDecorView(), R.id.etxt_noteedit, "Bring the kit");
        Setup.click(edit, R.id.ib_noteedit_color);
        ViewGroup colours = (ViewGroup) edit.findViewById(R.id.ll_noteedit_color);
        assertEquals(View.VISIBLE, colours.getVisibility());
        // Child 3 picks colour 3; picking hides the colour strip.
        colours.getChildAt(3).performClick();
        assertEquals(View.GONE, colours.getVisibility());
        menu(edit, R.id.action_noteedit_save);
        assertTrue(edit.isFinishing());

        // The first new note gets id 1 and the file "1.qbn".
        NoteBean saved = fop.readNoteBean("1.qbn");
        assertEquals(1, saved.getId());
        assertEquals("Lab", saved.getTitle());
        assertEquals("Bring the kit", saved.getNoteText());
        assertEquals(3, saved.getColorID());
        assertFalse(saved.isAlarmSet());
        home = Setup.follow(edit, NoteHomeActivity.class);
        assertEquals("Lab", rowTitle(list(home), 0));
    }

    /** A listed note opens read-only by its id; Edit enables it and Save rewrites it, keeping its alarm. */
    @Test
    public void noteOpensReadOnlyThenIsEditedAndSaved() {
        note(4, "Exam", "Room 12");
        NoteBean stored = fop.readNoteBean("4.qbn");
        // The alarm is set in the file directly so the edit can be checked to keep it.
        stored.setAlarmSet(true);
        stored.setAlarmTime(Calendar.getInstance());
        fop.writeNoteBean("4.qbn", stored);
        NoteHomeActivity home = Setup.launch(NoteHomeActivity.class);
        Setup.row(list(home), 0).performClick();
        NoteEditActivity edit = Setup.follow(home, NoteEditActivity.class);
        assertEquals("Exam", text(edit, R.id.etxt_noteedit_title));
        assertEquals("Room 12", text(edit, R.id.etxt_noteedit));
        assertFalse(edit.findViewById(R.id.etxt_noteedit).isEnabled());
        // Read-only: the text is disabled and Save is hidden until Edit.
        assertFalse(toolbarMenu(edit).findItem(R.id.action_noteedit_save).isVisible());

        menu(edit, R.id.action_noteedit_edit);
        assertTrue(edit.findViewById(R.id.etxt_noteedit).isEnabled());
        assertTrue(edit.findViewById(R.id.etxt_noteedit_title).isEnabled());
        assertTrue(toolbarMenu(edit).findItem(R.id.action_noteedit_save).isVisible());
        Setup.type(edit.getWindow().getDecorView(), R.id.etxt_noteedit, "Room 14");
        menu(edit, R.id.action_noteedit_save);
        NoteBean saved = fop.readNoteBean("4.qbn");
        assertEquals("Room 14", saved.getNoteText());
        // The colour from note() is kept when only the text changes.
        assertEquals(2, saved.getColorID());
        assertTrue(saved.isAlarmSet());
        assertNotNull(saved.getAlarmTime());
        // Saving rewrites the same file; no second note appears.
        assertEquals(Arrays.asList("4.qbn"), fop.readfiles());
    }

    /** Discard and back: read-only and untouched new notes leave without asking; changes ask, and only Yes writes. */
    @Test
    public void discardAndBackKeepOrSaveAsAnswered() {
        note(1, "Exam", "Room 12");
        NoteEditActivity edit = editor(1, true);
        Setup.type(edit.getWindow().getDecorView(), R.id.etxt_noteedit, "changed");
        menu(edit, R.id.action_noteedit_discard);
        // Yes to discard leaves the file unchanged and returns to the notes list.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        assertEquals("Room 12", fop.readNoteBean("1.qbn").getNoteText());
        assertEquals(NoteHomeActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        edit = editor(1, false);
        // A read-only note and an untouched new note leave on back without a dialog, and no file
        // is written.
        back(edit);
        assertTrue(edit.isFinishing());
        edit = editor(-1, true);
        back(edit);
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("1.qbn"), fop.readfiles());

        edit = editor(-1, true);
        Setup.type(edit.getWindow().getDecorView(), R.id.etxt_noteedit, "draft");
        back(edit);
        // A typed new note does not leave on back until the dialog is answered.
        assertFalse(edit.isFinishing());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList("1.qbn"), fop.readfiles());

        edit = editor(-1, true);
        Setup.type(edit.getWindow().getDecorView(), R.id.etxt_noteedit, "draft");
        back(edit);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The new note takes the next free id; with no title typed it is saved as "title" in
        // colour 9.
        NoteBean saved = fop.readNoteBean("2.qbn");
        assertEquals("title", saved.getTitle());
        assertEquals("draft", saved.getNoteText());
        assertEquals(9, saved.getColorID());
    }

    /** A colour icon starts selection; Delete removes the ticked note; Select All and Delete ask, then remove all. */
    @Test
    public void selectedNotesAreDeleted() {
        note(1, "One", "a");
        note(2, "Two", "b");
        note(3, "Three", "c");
        NoteHomeActivity home = Setup.launch(NoteHomeActivity.class);
        Menu menu = toolbarMenu(home);
        assertFalse(menu.findItem(R.id.action_home_delete).isVisible());
        // Child 0 is the colour icon; tapping it starts selection and ticks this row.
        row(home, 1).getChildAt(0).performClick();
        Setup.idle();
        assertTrue(menu.findItem(R.id.action_home_delete).isVisible());
        assertTrue(menu.findItem(R.id.action_home_select_all).isVisible());
        assertTrue(((CheckBox) Setup.row(list(home), 1).findViewById(R.id.cb_item_home_note)).isChecked());
        CheckBox first = (CheckBox) Setup.row(list(home), 0).findViewById(R.id.cb_item_home_note);
        // In selection every row shows its box, ticked only when chosen.
        assertEquals(View.VISIBLE, first.getVisibility());
        assertFalse(first.isChecked());
        // One ticked note is deleted without asking.
        menu(home, R.id.action_home_delete);
        assertEquals(Arrays.asList("1.qbn", "3.qbn"), fop.readfiles());

        // Deleting restarts the notes list.
        home = Setup.follow(home, NoteHomeActivity.class);
        assertEquals(2, list(home).getCount());
        assertEquals("Three", rowTitle(list(home), 1));
        row(home, 0).getChildAt(0).performClick();
        Setup.idle();
        menu(home, R.id.action_home_select_all);
        assertTrue(((CheckBox) Setup.row(list(home), 1).findViewById(R.id.cb_item_home_note)).isChecked());
        // Deleting with Select All asks first.
        menu(home, R.id.action_home_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(fop.readfiles().isEmpty());
        home = Setup.follow(home, NoteHomeActivity.class);
        assertEquals("No Notes Saved!!! Tap To Add A New Note!!!", ((TextView) Setup.row(list(home), 0)).getText().toString());
    }

    /** Export copies the notes out; Reset asks, No keeps them and Yes deletes every note. */
    @Test
    public void exportThenReset() {
        note(1, "One", "a");
        note(2, "Two", "b");
        NoteHomeActivity home = Setup.launch(NoteHomeActivity.class);
        menu(home, R.id.Export);
        // Export writes each note under external storage at Quabelio/BunkMasterFree/Notes.
        File exported = new File(Environment.getExternalStorageDirectory(), "Quabelio/BunkMasterFree/Notes/2.qbn");
        assertTrue(exported.exists());

        menu(home, R.id.Reset);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, fop.readfiles().size());
        menu(home, R.id.Reset);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(fop.readfiles().isEmpty());
        // Yes to reset also removes the exported copies.
        assertFalse(exported.exists());
        home = Setup.follow(home, NoteHomeActivity.class);
        // With no notes the list shows just the placeholder row.
        assertEquals(1, list(home).getCount());
    }

    /** Disable Alarm clears and cancels the alarm of the note tapped, after an earlier note was deleted. */
    @Test
    public void disableAlarmOfNoteAfterAnEarlierOneIsDeleted() {
        note(1, "One", "a");
        note(2, "Two", "b");
        note(3, "Three", "c");
        // Reminder for note 3, two days ahead so the alarm lies in the future.
        ReminderActivity reminder = Setup.launch(ReminderActivity.class, new Intent().putExtra("fileId", 3));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 2);
        ((DatePicker) reminder.findViewById(R.id.datepicker_reminder)).updateDate(
                later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        menu(reminder, R.id.action_reminder_done);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        NoteHomeActivity home = Setup.launch(NoteHomeActivity.class);
        // Deleting note 1 moves note 3 to row 1, so its alarm must be found by id, not by
        // position.
        row(home, 0).getChildAt(0).performClick();
        Setup.idle();
        menu(home, R.id.action_home_delete);
        home = Setup.follow(home, NoteHomeActivity.class);
        // Child 3 is the alarm button, shown only for notes with an alarm.
        assertEquals(View.GONE, row(home, 0).getChildAt(3).getVisibility());
        View alarm = row(home, 1).getChildAt(3);
        assertEquals(View.VISIBLE, alarm.getVisibility());
        alarm.performClick();
        Setup.idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        NoteBean three = fop.readNoteBean("3.qbn");
        assertEquals("Three", three.getTitle());
        assertFalse(three.isAlarmSet());
        assertNull(three.getAlarmTime());
        // Disabling note 3's alarm leaves note 2 as it was.
        assertFalse(fop.readNoteBean("2.qbn").isAlarmSet());
        assertEquals(View.GONE, row(home, 1).getChildAt(3).getVisibility());
        // The scheduled alarm is cancelled as well as cleared from the file.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
