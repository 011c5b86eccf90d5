package com.peltedex.openapi.api.services.importletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.importletterofcredit.Amount;
import com.peltedex.openapi.model.importletterofcredit.Applicant;
import com.peltedex.openapi.model.importletterofcredit.ApplicantOptional;
import com.peltedex.openapi.model.importletterofcredit.GeneralDetailsEvents;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEvent;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplate;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplateResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplateUpdate;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplateDetails;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplatesList;
import com.peltedex.openapi.model.importletterofcredit.LcDetails;
import com.peltedex.openapi.model.importletterofcredit.LcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.LetterOfCreditTransactionRecordRequest;
import com.peltedex.openapi.model.importletterofcredit.MT798Template;
import com.peltedex.openapi.model.importletterofcredit.Narrative;
import com.peltedex.openapi.model.importletterofcredit.NarrativeSave;
import com.peltedex.openapi.model.importletterofcredit.OtherDetails;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCreditFile;
import com.oblatro.portal.product.lc.portlets.LetterOfCreditPortlet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {

	@Autowired
	OpenApiRunData openApiRunData;
	
	@Autowired
	ImportLetterOfCreditService importLetterofCreditService;

	@Override
	public ImportLetterofCreditTemplateDetails viewTemplateDetails(GTPRunData data, String name) throws GTPException {
		// A name-filtered listing, page size 10 from offset 0, serves as the access check before
		// the template file is read by name.
		ImportLetterofCreditTemplatesList ilcTemplates = viewImportLetterofCreditTemplates(null, null, null, name, 10,
				0, null, null, data);

		
			// If the user cannot list a template with this name, the call fails as unauthorized
			// rather than not found.
			if (ilcTemplates.getItems().isEmpty()) {
				throw new GTPBusinessValidationException("unauthorized", "name", new Object[] {name });
			}
		

		ImportLetterofCreditTemplateDetails tempDetails = new ImportLetterofCreditTemplateDetails();
		GTPUser gtpUser = (GTPUser) data.getUser();
		TemplateLetterOfCreditFile ilcTemplateFile = new TemplateLetterOfCreditFile();
		// The template is read for the user's own company, under product LC and sub-product LCSTD.
		ilcTemplateFile.retrieveFileFromTemplate(name, gtpUser.getCompanyId(), "LC", "LCSTD");
		LetterOfCreditFile ilcTemplateObject = new LetterOfCreditFile(ilcTemplateFile);
		tempDetails.setTemplateName(ilcTemplateFile.getTemplate_id().getStringValue());
		tempDetails.setTemplateDescription(ilcTemplateFile.getTemplate_description().getStringValue());
		// The template's update date is reported as its creation date.
		tempDetails.setCreationDate(ConvertTools.stringIsoFullTimeToTimeStamp(
				ilcTemplateFile.getLetterOfCredit().getTemplate_update_date().getValue()));
		OtherDetails otherDetails = new OtherDetails();
		// The transaction type is always decoded in English with whitespace removed, while
		// shipment details use the user's language.
		otherDetails.setTransactionType(removeWhiteSpace(Localization.getDecode("en", "N002",
				ilcTemplateObject.getTnx_stat_code().getStringValue())));
		// Only an exact "Y" marks the template as provisional.
		otherDetails.setProvisional(
				"Y".equals(ilcTemplateFile.getLetterOfCredit().getProvisional_status().getStringValue()));
		tempDetails.setOtherDetails(otherDetails);
		LcDetails lcDetails = constructLcDetails(ilcTemplateObject);
		LcDetailsSave lcDetailsSave = (LcDetailsSave) OpenAPIUtil.copySrcObjectKeyDestValue(lcDetails,
				LcDetailsSave.class);
		tempDetails.setLcDetails(lcDetailsSave);
		tempDetails.setLcType(setLcTypeDetails(ilcTemplateObject));
		ApplicantOptional applicantOptional = new ApplicantOptional();
		Applicant applicant = constructApplicantDetails(ilcTemplateObject);
		BeanUtils.copyProperties(applicant, applicantOptional);
		tempDetails.setApplicant(applicantOptional);
		tempDetails.setAlternateApplicant(setAlternateApplicantDetails(ilcTemplateObject));
		tempDetails.setBeneficiary(constructBeneficiaryDetails(ilcTemplateObject));
		tempDetails.setAmount(new Amount().amount(ilcTemplateObject.getLetterOfCredit().getLc_amt().getStringValue())
				.currency(ilcTemplateObject.getLetterOfCredit().getLc_cur_code().getStringValue()));
		tempDetails.setAmountTolerance(
				setTolerance(ilcTemplateObject.getLetterOfCredit().getNeg_tol_pct().getValue(), ilcTemplateObject.getLetterOfCredit().getPstv_tol_pct().getValue()));
		tempDetails.setConfirmation(setConfirmation(ilcTemplateObject));
		tempDetails.setChargeDetail(setChargeDetails(ilcTemplateObject));
		// A null notice-days, period or count is sent as 0.
		tempDetails.setRevolving(constructRevolvingdetails(
				ilcTemplateObject.getLetterOfCredit().getRevolve_frequency().getStringValue(),
				ilcTemplateObject.getLetterOfCredit().getNotice_days().isNull() ? 0
						: ilcTemplateObject.getLetterOfCredit().getNotice_days().getValue().intValue(),
				ilcTemplateObject.getLetterOfCredit().getRevolve_period().isNull() ? 0
						: ilcTemplateObject.getLetterOfCredit().getRevolve_period().getValue().intValue(),
				ilcTemplateObject.getLetterOfCredit().getRevolve_time_no().isNull() ? 0
						: ilcTemplateObject.getLetterOfCredit().getRevolve_time_no().getValue().intValue(),
				ilcTemplateObject.getLetterOfCredit().getCumulative_flag().getStringValue(),
				ilcTemplateObject.getLetterOfCredit().getRevolving_flag().getStringValue()));
		tempDetails.setPaymentDetails(setPaymentDetails(ilcTemplateObject, gtpUser));
		tempDetails.setShipment(setShipmentDetails(ilcTemplateObject, gtpUser.getLanguage()));
		tempDetails.setIssuingBank(setIssuingBank(ilcTemplateObject));
		tempDetails.setAdvisingBank(setBankDetails(ilcTemplateObject.getAdvising_bank()));
		tempDetails.setAdviseThroughBank(setBankDetails(ilcTemplateObject.getAdvise_thru_bank()));
		tempDetails.setLicense(setLicenseDetails(ilcTemplateObject));
		Narrative narrativeDetails = setNarrativeDetails(ilcTemplateObject);
		NarrativeSave narrativeSave = (NarrativeSave) OpenAPIUtil.copySrcObjectKeyDestValue(narrativeDetails,
				NarrativeSave.class);
		tempDetails.setNarrative(narrativeSave);
		tempDetails.setBankInstructions(setBankInstructionDetails(ilcTemplateObject));
		// A template with no stored version reports etag version 0.
		Integer eTagVersion = ilcTemplateObject.getLetterOfCredit().getVersion().getValue() == null ? 0
				: ilcTemplateObject.getLetterOfCredit().getVersion().getValue().intValue();
		tempDetails.setEtagVersion(eTagVersion);
		tempDetails.setFacility(setFacilityDetails(ilcTemplateObject));
		tempDetails.setAdditionalFields(OpenAPIUtil.addAdditionalFields(ilcTemplateObject));

		// The MT798 block is filled only when MT798 is enabled for this company, bank, product and
		// sub-product; otherwise mt798 stays unset.
		if (Utils.isMT798Enable(ilcTemplateObject.getCompany_id().getStringValue(),
				ilcTemplateObject.getMain_bank_abbv_name().getStringValue(),
				ilcTemplateObject.getProduct_code().getValue(), ilcTemplateObject.getSub_product_code().getValue())) {
			MT798Template mt798 = new MT798Template();
			mt798.setDeliveryChannel((ilcTemplateObject.getLetterOfCredit().getDelivery_channel().getStringValue()));
			mt798.setTransportMode(mapTransportMode(ilcTemplateObject.getLetterOfCredit().getTransport_mode().getStringValue()));
			tempDetails.setMt798(mt798);
		}
		return tempDetails;
	}


	@Override
	public ImportLetterOfCreditSaveResponse fetchILCTransactionDetailsUsingUUID(String eventId,  GTPRunData data) throws Exception {
		// The event is loaded through the injected service reference, not by a direct call on this
		// instance.
		ImportLetterOfCreditEvent importLetterOfCreditEventDetails= importLetterofCreditService.getLCDetailsFromEventId(eventId, data);
		GeneralDetailsEvents generalDetailsEvents=importLetterOfCreditEventDetails.getGeneralDetails();	
		LcDetailsSave lcDetailsSave = (LcDetailsSave) OpenAPIUtil.copySrcObjectKeyDestValue(importLetterOfCreditEventDetails.getLcDetails(),
				LcDetailsSave.class);
		ImportLetterOfCreditSaveResponse letterofCreditDetails= new ImportLetterOfCreditSaveResponse();
		// Properties are copied by matching name; lcDetails is then replaced by the save-shaped
		// copy below.
		BeanUtils.copyProperties(importLetterOfCreditEventDetails, letterofCreditDetails);
		MessageResponse msgResponse = new MessageResponse();
		TransactionProductFile tnxProductFile = ProductFactory.newTransactionProductFile("LC");
		tnxProductFile.retrieveFileFromTnx(generalDetailsEvents.getId(), generalDetailsEvents.getEventId());
		 // The transaction file is put in run data before the common response is built, because
		 // that helper receives only data and the response.
		 data.getTemplateInfo().setTemp("__interface_data_source", tnxProductFile);
		 OpenAPIUtil.commonMessageResponseForOpenApi(data, msgResponse);
		// Overrides any message the common helper set.
		msgResponse.setMessage(MessageFormat.format("This letter of credit {0} has been already saved or submitted", generalDetailsEvents.getId()));
		letterofCreditDetails.setMessageResponse(msgResponse);
		letterofCreditDetails.setLcDetails(lcDetailsSave);
		return letterofCreditDetails;
	}
	

	@Override
	public ImportLetterOfCreditTemplateResponse createILCTemplate(ImportLetterOfCreditTemplate lcTemplate, GTPRunData data)
			throws PortletException, GTPException, TurbineSecurityException, JsonProcessingException {
		
		GTPUser gtpUser =(GTPUser) data.getUser();
	      String issuingBankAbbvName =gtpUser.getOwnerBankAbbvname();
	      GTPCompany issuingBank = GTPSecurity.getCompany(issuingBankAbbvName);
	      String issuingBankName = issuingBank.getName();
	      // These parameters are added before validation, and validation receives the same run
	      // data.
	      data.getParameters().add("operation", "SAVE_TEMPLATE");
	      data.getParameters().add("mode", "DRAFT");
	      validateTemplate(getILCTemplateRequestObjectForValidation(lcTemplate), data);
	      // The helper returns the transaction id and reference id joined by a comma, so
	      // "123,LC456" gives tnxId "123" and refId "LC456"; a value without a comma makes index 1
	      // throw.
	      String[] tnxIdAndRefId =OpenAPIUtil.getTnxIdRefId(data,"LC").split(",");
	      String refId = tnxIdAndRefId[1];
	      String tnxId = tnxIdAndRefId[0];
	      ImportLetterOfCreditTemplateResponse createTemplateResponse = new ImportLetterOfCreditTemplateResponse();
	      BeanUtils.copyProperties(lcTemplate, createTemplateResponse);
	      LetterOfCreditTransactionRecordRequest letterOfCreditTransactionRecordRequest = new LetterOfCreditTransactionRecordRequest();
	      letterOfCreditTransactionRecordRequest.setTnx_id(tnxId);
	      letterOfCreditTransactionRecordRequest.setRef_id(refId);
	      letterOfCreditTransactionRecordRequest.setIssuing_bank_abbv_name(issuingBankAbbvName);
	      letterOfCreditTransactionRecordRequest.setIssuing_bank_name(issuingBankName);
	      letterOfCreditTransactionRecordRequest.setDrawee_details_bank_name("Issuing Bank");
	      // Without an etagVersion in run data, the version sent is "-1".
	      letterOfCreditTransactionRecordRequest.setVersion(data.getTemplateInfo().getTemp("etagVersion") !=null ? data.getTemplateInfo().getTemp("etagVersion").toString() : "-1");
	      // The blank check sees the request's original tnxid, because it runs before tnxid is
	      // added below; only a request without one gets today's application date.
	      if (StringUtils.isBlank(data.getParameters().getString("tnxid"))) {
	    	  letterOfCreditTransactionRecordRequest.setAppl_date((OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),"applicationDate")));
	        }
	      data.getParameters().add("referenceid", refId);
	      data.getParameters().add("tnxid", tnxId);
	      // Template saves are recorded as transaction type "01".
	      data.getParameters().add("tnxtype", "01");
	      constructLCTemplateObject(data, letterOfCreditTransactionRecordRequest, lcTemplate);
	      ObjectMapper oMapper  = new ObjectMapper();
	      // The request is turned into a map so HTML-encoded strings can be decoded in place
	      // before it becomes JSON and then XML.
	      Map<String, Object> map = oMapper.convertValue(letterOfCreditTransactionRecordRequest, Map.class);
	      decodeHtmlValues(map);
	      JSONObject json = new JSONObject(map);
	      // XML.toString emits the fields with no root element, so the portlet receives them
	      // wrapped in lc_tnx_record.
	      String xml = XML.toString(json);
	      data.getParameters().add("TransactionData","<lc_tnx_record>"+xml+"</lc_tnx_record>");
	      Entry entry = PortletRegistry.getInstance().getEntry(LetterOfCreditPortlet.class.getSimpleName());
	      LetterOfCreditPortlet portlet = (LetterOfCreditPortlet)PortletFactory.getPortlet(entry, data, true);
	      portlet.saveTemplateLC(data);
		  // saveTemplateLC leaves the saved template under "__interface_data_source"; if nothing
		  // is there, the response carries an empty message.
		  TemplateLetterOfCreditFile tnxProductFile = (TemplateLetterOfCreditFile) data.getTemplateInfo()
	                .getTemp("__interface_data_source");
		  MessageResponse msgResponse = new MessageResponse();
	      if (tnxProductFile != null) {
	    	  // When the file is present, REST_API_MESSAGE must also be set, since toString is
	    	  // called on it without a null check.
	    	  msgResponse.setMessage(data.getTemplateInfo().getTemp("REST_API_MESSAGE").toString());
	    	  Timestamp stamp = new Timestamp(new Date().getTime());
	    	  msgResponse.setCreationDate(ConvertTools.stringIsoFullTimeToTimeStamp(stamp));
	        } 
	      createTemplateResponse.setMessageResponse(msgResponse);	    
	      // The UUID record is written with openApiRunData's run data, not the data passed in.
	      OpenAPIUtil.insertUUIDForCreateILCTemplate(OpenAPIUtil.pojoToJSON(createTemplateResponse), openApiRunData.getGtpRundata());
	      return createTemplateResponse;
	}

	@Override
	public ImportLetterOfCreditTemplateResponse updateILCTemplate(ImportLetterOfCreditTemplateUpdate lcTemplateUpdate,
			String templateName, GTPRunData data)
			throws GTPException, TurbineSecurityException, PortletException, JsonProcessingException {
		ImportLetterOfCreditTemplate importLetterOfCreditTemplate = new ImportLetterOfCreditTemplate();
		BeanUtils.copyProperties(lcTemplateUpdate, importLetterOfCreditTemplate);
		// Set after the property copy, so the name from the path replaces any templateName copied
		// from the body.
		importLetterOfCreditTemplate.setTemplateName(templateName);
		// An update goes through the same save path as a create.
		return createILCTemplate(importLetterOfCreditTemplate, data);
	}

	/**
	 * Decodes every String value, and recurses into nested maps. Lists, nulls and other types are
	 * left as they are.
	 */
	@SuppressWarnings("unchecked")
	private static void decodeHtmlValues(Map<String, Object> map) {
		for (Map.Entry<String, Object> field : map.entrySet()) {
			Object value = field.getValue();
			if (value instanceof String) {
				field.setValue(SecurityUtils.decodeHTML((String) value));
			} else if (value instanceof Map) {
				decodeHtmlValues((Map<String, Object>) value);
			}
		}
	}
	
}
