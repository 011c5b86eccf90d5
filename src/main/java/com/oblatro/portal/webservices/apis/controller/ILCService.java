package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.security.TurbineSecurityException;

/**
 * The Interface ILCService.
 */
public interface ILCService {

	/**
	 * Submit ILC method is the main API to submit an ILC and respond with messageResponse.
	 * This will be called from controller and Service Implementation, JSON to XML Transformation,
	 * populating the GTPRunData parameters and calling LetterOfCreditPortlet will happen here.
	 *
	 * @param ilc the ILC model class
	 * @param data the Rundata always requires a GTPRunData
	 * @return ILCResponse - Contains all Fields in ILC Request and RefId of Ticket.
	 * @throws GTPException the GTP exception
	 * @throws PortletException the portlet exception
	 * @throws TurbineSecurityException the turbine security exception
	 */
	public ILCResponse submitILC(LCTnxRecord ilc, GTPRunData data) throws GTPException, PortletException, TurbineSecurityException;
}
