package com.peltedex.openapi.api.services.importletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.extensibility.AdditionalFieldServiceImpl;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.importletterofcredit.Amount;
import com.peltedex.openapi.model.importletterofcredit.Available;
import com.peltedex.openapi.model.importletterofcredit.DeleteDraftResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEventList;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveTransaction;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditEventInquiry;
import com.peltedex.openapi.model.importletterofcredit.LcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.LetterOfCreditTransactionRecordRequest;
import com.peltedex.openapi.model.importletterofcredit.Narrative;
import com.peltedex.openapi.model.importletterofcredit.NarrativeSave;
import com.peltedex.openapi.model.importletterofcredit.Tenor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.lc.portlets.LetterOfCreditPortlet;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Open API service for import letters of credit. Each operation works by writing request
 * parameters onto the GTPRunData and then running the letter of credit portlet, a delete action or
 * a list definition against it.
 */
@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {

	@Autowired
	private AdditionalFieldServiceImpl additionalFieldServiceImpl;

	@Autowired
	OpenApiRunData openApiRunData;
	
	private static final Logger LOG = LoggerFactory.getLogger(ImportLetterofCreditServiceImpl.class);
	
	@Autowired
	AjaxActionProvider ajaxActionProvider;

	private static int[] $SWITCH_TABLE$com$peltedex$openapi$model$importletterofcredit$Tenor$StartEnum;

	// Maps a tenor start to its two-digit code; anything else gives "99"
	private String fromStartEnum(Tenor.StartEnum startEnum) {
		// A null startEnum throws NullPointerException here at ordinal(). Case labels come from
		// the lookup table, not straight from the enum ordinals.
		switch ($SWITCH_TABLE$com$peltedex$openapi$model$importletterofcredit$Tenor$StartEnum()[startEnum.ordinal()]) {
			case 1:
				return "01";
			case 2:
				return "02";
			case 3:
				return "03";
			case 4:
				return "04";
			case 5:
				return "05";
			case 6:
				return "06";
			case 7:
				return "07";
			case 8:
				return "08";
			default:
				return "99";
		}
	}
	
	/**
	 * Saves a new draft with type "01". It always takes a fresh reference and event id pair and
	 * returns both in the message response.
	 */
	@Override
	public ImportLetterOfCreditSaveResponse draftImportLetterofCredit(ImportLetterOfCreditSaveTransaction lcDraft,
			GTPRunData data)
			throws PortletException, GTPException, TurbineSecurityException, JsonProcessingException {
		GTPUser user = (GTPUser) data.getUser();
		String issuingBankAbvName = user.getOwnerBankAbbvname();
		GTPCompany company = GTPSecurity.getCompany(issuingBankAbvName);
		String issuingBankName = company.getName();
		data.getParameters().add("operation", "SAVE");
		data.getParameters().add("mode", "DRAFT");

		
		validate(getILCRequestObjectForValidation(lcDraft), data);

		/*************** Store Transaction in Database ********************/
		String[] ids = OpenAPIUtil.getTnxIdRefId(data, "LC").split(",");
		// The helper returns "eventId,referenceId". The event id comes first, so index 1 is the
		// reference.
		String refId = ids[1];
		String tnxId = ids[0];

		ImportLetterOfCreditSaveResponse importLetterOfCreditSaveResponse = new ImportLetterOfCreditSaveResponse();
		BeanUtils.copyProperties(lcDraft, importLetterOfCreditSaveResponse);

		LetterOfCreditTransactionRecordRequest letterOfCreditTransactionRecordRequest = new LetterOfCreditTransactionRecordRequest();
		letterOfCreditTransactionRecordRequest.setTnx_id(tnxId);
		letterOfCreditTransactionRecordRequest.setRef_id(refId);
		letterOfCreditTransactionRecordRequest.setIssuing_bank_abbv_name(issuingBankAbvName);
		letterOfCreditTransactionRecordRequest.setIssuing_bank_name(issuingBankName);
		letterOfCreditTransactionRecordRequest.setDrawee_details_bank_name("Issuing Bank");
		// Without an etagVersion temp the record carries version "-1".
		letterOfCreditTransactionRecordRequest.setVersion(data.getTemplateInfo().getTemp("etagVersion") != null
				? data.getTemplateInfo().getTemp("etagVersion").toString()
				: "-1");

		// This check must stay above the point where tnxid is added further down. Otherwise the
		// application date would never be set.
		if (StringUtils.isBlank(data.getParameters().getString("tnxid"))) {
			letterOfCreditTransactionRecordRequest.setAppl_date(
					OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
							"applicationDate"));
		}

		data.getParameters().add("referenceid", refId);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("tnxtype", "01");

		constructLCCommonObject(data, letterOfCreditTransactionRecordRequest, lcDraft);

		// Converts the record to a map and then to JSON, so XML.toString emits one element per
		// field with no root. The root is added when TransactionData is built.
		ObjectMapper oMapper = new ObjectMapper();
		Map<String, Object> map = oMapper.convertValue(letterOfCreditTransactionRecordRequest, Map.class);
		JSONObject json = new JSONObject(map);
		StringBuilder xml = new StringBuilder();
		xml.append(XML.toString(json));

		// For creating additional fields
		additionalFieldServiceImpl.addAdditionalFieldValidation(xml, lcDraft.getAdditionalFields(), "LC");

		// Additional-field XML is appended to the builder above, so it has to be added before this
		// wrapping.
		data.getParameters().add("TransactionData", new StringBuilder("<lc_tnx_record>")
				.append(xml.toString()).append("</lc_tnx_record>").toString());

		Entry entry = PortletRegistry.getInstance().getEntry("LetterOfCreditPortlet");
		LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		// The audit entry is written before the portlet saves.
		Audit.audit(data, "Y");
		portlet.saveLC(data);

		data.getTemplateInfo().setTemp("REST_API_MESSAGE", "Y");
		MessageResponse messageResponse = new MessageResponse();
		messageResponse.setId(refId);
		messageResponse.setEventId(tnxId);
		messageResponse.setApplicationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		importLetterOfCreditSaveResponse
				.setMessageResponse(OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse));
		// The UUID is registered from the JSON form of the response, using the run data held by
		// openApiRunData rather than the data argument.
		OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(importLetterOfCreditSaveResponse), openApiRunData.getGtpRundata());
		return importLetterOfCreditSaveResponse;
	}


	/**
	 * Submits a letter of credit. It reuses an existing draft's ids when both are supplied, and
	 * otherwise creates a new pair.
	 */
	@Override
	public ImportLetterOfCreditResponse submitImportLetterofCredit(ImportLetterOfCredit lcRequest, GTPRunData data)
			throws GTPException, PortletException, TurbineSecurityException, JSONException,
			JsonProcessingException {
		data.getParameters().add("operation", "SUBMIT");	
		List<ValidationFailure> validationFailures = new ArrayList<>();
		LetterOfCreditTransactionRecordRequest letterOfCreditTransactionRecordRequest = new LetterOfCreditTransactionRecordRequest();
		String refId ;
		String tnxId ;
		
		validate(lcRequest, data);
		
		// Both id and eventId must be non-blank to reuse a draft. Only a newly created pair gets
		// an application date.
		if (null!=lcRequest.getDraftDetails() && StringUtils.isNotBlank(lcRequest.getDraftDetails().getId()) && StringUtils.isNotBlank(lcRequest.getDraftDetails().getEventId())) {
		  refId = lcRequest.getDraftDetails().getId();
		  tnxId = lcRequest.getDraftDetails().getEventId();
		
		  if (!OpenAPIUtil.validateRefidAndTnxid(refId, tnxId)) {
	    	  // The message arguments are the event id followed by the reference id.
	    	  OpenAPIUtil.addFailureDetails("INVALID_EVENTID_ID", "eventId", tnxId, validationFailures, new Object[]{tnxId,refId});
	    	  throw new ValidationsFieldsException(validationFailures);
		  }
	      
		} else {
		    letterOfCreditTransactionRecordRequest.setAppl_date(
				OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
						"applicationDate"));
	    	
		   String[] ids = OpenAPIUtil.getTnxIdRefId(data, "LC").split(",");
		    refId = ids[1];
		    tnxId = ids[0];
	    }
		
		/*************** Store Transaction in Database ********************/

		ImportLetterOfCreditResponse ilcResponse = new ImportLetterOfCreditResponse();
		BeanUtils.copyProperties(lcRequest, ilcResponse);
		  
		letterOfCreditTransactionRecordRequest.setTnx_id(tnxId);
		letterOfCreditTransactionRecordRequest.setRef_id(refId);
		
		// The request is copied into the draft-shaped object, so the same constructLCCommonObject
		// builds the record for both save and submit. A null getLcDetails() throws
		// NullPointerException on the next line.
		ImportLetterOfCreditSaveTransaction lcDraft = new ImportLetterOfCreditSaveTransaction();
		BeanUtils.copyProperties(lcRequest, lcDraft);
		LcDetailsSave lcDetails = new LcDetailsSave();
		lcDetails.setIssueBy(typeCaseEnum(lcRequest.getLcDetails().getIssueBy()));
		lcDetails.setApplicableRule(lcRequest.getLcDetails().getApplicableRule());
		lcDetails.setExpiryDate(lcRequest.getLcDetails().getExpiryDate());
		lcDetails.setExpiryPlace(lcRequest.getLcDetails().getExpiryPlace());
		lcDetails.setSenderReference(lcRequest.getLcDetails().getSenderReference());
		lcDraft.setLcDetails(lcDetails);
		lcDraft.setPaymentDetails(lcRequest.getPaymentDetails());
		lcDraft.setConfirmation(lcRequest.getConfirmation());
		Narrative narrative = lcRequest.getNarrative();
		NarrativeSave narrativeDraft = new NarrativeSave();
		// Spring's copyProperties rejects a null source with IllegalArgumentException, so a submit
		// must carry a narrative.
		BeanUtils.copyProperties(narrative, narrativeDraft);
		lcDraft.setNarrative(narrativeDraft);

		constructLCCommonObject(data, letterOfCreditTransactionRecordRequest, lcDraft);

		ObjectMapper oMapper = new ObjectMapper();
		Map<String, Object> map = oMapper.convertValue(letterOfCreditTransactionRecordRequest, Map.class);
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);

		data.getParameters().add("TransactionData",
				new StringBuilder("<lc_tnx_record>").append(xml).append("</lc_tnx_record>")
						.toString());

		data.getParameters().add("referenceid", refId);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("tnxtype", "01");
		// Mode is DRAFT together with operation SUBMIT, which was set at the top.
		data.getParameters().add("mode", "DRAFT");
		
		Entry entry = PortletRegistry.getInstance().getEntry("LetterOfCreditPortlet");
		LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		Audit.audit(data, "Y");
		portlet.submitLC(data);
		
		MessageResponse messageResponse = new MessageResponse();
		messageResponse.setId(refId);
		messageResponse.setEventId(tnxId);
		messageResponse.setApplicationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		ilcResponse.setMessageResponse(OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse));
		OpenAPIUtil.insertUUIDForEventId(ilcResponse, openApiRunData.getGtpRundata());
		return ilcResponse;

	}


	/**
	 * Deletes one draft, identified by its event id, through the RunDelete action.
	 */
	@Override
	public DeleteDraftResponse deleteDraftImportLetterofCredit(String strEventId, GTPRunData data) throws GTPException {

		data.getParameters().add("channel", "openAPI");
		// A blank reference means no letter of credit matched the event id, and the request is
		// rejected before anything is deleted.
		String refId = Utils.getRefIdfromTnxId(strEventId, "LC");
		
		if (StringUtils.isBlank(refId))
			throw new ValidationsFieldsException(OpenAPIUtil.addFailureDetails("UNAUTHORIZED_ACCESS_FOR_EVENT_ID", "EVENT_ID", strEventId, null, null));
		
		// Keys take the form ref_event_LC, for example "LC1_42_LC" for reference LC1 and event 42.
		data.getParameters().add("list_keys", String.join("_",refId,strEventId,"LC"));

		DeleteDraftResponse deleteDraftResponse = new DeleteDraftResponse();

		try {
		    data.setAction(ajaxActionProvider.getActionName("RunDelete"));
			ActionLoader.getInstance().exec(data, data.getAction());
		} catch (Exception e) {		
			// Any failure from the action reaches the caller as a GTPException.
			throw new GTPException(e);
		}

		// Zero deleted rows is reported as unauthorized. If the temp is absent, the delete is
		// treated as successful.
		if (data.getTemplateInfo().getTemp("nbRecordsDeleted") != null
				&& Integer.parseInt(data.getTemplateInfo().getTemp("nbRecordsDeleted").toString()) == 0)
			throw new GTPBusinessValidationException("unauthorized");

		// The message is always taken from the "en" localization.
		deleteDraftResponse.setMessageId(Localization.getGTPString("en", "DRAFT_DELETE_MESSAGE"));
		deleteDraftResponse.setEventId(strEventId);

		return deleteDraftResponse;
	}
    
    /**
     * Lists letter of credit events filtered by expiry range, status, sub-status and action type,
     * and returns one page plus paging metadata.
     */
    @Override
    public ImportLetterOfCreditEventList viewImportLetterofCreditEventTransactions(String expiryDateFrom,
            String expiryDateTo, Integer limit, Integer offset, GTPRunData data) throws GTPException{
        ImportLetterOfCreditEventList importLetterOfCreditEventList =  new ImportLetterOfCreditEventList();
        List<ImportLetterofCreditEventInquiry> ImportLetterofCreditEventInquiryList = new ArrayList<>();
        
        data.getParameters().add("channel", "openAPI");
		
		if (StringUtils.isNotBlank(expiryDateFrom)) {
			data.getParameters().add("exp_date",
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateFrom, "expiryDateFrom"));
		}
		if (StringUtils.isNotBlank(expiryDateTo)) {
			data.getParameters().add("exp_date2",
					OpenAPIUtil.convertAPIDateFormatToGeneral(expiryDateTo, "expiryDateTo"));
		} 
		// Values containing the prefix are cut to the part after the first underscore, so
		// "N004_03" becomes "03". Other values, including null, pass through unchanged. The next
		// two blocks do the same for sub-status and action type.
		if(StringUtils.isNotEmpty(data.getParameters().get("transactionStatus"))&& data.getParameters().get("transactionStatus").contains("N004_")) {
			data.getParameters().add("tnx_stat_code", data.getParameters().get("transactionStatus").split("_")[1]);	
		} else {
			data.getParameters().add("tnx_stat_code", data.getParameters().get("transactionStatus"));
		}	
		if(StringUtils.isNotEmpty(data.getParameters().get("transactionSubStatus"))&& data.getParameters().get("transactionSubStatus").contains("N015_")) {
			data.getParameters().add("sub_tnx_stat_code", data.getParameters().get("transactionSubStatus").split("_")[1]);	
		} else {
			data.getParameters().add("sub_tnx_stat_code", data.getParameters().get("transactionSubStatus"));
		}
		if(StringUtils.isNotEmpty(data.getParameters().get("actionType"))&& data.getParameters().get("actionType").contains("N042_")) {
			data.getParameters().add("action_req_code", data.getParameters().get("actionType").split("_")[1]);	
		} else {
			data.getParameters().add("action_req_code", data.getParameters().get("actionType"));
		}
        data.getParameters().add("sub_product_code","LCSTD");

		String sortColumn = data.getParameters().getString("sort");
		// A sort field from the caller is mapped to a list column. With no sort field, results
		// sort by ref_id.
		if (StringUtils.isNotBlank(sortColumn)) {
			sortColumn = getColumnForMasterTransaction(data.getParameters().getString("sort"), "events");
		} else {
			sortColumn = "ref_id";
		}
		OpenAPIUtil.sortBasedOnFields(data, sortColumn);
		
		ListDef list=new ListDef(new ClassPathInputSource("core/listdef/systemfeatures/LCTransactionListsOpenAPI.xml"));

		// The page size is set one above the limit. Without a limit the list keeps its own page
		// size. The offset is passed as the page parameter even when null.
		if (limit != null)
			list.pageSize = limit+1;
		data.getParameters().add("page", offset);
		
		list.setViewerType("JSON");
		list.setHugeMode(false);
		
		Object result=list.execute(data);
		JSONObject json = (JSONObject)result;
		 
		int totalCount = json.getInt("numRows");
		
		// A lookup for a specific tnx_id that finds nothing is reported as unauthorized, not as an
		// empty list.
		if (totalCount == 0 && StringUtils.isNotBlank(data.getParameters().getString("tnx_id"))) {
			throw new GTPBusinessValidationException("unauthorized", "eventId",
					new Object[] { data.getParameters().getString("tnx_id") });
		}
		// Limit and offset are checked against the total only after the query has run.
		List<ValidationFailure> validateFields=OpenAPIUtil.validateLimitAndOffset(limit, offset,
				totalCount, DefaultResourceProvider.OPENAPI_COMMON_LIMIT);
		if(!validateFields.isEmpty())
			throw new ValidationsFieldsException(validateFields);
		LOG.info("fetched records of import Letter Of Credit Event List");
		 
	     // A null limit becomes 1 for the metadata only, which keeps the modulo and division below
	     // from failing. In that case the page count equals the total count.
	     if (limit == null) {
	         limit = 1;
	     }
		
		 JSONArray array = json.getJSONArray("items");
		 // Every column read with getString must be present in each row, or org.json throws
		 // JSONException.
		 for (int i = 0; i < array.length(); i++) {
			 ImportLetterofCreditEventInquiry importLetterofCreditEventInquiry = new ImportLetterofCreditEventInquiry();
			 JSONObject obj = array.getJSONObject(i);
			 importLetterofCreditEventInquiry.setId(obj.getString("ref_id"));
			 importLetterofCreditEventInquiry.setEventId(obj.getString("tnx_id"));
			 importLetterofCreditEventInquiry.setEntityShortName(obj.getString("entity"));
			 importLetterofCreditEventInquiry.setApplicant(obj.getString("applicant_name"));
			 importLetterofCreditEventInquiry.setBankReference(obj.getString("bo_ref_id"));
			 importLetterofCreditEventInquiry.setSenderReference(obj.getString("cust_ref_id"));
			 importLetterofCreditEventInquiry.setBeneficiary(obj.getString("beneficiary_name"));
			 Amount amount = new Amount();
			 amount.setAmount(obj.getString("tnx_amt"));
			 amount.setCurrency(obj.getString("tnx_cur_code"));
			 importLetterofCreditEventInquiry.setLetterofCreditAmount(amount);
			 Available availabeAmount = new Available();
			 availabeAmount.setAvailableAmount(obj.getString("lc_available_amt"));
			 importLetterofCreditEventInquiry.setAvailableAmount(availabeAmount);
			 // Dates are HTML-decoded before conversion to ISO form.
			 importLetterofCreditEventInquiry.setIssueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
			 importLetterofCreditEventInquiry.setExpiryDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("exp_date"))));
			 importLetterofCreditEventInquiry.setTransactionStatus(OpenAPIUtil.getTnxStatusCode(obj.getString("tnx_stat_code")));
			 importLetterofCreditEventInquiry.setTransactionSubStatus(OpenAPIUtil.getTnxSubStatusCode(obj.getString("sub_tnx_stat_code")));
			 importLetterofCreditEventInquiry.setReleaseDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("release_dttm"))));
			 importLetterofCreditEventInquiry.setActionType(OpenAPIUtil.getActionType(obj.getString("action_req_code")));
			 // The action flag is true whenever an action code is present.
			 importLetterofCreditEventInquiry.setAction(StringUtils.isNotEmpty(obj.getString("action_req_code")));
			 ImportLetterofCreditEventInquiryList.add(importLetterofCreditEventInquiry);			
		 }		
		 importLetterOfCreditEventList.setItems(ImportLetterofCreditEventInquiryList);
		 Meta meta = new Meta();
		 meta.setLimit(limit);
		 meta.setItemCount(totalCount);
		 // Rounds the page count up. For example, 25 rows with limit 10 gives 3 pages, and 20 rows
		 // gives 2.
		 meta.setPageCount(totalCount%limit == 0 ? totalCount/limit : totalCount/limit + 1);
		 importLetterOfCreditEventList.setMeta(meta);
         
		return importLetterOfCreditEventList;
    }

}
