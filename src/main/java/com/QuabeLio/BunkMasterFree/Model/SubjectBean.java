package com.QuabeLio.BunkMasterFree.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Subject names in entry order; a subject's index in subName is the number the timetable, status
 * and records use for it.
 */
public class SubjectBean implements Serializable {


	static final long serialVersionUID = -2038637145542263716L;
	public int subNum;
	public List<String> subName;

	public SubjectBean() {}

	public void setSubNum(int subNum) {
		this.subNum = subNum;
	}

	public List<String> getSubName() {
		return subName;
	}

	public void setSubName(List<String> subName) {
		this.subName = subName;
	}
}
