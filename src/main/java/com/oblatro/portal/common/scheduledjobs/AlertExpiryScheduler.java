/*
 * Daily job that deactivates corporate alerts at least a configured number of days old. The
 * three-argument process ignores the bank name and delegates to the two-argument form. That form
 * fetches every alert through AlertsListPortlet and deactivates the expired ones by notification
 * id.
 */
package com.oblatro.portal.common.scheduledjobs;

import com.oblatro.portal.common.portlets.AlertsListPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;

import java.sql.Timestamp;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlertExpiryScheduler extends AbstractDailyScheduler { 

	private static final Logger LOG = LoggerFactory.getLogger(AlertExpiryScheduler.class);
    
	@Override
	public void process(Timestamp lastTreatmentDate, Timestamp currentTreatmentDate, String bankAbbvName)
	{
		process(lastTreatmentDate, currentTreatmentDate);
	}


	public void process(Timestamp lastTreatmentDate, Timestamp currentTreatmentDate) {
		long expirdays = JetspeedResources.getLong("openapi.alert.expiry.dayslimit");
		
		// A limit of 0 turns the job off, so no alerts are fetched.
		if(expirdays != 0){
			AlertsListPortlet alertsListPortlet = new AlertsListPortlet();
			try {
				List<HashMap<String, Object>> alertResult = 
						alertsListPortlet.retrieveCorporateAlerts(null, null, null, null);

				if(alertResult !=null){
					// Deactivate every alert older than the configured number of days
					for (Map<String, Object> entry : alertResult) {
						String notificationId =  entry.get("NOTIFICATIONID").toString();
						String time = (String)entry.get("TIMESTAMP");
						// TIMESTAMP must be text ZonedDateTime.parse accepts, with an offset or
						// zone; a DateTimeParseException is not caught here.
						ZonedDateTime alertTime = ZonedDateTime.parse(time);
						ZonedDateTime currentTime = ZonedDateTime.now(ZoneOffset.UTC);
						// Counts whole days only: an alert 2 days 23 hours old gives 2, so with a
						// limit of 3 it stays active.
						long days = ChronoUnit.DAYS.between(alertTime,  currentTime);
						if(days >= expirdays)
							alertsListPortlet.deactivateAlertForExpiry(notificationId);
					}
				}
			} catch (GTPException e) {
				// A failure ends the loop, so later alerts wait for the next run.
				LOG.error("", e);
			}
		}
	}
}
