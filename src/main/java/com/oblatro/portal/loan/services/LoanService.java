/*
 * Declares the Turbine service contract for loan operations, registered under SERVICE_NAME. The
 * create calls take a LoanFile or BulkFile and return nothing. The reads take ids or search
 * criteria and return XML text, except getBusinessDate and getPendingEvents. Every method reports
 * checked failures as GTPException.
 */
package com.oblatro.portal.loan.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Date;
import java.util.List;

import org.apache.turbine.services.Service;
import org.w3c.dom.Node;

/**
 * LoanBrokerService casts whatever is registered under SERVICE_NAME to this type, so the
 * configured implementation must implement it.
 */
public interface LoanService extends Service {
	
	/**
	 * Service name constant
	 */
	public static final String SERVICE_NAME = "LoanService";
	
	void createDocument(SecureEmailFile docTrackFile,
			List<String[]> attachedFileLocations) throws GTPException;

	/**
	 * Returns nothing, so an implementation can report back only by changing the given file or by
	 * throwing; the dummy sets the product status code on it.
	 */
	void createLoanDrawdown(LoanFile loanFile) throws GTPException;

	void createLoanIncrease(LoanFile loanFile) throws GTPException;

	void createLoanPayment(LoanFile loanFile) throws GTPException;

	/**
	 * Overloaded for a bulk of repricings and for a single loan; the static type of the argument
	 * selects the overload.
	 */
	void createLoanRepricing(BulkFile bulkFile) throws GTPException;

	void createLoanRepricing(LoanFile loanFile) throws GTPException;

	/**
	 * The ids arrive as one string, not a list; its format is left to the implementation.
	 */
	String getLoanHistoryByIds(String loanIdList) throws GTPException;

	String getActualActivityListByLoan(String loanAlias) throws GTPException;

	/**
	 * Takes the user instead of an id, so the implementation resolves which borrowers to include.
	 */
	String getAllFacilities(GTPUser user) throws GTPException;

	String getBill(String billId,String billType) throws GTPException;

	String getBillsListByBorrower(String custRef) throws GTPException;

	String getBorrowerFacilities(String custRef) throws GTPException;

	/**
	 * The facilities of a borrower, as getBorrowerFacilities(String), keeping those of the given
	 * status; a blank status keeps every facility.
	 */
	String getBorrowerFacilities(String custRef, String status) throws GTPException;

	String getBorrowerFacilitiesBySearch(String dealName,
			String facilityName, String currency, String status,
			String borrowerId) throws GTPException;

	/**
	 * Returns a Date rather than XML.
	 */
	Date getBusinessDate(String borrowerId)throws GTPException;

	String getCalendarEvents() throws GTPException;

	/**
	 * The parameter is named facilityId here but borrowerId in the dummy implementation, which
	 * ignores it.
	 */
	String getLoanRepaymentDetails(String facilityId) throws GTPException;
	
	String getDocumentListByBorrower(String borrowerid)
			throws GTPException;

	String getFacilitiesList(String dealId, String borrowerId) throws GTPException;

	String getFacility(String facilityId, String borrowerId) throws GTPException;
	
	String getFacilityByInquiry(String dealName,
			String facilityName, String currency, String status,
			String borrowerId) throws GTPException;

	String getFacilityFeeDetails(String facilityId, String borrowerId) throws GTPException;

	String getFacilitySublimitInformation(String borrowerId, String dealId) throws GTPException;

	String getLoanException(String facilityId) throws GTPException;

	String getLoanIdsForBorrower(String borrowerId, String loanType) throws GTPException;

	String getLoanInformation(String loanAlias) throws GTPException;

	/**
	 * Looks up the back-office loan whose additional field holds the portal transaction id.
	 * @return XML with the elements value (the transaction id found), alias, status and
	 *         transactionId, or null/empty when no loan carries it
	 */
	String getLoanAliasForAdditionalField(String transactionId) throws GTPException;

	/**
	 * The dummy answers with a facPricingOption element whose adjustedDate echoes dateToValidate.
	 */
	String getBusinessValidatedDate(String facilityId,String pricingOption,String currency,String dateToValidate, boolean isRepricingDate) throws GTPException;

	String getLoanIntrestCycleDetails(String loanRefId) throws GTPException;
	String getLoanIntrestDetails(String loanRefId) throws GTPException;
	String getLoanIntrestDetailsForLoans(final List<String> loanAlias) throws GTPException;
	String getFacilityFeeCycleDetails(String facilityId, int numberOfrecords,String fromDate, String toDate, String sortOrder) throws GTPException;
	String getFacilityCommitmentSchAmount(String facilityId, String date) throws GTPException;

	/**
	 * Returns a DOM node rather than a string; the dummy returns null, so callers must allow for
	 * it.
	 */
	Node getPendingEvents() throws GTPException;

	/**
	 * Returns the XML with the loan details required for a pre-payment transaction.
	 * @return The XML with loan details as specified.
	 */
	String getPrepaymentLoanDetails(String facilityId,String expectedPrepaymentDate) throws GTPException;

	void setEventStatus(String eventID, String status) throws GTPException;

	String getRepricingDetailsByIds(String prepareInputs)	throws GTPException;

	String getRepricingIdForBorrower(String borrowerId)	throws GTPException;
	
	/**
	 * The first parameter is named dealName here and dealId in the dummy implementation.
	 */
	String getBusinessValidatedDateForRepricing(String dealName, String facilityId,
			String pricingOption, String currency, String dateToValidate,
			boolean isRepricingDate) throws GTPException;
}
