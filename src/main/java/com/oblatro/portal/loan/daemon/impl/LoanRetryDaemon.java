/*
 * Triggers one run of the interface named by getInterfaceName, with no input, and records the
 * outcome. Status is 3 during run and 2 after; result is 1 on success and 2 when an
 * InterfaceException is caught.
 */
package com.oblatro.portal.loan.daemon.impl;

import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoanRetryDaemon implements Daemon {

	private static final Logger LOG = LoggerFactory.getLogger(LoanRetryDaemon.class);
	/**
	 * Both start at 0 until run sets them.
	 */
	private int status;
	private int result;
	private DaemonConfig config = null;
	private DaemonEntry entry = null;

	public DaemonConfig getDaemonConfig() {
		return this.config;
	}

	public DaemonEntry getDaemonEntry() {
		return this.entry;
	}

	/**
	 * Protected, so a subclass can point the same run logic at another interface name.
	 */
	protected String getInterfaceName() {
		return "loanautoretry";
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

	public void init(final DaemonConfig config, final DaemonEntry entry) {
		this.config = config;
		this.entry = entry;
	}

	public void run() {
		setStatus(3);

		try {
			// Only InterfaceException is caught here; any other exception leaves run before status
			// becomes 2.
			Interfaces.getInterface(getInterfaceName()).run(null);
			setResult(1);
		} catch (InterfaceException e) {
			LoanRetryDaemon.LOG.error("Error occured", e);
			setResult(2);
		}

		setStatus(2);
		LoanRetryDaemon.LOG.info("Loanretry daemon run");
	}

	public void setResult(final int result) {
		this.result = result;
	}

	public void setStatus(final int status) {
		this.status = status;
	}
}
