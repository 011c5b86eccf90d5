package com.oblatro.portal.webservices.apis.repository;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.pojo.response.UserAuthorizationDetails;

import org.apache.turbine.util.RunData;

/**
 * The Interface UserAuthorizationDetailsRepository.
 */
public interface UserAuthorizationDetailsRepository {

	/**
	 * Gets the authorization details.
	 *
	 * @param runData
	 *            the run data
	 * @return the authorization details
	 * @throws GTPException
	 *             the GTP exception
	 */
	UserAuthorizationDetails getUserAuthorizationDetails(RunData runData) throws GTPException ;
	
}
