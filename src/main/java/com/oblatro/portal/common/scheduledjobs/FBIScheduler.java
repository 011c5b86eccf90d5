/*
 * Runs FBISchdulerManager at most once per calendar day through AbstractDailyScheduler, passing on
 * the last and current treatment dates.
 */
package com.oblatro.portal.common.scheduledjobs;

import com.oblatro.portal.common.scheduledjobs.managers.FBISchdulerManager;

import java.sql.Timestamp;

public class FBIScheduler extends AbstractDailyScheduler {
	public FBIScheduler() {
	}

	/*
	 * Delegates the processing to FBISchdulerManager.
	 */
	public void process(Timestamp lastTreatmentDate, Timestamp currentTreatmentDate) {
		FBISchdulerManager.process(lastTreatmentDate, currentTreatmentDate);
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.scheduledjobs.AbstractDailyScheduler#process(java.sql.Timestamp, java.sql.Timestamp, java.lang.String)
	 */
	@Override
	public void process(Timestamp lastTreatmentDate,
			Timestamp currentTreatmentDate, String bankAbbvName) {
		// Ignores bankAbbvName and forwards only the two dates.
		this.process(lastTreatmentDate, currentTreatmentDate);
		
	}
}
