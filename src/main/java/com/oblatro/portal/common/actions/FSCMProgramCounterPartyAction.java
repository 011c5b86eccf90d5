/*
 * Handles an AJAX request that saves a program counterparty and its counterparty list from XML
 * posted in the request, then answers with a small JSON body. doPerform saves only when "option"
 * equals "fscm_program_counterparty". saveProgramCounterparty builds a ProgramCounterpartyFile
 * from the "transactiondata" parameter and the user's language, saves it, exposes it to templates
 * under "__interface_data_source", and records audit context. The result
 * {"items":{"valid":true|false}} is stored in template temp data as UTF-8 bytes with a JSON
 * content type, not written to the output stream here.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for saving the Program Counterparty.
 *
 */

@SuppressWarnings("serial")
public class FSCMProgramCounterPartyAction extends AjaxAction {

	private static final Logger LOG = LoggerFactory.getLogger(FSCMProgramCounterPartyAction.class);
	private static final String FSCM_PROGRAM_COUNTERPARTY = "fscm_program_counterparty";

	@Override
	public void doPerform(RunData data)
	{
	    //Parse request data //Put back data into a JSON
		String option = data.getParameters().getString("option");

		JSONObject resultJSON = new JSONObject();
		JSONObject itemsJSONArray = new JSONObject();

		boolean isValid = false;

		// A missing or different option skips the save, so the response reports valid as false.
		if (FSCM_PROGRAM_COUNTERPARTY.equals(option))
		{
			isValid = saveProgramCounterparty(data);
		}

		try
		{
			// A successful save yields {"items":{"valid":true}}.
			itemsJSONArray.put("valid",isValid);
			resultJSON.put("items", itemsJSONArray);
		}
		catch (JSONException e)
		{
			LOG.error("Error :",e);
			isValid = false;
		}

		// An expiry date in the past, together with no-cache, stops browsers and proxies from
		// reusing an earlier save result.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType","application/json; charset=utf-8");

			try
			{
				// The body sits under "xmlHttpRequestResponse", paired with the content type
				// stored just above under a matching key, for whatever renders the AJAX reply.
				data.getTemplateInfo().setTemp("xmlHttpRequestResponse",resultJSON.toString().getBytes("UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				LOG.error("Error :",e);
				isValid = false;
			}
	}

	public boolean saveProgramCounterparty(RunData data)
	{
		LOG.info("Start: saveProgramCounterparty");
		// Assumes the session user is a GTPUser; its language is handed to ProgramCounterpartyFile
		// along with the XML.
		String language = ((GTPUser) data.getUser()).getLanguage();
		String xmlString = data.getParameters().getString("transactiondata", null);
		
		if(LOG.isDebugEnabled()) {
			LOG.debug("Getting the Document Data and the xml string value is " +xmlString);
		}
		
		// Null or empty "transactiondata" returns false before any parsing or saving.
		if(StringUtils.isEmpty(xmlString)) {
			
			LOG.error("xmlString is null or Empty ");
			
			return false;
		}
		
		try
		{
			LOG.info("Getting a bulk object: ProgramCounterpartyFile");
			ProgramCounterpartyFile prgmCptyFile = new ProgramCounterpartyFile(xmlString, language);
			
			prgmCptyFile.save();
			
			LOG.info("Setting up interface parameters");
			// Single-entry map so later template processing can reach the saved file under the key
			// "PROGRAM_COUNTERPARTY_FILE".
			Map interfaceParameters = new HashMap(1);
			interfaceParameters.put("PROGRAM_COUNTERPARTY_FILE", prgmCptyFile);
			data.getTemplateInfo().setTemp("__interface_data_source",interfaceParameters);
			
			LOG.info("update Audit");
			List context = new ArrayList();
			context.add(prgmCptyFile.getProgramCounterparty().getProgram_cpty_id().getValue());
			// Auditing is reached only when save() returned without a GTPException.
			addAuditContext(data,prgmCptyFile);

		}
		catch(GTPException gtpException)
		{
			// A GTPException from parsing or saving reports false, and no interface data is set;
			// other exceptions are not caught here.
			LOG.error("Error while Saving Program Counterparty",gtpException);
		    return false;
		}

		LOG.info("End: saveProgramCounterparty");
		return true;
	}

	private void addAuditContext(RunData data, ProgramCounterpartyFile prgmCptyFile)
	{
		ProgramCounterpartyFile programCounterPartyFile = prgmCptyFile;
		// Audits the program counterparty with "Y" and true, then each StaticBeneficiary through
		// the two-argument form; an empty list audits only the program counterparty.
		Audit.updateContext(data, programCounterPartyFile.getProgramCounterparty(),"Y",true);
		List<StaticBeneficiary> counterpartylist = programCounterPartyFile.getCounterpartyList();
		for (StaticBeneficiary staticbeneficiary : counterpartylist)
		{
			Audit.updateContext(data, staticbeneficiary);
		}
	}
}
