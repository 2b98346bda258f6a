package com.QuabeLio.BunkMasterFree.Storage;

import java.io.Serializable;

public class Record  implements Serializable{
	public int num;
	public String dates[];
	public Record(int mNum,String[]mRec)
	{
		// num is still 0 here, and the array is replaced two lines later.
		dates=new String[num];
		num=mNum;
		dates=mRec;
	}
}
