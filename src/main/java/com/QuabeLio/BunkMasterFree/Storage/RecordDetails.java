package com.QuabeLio.BunkMasterFree.Storage;

import java.io.Serializable;

public class RecordDetails  implements Serializable{
	public int hours; //Number of hours in a day
	public int num; //Number of records/days
	public String[] dates; //All the dates of the records
	public int[][] dateStat; //The attendance status
	public int[][] dateSub; //Subjects conducted on that day
	
	/**
	 * hours and num are 0 while these first arrays are built; all of them are then replaced by the
	 * parameters.
	 */
	public RecordDetails(int mHours, int mNum, String[] mDates, int[][] mDateSub, int[][] mDateStat)
	{
		dates = new String[num];
		dateStat = new int[num][hours];
		dateSub = new int[num][hours];
		
		hours = mHours;
		num = mNum;
		dates = mDates;
		dateSub = mDateSub;
		dateStat=mDateStat;
	}
	
	private static final long serialVersionUID = 1L;

}
