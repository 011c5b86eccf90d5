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
 * The Class LoanUXOfflineServiceImpl.
 */
public class LoanUXOfflineServiceImpl implements LoanUXService{

	/**
	 * Gets the facility list.
	 * @param user
	 * The user
	 * @param rundata
	 * The rundata
	 * @param dealIds
	 * The dealIds
	 * @param borrowerIds
	 * The borrowerIds
	 * @param status
	 * The status
	 * @return FacilityList
	 */
	@Override
	public FacilityList getFacilityList(GTPUser user, GTPRunData rundata, List<String> dealIds,
			List<String> borrowerIds, String status) {
		// Returns null whatever the arguments. Callers that get this service for a non-ONLINE
		// source must expect a null facility list.
		return null;
	}


	/**
	 * Gets the facility details.
	 * @param user
	 * The user
	 * @param rundata
	 * The rundata
	 * @param facilityId
	 * The facilityId
	 * @param borrowerIds
	 * The borrowerIds
	 * @return LoanFacilityDetail
	 * @throws GTPException
	 */
	@Override
	public LoanFacilityDetail getFacilityDetails(GTPUser user, GTPRunData rundata, String facilityId,
			List<String> borrowerIds) throws GTPException {
		return null;
	}

	/**
	 * Gets the deal list.
	 * @param user
	 * The user
	 * @param rundata
	 * The rundata
	 * @param borrowerIds
	 * The borrowerIds
	 * @return DealList
	 * @throws GTPException
	 */
	@Override
	public DealList getDealList(GTPUser user, GTPRunData rundata, List<String> borrowerIds) throws GTPException {
		// Returns null for any borrower list, including an empty one.
		return null;
	}

	/**
	 * Gets the deal details.
	 * @param user
	 * The user
	 * @param rundata
	 * The rundata
	 * @param borrowerIds
	 * The borrowerIds
	 * @param dealId
	 * The dealId
	 * @return LoanDealDetail
	 * @throws GTPException
	 */
	@Override
	public LoanDealDetail getDealDetails(GTPUser user, GTPRunData rundata, List<String> borrowerIds, String dealId)
			throws GTPException {
		return null;
	}
}
