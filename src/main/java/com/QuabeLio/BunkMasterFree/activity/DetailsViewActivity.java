/*
 * Read-only screen that loads the saved DetailsBean through FileOp and shows its name, semester,
 * college, minimum percent, hours per day, subject count and week days in text views. The
 * navigation drawer is locked closed, and the home button closes the screen instead of toggling
 * the drawer.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

public class DetailsViewActivity extends BaseActivity {

	private TextView txtName,txtSemester,txtCollege,txtMinPercent,txtHour,txtSubject,txtWeek;
	private String strName,strSemester,strCollege,strMinPercent,strHour,strSubject,strWeek;
    /**
     * Created during field initialisation with the activity as its argument; only initViews uses
     * it.
     */
    public FileOp fop= new FileOp(this);
	
	public DetailsBean details;
    private Vibrator mVibrator;

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_details);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Details");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // keep the drawer locked closed
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);

		initViews();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch(item.getItemId())
        {
            case android.R.id.home:
                drawerLayout.performHapticFeedback(2);
                mVibrator.vibrate(25);

                // Unlike screens that open the drawer, home here just finishes the activity, which
                // matches the locked drawer.
                finish();

                handled=true;
                break;

            default:
                handled=super.onOptionsItemSelected(item);
        }
        return handled;
    }
	
    private void initViews()
    {

        // mVibrator must be set before any home press, since onOptionsItemSelected calls it.
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        overridePendingTransition(R.anim.push_left_in,R.anim.disappear);

        txtName = (TextView)findViewById(R.id.txt_details_name);
        txtSemester = (TextView)findViewById(R.id.txt_details_semester);
        txtCollege = (TextView)findViewById(R.id.txt_details_college);
        txtMinPercent = (TextView)findViewById(R.id.txt_details_minpercent);
        txtHour = (TextView)findViewById(R.id.txt_details_hour);
        txtSubject = (TextView)findViewById(R.id.txt_details_subject);
        txtWeek = (TextView)findViewById(R.id.txt_details_week);


        // Values are read once, when the screen is created; details saved elsewhere afterwards
        // appear only when the screen is created again.
        details = fop.readDetailsBean();

        strName = details.getName();
        strSemester = details.getSemester();
        strCollege = details.getCollege();
        // Concatenating with an empty string turns the non-string getters' values into text for
        // setText, so a minimum percent of 75 is shown as "75".
        strMinPercent = "" + details.getMinPercent();
        strHour = "" + details.getHoursPerDay();
        strSubject = "" + details.getNoOfSubjects();
        strWeek = "" + details.getWeekDays();

        txtName.setText(strName);
        txtSemester.setText(strSemester);
        txtCollege.setText(strCollege);
        txtMinPercent.setText(strMinPercent);
        txtHour.setText(strHour);
        txtSubject.setText(strSubject);
        txtWeek.setText(strWeek);




    }

	
	
}
