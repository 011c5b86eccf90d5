/*
 * Declares the import letter of credit operations behind one contract: saving, updating and
 * deleting drafts, submitting, validating, and reading event and master records. Each operation
 * takes the GTPRunData of the current request, and any call order or shared state rests with the
 * implementation.
 */
package com.peltedex.openapi.api.services.importletterofcredit.l3;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.model.importletterofcredit.l3.DeleteDraftResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditEvent;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditEventList;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditMasterList;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditSaveResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCreditSaveTransaction;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterofCreditMaster;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;
import org.springframework.beans.BeansException;

public interface ImportLetterOfCreditService {
	/**
	 * Saves a new draft and returns a save response; JSON and Jackson processing errors are among
	 * the declared failures.
	 */
	ImportLetterOfCreditSaveResponse draftImportLetterofCredit(ImportLetterOfCreditSaveTransaction importLetterofCredit, GTPRunData data) throws PortletException, GTPException, TurbineSecurityException, JSONException, JsonProcessingException;

	/**
	 * Removes the draft addressed by refId; only GTPException is declared.
	 */
	DeleteDraftResponse deleteDraftImportLetterofCredit(String refId, GTPRunData data) throws GTPException;
	
	ImportLetterOfCreditResponse submitImportLetterofCredit(ImportLetterOfCredit importLetterofCredit, GTPRunData data) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException;

	/**
	 * limit and offset are boxed Integers, so callers may pass null; only a business validation
	 * exception is declared.
	 */
	ImportLetterOfCreditEventList viewImportLetterofCreditEventTransactions(String refId, String tnxId, Integer limit, Integer offset,GTPRunData data)throws GTPBusinessValidationException;

	ImportLetterofCreditMaster viewImportLetterofCreditMasterDetails(String tnxId, GTPRunData data) throws GTPException;

	/**
	 * Declares no checked exceptions, unlike the event list method above.
	 */
	ImportLetterOfCreditMasterList viewImportLetterofCreditMasterTransactions(String refId, String tnxId, Integer limit,
			Integer offset, GTPRunData data);

	ImportLetterOfCreditEvent getLCDetailsFromEventId(String eventId, GTPRunData data) throws GTPException;
	/**
	 * Updates the draft addressed by refId rather than creating one, and returns the same save
	 * response type as draftImportLetterofCredit.
	 */
	ImportLetterOfCreditSaveResponse updateDraftImportLetterofCredit(ImportLetterOfCreditSaveTransaction importLetterOfCredit, String refId, GTPRunData data) throws GTPException, TurbineSecurityException, PortletException, BeansException, JSONException, JsonProcessingException, IllegalArgumentException;
	void validate(ImportLetterOfCredit importLetterofCredit, GTPRunData data) throws GTPException;
	/**
	 * Declared to throw any Exception, so callers must catch the general type.
	 */
	ImportLetterOfCreditSaveResponse fetchILCTransactionDetailsUsingUUID(String uuid, GTPRunData data) throws Exception;

}
