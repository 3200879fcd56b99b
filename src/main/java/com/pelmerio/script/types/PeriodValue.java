/*
 * Holds an immutable-reference pair of start and end dates, set once by the constructor and read
 * through getters.
 */
package com.pelmerio.script.types;

import java.util.Date;

public class PeriodValue {
	private Date startdate;
	private Date endDate;
	/**
	 * Stores the given references as passed, with no null check or check that start precedes end.
	 */
	public PeriodValue(Date startdate, Date endDate) {
		super();
		this.startdate = startdate;
		this.endDate = endDate;
	}
	public Date getStartDate() {
		return startdate;
	}
	public Date getEndDate() {
		return endDate;
	}
}
