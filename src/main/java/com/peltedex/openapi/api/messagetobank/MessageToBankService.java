/*
 * Declares the operations that submit, save and fetch messages to the bank about import letters of
 * credit. Each operation takes a request model plus the GTPRunData of the current request and
 * returns a response model. Callers have to handle the checked exceptions each method lists.
 */
package com.peltedex.openapi.api.messagetobank;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMessageToBank;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMessageToBankResponse;
import com.peltedex.openapi.model.importletterofcredit.SaveImportLetterOfCreditMessageResponse;
import com.peltedex.openapi.model.importletterofcredit.SaveImportLetterOfCreditMessageToBank;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;

import javax.validation.Valid;

import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;

public interface MessageToBankService {
	
	
	ImportLetterOfCreditMessageToBankResponse fetchILCMsgToBankDetailsUsingUUID(ImportLetterOfCreditMessageToBank importLetterOfCreditMessageToBank, 
			  GTPRunData data) throws Exception;
	
	ImportLetterOfCreditMessageToBankResponse submitMessageToBankImportLetterOfCredit(ImportLetterOfCreditMessageToBank importLetterOfCreditMessageToBank,GTPRunData data) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException;
	
	public SaveImportLetterOfCreditMessageResponse saveMessageToBankImportLetterOfCredit(@Valid SaveImportLetterOfCreditMessageToBank saveImportLetterOfCreditMessageToBank ,GTPRunData data)throws GTPException, PortletException, TurbineSecurityException;

	/**
	 * Overloads the first fetch method's name, so the version that runs depends on the request's
	 * compile-time type. A message-to-bank model yields the message-to-bank response, and a save
	 * model yields the save response.
	 */
	SaveImportLetterOfCreditMessageResponse fetchILCMsgToBankDetailsUsingUUID(
			@Valid SaveImportLetterOfCreditMessageToBank saveImportLetterOfCreditMessageToBank,
			GTPRunData data) throws Exception;
}
