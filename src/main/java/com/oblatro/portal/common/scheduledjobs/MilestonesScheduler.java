/*
 * Hands each daily run from AbstractDailyScheduler to MilestonesAlertManager, with both treatment
 * dates and the job's bank abbreviated name.
 */
package com.oblatro.portal.common.scheduledjobs;

import com.oblatro.portal.common.scheduledjobs.managers.MilestonesAlertManager;

import java.sql.Timestamp;

public class MilestonesScheduler extends AbstractDailyScheduler {

	/*
	 * Processes without a bank abbreviated name.
	 * @param lastTreatmentDate
	 * @param currentTreatmentDate
	 */
	public void process(final Timestamp lastTreatmentDate,
			final Timestamp currentTreatmentDate) {
		// This two-argument form passes a null bank name, so its callers reach the manager without
		// a bank.
		this.process(lastTreatmentDate, currentTreatmentDate, null);
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.scheduledjobs.AbstractDailyScheduler#process(java.sql.Timestamp, java.sql.Timestamp, java.lang.String)
	 */
	@Override
	public void process(Timestamp lastTreatmentDate,
			Timestamp currentTreatmentDate, String bankAbbvName) {
		MilestonesAlertManager.process(lastTreatmentDate, currentTreatmentDate, bankAbbvName);
		
	}
}
