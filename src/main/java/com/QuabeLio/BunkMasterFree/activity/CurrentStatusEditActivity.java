/*
 * Shows one row per saved subject, where the user types attended and total hours, then checks
 * those figures and saves them as the starting attendance status. initViews reads the subject data
 * through FileOp and sends the user to SubjectEditActivity when there are no subject names.
 * Otherwise it sizes the string lists tempAttended and tempTotal to the subject count, and the
 * adapter's rows write each edit back into those lists by position. The Next button set up in
 * execViews turns the strings into integers. Only when every row parses and no attended value is
 * above its total does it save a StatusBean, write 4 via writeVop and open HomeActivity. initViews
 * must run before execViews, since the listener relies on the lists, adapter and subNum it
 * prepares.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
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
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.Model.SubjectBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;

import java.util.ArrayList;
import java.util.List;

public class CurrentStatusEditActivity extends BaseActivity {

    private Button btnNext;
    private ListView lvCurrentStatus;
    private CurrentStatusAdapter currentStatusAdapter;

    private SubjectBean sub;
    private StatusBean stat;
    private DetailsBean details;

    /**
     * Raw text of each row's two fields, indexed by row position; each starts as an empty string
     * so getView has a value for every row before anything is typed.
     */
    private List<String> tempAttended, tempTotal;

    /**
     * Parsed hours per subject, rebuilt on every Next press and stored in the StatusBean only when
     * the whole press is valid.
     */
    private List<Integer> total;
    private List<Integer> attended;

    private int subNum = 0;
    /**
     * Loop counter used by the Next click handler; the padding loop in initViews declares its own
     * local i instead.
     */
    private int i = 0;
    private int vop;

    private FileOp fop = new FileOp(this);

    private Vibrator mVibrator;


    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currentstatus);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Current Status");
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        initViews();
        execViews();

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
                // The home button toggles the navigation drawer rather than leaving the screen.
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

    public void initViews()
    {

        overridePendingTransition(R.anim.push_left_in,R.anim.disappear);

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        btnNext = (Button) findViewById(R.id.btn_currentstatus_next);
        lvCurrentStatus = (ListView) findViewById(R.id.lv_currentstatus);


        details = fop.readDetailsBean();
        sub = fop.readSubjectBean();

        // With no subject names there are no rows to show, so this writes 1 via writeVop, opens
        // SubjectEditActivity and returns before any list or adapter exists.
        if(sub == null || sub.getSubName() == null || sub.getSubName().isEmpty() ){
            fop.writeVop(1);
            startActivity(new Intent(this,SubjectEditActivity.class));
            finish();
            return;
        }

        subNum = sub.getSubName().size();


        total = new ArrayList<Integer>();
        attended = new ArrayList<Integer>();
        tempTotal = new ArrayList<String>();
        tempAttended = new ArrayList<String>();
        stat = new StatusBean();

        vop = fop.readVop();


        try{
            if(sub == null || sub.getSubName() == null || sub.getSubName().isEmpty() ){
                startActivity(new Intent(this,SubjectEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                finish();
            }
        }catch (Exception e){
            startActivity(new Intent(this,SubjectEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            finish();
            e.printStackTrace();
        }


        try{
            subNum = sub.getSubName().size();
        }catch (Exception e){
            e.printStackTrace();
            startActivity(new Intent(this,SubjectEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            finish();
        }

        // Pads both text lists with one empty string per subject, so set(position, ...) in the row
        // watchers and get(position) in getView stay in bounds; three subjects give two lists of
        // size three.
        for(int i=0;i < subNum; i++){
            tempTotal.add("");
            tempAttended.add("");
        }

        currentStatusAdapter = new CurrentStatusAdapter();
        lvCurrentStatus.setAdapter(currentStatusAdapter);


    }


    public void execViews()
    {


        btnNext.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // flag starts at 0 and is set to 1 by any bad row; nothing resets it during the
                // press, so one bad row blocks saving.
                int attendedCount=0,totalCount=0,flag=0;
                btnNext.performHapticFeedback(2);
                mVibrator.vibrate(25);
                // Fresh lists on each press, so a retry after an error does not add entries on top
                // of the earlier attempt's results.
                attended = new ArrayList<Integer>();
                total = new ArrayList<Integer>();
                for(i=0; i<subNum;i++)
                {
                    // Empty fields count as 0, and the adapter refresh then shows "0" in those
                    // fields.
                    if(tempAttended.get(i).equals(""))
                        tempAttended.set(i,"0");
                    if(tempTotal.get(i).equals(""))
                        tempTotal.set(i,"0");
                    currentStatusAdapter.notifyDataSetChanged();
                    // Text that cannot be parsed as an int, such as a number too large for one,
                    // counts as 0 and 0 and marks the press invalid.
                    try {
                        attendedCount = Integer.parseInt(tempAttended.get(i));
                        totalCount = Integer.parseInt(tempTotal.get(i));
                    }catch(NumberFormatException e){
                        attendedCount = 0;
                        totalCount = 0;
                        flag = 1; // non-numeric entry
                        e.printStackTrace();
                    }

                    // For example, attended 12 and total 10 stores 0 and 0 for that row and sets
                    // flag, while attended 8 and total 10 stores 8 and 10; equal values pass.
                    if(attendedCount > totalCount){
                        flag = 1;
                        attended.add(i, 0);
                        total.add(i, 0);
                    }
                    else{
                        attended.add(i, attendedCount);
                        total.add(i, totalCount);
                    }
                }
                // Saving happens only on an all-valid pass: subNum and both integer lists go into
                // the StatusBean, and vop 4 is written before moving on to HomeActivity.
                if(flag == 0) {

                    vop = 4;
                    fop.writeVop(vop);
                    stat.setSubNum(subNum);
                    stat.setAttendedHoursPerSubject(attended);
                    stat.setTotalHoursPerSubject(total);
                    fop.writeStatusBean(stat);

                    startActivity(new Intent(v.getContext(),HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    finish();
                }
                else if(flag==1){
                    // Any invalid row, including a non-numeric one, shows the
                    // attended-versus-total message; nothing is written, so the user can correct
                    // the rows and press again.
                    toastStatus(2);
                }

            }
        });

    }

    @Override
    public void onBackPressed(){
        // Back leaves without saving anything typed and returns to HomeActivity.
        toastStatus(1);
        startActivity(new Intent(this,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        finish();
    }

    /**
     * Shows "Back" for x of 1 and the validation message for 2; any other value shows nothing.
     */
    private void toastStatus(int x){
        Toast toast;
        switch(x)
        {
            case 1:
                toast= Toast.makeText(CurrentStatusEditActivity.this, "Back", Toast.LENGTH_SHORT);
                toast.show();
                break;
            case 2:
                toast = Toast.makeText(CurrentStatusEditActivity.this, "Attended Should Be Less Than Or Equal To Total", Toast.LENGTH_SHORT);
                toast.show();
                break;
        }
    }




    /**
     * Row adapter that reads the activity's sub and text lists directly; the row count follows the
     * subject names and falls back to 0 if reading them throws.
     */
    class CurrentStatusAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            int count;
            try{
                count=sub.getSubName().size();
            }catch (Exception e){
                e.printStackTrace();
                count=0;
            }
            return count;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so each row view carries
            // only its own pair of watchers.
            LinearLayout lytItem = (LinearLayout) getLayoutInflater().inflate(R.layout.item_currentstatus, null);

            TextView txtSubject = (TextView) lytItem.findViewById(R.id.txt_item_currentstatus_subject);
            final EditText etxtAttended = (EditText) lytItem.findViewById(R.id.etxt_item_currentstatus_attended);
            final EditText etxtTotal = (EditText) lytItem.findViewById(R.id.etxt_item_currentstatus_total);

            txtSubject.setText(sub.getSubName().get(position));
            // Refilling the fields from the lists keeps typed text when rows scroll away and back,
            // or after notifyDataSetChanged.
            etxtAttended.setText(tempAttended.get(position));
            etxtTotal.setText(tempTotal.get(position));

            // Only the first row's attended field asks for focus.
            if(position==0){
                etxtAttended.requestFocus();
            }

            etxtAttended.addTextChangedListener(new TextWatcher(){
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {

                    // The watcher captures its row's position, so edits land in the matching slot;
                    // because setText runs before the watchers are added, filling the fields does
                    // not trigger a write.
                    tempAttended.set(position,etxtAttended.getText().toString());
                }

            });

            etxtTotal.addTextChangedListener(new TextWatcher(){
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {

                    tempTotal.set(position,etxtTotal.getText().toString());
                }

            });
            return lytItem;
        }
    }


}
