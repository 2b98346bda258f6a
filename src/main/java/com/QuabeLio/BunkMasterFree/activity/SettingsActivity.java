/*
 * Settings screen for a daily reminder: it loads the saved SettingsBean through FileOp, shows the
 * reminder time, tone and on/off state, and keeps an AlarmManager daily repeat in step with them.
 * initView must run before execView. It looks up the views, builds the one PendingIntent that
 * opens AlarmPopUp, and turns the stored tone into a label. When nothing is saved yet, it also
 * schedules and writes a 5:30 PM default. The fields cal, tone, isDailyReminderSet and settings
 * are shared by the checkbox, time-picker and tone-picker handlers; each handler writes a bean
 * back, and the checkbox and time picker also set or cancel the alarm through that same
 * PendingIntent.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.QuabeLio.BunkMasterFree.Model.SettingsBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import java.io.File;
import java.util.Calendar;

/**
 * Extends BaseActivity; leftDrawer, drawerLayout and mDrawerToggle are used below but not declared
 * here, so they come from that base class.
 */
public class SettingsActivity extends BaseActivity {
	private FileOp fop = new FileOp(this);
	private Context mContext;
	private Button btnDetails, btnClearData, btnHelp, btnAboutUs;
	private TextView txtTime, txtTimeValue, txtTone, txtToneSelected, txtBuildVersion;
	private CheckBox cbReminder;
	private LinearLayout llTone, llTime;
	/**
	 * Reminder time shared by initView and the handlers; every scheduling call and every bean
	 * write in this class uses it.
	 */
	private Calendar cal;
	/**
	 * str holds the last display text (a time or the version name); tone holds the tone as a
	 * bundled resource URI, a content URI or a file path.
	 */
	private String str, tone;
	/**
	 * Mirrors the checkbox; the time and tone handlers write it back unchanged so they keep the
	 * saved on/off state.
	 */
	private boolean isDailyReminderSet = false;
	private AlarmManager alarmMgr;
	private Vibrator mVibrator;
	private Intent intent, Mringtone;
	/**
	 * Built once in initView and reused, so setRepeating with it replaces the earlier daily alarm
	 * and cancel removes it.
	 */
	private PendingIntent alarmIntent;
	private SettingsBean settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Settings");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// initView reads mContext, so it is set first; execView then attaches listeners to the
		// views that initView looked up.
		this.mContext = this;
		initView();
		execView();
	}

	@Override
	protected void onResume() {
		// Marks this screen in the navigation drawer each time the activity returns to the
		// foreground.
		leftDrawer.setCheckedItem(R.id.menu_nav_settings);
		super.onResume();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the drawer toggle's indicator in line with the drawer's restored open or closed
		// state.
		mDrawerToggle.syncState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button toggles the navigation drawer.
		case android.R.id.home:
			// Every handler here gives the same haptic feedback plus a 25 ms vibration before
			// acting.
			drawerLayout.performHapticFeedback(2);
			mVibrator.vibrate(25);
			if (drawerLayout.isDrawerOpen(leftDrawer)) {
				drawerLayout.closeDrawer(leftDrawer);
			} else {
				drawerLayout.openDrawer(leftDrawer);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		this.mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		this.alarmMgr = (AlarmManager) this.mContext.getSystemService(this.ALARM_SERVICE);

		this.llTime = (LinearLayout) this.findViewById(R.id.ll_settings_time);
		this.llTone = (LinearLayout) this.findViewById(R.id.ll_settings_tone);
		this.btnDetails = (Button) this.findViewById(R.id.btn_settings_details);
		this.btnClearData = (Button) this.findViewById(R.id.btn_settings_clear_data);
		this.btnHelp = (Button) this.findViewById(R.id.btn_settings_help);
		this.btnAboutUs = (Button) this.findViewById(R.id.btn_settings_about);
		this.txtTimeValue = (TextView) this.findViewById(R.id.txt_settings_time_value);
		this.txtBuildVersion = (TextView) this.findViewById(R.id.txt_Settings_build_version);
		this.txtToneSelected = (TextView) this.findViewById(R.id.txt_settings_tone_selected);
		this.txtTime = (TextView) this.findViewById(R.id.txt_settings_time_head);
		this.txtTone = (TextView) this.findViewById(R.id.txt_settings_tone_head);
		this.cbReminder = (CheckBox) this.findViewById(R.id.cb_settings_daily_reminder);

		// The fileId extra of -1 and the request code of -1 never change, so every scheduling and
		// cancel call refers to the same PendingIntent; FLAG_UPDATE_CURRENT refreshes its extras
		// if one already exists.
		this.intent = new Intent(mContext, AlarmPopUp.class);
		this.intent.putExtra("fileId", -1).setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		this.alarmIntent = PendingIntent.getActivity(mContext, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// A null result means nothing is saved yet and leads to the default-setup branch below.
		this.settings = fop.readSettingsBean();

		if (this.settings != null) {
			// With no stored tone, the bundled raw alarm resource URI is used.
			if (this.settings.getTone() == null) {
				this.tone = "android.resource://" + this.mContext.getPackageName() + "/" + R.raw.alarm;
				this.txtToneSelected.setText("Sweet Bells");
			} else // ie this.settings.getTone != null
			{
				this.tone = this.settings.getTone();
				if (this.tone.equals("android.resource://" + this.mContext.getPackageName() + "/" + R.raw.alarm))
					txtToneSelected.setText("Default - Sweet Bells");
				else {
					// A stored tone that is not an existing file is treated as a content URI and
					// resolved through the content resolver's DATA column to a file path.
					File file = new File(tone);
					if (!file.exists()) {
						// path starts as the resource URI, so if the query throws, that string is
						// not an existing file and the check below falls back to the default tone.
						String path = "android.resource://" + mContext.getPackageName() + "/" + R.raw.alarm;
						txtToneSelected.setText("Default - Sweet Bells");
						Cursor c = null;
						try {
							c = mContext.getContentResolver().query(Uri.parse(tone), null, null, null, null);
							c.moveToNext();
							path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
							c.close();
							txtToneSelected.setText(new File(tone).getName());
						} catch (Exception e) {
							if (c != null)
								c.close();
							System.out.println(e);
						}
						// Only a resolved path that exists on disk replaces tone; otherwise tone
						// reverts to the bundled alarm.
						File file2 = new File(path);
						if (!file2.exists()) {
							this.tone = "android.resource://" + mContext.getPackageName() + "/" + R.raw.alarm;
							txtToneSelected.setText("Default - Sweet Bells");
						} else
							tone = path;
					}

					// check tone test equal to default
					if (tone.equals("android.resource://" + this.mContext.getPackageName() + "/" + R.raw.alarm))
						txtToneSelected.setText("Default - Sweet Bells");
					else
						txtToneSelected.setText(new File(tone).getName());
				}

			}
			// With no stored time, cal becomes today at 17:30 for display and for later handlers,
			// but nothing is written here.
			if (this.settings.getDailyReminderTime() == null) {
				str = "5:30 PM";
				System.out.println(str);
				this.txtTimeValue.setText(str);

				this.cal = Calendar.getInstance();
				this.cal.setTimeInMillis(System.currentTimeMillis());
				cal.set(Calendar.HOUR_OF_DAY, 17);
				cal.set(Calendar.MINUTE, 30);
			} else
			// ie this.settings.getDailyReminderTime != null
			{
				this.cal = this.settings.getDailyReminderTime();
				// Formats 24-hour time as 12-hour text: 17:05 gives min "5", padded to "05", and
				// hr 17 becomes 5, so the label reads "5:05 PM"; hour 0 shows as 12 AM and hour 12
				// stays 12.
				String min = "" + this.settings.getDailyReminderTime().get(Calendar.MINUTE);
				int hr = this.settings.getDailyReminderTime().get(Calendar.HOUR_OF_DAY);
				if (min.length() == 1)
					min = "0" + min;
				if (hr > 12)
					hr = hr - 12;
				else if (hr == 0)
					hr = 12;
				str = hr + ":" + min + " " + this.getAmPm(this.settings.getDailyReminderTime().get(Calendar.AM_PM));
				System.out.println(str);
				this.txtTimeValue.setText(str);
			}
			// The checkbox is set before execView attaches its listener, so this does not run the
			// on/off handler.
			cbReminder.setChecked(this.settings.isDailyReminderSet());
			llTime.setEnabled(this.settings.isDailyReminderSet());
			llTone.setEnabled(this.settings.isDailyReminderSet());
			this.isDailyReminderSet = this.settings.isDailyReminderSet();
			// Grays out the time and tone rows while the reminder is off and shows them in white
			// while it is on.
			if (this.settings.isDailyReminderSet() == false) {
				txtTimeValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
				txtTime.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
				txtTone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
				txtToneSelected.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
			} else {
				txtTimeValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
				txtTime.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
				txtTone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
				txtToneSelected.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
			}
		} else {
			// No saved settings yet: schedule the default 5:30 PM reminder and save it
			this.cal = Calendar.getInstance();
			this.cal.setTimeInMillis(System.currentTimeMillis());
			this.cal.set(Calendar.HOUR_OF_DAY, 17);
			this.cal.set(Calendar.MINUTE, 30);
			this.tone = "android.resource://" + this.mContext.getPackageName() + "/" + R.raw.alarm;

			this.isDailyReminderSet = true;
			this.alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					alarmIntent);

			// This local bean is assigned to the field below, so later handlers update and rewrite
			// the same object.
			SettingsBean settings = new SettingsBean();
			settings.setDailyReminderSet(this.isDailyReminderSet);
			settings.setDailyReminderTime(cal);
			settings.setTone(this.tone);
			this.fop.writeSettingsBean(settings);
			this.settings = settings;
		}
		try {
			// Shows the installed version name, falling back to "1.0" if the package lookup fails.
			str = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			System.out.println(e);
			str = "1.0";
		}
		this.txtBuildVersion.setText(str);
	}

	private void execView() {
		// The four buttons only give feedback and open their own activities.
		btnDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnDetails.performHapticFeedback(2);
				mVibrator.vibrate(25);
				startActivity(new Intent(mContext, DetailsViewActivity.class));
			}
		});
		btnClearData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnClearData.performHapticFeedback(2);
				mVibrator.vibrate(25);
				startActivity(new Intent(mContext, ClearDataActivity.class));
			}
		});

		btnAboutUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnAboutUs.performHapticFeedback(2);
				mVibrator.vibrate(25);
				startActivity(new Intent(mContext, AboutActivity.class));
			}
		});
		btnHelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnHelp.performHapticFeedback(2);
				mVibrator.vibrate(25);
				startActivity(new Intent(mContext, HelpActivity.class));
			}
		});

		llTone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				llTone.performHapticFeedback(2);
				mVibrator.vibrate(25);
				Mringtone = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				// Lists all ringtone types in the system picker under the given title.
				Mringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
				Mringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Alarm!");
				String uri = "android.resource://" + SettingsActivity.this.mContext.getPackageName() + "/" + R.raw.alarm;

				// The picker opens with the bundled alarm marked, not the currently saved tone.
				Mringtone.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(uri));
				// The chosen tone comes back in onActivityResult.
				startActivityForResult(Mringtone, 0);
			}
		});

		cbReminder.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cbReminder.performHapticFeedback(2);
				mVibrator.vibrate(25);
				// The reminder time comes from the stored bean, or stays the 5:30 PM default that
				// initView set when none is stored, but the write below goes through the in-memory
				// settings.
				SettingsBean settings = fop.readSettingsBean();
				if (settings.getDailyReminderTime() != null)
					cal = settings.getDailyReminderTime();

				// if currently off
				if (isChecked == true) {
					isDailyReminderSet = true;
					Calendar today = Calendar.getInstance();
					// A stored past time is first moved to today's day of the month, then advanced
					// day by day until it is not before now: stored 17:30 three days ago with now
					// 18:00 becomes today 17:30, still past, so tomorrow 17:30.
					if (cal.before(today))
						cal.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));

					while (cal.before(today))
						cal.add(Calendar.DAY_OF_MONTH, 1);

					// The in-memory bean is saved before the alarm is scheduled from the same cal.
					SettingsActivity.this.settings.setDailyReminderSet(isDailyReminderSet);
					SettingsActivity.this.settings.setDailyReminderTime(cal);
					SettingsActivity.this.settings.setTone(tone);
					fop.writeSettingsBean(SettingsActivity.this.settings);

					alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
							alarmIntent);
					// enabling the time and tone rows
					llTime.setEnabled(true);
					llTone.setEnabled(true);
					txtTimeValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
					txtTime.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
					txtTone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
					txtToneSelected.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
				} else // ie currently on
				{

					// Turning off keeps the time and tone in the bean and cancels the alarm
					// through the shared alarmIntent.
					isDailyReminderSet = false;
					SettingsActivity.this.settings.setDailyReminderSet(isDailyReminderSet);
					SettingsActivity.this.settings.setDailyReminderTime(cal);
					SettingsActivity.this.settings.setTone(tone);
					fop.writeSettingsBean(SettingsActivity.this.settings);

					alarmMgr.cancel(alarmIntent);
					// disabling the time and tone rows
					llTime.setEnabled(false);
					llTone.setEnabled(false);
					txtTimeValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
					txtTime.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
					txtTone.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
					txtToneSelected.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
				}
			}
		});

		llTime.setOnClickListener(new OnClickListener() {
			// Created with the listener and reset on each confirmed pick; it seeds the dialog, so
			// the picker opens at the time this screen was built or the last pick was confirmed.
			Calendar now = Calendar.getInstance();

			@Override
			public void onClick(View v) {
				llTime.performHapticFeedback(2);
				mVibrator.vibrate(25);
				// The final false argument shows the picker in 12-hour form.
				TimePickerDialog tpd = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						view.performHapticFeedback(2);
						mVibrator.vibrate(25);
						// Builds today's date at the picked time; a time already past moves to
						// tomorrow, so with now 18:00 a pick of 17:30 schedules tomorrow 17:30.
						cal = Calendar.getInstance();
						cal.setTimeInMillis(System.currentTimeMillis());
						cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						cal.set(Calendar.MINUTE, minute);

						now = Calendar.getInstance();
						if (cal.before(now))
							cal.add(Calendar.DAY_OF_MONTH, 1);

						// Same 12-hour formatting as initView: a pick of 0:07 shows "12:07 AM".
						String min = "" + cal.get(Calendar.MINUTE);
						int hr = cal.get(Calendar.HOUR_OF_DAY);
						if (min.length() == 1)
							min = "0" + min;
						if (hr > 12)
							hr = hr - 12;
						else if (hr == 0)
							hr = 12;
						str = hr + ":" + min + " " + getAmPm(cal.get(Calendar.AM_PM));
						txtTimeValue.setText(str);

						// A fresh bean is written, so the account, email, IMEI and pro fields are
						// copied from the loaded bean to keep them in the saved file.
						SettingsBean settings = new SettingsBean();
						settings.setDailyReminderSet(isDailyReminderSet);
						settings.setDailyReminderTime(cal);
						settings.setTone(tone);
						settings.setAccounts(SettingsActivity.this.settings.getAccounts());
						settings.setEmailID(SettingsActivity.this.settings.getEmailID());
						settings.setIMEI(SettingsActivity.this.settings.getIMEI());
						settings.setProAllowed(SettingsActivity.this.settings.isProAllowed());
						settings.setProCandidate(SettingsActivity.this.settings.isProCandidate());
						fop.writeSettingsBean(settings);
						// Rescheduling with the same alarmIntent replaces the earlier daily alarm
						// with the new first trigger.
						alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
								AlarmManager.INTERVAL_DAY, alarmIntent);

					}

				}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
				tpd.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Mringtone) {

		// Only the result code is checked; a cancelled picker leaves tone and the saved bean
		// unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Uri uri = Mringtone.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

			// A null picked URI also leaves tone and the bean unchanged.
			if (uri != null) {
				tone = uri.toString();
				// data for alarm cal, and tone to be saved here
				this.settings.setDailyReminderSet(isDailyReminderSet);
				this.settings.setDailyReminderTime(cal);
				this.settings.setTone(tone);
				fop.writeSettingsBean(this.settings);

				File file = new File(tone);
				Cursor c = null;
				try {
					// As in initView, a tone that is not a file is resolved to a path through the
					// DATA column, and the bundled alarm is used if that path does not exist.
					if (!file.exists()) {
						c = mContext.getContentResolver().query(Uri.parse(tone), null, null, null, null);
						c.moveToNext();
						String path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
						c.close();
						File file2 = new File(path);
						if (!file2.exists()) {
							tone = "android.resource://" + mContext.getPackageName() + "/" + R.raw.alarm;
						} else
							tone = path;
					}
				} catch (Exception e) {
					if (c != null)
						c.close();
					// Any failure during resolution, such as an empty cursor, falls back to the
					// bundled alarm.
					tone = "android.resource://" + mContext.getPackageName() + "/" + R.raw.alarm;
					e.printStackTrace();
				}
				if (tone.equals("android.resource://" + mContext.getPackageName() + "/" + R.raw.alarm))
					txtToneSelected.setText("Default - Sweet Bells");
				else
					txtToneSelected.setText(new File(tone).getName());
			}
			// Logs the picked URI and the tone it resolved to.
			System.out.println("\n\n" + uri + ">>>>>>>" + tone);
			break;
		default:
			break;
		}

	}

	/**
	 * Maps Calendar.AM_PM values to text: 0 gives "AM", 1 gives "PM", and any other value gives
	 * "AM".
	 */
	public String getAmPm(int x) {
		String amPm = "AM";
		if (x == 0)
			amPm = "AM";
		else if (x == 1)
			amPm = "PM";
		return amPm;
	}
}
