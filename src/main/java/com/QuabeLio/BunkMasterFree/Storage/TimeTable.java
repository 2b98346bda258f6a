package com.QuabeLio.BunkMasterFree.Storage;

import java.io.Serializable;

public class TimeTable  implements Serializable{
	
	public int weekDays; //No of  Week Days
	public int hours; //No of Hours
	/**
	 * Built as 0x0 while both fields are still 0; the constructor swaps in tt.
	 */
	public String[][]timeT = new String[weekDays][hours]; //2D array to save the time table
	
	
	
	public TimeTable(Details d,String[][]tt)
	{
		weekDays=Integer.parseInt(d.weekDays);
		hours=Integer.parseInt(d.hoursPerDay);
		
		
		timeT=tt;
	}
	
}
