package com.QuabeLio.BunkMasterFree.Storage;

import java.io.Serializable;

public class Subject  implements Serializable {
	/**
	 * Built while num is still 0, then replaced in the constructor.
	 */
	public String[] sub = new String[this.num]; //Subject names
	public int num;
	
	public Subject(Details d,String[] msub)
	{
		num = Integer.parseInt(d.subjects);
		sub=msub;
	}
	public String getSub(int index)
	{
		String x;
		// Returns "ERROR" instead of throwing when index is past num; a negative index still
		// throws.
		if(index>=num)
			x="ERROR";
		else
			x=sub[index];
		return x;
	}
	
	
}
