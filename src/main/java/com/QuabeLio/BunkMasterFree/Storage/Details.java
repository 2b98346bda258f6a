package com.QuabeLio.BunkMasterFree.Storage;

import java.io.Serializable;

/**
 * User profile held as strings; the numeric ones are parsed with Integer.parseInt elsewhere.
 */
public class Details implements Serializable {
	public String  name;	
	public String semester; 
	public String  college;
	public String minPercent;
	public String hoursPerDay;
	public String weekDays;
	public String subjects;
	public Details(String nm,String sem,String col,String mp,String hpd,String sub,String wd)
	{
		name=nm;	
		semester=sem; 
		college=col;
		minPercent=mp;
		hoursPerDay=hpd;
		weekDays=wd;
		subjects=sub;
	}
	/**
	 * Index 1..7 picks a field; any other index returns the text "null", not a null reference.
	 */
	public String getData(int i)
	{
		String data="null";
		switch (i) {
		case 1: data=name;
		break;
		case 2: data=semester;
		break;
		case 3: data=college;
		break;
		case 4: data=minPercent;
		break;
		case 5: data=hoursPerDay;
		break;
		case 6: data=subjects;
		break;
		// Last case, so the missing break only falls through to default, with no effect.
		case 7: data=weekDays;
		default:
			break;
		}
		
		return data;
	}


}
