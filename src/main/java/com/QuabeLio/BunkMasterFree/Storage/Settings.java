package com.QuabeLio.BunkMasterFree.Storage;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Daily reminder settings; cal holds the time of day for the reminder.
 */
public class Settings  implements Serializable{

	private static final long serialVersionUID = 1L;
	public boolean dailyReminder; // Daily Reminder Status
	public Calendar cal; // Calendar instance
	public String tone;
	
	
	public Settings(boolean dr, Calendar c, String t)
	{
		dailyReminder=dr; cal=c; tone=t;
	}

}
