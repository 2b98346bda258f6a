package com.QuabeLio.BunkMasterFree.Storage;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Older serializable note form; the fields match NoteBean one for one.
 */
public class Note implements Serializable {
	public int id; // Note ID
	public String title; // Title for the Alarm
	public String note; // Details of the Alarm / Notes of the Note
	public boolean alarm; // Status of the Alarm
	public Calendar cal; // Calendar instance
	public int color; // Color ID
	public String tone; // Tone storage space
	public String folder; // Folder name
	
	
	public Note(int i, String ttl, String nt, boolean alr, Calendar ca, int c, String t, String fol)
	{
		id=i; title=ttl; note=nt; alarm=alr; cal=ca; color=c; tone=t; folder=fol;
	}
	
	private static final long serialVersionUID = 1L;

}
