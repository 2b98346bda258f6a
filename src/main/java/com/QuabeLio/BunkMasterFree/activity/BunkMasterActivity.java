package com.QuabeLio.BunkMasterFree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

/**
 * First-run page (HelpActivity's "Welcome Page"): name, semester, college, minimum percent, hours
 * per day, number of subjects and week days. Save stores a DetailsBean, sets vop to 1 and opens
 * SubjectEditActivity; nothing is stored while a field is empty or a number field is not a
 * number.
 */
public class BunkMasterActivity extends BaseActivity {

	private EditText etxtName, etxtSemester, etxtCollege, etxtMinPercent, etxtHour, etxtSubject, etxtWeek;
	private Button btnSave;
	private FileOp fop = new FileOp(this);
	private Vibrator mVibrator;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bunkmaster);

		getSupportActionBar().setTitle("Welcome");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Nothing is set up yet, so the drawer stays locked closed.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);

		initViews();
		execViews();
	}

	private void initViews()
	{
		overridePendingTransition(R.anim.push_left_in, R.anim.disappear);
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		etxtName = (EditText) findViewById(R.id.etxt_bunkmaster_name);
		etxtSemester = (EditText) findViewById(R.id.etxt_bunkmaster_semester);
		etxtCollege = (EditText) findViewById(R.id.etxt_bunkmaster_college);
		etxtMinPercent = (EditText) findViewById(R.id.etxt_bunkmaster_minpercent);
		etxtHour = (EditText) findViewById(R.id.etxt_bunkmaster_hour);
		etxtSubject = (EditText) findViewById(R.id.etxt_bunkmaster_subject);
		etxtWeek = (EditText) findViewById(R.id.etxt_bunkmaster_week);
		btnSave = (Button) findViewById(R.id.btn_bunkmaster_save);
	}

	private void execViews()
	{
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnSave.performHapticFeedback(2);
				mVibrator.vibrate(25);

				String name = etxtName.getText().toString().trim();
				String semester = etxtSemester.getText().toString().trim();
				String college = etxtCollege.getText().toString().trim();
				String minPercent = etxtMinPercent.getText().toString().trim();
				String hour = etxtHour.getText().toString().trim();
				String subject = etxtSubject.getText().toString().trim();
				String week = etxtWeek.getText().toString().trim();

				if (name.equals("") || semester.equals("") || college.equals("") || minPercent.equals("")
						|| hour.equals("") || subject.equals("") || week.equals("")) {
					toastDetails(1);
					return;
				}

				DetailsBean details = new DetailsBean();
				try {
					details.setMinPercent(Integer.parseInt(minPercent));
					details.setHoursPerDay(Integer.parseInt(hour));
					details.setNoOfSubjects(Integer.parseInt(subject));
					details.setWeekDays(Integer.parseInt(week));
				} catch (NumberFormatException e) {
					toastDetails(2);
					return;
				}
				details.setName(name);
				details.setSemester(semester);
				details.setCollege(college);
				fop.writeDetailsBean(details);
				// vop 1: details stored, subjects next.
				fop.writeVop(1);

				startActivity(new Intent(BunkMasterActivity.this, SubjectEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				finish();
			}
		});
	}

	private void toastDetails(int x)
	{
		Toast toast;
		switch (x)
		{
			case 1:
				toast = Toast.makeText(this, "Fill All Details", Toast.LENGTH_SHORT);
				toast.show();
				break;
			case 2:
				toast = Toast.makeText(this, "Percent, Hours, Subjects And Week Days Must Be Numbers", Toast.LENGTH_SHORT);
				toast.show();
				break;
		}
	}
}
