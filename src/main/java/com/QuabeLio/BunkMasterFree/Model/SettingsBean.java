package com.QuabeLio.BunkMasterFree.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Daily reminder settings, with the user and pro fields kept beside them.
 */
public class SettingsBean implements Serializable {


	static final long serialVersionUID = 7391664187230385526L;
	public boolean dailyReminderSet;
	/**
	 * Time of day of the reminder; its date is moved forward on each start.
	 */
	public Calendar dailyReminderTime;
	public String tone;
	public boolean proAllowed;
	public boolean proCandidate;
	public String accounts;
	public String emailID;
	public String IMEI;

	public SettingsBean() {}

	public boolean isDailyReminderSet() {
		return dailyReminderSet;
	}

	public void setDailyReminderSet(boolean dailyReminderSet) {
		this.dailyReminderSet = dailyReminderSet;
	}

	public Calendar getDailyReminderTime() {
		return dailyReminderTime;
	}

	public void setDailyReminderTime(Calendar dailyReminderTime) {
		this.dailyReminderTime = dailyReminderTime;
	}

	public String getTone() {
		return tone;
	}

	public void setTone(String tone) {
		this.tone = tone;
	}

	public boolean isProAllowed() {
		return proAllowed;
	}

	public void setProAllowed(boolean proAllowed) {
		this.proAllowed = proAllowed;
	}

	public boolean isProCandidate() {
		return proCandidate;
	}

	public void setProCandidate(boolean proCandidate) {
		this.proCandidate = proCandidate;
	}

	public String getAccounts() {
		return accounts;
	}

	public void setAccounts(String accounts) {
		this.accounts = accounts;
	}

	public String getEmailID() {
		return emailID;
	}

	public void setEmailID(String emailID) {
		this.emailID = emailID;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}
}
