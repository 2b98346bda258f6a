/*
 * Lets the user pick a date and sends them to the right screen for it. On Save, the picked date
 * and today's date are built as day-month-year strings without zero padding. A future date is
 * rejected with a toast, and a date already listed in the saved RecordDetailsBean opens
 * HistoryActivity with that date. Any other date writes a vop value (4 for today, 5 otherwise) and
 * opens TodayEditActivity with the date in the "Date" extra. A local flag ties these checks
 * together: any rejection or history match sets it and blocks the edit path.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import java.util.Calendar;

public class GotoActivity extends BaseActivity{

    private Button btnSave;
    private DatePicker dp;
    private RecordDetailsBean recDetails;
    private Calendar cal= Calendar.getInstance();

    /**
     * i is the loop counter for the click handler's scan over recorded dates.
     */
    private int vop,day,month,year,i;
    private String date,today;

    private FileOp fop= new FileOp(this);
    private Context mContext;

    private Vibrator mVibrator;



    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Goto");
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mContext=this;

        InitViews();
        ExecViews();

    }

    @Override
    protected void onResume() {
        // Marks the Goto entry as checked in the drawer each time this screen comes back to the
        // front.
        leftDrawer.setCheckedItem(R.id.menu_nav_goto);
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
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
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch(item.getItemId())
        {

            case android.R.id.home:
                drawerLayout.performHapticFeedback(2);
                mVibrator.vibrate(25);
                if (drawerLayout.isDrawerOpen(leftDrawer)) {

                    drawerLayout.closeDrawer(leftDrawer);

                } else {

                    drawerLayout.openDrawer(leftDrawer);
                }
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void InitViews()
    {
        overridePendingTransition(R.anim.push_left_in,R.anim.disappear);

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        btnSave = (Button) findViewById(R.id.btn_go);
        dp = (DatePicker)findViewById(R.id.datePicker_go);

    }

    public void ExecViews()
    {

        btnSave.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                btnSave.performHapticFeedback(2);
                mVibrator.vibrate(25);

                // today is built from cal as refreshed on the press, so it stays right if the app
                // stays open past midnight.
                cal = Calendar.getInstance();
                // Calendar.MONTH counts from zero, hence the +1; day 5 of the third month gives
                // "5-3-" followed by the year.
                today=(cal.get(Calendar.DAY_OF_MONTH))+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.YEAR);
                System.out.println(">>>>>>>TODAY>>>>>"+today);
                day = dp.getDayOfMonth();
                month = dp.getMonth()+1;
                year = dp.getYear();
                // Built in the same unpadded format as today, so the equals checks against today
                // and the recorded dates compare like with like.
                date = Integer.toString(day)+"-"+Integer.toString(month)+"-"+Integer.toString(year);
                System.out.println(">>>>>>>DATE>>>>>"+date);

                int flag=0;

                recDetails = fop.readRecordDetailsBean();


                // Checks year, then month, then day; month-1 undoes the +1 above to line up with
                // Calendar.MONTH, and picking today passes all three checks.
                if(year > cal.get(Calendar.YEAR)){
                    flag=1;
                    toastGo(3);
                }
                else if(year == cal.get(Calendar.YEAR)){
                    if(month-1 >cal.get(Calendar.MONTH)) {
                        flag=1;
                        toastGo(3);
                    }
                    else if(month-1 == cal.get(Calendar.MONTH)){
                        if(day >cal.get(Calendar.DAY_OF_MONTH)) {
                            flag=1;
                            toastGo(3);
                        }
                    }
                }

                // When readRecordDetailsBean returns null, the duplicate-date scan is skipped and
                // only the future-date check applies.
                if(recDetails != null){

                    for(i=0;i<recDetails.getDates().size();i++)
                    {
                        // A date that is already recorded sets flag, shows the already-entered
                        // message and opens HistoryActivity with that date.
                        if(date.equals(recDetails.getDates().get(i))){
                            flag=1;
                            toastGo(1);

                            startActivity(new Intent(mContext , HistoryActivity.class).putExtra("Date",date).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                            finish();

                        }
                    }
                }

                // Reached only when the date is neither in the future nor already recorded.
                if(flag==0)
                {
                    vop = 5;
                    // Today's date writes 4 and any earlier date writes 5, before
                    // TodayEditActivity opens with the date.
                    if(date.equals(today)){
                        vop=4;
                    }
                    fop.writeVop(vop);
                    startActivity(new Intent(v.getContext(),TodayEditActivity.class).putExtra("Date",date).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    finish();

                }

            }
        });
    }
    void toastGo(int x)
    {
        Toast toast;
        switch(x)
        {
            case 1:
                toast= Toast.makeText(GotoActivity.this, "Attendence For The Date Has Already Been Entered!!!", Toast.LENGTH_LONG);
                toast.show();
                break;
            case 2:
                toast = Toast.makeText(GotoActivity.this, "Back", Toast.LENGTH_LONG);
                toast.show();
                break;
            case 3:
                toast = Toast.makeText(GotoActivity.this, "Select A Date From Past", Toast.LENGTH_SHORT);
                toast.show();
                break;

        }

    }



}
