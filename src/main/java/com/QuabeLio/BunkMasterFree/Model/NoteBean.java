package com.QuabeLio.BunkMasterFree.Model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Serializable note model with an optional alarm; AlarmPopUp reads and writes it as "<id>.qbn".
 */
public class NoteBean implements Serializable{


	/**
	 * Keeps files written earlier readable; changing a field's type or name without care breaks
	 * deserialization.
	 */
	static final long serialVersionUID = -3372252994602038790L;
	public int id;
	public String title;
	public String noteText;
	public String toneURL;
	public String folderName;
	public int colorID;
	public boolean isAlarmSet;
    /**
     * Only meaningful while isAlarmSet is true; may be null otherwise.
     */
    public Calendar alarmTime;

	public NoteBean()
	{}

	
	
	
	public int getId() {
		return id;
	}




	public void setId(int id) {
		this.id = id;
	}




	public String getTitle() {
		return title;
	}




	public void setTitle(String title) {
		this.title = title;
	}




	public String getNoteText() {
		return noteText;
	}




	public void setNoteText(String noteText) {
		this.noteText = noteText;
	}




	public String getToneURL() {
		return toneURL;
	}




	public void setToneURL(String toneURL) {
		this.toneURL = toneURL;
	}




	public String getFolderName() {
		return folderName;
	}




	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}




	public int getColorID() {
		return colorID;
	}




	public void setColorID(int colorID) {
		this.colorID = colorID;
	}




	public boolean isAlarmSet() {
		return isAlarmSet;
	}




	public void setAlarmSet(boolean isAlarmSet) {
		this.isAlarmSet = isAlarmSet;
	}




	public Calendar getAlarmTime() {
		return alarmTime;
	}




	public void setAlarmTime(Calendar alarmTime) {
		this.alarmTime = alarmTime;
	}

}
