/*
 * Records, for one day, which subject each hour held and whether it was attended, free or bunked,
 * then saves per-subject hour counts and a dated record. onCreate takes a "day-month-year" string
 * from the "Date" extra, or builds one from the current date when that read fails. InitViews loads
 * the stored beans through FileOp, copies earlier date records, appends a blank record for this
 * date and builds one spinner adapter per hour. TodayAdapter draws a row per hour and writes the
 * user's choices into the shared lists selected, strSubSelected and subSelectedPosition. Save runs
 * statusUpdate, which writes the StatusBean only when it returns 0; the click handler then writes
 * the RecordDetailsBean, refreshes widgets and finishes.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.Model.TimeTableBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;
import com.QuabeLio.BunkMasterFree.util.WebOp;
import com.QuabeLio.BunkMasterFree.widgets.BunkMasterAppWidgetProvider;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TodayEditActivity extends BaseActivity {

	private ListView lvToday;
	private Button btnSave, btnAddExtraHour;

	private int i, j, subNum = 0;

	private DetailsBean details;
	private SubjectBean sub;
	private TimeTableBean timeT;
	private StatusBean stat;
	private RecordDetailsBean recDetails;
	private String str, subjectName, day, month, date,datePart,dateRec;

	private RadioGroup[] rbg;
	private RadioButton[] rb, rb1, rb2;
	private Spinner[] spr;
	private TableRow[] tr;
	private TextView txtDate1, txtDate2, txtDetail;
	private LinearLayout lytFooter;

	private int weekDays, hours, l, cday = 0,cdate,cmonth,cyear;
	private List<Integer> selected;
	private List<String> subName, strSubSelected;
	private List<Integer> subSelectedPosition;
	private List<Integer> attended, total;
	private List<ArrayAdapter<String>> cadapter;

	private TodayAdapter todayAdapter;
	private Context mContext;
	private FileOp fop;
	private WebOp wop;
	private int vop;
	private Vibrator mVibrator;

	private List<String> strDate;
	private int recNum;
	private List<ArrayList<Integer>> dateStat;
	private List<ArrayList<Integer>> dateSub;
	private ArrayList<Integer> dateHours;

	private boolean isSaved;
	private boolean isToday;

	private float px;
	private Resources resources;

	private Calendar c = Calendar.getInstance();
	private Calendar cal = Calendar.getInstance();

	/**
	 * FileOp and WebOp are built here with the activity as their context, before onCreate runs;
	 * str and subjectName start as the literal text "null".
	 */
	public TodayEditActivity() {
		fop = new FileOp(this);
		wop = new WebOp(this);
		vop = 0;

		str = "null";
		subjectName = "null";

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today);

		try
		{
			// With no extras, getExtras() returns null and this line throws, so control falls to
			// the catch block, which fills in the current date and sets isToday.
			dateRec=getIntent().getExtras().getString("Date");
			isToday=false;
			System.out.println(dateRec+">>>>>>>DATE>>>>>");

		}catch (Exception e)
		{
			e.printStackTrace();

			// Calendar.MONTH is 0-based while getMonth expects 1 to 12, hence the +1; dateRec
			// joins day, month and year with '-' and no zero padding.
			month = getMonth(c.get(Calendar.MONTH) + 1);
			date = month + " " + Integer.toString(c.get(Calendar.DATE)) + ", "
					+ Integer.toString(c.get(Calendar.YEAR));
			day = getDay(c.get(Calendar.DAY_OF_WEEK));
			dateRec = Integer.toString(c.get(Calendar.DATE))+"-"+Integer.toString(c.get(Calendar.MONTH)+1)+
					"-"+Integer.toString(c.get(Calendar.YEAR));
			isToday=true;
			System.out.println(dateRec+">>>>>>>DATE>>>>>"+date);
		}

		mContext = this;
		wop.restoreAdmobData();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Today");
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		InitViews();
		ExecViews();
		// adTask loads the interstitial two seconds later; onDestroy removes it if it is still
		// pending.
		mHandler.postDelayed(adTask, 2000);
	}

	@Override
	protected void onResume() {
		leftDrawer.setCheckedItem(R.id.menu_nav_today);
		super.onResume();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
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
		boolean retValue;
		switch (item.getItemId()) {
			case android.R.id.home:
				drawerLayout.performHapticFeedback(2);
				mVibrator.vibrate(25L);
				// The home button toggles the left drawer instead of navigating up.
				if (drawerLayout.isDrawerOpen(leftDrawer)) {
					drawerLayout.closeDrawer(leftDrawer);
				} else {
					drawerLayout.openDrawer(leftDrawer);
				}
				retValue = true;
				break;
			default:
				retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	public void InitViews() {

		overridePendingTransition(R.anim.push_left_in, R.anim.disappear);

		resources = getResources();
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, resources.getDisplayMetrics());

		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		btnSave = (Button) findViewById(R.id.btn_today_save);
		lvToday = (ListView) findViewById(R.id.lv_today);
		txtDate1 = (TextView) findViewById(R.id.txt_today_date_date);
		txtDate2 = (TextView) findViewById(R.id.txt_today_date_day);
		txtDetail = (TextView) findViewById(R.id.txt_today_detail);

		// The footer is inflated with no parent and added to the list, so the extra-hour button
		// scrolls below the last hour row.
		lytFooter = (LinearLayout) getLayoutInflater().inflate(R.layout.footer_today, null);
		btnAddExtraHour = (Button) lytFooter.findViewById(R.id.btn_footer_today_addextrahour);
		lvToday.addFooterView(lytFooter);

		details = fop.readDetailsBean();
		sub = fop.readSubjectBean();
		timeT = fop.readTimetableBean();
		stat = fop.readStatusBean();
		recDetails = fop.readRecordDetailsBean();
		vop = fop.readVop();

		// When the details bean cannot give a subject count, the subject list size is used; with
		// no subjects at all, 1 is written through writeVop and the user is sent to
		// SubjectEditActivity.
		try {
			subNum = details.getNoOfSubjects();
		} catch (Exception e) {
			if (sub == null || sub.getSubName() == null || sub.getSubName().isEmpty()) {
				fop.writeVop(1);
				startActivity(new Intent(mContext, SubjectEditActivity.class));
				finish();
				return;
			} else {
				subNum = sub.getSubName().size();
			}
			e.printStackTrace();
		}

		try {
			// Week days and hours per day fall back to the timetable bean when the details read
			// throws.
			weekDays = details.getWeekDays();
		} catch (Exception e) {
			weekDays = timeT.getWeekDays();
			e.printStackTrace();
		}
		try {
			hours = details.getHoursPerDay();
		} catch (Exception e) {
			hours = timeT.getHoursPerDay();
			e.printStackTrace();
		}

		//Adapters Initialization

		cadapter = new ArrayList<ArrayAdapter<String>>();

		selected = new ArrayList<Integer>();
		strSubSelected = new ArrayList<String>();
		subSelectedPosition = new ArrayList<Integer>();

		// recNum is the stored date count plus one, so recNum - 1 is the index of the record
		// appended below; with 3 stored dates, statusUpdate writes to index 3.
		if (recDetails == null) {
			recNum = 1;
			strDate = new ArrayList<String>();
			dateStat = new ArrayList<ArrayList<Integer>>();
			dateSub = new ArrayList<ArrayList<Integer>>();
			dateHours = new ArrayList<Integer>();
		} else {
			recNum = recDetails.getDates().size() + 1;
			strDate = new ArrayList<String>();
			dateStat = new ArrayList<ArrayList<Integer>>();
			dateSub = new ArrayList<ArrayList<Integer>>();
			dateHours = new ArrayList<Integer>();

			//Copy previous related Data in the new arrays created
			for (i = 0; i < recDetails.getDates().size(); i++) {
				strDate.add(i, recDetails.getDates().get(i));
				dateStat.add(i, recDetails.getDateStat().get(i));
				dateSub.add(i, recDetails.getDateSub().get(i));
				dateHours.add(i, recDetails.getDateHours().get(i));
			}
		}

		//Initialize Default Statuses of DateStat or DateSub to -1
		ArrayList<Integer> tempStat = new ArrayList<Integer>();
		ArrayList<Integer> tempSub = new ArrayList<Integer>();
		for (i = 0; i < hours; ++i) {
			tempStat.add(-1);
			tempSub.add(-1);
		}
		strDate.add("");
		dateStat.add(tempStat);
		dateSub.add(tempSub);
		dateHours.add(hours);

		if (isToday) {
			txtDate1.setText(date);
			txtDate2.setText(day);
			txtDetail.setText("A=Attended\tF=Free\tB=Bunked");

			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting 2 and mapping -1 to 6
			// gives Monday=0 through Sunday=6, the row index used for the timetable.
			cday = c.get(Calendar.DAY_OF_WEEK) - 2;
			if (cday == -1)
				cday = 6;
		} else {
			getSupportActionBar().setTitle("Attendance");

			// Appending "-#" makes every field, including the year, end at a '-' and stops the
			// loop at '#'; for "12-7-" plus a year, the first '-' stores 12 in cdate, the second 7
			// in cmonth and the third the year in cyear.
			str=dateRec+"-#";
			datePart = "";
			for (i = 0, j = 0; str.charAt(i) != '#'; ++i) {
				if (str.charAt(i) != '-') {
					datePart += str.charAt(i);
				} else {
					if (j == 0) {
						cdate = Integer.parseInt(datePart);
					} else if (j == 1) {
						cmonth = Integer.parseInt(datePart);
					} else if (j == 2) {
						cyear = Integer.parseInt(datePart);
					}
					datePart = "";
					++j;
				}
			}


			// GregorianCalendar takes a 0-based month, hence cmonth - 1.
			cal = new GregorianCalendar(cyear, cmonth - 1, cdate);
			cday = cal.get(Calendar.DAY_OF_WEEK) - 2;
			if (cday == -1)
				cday = 6;
			day = getDay(cal.get(Calendar.DAY_OF_WEEK));
			month = getMonth(cal.get(Calendar.MONTH) + 1);
			date = month + " " + Integer.toString(cal.get(Calendar.DATE)) + ", "
					+ Integer.toString(cal.get(Calendar.YEAR));
			txtDate1.setText(date);
			txtDate2.setText(day);
			txtDetail.setText("A=Attended\tF=Free\tB=Bunked");
		}

		// str carries the current hour's scheduled subject name through the inner loop so that
		// subject is not added to the adapter twice.
		str = "null";
		for (i = 0; i < hours; i++) {
			selected.add(-1);
			cadapter.add(new ArrayAdapter<String>(mContext, R.layout.spinner_layout));
			strSubSelected.add("Select");

			try {
				// A leading "Select" entry is added only when the day lies past weekDays, the slot
				// holds -1 or the lookup throws; when a subject is scheduled, that subject becomes
				// spinner position 0 and is preselected.
				if (cday >= weekDays) {
					cadapter.get(i).add("Select");
				} else if (timeT.getTimeTable().get(cday).get(i) == -1) {
					cadapter.get(i).add("Select");
				}
			} catch (Exception e) {
				cadapter.get(i).add("Select");
				e.printStackTrace();
			}

			// On a timetable day, j == 0 first adds the scheduled subject, then each subject whose
			// name differs from it; with subjects Math, Physics, Chem and slot 1, the adapter
			// reads Physics, Math, Chem.
			for (j = 0; j < sub.getSubName().size(); j++) {
				subjectName = sub.getSubName().get(j);
				if (j == 0 && cday < weekDays) {
					try {
						if (timeT.getTimeTable().get(cday).get(i) == -1) {
							str = "";
						} else {
							try {
								str = sub.getSubName().get(timeT.getTimeTable().get(cday).get(i));
								cadapter.get(i).add(str);
							} catch (Exception e) {
								str = "";
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						str = "";
						e.printStackTrace();
					}
					if (!subjectName.equals(str)) {
						cadapter.get(i).add(subjectName);
					}
				} else if (!subjectName.equals(str)) {
					cadapter.get(i).add(subjectName);
				}
			}

			// Every hour's spinner starts at position 0, which is either "Select" or the scheduled
			// subject.
			subSelectedPosition.add(0);
		}
		todayAdapter = new TodayAdapter();
		lvToday.setAdapter(todayAdapter);

	}

	public void ExecViews() {

		// Save The Data
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.performHapticFeedback(2);
				mVibrator.vibrate(25L);

				// statusUpdate returns 0 when all hours are valid, 1 for an hour with neither
				// subject nor status, 2 for a subject with no status and -1 for attended or bunked
				// with no subject; toastToday shows the matching message.
				int flagStatus = statusUpdate();

				if (flagStatus == 0) {
					if(isToday) {
						// Only a save for the current date is passed to writeToday.
						fop.writeToday(dateRec);
					}
					vop = 4;
					fop.writeVop(vop);

					// The appended record receives its date only here, once validation has passed.
					strDate.set(strDate.size() - 1, dateRec);

					RecordDetailsBean recDetails = new RecordDetailsBean();
					recDetails.setDateHours(dateHours);
					recDetails.setDates(strDate);
					recDetails.setNumDates(recNum);
					recDetails.setDateStat(dateStat);
					recDetails.setDateSub(dateSub);
					fop.writeRecordDetailsBean(recDetails);

					// Broadcasting ACTION_APPWIDGET_UPDATE with every id of this provider makes
					// home-screen widgets redraw with the new counts.
					Intent intent = new Intent(mContext, BunkMasterAppWidgetProvider.class);
					intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(
							new ComponentName(getApplication(), BunkMasterAppWidgetProvider.class));
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
					sendBroadcast(intent);

					// isSaved keeps onDestroy from writing 4 and showing the "Nothing Saved"
					// toast.
					isSaved = true;
					wop.updateUserData();
					finish();
				} else if (flagStatus == 1) {
					toastToday(1);
				} else if (flagStatus == 2) {
					toastToday(2);
				} else if (flagStatus == -1) {
					toastToday(-1);
				}

			}
		});

		btnAddExtraHour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.performHapticFeedback(2);
				mVibrator.vibrate(25L);

				addExtraHour();
			}
		});

	}

	/**
	 * Adds one hour row whose adapter has "Select" followed by all subNum subjects, with no
	 * timetable ordering, and replaces the last record's status and subject lists with fresh -1
	 * lists sized to the new hour count.
	 */
	protected void addExtraHour() {

		hours++;
		selected.add(-1);
		cadapter.add(new ArrayAdapter<String>(mContext, R.layout.spinner_layout));
		strSubSelected.add("Select");

		ArrayList<Integer> tempStat = new ArrayList<Integer>();
		ArrayList<Integer> tempSub = new ArrayList<Integer>();
		for (i = 0; i < hours; ++i) {
			tempStat.add(-1);
			tempSub.add(-1);
		}

		dateStat.set(dateStat.size() - 1, tempStat);
		dateSub.set(dateSub.size() - 1, tempSub);

		cadapter.get(hours - 1).add("Select");

		for (j = 0; j < subNum; j++) {
			subjectName = sub.getSubName().get(j);

			cadapter.get(hours - 1).add(subjectName);
		}

		subSelectedPosition.add(0);
		todayAdapter.notifyDataSetChanged();

	}

	/**
	 * Maps a 1-based month number to its English name; any other value returns the text "null".
	 */
	public String getMonth(int month) {
		String ms = "null";
		switch (month) {
			case 1:
				ms = "January";
				break;
			case 2:
				ms = "February";
				break;
			case 3:
				ms = "March";
				break;
			case 4:
				ms = "April";
				break;
			case 5:
				ms = "May";
				break;
			case 6:
				ms = "June";
				break;
			case 7:
				ms = "July";
				break;
			case 8:
				ms = "August";
				break;
			case 9:
				ms = "September";
				break;
			case 10:
				ms = "October";
				break;
			case 11:
				ms = "November";
				break;
			case 12:
				ms = "December";
				break;
		}
		return ms;
	}

	/**
	 * Maps a Calendar day-of-week constant to its English name; any other value returns "Error!!".
	 */
	private String getDay(int day) {
		String s;
		switch (day) {
			case Calendar.SUNDAY:
				s = "Sunday";
				break;
			case Calendar.MONDAY:
				s = "Monday";
				break;
			case Calendar.TUESDAY:
				s = "Tuesday";
				break;
			case Calendar.WEDNESDAY:
				s = "Wednesday";
				break;
			case Calendar.THURSDAY:
				s = "Thursday";
				break;
			case Calendar.FRIDAY:
				s = "Friday";
				break;
			case Calendar.SATURDAY:
				s = "Saturday";
				break;
			default:
				s = "Error!!";
		}

		return s;
	}

	/**
	 * Rereads the stored beans, pads the attended and total lists with zeros up to the subject
	 * count, then applies each hour's choice; the counts and dateHours are written only when every
	 * hour is valid.
	 */
	int statusUpdate() {
		int ret = 0;

		details = fop.readDetailsBean();
		sub = fop.readSubjectBean();
		// As in InitViews, with no details stored the subject count comes from the subject list.
		subNum = details != null ? details.getNoOfSubjects() : sub.getSubName().size();

		subName = new ArrayList<String>();
		attended = new ArrayList<Integer>();
		total = new ArrayList<Integer>();
		stat = fop.readStatusBean();

		attended = stat.getAttendedHoursPerSubject();
		total = stat.getTotalHoursPerSubject();

		for (i = 0; i < subNum; i++) {
			subName.add(sub.getSubName().get(i));
		}

		if (attended.size() < subName.size()) {
			for (int i = attended.size(); i < subName.size(); i++)
				attended.add(0);
		}
		if (total.size() < subName.size()) {
			for (int i = total.size(); i < subName.size(); i++)
				total.add(0);
		}

		// There is no early exit, so ret ends with the code of the last failing hour.
		for (l = 0; l < hours; l++) {

			str = strSubSelected.get(l);
			System.out.println(">>>>>>>Spinner Out>>>>>" + str);

			// selected starts at -1 for every hour, which getSelected maps to -1, meaning no
			// status chosen.
			if (str.equals("Select") && getSelected(selected.get(l)) == -1) {
				ret = 1;
			} else if (!str.equals("Select")) {

				for (i = 0; i < subName.size(); i++) {

					// Subjects are matched by name; if two subjects share a name, each is counted
					// and dateSub keeps the last index.
					if (subName.get(i).equals(str)) {

						switch (getSelected(selected.get(l))) {

							case -1:
								ret = 2;
								break;

							// Attended adds one to both counts, free changes neither and bunked
							// adds only to total; a bunked Math hour raises Math's total by one
							// and records status 2 with Math's index.
							case 0:
								attended.set(i, attended.get(i) + 1);
								total.set(i, total.get(i) + 1);
								break;

							case 1:
								break;

							case 2:
								total.set(i, total.get(i) + 1);
								break;

						}
						dateStat.get(recNum - 1).set(l, getSelected(selected.get(l)));
						dateSub.get(recNum - 1).set(l, i);

					}
				}

			} else if (str.equals("Select")) {
				// With no subject chosen, only Free is accepted, and it is stored with subject -1;
				// attended or bunked gives -1.
				switch (getSelected(selected.get(l))) {
					case -1:
						ret = 2;
						break;
					case 0:
						ret = -1;
						break;
					case 1:
						dateStat.get(recNum - 1).set(l, getSelected(selected.get(l)));
						dateSub.get(recNum - 1).set(l, -1);
						break;
					case 2:
						ret = -1;
						break;
				}

			}

		}

		// Persist the updated counts only when every hour is valid
		if (ret == 0) {
			StatusBean stat = new StatusBean();
			stat.setAttendedHoursPerSubject(attended);
			stat.setTotalHoursPerSubject(total);
			stat.setSubNum(subNum);
			fop.writeStatusBean(stat);

			// The last dateHours entry takes the current hour count, which includes any extra
			// hours added.
			dateHours.set(dateHours.size() - 1, hours);
		}
		return ret;
	}

	/**
	 * Code 3 is shown only from onDestroy.
	 */
	void toastToday(int t) {
		switch (t) {
			case 1:
				Toast tt1 = Toast.makeText(this, "Select Subject or Check Free", Toast.LENGTH_SHORT);
				tt1.show();
				break;
			case -1:
				Toast tt2 = Toast.makeText(this, "Select Subject When Checking Bunked Or Attended",
						Toast.LENGTH_SHORT);
				tt2.show();
				break;
			case 2:
				Toast tt3 = Toast.makeText(this, "Select Status", Toast.LENGTH_SHORT);
				tt3.show();
				break;
			case 3:
				Toast tt4 = Toast.makeText(this, "Nothing Saved", Toast.LENGTH_SHORT);
				tt4.show();
				break;
		}
	}

	/**
	 * Accepts either the fixed radio ids or the plain values 0, 1 and 2, mapping both forms to 0
	 * attended, 1 free and 2 bunked; anything else, including the initial -1, gives -1.
	 */
	public int getSelected(int id) {

		int ret;
		switch (id) {
			case R.id.RB_ATTENDED:
				ret = 0;
				break;
			case R.id.RB_FREE:
				ret = 1;
				break;
			case R.id.RB_BUNKED:
				ret = 2;
				break;
			case 0:
				ret = 0;
				break;
			case 1:
				ret = 1;
				break;
			case 2:
				ret = 2;
				break;
			default:
				ret = -1;

		}

		return ret;
	}

	// A past date left without saving resets VOP to 4 and tells the user
	@Override
	public void onDestroy() {

		// The stored value is read again so an unsaved visit to today's date leaves it unchanged.
		vop = fop.readVop();
		if (!isToday && !isSaved) {
			vop = 4;
			fop.writeVop(vop);
			toastToday(3);
		}
		// The pending ad load is cancelled; showInterstitial then shows a loaded ad or calls
		// finish.
		mHandler.removeCallbacks(adTask);
		showInterstitial();

		super.onDestroy();
	}

	/**
	 * Shows one row per hour; getItem and getItemId return fixed values because rows are found by
	 * position alone.
	 */
	class TodayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hours;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// Each call inflates a new row instead of reusing arg1, so the row state is rebuilt
			// from the shared lists every time.
			LinearLayout lytItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_today, null);

			final Spinner spinner = (Spinner) lytItem.findViewById(R.id.spinner_item_today);
			RadioGroup rbg = (RadioGroup) lytItem.findViewById(R.id.rbg_item_today);
			final RadioButton rbAttended = (RadioButton) lytItem.findViewById(R.id.rb_item_today_attended);
			final RadioButton rbBunked = (RadioButton) lytItem.findViewById(R.id.rb_item_today_bunked);
			final RadioButton rbFree = (RadioButton) lytItem.findViewById(R.id.rb_item_today_free);

			// Each row's buttons get the same fixed ids so the group listener and getSelected can
			// tell them apart in any row.
			rbAttended.setId(R.id.RB_ATTENDED);
			rbFree.setId(R.id.RB_FREE);
			rbBunked.setId(R.id.RB_BUNKED);

			spinner.setAdapter(cadapter.get(position));
			spinner.setSelection(subSelectedPosition.get(position));

			// The saved choice is restored before the listener is attached, so restoring it writes
			// nothing back.
			switch (selected.get(position)) {
				case R.id.RB_ATTENDED:
					rbAttended.setChecked(true);
					break;
				case R.id.RB_BUNKED:
					rbBunked.setChecked(true);
					break;
				case R.id.RB_FREE:
					rbFree.setChecked(true);
					break;
				case 0:
					rbAttended.setChecked(true);
					break;
				case 1:
					rbFree.setChecked(true);
					break;
				case 2:
					rbBunked.setChecked(true);
					break;
			}

			rbg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup rg, int id) {
					switch (id) {
						case R.id.RB_ATTENDED:
							rbAttended.setChecked(true);
							break;
						case R.id.RB_FREE:
							rbFree.setChecked(true);
							break;
						case R.id.RB_BUNKED:
							rbBunked.setChecked(true);
							break;
					}
					// The checked radio id is stored as given, and getSelected later turns it into
					// 0, 1 or 2.
					selected.set(position, id);
				}
			});

			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View view, int position1, long id) {
					// The chosen text drives validation in statusUpdate, and the position lets the
					// row show the same choice when it is redrawn.
					strSubSelected.set(position, String.valueOf(spinner.getSelectedItem()));
					subSelectedPosition.set(position, position1);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});


			return lytItem;
		}

	}

	private Handler mHandler = new Handler();
	/**
	 * Calls interstitialAd once the delay posted in onCreate has passed.
	 */
	private Runnable adTask = new Runnable() {
		public void run() {
			interstitialAd();
		}
	};

	/**
	 * A loaded ad is shown and the activity finishes when the ad is closed; otherwise, or if the
	 * call throws, it finishes at once.
	 */
	public void showInterstitial() {
		try {
			if (interstitial.isLoaded()) {
				interstitial.show();
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						finish();
					}
				});
			} else {
				finish();
			}
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}
	}
}
