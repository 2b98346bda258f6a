/*
 * Shows a week's timetable one day at a time. On creation it reads details, subject and timetable
 * data through FileOp, tints today's tab, hides tabs beyond the configured number of week days and
 * picks the starting day. The chosen day lives in selectedDay: adapt sets it, and the inner
 * adapter reads it on every getCount and getView call. Each day tab's click therefore calls adapt
 * and then notifyDataSetChanged to redraw the hour list. The edit and back buttons start another
 * activity and finish this one.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.Model.TimeTableBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import java.util.Calendar;

public class TimeTableViewActivity extends BaseActivity {

    private FileOp fop = new FileOp(this);

    private Button btnEdit, btnBack;
    private ListView lvTimeTable;
    private TextView[] txtDayList;

    private Calendar cal;
    /**
     * i is a shared loop counter used by both InitViews and adapt; weekDays is how many tabs,
     * counted from Monday, stay visible.
     */
    private int cday, i, weekDays;

    /**
     * Monday-based index 0 to 6 of the day the list shows; the adapter reads it on every call.
     */
    public int selectedDay;

    private DetailsBean details;
    private SubjectBean sub;
    private TimeTableBean timeT;
    private Vibrator mVibrator;

    private TimeTableAdapter timeTableAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetableview);
        @SuppressWarnings("all")
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setTitle(" Timetable");
        ab.setDisplayShowTitleEnabled(true);
        InitViews();  //find views, load data and show the selected day
        ExecViews();  //set click listeners
    }

    @Override
    protected void onResume() {
        // Re-marks the timetable entry in the drawer each time this screen comes back to the
        // foreground.
        leftDrawer.setCheckedItem(R.id.menu_nav_timetable);
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer: it closes the drawer if open and opens it
                // otherwise, with haptic feedback and a 25 ms vibration.
                drawerLayout.performHapticFeedback(2);
                mVibrator.vibrate(25);
                if (drawerLayout.isDrawerOpen(leftDrawer)) drawerLayout.closeDrawer(leftDrawer);
                else drawerLayout.openDrawer(leftDrawer);
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void InitViews() {
        overridePendingTransition(R.anim.push_left_in, R.anim.disappear);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        txtDayList = new TextView[7];
        btnEdit = (Button) findViewById(R.id.btn_timetableview_edit);
        btnBack = (Button) findViewById(R.id.btn_timetableview_back);
        txtDayList[0] = (TextView) findViewById(R.id.txt_timetableview_daylist_mon);
        txtDayList[1] = (TextView) findViewById(R.id.txt_timetableview_daylist_tue);
        txtDayList[2] = (TextView) findViewById(R.id.txt_timetableview_daylist_wed);
        txtDayList[3] = (TextView) findViewById(R.id.txt_timetableview_daylist_thur);
        txtDayList[4] = (TextView) findViewById(R.id.txt_timetableview_daylist_fri);
        txtDayList[5] = (TextView) findViewById(R.id.txt_timetableview_daylist_sat);
        txtDayList[6] = (TextView) findViewById(R.id.txt_timetableview_daylist_sun);
        lvTimeTable = (ListView) findViewById(R.id.lv_timetableview_hourlist);
        // All three beans are read once here; later clicks only change which already-loaded day is
        // shown.
        details = fop.readDetailsBean();
        sub = fop.readSubjectBean();
        timeT = fop.readTimetableBean();
        cal = Calendar.getInstance();
        weekDays = details.getWeekDays();
        // Monday-based index: Monday = 0 ... Sunday = 6
        cday = cal.get(Calendar.DAY_OF_WEEK) - 2;

        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 2 gives
        // Wednesday 4 - 2 = 2 but Sunday 1 - 2 = -1, which is remapped to 6.
        if (cday == -1) {
            cday = 6;
        }

        for (i = 0; i < 7; i++) {
            if (i == cday) {
                txtDayList[i].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green_1_transparent_50));
            }
            // Days past the configured week are hidden; with weekDays 5, indexes 5 and 6
            // (Saturday, Sunday) become invisible.
            if (i >= weekDays) {
                txtDayList[i].setVisibility(View.INVISIBLE);
                txtDayList[i].setClickable(false);
            }
        }

        // If today falls outside the configured week, the list opens on Monday instead. For
        // example, Sunday (6) with weekDays 5 starts on day 0.
        if (cday < weekDays) {
            adapt(cday);
        } else {
            adapt(0);
        }

        // The adapter is attached after adapt so that the first getCount already sees the chosen
        // day.
        timeTableAdapter = new TimeTableAdapter();
        lvTimeTable.setAdapter(timeTableAdapter);
    }

    private void ExecViews() {
        // Data is read only in InitViews, so finishing here means the timetable is loaded afresh
        // the next time this activity is created.
        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnEdit.performHapticFeedback(2);
                mVibrator.vibrate(25);
                startActivity(new Intent(v.getContext(), TimeTableEditActivity.class));
                finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnBack.performHapticFeedback(2);
                mVibrator.vibrate(25);
                startActivity(new Intent(v.getContext(), HomeActivity.class));
                finish();
            }
        });

        // All seven tab listeners follow the same two steps: adapt picks the day, then
        // notifyDataSetChanged makes the list ask the adapter again for the new day's hours.
        txtDayList[0].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtDayList[0].performHapticFeedback(2);
                mVibrator.vibrate(25);
                adapt(0);
                timeTableAdapter.notifyDataSetChanged();
            }
        });

        txtDayList[1].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtDayList[1].performHapticFeedback(2);
                mVibrator.vibrate(25);
                adapt(1);
                timeTableAdapter.notifyDataSetChanged();
            }
        });

        txtDayList[2].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtDayList[2].performHapticFeedback(2);
                mVibrator.vibrate(25);
                adapt(2);
                timeTableAdapter.notifyDataSetChanged();
            }
        });

        txtDayList[3].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtDayList[3].performHapticFeedback(2);
                mVibrator.vibrate(25);
                adapt(3);
                timeTableAdapter.notifyDataSetChanged();
            }
        });

        txtDayList[4].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtDayList[4].performHapticFeedback(2);
                mVibrator.vibrate(25);
                adapt(4);
                timeTableAdapter.notifyDataSetChanged();
            }
        });

        txtDayList[5].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtDayList[5].performHapticFeedback(2);
                mVibrator.vibrate(25);
                adapt(5);
                timeTableAdapter.notifyDataSetChanged();
            }
        });

        txtDayList[6].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                txtDayList[6].performHapticFeedback(2);
                mVibrator.vibrate(25);
                adapt(6);
                timeTableAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets all seven tabs to the green tint, marks tab x brown and stores x as selectedDay. x
     * must be 0 to 6 or the array access throws. This method does not refresh the list, so click
     * handlers call notifyDataSetChanged after it.
     */
    void adapt(int x) {
        for (i = 0; i < 7; i++) {
            txtDayList[i].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green_1_transparent_50));
            txtDayList[i].setTextColor(Color.WHITE);
        }
        txtDayList[x].setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.brown_1_transparent_50));
        txtDayList[x].setTextColor(Color.WHITE);
        selectedDay = x;
    }

    /**
     * Lists one row per hour of selectedDay. Each hour holds a subject index, or -1 for a free
     * hour.
     */
    class TimeTableAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the number of hours stored for the selected day, so days can have
            // different lengths.
            return timeT.getTimeTable().get(selectedDay).size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified only by position; neither item objects nor ids are used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            LinearLayout lytItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_timetableview, null);
            TextView txtSubject = (TextView) lytItem.findViewById(R.id.txt_item_timetableview_subject);
            TextView txtHour = (TextView) lytItem.findViewById(R.id.txt_item_timetableview_hour);

            // Hour labels are 1-based, so position 0 shows "1.".
            txtHour.setText(Integer.toString(position + 1) + ".");
            // -1 marks a free hour
            if (timeT.getTimeTable().get(selectedDay).get(position) == -1) {
                txtSubject.setText("-----");
            } else {
                // The stored value is used as an index into the subject name list. Any exception
                // from that lookup, such as an index beyond the list, shows the same dashes as a
                // free hour.
                try {
                    txtSubject.setText(sub.getSubName().get(timeT.getTimeTable().get(selectedDay).get(position)));
                } catch (Exception e) {
                    txtSubject.setText("-----");
                    e.printStackTrace();
                }
            }

            return lytItem;
        }
    }
}
