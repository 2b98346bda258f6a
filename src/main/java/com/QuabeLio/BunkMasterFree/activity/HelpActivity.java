/*
 * Shows a static help screen. onCreate sets up the action bar, locks the navigation drawer closed
 * and then calls initViews and ExecViews. initViews builds eighteen TextViews in the help layout,
 * styled as alternating heading and description rows, and ExecViews fills them in order from a
 * matching string array. The two methods share the txt array and the loop field i, so ExecViews
 * must run only after initViews has created every view.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.R;

public class HelpActivity extends BaseActivity {
    private LinearLayout llHelp;
    private TextView[] txt;
    private Vibrator mVibrator;
    private Context mContext;
    private int i;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(" Help");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Swiping can't open the drawer here, so the up arrow is the way out of this screen and it
        // finishes the activity.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);
        mContext = this;
        // initViews has to come first because ExecViews indexes into txt, which stays null until
        // initViews allocates and fills it.
        initViews();
        ExecViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                // mVibrator is assigned in initViews, so this 25 ms pulse relies on onCreate
                // having completed.
                drawerLayout.performHapticFeedback(2);
                mVibrator.vibrate(25);
                finish();
                flag = true;
            }
            break;
            default:
                // Menu items not handled here fall through to BaseActivity.
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }

    public void initViews() {
        overridePendingTransition(R.anim.push_left_in, R.anim.disappear);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Eighteen slots hold nine sections, each a heading plus a description, and this count
        // must equal the length of the string array in ExecViews.
        txt = new TextView[18];
        llHelp = (LinearLayout) findViewById(R.id.ll_help);
        TableRow.LayoutParams headingParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        // Descriptions get their own params object so the 10-pixel bottom margin set next spaces
        // the sections apart without touching the headings.
        TableRow.LayoutParams descriptionParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        descriptionParams.bottomMargin = 10;
        for (i = 0; i < 18; i++) {
            txt[i] = new TextView(this);
            // Even indices are headings and odd ones are their descriptions. For example, index 4
            // receives "TimeTable page : " and index 5 receives that page's instructions.
            if (i % 2 == 0) {
                txt[i].setLayoutParams(headingParams);
                txt[i].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green_1_transparent_cc));
                txt[i].setPadding(10, 10, 10, 10);
                txt[i].setGravity(Gravity.CENTER_VERTICAL);
                txt[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_title));
                txt[i].setTextAppearance(mContext, R.style.txt_style);
            } else {
                txt[i].setPadding(10, 2, 10, 2);
                txt[i].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.carbon_transparent_70));
                txt[i].setLayoutParams(descriptionParams);
                txt[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_transparent_cc));
                txt[i].setGravity(Gravity.CENTER_VERTICAL);
                txt[i].setTextAppearance(mContext, R.style.txt_style_small);
            }
            // Views are added in index order, which places each heading directly above its
            // description.
            llHelp.addView(txt[i]);
        }
    }


    public void ExecViews() {
        // Entries alternate heading and description to match the even/odd styling in initViews.
        // Descriptions begin and end with a newline and use tabs to indent each instruction.
        String[] str = {"Welcome Page : ", "\n\tEnter name, semester, college, minimum percent of attendance required for a semester, Total Number of hours per day, Total Number of subjects and Number of week days.\n",
                "Subjects Page : ", "\n\tEnter the name of subjects in their corresponding columns. It can be edited later.\n",
                "TimeTable page : ", "\n\tEnter the order in which subjects are taken each day according to your college timetable from drop down menu for each hour (can be edited).\n\tClick Next Day till all the weekdays are filled.\n",
                "Current Status Page : ", "\n\tNo need to fill if you are using the application at the start of semester, leave them blank and click Save.\n\tElse please enter the number of hours you have attended for each subject prior installing the app and the total number of hours taken.\n",
                "Today Page (Regular Update Required) : ", "\n\tIn order to enter the values daily you must use the today page. Here you can mark your daily attendance.\n\tSelect A for Attended, F for Free Hour and B for Bunked.\n\tIf any change in subjects select from drop down menu.\n\tIf you are having a special class on an off day, select any subject from the drop down menu and enter the details.\n",
                "Details Page : ", "\n\tContains your complete details entered in the beginning.\n",
                "Status Analysis Page : ", "\n\tIt shows your current attendance percentage and status.\n\tShows in details subject wise attendance.\n",
                "Goto Page : ", "\n\tCan be used to go to any particular day in the past and enter the attendance of that day.\n",
                "RESET Page : ", "\n\tUsed to erase the complete values entered previously and reset the data.\n"};
        // The loop copies str[0..17] into the views of the same index, so the array needs at least
        // eighteen entries.
        for (i = 0; i < 18; i++)
            txt[i].setText(str[i]);
    }

}
