/*
 * Raises an FFDC alert for each product file passing through, then forwards the object unchanged.
 * init reads the alert type from the alerttype property. process makes a transaction file from the
 * object and, for type 01 or 02, builds a submission or calendar event stamped with the current
 * UTC time. The matching formatter then saves and posts the event, and receives this handler so it
 * can read getAlertType. Objects that aren't product files raise no alert but are still fired.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.components.ffdc.alerts.model.CalendarEvent;
import com.oblatro.portal.interfaces.components.ffdc.alerts.model.NotificationData;
import com.oblatro.portal.interfaces.components.ffdc.alerts.model.SubmissionEvent;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.slf4j.LoggerFactory;

public class FFDCAlertHandler extends AbstractObjectProducer implements ObjectConsumer{
	
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(FFDCAlertHandler.class);
	
	private String alertType = null;
	
	private static final String ALERT_TYPE = "alerttype";

	@Override
	public void handle(Object object) throws InterfaceException {
		LOG.info("Inside FFDCAlertFormatter handle()");
		// fire runs only after process succeeds, so a failed alert stops the object here.
		// InterfaceException is rethrown as is, and anything else is wrapped.
		try {
		process(object);
		fire(object);
		} catch (InterfaceException ie) {
			LOG.error("Error occured while processing",ie);
			throw ie;
		} catch (Exception e) {
			LOG.error("Error occured while processing",e);
			throw new InterfaceException("An error occured.",e);
		}
	}
	
	@Override
	public void init() {
		Configuration configuration = getConfiguration();
		if (configuration.getProperty(ALERT_TYPE) != null) {
			this.alertType = configuration.getProperty(ALERT_TYPE);	
		}
	}

	private void process(Object object) throws Exception {
		
		LOG.info("Inside FFDCAlertFormatter process()");
		TransactionProductFile tnx = null;
		if (object instanceof TransactionProductFile) {
			tnx = (TransactionProductFile) object;			
		} else if (object instanceof ProductFile) {
			// A ProductFile that isn't a transaction file must be a MasterProductFile, from which
			// a new transaction file is built for the status checks.
			tnx = ProductFactory.newTransactionProductFile((MasterProductFile) object);
		}
		if (tnx != null ) {
		// ISO_INSTANT on a UTC time gives text ending in Z, the form Instant.parse accepts in
		// FFDCAlertProcessor.saveAlert.
		String timestamp = ZonedDateTime.now( ZoneOffset.UTC ).format( DateTimeFormatter.ISO_INSTANT );
		// Submission alerts are skipped when the transaction status code is 03 or the product
		// status code is 02. Calendar alerts have no such check, and any other alert type raises
		// nothing.
		if (alertType.equals("01") && !tnx.getTnx_stat_code().getValue().equals("03") && !(tnx.getProd_stat_code().getValue()).equals("02")) {
			NotificationData submissionEvent = new SubmissionEvent();
			submissionEvent.setTenant(DefaultResourceProvider.OPEN_API_FFDC_TENANT);
			submissionEvent.setEventType(NotificationData.EventTypeEnum.SUBMISSION);
			submissionEvent.setTimestamp(timestamp);
			FFDCAlertFormatterInterface alertFormatterInterface = new SubmissionAlertFormatter();
			alertFormatterInterface.saveFfdcAlert(object, submissionEvent, this);
			alertFormatterInterface.postAlertToFFDC(object, submissionEvent,this);
		} else if (alertType.equals("02")) {
			NotificationData calendarEvent = new CalendarEvent();
			calendarEvent.setTenant(DefaultResourceProvider.OPEN_API_FFDC_TENANT);
			calendarEvent.setEventType(NotificationData.EventTypeEnum.CALENDAR);
			calendarEvent.setTimestamp(timestamp);
			FFDCAlertFormatterInterface alertFormatterInterface = new CalenderAlertFormatter();
			alertFormatterInterface.saveFfdcAlert(object, calendarEvent, this);
			alertFormatterInterface.postAlertToFFDC(object, calendarEvent,this);
			} 
		}
	}

	public String getAlertType() {
		return alertType;
	}
	
}
