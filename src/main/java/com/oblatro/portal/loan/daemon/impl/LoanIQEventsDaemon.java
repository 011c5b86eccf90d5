/*
 * Imports pending back-office events one at a time and reports each outcome back through
 * LoanBrokerService. getPendingEvents selects every Event element from the pending-events
 * document. run passes each event's first-child value to the loaniqevent2mlp interface, then marks
 * the event CONF on success or FAIL on any exception. Status is 3 during run and 2 after it.
 */
package com.oblatro.portal.loan.daemon.impl;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.loan.services.LoanBrokerService;

import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoanIQEventsDaemon implements Daemon {

	private static final Logger LOG = LoggerFactory.getLogger(LoanIQEventsDaemon.class);

	private int status = 1;

	private int result = 0;

	private DaemonConfig config = null;

	private DaemonEntry entry = null;

	public DaemonConfig getDaemonConfig() {
		return this.config;
	}

	public DaemonEntry getDaemonEntry() {
		return this.entry;
	}

	public String getMessage() {
		return null;
	}

	public int getResult() {
		return this.result;
	}

	public int getStatus() {
		return this.status;
	}

	public void init(final DaemonConfig daemonConfig, final DaemonEntry daemonEntry) {
		this.config = daemonConfig;
		this.entry = daemonEntry;
	}

	public void run() {
		setStatus(3);
		// A null list means retrieval failed; the loop is skipped and result keeps its previous
		// value.
		final NodeList events = getPendingEvents();
		if (events != null) {
			for (int i = 0; i < events.getLength(); i++) {
				final Element event = (Element) events.item(i);
				// Read before the try so the failure path can still mark the event by id.
				final String eventId = event.getAttribute("id");
				try {
					// An Event element without a child fails here and is marked FAIL like any
					// other event that cannot be imported.
					final String tnxRecord = event.getFirstChild().getNodeValue();
					LOG.debug("incoming event from backoffice: " + tnxRecord);
					Interface intface = Interfaces.getInterface("loaniqevent2mlp");
					final Environment environment = intface.getEnvironment();
					environment.setEntry("language", JetspeedResources.getString("locale.default.language"));
					intface.run(tnxRecord);
					LOG.info("message successfully imported.");
					LoanBrokerService.getInstance().setEventStatus(eventId, "CONF");
					// Result reflects only the last event handled; for a success, failure, success
					// sequence it ends at 1.
					setResult(1);
				} catch (Exception e) {
					LOG.error("error proccessing event id: " + eventId, e);
					try {
						// If marking the event FAIL also fails, that error is logged and the loop
						// moves on to the next event.
						LoanBrokerService.getInstance().setEventStatus(eventId, "FAIL");
					} catch (Exception ee) {
						LOG.error("unable to switch event status from delivered to failed.", ee);
					}
					setResult(2);
				}
			}
		}
		setStatus(2);
	}

	public void setResult(final int result) {
		this.result = result;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	/**
	 * Gets all pending events.
	 * 
	 * @return list of events, or null if they could not be retrieved
	 */
	private NodeList getPendingEvents() {
		try {
			// The //Event path selects Event elements at any depth, in document order; any error
			// is logged and reported as null.
			final Node xml = LoanBrokerService.getInstance().getPendingEvents();
			// grab all event nodes from the collection
			return XPathAPI.selectNodeList(xml, "//Event");
		} catch (Exception e) {
			LOG.error("unable to get pending events", e);
			return null;
		}
	}

}
