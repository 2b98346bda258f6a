/*
 * Acts as the launch screen: it settles storage permission, prepares the stored data, sets up the
 * daily reminder alarm and then opens whichever screen the saved vop value picks. Control runs
 * from onCreate to checkForExternalStoragePermission, then to configureTask, either directly or
 * through onRequestPermissionsResult. configureTask copies and converts the stored files through
 * fop and, 1.5 s later, runs check through periodicTask. check reads or creates the settings,
 * schedules the repeating alarm, reads vop and starts the next activity before finishing this one.
 * The fop and wop helpers are shared by every step, and fop may be replaced after a permission
 * grant.
 */
package com.QuabeLio.BunkMasterFree.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.QuabeLio.BunkMasterFree.Model.DetailsBean;
import com.QuabeLio.BunkMasterFree.Model.RecordDetailsBean;
import com.QuabeLio.BunkMasterFree.Model.SettingsBean;
import com.QuabeLio.BunkMasterFree.Model.StatusBean;
import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.conf.Config;
import com.QuabeLio.BunkMasterFree.util.FileOp;
import com.QuabeLio.BunkMasterFree.util.WebOp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SplashActivity extends Activity {

    private Context mContext;
    private StatusBean status;
    private FileOp fop=new FileOp(this);
    private WebOp wop=new WebOp(this);
    private Animation fadeIn;
    private SettingsBean settings;
    private Calendar cal;
    private boolean isDailyReminderSet;
    private String tone;
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    private DetailsBean details;
    private TextView txtConfig;
    /**
     * Saved progress value from fop.readVop(); check reads it again before routing, so the value
     * read in onCreate does not decide the next screen.
     */
    private int vop=0;
    /**
     * Created with the activity on the UI thread, so every task posted to it runs there, after the
     * current callback returns.
     */
    private Handler mHandler = new Handler();
    private static final int REQUEST_PERMISSION_READ_AND_WRITE_EXTERNAL_DATA = 1;

    /**
     * Runs check() once each time it is posted; only configureTask posts it, 1500 ms after the
     * data has been prepared.
     */
    private Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };
    
    private Runnable configureTask=new Runnable() {
		
		@Override
		public void run() {
			
			// Shows the configuring message with the fade animation, then copies and converts the
			// stored data; check is posted only after both calls return, and the 1500 ms delay
			// keeps the message on screen before check starts the next activity.
			txtConfig.setVisibility(View.VISIBLE);
	    	txtConfig.startAnimation(fadeIn);
	    	fop.copy();
	    	fop.convertToBeans();
	    	mHandler.postDelayed(periodicTask, 1500);
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext=SplashActivity.this;
        // The ad defaults are stored before wop's restore and fetch calls on the next two lines
        // run.
        saveDefaultAdmob();
        wop.restoreAdmobData();
        wop.getAdmobData();
        txtConfig=(TextView)findViewById(R.id.txt_splash);
        fadeIn= AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        vop=fop.readVop();

        // Kept last in onCreate because it can post configureTask, which uses the txtConfig and
        // fadeIn set above.
        checkForExternalStoragePermission();
    }

    private void checkForExternalStoragePermission() {
        // Runtime permission requests exist only from Android 6.0 (M); on older versions
        // configuration starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made only when both read and write are ungranted; in every other case
            // configuration starts straight away.
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ) {
                // No explanation needed, we can request the permission.
                String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // configureTask is not posted here; onRequestPermissionsResult posts it once the
                // user answers.
                ActivityCompat.requestPermissions(this, PERMISSION_STORAGE, this.REQUEST_PERMISSION_READ_AND_WRITE_EXTERNAL_DATA);
            } else {
                // Posting with zero delay queues the task for the next pass of the main loop
                // instead of running it inside onCreate.
                mHandler.postDelayed(configureTask, 0);
            }
        } else {
            mHandler.postDelayed(configureTask, 0);
        }
    }

	/**
	 * Posts configureTask whatever the answer, so the splash always moves on. Only a grant of both
	 * permissions (index 0 read, 1 write, in request order) rebuilds fop; a denial or a cancelled
	 * request keeps the existing one.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_READ_AND_WRITE_EXTERNAL_DATA: {
                // the result arrays are empty when the request was cancelled
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // isDestroyed() exists only from API 17, hence the version gate; if rebuilding
                    // fop throws, the old instance stays in use.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
                        try {
                            if (!isDestroyed()) {
                                fop = new FileOp(this);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        mHandler.postDelayed(configureTask, 0);
    }

	/**
	 * Makes sure a settings bean and a scheduled daily reminder exist, then routes to the next
	 * screen. With no stored settings it creates defaults: reminder on at 17:30, the bundled
	 * ball_tap tone, pro flags false. Otherwise it reschedules the stored reminder only when that
	 * reminder is enabled.
	 */
	public void check()
    {
    	
    	settings=fop.readSettingsBean();
    	if(settings== null)
    	{
    		cal=Calendar.getInstance();
			

			// Today at 17:30; seconds and milliseconds keep the current time's values.
			cal.setTimeInMillis(System.currentTimeMillis());
			cal.set(Calendar.HOUR_OF_DAY, 17);
			cal.set(Calendar.MINUTE, 30);

			Calendar temp=Calendar.getInstance();

			if(cal.before(temp))
			{
				cal.set(Calendar.DATE, temp.get(Calendar.DATE));
			}

			// Steps forward a day at a time until the time is not before now: at 20:00 the first
			// alarm lands at 17:30 tomorrow, at 09:00 it stays today.
			while(cal.before(temp))
			{
				cal.add(Calendar.DATE, 1);
			}
			tone="android.resource://"+mContext.getPackageName()+"/"+R.raw.ball_tap;
			isDailyReminderSet=true;
			alarmMgr = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
			Intent in=new Intent(mContext, AlarmPopUp.class);
			// Both branches use the same target, request code -1 and FLAG_CANCEL_CURRENT, so a new
			// PendingIntent replaces any earlier one and its alarm instead of adding a second.
			in.putExtra("fileId", -1).setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			//set Alarm
			alarmIntent = PendingIntent.getActivity(mContext, -1, in, PendingIntent.FLAG_CANCEL_CURRENT );
			// AlarmManager.INTERVAL_DAY = 86,400,000 ms, so the alarm repeats once a day.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
    		
    		
    		settings=new SettingsBean();
			settings.setDailyReminderSet(isDailyReminderSet);
			settings.setDailyReminderTime(cal);
			settings.setTone(tone);
			settings.setProAllowed(false);
			settings.setProCandidate(false);
			
			
			fop.writeSettingsBean(settings);
			
    		
    	}
    	else
    	{
    		// A disabled reminder schedules nothing, and the stored settings are not rewritten.
    		if(settings.isDailyReminderSet()== false)
    		{
    			isDailyReminderSet=false;
    		}
    		else
    		{
    			isDailyReminderSet=true;
    			cal=settings.getDailyReminderTime();
    			Calendar temp=Calendar.getInstance();

    			// The stored time may be days old. Only its day of month is set to today's, then
    			// the loop steps a day at a time: stored 17:30 on the 3rd, now the 12th at 20:00,
    			// gives the 13th at 17:30.
    			if(cal.before(temp))
    			{
    				cal.set(Calendar.DATE, temp.get(Calendar.DATE));
    			}

    			while(cal.before(temp))
    			{
    				cal.add(Calendar.DATE, 1);
    			}
    			
    			settings.setDailyReminderSet(isDailyReminderSet);
    			settings.setDailyReminderTime(cal);
    			settings.setTone(settings.getTone());
    			
    			// The advanced time is written back so the stored reminder stays current, then the
    			// alarm is set from it.
    			fop.writeSettingsBean(settings);
    			alarmMgr = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        		Intent in=new Intent(mContext, AlarmPopUp.class);
        		in.putExtra("fileId", -1).setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        		//set Alarm

        		alarmIntent = PendingIntent.getActivity(mContext, -1, in, PendingIntent.FLAG_CANCEL_CURRENT );
        		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
    		}
    	}
    	wop.getPersonalData();

    	vop=fop.readVop();
		// -1 or 0 leads to BunkMasterActivity, 1 to 3 to the subject, timetable and current-status
		// editors, 4 or more to HomeActivity; each branch calls finish() so Back does not return
		// to the splash.
		if(vop == -1 || vop==0)
		{
			startActivity(new Intent(SplashActivity.this,BunkMasterActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
		else if(vop==1)
		{
			startActivity(new Intent(SplashActivity.this,SubjectEditActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
		else if(vop==2)
		{
			startActivity(new Intent(SplashActivity.this,TimeTableEditActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
		else if(vop==3)
		{
			startActivity(new Intent(SplashActivity.this,CurrentStatusEditActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
		else if(vop>=4)
		{
			Calendar temp=Calendar.getInstance();
			// On the 10th of each month the stored counts are rebuilt from the records before the
			// home screen opens.
			if(temp.get(Calendar.DATE)==10)
			{
				checkStatAccuracy();
			}
			startActivity(new Intent(SplashActivity.this,HomeActivity.class));
			finish();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
    }

    /**
     * Recomputes each subject's attended and total hours from the per-day records and writes a new
     * status bean only when the overall sums changed. getDateStat and getDateSub are read as
     * parallel lists: entry [i][k] gives a status code and the subject index it applies to.
     */
    private void checkStatAccuracy()
	{
		// An exception before the write, such as a missing bean or a subject index outside the
		// lists, is printed and leaves the stored status as it was.
		try
		{
			StatusBean stat = fop.readStatusBean();
			StatusBean tempStat = new StatusBean();
			RecordDetailsBean recDetails = fop.readRecordDetailsBean();

			tempStat.setSubNum(stat.getAttendedHoursPerSubject().size());

			tempStat.setAttendedHoursPerSubject(new ArrayList<Integer>());
			tempStat.setTotalHoursPerSubject(new ArrayList<Integer>());

			List<Integer> attended =stat.getAttendedHoursPerSubject();
			List<Integer> total =stat.getTotalHoursPerSubject();
			// The stored overall counts, taken before the lists are zeroed below.
			int storedAttended = stat.getAllAttended(), storedTotal = stat.getAllTotal();

			int i, k, statusCode, subID;

			// Both count lists are reset to zero before the records are tallied.
			for(i =0; i<attended.size(); i++)
			{
				attended.set(i, 0);
			}

			for(i=0; i<total.size(); i++)
			{
				total.set(i, 0);
			}

			for(i =0; i<recDetails.getDateStat().size(); i++)
			{
				for(k=0; k<recDetails.getDateStat().get(i).size(); k++)
				{
					statusCode = recDetails.getDateStat().get(i).get(k);
					subID = recDetails.getDateSub().get(i).get(k);
					// Code 2 or the bunked radio ID adds to the total only; 0 or the attended
					// radio ID adds to both; any other code is skipped. Records attended, bunked,
					// attended for subject 1 give 2 of 3.
					if(statusCode ==2 || statusCode == R.id.RB_BUNKED)
					{
						total.set(subID,total.get(subID)+1);
					}
					else if(statusCode ==0 || statusCode ==R.id.RB_ATTENDED)
					{
						attended.set(subID,attended.get(subID)+1);
						total.set(subID,total.get(subID)+1);
					}
				}
			}
			tempStat.setTotalHoursPerSubject(total);
			tempStat.setAttendedHoursPerSubject(attended);
			
			// Compared with the counts read before zeroing: a stored 45 of 50 against a rebuilt 44
			// of 50 triggers a write, while equal sums skip it.
			if(storedAttended!=tempStat.getAllAttended() || storedTotal!=tempStat.getAllTotal())
				fop.writeStatusBean(tempStat);
		}catch (Exception e)
		{ e.printStackTrace();}
	}

	/**
	 * Stores the default ad build and unit IDs in the private admob_session preferences and copies
	 * the same values into the Config singleton. commit() writes synchronously, so the values are
	 * saved before onCreate continues.
	 */
	private void saveDefaultAdmob()
	{
		SharedPreferences sp=null;
		SharedPreferences.Editor spe=null;
		sp = mContext.getSharedPreferences("admob_session", MODE_PRIVATE);
		spe=sp.edit();

		spe.putInt("admob_default_build", 1);
		spe.putString("admob_default_interstitial","YOUR_ADMOB_INTERSTITIAL_ID");
		spe.putString("admob_default_banner","YOUR_ADMOB_BANNER_ID");

		spe.commit();

		Config.getInstance().setAdmobDefaultBuild(1);
		Config.getInstance().setAdmobDefaultBannerID("YOUR_ADMOB_BANNER_ID");
		Config.getInstance().setAdmobDefaultInterstitialID("YOUR_ADMOB_INTERSTITIAL_ID");
	}
}
