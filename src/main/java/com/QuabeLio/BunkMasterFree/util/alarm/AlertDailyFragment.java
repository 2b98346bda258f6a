/*
 * Shows the daily attendance reminder as a dialog that appears over the lock screen and rings and
 * vibrates until the user reacts. onCreateDialog resolves the tone from the "tone" argument and
 * picks sound and vibration from the ringer mode. It then starts a player thread and posts a
 * one-minute timeout. Pressing OK stops everything and opens TodayEditActivity; the back key or
 * the timeout calls noti(), which posts a notification instead and finishes the host activity. The
 * listeners, the player thread and stopPlay() share flag, isPlay and the saved volume, and noti()
 * and stopPlay() rely on the vibrator and audio manager set in onCreateDialog, so they must run
 * after it.
 */
package com.QuabeLio.BunkMasterFree.util.alarm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.QuabeLio.BunkMasterFree.R;
import com.QuabeLio.BunkMasterFree.activity.TodayEditActivity;

import java.io.File;

public class AlertDailyFragment extends DialogFragment {

	//	Alert dialog
	private String title;
	private String strNote;
	/**
	 * Never assigned in this class, so it keeps 0 and noti() posts under notification id 0.
	 */
	private int fileId;
	// Notification
	private PendingIntent pIntent;
	public Notification noti;
	public Notification noti1;
	public NotificationManager nm;
	public NotificationManager nm1;
	// for ringtone
	private Uri uri;
	/**
	 * Raw tone string from the arguments; onCreateDialog tries it as the bundled resource URI,
	 * then as a file path, then as a content URI.
	 */
	private String tone;
	private Ringtone ringtone;
	// -1 until the ring volume is saved in normal mode; only a saved volume is put back
	private int volume=-1;
	private int streamMaxVolume;
	// Handler for the ringtone and notification tasks
	private Handler mHandler =new Handler();
	Runnable mTask;
	private Runnable periodicTask;
	//Vibrator
	private Vibrator mVibrator;
	/**
	 * Off/on timings in ms: start at once, buzz 2000, pause 1000; with repeat index 1 the
	 * buzz-pause pair loops until cancel().
	 */
	private long[] pattern = {0, 2000, 1000};
	// audio manager
	private AudioManager audioManager;
	// Boolean flags and Threads
	private volatile Boolean flag=false;
	/**
	 * flag above is true once a Ringtone was made (vibrate or normal mode); isPlay keeps the
	 * player loop going. Both are volatile because the player thread reads them while the UI
	 * thread clears them.
	 */
	public volatile boolean isPlay=false;
	private Thread thread;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		//when alarm is launched
		System.out.println(">>>>>>>>IN AlertDailyReminder Fragment>>>>>>>>>>>>");
		title= "BunkMaster Reminder";
		strNote = "Enter Today's Attendance Details";
		// Arguments must hold a non-null "tone", since tone.equals below is called on it.
		tone = getArguments().getString("tone");

		// Lets the alert appear over the lock screen, turn the display on and drop a non-secure
		// keyguard.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper( getActivity(), R.style.ThemeDialogCustom));
		builder.setTitle(title);
		builder.setMessage(strNote);

		// An exact match with the bundled alarm_toy URI is used as is and skips the lookup below.
		if (tone.equals("android.resource://"+ getActivity().getPackageName()+"/"+R.raw.alarm_toy))
			uri = Uri.parse(tone); 
		else{
			Cursor cursor = null;
			try {
				File file;
				file = new File(tone);
				// A string that is not an existing file is queried as a content URI, and the file
				// path is read from its DATA column.
				if(!file.exists()){
					cursor = getActivity().getContentResolver().query(
							Uri.parse(tone),
							null, null, null, null);
					// Moves to the first row; on an empty result getString throws and the catch
					// picks the bundled tone.
					cursor.moveToNext();
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.MediaColumns.DATA));
					cursor.close();
					file = new File(path);
					if(!file.exists()){
						uri = Uri.parse("android.resource://"+ getActivity().getPackageName()+"/"+R.raw.alarm_toy);
						System.out.println(uri);
					}
					else{
						uri = Uri.parse(path);
						System.out.println(uri);
					}
				}else{
					uri = Uri.parse(tone);
					System.out.println(uri);
				}
			} catch (Exception e) {
				// Any failure here, such as a null cursor or a missing DATA column, ends on the
				// bundled alarm_toy tone; the cursor is closed if still open.
				if (cursor != null)
					cursor.close();
				uri = Uri.parse("android.resource://"+ getActivity().getPackageName()+"/"+R.raw.alarm_toy);
				System.out.println(uri);
			}
		}
		// Vibrates the mobile for 25 milliseconds
		mVibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
		mVibrator.vibrate(25);
		audioManager = (AudioManager)getActivity().getSystemService(getActivity().AUDIO_SERVICE);

		// Silent mode leaves flag false, so no sound plays, isPlay stays false and the alert gives
		// only the short 25 ms buzz.
		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			mVibrator.vibrate(pattern, 1);// vibrator
			// Vibrate mode ignores the chosen tone and plays the bundled alarm resource alongside
			// the vibration.
			uri=Uri.parse("android.resource://"+ getActivity().getPackageName()+"/"+R.raw.alarm);
			ringtone=RingtoneManager.getRingtone(getActivity().getApplicationContext(), uri);
			flag=true;
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			// Saved so the OK handler and stopPlay() can put the ring volume back after it is
			// forced to maximum.
			volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			audioManager.setStreamVolume(AudioManager.STREAM_RING, streamMaxVolume, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
			ringtone = RingtoneManager.getRingtone(getActivity().getApplicationContext(), uri);
			flag = true;
			mVibrator.vibrate(pattern, 1);
			break;
		}

		if (flag) {
			isPlay = true;
		}

		mTask = new Runnable() {
			@Override
			public void run() {
				try {
					// Calls play() over and over on its own thread until OK, a volume key, back or
					// stopPlay() clears flag or isPlay.
					while (flag && isPlay) {
						ringtone.play();
					}
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		};

		// Started in every ringer mode; in silent mode the loop exits at once because flag is
		// false.
		thread = new Thread(null, mTask, "Ringtone Player");
		thread.start();

		// setbutton and cancel listeners
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			// OK stops sound and vibration, restores the volume, opens TodayEditActivity and
			// finishes the host activity; stopPlay() then finds flag already false and only
			// repeats the volume restore and vibrator cancel.
			@Override
			public void onClick(
					DialogInterface dialog, int which) {
				mVibrator.vibrate(25);
				if (flag) {
					ringtone.stop();
					flag = false;
					isPlay = false;
					mHandler.removeCallbacks(periodicTask);
					mHandler.removeCallbacks(mTask);
				}
				// In silent and vibrate mode no volume was saved, so the ring volume is left as it is.
				if (volume != -1)
					audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
				mVibrator.cancel();
				Intent i = new Intent(getActivity(),TodayEditActivity.class);
				startActivity(i);
				stopPlay();
				getActivity().finish();
			}
		});

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Volume keys silence the alert but keep the dialog; stopPlay() clears flag, so
				// the one-minute task no longer posts a notification.
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
					if (flag) {
						try{
							mHandler.removeCallbacks(mTask);
							ringtone.stop();
							isPlay=false;
							mVibrator.cancel();
							stopPlay();
						}catch(Exception e){e.printStackTrace();}
					}
				} 

				else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					if (flag) {
						try{
							mHandler.removeCallbacks(mTask);
							ringtone.stop();
							isPlay=false;
							mVibrator.cancel();
							stopPlay();
						}catch(Exception e){e.printStackTrace();}
					}
				}

				else if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back stops the player loop and the pending timeout, then hands over to
					// noti().
					if (flag) {
						isPlay = false;
						mHandler.removeCallbacks(mTask);
					}
					mHandler.removeCallbacks(periodicTask);
					noti();
				}
				// Returning true consumes every key, so back never dismisses the dialog on its
				// own.
				return true;
			}
		});
		// falls back to a notification if the alert is still ringing after 1 minute
		periodicTask = new Runnable() {
			@Override
			public void run() {
				if (flag) {
					noti();
				}
			}
		};

		// 1000 * 60 = 60000 ms, one minute after the dialog is built.
		mHandler.postDelayed(periodicTask, (1000 * 60));
		return builder.create();
	}

	// replaces the alert with a notification and closes the activity
	public void noti() {
		// Needs an attached activity, since every call here goes through getActivity().
		nm =
				(NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
		Intent intent = new Intent(getActivity(),TodayEditActivity.class);
		// Request code -1 and flags 0; tapping the notification opens TodayEditActivity.
		pIntent = PendingIntent.getActivity(getActivity(), -1, intent, 0);
		// API 10 and below also sets the lights flag by hand
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1){
			// Both branches build the same auto-cancelling notification with a blue light blinking
			// 100 ms on and 100 ms off; the newer branch sets default priority instead.
			noti=new NotificationCompat.Builder(getActivity())
			.setContentTitle(title)
			.setContentText(strNote)
			.setSmallIcon(R.drawable.ic_stat_notify)
			.setContentIntent(pIntent)
			.setAutoCancel(true)
			.setLights(Color.BLUE, 100, 100)
			.build();
			noti.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
		else{
			noti = new NotificationCompat.Builder(
					getActivity())
					.setContentTitle(title)
					.setContentText(strNote)
					.setSmallIcon(R.drawable.ic_stat_notify)
					.setAutoCancel(true)
					.setContentIntent(pIntent)
					.setLights(Color.BLUE, 100, 100)
					.setPriority(Notification.PRIORITY_DEFAULT).build();
		}

		// The notification is posted before stopPlay() and finish() tear down the sound and the
		// activity.
		nm.notify(fileId, noti);
		stopPlay();
		getActivity().finish();
	}

	// stops the ringtone and vibration and restores the ring volume
	public void stopPlay() {
		// The flag guard stops the ringtone only once; later calls skip to the volume restore and
		// vibrator cancel.
		if (flag) {
			try{ringtone.stop();
			flag = false;
			mHandler.removeCallbacks(mTask);}
			catch(Exception e){e.printStackTrace();}
		}
		if (volume != -1)
			audioManager.setStreamVolume(AudioManager.STREAM_RING, volume,	AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
		mVibrator.cancel();
	}
}
