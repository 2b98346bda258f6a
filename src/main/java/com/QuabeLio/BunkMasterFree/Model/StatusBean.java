package com.QuabeLio.BunkMasterFree.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Per-subject held and attended hour counts, with totals computed on demand.
 */
public class StatusBean implements Serializable{


	static final long serialVersionUID = 8831701692418113383L;
	public int subNum;
	/**
	 * Both lists are indexed by subject, so they need the same order and length.
	 */
	public List<Integer>totalHoursPerSubject,attendedHoursPerSubject;
	public int allTotal;
	public int allAttended;
	
	
	
	public StatusBean() {}
	
	

	public int getSubNum() {
		return subNum;
	}


	public void setSubNum(int subNum) {
		this.subNum = subNum;
	}


	public List<Integer> getTotalHoursPerSubject() {
		return totalHoursPerSubject;
	}


	public void setTotalHoursPerSubject(List<Integer> totalHoursPerSubject) {
		this.totalHoursPerSubject = totalHoursPerSubject;
	}


	public List<Integer> getAttendedHoursPerSubject() {
		return attendedHoursPerSubject;
	}


	public void setAttendedHoursPerSubject(List<Integer> attendedHoursPerSubject) {
		this.attendedHoursPerSubject = attendedHoursPerSubject;
	}
	




	/**
	 * @return the allTotal
	 */
	public int getAllTotal() {
		// Recomputed on every call, so the field is only a cache of the last result; throws if the
		// list is null.
		allTotal=0;
		for(int i=0;i<totalHoursPerSubject.size();i++)
		{
			allTotal+=totalHoursPerSubject.get(i);
		}
		return allTotal;
	}



	/**
	 * @return the allAttended
	 */
	public int getAllAttended() {
		// Same recomputation as getAllTotal; {3,2} gives 5.
		allAttended=0;
		for(int i=0;i<attendedHoursPerSubject.size();i++)
		{
			allAttended+=attendedHoursPerSubject.get(i);
		}
		return allAttended;
	}

}
