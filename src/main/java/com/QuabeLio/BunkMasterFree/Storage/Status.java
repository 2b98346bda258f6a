package com.QuabeLio.BunkMasterFree.Storage;

import java.io.Serializable;

public class Status  implements Serializable{

	public int i;
	/**
	 * subNum is 0 when this initializer runs, so the array is empty until the constructor
	 * reassigns it.
	 */
	public int[] total = new int[this.subNum]; //No. of Conducted/Held Classes -- no. of classes chronologically as dividaded into subjects
	public int[] attended = new int[this.subNum]; //No. of Attended Classes -- no. of classes chronologically as dividaded into subjects
	public int atotal; //Total Conducted/Held Classes
	public int aattended; //Total Attended Classes
	public int subNum;	//No of subjects
	
	
	public Status(Details d, int[] ma,int[]mt)
	{
		// Throws NumberFormatException if the subjects count is not an integer.
		subNum=Integer.parseInt(d.subjects);
		
		total=mt;
		attended=ma;
		
		
		aattended=0; atotal=0;
		// Both arrays need at least subNum entries or this throws.
		for(i=0;i<subNum;i++)
			{
				atotal+=total[i];
				aattended+=attended[i];
			}
	}
}
