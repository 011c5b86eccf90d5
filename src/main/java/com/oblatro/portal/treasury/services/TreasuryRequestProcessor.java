/*
 * Runs a configured interface bundle for a treasury request. process turns the request type into
 * an action code, looks up the matching bundle through Interfaces, hands it the operation through
 * the bundle's environment and runs it on the caller's data. Lookup and run failures come back
 * wrapped in GTPException.
 */
package com.oblatro.portal.treasury.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;

import org.apache.turbine.services.TurbineBaseService;

public class TreasuryRequestProcessor extends TurbineBaseService 
{


	private static final String ACTION_CODE = "RequestTreasury";

	public Object process(String type, String operation, Object data) throws GTPException 
	{
		// For type "FX" the action code is "RequestTreasury.FX".
		String tempActionCode  = ACTION_CODE + "." + type;
		try
		{
			Bundle bundle = Interfaces.getBundle(tempActionCode);
			// With no bundle registered for the code, nothing runs and the data is returned as
			// given.
			if (bundle != null)
			{
				// The operation is set before run so the bundle can read which operation was
				// requested.
				bundle.getEnvironment().setEntry("TreasuryOperation", operation);	
				bundle.run(data);			
			}
			// The same object passed in is returned whether or not a bundle ran.
			return data;
		}
		catch (InitializationException e)
		{
			throw new GTPException(e);
		}
		catch (InterfaceException e)
		{
			throw new GTPException(e);
		}
	}

	/**
	 * process stores whatever operation it is given without checking it against these names.
	 */
	public static final String TREASURY_OPR_ACCEPT = "accept";
	public static final String TREASURY_OPR_CANCEL = "cancel";
	public static final String TREASURY_OPR_GET_RATE = "getRateFrom";
	public static final String TREASURY_OPR_REJECT = "reject";
	public static final String TREASURY_OPR_REQUEST_FOR = "requestFor";
	public static final String TREASURY_OPR_GET_SI = "getStandingInstructions";
	public static final String TREASURY_OPR_SUBMIT_SI = "submitStandingInstructions";
	public static final String TREASURY_OPR_GET_FX = "getFX";
	public static final String TREASURY_OPR_REQUEST_FOR_UPDATE = "requestForUpdate";
	public static final String TREASURY_OPR_SUBMIT_TAKEDOWN = "submitTakedown";
	public static final String TREASURY_OPR_REQUEST_FOR_CMEQ = "requestForCMEQ";
	public static final String TREASURY_OPR_REQUEST_FOR_CMEQ_DEALS = "requestForCMEQFXDeals";
	public static final String TREASURY_OPR_REQUEST_FOR_CMEQ_ACTIVITY = "requestForCMEQGetActivity";
	public static final String TREASURY_OPR_REQUEST_FOR_CMEQ_BALANCE = "requestForCMEQGetBalance";
}
