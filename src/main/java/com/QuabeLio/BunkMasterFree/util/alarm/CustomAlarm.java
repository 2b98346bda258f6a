/*
 * Schedules one wake-up alarm that fires a caller's PendingIntent, and can cancel and reschedule
 * it. The constructor fetches the AlarmManager, records the start time and sets the alarm at once.
 * A toast is shown each time the alarm is set.
 */
package com.QuabeLio.BunkMasterFree.util.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.Toast;

import java.util.Calendar;

public class CustomAlarm {

    private Context mContext;
    private PendingIntent pendingIntent;
    private long milliSecondsLeft;
    private Long startTime;
    private AlarmManager alarmManager;

    public CustomAlarm(Context context, PendingIntent pendingIntent , long milliSecondsLeft) {
        this.mContext = context;
        this.pendingIntent = pendingIntent;
        this.milliSecondsLeft = milliSecondsLeft;
        init();
    }

    private void init() {
        alarmManager = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        startTime = System.currentTimeMillis();
        setAlarm();
    }

    public void setAlarm() {
        alarmManager = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();
        // milliSecondsLeft is used as an absolute epoch time for RTC_WAKEUP, not as an offset from
        // now.
        cal.setTimeInMillis(milliSecondsLeft);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        Toast.makeText(mContext, "Custom Alarm Set", Toast.LENGTH_SHORT).show();
    }

    /**
     * startTime is recorded once in init(), so elapsed time is always counted from construction;
     * resumeAlarm() reschedules with the adjusted value.
     */
    public void pauseAlarm() {
        alarmManager.cancel(pendingIntent);
        Long timeElapsed = System.currentTimeMillis() - startTime;
        milliSecondsLeft -= (timeElapsed/1000);
    }

    public void resumeAlarm(){
        setAlarm();
    }

    /**
     * Cancels by matching the same PendingIntent given to the constructor.
     */
    public void stopAlarm(){
        alarmManager.cancel(pendingIntent);
    }

}
