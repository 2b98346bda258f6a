/*
 * Schedules a reminder alarm for one saved note and stores the alarm details back into that note's
 * file. The note is chosen by the fileId extra of the launching intent, and its title is shown
 * above a date picker and a time picker. The action-bar tone item opens the system ringtone
 * picker, and the result replaces the pending tone. The done item runs performDone, which fills
 * the date and time fields from the pickers, rejects a moment earlier than now and otherwise calls
 * setReminder. setReminder sets an AlarmManager wakeup that opens AlarmPopUp, saves the note and
 * returns to NoteEditActivity, as a back press also does, though back saves nothing.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.QuabeLio.BunkMasterFree.Model.NoteBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint("NewApi")
public class ReminderActivity extends BaseActivity {

	/**
	 * to read and write data (as beans)
	 */
	private FileOp fop;

	/**
	 * for vibration
	 */
	private Vibrator mVibrator;

	/**
	 * note date / time variables
	 */
	private Calendar cDate;
	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * Filled by performDone from the pickers and read by setReminder, so setReminder must only run
	 * after performDone; month is zero-based, as DatePicker and Calendar both use it.
	 */
	private int day, month, year, hour, minute;

	/**
	 * control reminder activity ui views and params
	 */
	private LinearLayout llDate, llTime;

	/**
	 * to set alarm
	 */
	private AlarmManager alarmMgr;
	private PendingIntent alarmIntent;
	private Calendar dateSelected;
	private Intent Mringtone;

	/**
	 * ui tools
	 */
	private Context mContext;
	private TextView txtTitle;

	/**
	 * record to manipulate
	 */
	private NoteBean note;

	/**
	 * get from calling intent
	 */
	private int fileId;

	/**
	 * Starts as the note's saved tone URL and is replaced only when the picker returns a non-null
	 * URI; it reaches the note file only through setReminder.
	 */
	private String tone;

	/**
	 * activity constructor
	 */
	public ReminderActivity() {
		/**
		 * initialize note date / time variables
		 */
		cDate = Calendar.getInstance();

		/**
		 * initialize file system operations
		 */
		fop = new FileOp(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * layout resource
		 */
		setContentView(R.layout.activity_reminder);

		/**
		 * set up action bar with home button and title
		 */
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Alarm");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		/**
		 * lock left drawer closed
		 */
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				leftDrawer);

		/**
		 * receive file id
		 */
		fileId = getIntent().getExtras().getInt("fileId");

		/**
		 * used while starting & performing activities
		 */
		mContext = this;

		/**
		 * create ui variables
		 */
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_reminder, menu);
		return true;
	}

	/**
	 * Every item vibrates here, and the tone and done handlers vibrate again themselves. Those two
	 * items report the event as handled; any other item, such as home/up, goes to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean sup = true;

		mVibrator.vibrate(25L);

		switch (item.getItemId()) {
		case R.id.action_reminder_tone:
			performSelectTone();
			break;
		case R.id.action_reminder_done:
			performDone();
			break;
		default:
			sup = super.onOptionsItemSelected(item);
		}
		return sup;
	}

	/**
	 * objects creation and initialization
	 */
	private void initViews() {
		/**
		 * initialize vibrator
		 */
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		/**
		 * initialize date/time picker
		 */
		datePicker = (DatePicker) findViewById(R.id.datepicker_reminder);
		timePicker = (TimePicker) findViewById(R.id.timepicker_reminder);

		/**
		 * layout ui
		 */
		llDate = (LinearLayout) findViewById(R.id.ll_reminder_datepicker);
		llTime = (LinearLayout) findViewById(R.id.ll_reminder_timepicker);

		/**
		 * text view to set selected note title
		 */
		txtTitle = (TextView) findViewById(R.id.txt_reminder_note_title);

		// The note file name is the id plus ".qbn"; setReminder writes to the same name, so saving
		// overwrites this note.
		note = fop.readNoteBean(fileId + ".qbn");
		tone = note.getToneURL();

		/**
		 * backward compatibility mechanism
		 */
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// On platforms before Honeycomb the two picker rows get a semi-transparent brown
			// background.
			llDate.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),  R.color.brown_1_transparent_70));
			llTime.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),  R.color.brown_1_transparent_70));
		}

		txtTitle.setText(note.getTitle());
	}

	/**
	 * Opens the ringtone picker listing all ringtone types, with request code 0, and handles the
	 * answer in onActivityResult. The preselected entry is the bundled raw alarm sound, not the
	 * tone already saved in the note.
	 */
	public void performSelectTone() {
		mVibrator.vibrate(25L);

		Mringtone = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		Mringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_ALL);
		Mringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
				"Select Alarm!");

		String uriPath;
		Uri uriSound;
		uriPath = "android.resource://" + mContext.getPackageName() + "/"
				+ R.raw.alarm_toy;
		uriSound = Uri.parse(uriPath);

		Mringtone
				.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uriSound);
		startActivityForResult(Mringtone, 0);
	}

	public void performDone() {
		mVibrator.vibrate(25L);

		/**
		 * reminder date and time
		 */
		day = datePicker.getDayOfMonth();
		// Zero-based (January is 0), which matches Calendar.MONTH, so the comparisons below and
		// the GregorianCalendar constructor can use it without any shift.
		month = datePicker.getMonth();
		year = datePicker.getYear();
		hour = timePicker.getCurrentHour();
		minute = timePicker.getCurrentMinute();

		/**
		 * reminder selected time and date
		 */
		String timeSet = Integer.toString(hour) + '-'
				+ Integer.toString(minute) + '-' + Integer.toString(day) + '-'
				+ Integer.toString(month) + '-' + Integer.toString(year);

		System.out.println(timeSet);
		System.out.println(cDate);

		/**
		 * if date selected is in past, measured from now
		 */
		cDate = Calendar.getInstance();
		// Compares field by field from year down to minute: any earlier field shows the "future"
		// toast, and any later field schedules at once. Seconds are ignored, so the current minute
		// still counts as future. Example: at 14:30 on the same day, picking 14:29 gives equal
		// hours and 29 < 30, so toast 3; picking 15:00 gives 15 > 14, so setReminder.
		if (year < cDate.get(Calendar.YEAR)) {
			toastGo(3);
		} else {
			if (year == cDate.get(Calendar.YEAR)) {
				if (month < cDate.get(Calendar.MONTH)) {
					toastGo(3);
				} else {
					if (month == cDate.get(Calendar.MONTH)) {
						if (day < cDate.get(Calendar.DAY_OF_MONTH)) {
							toastGo(3);
						} else if (day == cDate.get(Calendar.DAY_OF_MONTH)) {
							if (hour < cDate.get(Calendar.HOUR_OF_DAY)) {
								toastGo(3);
							} else {
								if (hour == cDate.get(Calendar.HOUR_OF_DAY)) {
									if (minute < cDate.get(Calendar.MINUTE)) {
										toastGo(3);
									} else {
										setReminder();
									}
								} else {
									setReminder();
								}
							}
						} else {
							setReminder();
						}
					} else {
						setReminder();
					}
				}
			} else {
				setReminder();
			}
		}
	}

	/**
	 * Builds the alarm moment from the picked fields, with seconds and milliseconds at zero from
	 * the constructor, then schedules, saves and leaves the activity.
	 */
	private void setReminder() {
		/**
		 * reminder calendar object to set
		 */
		dateSelected = new GregorianCalendar(year, month, day, hour, minute);
		System.out.println(dateSelected);
		dateSelected.set(Calendar.DAY_OF_MONTH, day);
		dateSelected.set(Calendar.MONTH, month);
		dateSelected.set(Calendar.YEAR, year);
		dateSelected.set(Calendar.HOUR_OF_DAY, hour);
		dateSelected.set(Calendar.MINUTE, minute);

		System.out.println(dateSelected);

		System.out.println("TONE SELECTED = " + tone);

		/**
		 * set alarm
		 */
		alarmMgr = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(mContext, AlarmPopUp.class);
		intent.putExtra("fileId", fileId).setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Using fileId as the request code gives each note its own pending intent.
		// FLAG_CANCEL_CURRENT cancels an earlier one for the same note, so rescheduling replaces
		// that note's previous alarm instead of adding a second one.
		alarmIntent = PendingIntent.getActivity(mContext, fileId, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device when the alarm
		// fires.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, dateSelected.getTimeInMillis(),
				alarmIntent);

		/**
		 * update alarm details in note bean
		 */
		note.setAlarmSet(true);
		// Stores the tone chosen in this session, or the one already held, together with the alarm
		// flag and time.
		note.setAlarmTime(dateSelected);
		note.setToneURL(tone);

		/**
		 * save alarm details in file system
		 */
		fop.writeNoteBean(fileId + ".qbn", note);

		// Shown only after the note file has been written.
		toastGo(2);

		/**
		 * transition
		 */
		overridePendingTransition(android.R.anim.slide_in_left, R.anim.fade_out);

		/**
		 * call note edit activity
		 */
		startActivity(new Intent(mContext, NoteEditActivity.class).putExtra(
				"fileId", fileId).putExtra("editable", true).setFlags(
						Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

		/**
		 * reminder activity is no more required
		 */
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent Mringtone) {
		// Only an OK result with a non-null picked URI changes the tone. A null URI, such as the
		// picker's silent choice, or a cancel leaves the previous tone in place.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Uri uri = Mringtone
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				tone = uri.toString();
			}

			System.out.println("\n\n" + uri + ">>>>>>>" + tone);
			break;
		case Activity.RESULT_CANCELED:
		}
	}

	@Override
	public void onBackPressed() {
		// The base call already finishes the activity. The restart uses REORDER_TO_FRONT, so an
		// existing note editor is brought forward rather than duplicated. Any date, time or tone
		// picked here is discarded.
		super.onBackPressed();

		/**
		 * transition
		 */
		overridePendingTransition(android.R.anim.slide_in_left, R.anim.fade_out);

		/**
		 * call note edit activity
		 */
		startActivity(new Intent(mContext, NoteEditActivity.class).putExtra(
				"fileId", fileId).putExtra("editable", true).setFlags(
						Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

		/**
		 * reminder activity is no more required
		 */
		finish();
	}

	/**
	 * Maps a code to a message: 1 for the tone button, 2 once the alarm is set, 3 for a past date
	 * and time; any other value shows nothing.
	 */
	void toastGo(int x) {
		switch (x) {
		case 1:
			Toast toast = Toast.makeText(this,
					"RingTone Selection Button Clicked!!!", Toast.LENGTH_LONG);
			toast.show();
			break;
		case 2:
			Toast toast1 = Toast.makeText(this, "Alarm Is Set",
					Toast.LENGTH_LONG);
			toast1.show();
			break;
		case 3:
			Toast toast3 = Toast.makeText(this,
					"Select A Future Date And Time", Toast.LENGTH_SHORT);
			toast3.show();
			break;
		default:
		}
	}
}
