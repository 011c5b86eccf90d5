package com.oblatro.portal.loan.services;

import com.oblatro.portal.product.ln.common.LoanFile;

import org.apache.turbine.services.Service;

/**
 * Outstanding Alias service provides methods to retrieve the Outstanding Alias
 * transaction reference
 * 
 */
public interface OustandingAliasService extends Service {
	/**
	 * Name under which Turbine registers the implementation. OutstandingAliasBrokerService looks
	 * it up by this name.
	 */
	public static final String	SERVICE_NAME	= "OustandingAliasService";

	public String getOustandingAlias(LoanFile file);

}
