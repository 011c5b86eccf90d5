/*
 * Declares one operation that builds an MT940-format JSON object from run data, and it may fail
 * with portal, I/O or initialization errors.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;

import org.json.JSONObject;

public interface MT940Service
	{
	
	public JSONObject  getMT940Format(final GTPRunData runData)throws GTPException, IOException, InitializationException;

	
	
	}
