/*
 * Shows one note for viewing or editing. It loads the note from its numbered .qbn file through
 * FileOp, or takes a fresh id for a new note, and writes it back as a NoteBean. onCreate reads the
 * id and the editable flag from the intent extras before initViews fills the views and ExecViews
 * wires their listeners, so those extras decide the starting state. Title, text, color index,
 * alarm state, folder and tone live in fields that the save paths copy into a new NoteBean.
 * Leaving returns to NoteHomeActivity and finishes this screen, except that the alarm button saves
 * and hands off to ReminderActivity.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.QuabeLio.BunkMasterFree.Model.NoteBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;
import com.QuabeLio.BunkMasterFree.widgets.LinedEditText;

import java.util.Calendar;

public class NoteEditActivity extends BaseActivity {

	/**
	 * Created during field initialization with the activity itself, before onCreate runs; every
	 * note read and write here goes through it.
	 */
	private FileOp fop = new FileOp(this);

	private LinearLayout llColor, llTitle;
	/**
	 * Ten color choices; the array position is the color index that getColorRes maps back to a
	 * drawable, so the order here and the switch there must match (0 blue through 9 carbon).
	 */
	private ImageButton[] ibColor;
	private ImageButton ibAlarm, ibSelectedColor;
	private EditText etxtTitle;
	private LinedEditText etxtNote;

	/**
	 * initViews overwrites this in both branches with a color index, 9 for a new note or the
	 * stored one, so after startup it holds 0–9 rather than this drawable id.
	 */
	private int selectedColor = R.drawable.yellow;

	private Animation slideIn, slideOut, fadeIn, fadeOut;
	
	private Animation growTop, shrinkTop;

	private NoteBean note;
	private String title, folder, tone;
	/**
	 * Alarm state copied from a loaded note and written back unchanged by performSave and
	 * saveTest; for a new note dateSet stays null and alarmSet stays false.
	 */
	private Calendar dateSet;
	private Context mContext;

	/**
	 * -1 marks a new note; onCreate replaces it with the intent extra, and initViews swaps a -1
	 * for a fresh id from FileOp.
	 */
	private int fileId = -1;
	private boolean noteEditable = false;
	private boolean alarmSet = false;
	private Vibrator mVibrator;

	/**
	 * Builder for the save prompt, with mBuilder1 for the discard prompt; each is rebuilt every
	 * time its dialog opens.
	 */
	private AlertDialog.Builder mBuilder;

	private AlertDialog.Builder mBuilder1;
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_noteedit);
		mContext = this;
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(" Edit");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// lock the drawer closed
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);
		
		// Getting note fileID
		Bundle bundle = this.getIntent().getExtras();
		// Bundle.getInt yields 0 for a missing key, which initViews treats as the existing note
		// 0.qbn rather than a new one.
		fileId = bundle.getInt("fileId");
		noteEditable = bundle.getBoolean("editable");

		// initialize views
		initViews();
		// execute views
		ExecViews();
	}
	
	// ----------------------------------------------------- //
	// ----------------- ACTION BAR STUFF ------------------ //
	// ----------------------------------------------------- //

	// Initialising Menu Layout
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_noteedit, menu);
		// Kept so performEditEnable can toggle the same items later.
		this.menu = menu;
		// Edit mode shows save and discard and hides edit; read-only mode hides only save and
		// discard, leaving edit as inflated.
		if (noteEditable) {
			menu.findItem(R.id.action_noteedit_discard).setVisible(true);
			menu.findItem(R.id.action_noteedit_save).setVisible(true);
			menu.findItem(R.id.action_noteedit_edit).setVisible(false);
		} else {
			menu.findItem(R.id.action_noteedit_discard).setVisible(false);
			menu.findItem(R.id.action_noteedit_save).setVisible(false);
		}
		return true;
	}

	// Defining action bar button clicks
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Vibrates for every item, including ones passed on to the superclass.
		mVibrator.vibrate(25);
		switch (item.getItemId()) {
			case R.id.action_noteedit_edit:
				performEditEnable();
				break;
			case R.id.action_noteedit_save:
				performSave();
				break;
			case R.id.action_noteedit_discard:
				discardAlert();
				break;
			// Up always goes through saveTest, even when read-only, so a note with any title or
			// text prompts to save; the back key skips that prompt when not editable.
			case android.R.id.home:
				saveTest();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
// ---------------------------------------------------- //
// ---------------- LAYOUT CREATION ----------------- //
// ---------------------------------------------------- //

	private void initViews() {
		System.out.println(">>>>>>>>>>>>in initViews()");
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// loading animations in object
		slideIn = AnimationUtils.loadAnimation(mContext, R.anim.push_left_in);
		slideOut = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
		fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
		fadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
		growTop = AnimationUtils.loadAnimation(mContext, R.anim.grow_from_top);
		shrinkTop = AnimationUtils.loadAnimation(mContext, R.anim.shrink_from_bottom);

		llColor = (LinearLayout) findViewById(R.id.ll_noteedit_color);
		llTitle = (LinearLayout) findViewById(R.id.ll_noteedit_title);
		ibColor = new ImageButton[10];

		ibColor[0] = (ImageButton) findViewById(R.id.ib_noteedit_color_blue);
		ibColor[1] = (ImageButton) findViewById(R.id.ib_noteedit_color_red);
		ibColor[2] = (ImageButton) findViewById(R.id.ib_noteedit_color_green);
		ibColor[3] = (ImageButton) findViewById(R.id.ib_noteedit_color_purple);
		ibColor[4] = (ImageButton) findViewById(R.id.ib_noteedit_color_brown);
		ibColor[5] = (ImageButton) findViewById(R.id.ib_noteedit_color_yellow);
		ibColor[6] = (ImageButton) findViewById(R.id.ib_noteedit_color_gray);
		ibColor[7] = (ImageButton) findViewById(R.id.ib_noteedit_color_dark_red);
		ibColor[8] = (ImageButton) findViewById(R.id.ib_noteedit_color_orange);
		ibColor[9] = (ImageButton) findViewById(R.id.ib_noteedit_color_carbon);

		// the color index doubles as the button id
		for (int i = 0; i < 10; i++)
			ibColor[i].setId(i);

		ibAlarm = (ImageButton) findViewById(R.id.ib_noteedit_alarm);
		ibSelectedColor = (ImageButton) findViewById(R.id.ib_noteedit_color);

		etxtTitle = (EditText) findViewById(R.id.etxt_noteedit_title);
		etxtNote = (LinedEditText) findViewById(R.id.etxt_noteedit);
		
		// Default alarm tone as a resource URI to the bundled raw sound; a loaded note's own tone
		// replaces it when present.
		tone = "android.resource://" + mContext.getPackageName() + "/" + R.raw.alarm_toy;
		if (noteEditable) {
			ibAlarm.setEnabled(true);
			ibSelectedColor.setEnabled(true);
			etxtNote.setEnabled(true);
			etxtTitle.setEnabled(true);
			noteEditable = true;
		}

		// Example: an extra of -1 takes this branch, gets an id from readFileIdNew and starts on
		// carbon (index 9); fileId 7 instead loads "7.qbn".
		if (fileId == -1) {
			// if loading new note initialise fileId
			fileId = fop.readFileIdNew();
			selectedColor = 9;

		} else {
			// if note was existing, reading data for filling views
			note = fop.readNoteBean(fileId + ".qbn");
			// A failure reading the text or title falls back to an empty note body and the literal
			// "Title" instead of aborting the load.
			try { 
				etxtNote.setText(note.getNoteText());
			} catch (Exception e) {
				etxtNote.setText("");
			}
			try { 
				etxtTitle.setText(note.getTitle());
			} catch (Exception e) {
				etxtTitle.setText("Title");
			}

			ibSelectedColor.setImageResource(getColorRes(note.getColorID()));
			// The alarm button background shows green when an alarm is stored and carbon
			// otherwise.
			alarmSet = note.isAlarmSet();
			if (note.isAlarmSet()) {
				ibAlarm.setBackgroundResource(R.drawable.btn_click_green);
			} else {
				ibAlarm.setBackgroundResource(R.drawable.btn_click_carbon);
			}
			selectedColor = note.getColorID();
			dateSet = note.getAlarmTime();
			if (note.getToneURL() != null)
				tone = note.getToneURL();
			if (note.getFolderName() != null)
				folder = note.getFolderName();
		}
	}
	
// -------------------------------------------------- //
// ---------------- VIEW CONTROLLER ----------------- //
// -------------------------------------------------- //

	private void ExecViews() {
		// When editable, saves the current note with its alarm cleared under the same .qbn name
		// and opens ReminderActivity with the id, so the reminder screen works on the stored file;
		// in read-only mode a tap only gives feedback.
		ibAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ibAlarm.performHapticFeedback(2);
				mVibrator.vibrate(25);
				if (noteEditable) {
					ibAlarm.performHapticFeedback(2);
					mVibrator.vibrate(25);
					if (etxtTitle.getText().toString().equals("")) {
						title = "title";
					} else {
						title = etxtTitle.getText().toString();
					}

					String tempNote = etxtNote.getText().toString();

					// A local bean, separate from the note field that save() writes.
					NoteBean note = new NoteBean();
					note.setAlarmSet(false);
					note.setAlarmTime(null);
					note.setColorID(selectedColor);
					note.setFolderName(folder);
					note.setId(fileId);
					note.setNoteText(tempNote);
					note.setTitle(title);
					note.setToneURL(tone);
					fop.writeNoteBean(Integer.toString(fileId) + ".qbn", note);

					overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
					startActivity(new Intent(mContext, ReminderActivity.class).putExtra("fileId", fileId));
					finish();

				}
			}
		});

		// Swaps the title row for the color row; a color button's listener swaps them back.
		ibSelectedColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (noteEditable) {
					ibSelectedColor.performHapticFeedback(2);
					mVibrator.vibrate(25);
					llTitle.startAnimation(shrinkTop);
					llTitle.setVisibility(View.GONE);
					llColor.setVisibility(View.VISIBLE);
					llColor.startAnimation(growTop);
				}
			}
		});

		for (int i = 0; i < 10; i++) {
			// Each listener captures its own button; the id set in initViews is the color index,
			// so tapping the fifth button (id 4) picks brown and updates the preview.
			final ImageButton ibIn = ibColor[i];
			ibIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ibIn.performHapticFeedback(2);
					mVibrator.vibrate(25);
					int id = ibIn.getId();
					selectedColor = id;
					llColor.startAnimation(shrinkTop);
					llColor.setVisibility(View.GONE);
					llTitle.setVisibility(View.VISIBLE);
					llTitle.startAnimation(growTop);
					ibSelectedColor.setImageResource(getColorRes(selectedColor));
				}
			});
		}
	}

// -------------------------------------------------------- //
// -------------------- HELPER METHODS -------------------- //
// -------------------------------------------------------- //

	public void performSave() {
		// Writes only when the title or text is non-empty, storing an empty title as "title"; e.g.
		// an empty title with text "buy milk" saves a note titled "title", while both empty writes
		// nothing. Either way it returns to NoteHomeActivity, brought forward by
		// FLAG_ACTIVITY_REORDER_TO_FRONT, and finishes.
		mVibrator.vibrate(25);
		// Set true when the title field holds text.
		boolean noTitle = false;
		if (!etxtTitle.getText().toString().equals("")) {
			title = etxtTitle.getText().toString();
			noTitle = true;
		} else {
			title = "title";
		}
		String tempNote = etxtNote.getText().toString();
		if (noTitle || !tempNote.equals("")) {
			note = new NoteBean();
			note.setAlarmSet(alarmSet);
			note.setAlarmTime(dateSet);
			note.setColorID(selectedColor);
			note.setFolderName(folder);
			note.setId(fileId);
			note.setNoteText(tempNote);
			note.setTitle(title);
			note.setToneURL(tone);
			fop.writeNoteBean(Integer.toString(fileId) + ".qbn", note);
		}
		
		overridePendingTransition(R.anim.slidein_activity_up, R.anim.fade_out);
		startActivity(new Intent(mContext, NoteHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		finish();
	}

	/**
	 * Flips between read-only and edit mode, swapping the save/discard and edit menu items and
	 * enabling the alarm, color and text views to match; menu is the one stored by
	 * onCreateOptionsMenu.
	 */
	public void performEditEnable() {
		mVibrator.vibrate(25);
		if (!noteEditable) {
			noteEditable = true;
			menu.findItem(R.id.action_noteedit_discard).setVisible(true);
			menu.findItem(R.id.action_noteedit_save).setVisible(true);
			menu.findItem(R.id.action_noteedit_edit).setVisible(false);
		} else {
			noteEditable = false;
			menu.findItem(R.id.action_noteedit_discard).setVisible(false);
			menu.findItem(R.id.action_noteedit_save).setVisible(false);
			menu.findItem(R.id.action_noteedit_edit).setVisible(true);
		}
		ibAlarm.setEnabled(noteEditable);
		ibSelectedColor.setEnabled(noteEditable);
		etxtNote.setEnabled(noteEditable);
		etxtTitle.setEnabled(noteEditable);
	}

	/**
	 * Yes leaves for the note list without writing anything; No only closes the dialog and stays
	 * in the editor.
	 */
	private void discardAlert() {
		mBuilder1 = new AlertDialog.Builder(this).setTitle("Discard?").setMessage("Discard Changes Made In The Note?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mVibrator.vibrate(25);
						overridePendingTransition(android.R.anim.slide_in_left, R.anim.fade_out);
						startActivity(new Intent(mContext, NoteHomeActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mVibrator.vibrate(25);
					}// end of onClick
				});
		AlertDialog alertDialog = mBuilder1.create();
		alertDialog.show();
	}
	
	/**
	 * Both answers return to NoteHomeActivity and finish; only Yes writes, through save(), the
	 * bean that saveTest stored in the note field.
	 */
	private void saveAlert(final int fileId2, final NoteBean note) {
		mBuilder = new AlertDialog.Builder(this).setTitle("Save Note").setMessage("Do You Want To Save The Note?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mVibrator.vibrate(25);
						save();
						overridePendingTransition(android.R.anim.slide_in_left, R.anim.fade_out);
						startActivity(new Intent(mContext, NoteHomeActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mVibrator.vibrate(25);
						overridePendingTransition(android.R.anim.slide_in_left, R.anim.fade_out);
						startActivity(new Intent(mContext, NoteHomeActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						finish();
					}// end of onClick
				});
		AlertDialog alertDialog = mBuilder.create();
		alertDialog.show();
	}

	/**
	 * Writes the note field, so it relies on saveTest having just built it from the current views.
	 */
	private void save() {
		fop.writeNoteBean(fileId + ".qbn", note);
	}
	
	/**
	 * With both title and text empty it leaves at once without asking; otherwise it snapshots the
	 * views into the note field and shows the save prompt, using the same "title" default as
	 * performSave.
	 */
	private void saveTest() {
		boolean noTitle = false;
		if (!etxtTitle.getText().toString().equals("")) {
			title = etxtTitle.getText().toString();
			noTitle = true;
		} else {
			title = "title";
		}
		String tempNote = etxtNote.getText().toString();
		if (!noTitle && tempNote.equals("")) {
			overridePendingTransition(R.anim.grow_from_top, R.anim.disappear);
			startActivity(new Intent(mContext, NoteHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			finish();
		}
		else{
		note = new NoteBean();
		note.setAlarmSet(alarmSet);
		note.setAlarmTime(dateSet);
		note.setColorID(selectedColor);
		note.setFolderName(folder);
		note.setId(fileId);
		note.setNoteText(tempNote);
		note.setTitle(title);
		note.setToneURL(tone);
		saveAlert(fileId, note);
		}
	}

	/**
	 * Maps a color index to its drawable; anything outside 0–9 falls back to carbon, e.g. 12 gives
	 * carbon.
	 */
	public int getColorRes(int x) {

		switch (x) {
			case (0) :
				return R.drawable.blue;
			case (1) :
				return R.drawable.red;
			case (2) :
				return R.drawable.green;
			case (3) :
				return R.drawable.purple;
			case (4) :
				return R.drawable.brown_1;
			case (5) :
				return R.drawable.yellow;
			case (6) :
				return R.drawable.gray;
			case (7) :
				return R.drawable.dark_red;
			case (8) :
				return R.drawable.orange;
			case (9) :
				return R.drawable.carbon;
			default :
				return R.drawable.carbon;

		}
	}

	// Consumes all key presses; back offers to save or returns to the note list
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// saveTest runs only in edit mode, so from a read-only note back never raises the save
		// prompt, unlike the Up button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (noteEditable)
				saveTest();
			else {
				overridePendingTransition(android.R.anim.slide_in_left, R.anim.fade_out);
				startActivity(new Intent(mContext, NoteHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				finish();
			}
		}
		return true;
	}

}
