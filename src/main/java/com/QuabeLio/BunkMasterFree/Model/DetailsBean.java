package com.QuabeLio.BunkMasterFree.Model;

import java.io.Serializable;

/**
 * User profile entered on the first-run page; the numeric fields are held as ints.
 */
public class DetailsBean implements Serializable {


	static final long serialVersionUID = 4611860312746153571L;
	public String name;
	public String semester;
	public String college;
	public int minPercent;
	public int hoursPerDay;
	public int weekDays;
	public int noOfSubjects;

	public DetailsBean() {}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSemester() {
		return semester;
	}

	public void setSemester(String semester) {
		this.semester = semester;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public int getMinPercent() {
		return minPercent;
	}

	public void setMinPercent(int minPercent) {
		this.minPercent = minPercent;
	}

	public int getHoursPerDay() {
		return hoursPerDay;
	}

	public void setHoursPerDay(int hoursPerDay) {
		this.hoursPerDay = hoursPerDay;
	}

	public int getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(int weekDays) {
		this.weekDays = weekDays;
	}

	public int getNoOfSubjects() {
		return noOfSubjects;
	}

	public void setNoOfSubjects(int noOfSubjects) {
		this.noOfSubjects = noOfSubjects;
	}
}
