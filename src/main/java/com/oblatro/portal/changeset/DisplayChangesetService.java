package com.oblatro.portal.changeset;

import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.turbine.services.Service;

/**
 * 
 * Allows to retrieve a change set.
 * 
 * 
 */
public interface DisplayChangesetService extends Service {
	/**
	 * The service name string constant.
	 */

	public static final String SERVICE_NAME = "DisplayChangesetService";

	/**
	 * Initializes the DisplayChangesetService service implementation.
	 */
	public void init();

	/*
	 * means that the service instance is being removed.
	 */

	public void shutdown();

	/***
	 * Populates the original xml of a given transaction with the xml of the
	 * existing master file.
	 * 
	 * @param tnxFile The transaction to populate
	 * @param language The language used to build the xml
	 * @return true if a master file exists for the transaction
	 */
	public boolean changeSetXml(TransactionProductFile tnxFile, String language);
}
