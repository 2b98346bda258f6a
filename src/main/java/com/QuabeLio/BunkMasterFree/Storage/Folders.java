package com.QuabeLio.BunkMasterFree.Storage;

import java.io.Serializable;

public class Folders implements Serializable{
	public int num;
	public String[] folderNames;
	public Folders(int mNum,String [] mFoldernames)
	{
		// num is still 0 here, so this empty array is replaced right after.
		folderNames=new String[num];
		num=mNum;
		folderNames=mFoldernames;
	}
	private static final long serialVersionUID=5L;
}
