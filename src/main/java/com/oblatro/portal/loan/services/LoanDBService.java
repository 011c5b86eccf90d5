package com.oblatro.portal.loan.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ln.common.LoanFacilityFile;

import java.io.IOException;

/**
 * LoanIQService implementation that reads facilities from the database through LoanFacilityFile.
 */
public class LoanDBService extends LoanIQService {

	public LoanDBService() throws IOException {
		super();
	}

	/**
	 * Method to get the Loan facility details from the DB
	 * 
	 * @throws GTPException
	 * @return xmlString loan facility in xml string
	 * @param facilityId
	 *            id of the facility
	 */
	@Override
	public String getFacility(String facilityId, String borrowerId) throws GTPException {
		LoanFacilityFile loanFacilityFile = new LoanFacilityFile();
		loanFacilityFile.retrieve(facilityId);
		// The XML is always rendered for the "en" language, whatever the caller's locale.
		return loanFacilityFile.toXML("en");
	}

	/**
	 * Method to get the Loan facilities from the DB
	 * 
	 * @throws GTPException
	 * @return xmlString loan facility in xml string
	 * @param borrowerId
	 *            id of the borrower
	 * @param status
	 *            status of the facility
	 */
	public String getAllFacilities(String borrowerId, String status) throws GTPException {
		// A new LoanFacilityFile is built on each call, so no state is shared between requests.
		LoanFacilityFile loanFacilityFile = new LoanFacilityFile();
		return loanFacilityFile.getAllFacilities(borrowerId, status, "en");
	}

}
