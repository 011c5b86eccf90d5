/*
 * Declares the operations on import letters of credit, each taking the request's GTPRunData: draft
 * save, update and delete, submission, amendments and their drafts, templates, event and master
 * listings, lookups by id, and validation. Several methods declare both Jackson's
 * JsonProcessingException and org.json's JSONException, along with Turbine security and portlet
 * exceptions. Callers must therefore handle that mix of checked exceptions, or the broad Exception
 * on the UUID fetches.
 */
package com.peltedex.openapi.api.services.importletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.model.importletterofcredit.DeleteDraftResponse;
import com.peltedex.openapi.model.importletterofcredit.DeleteTemplateResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendment;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendmentResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditDraftAmendment;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEvent;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEventList;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMasterList;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveTransaction;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplate;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplateResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplateUpdate;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditMaster;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplateDetails;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplatesList;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;

public interface ImportLetterOfCreditService {

	public DeleteDraftResponse deleteDraftImportLetterofCredit(String transactionId, GTPRunData runData) throws GTPException;

	/**
	 * Takes an ImportLetterOfCreditSaveTransaction and returns a save response; the update below
	 * reuses the same input and result types but takes the transaction id as a separate argument.
	 */
	public ImportLetterOfCreditSaveResponse draftImportLetterofCredit(ImportLetterOfCreditSaveTransaction importLetterofCreditSaveTransaction,GTPRunData runData) 
			throws PortletException, GTPException, TurbineSecurityException, JsonProcessingException;

	/**
	 * Submission returns ImportLetterOfCreditResponse, a different type from the draft save
	 * response, and declares JSONException as well as JsonProcessingException.
	 */
	public ImportLetterOfCreditResponse submitImportLetterofCredit(ImportLetterOfCredit importLetterOfCredit,GTPRunData runData) throws GTPException,
			PortletException, TurbineSecurityException, JSONException, JsonProcessingException;
	
	public ImportLetterOfCreditSaveResponse updateDraftImportLetterofCredit(ImportLetterOfCreditSaveTransaction importLetterofCreditUpdateDraftTransaction,String transactionId,GTPRunData runData)
			throws GTPException, TurbineSecurityException, PortletException, JsonProcessingException;
	
	/**
	 * Offset and limit are boxed Integers, so callers can pass null. This listing alone also
	 * declares GTPBusinessValidationException next to GTPException.
	 */
	public ImportLetterOfCreditEventList viewImportLetterofCreditEventTransactions(String transactionId,String productCode,Integer offset, Integer limit,GTPRunData runData) throws GTPBusinessValidationException, GTPException ;
	
	public ImportLetterofCreditMaster viewImportLetterofCreditMasterDetails(String bankreference,GTPRunData runData) throws GTPException;
	
	public ImportLetterOfCreditMasterList viewImportLetterofCreditMasterTransactions(String customerRefId,String customerId,Integer offset, Integer limit,GTPRunData runData) throws GTPException;
	
	public ImportLetterOfCreditEvent getLCDetailsFromEventId(String eventId,GTPRunData runData) throws GTPException;
	
	/**
	 * Filters, paging, sort field and sort order all arrive as separate arguments; sort and order
	 * are plain strings rather than typed values.
	 */
	public ImportLetterofCreditTemplatesList viewImportLetterofCreditTemplates(String customerName,String creationDate,String custId,String customerRefId,Integer offset, Integer limit , String sort,String order,GTPRunData runData) throws GTPException, JSONException;
	
	/**
	 * Declares plain Exception, as fetchILCTemplateDetailsUsingUUID does, so callers must catch
	 * broadly.
	 */
	public ImportLetterOfCreditSaveResponse fetchILCTransactionDetailsUsingUUID(String transactionId ,GTPRunData runData) throws Exception;
	
	/**
	 * Both validators return nothing, so a problem can only be reported by throwing.
	 */
	public void validate(ImportLetterOfCredit importLetterOfCredit,GTPRunData runData) throws GTPException;
	
	public void validateTemplate(ImportLetterOfCreditTemplate importLetterOfCreditTemplate,GTPRunData runData) throws GTPException;
	
	public DeleteTemplateResponse deleteImportLetterofCreditTemplate(String templateName,String productCode,GTPRunData runData) throws GTPException, PortletException;

	public ImportLetterOfCreditTemplateResponse createILCTemplate(ImportLetterOfCreditTemplate importLetterofCreditDraftTemplate, GTPRunData runData) throws GTPException,
	PortletException, TurbineSecurityException, JsonProcessingException;
	
	public ImportLetterOfCreditTemplateResponse updateILCTemplate(ImportLetterOfCreditTemplateUpdate importLetterofCreditDraftTemplate, String templateId, GTPRunData runData) throws GTPException,
	TurbineSecurityException, PortletException, JsonProcessingException;
	
	/**
	 * Unlike the other methods, this one takes GTPRunData first and the template id second.
	 */
	public ImportLetterofCreditTemplateDetails viewTemplateDetails(GTPRunData runData,String templateId)throws GTPException;
	
	public ImportLetterOfCreditTemplateResponse fetchILCTemplateDetailsUsingUUID(String transactionId, GTPRunData runData) throws Exception;
	
	public ImportLetterOfCreditAmendmentResponse amendImportLetterofCredit(ImportLetterOfCreditAmendment importLetterOfCreditAmendment, GTPRunData runData) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException;
	
	/**
	 * The caller supplies the MasterLetterOfCreditFile alongside the amendment, so the master
	 * record has to be loaded before this check runs.
	 */
	public void validateAmendRequest(ImportLetterOfCreditAmendment importLetterOfCreditAmendmentCreate,MasterLetterOfCreditFile masterLetterOfCreditFile,GTPRunData runData) throws GTPException;
	
	public ImportLetterOfCreditAmendmentResponse draftAmendImportLetterofCredit(ImportLetterOfCreditDraftAmendment importLetterOfCreditDraftAmendameny, GTPRunData runData) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException;
	
	/**
	 * Takes the same draft-amendment type as the create call and no separate id, unlike
	 * updateDraftImportLetterofCredit.
	 */
	public ImportLetterOfCreditAmendmentResponse updateDraftAmendImportLetterofCredit(ImportLetterOfCreditDraftAmendment importLetterOfCreditDraftAmendameny, GTPRunData runData) throws GTPException, TurbineSecurityException, PortletException, JSONException, JsonProcessingException;
	
	/**
	 * Of the fetch-by-UUID methods, only this one declares GTPException instead of plain
	 * Exception.
	 */
	public ImportLetterOfCreditAmendmentResponse fetchILCDraftTransactionDetailsUsingUUID(String transactionId, GTPRunData runData) throws GTPException;

}
