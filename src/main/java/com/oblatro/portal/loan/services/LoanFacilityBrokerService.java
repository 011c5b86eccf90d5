package com.oblatro.portal.loan.services;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loan Facility broker service. Used to get the {@link LoanService}
 * implementation backed by the DB ({@link LoanDBService})
 * 
 * 
 */
public class LoanFacilityBrokerService {

	/**
	 * Class logger
	 */
    private static final Logger		LOG					        = LoggerFactory.getLogger(LoanFacilityBrokerService.class);

	private static LoanService loanDBService;

	/**
	 * Static initializer creating the loan DB service
	 */
	static{
		// If construction fails, the error is only logged and loanDBService stays null.
		// getInstance then returns null for the life of the class.
		try {
			loanDBService = new LoanDBService();
		} catch (IOException e) {
			LOG.error("Error while loading loan DB Service");
		}
	}

	/**
	 * Not instantiable; callers go through getInstance.
	 */
	private LoanFacilityBrokerService() {
		super();
	}
	/**
	 * Get the loan DB service instance
	 * 
	 * @return the {@link LoanService}, or null if it could not be created
	 */
	public static LoanService getInstance() {
		return loanDBService;
	}

}
