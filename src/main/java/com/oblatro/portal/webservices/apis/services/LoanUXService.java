package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.DealList;
import com.oblatro.portal.webservices.apis.pojo.response.FacilityList;
import com.oblatro.portal.webservices.apis.pojo.response.LoanDealDetail;
import com.oblatro.portal.webservices.apis.pojo.response.LoanFacilityDetail;

import java.util.List;

/**
 * Loan lookups made for a user and a request, limited to the given borrower ids.
 */
public interface LoanUXService
{

	/**
	 * Gets the list of facilities for the given deals, borrowers and status.
	 * 
	 * @param gtpUser
	 * @param rundata
	 * @param dealIds
	 * @param borrowerIds
	 * @param status
	 * @return the facility list
	 */
	public FacilityList getFacilityList(GTPUser gtpUser, GTPRunData rundata, List<String> dealIds,
			List<String> borrowerIds, String status);

	/**
	 * id is the facility id.
	 */
	public LoanFacilityDetail getFacilityDetails(GTPUser gtpUser, GTPRunData rundata, String id,
			List<String> borrowerIds) throws GTPException;

	public DealList getDealList(GTPUser gtpUser, GTPRunData rundata, List<String> borrowers) throws GTPException;

	/**
	 * Although this is declared to throw Exception, LoanUXOnlineServiceImpl returns null on
	 * failure.
	 */
	public LoanDealDetail getDealDetails(GTPUser gtpUser, GTPRunData rundata, List<String> borrowers, String dealId)
			throws Exception;

}
