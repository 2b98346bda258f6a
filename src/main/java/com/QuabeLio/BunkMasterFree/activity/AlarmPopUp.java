package com.QuabeLio.BunkMasterFree.activity;

import android.app.KeyguardManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.QuabeLio.BunkMasterFree.Model.NoteBean;
import com.QuabeLio.BunkMasterFree.Model.SettingsBean;
import com.QuabeLio.BunkMasterFree.util.FileOp;
import com.QuabeLio.BunkMasterFree.util.alarm.AlertDailyFragment;
import com.QuabeLio.BunkMasterFree.util.alarm.AlertFragment;

import java.util.Calendar;

public class AlarmPopUp extends FragmentActivity {

	private KeyguardManager.KeyguardLock keyLock;
    private NoteBean note;
    private SettingsBean settings;
	private int vop,fileId;

	private Calendar cal=Calendar.getInstance();

	private FileOp fop=new FileOp(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These flags are set before super.onCreate so the window is shown over the lock screen
		// when it is first created. The window keeps its activity type, so it takes touches.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		super.onCreate(savedInstanceState);

		// Both branches run the same code, so the SDK check changes nothing.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
			 keyLock =  ((KeyguardManager)getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("noti");
			 keyLock.disableKeyguard();
		}else{
			 keyLock =  ((KeyguardManager)getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("noti");
			 keyLock.disableKeyguard();
		}

		Bundle bundle = getIntent().getExtras();
		// Reads -1 for the daily reminder; any other value is the note id. A missing extras bundle
		// throws.
		fileId = bundle.getInt("fileId");

		System.out.println(">>>>>>>>IN AlarmPopUp>>>>>>>>>>>>");

		
		if (fileId != -1){
			System.out.println(">>>>>>>>IN AlertReminder Fragment is called>>>>>>>>>>>>");
            note=fop.readNoteBean(fileId+".qbn");
			bundle.putString("title", note.getTitle());
			bundle.putString("strNote", note.getNoteText());
			bundle.putString("tone", note.getToneURL());
			// The alarm fires once, so the flag is cleared and saved back before the alert is
			// shown.
			note.setAlarmSet(false);
			fop.writeNoteBean(fileId + ".qbn", note);
			AlertFragment alert = new AlertFragment();
			alert.setArguments(bundle);
			alert.show(getSupportFragmentManager(), "AlertFragment");

		
} else if (fileId == -1)
		{
	boolean comp=false;
	vop=fop.readVop();
	// Date is built as day-month-year with no zero padding, for example "5-3-2014".
	String today=Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) + "-"	+ Integer.toString(cal.get(Calendar.MONTH) + 1) + "-"+ Integer.toString(cal.get(Calendar.YEAR));
	String str=fop.readToday();
// An empty or "null" stored date counts as never shown, so the reminder is due.
if(str.equals("")||str.equals("null")){comp=true;}
else{if(!today.equals(str))comp=true;}
	// Shows only once per day and only when readVop returns 4; otherwise the activity closes at
	// once.
	if(comp&&vop==4)
	{
    settings=fop.readSettingsBean();
	bundle.putString("tone",settings.getTone());
	AlertDailyFragment alert1 = new AlertDailyFragment();
	alert1.setArguments(bundle);
	alert1.show(getSupportFragmentManager(), "AlertDailyFragment");
System.out.println(">>>>>>>>AlertDailyReminder Fragment is Called>>>>>>>>>>>>");
		}else{finish();}

		}

	}
	
	@Override
	public void onAttachedToWindow() {
	// Sets the flags again when the window is attached, adding keep-screen-on.
	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
	| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
	| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
	| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	protected void onDestroy() {
		// The lock screen disabled in onCreate comes back once the alert is gone.
		keyLock.reenableKeyguard();
		super.onDestroy();
	}

}
