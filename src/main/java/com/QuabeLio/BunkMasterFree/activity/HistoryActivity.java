/*
 * Shows the recorded attendance for one day, passed in the "Date" extra as hyphen-separated day,
 * month and year. initViews loads the record, details and subject beans through FileOp, parses the
 * date for the header and searches the record's date list for an exact string match. On a match a
 * HistoryAdapter lists the hours of that day; otherwise a placeholder row and a toast appear and
 * the edit button is hidden. execViews wires prev and next buttons that restart this activity with
 * a neighbouring recorded date, and an edit button that opens RecordEditActivity for the current
 * one. The field i, left by the search loop, is the cursor those buttons read.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    private String dateRec;
    private Vibrator mVibrator;
    private boolean flag;
    private ListView lvHistory;
    private Calendar cal = Calendar.getInstance();
    /**
     * cday holds the weekday shifted so Monday is 0 and Sunday is 6. num first holds the subject
     * count and is later overwritten with the number of recorded dates.
     */
    private int cyear, cmonth, cdate, cday = 0, num = 0;
    private String date, day, month;
    private Button btnPrev, btnEdit, btnNext;
    private TextView txtDate1, txtDate2;
    private DetailsBean details;
    private RecordDetailsBean recDetails;
    private SubjectBean sub;
    /**
     * FileOp is built with this activity during field initialisation, before onCreate runs.
     */
    private FileOp fop = new FileOp(this);
    private HistoryAdapter historyAdapter;
    private List<String> placeholderList;
    /**
     * Position of the displayed date in the record's parallel lists, meaningful only when flag is
     * true.
     */
    private int selectedDateNum;
    /**
     * Besides serving as the parsing index, i keeps its value from the date search. After a match
     * it is the current date's position; with no match it equals the list size.
     */
    private int i, j;
    private String temp;
    private Context mContext;
    private String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // The starting intent must carry extras, or getExtras() returns null and this line throws.
        dateRec = getIntent().getExtras().getString("Date");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("History");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        mContext = this;
        initViews();
        execViews();
    }

    @Override
    protected void onResume() {
        // Re-marks History as the checked drawer item every time the screen returns to the
        // foreground.
        leftDrawer.setCheckedItem(R.id.menu_nav_history);
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer state once the activity's state has been restored.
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
        boolean flag = false;

        int id = item.getItemId();

        switch (id) {

            // Here the up button toggles the drawer instead of finishing, unlike the help screen.
            case android.R.id.home: {
                drawerLayout.performHapticFeedback(2);
                mVibrator.vibrate(25);
                if (drawerLayout.isDrawerOpen(leftDrawer)) {
                    drawerLayout.closeDrawer(leftDrawer);
                } else {
                    drawerLayout.openDrawer(leftDrawer);
                }
                flag = true;
            }
            break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }

        return flag;
    }


    void initViews() {
        recDetails = fop.readRecordDetailsBean();
        details = fop.readDetailsBean();
        sub = fop.readSubjectBean();
        num = details.getNoOfSubjects();
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        btnPrev = (Button) findViewById(R.id.btn_history_prev);
        btnEdit = (Button) findViewById(R.id.btn_history_edit);
        btnNext = (Button) findViewById(R.id.btn_history_next);
        lvHistory = (ListView) findViewById(R.id.lv_history);
        txtDate1 = (TextView) findViewById(R.id.txt_history_date_date);
        txtDate2 = (TextView) findViewById(R.id.txt_history_date_day);
        placeholderList = new ArrayList<>();

        if (dateRec != null) {
            // Split "date-month-year" into its parts
            str = dateRec + "-#";
            temp = "";
            i = 0;
            j = 0;
            while (str.charAt(i) != '#') {
                if (str.charAt(i) == '-') {
                    // j counts separators seen so far, so fields after the third are read but
                    // never stored. A non-numeric field throws NumberFormatException from
                    // parseInt.
                    if (j == 0)
                        cdate = Integer.parseInt(temp);
                    else if (j == 1)
                        cmonth = Integer.parseInt(temp);
                    else if (j == 2)
                        cyear = Integer.parseInt(temp);
                    j++;
                    temp = "";
                } else
                    temp += str.charAt(i);
                i++;
            }
            // GregorianCalendar months are 0-based, hence cmonth - 1.
            cal = new GregorianCalendar(cyear, (cmonth - 1), cdate);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 2 turns Monday (2)
            // into 0 and Sunday (1) into -1, which the next line remaps to 6.
            cday = cal.get(Calendar.DAY_OF_WEEK) - 2;
            if (cday == -1)
                cday = 6;
            day = getDay(cal.get(Calendar.DAY_OF_WEEK));
            // MONTH is 0-based, so adding 1 fits getMonth's range of 1 to 12.
            month = getMonth((cal.get(Calendar.MONTH)) + 1);
            date = month + " " + Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) + ", " + Integer.toString(cal.get(Calendar.YEAR));
            txtDate1.setText(date);
            txtDate2.setText(day);
        }

        if (recDetails != null) {
            num = recDetails.getDates().size();
            for (i = 0; i < recDetails.getDates().size(); i++) {
                // Matching is plain string equality, so the extra must be written exactly as the
                // dates are stored in the record.
                if (dateRec.equals(recDetails.getDates().get(i))) {
                    flag = true;
                    selectedDateNum = i;
                    break;
                }
            }
            // flag is true only when a match was found, and it also gates the edit button.
            if (flag) {
                historyAdapter = new HistoryAdapter();
                lvHistory.setAdapter(historyAdapter);
            } else {
                btnEdit.setVisibility(View.GONE);
                placeholderList.clear();
                placeholderList.add("No Detailed Record For The Date " + date + " Exist,\n Please Try Another Date!!!");
                ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.item_dummy_text, placeholderList);
                lvHistory.setAdapter(adp);
                // The toast repeats the placeholder message with the formatted date.
                toastRecordView(1);
            }
        } else {
            btnEdit.setVisibility(View.GONE);
            placeholderList.clear();
            placeholderList.add("No Detailed Record For Attendance Exist!!!");
            ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.item_dummy_text, placeholderList);
            lvHistory.setAdapter(adp);
            toastRecordView(1);
        }
    }

    void execViews() {
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPrev.performHapticFeedback(2);
                mVibrator.vibrate(25);
                if (recDetails != null) {
                    num = recDetails.getDates().size();
                    // With i at the current date, i - 1 is the previous recorded date. The
                    // activity restarts with that date and finishes itself, so the back stack
                    // doesn't grow. If no match was found, i is the list size, and this jumps to
                    // the last recorded date.
                    if ((i - 1) >= 0) {
                        dateRec = recDetails.getDates().get(i - 1);
                        startActivity(new Intent(mContext, HistoryActivity.class).putExtra("Date", dateRec));
                        finish();
                        // Sliding in from the right marks a backward step, and the next button
                        // uses push_left_in for forward steps.
                        overridePendingTransition(R.anim.push_right_in, R.anim.disappear);
                    } else
                        toastRecordView(3);
                } else
                    toastRecordView(3);
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnEdit.performHapticFeedback(2);
                mVibrator.vibrate(25);
                // The flag check matters only if the button is still visible, because initViews
                // hides it whenever no match was found.
                if (flag) {
                    startActivity(new Intent(mContext, RecordEditActivity.class).putExtra("Date", dateRec));
                    finish();
                }
            }

        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnNext.performHapticFeedback(2);
                mVibrator.vibrate(25);
                if (recDetails != null) {
                    num = recDetails.getDates().size();
                    // When i is the last index, or the list size after a failed search, there is
                    // no later date and the toast says so.
                    if (num > (i + 1)) {
                        dateRec = recDetails.getDates().get(i + 1);
                        startActivity(new Intent(mContext, HistoryActivity.class).putExtra("Date", dateRec));
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.disappear);
                    } else
                        toastRecordView(3);
                } else
                    toastRecordView(3);

            }
        });
    }


    /**
     * x picks the message: 1 for no record on this date, 2 for "Back" and 3 for the end of the
     * list. Any other value shows nothing.
     */
    void toastRecordView(int x) {
        Toast toast;
        switch (x) {
            case 1:
                toast = Toast.makeText(this, "No Detailed Record For The Date " + date + " Exist. Please Try Another Date.", Toast.LENGTH_LONG);
                toast.show();
                break;
            case 2:
                toast = Toast.makeText(this, "Back", Toast.LENGTH_LONG);
                toast.show();
                break;
            case 3:
                toast = Toast.makeText(this, "No More Entries!!!", Toast.LENGTH_LONG);
                toast.show();
                break;
        }
    }

    /**
     * Takes a 1-based month number. Values outside 1 to 12 return the literal string "null".
     */
    public String getMonth(int k) {
        String str = "null";
        switch (k) {
            case 1:
                str = "January";
                break;
            case 2:
                str = "February";
                break;
            case 3:
                str = "March";
                break;
            case 4:
                str = "April";
                break;
            case 5:
                str = "May";
                break;
            case 6:
                str = "June";
                break;
            case 7:
                str = "July";
                break;
            case 8:
                str = "August";
                break;
            case 9:
                str = "September";
                break;
            case 10:
                str = "October";
                break;
            case 11:
                str = "November";
                break;
            case 12:
                str = "December";
                break;
        }
        return str;
    }

    /**
     * Takes Calendar.DAY_OF_WEEK values from 1 (Sunday) to 7 (Saturday). Anything else yields
     * "Error!!".
     */
    private String getDay(int temp) {
        String str;
        switch (temp) {
            case 1:
                str = "Sunday";
                break;
            case 2:
                str = "Monday";
                break;
            case 3:
                str = "Tuesday";
                break;
            case 4:
                str = "Wednesday";
                break;
            case 5:
                str = "Thursday";
                break;
            case 6:
                str = "Friday";
                break;
            case 7:
                str = "Saturday";
                break;

            default:
                str = "Error!!";
                break;
        }
        return str;
    }


    /**
     * Builds one row per recorded hour of the selected date, reading the parallel lists
     * getDateHours, getDateStat and getDateSub at selectedDateNum.
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the number of hours stored for that date, so its stat and subject
            // lists need at least that many entries.
            return recDetails.getDateHours().get(selectedDateNum);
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call, and the convertView passed in is ignored.
            LinearLayout lytItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_history, null);

            TextView txtSubject = (TextView) lytItem.findViewById(R.id.txt_item_history_subject);
            TextView txtAttendance = (TextView) lytItem.findViewById(R.id.txt_item_history_attendance);
            int temp;
            String status = "null";
            temp = recDetails.getDateStat().get(selectedDateNum).get(position);
            int tempSub = recDetails.getDateSub().get(selectedDateNum).get(position);
            // A subject index of -1 marks an unassigned hour; any other value indexes
            // sub.getSubName(). The result goes into the activity's shared str field.
            if (tempSub == -1)
                str = "Unoccupied";
            else
                str = sub.getSubName().get(tempSub);
            // Status codes map 0 to Attended, 1 or -1 to Free and 2 to Bunked. Any other code
            // leaves the text "null".
            if (temp == 1 || temp == -1)
                status = "Free";
            else if (temp == 0)
                status = "Attended";
            else if (temp == 2)
                status = "Bunked";

            txtSubject.setText(str);
            txtAttendance.setText(status);

            return lytItem;
        }
    }

}
