package com.QuabeLio.BunkMasterFree.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Weekly timetable; timeTable rows are week days and columns are hours.
 */
public class TimeTableBean implements Serializable{



	static final long serialVersionUID = -1580617999357894077L;
	public int weekDays;
	public int hoursPerDay;
    /**
     * Expected to be weekDays rows of hoursPerDay entries each; nothing here checks it.
     */
    public List<ArrayList<Integer>> timeTable;

    
    
    public int getWeekDays() {
		return weekDays;
	}
	public void setWeekDays(int weekDays) {
		this.weekDays = weekDays;
	}
	public int getHoursPerDay() {
		return hoursPerDay;
	}
	public void setHoursPerDay(int hoursPerDay) {
		this.hoursPerDay = hoursPerDay;
	}
	public List<ArrayList<Integer>> getTimeTable() {
		return timeTable;
	}
	public void setTimeTable(List<ArrayList<Integer>> timeTable) {
		this.timeTable = timeTable;
	}


}
