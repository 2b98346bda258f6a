package com.QuabeLio.BunkMasterFree.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Note folder names; only filled from the older Storage.Folders form.
 */
public class FolderBean implements Serializable {


	static final long serialVersionUID = -6108540977164223187L;
	public int num;
	public List<String> folderNames;

	public FolderBean() {}

	public void setNum(int num) {
		this.num = num;
	}

	public void setFolderNames(List<String> folderNames) {
		this.folderNames = folderNames;
	}
}
