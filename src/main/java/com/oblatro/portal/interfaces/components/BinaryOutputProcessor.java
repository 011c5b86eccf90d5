/*
 * Resets the routing keys in the shared environment to neutral values, sets TYPE to the configured
 * record type, and forwards the incoming object unchanged. COMPANY_ID is set to -1 while the
 * branch and key entries are blanked.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

public class BinaryOutputProcessor extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final String RECORD_TYPE = "recordtype";

	/**
	 * Read once in init from the recordtype property; until init has run the field is null, and
	 * handle would then set TYPE to null.
	 */
	private String recordType;

	public BinaryOutputProcessor() {
		super();
	}

	/**
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(Object)
	 */
	@Override
	public void handle(Object obj) throws InterfaceException {

		final Environment environment = getEnvironment();

		environment.setEntry("BRCH_CODE", "");
		environment.setEntry("COMPANY_ID", "-1");
		environment.setEntry("KEY_1", "");
		environment.setEntry("KEY_2", "");
		environment.setEntry("KEY_3", "");
		environment.setEntry("KEY_4", "");
		environment.setEntry("KEY_5", "");
		environment.setEntry("TYPE", recordType);

		fire(obj);

	}

	/**
	 * @see com.oblatro.portal.interfaces.core.event.ObjectProducer#init()
	 */
	@Override
	public void init() {
		this.recordType = getConfiguration().getProperty(RECORD_TYPE);
	}

}
