/*
 * Passes loan facility and deal lookups straight to LoanUXUtils, with the user and run data handed
 * through unchanged. A failure while fetching facility details is logged and rethrown. For the
 * deal list and deal details, any exception of any type is logged and turned into a null result,
 * so callers of those two methods must check for null.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.LoanUXUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.response.DealList;
import com.oblatro.portal.webservices.apis.pojo.response.FacilityList;
import com.oblatro.portal.webservices.apis.pojo.response.LoanDealDetail;
import com.oblatro.portal.webservices.apis.pojo.response.LoanFacilityDetail;

import java.util.List;

import org.jfree.util.Log;

public class LoanUXOnlineServiceImpl implements LoanUXService
{

	@Override
	public FacilityList getFacilityList(GTPUser gtpUser, GTPRunData rundata, List<String> dealIds,
			List<String> borrowerIds, String status)
	{

		return LoanUXUtils.getAllFacilityList(dealIds, borrowerIds, status, rundata, gtpUser);
	}

	@Override
	public LoanFacilityDetail getFacilityDetails(GTPUser gtpUser, GTPRunData rundata, String id,
			List<String> borrowerIds) throws GTPException
	{

		String facilityId = id;

		LoanFacilityDetail detail = new LoanFacilityDetail();

		try
		{
			detail = LoanUXUtils.getFacilityDetails(gtpUser, rundata, facilityId, borrowerIds);
		}
		catch (GTPException e1)
		{
			// The exception is logged and then rethrown unchanged, so the caller still sees the
			// GTPException.
			Log.error("Error getting facility details", e1);
			throw e1;
		}

		return detail;
	}

	@Override
	public DealList getDealList(GTPUser gtpUser, GTPRunData rundata, List<String> borrowerIds) throws GTPException
	{
		DealList dealList = new DealList();

		try
		{
			// The empty DealList created above is always replaced by what this call returns, so it
			// is never returned by itself; if the call throws, the method returns null instead.
			dealList = LoanUXUtils.getAllDealsList(borrowerIds, rundata, gtpUser);

		}
		catch (Exception e)
		{
			Log.error("Could not get deal list for given information", e);
			return null;
		}

		return dealList;

	}

	@Override
	public LoanDealDetail getDealDetails(GTPUser gtpUser, GTPRunData rundata, List<String> borrowerIds, String dealId)
			throws Exception
	{
		LoanDealDetail dealDetails = new LoanDealDetail();
		try
		{
			dealDetails = LoanUXUtils.getDealDetails(borrowerIds, dealId, rundata, gtpUser);
		}
		catch (Exception e)
		{
			Log.error("Cannot extract deal details for given dealid and borrowerId", e);
			return null;
		}
		return dealDetails;
	}
}
