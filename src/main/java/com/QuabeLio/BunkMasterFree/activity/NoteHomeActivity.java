/*
 * Shows the user's saved notes as a list, with actions to add, open, select, delete and export
 * them and to turn off a note's alarm. initViews gets the note file names from FileOp and reads
 * each one as a NoteBean. If that read fails, it reads the file in the older Note format instead
 * and copies its fields across. Rows are drawn by NoteAdapter, and the same index reaches
 * noteFileList, noteList and isNoteChecked. Tapping a row's colour swatch turns on selection mode,
 * which puts checkboxes in the rows and shows the Select All and Delete menu items. Deleting
 * removes files from the external and internal Notes directories, then restarts the activity so
 * the list is read from disk again.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.FolderBean;
import com.QuabeLio.BunkMasterFree.Model.NoteBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.Storage.Note;
import com.QuabeLio.BunkMasterFree.util.FileOp;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawer (leftDrawer, mDrawerToggle) and the ad members (interstitial, interstitialAd) are
 * used here without being declared, so they come from BaseActivity.
 */
public class NoteHomeActivity extends BaseActivity {

    private ListView lvHome;

    /**
     * Note file names as returned by fop.readfiles(). Delete code appends these names to
     * pathExNotes and pathInNotes, and the alarm dialog passes them to readNoteBean.
     */
    private List<String> noteFileList;
    /**
     * Holds the single message row shown in place of notes when no note files were found.
     */
    private List<String> placeholderList;
    private List<NoteBean> noteList;
    /**
     * Loaded in initViews. If the read throws, the exception is only logged and this stays null.
     */
    private FolderBean folders;
    /**
     * One flag per loaded note, all false at load time. Checkboxes are restored from this list
     * every time a row is rebuilt, so it is the only record of which notes are selected.
     */
    private List<Boolean> isNoteChecked;

    /**
     * Notes directory on shared external storage. Deletes check this path as well as pathInNotes,
     * because a note file may exist in either place.
     */
    private String pathExNotes = Environment.getExternalStorageDirectory() + "/Quabelio/BunkMasterFree/Notes/";
    /**
     * Set in initViews rather than here, because getFilesDir needs the activity's base context,
     * which is attached only after construction.
     */
    private String pathInNotes;
    //================================================
    private int numFile;
    /**
     * Shared loop index used by initViews and onKeyDown. getView reads its current value when it
     * sets view ids.
     */
    private int i;

    //==================================================
    private Button btnExport;
    private Button btnReset;
    private Button btnAbout;
    private Button btnExit;
    private Context mContext;

    //==================================================
    private Animation slideIn;
    private Animation slideOut;
    private Animation fadeIn;
    private Animation fadeOut;
    private Animation growTop;
    private Animation shrinkTop;


    /**
     * Flipped by performSelectAll and cleared by any checkbox change. performDelete uses it to
     * choose between the delete-all confirmation and deleting only the checked files.
     */
    private boolean selectedAll = false;
    /**
     * While true, getView draws checkboxes instead of colour swatches. It is set by a swatch tap
     * and cleared by Back.
     */
    private boolean selectionEnabled = false;
    /**
     * Only flipped by performOverflow; nothing shown here reads it.
     */
    private boolean menuDisplayed = false;

    private NoteAdapter noteAdapter;
    /**
     * Built during field initialisation with this activity as its argument. It performs every file
     * read, write and export on this screen.
     */
    private FileOp fop = new FileOp(this);

    //==============================================
    private Menu menu;

    /**
     * The delete-all builder is made once in onCreate and reused by Reset and Delete. The alarm
     * builder is rebuilt on each tap so it captures that row's position.
     */
    private AlertDialog.Builder mBuilderDeleteAll;
    private AlertDialog.Builder mBuilderAlarmDelete;

    //===============================================
    private LayoutInflater LInflater;
    private Vibrator mVibrator;

    /**
     * Created on the main thread. It holds the delayed adTask, which onDestroy removes.
     */
    private Handler mHandler = new Handler();
    private View layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because initViews looks up lv_note_home in
        // this layout. initViews must come before execViews, which attaches listeners to the
        // buttons initViews found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_home);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Notes");
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mContext = this;

        initViews();
        execViews();

        createDeleteAllAlert();

        // Shows the interstitial 2000 ms after creation, unless onDestroy removes the task first.
        mHandler.postDelayed(adTask, 2000);
    }

    private Runnable adTask = new Runnable() {
        public void run() {
            interstitialAd();
        }
    };

    @Override
    protected void onResume() {
        // Marks the Notes entry in the drawer every time this screen returns to the foreground.
        leftDrawer.setCheckedItem(R.id.menu_nav_notes);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(adTask);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onPostCreate so the drawer toggle icon matches any drawer state restored by
        // then.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        this.menu = menu;
        // Delete and Select All stay hidden until selection mode starts. A swatch tap or checkbox
        // change in the adapter makes them visible.
        menu.findItem(R.id.action_home_delete).setVisible(false);
        menu.findItem(R.id.action_home_select_all).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        mVibrator.vibrate(25);

        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.Export:
                fop.exportNote();
                break;
            case R.id.Reset:
                // The confirmation appears only when readfiles returned a list. Confirming runs
                // deleteAll and then restarts this screen.
                if (noteFileList != null) {
                    AlertDialog alertDialog = mBuilderDeleteAll.create();
                    alertDialog.show();
                }
                break;
            case R.id.About:
                startActivity(new Intent(this, AboutActivity.class));
                // Finishing after starting About keeps this screen off the back stack.
                finish();
                break;
            case R.id.action_home_new:
                performAddNew();
                break;
            case R.id.action_home_select_all:
                performSelectAll();
                break;
            case R.id.action_home_delete:
                performDelete();
                break;
            default:
                // Any other item, such as the home button, is handled by the superclass, and its
                // result is returned.
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

///////
    //====DeleteAllALert

    private void createDeleteAllAlert() {
        // Only builds the dialog; callers create and show it. Yes deletes every loaded note file,
        // then relaunches this activity, because noteList is not updated in place.
        mBuilderDeleteAll = new AlertDialog.Builder(this)
                .setTitle("Reset")
                .setMessage("Do You Really Want To Delete All Notes?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mVibrator.vibrate(25);
                        deleteAll();
                        startActivity(new Intent(mContext, NoteHomeActivity.class));
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mVibrator.vibrate(25);
                    }
                });

    }

////////
    //=======AlarmDeleteAlert

    private void createAlarmDeleteAlert(final int ibId) {
        // ibId is the adapter position of the tapped row, used as an index into both noteFileList
        // and noteList. The dialog is shown as soon as it is built.
        System.out.println(ibId);
        mBuilderAlarmDelete = new AlertDialog.Builder(this)
                .setTitle("Disable Alarm")
                .setMessage("Do You Want To Disable Alarm For The Note?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mVibrator.vibrate(25);

                        System.out.println(ibId);
                        // Reads a fresh copy of the note from its file, clears its alarm, and
                        // writes it back under the name id plus ".qbn". The in-memory bean is then
                        // changed too, so the row loses its alarm icon without a reload.
                        NoteBean temp=fop.readNoteBean(noteFileList.get(ibId));
                        temp.setAlarmSet(false);
                        temp.setAlarmTime(null);
                        fop.writeNoteBean(temp.getId()+".qbn",temp);
                        //==============
                        noteList.get(ibId).setAlarmSet(false);
                        noteList.get(ibId).setAlarmTime(null);
                        noteAdapter.notifyDataSetChanged();


                        // For cancel to find the alarm, this PendingIntent must have the same
                        // target activity and request code (temp.id) as the one the alarm was
                        // scheduled with. The fileId extra is not part of that match.
                        AlarmManager alarmMgr = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
                        Intent intent = new Intent(mContext, AlarmPopUp.class);
                        intent.putExtra("fileId",temp.getId()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        PendingIntent alarmIntent = PendingIntent.getActivity(mContext, temp.id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                        alarmMgr.cancel(alarmIntent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mVibrator.vibrate(25);
                    }
                });

        // Create the AlertDialog object and show it
        AlertDialog alertDialog = mBuilderAlarmDelete.create();
        alertDialog.show();
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
    //Methods
///////

    private void initViews() {

        // Internal Notes directory under the app's private files dir. Deletes use it alongside
        // pathExNotes.
        pathInNotes = mContext.getFilesDir() + "/Notes/";
        System.out.println(">>>>>>>>>>>>in initViews()");

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //================================================

        LInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent. The four menu buttons below are looked up in this view.
        layout = LInflater.inflate(R.layout.menu_home, null);

        btnExport = (Button) layout.findViewById(R.id.btn_menu_export);
        btnReset = (Button) layout.findViewById(R.id.btn_menu_reset);
        btnAbout = (Button) layout.findViewById(R.id.btn_menu_about);
        btnExit = (Button) layout.findViewById(R.id.btn_menu_exit);

        slideIn = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
        slideOut = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
        fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        growTop = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_top);
        shrinkTop = AnimationUtils.loadAnimation(mContext, R.anim.shrink_from_bottom);

        lvHome = (ListView) findViewById(R.id.lv_note_home);

        try {
            folders = fop.readFolderBean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // numFile is derived from this list, so a null result behaves the same as an empty one.
        noteFileList = fop.readfiles();

        if (noteFileList == null || noteFileList.isEmpty() || noteFileList.size() == 0) numFile = 0;
        else numFile = noteFileList.size();

        //==========================================

        noteList = new ArrayList<>();
        isNoteChecked = new ArrayList<>();
        placeholderList = new ArrayList<>();

        if (numFile != 0) {
            System.out.println(">>>>>>in populating");
            for (i = 0; i < numFile; i++) {
                try {
                    System.out.println(">>>>>>>>" + noteFileList.get(i));
                    // First tries the NoteBean format. Any exception sends the file to the catch
                    // block, which reads it with readNote and copies alarm, cal, color, folder,
                    // id, title, note and tone into a new NoteBean.
                    NoteBean note_bean = fop.readNoteBean(noteFileList.get(i));
                    System.out.println(note_bean.getId() + " " + note_bean.getColorID() + " " + note_bean.getNoteText() + " " + note_bean.getTitle() + " " + note_bean.getToneURL() + " " + note_bean.isAlarmSet() + " " + note_bean.getAlarmTime());
                    noteList.add(note_bean);
                    isNoteChecked.add(false);
                } catch (Exception e) {
                    // Fall back to the older Note storage format
                    NoteBean note_bean = null;
                    Note temp;
                    e.printStackTrace();
                    System.out.println(">>>>>>>>" + noteFileList.get(i));
                    temp = fop.readNote(noteFileList.get(i));
                    // If readNote returns null, the first setter throws and the error is logged.
                    // The blank NoteBean already created is still added below, so that file keeps
                    // its row.
                    try {
                        note_bean = new NoteBean();
                        note_bean.setAlarmSet(temp.alarm);
                        note_bean.setAlarmTime(temp.cal);
                        note_bean.setColorID(temp.color);
                        note_bean.setFolderName(temp.folder);
                        note_bean.setId(temp.id);
                        note_bean.setTitle(temp.title);
                        note_bean.setNoteText(temp.note);
                        note_bean.setToneURL(temp.tone);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        System.out.println(note_bean.getId() + " " + note_bean.getColorID() + " " + note_bean.getNoteText() + " " + note_bean.getTitle() + " " + note_bean.getToneURL() + " " + note_bean.isAlarmSet() + " " + note_bean.getAlarmTime());
                        noteList.add(note_bean);
                        isNoteChecked.add(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
            // The adapter exists only when at least one note file was found. Code that calls
            // noteAdapter relies on this.
            noteAdapter = new NoteAdapter();
            lvHome.setAdapter(noteAdapter);
        } else {
            // With no notes, one tappable message row is shown instead. Tapping it sends the same
            // extras as performAddNew, which opens the editor for a new note.
            placeholderList.clear();
            placeholderList.add("No Notes Saved!!! Tap To Add A New Note!!!");
            ArrayAdapter<String> adp = new ArrayAdapter<>(this, R.layout.item_dummy_text, placeholderList);
            lvHome.setAdapter(adp);
            lvHome.startAnimation(growTop);
            lvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    parent.performHapticFeedback(2);
                    mVibrator.vibrate(25);
                    startActivity(new Intent(mContext, NoteEditActivity.class).putExtra("fileId", -1).putExtra("editable",true));
                    finish();
                }
            });
        }

    }


    private void execViews() {
        // Wires the four buttons from the menu_home layout. Export and Reset do the same as their
        // action-bar items.
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnExport.performHapticFeedback(2);
                mVibrator.vibrate(25);
                fop.exportNote();
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnReset.performHapticFeedback(2);
                mVibrator.vibrate(25);
                if (noteFileList != null) {
                    AlertDialog alertDialog = mBuilderDeleteAll.create();
                    alertDialog.show();
                }
            }
        });

        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAbout.performHapticFeedback(2);
                mVibrator.vibrate(25);
                overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
                startActivity(new Intent(mContext, AboutActivity.class));
                finish();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnExit.performHapticFeedback(2);
                mVibrator.vibrate(25);
                // Kills the whole app process at once, so no later lifecycle callbacks such as
                // onDestroy run.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Toggles every flag together. For example, with 3 notes and selectedAll false, all three
     * become true and selectedAll becomes true; the next call clears all three. It calls
     * noteAdapter, which exists only when notes were loaded.
     */
    public void performSelectAll() {
        mVibrator.vibrate(25);
        if (!selectedAll) {
            for (int i = 0; i < numFile; i++) {
                isNoteChecked.set(i, true);
            }
            selectedAll = true;
        } else {
            for (int i = 0; i < numFile; i++) {
                isNoteChecked.set(i, false);
            }
            selectedAll = false;
        }
        noteAdapter.notifyDataSetChanged();


    }

    /**
     * With selectedAll set, deletion goes through the delete-all confirmation. Otherwise the
     * checked files are deleted at once, without asking. For example, with flags [false, true,
     * false] only noteFileList.get(1) is removed, from both directories, and the screen then
     * restarts to reload from disk.
     */
    public void performDelete() {
        mVibrator.vibrate(25);
        if (selectedAll) {
            if (noteFileList != null) {
                AlertDialog alertDialog = mBuilderDeleteAll.create();
                alertDialog.show();

            }
        } else {
            for (int i = 0; i < numFile; i++) {
                if (isNoteChecked.get(i)) {
                    File file = new File(pathExNotes + noteFileList.get(i));
                    if (file.exists()) {
                        file.delete();
                    }
                    file = new File(pathInNotes + noteFileList.get(i));
                    if (file.exists()) {
                        file.delete();
                    }
                }

            }

            overridePendingTransition(R.anim.grow_from_top, R.anim.fade_out);
            startActivity(new Intent(mContext, NoteHomeActivity.class));
            finish();
        }

    }

    /**
     * A fileId of -1 with editable true is the request this screen uses to open the editor on a
     * new note. This screen finishes afterwards.
     */
    public void performAddNew() {
        mVibrator.vibrate(25);
        overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
        startActivity(new Intent(mContext, NoteEditActivity.class).putExtra("fileId", -1).putExtra("editable",true));
        finish();
    }

    public void performOverflow() {
        // Flips menuDisplayed, sends a menu key down and up through the window, then opens the
        // options menu directly.
        mVibrator.vibrate(25);
        if (!menuDisplayed) {
            menuDisplayed = true;
        } else {
            menuDisplayed = false;
        }

        KeyEvent kdown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        getWindow().superDispatchKeyEvent(kdown);
        KeyEvent kup = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
        getWindow().superDispatchKeyEvent(kup);
        super.openOptionsMenu();
    }



    //region Colour_Management

    public int getColorCode(int x) {
        int colorCode = ContextCompat.getColor(this, R.color.carbon);
        switch (x) {
            case 0:
                colorCode = ContextCompat.getColor(this, R.color.blue);
                break;
            case 1:
                colorCode = ContextCompat.getColor(this, R.color.red);
                break;
            case 2:
                colorCode = ContextCompat.getColor(this, R.color.green);
                break;
            case 3:
                colorCode = ContextCompat.getColor(this, R.color.purple);
                break;
            case 4:
                colorCode = ContextCompat.getColor(this, R.color.brown_1);
                break;
            case 5:
                colorCode = ContextCompat.getColor(this, R.color.yellow);
                break;
            case 6:
                colorCode = ContextCompat.getColor(this, R.color.gray);
                break;
            case 7:
                colorCode = ContextCompat.getColor(this, R.color.dark_red);
                break;
            case 8:
                colorCode = ContextCompat.getColor(this, R.color.orange);
                break;
            case 9:
                colorCode = ContextCompat.getColor(this, R.color.carbon);
                break;
            default:
                colorCode = ContextCompat.getColor(this, R.color.carbon);
                break;
        }
        return colorCode;
    }

    /**
     * Maps a colorID to the drawable used for the row's swatch. Its default is yellow, while
     * getColorCode defaults to carbon, so colorID 12 gives carbon text next to a yellow swatch.
     */
    public int getColorRes(int x) {
        int resColor = R.drawable.yellow;
        switch (x) {
            case 0:
                resColor = R.drawable.blue;
                break;
            case 1:
                resColor = R.drawable.red;
                break;
            case 2:
                resColor = R.drawable.green;
                break;
            case 3:
                resColor = R.drawable.purple;
                break;
            case 4:
                resColor = R.drawable.brown_1;
                break;
            case 5:
                resColor = R.drawable.yellow;
                break;
            case 6:
                resColor = R.drawable.gray;
                break;
            case 7:
                resColor = R.drawable.dark_red;
                break;
            case 8:
                resColor = R.drawable.orange;
                break;
            case 9:
                resColor = R.drawable.carbon;
                break;
            default:
                resColor = R.drawable.yellow;
                break;
        }
        return resColor;
    }

    //endregion

    //===================================================
    public void deleteAll() {
        // Removes the external copy when it exists, and the internal one.
        for (int i = 0; i < numFile; i++) {
            File file = new File(pathExNotes + noteFileList.get(i));
            if (file.exists()) {
                file.delete();
            }
            file = new File(pathInNotes + noteFileList.get(i));
            file.delete();
        }

    }

    //======================================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first leaves selection mode if it is on, clearing every flag and hiding the
        // selection items. Only a Back press outside selection mode leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println(">>>>>>onbackpressed");
            if (selectionEnabled) {
                System.out.println(">>>>>>>>CB[i] Visible");
                for (i = 0; i < numFile; i++) {
                    isNoteChecked.set(i, false);
                }
                menu.findItem(R.id.action_home_select_all).setVisible(false);
                menu.findItem(R.id.action_home_delete).setVisible(false);
                selectionEnabled = false;
                noteAdapter.notifyDataSetChanged();
            } else {
                try {
                    // If an interstitial is loaded it is shown, and the activity finishes when the
                    // ad is closed. Otherwise the activity finishes straight away.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                NoteHomeActivity.this.finish();
                            }
                        });
                    } else {
                        finish();
                    }
                }catch (Exception e){
                    finish();
                    e.printStackTrace();
                }
            }
        }
        // The hardware menu key opens the same options menu as the action bar.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openOptionsMenu();
        }
        // Back and menu are consumed; other keys, such as volume, get their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }


///////////////////////////////////////////////////////////////////////////////////////////

    class NoteAdapter extends BaseAdapter {

        public int getCount() {
            return noteList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            final NoteBean note = noteList.get(position);

            // A new row is inflated on every call and convertView is ignored. Because of this,
            // rows never carry over old listeners or checkbox state.
            LinearLayout lytItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_home_note, null);
            final TextView txtTitle = (TextView) lytItem.findViewById(R.id.txt_item_home_note);
            final ImageButton ibAlarm = (ImageButton) lytItem.findViewById(R.id.ib_item_home_note);
            final ImageView ivColor = (ImageView) lytItem.findViewById(R.id.iv_item_home_note);
            final CheckBox cbNote = (CheckBox) lytItem.findViewById(R.id.cb_item_home_note);

            txtTitle.setText(note.getTitle());
            txtTitle.setTextColor(getColorCode(note.getColorID()));

            ibAlarm.setBackgroundColor(Color.TRANSPARENT);

            // The alarm button stays hidden and unclickable unless the note has an alarm set.
            ibAlarm.setClickable(note.isAlarmSet());
            ibAlarm.setVisibility(View.GONE);

            ibAlarm.setId(i);
            if (note.isAlarmSet()) {
                ibAlarm.setBackgroundResource(R.drawable.btn_click_dark_red);
                ibAlarm.setImageResource(R.drawable.ic_action_alarms);
                ibAlarm.setVisibility(View.VISIBLE);
            }

            ivColor.setImageResource(getColorRes(note.getColorID()));
            ivColor.setId(i);
            // In selection mode the swatch is hidden and the checkbox shown; otherwise the swatch
            // fades in.
            if (selectionEnabled) {
                ivColor.setVisibility(View.GONE);
                cbNote.setVisibility(View.VISIBLE);
            } else {
                ivColor.startAnimation(fadeIn);
            }
            // The checkbox is set before its listener is attached, so restoring the saved state
            // does not run onCheckedChanged.
            cbNote.setChecked(isNoteChecked.get(position));

            // Tapping a swatch starts selection mode. It checks this row, shows the Select All and
            // Delete items, and redraws every row so each one shows a checkbox.
            ivColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivColor.performHapticFeedback(2);
                    mVibrator.vibrate(25);

                    int num = fop.readfiles().size();
                    for (int l = 0; l < num; l++) {
                        ivColor.setVisibility(View.GONE);
                        cbNote.setVisibility(View.VISIBLE);
                        ivColor.startAnimation(fadeOut);
                        cbNote.startAnimation(fadeIn);
                    }
                    cbNote.setChecked(true);
                    isNoteChecked.set(position, true);
                    selectionEnabled = true;

                    if (!menu.findItem(R.id.action_home_delete).isVisible()) {
                        menu.findItem(R.id.action_home_select_all).setVisible(true);
                        menu.findItem(R.id.action_home_delete).setVisible(true);
                    }
                    noteAdapter.notifyDataSetChanged();

                }
            });

            // Any checkbox change clears selectedAll. For example, after Select All, unchecking
            // one note means the next Select All checks every note again instead of clearing them.
            cbNote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                    v.performHapticFeedback(2);
                    mVibrator.vibrate(25);
                    menu.findItem(R.id.action_home_select_all).setEnabled(true);
                    menu.findItem(R.id.action_home_delete).setEnabled(true);

                    if (selectionEnabled) {
                        if (!menu.findItem(R.id.action_home_select_all).isVisible()) {
                            menu.findItem(R.id.action_home_select_all).setVisible(true);
                            menu.findItem(R.id.action_home_delete).setVisible(true);
                        }
                    }

                    if (selectedAll) selectedAll = false;

                    if (isChecked) {
                        isNoteChecked.set(position, true);
                    } else {
                        isNoteChecked.set(position, false);
                    }
                }
            });

            // The alarm dialog gets this row's position, which is the index into both noteFileList
            // and noteList.
            ibAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.performHapticFeedback(2);
                    mVibrator.vibrate(25);
                    if(note.isAlarmSet()) {
                        // The row's position picks the note in noteFileList and noteList.
                        createAlarmDeleteAlert(position);
                        System.out.println(note.getId());
                    }
                }
            });

            // Tapping the row opens the note by its id with editable false, and this screen
            // finishes.
            lytItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.performHapticFeedback(2);
                    mVibrator.vibrate(25);
                    int fileId = note.getId();
                    overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
                    startActivity(new Intent(mContext, NoteEditActivity.class).putExtra("fileId", fileId).putExtra("editable", false));

                    finish();
                }
            });

            return lytItem;
        }


    }
}
