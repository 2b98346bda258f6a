/*
 * Lets the user enter or edit the list of subject names, one editable row per subject, and saves
 * them through FileOp. InitViews reads the saved details for the subject count and reads the
 * stored vop flag. With a flag of 1 it starts with blank rows and then leads on to the timetable
 * editor. Otherwise it loads the saved names and returns home on save. strSub holds the names and
 * is shared by the adapter's text watchers, the add handler and the save handler. subNum sets how
 * many entries the save check covers.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import java.util.ArrayList;
import java.util.List;

public class SubjectEditActivity extends BaseActivity
{
	private Vibrator mVibrator;
	private Button btnNext;
	private FileOp fop = new FileOp(this);
	/**
	 * Number of subject rows: it is set from the saved details, grows by one per add click, and is
	 * written back on save.
	 */
	private int subNum = 0;
	/**
	 * A value of 1 selects the "Next" path, which is replaced by 2 on save; any other value
	 * selects "Save".
	 */
	private int vop=0;
	private SubjectBean sub;
	private DetailsBean details;
	private List<String> strSub;
	private ListView lvSubject;
	private SubjectAdapter subAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Subjects");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		InitViews();
	}
	@Override
	protected void onResume() {
		
		leftDrawer.setCheckedItem(R.id.menu_nav_subjects);
		super.onResume();
	
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) 
	{
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}
	public void InitViews()
	{
		overridePendingTransition(R.anim.push_left_in,R.anim.disappear);
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		btnNext = (Button) findViewById(R.id.btn_subject_next);
		lvSubject = (ListView) findViewById(R.id.lv_subject);
		
		details = fop.readDetailsBean();
		// Any exception while reading the count, such as details being null, sends the user to
		// BunkMasterActivity and closes this screen.
		try
		{
			subNum = details.getNoOfSubjects();
		}
		catch(Exception e)
		{
			startActivity(new Intent(this, BunkMasterActivity.class));
			finish();
		}
		strSub = new ArrayList<String>();
		
		vop = fop.readVop();
		if(vop == 1)
		{
			btnNext.setText("Next");
			// One blank row per subject, so every name must be typed before saving.
			for(int i=0;i<subNum;i++)
			{
				strSub.add("");
			}
		}
		else
		{
			btnNext.setText("Save");
			// Edit mode fills rows from the saved names; if reading them throws, it falls back to
			// subNum blank rows.
			try
			{
				sub = fop.readSubjectBean();

				for(int j=0;j<sub.getSubName().size();j++)
					strSub.add(sub.getSubName().get(j));
			}
			catch(Exception e)
			{
				for(int i=0;i<subNum;i++)
				{
					strSub.add("");
				}
				e.printStackTrace();
			}
		}
		
		subAdapter = new SubjectAdapter();
		lvSubject.setAdapter(subAdapter);
		lvSubject.setSelection(0);
	}
	public void onAddSubjectClick(View v)
	{
		v.performHapticFeedback(2);
		mVibrator.vibrate(25);	

		// subNum and strSub grow together, so the save check also covers the new blank row.
		subNum++;
		strSub.add("");
		subAdapter.notifyDataSetChanged();
	}
	public void onSubjectNextClick(View v)
	{
		v.performHapticFeedback(2);
		mVibrator.vibrate(25);
		int flag=0;
		// Only a name that is exactly empty blocks saving; a name of spaces passes.
		for(int i=0;i<subNum;i++)
		{
			if(strSub.get(i).equals(""))
			{
				flag=1;
				toastSub(1);
			}
		}
		if(flag==0)
		{
			sub = new SubjectBean();
			sub.setSubName(strSub);
			sub.setSubNum(subNum);
			fop.writeSubjectBean(sub);
			// Keeping the count in details lets the next visit rebuild the same number of rows.
			details.setNoOfSubjects(subNum);
			fop.writeDetailsBean(details);
			if(vop==1)
			{
				// Stored 2 makes later visits open in edit mode with the "Save" button.
				fop.writeVop(2);
				// REORDER_TO_FRONT brings an existing instance of the target activity forward
				// instead of stacking a new one.
				startActivity(new Intent(this, TimeTableEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				finish();
				}
			else
			{
				startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				finish();
			}
		}
	}
	/**
	 * Shows a short toast: 1 asks the user to fill all subjects, 2 reports that nothing was saved,
	 * and other values show nothing.
	 */
	void toastSub(int x)
	{
		Toast toast;
		switch(x)
		{
			case 1:
				toast=Toast.makeText(this, "Fill All Subjects", Toast.LENGTH_SHORT);
				toast.show();
				break;
			case 2:
				toast =Toast.makeText(this, "Nothing Saved", Toast.LENGTH_SHORT);
				toast.show();
				break;
		}
	}
	class SubjectAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// The row count follows strSub, so adding to it and calling notifyDataSetChanged shows
			// a new row.
			return strSub.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// A new row and a new watcher are created on every call rather than reusing
			// convertView.
			LinearLayout lytItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_subject, null);
			TextView txtSubject = (TextView) lytItem.findViewById(R.id.txt_item_subject);
			final EditText etxtSubject = (EditText) lytItem.findViewById(R.id.etxt_item_subject);

			// Labels are 1-based: position 0 shows "Subject\t1".
			txtSubject.setText("Subject\t"+(position+1));
			// The text is set before the watcher is attached, so only the user's edits reach
			// afterTextChanged.
			etxtSubject.setText(strSub.get(position));
			
			if(position == 0)
			{
				etxtSubject.requestFocus();
			}
			etxtSubject.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					String str = etxtSubject.getText().toString();
					// Writing back into strSub at this row's position is how typed names reach the
					// save check.
					strSub.set(position,str);
				}
			});
			return lytItem;
		}
	}
}
