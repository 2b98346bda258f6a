/*
 * Lets the user pick a subject for each hour of each week day, one day per screen, and writes the
 * finished timetable through FileOp. InitViews reads the details and subjects and builds the
 * spinner list, with "Select" at position 0 and the non-null subject names after it. It also fills
 * timeT, a weekDays by hoursPerDay grid of subject indexes where -1 means no subject.
 * subSelectedPosition holds the spinner position of each hour for the day on screen; the adapter's
 * spinners write into it, and Next and Prev read or refill it. Next commits the shown day into
 * timeT and prefills the next one, and after the last day it saves and leaves for another screen.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.Model.TimeTableBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import java.util.ArrayList;
import java.util.List;

public class TimeTableEditActivity extends BaseActivity{
	private Context mContext;
	private Button btnPrev,btnNext;
	private DetailsBean details;
	private SubjectBean subjects;
	private TimeTableBean newTimeTable;
	private TimeTableBean savedTimeTable;
	private FileOp fop=new FileOp(this);
	private ArrayAdapter<String> adapter;
	private TextView txtDay;
	private Spinner spr[];
	private TableRow tr[];
	private TextView txt[];
	private ListView lvTimeTableEdit;
	private Vibrator mVibrator;
	private int lineCount,hoursPerDay;
	private int subjectCount,weekDays;
	/**
	 * One list per week day, each of hoursPerDay entries; an entry is an index into
	 * subjects.getSubName(), or -1 for an hour with no subject.
	 */
	private List<ArrayList<Integer>> timeT;
	private float px;
	private int index,hourIndex;
	private Resources resources;
	private TimeTableEditAdapter timeTableAdapter;
	/**
	 * Spinner position of each hour for the day on screen, 0 being "Select"; one list is reused
	 * for every day, so Next and Prev refill it on each move.
	 */
	private List<Integer> subSelectedPosition;
	private List<String> strSubSelected;
	private List<String> subName;
	private String subjectName;
	/**
	 * Read from FileOp in InitViews; 3 or 4 makes days prefill from the saved timetable, and 2 is
	 * switched to 3 when the timetable is saved.
	 */
	private int vop=0;
	/**
	 * Index into days and timeT of the day on screen; it reaches weekDays only on the Next press
	 * that saves.
	 */
	private int dayValue=0;
	// The furthest day reached with Next; the days before it hold committed choices in timeT.
	private int lastDay=0;
	private String days[]=new String[7];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timetable);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Timetable");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
	
		mContext=this;
		InitViews();
		ExecViews();

	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();

	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			drawerLayout.performHapticFeedback(2);		
			mVibrator.vibrate(25);
			// The home button toggles the left drawer rather than navigating up.
			if(drawerLayout.isDrawerOpen(leftDrawer)){

				drawerLayout.closeDrawer(leftDrawer);
			}else{
				drawerLayout.openDrawer(leftDrawer);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item); 
		}
	}	
	public void InitViews(){
		//Animation
		overridePendingTransition(R.anim.push_left_in, R.anim.disappear);
		resources = getResources();
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, resources.getDisplayMetrics());
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		//Assignment of Layout views with code
		btnPrev=(Button)findViewById(R.id.btn_timetableedit_prev);
		btnNext=(Button)findViewById(R.id.btn_timetableedit_next);
		lvTimeTableEdit=(ListView)findViewById(R.id.lv_timetableedit);
		txtDay=(TextView)findViewById(R.id.txt_timetableedit_day);
		btnPrev.setVisibility(View.GONE);
		days[0]="Monday";
		days[1]="Tuesday";
		days[2]="Wednesday";
		days[3]="Thursday";
		days[4]="Friday";
		days[5]="Saturday";
		days[6]="Sunday";
		//Assignment of details and other objects
		details = fop.readDetailsBean();
		subjects = fop.readSubjectBean();
		subjectCount=details.getNoOfSubjects();
		weekDays=details.getWeekDays();
		hoursPerDay=details.getHoursPerDay();
		subName=new ArrayList<String>();
		timeT=new ArrayList<ArrayList<Integer>>();
		adapter=new ArrayAdapter<String>(TimeTableEditActivity.this,android.R.layout.simple_spinner_item);
		subSelectedPosition=new ArrayList<Integer>();
		strSubSelected=new ArrayList<String>();
		try{
			// The subject count is taken from the stored name list, overriding the count in
			// details; if the subjects or their names can't be read, the user is sent to
			// SubjectEditActivity and InitViews stops here.
			subjectCount=subjects.getSubName().size();
		}
		catch(Exception e){
			startActivity(new Intent(TimeTableEditActivity.this,SubjectEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			finish();
			e.printStackTrace();
			return;
		}
		//Assigns the non-null subject names
		subName.add("Select");
		for(hourIndex=1;hourIndex<=subjectCount;hourIndex++){
			if(subjects.getSubName().get(hourIndex-1)!=null)
				subName.add(subjects.getSubName().get(hourIndex-1));
		}
		//Assigns -1 value for initial timetable
		for(index=0;index<weekDays;index++){
			ArrayList<Integer> temp=new ArrayList<Integer>();
			for(hourIndex=0;hourIndex<hoursPerDay;hourIndex++){
				temp.add(-1);
			}
			timeT.add(temp);
		}
		//Assigns adapter with the subject names
		adapter=new ArrayAdapter<String>(this, R.layout.spinner_layout, subName);
		vop=fop.readVop();
		dayValue=0;
		index=0;
		txtDay.setText(days[dayValue]);
		// Every hour of the first day starts at "Select" unless a saved timetable replaces it
		// below.
		for(hourIndex=0;hourIndex<hoursPerDay;hourIndex++){
			subSelectedPosition.add(0);
			strSubSelected.add("Select");
		}
		// In vop 3 or 4 the first day is prefilled from the saved timetable: -1 stays "Select",
		// any other index is turned into a name and then into a spinner position, and a failed
		// lookup falls back to "Select" for that hour.
		if(vop==3||vop==4){
			savedTimeTable = fop.readTimetableBean();
			for(hourIndex=0;hourIndex<savedTimeTable.getTimeTable().get(dayValue).size();hourIndex++){
				try{
					if(savedTimeTable.getTimeTable().get(dayValue).get(hourIndex)==-1)
					{
						subSelectedPosition.set(hourIndex,0);
						strSubSelected.set(hourIndex,"Select");
					}
					else
					{
						try{
							strSubSelected.set(hourIndex,subjects.getSubName().get(savedTimeTable.getTimeTable().get(0).get(hourIndex)));
							subjectName=subjects.getSubName().get(savedTimeTable.getTimeTable().get(0).get(hourIndex));
							for(index=1;index<=subjects.getSubName().size();index++)
							{
								if(subName.get(index).equals(subjectName))
								{
									subSelectedPosition.set(hourIndex, index);
									break;
								}
							}
						}
						catch(Exception e){
							subSelectedPosition.set(hourIndex,0);
							strSubSelected.set(hourIndex,"Select");
							e.printStackTrace();
						}
					}
				}
				catch(Exception e){
					subSelectedPosition.set(hourIndex,0);
					strSubSelected.set(hourIndex,"Select");
					e.printStackTrace();
				}
			}
		}
		timeTableAdapter=new TimeTableEditAdapter();
		//Assigning adapter to list view
		lvTimeTableEdit.setAdapter(timeTableAdapter);
	}

	//Event Handling
	public void ExecViews(){

		btnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnPrev.performHapticFeedback(2);		
				mVibrator.vibrate(25);
				// The earlier day's spinners are rebuilt from timeT, which Next filled when it
				// left that day.
				dayValue--;
				for(hourIndex=0;hourIndex<timeT.get(dayValue).size();hourIndex++){
					subSelectedPosition.set(hourIndex, 0);
					if(timeT.get(dayValue).get(hourIndex)!=-1){
						subjectName=subjects.getSubName().get(timeT.get(dayValue).get(hourIndex));
						// The search stops at the first match, as subName is shorter than
						// subjectCount + 1 when null names have been skipped.
						for(index=1;index<=subjectCount;index++){
							if(subName.get(index).equals(subjectName)){
								subSelectedPosition.set(hourIndex, index);
								break;
							}
						}
					}
				}
				if(dayValue==0){
					btnPrev.setVisibility(View.GONE);
				}
				// The day shown is no longer the last one, so the "Save" or "Next" label set for
				// the last day is replaced.
				btnNext.setText("Next Day");
				if(dayValue<weekDays){
					txtDay.setText(days[dayValue]);
				}
				timeTableAdapter.notifyDataSetChanged();		
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnNext.performHapticFeedback(2);		
				mVibrator.vibrate(25);
				// Commits the shown day: each hour's chosen name is searched in the stored subject
				// names and the first matching index is saved. "Select" matches none, leaving
				// index at the list size, which is stored as -1. With names Maths, Physics,
				// choosing Physics saves 1.
				for(hourIndex=0;hourIndex<timeT.get(dayValue).size();hourIndex++){
					for(index=0;index<subjects.getSubName().size();index++){
						if(subName.get(subSelectedPosition.get(hourIndex)).equals(subjects.getSubName().get(index)))
							break;
					}
					if(index==subjects.getSubName().size())
						timeT.get(dayValue).set(hourIndex, -1);
					else
						timeT.get(dayValue).set(hourIndex, index);
					// On the last day there is no next day to prefill, as this press saves.
					if(dayValue!=weekDays-1){
						// A day committed before and left with Prev is prefilled from timeT, as
						// Prev does, so its committed choices stay.
						List<ArrayList<Integer>> nextDays=dayValue+1<lastDay||savedTimeTable==null?timeT:savedTimeTable.getTimeTable();
						// In any other case the next day starts blank, every hour reset to
						// "Select".
						if(vop==3||vop==4||dayValue+1<lastDay){
							subjectName="null";
							if(dayValue<weekDays){
								// In vop 3 or 4 any other day is prefilled from the saved timetable,
								// each by looking up its subject name. The first match is taken, so with
								// duplicate names the first matching position wins.
								if(nextDays.get(dayValue+1).get(hourIndex)==-1)
								{
									subSelectedPosition.set(hourIndex,0);
								}
								else
								{
									try{
										subjectName=subjects.getSubName().get(nextDays.get(dayValue+1).get(hourIndex));
										for(index=1;index<=subjects.getSubName().size();index++)
										{
											if(subName.get(index).equals(subjectName))
											{
												subSelectedPosition.set(hourIndex, index);
												break;
											}
										}
									}
									catch(Exception e){
										subSelectedPosition.set(hourIndex,0);
										e.printStackTrace();
									}
								}
							}
						}
						else
							subSelectedPosition.set(hourIndex, 0);
					}
				}
				dayValue++;
				// Keeping the furthest day reached lets a later Next tell a revisited day, whose
				// choices are in timeT, from a new one.
				lastDay=Math.max(lastDay,dayValue);
				if(dayValue>0){
					btnPrev.setVisibility(View.VISIBLE);
				}
				// When the last day comes up, the button reads "Save" in vop 3 or 4 and "Next"
				// otherwise; either way the following press saves.
				if(vop==3||vop==4){
					if(dayValue==weekDays-1)
						btnNext.setText("Save");
				}
				else{
					if(dayValue==weekDays-1)
						btnNext.setText("Next");
				}
				// Past the last day, the whole timeT grid is wrapped with its dimensions and
				// written through FileOp.
				if(dayValue<weekDays)
					txtDay.setText(days[dayValue]);
				else{
					newTimeTable=new TimeTableBean();
					newTimeTable.setTimeTable(timeT);
					newTimeTable.setHoursPerDay(hoursPerDay);
					newTimeTable.setWeekDays(weekDays);
					fop.writeTimeTableBean(newTimeTable);
					// In vop 2 the stored vop moves to 3 before going on to
					// CurrentStatusEditActivity; other vops go to TimeTableViewActivity, and both
					// paths finish this activity.
					if(vop==2){
						vop=3;
						fop.writeVop(vop);
					startActivity(new Intent(v.getContext(),CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
					finish();
					}
					else{
						startActivity(new Intent(v.getContext(),TimeTableViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
						finish();
					}
				}
				// Redraws the rows so each spinner takes its position from the refilled
				// subSelectedPosition.
				timeTableAdapter.notifyDataSetChanged();
			}
		});



	}

	// Populate Timetable View
	class TimeTableEditAdapter extends BaseAdapter{

		public int getCount() {
			// Row count comes from details, the same value InitViews copied into hoursPerDay, so
			// rows match the length of subSelectedPosition.
			return details.getHoursPerDay();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call and convertView is not reused, so each spinner
			// gets a fresh listener bound to its own hour.
			LinearLayout lytItem=(LinearLayout)getLayoutInflater().inflate(R.layout.item_timetableedit, null);
			TextView txtHour=(TextView)lytItem.findViewById(R.id.txt_item_timetableedit);
			final Spinner spr=(Spinner)lytItem.findViewById(R.id.spinner_item_timetableedit);
			txtHour.setText("Hour\t"+(position+1));
			spr.setAdapter(adapter);
			// The selection is set before the listener is attached, so the position restored by
			// Next or Prev shows first and later picks overwrite it.
			spr.setSelection(subSelectedPosition.get(position));
			spr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> adapterView, View view,
						int pos, long id) {
					// Storing the pick here lets Next read each hour's choice from the lists
					// instead of from the spinners.
					strSubSelected.set(position, String.valueOf(spr.getSelectedItem()));
					subSelectedPosition.set(position,pos);
				}

				public void onNothingSelected(AdapterView<?> parent) {				
				}
			});
			return lytItem;
		}

	}

}
