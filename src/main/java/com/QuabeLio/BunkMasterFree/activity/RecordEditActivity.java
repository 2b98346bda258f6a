/*
 * Lets the user re-mark one stored day's attendance hour by hour, then saves the corrected record
 * and the per-subject totals. onCreate reads the date string from the "Date" extra. initViews
 * loads the stored beans through FileOp, finds that date's index and builds one spinner adapter
 * and one status entry per hour. RecordEditAdapter shows these as rows whose listeners write the
 * user's choices back into the shared per-hour lists. On Save, statusUpdate rereads the stored
 * status and record, removes the old day's counts, adds the new ones and writes the status only if
 * every hour is valid; the click handler then writes the record, refreshes the widgets, calls
 * WebOp and returns to HistoryActivity.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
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
import android.widget.TextView;
import android.widget.Toast;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;
import com.QuabeLio.BunkMasterFree.util.WebOp;
import com.QuabeLio.BunkMasterFree.widgets.BunkMasterAppWidgetProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class RecordEditActivity extends BaseActivity {

	/**
	 * j and l, like i below, are loop counters kept as fields and shared by every method, so
	 * nested loops must use different ones. dateNum is the edited date's index in the record lists
	 * and stays -1 until initViews finds it.
	 */
	private int hours, subNum, dateNum = -1, recNum = 0, weekDays = 0,
			cdate, cmonth, cyear, j, l, cday = 0;
	private String datePart, subjectName = "null", date, day,  month,  str = "null";
	private TextView txtDate1, txtDate2, txtDetail;
	private Button btnSave;
	private Calendar cal = Calendar.getInstance();
	private String dateRec;
	private StatusBean stat;
	private SubjectBean sub;
	private DetailsBean details;
	private Context mContext;
	private RecordDetailsBean recDetails;
	/**
	 * Working copies of the record lists, one entry per stored date and indexed alike; dateHours
	 * gives the number of hours recorded for each date.
	 */
	private ArrayList<Integer> dateHours;
	/**
	 * Per-hour status, held either as a stored code (0 attended, 1 free, 2 bunked, -1 none) or as
	 * a radio button id after a tap; getSelected turns both forms into the code.
	 */
	private List<Integer> selected;
	/**
	 * Spinner position per hour, starting at 0, which is where the recorded subject sits.
	 */
	private List<Integer> subSelectedPosition;
	/**
	 * Text chosen in each hour's spinner, either a subject name or "Unoccupied"; statusUpdate maps
	 * it back to a subject index by comparing names.
	 */
	private List<String> strSubSelected;
	/**
	 * Both helpers are built in field initialisers with the activity as argument, which happens
	 * before onCreate runs.
	 */
	private FileOp fop = new FileOp(this);
	private WebOp wop = new WebOp(this);
	private ListView lvRecordEdit;
	private List<String> subName1, strDate1;
	private List<Integer> attended, total;
	private List<ArrayList<Integer>> dateStat, dateSub;
	/**
	 * One adapter per hour of the edited date, filled in initViews and attached to that hour's
	 * spinner in getView.
	 */
	private List<ArrayAdapter<String>> cadapter;
	private RecordEditAdapter recordEditAdapter;
	private int i;
	private Vibrator mVibrator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_edit);

		// The date is expected as day-month-year numbers joined by '-', which initViews parses.
		dateRec = getIntent().getExtras().getString("Date");

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Edit History");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,leftDrawer);

		mContext = this;

		// initViews has to run first, because the save listener and the list rows read the lists
		// it fills.
		initViews();
		execViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		boolean toReturn = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up only closes this screen, while back and save also start HistoryActivity.
			drawerLayout.performHapticFeedback(2);
			mVibrator.vibrate(25);
			finish();
			toReturn = true;
			break;
		default:
			toReturn = super.onOptionsItemSelected(item);
			break;
		}
		return toReturn;
	}

	private void initViews() {

		lvRecordEdit = (ListView) findViewById(R.id.lv_record_edit);

		txtDate1 = (TextView) findViewById(R.id.txt_record_edit_date_date);
		txtDate2 = (TextView) findViewById(R.id.txt_record_edit_date_day);
		txtDetail = (TextView) findViewById(R.id.txt_record_edit_detail);

		btnSave = (Button) findViewById(R.id.btn_record_edit_save);

		overridePendingTransition(R.anim.push_left_in, R.anim.disappear);

		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// The three beans read here are dereferenced immediately afterwards, so each must exist in
		// storage.
		fop.readVop();
		recDetails = fop.readRecordDetailsBean();
		details = fop.readDetailsBean();
		sub = fop.readSubjectBean();

		hours = details.getHoursPerDay();
		subNum = details.getNoOfSubjects();
		weekDays = details.getWeekDays();

		cadapter = new ArrayList<ArrayAdapter<String>>();

		selected = new ArrayList<Integer>();
		strSubSelected = new ArrayList<String>();
		subSelectedPosition = new ArrayList<Integer>();

		recNum = recDetails.getDates().size();

		strDate1 = new ArrayList<String>();
		dateStat = new ArrayList<ArrayList<Integer>>();
		dateSub = new ArrayList<ArrayList<Integer>>();
		dateHours = new ArrayList<Integer>();

		// The outer lists are new, but each inner per-date list added is the same object the bean
		// returned.
		for (i = 0; i < recDetails.getDates().size(); i++) {
			strDate1.add(i, recDetails.getDates().get(i));
			dateStat.add(i, recDetails.getDateStat().get(i));
			dateSub.add(i, recDetails.getDateSub().get(i));
			dateHours.add(i, recDetails.getDateHours().get(i));
		}

		// Appending "-#" lets the year end with '-', like the other parts, and '#' stops the loop.
		// For example, "5-3-2015-#" gives cdate 5, cmonth 3 and cyear 2015.
		str = dateRec + "-#";
		datePart = "";
		for (i = 0, j = 0; str.charAt(i) != '#'; i++) {
			if (str.charAt(i) != '-')
				datePart += str.charAt(i);
			else {

				if (j == 0) {
					cdate = Integer.parseInt(datePart);
				}

				else if (j == 1) {
					cmonth = Integer.parseInt(datePart);
				}

				else if (j == 2) {
					cyear = Integer.parseInt(datePart);
				}

				j++;
				datePart = "";
			}
		}

		// GregorianCalendar counts months from 0, hence cmonth - 1.
		cal = new GregorianCalendar(cyear, cmonth - 1, cdate);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 2 gives Monday 0 and
		// Saturday 5, while Sunday's -1 is remapped to 6.
		cday = cal.get(Calendar.DAY_OF_WEEK) - 2;
		if (cday == -1)
			cday = 6;
		day = getDay(cal.get(Calendar.DAY_OF_WEEK));
		month = getMonth(cal.get(Calendar.MONTH) + 1);

		// For example, this shows "March 5, 2015".
		date = month + " " + Integer.toString(cal.get(Calendar.DAY_OF_MONTH))
				+ ", " + Integer.toString(cal.get(Calendar.YEAR));

		txtDate1.setText(date);
		txtDate2.setText(day);
		txtDetail.setText("A=Attended\tF=Free\tB=Bunked");

		if (recDetails != null) {
			
			// Finds the date by exact string match; if no stored date equals dateRec, dateNum
			// stays -1 and the get(dateNum) calls below throw IndexOutOfBoundsException.
			for (i = 0; i < recDetails.getDates().size(); i++) {
				
				if (dateRec.equals(recDetails.getDates().get(i))) {
					dateNum = i;
					break;
				}
			}
		}

		// selected starts with each hour's stored status code, and each hour gets its own empty
		// adapter.
		for (i = 0; i < recDetails.getDateHours().get(dateNum); i++) {
			selected.add(recDetails.getDateStat().get(dateNum).get(i));
			cadapter.add(new ArrayAdapter<String>(mContext,
					R.layout.spinner_layout));
		}

		str = "null";
		// With subjects Math, Physics and Chem and Physics recorded, the spinner lists Physics,
		// Math, Chem; an unoccupied hour lists Unoccupied, Math, Physics, Chem.
		for (i = 0; i < recDetails.getDateHours().get(dateNum); i++) {
			for (j = 0; j < subNum; j++) {
				subjectName = sub.getSubName().get(j);
				// The recorded subject (or "Unoccupied" for -1) is added first. That puts it at
				// spinner position 0, which matches the initial 0 in subSelectedPosition.
				if (j == 0) {

					if (recDetails.getDateSub().get(dateNum).get(i) == -1) {
						str = "Unoccupied";
					} else {
						str = sub.getSubName().get(
								recDetails.getDateSub().get(dateNum).get(i));
					}
					cadapter.get(i).add(str);
					// Subject 0 follows the recorded name unless it is that name, so the recorded
					// subject never appears twice.
					if (!subjectName.equals(str))
						cadapter.get(i).add(subjectName);
				}

				else if (!subjectName.equals(str)) {
					cadapter.get(i).add(subjectName);
				}
			}

			// Starting with the recorded name, which matches spinner position 0, means an
			// untouched hour keeps its subject when saved.
			if (recDetails.getDateSub().get(dateNum).get(i) == -1)
				strSubSelected.add("Unoccupied");
			else
				strSubSelected.add(sub.getSubName().get(
						recDetails.getDateSub().get(dateNum).get(i)));
			subSelectedPosition.add(0);
		}

		recordEditAdapter = new RecordEditAdapter();
		lvRecordEdit.setAdapter(recordEditAdapter);
	}

	private void execViews() {

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				btnSave.performHapticFeedback(2);
				mVibrator.vibrate(25);
				// A result of 0 means every hour was valid and the status bean is already written;
				// any other code only picks a toast, and nothing is saved.
				int flagStatus = statusUpdate();

				if (flagStatus == 0) {

					strDate1.set(dateNum, dateRec);

					// Dates, hours and date count come from initViews, while dateStat and dateSub
					// are the reread lists that statusUpdate has just edited.
					RecordDetailsBean recDetails = new RecordDetailsBean();
					recDetails.setDateHours(dateHours);
					recDetails.setDates(strDate1);
					recDetails.setNumDates(recNum);
					recDetails.setDateStat(dateStat);
					recDetails.setDateSub(dateSub);

					fop.writeRecordDetailsBean(recDetails);
					// Sending ACTION_APPWIDGET_UPDATE with every id of this provider makes each
					// placed widget redraw from the new data.
					Intent intent = new Intent(mContext,
							BunkMasterAppWidgetProvider.class);
					intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					int ids[] = AppWidgetManager.getInstance(
							getApplication()).getAppWidgetIds(
							new ComponentName(getApplication(),
									BunkMasterAppWidgetProvider.class));
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
					sendBroadcast(intent);
					wop.updateUserData();
					// REORDER_TO_FRONT brings an existing HistoryActivity in the task forward
					// instead of adding another one.
					startActivity(new Intent(mContext, HistoryActivity.class)
							.putExtra("Date", dateRec).setFlags(
									Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					finish();
				} else if (flagStatus == 1) {
					toastRecordEdit(1);
				} else if (flagStatus == 2) {
					toastRecordEdit(2);
				} else if (flagStatus == -1) {
					toastRecordEdit(-1);
				}
			}
		});
	}

	/**
	 * Maps 1 to 12 onto English month names; any other value returns the string "null".
	 */
	public String getMonth(int month) {
		String strMM = "null";
		switch (month) {

		case 1:
			strMM = "January";
			break;

		case 2:
			strMM = "February";
			break;

		case 3:
			strMM = "March";
			break;

		case 4:
			strMM = "April";
			break;

		case 5:
			strMM = "May";
			break;

		case 6:
			strMM = "June";
			break;

		case 7:
			strMM = "July";
			break;

		case 8:
			strMM = "August";
			break;

		case 9:
			strMM = "September";
			break;

		case 10:
			strMM = "October";
			break;

		case 11:
			strMM = "November";
			break;

		case 12:
			strMM = "December";
			break;
		}
		return strMM;
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK values onto English day names; anything else returns "Error!!".
	 */
	private String getDay(int day) {
		String strDD = "null";
		switch (day) {
		case Calendar.SUNDAY:
			strDD = "Sunday";
			break;
		case Calendar.MONDAY:
			strDD = "Monday";
			break;
		case Calendar.TUESDAY:
			strDD = "Tuesday";
			break;
		case Calendar.WEDNESDAY:
			strDD = "Wednesday";
			break;
		case Calendar.THURSDAY:
			strDD = "Thursday";
			break;
		case Calendar.FRIDAY:
			strDD = "Friday";
			break;
		case Calendar.SATURDAY:
			strDD = "Saturday";
			break;

		default:
			strDD = "Error!!";
			break;
		}
		return strDD;
	}

	int statusUpdate() {
		int flagStatus = 0;

		details = fop.readDetailsBean();
		sub = fop.readSubjectBean();
		subNum = details.getNoOfSubjects();
		subName1 = new ArrayList<String>();
		attended = new ArrayList<Integer>();
		total = new ArrayList<Integer>();

		// attended and total become the lists the stored status returned, so the empty lists
		// created just above are discarded.
		stat = fop.readStatusBean();
		attended = stat.getAttendedHoursPerSubject();
		total = stat.getTotalHoursPerSubject();
		// Read again so the undo below sees the stored hours, not those a refused save changed
		recDetails = fop.readRecordDetailsBean();
		dateStat = recDetails.getDateStat();
		dateSub = recDetails.getDateSub();

		for (i = 0; i < subNum; i++) {
			subName1.add(i, sub.getSubName().get(i));
		}

		// Undo the counts of the previously saved record for this date, from each hour's recorded
		// subject
		for (i = 0; i < recDetails.getDateHours().get(dateNum); i++) {
			for (j = 0; j < subNum; j++) {
				if (dateSub.get(dateNum).get(i) == j) {
					// For example, an hour stored as subject 2 attended takes one from both
					// attended[2] and total[2]; bunked takes one from total[2] only, and free
					// changes nothing.
					if (dateStat.get(dateNum).get(i) == 0) {
						attended.set(j, attended.get(j) - 1);
						total.set(j, total.get(j) - 1);
					} else if (dateStat.get(dateNum).get(i) == 2) {
						total.set(j, total.get(j) - 1);
					}
				}
			}

		}

		// l is the outer counter because the subject loop inside uses i.
		for (l = 0; l < recDetails.getDateHours().get(dateNum); l++) {

			str = strSubSelected.get(l);
			// An unoccupied hour may only be free: no status gives 1, attended or bunked gives -1,
			// and free is stored with subject -1. A later hour overwrites flagStatus, so the last
			// invalid hour decides the toast.
			if (str.equals("Unoccupied")) {
				if (getSelected(selected.get(l)) == -1)
					flagStatus = 1;

				else if (getSelected(selected.get(l)) != 1) {
					flagStatus = -1;
				} else if (getSelected(selected.get(l)) == 1) {
					dateStat.get(dateNum).set(l, getSelected(selected.get(l)));
					dateSub.get(dateNum).set(l, -1);
				}
			} else if (!str.equals("Unoccupied")) {
				for (i = 0; i < subNum; i++) {
					if (subName1.get(i).equals(str)) {
						// If two subjects share a name, each match is counted, and dateSub keeps
						// the last index.
						switch (getSelected(selected.get(l))) {

						// A missing status sets flag 2 but still stores -1 in memory. Free (1) has
						// no case, so it is stored without changing any count.
						case -1:
							flagStatus = 2;
							break;

						case 0:
							attended.set(i, attended.get(i) + 1);
							total.set(i, total.get(i) + 1);
							break;

						case 2:
							total.set(i, total.get(i) + 1);
							break;
						}

						dateStat.get(dateNum).set(l, getSelected(selected.get(l)));
						dateSub.get(dateNum).set(l, i);
					}
				}
			}
		}

		// On failure, the changed counts and lists stay only in memory, and the next call rebuilds
		// them from storage.
		if (flagStatus == 0) {
			StatusBean stat = new StatusBean();
			stat.setAttendedHoursPerSubject(attended);
			stat.setTotalHoursPerSubject(total);
			stat.setSubNum(subNum);
			fop.writeStatusBean(stat);
		}

		return flagStatus;
	}

	/**
	 * Shows the message for a statusUpdate code; codes other than 1, 2, 3 and -1 show nothing.
	 */
	void toastRecordEdit(int x) {
		Toast toast;
		switch (x) {
		case 1:
			toast = Toast.makeText(this, "Select Subject", Toast.LENGTH_SHORT);
			toast.show();
			break;
		case 2:
			toast = Toast.makeText(this, "Select Status", Toast.LENGTH_SHORT);
			toast.show();
			break;
		case 3:
			toast = Toast.makeText(this, "Nothing Saved", Toast.LENGTH_SHORT);
			toast.show();
			break;
		case -1:
			toast = Toast.makeText(this,
					"Select Subject When Checking Bunked Or Attended",
					Toast.LENGTH_SHORT);
			toast.show();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns to the history screen for the same date without saving.
		Toast toast = Toast.makeText(this, "Back", Toast.LENGTH_SHORT);
		toast.show();
		startActivity(new Intent(mContext, HistoryActivity.class).putExtra(
				"Date", dateRec));
		finish();
	}

	/**
	 * Accepts both forms stored in selected: stored code 2 and R.id.RB_BUNKED both give 2, and
	 * anything else, including -1, gives -1.
	 */
	public int getSelected(int checkedID) {

		System.out.println("Checked ID : " + checkedID);
		int code = -1;
		switch (checkedID) {
		case 0:
			code = 0;
			break;

		case 1:
			code = 1;
			break;

		case 2:
			code = 2;
			break;

		case R.id.RB_ATTENDED:
			code = 0;
			break;

		case R.id.RB_FREE:
			code = 1;
			break;

		case R.id.RB_BUNKED:
			code = 2;
			break;
		}
		return code;
	}

	/**
	 * One row per hour of the edited date. Each call inflates a new row and ignores convertView,
	 * so all row state lives in the activity's lists and is restored on every redraw.
	 */
	class RecordEditAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recDetails.getDateHours().get(dateNum);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LinearLayout lytItem = (LinearLayout) getLayoutInflater().inflate(
					R.layout.item_today, null);

			final Spinner spinner = (Spinner) lytItem
					.findViewById(R.id.spinner_item_today);
			RadioGroup rbg = (RadioGroup) lytItem.findViewById(R.id.rbg_item_today);
			final RadioButton rbAttended = (RadioButton) lytItem.findViewById(R.id.rb_item_today_attended);
			final RadioButton rbBunked = (RadioButton) lytItem.findViewById(R.id.rb_item_today_bunked);
			final RadioButton rbFree = (RadioButton) lytItem.findViewById(R.id.rb_item_today_free);

			// Reassigning the ids makes checkedId in the listener equal one of the R.id.RB_*
			// values that getSelected and the switch below recognise.
			rbAttended.setId(R.id.RB_ATTENDED);
			rbFree.setId(R.id.RB_FREE);
			rbBunked.setId(R.id.RB_BUNKED);

			spinner.setAdapter(cadapter.get(position));
			// Restores the spinner choice the user made before this row was last drawn.
			spinner.setSelection(subSelectedPosition.get(position));

			// This runs before the listener is attached, so it leaves selected alone; an hour
			// stored as -1 shows Free checked while selected keeps -1.
			switch (selected.get(position)) {

			case R.id.RB_ATTENDED:
				rbAttended.setChecked(true);
				break;

			case R.id.RB_FREE:
				rbFree.setChecked(true);
				break;

			case R.id.RB_BUNKED:
				rbBunked.setChecked(true);
				break;
			case -1:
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
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					switch (checkedId) {
					case R.id.RB_ATTENDED:
						rbAttended.setChecked(true);
						break;

					case R.id.RB_FREE:
						rbFree.setChecked(true);
						break;

					case R.id.RB_BUNKED:
						rbBunked.setChecked(true);
						break;
					case -1:
	                     rbFree.setChecked(true);
	                     break;
					}

					// Stores the raw checkedId for this row, which getSelected decodes during
					// save.
					selected.set(position, checkedId);
				}
			});

			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					// This fires on the initial setSelection as well as on user picks, and keeps
					// the name and position so a redrawn row shows the same choice.
					strSubSelected.set(position,
							String.valueOf(spinner.getSelectedItem()));
					subSelectedPosition.set(position, pos);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			return lytItem;
		}

	}
}
