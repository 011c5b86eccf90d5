package com.peltedex.openapi.api.services.exportletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.model.exportletterofcredit.ELCMessageSucessResponse;
import com.peltedex.openapi.model.exportletterofcredit.ELCMessageToBank;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.TurbineException;
import org.json.JSONException;

public interface ExportLetterOfCreditMessageToBankService {

	/**
	 * Fetches the details of an already saved or submitted export LC message to bank.
	 * 
	 * @param elcMessageToBank
	 * @param data
	 * @return ELCMessageSucessResponse
	 * @throws PortletException 
	 * @throws TurbineException 
	 */
	public ELCMessageSucessResponse fetchELCMessageToBankDetailsUsingUUID(ELCMessageToBank elcMessageToBank, GTPRunData data) throws TurbineException, PortletException;
	
	/**
	 * Submits an export LC message to bank.
	 * 
	 * @param messageToBuyer
	 * @param data
	 * @return ELCMessageSucessResponse
	 * @throws PortletException 
	 * @throws TurbineException 
	 * @throws JsonProcessingException 
	 * @throws JSONException 
	 */
	public ELCMessageSucessResponse submitMessageToBankExportLetterOfCredit(ELCMessageToBank messageToBuyer, GTPRunData data) throws PortletException, TurbineException, JSONException, JsonProcessingException;

}
