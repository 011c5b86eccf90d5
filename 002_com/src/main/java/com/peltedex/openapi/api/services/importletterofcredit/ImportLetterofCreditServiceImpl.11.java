package com.peltedex.openapi.api.services.importletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.importletterofcredit.validation.ValidateILCTemplateInformation;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.importletterofcredit.AmendLcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendment;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendmentResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditDraftAmendment;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplate;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplateResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditTemplateDetails;
import com.peltedex.openapi.model.importletterofcredit.LcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.LetterOfCreditAmendmentRecordRequest;
import com.peltedex.openapi.model.importletterofcredit.NarrativeSave;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.lc.portlets.LetterOfCreditPortlet;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {

	@Autowired
	private ValidateILCTemplateInformation validateILCTempalateInformation;
	
	 @Autowired
	 OpenApiRunData openApiRunData;
	 
	 @Autowired
	 ImportLetterOfCreditService importLetterofCreditService;
	 
	 /** <p><b>Title : getILCTemplateRequestObjectForValidation.</b></p>
		 * <p>
		 * <b>Description :</b> builds a copy of the ILC template for validation
		 * </p>
		 * @param lcTemplate
		 * @return
		 */
		private ImportLetterOfCreditTemplate getILCTemplateRequestObjectForValidation(
				ImportLetterOfCreditTemplate lcTemplate) {
			// Builds a separate object for validation. It always has a non-null lcDetails, which
			// is empty when the source has none. A narrative is set only when the source has one,
			// and then it carries just the four fields copied below.
			ImportLetterOfCreditTemplate template = new ImportLetterOfCreditTemplate();
			BeanUtils.copyProperties(lcTemplate, template);
			LcDetailsSave lcDetails = new LcDetailsSave();
			LcDetailsSave lcDetailsSave = lcTemplate.getLcDetails();
			if (lcDetailsSave != null) {
				BeanUtils.copyProperties(lcDetailsSave, lcDetails);
				if (null != lcTemplate.getLcDetails().getIssueBy()) {
					lcDetails.setIssueBy(lcTemplate.getLcDetails().getIssueBy());
				}
				if(null != lcTemplate.getLcDetails().getApplicableRule()) {
					lcDetails.setApplicableRule(lcTemplate.getLcDetails().getApplicableRule());
				}
			}
			template.setLcDetails(lcDetails);

			if (lcTemplate.getNarrative() != null) {
				NarrativeSave narrative = new NarrativeSave();
				if (lcTemplate.getNarrative().getGoodsDescription() != null) {
					narrative.setGoodsDescription(lcTemplate.getNarrative().getGoodsDescription());
				}
				if (lcTemplate.getNarrative().getDocumentsRequired() != null) {
					narrative.setDocumentsRequired(lcTemplate.getNarrative().getDocumentsRequired());
				}
				if (lcTemplate.getNarrative().getSpecialPaymentConditionsForBeneficiary() != null) {
					narrative.setSpecialPaymentConditionsForBeneficiary(
							lcTemplate.getNarrative().getSpecialPaymentConditionsForBeneficiary());
				}
				if (lcTemplate.getNarrative().getAdditionalConditions() != null) {
					narrative.setAdditionalConditions(lcTemplate.getNarrative().getAdditionalConditions());
				}
				template.setNarrative(narrative);
			}
			return template;
		}
		
		@Override
		public void validateTemplate(ImportLetterOfCreditTemplate ilcTemplate, GTPRunData data) throws GTPException {
			List<ValidationFailure> validationFailures = validateILCTempalateInformation.validateInputRequestForTemplate(data,
					ilcTemplate);
			// An empty failure list means the template is valid. Otherwise every failure is
			// reported together in one exception.
			if (!validationFailures.isEmpty()) {
				throw new ValidationsFieldsException(validationFailures);
			} 
		}
		
		@Override
		public ImportLetterOfCreditTemplateResponse fetchILCTemplateDetailsUsingUUID(String idempotencyKey, GTPRunData data) throws Exception {
			ImportLetterofCreditTemplateDetails eventTransactions = importLetterofCreditService.viewTemplateDetails(data, idempotencyKey);
				ImportLetterOfCreditTemplateResponse ilcSaveResponse = new ImportLetterOfCreditTemplateResponse();
				BeanUtils.copyProperties(eventTransactions, ilcSaveResponse);
				MessageResponse messageResponse = new MessageResponse();
				messageResponse.setMessage(MessageFormat.format(
						"This letter of credit template {0} has been already saved or submitted", eventTransactions.getTemplateName()));
				// The creation date is the time of this call, not the time the template was
				// originally saved.
				Timestamp ts = new Timestamp(new Date().getTime());
				messageResponse.setCreationDate(ConvertTools.stringIsoFullTimeToTimeStamp(ts));
				ilcSaveResponse.setMessageResponse(messageResponse);
				return ilcSaveResponse;
		}
		
		@Override
		public ImportLetterOfCreditAmendmentResponse amendImportLetterofCredit(ImportLetterOfCreditAmendment lcAmendRequest, GTPRunData data) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException {
			String referenceId = data.getParameters().getString("referenceid");
			MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
			masterFile.retrieveFileFromExisting(referenceId);
			// Each call generates a fresh transaction ID. It is sent as tnxid, stored on the
			// record and returned as the event ID.
			String tnxId = TransactionIdGenerator.generate();
			LetterOfCreditAmendmentRecordRequest letterOfCreditAmendmentRecordRequest = new LetterOfCreditAmendmentRecordRequest();
			validateAmendRequest(lcAmendRequest, masterFile, data);
			// Every request parameter is dropped here, so the reference ID is read beforehand and
			// validation runs before this point, while the original parameters are still present.
			// The reference ID is then put back below with the submit parameters.
			data.getParameters().clear();
			data.setScreen("LetterOfCreditScreen");
			data.getParameters().add("tnxtype", "03");
			data.getParameters().add("tnxid", tnxId);
			data.getParameters().add("channel","openAPI");
			data.getParameters().add("mode", "DRAFT");
			data.getParameters().add("operation", "SUBMIT");
			data.getParameters().add("referenceid", referenceId);
			ImportLetterOfCreditAmendmentResponse ilcAmendmentResponse = new ImportLetterOfCreditAmendmentResponse();
			// The response starts as a property-by-property copy of the request, and the message
			// response is added after the submit.
			BeanUtils.copyProperties(lcAmendRequest, ilcAmendmentResponse);
			letterOfCreditAmendmentRecordRequest.setRef_id(referenceId);
			letterOfCreditAmendmentRecordRequest.setTnx_id(tnxId);
			// The application date is today's date in yyyy-MM-dd form, then converted to the
			// general date format under the field name applicationDate.
			letterOfCreditAmendmentRecordRequest.setAppl_date(OpenAPIUtil.convertAPIDateFormatToGeneral(
					new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "applicationDate"));
			ImportLetterOfCreditDraftAmendment lcDraftAmend = new ImportLetterOfCreditDraftAmendment();
			BeanUtils.copyProperties(lcAmendRequest, lcDraftAmend);
			AmendLcDetailsSave amendLcDetailsSave = new AmendLcDetailsSave();
			amendLcDetailsSave.setIssueBy(typeCaseEnum(lcAmendRequest.getLcDetails().getIssueBy()));
			amendLcDetailsSave.setApplicableRule(lcAmendRequest.getLcDetails().getApplicableRule());
			amendLcDetailsSave.setExpiryDate(lcAmendRequest.getLcDetails().getExpiryDate());
			amendLcDetailsSave.setExpiryPlace(lcAmendRequest.getLcDetails().getExpiryPlace());
			lcDraftAmend.setLcDetails(amendLcDetailsSave);
			lcDraftAmend.setPaymentDetails(lcAmendRequest.getPaymentDetails());
			lcDraftAmend.setConfirmation(lcAmendRequest.getConfirmation());
			lcDraftAmend.setNarrative(lcAmendRequest.getNarrative());
			// When the request has no shipment, the incoterms rule is set to an empty string
			// instead of being left unset.
			lcDraftAmend.getShipment().setIncotermsRules(lcAmendRequest.getShipment()!=null?lcAmendRequest.getShipment().getIncotermsRules():"");
			constructLCAmendObject(data, letterOfCreditAmendmentRecordRequest, lcDraftAmend, masterFile);
			letterOfCreditAmendmentRecordRequest.setAdditionalFields(lcAmendRequest.getAdditionalFields());
			ObjectMapper oMapper = new ObjectMapper();
			@SuppressWarnings("unchecked")
			Map<String, Object> map = oMapper.convertValue(letterOfCreditAmendmentRecordRequest, Map.class);
			// The record is first flattened to a generic map so that every string value, including
			// those in nested objects and lists, can be passed through SecurityUtils.decodeHTML
			// before the XML is built.
			JSONObject json = new JSONObject(decodeValues(map));
			String xml = XML.toString(json);
			data.getParameters().add("TransactionData",
					new StringBuilder("<lc_tnx_record>").append(xml).append("</lc_tnx_record>").toString());
			Entry entry = PortletRegistry.getInstance().getEntry("LetterOfCreditPortlet");
			LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
			Audit.audit(data, "Y");
			portlet.submitLC(data);
			MessageResponse messageResponse = new MessageResponse();
			messageResponse.setId(referenceId);
			messageResponse.setEventId(tnxId);
			messageResponse.setApplicationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			ilcAmendmentResponse
				.setMessageResponse(OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse));
			OpenAPIUtil.insertUUIDForEventId(ilcAmendmentResponse, openApiRunData.getGtpRundata());
			return ilcAmendmentResponse;
		}

		/**
		 * LinkedHashMap keeps the source's key order, so the XML elements follow the order of the
		 * converted map. Keys become strings through String.valueOf, so a null key becomes "null".
		 */
		private static Map<String, Object> decodeValues(Map<?, ?> source) {
			Map<String, Object> result = new LinkedHashMap<>();
			for (Map.Entry<?, ?> e : source.entrySet()) {
				result.put(String.valueOf(e.getKey()), decodeValue(e.getValue()));
			}
			return result;
		}

		/**
		 * Strings are decoded, maps and lists are rebuilt recursively, and numbers, booleans and
		 * nulls are returned unchanged.
		 */
		private static Object decodeValue(Object value) {
			if (value instanceof String) {
				return SecurityUtils.decodeHTML((String) value);
			}
			if (value instanceof Map) {
				return decodeValues((Map<?, ?>) value);
			}
			if (value instanceof List) {
				List<Object> list = new ArrayList<>();
				for (Object item : (List<?>) value) {
					list.add(decodeValue(item));
				}
				return list;
			}
			return value;
		}

}
