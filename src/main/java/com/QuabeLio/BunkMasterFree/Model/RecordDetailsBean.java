package com.QuabeLio.BunkMasterFree.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Attendance history, one entry per recorded date, with per-hour rows in dateStat and dateSub.
 */
public class RecordDetailsBean implements Serializable {
	
	
	/**
	 * Fixed so stored records still deserialize after edits to this class.
	 */
	static final long serialVersionUID = -4923547073652772386L;
	public List<String> dates;
	public List<Integer> dateHours;
	/**
	 * Set separately from dates, so callers must keep it equal to dates.size() by hand.
	 */
	public int numDates;
	public List<ArrayList<Integer>> dateStat;
	public List<ArrayList<Integer>> dateSub;
	
	public RecordDetailsBean() {}

	public List<Integer> getDateHours() {
		return dateHours;
	}

	public void setDateHours(List<Integer> dateHours) {
		this.dateHours = dateHours;
	}

	public int getNumDates() {
		return numDates;
	}

	public void setNumDates(int numDates) {
		this.numDates = numDates;
	}


	public List<String> getDates() {
		return dates;
	}

	public void setDates(List<String> dates) {
		this.dates = dates;
	}

	public List<ArrayList<Integer>> getDateStat() {
		return dateStat;
	}

	public void setDateStat(List<ArrayList<Integer>> dateStat) {
		this.dateStat = dateStat;
	}

	public List<ArrayList<Integer>> getDateSub() {
		return dateSub;
	}

	public void setDateSub(List<ArrayList<Integer>> dateSub) {
		this.dateSub = dateSub;
	}
}
