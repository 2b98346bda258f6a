package com.QuabeLio.BunkMasterFree.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.util.FileOp;
import com.QuabeLio.BunkMasterFree.util.WebOp;
import com.google.android.gms.ads.AdListener;

import java.util.Calendar;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class HomeActivity extends BaseActivity {
    //Null variables
    private Button btnGoto, btnStatus, btnSubjects, btnTimeTable, btnNotes, btnToday;
    private GraphicalView mChartView;
    private TextView txtStatus, txtBunks, txtBunkDesc;
    private LinearLayout llHead;

    private String storedDay;
    private float sizeLabel, sizeLegend, percent = 0;
    private static double[] VALUES;
    private int vop = 0, atotal = 0, bunks;

    private DetailsBean details;
    private StatusBean stat;
    private String strStatus, strBunks, today;

    private CategorySeries mSeries = new CategorySeries("");

    private DefaultRenderer mRenderer = new DefaultRenderer();
    private static int[] COLORS = new int[] { Color.parseColor("#4c3d98"), Color.parseColor("#eccb57"), Color.parseColor("#ffffff"), Color.parseColor("#025d50") };
    private static String[] NAME_LIST = new String[]{"Attended", "Bunked"};

    private Calendar cal = Calendar.getInstance();
    private FileOp fop = new FileOp(this);
    private WebOp wop = new WebOp(this);
    private Handler mHandler = new Handler();
    private Vibrator mVibrator;
    private Context mContext;
    private Runnable adTask = new Runnable() {
        @Override
        public void run() {
            interstitialAd();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        //Action Bars
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Home");
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        //Constants, Objects, Models
        mContext = this;

        //Initialization
        wop.checkUpdate();
        initView();
        ExecView();
        // The interstitial is requested 2 seconds after creation, off the startup path.
        mHandler.postDelayed(adTask, 2000);
    }

    @Override
    protected void onResume() {
        leftDrawer.setCheckedItem(R.id.menu_nav_home);
        // Values are refreshed on every resume, so edits made in screens launched from here show
        // up on return.
        updateValues();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(adTask);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    public void initView () {
        //Define Animation
        overridePendingTransition(R.anim.push_left_in, R.anim.disappear);

        //Initialize Vibrator
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        //Find Views
        llHead = (LinearLayout) findViewById(R.id.ll_home_statushead);
        btnToday = (Button)findViewById(R.id.btn_home_today);
        btnNotes = (Button)findViewById(R.id.btn_home_details);
        btnSubjects = (Button)findViewById(R.id.btn_home_subjects);
        btnTimeTable = (Button)findViewById(R.id.btn_home_timetable);
        btnStatus = (Button)findViewById(R.id.btn_home_status);
        btnGoto = (Button)findViewById(R.id.btn_home_goto);
        txtStatus = (TextView)findViewById(R.id.txt_home_head_statusvalue);
        txtBunks = (TextView)findViewById(R.id.txt_home_head_bunksvalue);
        txtBunkDesc = (TextView)findViewById(R.id.txt_home_head_bunks);

        //Setting Textview Methods
        btnToday.setTextAppearance(mContext, R.style.txt_style);
        btnNotes.setTextAppearance(mContext, R.style.txt_style);
        btnSubjects.setTextAppearance(mContext, R.style.txt_style);
        btnStatus.setTextAppearance(mContext, R.style.txt_style);
        btnTimeTable.setTextAppearance(mContext, R.style.txt_style);
        btnGoto.setTextAppearance(mContext, R.style.txt_style);

        //Setting AChartEngine Stuff
        VALUES = new double[2];
        sizeLabel = Float.parseFloat(getString(R.string.textSizeLabel));
        sizeLegend = Float.parseFloat(getString(R.string.textSizeLegend));
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setLabelsTextSize(sizeLabel);
        mRenderer.setLegendTextSize(sizeLegend);
        mRenderer.setStartAngle(0);
        mRenderer.setFitLegend(true);
        mRenderer.setZoomEnabled(false);
    }//End initView


    private void updateValues() {
        stat = fop.readStatusBean();          // used to get the current attendance data
        details = fop.readDetailsBean();

        if (stat == null)
            atotal = 0;
        else
            atotal = stat.getAllTotal();

        txtBunkDesc.setText("Bunks Available : ");
        if (atotal != 0) {
            // The float casts keep the integer division from truncating to 0. This branch runs
            // only when the total is non-zero, so stat is non-null here and there is no division
            // by zero.
            percent = (float) stat.getAllAttended() / (float) stat.getAllTotal() * 100;
            strStatus = Float.toString(percent);
            // Trims the display value, so 100.0 shows as "100" and 66.66667 is cut (not rounded)
            // to "66.66".
            if (strStatus.endsWith(".0"))
                strStatus = strStatus.substring(0, strStatus.length() - 2);
            if (strStatus.length() > 5)
                strStatus = strStatus.substring(0, 5);
            // details is dereferenced without a null check, so a stored status with no stored
            // details throws here.
            if (percent >= details.getMinPercent()) {
                llHead.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green_1_transparent_cc));
                // Number of classes that can be skipped, floored: the largest n with attended /
                // (total + n) still at the minimum, as each skip also raises the total. Example:
                // 16 of 20 classes with a 75% minimum gives 1600 / 75 - 20 = 1.33, so 1.
                bunks = (int) Math.floor(stat.getAllAttended() * 100f / details.getMinPercent() - stat.getAllTotal());
                strBunks = Integer.toString(bunks);
            } else if (percent >= (details.getMinPercent() - 10)) {
                llHead.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_transparent_cc));
                bunksAvailable(percent);
            } else {
                llHead.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red_transparent_cc));
                bunksAvailable(percent);
            }
        } else {
            strStatus = "00";
            strBunks = "00";
            percent = 0;
            llHead.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_transparent_cc));
        }
        txtStatus.setText(strStatus);
        txtBunks.setText(strBunks);

        //AChartEngine Code Itself
        VALUES[0] = percent;
        VALUES[1] = (100 - percent);

        // A new series and renderer are built on every resume. This keeps series renderers from
        // piling up on the shared renderer across calls.
        mSeries = new CategorySeries("");
        mRenderer = new DefaultRenderer();
        sizeLabel = Float.parseFloat(getString(R.string.textSizeLabel));
        sizeLegend = Float.parseFloat(getString(R.string.textSizeLegend));
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setLabelsTextSize(sizeLabel);
        mRenderer.setLegendTextSize(sizeLegend);
        mRenderer.setStartAngle(90);
        mRenderer.setFitLegend(true);
        mRenderer.setZoomEnabled(false);

        for (int i = 0; i < VALUES.length; i++) {
            mSeries.add(NAME_LIST[i], VALUES[i]);
            SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
            // With two series the colors used are always the first two entries of COLORS.
            renderer.setColor(COLORS[(mSeries.getItemCount() - 1) % COLORS.length]);
            mRenderer.addSeriesRenderer(renderer);
        }

        // The first call adds the chart. Later calls swap it out, so the layout always holds
        // exactly one chart view.
        if (mChartView == null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.achart_home);
            mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
            layout.addView(mChartView);
        } else {
            // Replace the shown chart, which still holds the old series and renderer
            LinearLayout layout = (LinearLayout) findViewById(R.id.achart_home);
            layout.removeView(mChartView);
            mChartView = ChartFactory.getPieChartView(this, mSeries, mRenderer);
            layout.addView(mChartView);
            mChartView.repaint();
        }
    }//End updateValues

    void bunksAvailable(float percentTemp) {
        int total = stat.getAllTotal(),
                attended = stat.getAllAttended(),
                count = 0;
        // Simulates attending one more class at a time until the running percentage reaches the
        // minimum. Example: 6 of 10 attended with a 75% minimum gives 7/11, 8/12, 9/13 and then
        // 10/14 (about 71.4%, still short), then 11/15 (about 73.3%), then 12/16, which is 75%, so
        // count is 6. A minimum at or above 100 with any class missed can't be reached, so then
        // the loop is skipped and the infinity sign is shown.
        while (percentTemp < details.getMinPercent() && details.getMinPercent() < 100) {
            total++;
            attended++;
            percentTemp = ((float) attended / (float) total) * 100;
            count++;
        }
        txtBunkDesc.setText("Need To Attend : ");
        strBunks = details.getMinPercent() < 100 ? Integer.toString(count) : "\u221e";
        txtBunks.setText(strBunks);
    }


    public void ExecView () {
        vop = fop.readVop();
        btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnToday.performHapticFeedback(2);
                mVibrator.vibrate(25);
                vop = fop.readVop();
                boolean flag = false;
                // Calendar months are zero-based, hence the +1. Example: "5-3-2024" for 5 March.
                // cal is taken again here, so a screen left open past midnight compares with the
                // new day.
                cal = Calendar.getInstance();
                today = Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) + "-" + Integer.toString(cal.get(Calendar.MONTH)+ 1) + "-" + Integer.toString(cal.get(Calendar.YEAR));
                storedDay = fop.readToday();
                // The stored day is compared as text, so it must use this same unpadded d-m-yyyy
                // form.
                if(storedDay.equals("") || storedDay.equals("null"))
                    flag = true;
                else if (!today.equals(storedDay))
                    flag = true;
                // A day that has not been marked yet is routed by vop. Values 1 to 3 show a toast
                // first, and 3 also opens the status editor. Any other value opens the day editor.
                if (flag) {
                    if (vop == 1) {
                        toastBase(2);
                    } else if (vop == 2) {
                        toastBase(3);
                    } else if (vop == 3) {
                        toastBase(4);
                        startActivity(new Intent(v.getContext(), CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    } else {
                        startActivity(new Intent(v.getContext(), TodayEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }
                } else {
                    // The day is already marked, so its history entry is opened instead.
                    toastBase(1);
                    startActivity(new Intent(mContext, HistoryActivity.class).putExtra("Date", today).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
            }
        });
        btnNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnNotes.performHapticFeedback(2);
                mVibrator.vibrate(25);
                startActivity(new Intent(v.getContext(), NoteHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
        btnSubjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSubjects.performHapticFeedback(2);
                mVibrator.vibrate(25);
                startActivity(new Intent(v.getContext(), SubjectEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
        btnTimeTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTimeTable.performHapticFeedback(2);
                mVibrator.vibrate(25);
                vop = fop.readVop();
                // vop is read again on each click so a change made in another screen takes effect
                // without recreating this activity.
                if (vop == 4 || vop == 3)
                    startActivity(new Intent(v.getContext(), TimeTableViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                else if (vop == 1)
                    toastBase(2);
                else
                    startActivity(new Intent(v.getContext(), TimeTableEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnStatus.performHapticFeedback(2);
                mVibrator.vibrate(25);
                vop = fop.readVop();
                if (vop == 1) {
                    toastBase(2);
                } else if (vop == 2) {
                    toastBase(3);
                } else if (vop == 3) {
                    toastBase(4);
                    startActivity(new Intent(v.getContext(), CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                } else {
                    startActivity(new Intent(v.getContext(), StatusAnalyserActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
            }
        });
        btnGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnGoto.performHapticFeedback(2);
                mVibrator.vibrate(25);
                vop = fop.readVop();
                if (vop == 1) {
                    toastBase(2);
                } else if (vop == 2) {
                    toastBase(3);
                } else if (vop == 3) {
                    toastBase(4);
                    startActivity(new Intent(v.getContext(), CurrentStatusEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                } else {
                    startActivity(new Intent(v.getContext(), GotoActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        try {
            // When an ad is ready, finishing waits until the ad is closed. Any failure still
            // finishes the activity, so back always exits.
            if (interstitial.isLoaded()) {
                interstitial.show();
                // The listener is attached after show(). Closing the ad is what triggers finish().
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
            } else
                finish();
        }
        catch (Exception ex) {
            finish();
            ex.printStackTrace();
        }
    }
}
