/*
 * Runs the open API message-to-bank flow for an export letter of credit by driving the portal's EL
 * portlet through the request's GTPRunData. Submission validates the event identity, company
 * ownership, attachments and content. It then builds an ELCMessageToBankRequest from either the
 * pending action-required transaction or the master LC, converts it to an el_tnx_record XML
 * parameter and has the portlet submit it. Each portlet call clears and refills the shared run
 * data parameters, so the helpers must run in the order shown. Fetching by event identity rebuilds
 * a status response from the stored transaction or master file.
 */
package com.peltedex.openapi.api.services.exportletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.exportletterofcredit.validation.ValidateELInformation;
import com.peltedex.openapi.api.services.ExportLetterofCreditService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exportletterofcredit.ELCMessageSucessResponse;
import com.peltedex.openapi.model.exportletterofcredit.ELCMessageToBank;
import com.peltedex.openapi.model.exportletterofcredit.ELCMessageToBankRequest;
import com.peltedex.openapi.model.exportletterofcredit.ExportLetterofCreditMaster;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.el.portlets.ExportLetterOfCreditPortlet;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("exportLetterOfCreditMessageToBankServiceImpl")
public class ExportLetterOfCreditMessageToBankServiceImpl implements ExportLetterOfCreditMessageToBankService {

	public static final String OPTION_EXISTING = "EXISTING";

	/**
	 * MessageFormat pattern; {0} is replaced with the reference ID when building fetch responses.
	 */
	private static final String STATUS_MESSAGE =  "This letter of credit {0} has been already saved or submitted";

	private static final String DRAFT = "DRAFT";

	private static final String ELPORTLET = "ExportLetterOfCreditPortlet";

	public static final String API_DATE_FORMAT = "yyyy-MM-dd";

	private static final String UNAUTHORIZED = "unauthorized";
	/**
	 * Field name reported with validation and authorization failures about the event identity.
	 */
	private static final String EVENTID = "eventIdentity";

	private static final String  ACTION_REQUIRED = "ACTION_REQUIRED";

	private static final String MESSAGE_SUBMITTED = "Message Submitted";

	/**
	 * Supplies the master LC view (bank reference, issue date, advising bank) used for messages
	 * that are not action-required.
	 */
	@Autowired
	ExportLetterofCreditService exportLetterOfCreditService;
	
	@Autowired
	ValidateELInformation validateExptLCInfo;
	
	/**
	 * Its run data, not the request's, is used when recording the UUID for the submitted event.
	 */
	@Autowired
	OpenApiRunData openApiRunData;


	/**
	 * Submits an export LC message to bank.
	 */
	@Override
	public ELCMessageSucessResponse submitMessageToBankExportLetterOfCredit(
			ELCMessageToBank elCMessage, GTPRunData data) throws PortletException, TurbineException, JSONException, JsonProcessingException {
		ExportLetterOfCreditFile tnxFile;
		MasterExportLetterOfCreditFile masterELCFile;
		List<ValidationFailure> vf = new ArrayList<>();
		
		// A blank event identity is recorded as a failure; the reference ID is derived from it, so
		// nothing further can run without it.
		if(StringUtils.isBlank(elCMessage.getEventIdentity())) {
			OpenAPIUtil.addFailureDetails("LEC_MTB_EVENTID_NOTNULL", EVENTID, elCMessage.getEventIdentity(), vf, null);
		}
		
		// All collected failures are thrown together as one ValidationsFieldsException.
		if(!vf.isEmpty()){
			throw new ValidationsFieldsException(vf); 
		}
		String refId = Utils.getRefIdfromTnxId(elCMessage.getEventIdentity(), "EL");

		
		// The reference must belong to the user's company for the EL product; otherwise an
		// unauthorized business error naming the reference is thrown.
		if (!ValidateELInformation.validateReferenceIdExists(String.valueOf(data.getGtpUser().getCompanyId()),"EL", refId))
			throw new GTPBusinessValidationException(UNAUTHORIZED,EVENTID,new Object[] {refId});
		
		// Attachment document IDs are checked before the message content, and both checks run
		// before any transaction ID is generated or portlet state is touched.
		validateExptLCInfo.checkDocIdExists(elCMessage,data);
		
		validateExptLCInfo.validateMessageToBank(elCMessage);
		String tnxId = TransactionIdGenerator.generate();
		
		ELCMessageSucessResponse elcMessageSucessResponse;
		// An action-required reply answers a pending bank event, so it is built from that event's
		// transaction file; any other message type is built from the master LC.
		if (ELCMessageToBank.MessageTypeEnum.ACTION_REQUIRED.equals(elCMessage.getMessageType())) {
			tnxFile = fetchActionReqTnxFile(data,refId,elCMessage.getEventIdentity());
			validateExptLCInfo.checkValidPermissionExist(tnxFile,data);
			validateExptLCInfo.checkActionReq(tnxFile, refId, elCMessage.getEventIdentity());
			ELCMessageToBankRequest messageToBankRequest = new ELCMessageToBankRequest();
			constructMTBCommonObject(messageToBankRequest,data,elCMessage,refId);
			// Sub-transaction type 62 is used when the action is ACCEPT and 63 for any other
			// value, including null.
			messageToBankRequest.setSubTnxTypeCode(ELCMessageToBank.ActionRequiredEnum.ACCEPT.equals(elCMessage.getActionRequired())? "62" : "63");
			consturctMsgToBankReqForActionReq(tnxFile, tnxId,messageToBankRequest);
			elcMessageSucessResponse = constructCommonProductXml(messageToBankRequest, data, elCMessage,tnxId,"SUBMIT",refId); 
		}else{
			// The service view supplies bank reference, issue date and advising bank, while the
			// master file loaded next is used only for the permission check.
			ExportLetterofCreditMaster masterELCDetails = exportLetterOfCreditService.viewExportLetterofCreditMasterDetails(data, refId);
			masterELCFile = new MasterExportLetterOfCreditFile();
			masterELCFile.retrieveFileFromExisting(refId);
			validateExptLCInfo.checkValidPermissionExist(masterELCFile,data);
			ELCMessageToBankRequest messageToBankRequest = new ELCMessageToBankRequest();
			constructMTBCommonObject(messageToBankRequest,data,elCMessage,refId);
			// Fixed codes for a message on the master: product status 03, product EL, and
			// sub-transaction type 24 set below.
			messageToBankRequest.setProdStatCode("03");
			messageToBankRequest.setProductCode("EL");
			messageToBankRequest.setBoRefId(masterELCDetails.getBankReference());

			// The issue date is converted from the API date format only when present; otherwise
			// the request carries no issue date.
			if (StringUtils.isNotBlank(masterELCDetails.getIssueDate())) {
				messageToBankRequest.setIssDate(OpenAPIUtil.convertAPIDateFormatToGeneral(masterELCDetails.getIssueDate(), StringUtils.EMPTY));
			}
			messageToBankRequest.setSubTnxTypeCode("24");
			messageToBankRequest.setAdvisingBankName(masterELCDetails.getAdvisingBank().getName());
			messageToBankRequest.setAdvisingBankAbbvName(masterELCDetails.getAdvisingBank().getShortName());
			elcMessageSucessResponse = constructCommonProductXml(messageToBankRequest, data, elCMessage,tnxId,"SUBMIT",refId); 
			// Only this branch passes the response, as JSON, to insertUUIDForEventId; the
			// action-required branch returns without it.
			OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(elcMessageSucessResponse), openApiRunData.getGtpRundata());

		}
		
		return elcMessageSucessResponse;
	}

	/**
	 * Copies the pending transaction's own status, bank reference, advising bank and MT798 flag
	 * into the request, then its cross references; an absent is_MT798 field becomes an empty
	 * string.
	 */
	private void consturctMsgToBankReqForActionReq(ExportLetterOfCreditFile tnxFile, String tnxId,ELCMessageToBankRequest messageToBankRequest) {
		messageToBankRequest.setIs798(tnxFile.getPresentationFields().getField("is_MT798")!=null?tnxFile.getPresentationFields().getField("is_MT798").toString():StringUtils.EMPTY);
		messageToBankRequest.setProdStatCode(tnxFile.getProd_stat_code().getStringValue());
		messageToBankRequest.setProductCode("EL");
		messageToBankRequest.setBoRefId(tnxFile.getBo_ref_id().getStringValue());
		messageToBankRequest.setAdvisingBankName(tnxFile.getAdvising_bank().getName().getStringValue());
		messageToBankRequest.setAdvisingBankAbbvName(tnxFile.getAdvising_bank().getAbbv_name().getStringValue());
		addCrossReferenceValue(tnxFile,messageToBankRequest,tnxId);
	}

	/**
	 * Loads the pending transaction by opening it through the EL portlet in ACTION_REQUIRED mode,
	 * then reads the file back from template info under existingELFile. The parameters are cleared
	 * first so values from earlier steps cannot reach the portlet.
	 */
	private ExportLetterOfCreditFile fetchActionReqTnxFile(GTPRunData data,String eventId,String actReqTnx) throws PortletException {

		data.getParameters().clear();
		data.getParameters().add("channel","openAPI");
		data.getParameters().add("tnxtype","13");
		data.getParameters().add("screen","ExportLetterOfCreditScreen");
		data.getParameters().add("referenceid",eventId);
		data.getParameters().add("option",ACTION_REQUIRED);
		data.getParameters().add("tnxid", actReqTnx);
		Entry entry = PortletRegistry.getInstance().getEntry(ELPORTLET);
		ExportLetterOfCreditPortlet portlet = ((ExportLetterOfCreditPortlet)PortletFactory.getPortlet(entry, data, true));
		portlet.openExistingEL(data);
		return ((ExportLetterOfCreditFile)(data.getTemplateInfo()).getTemp("existingELFile"));

	}

	/**
	 * Serializes the request to XML, posts it with the screen parameters through the EL portlet
	 * and builds the reply. Clearing the parameters drops those set by fetchActionReqTnxFile, so
	 * only this call's values are seen; operation SAVE saves the draft and SUBMIT submits it.
	 */
	private ELCMessageSucessResponse constructCommonProductXml(ELCMessageToBankRequest messageToBankRequest, 
			GTPRunData data,ELCMessageToBank elCMessage,String tnxId,String operation,String refId) throws PortletException, TurbineSecurityException, GTPException {
		data.getParameters().clear();
		data.getParameters().add("tnxid",tnxId);
		messageToBankRequest.setTnxId(tnxId);
		ObjectMapper oMapper = new ObjectMapper();
		// Keys come from the request bean's Jackson property names; the advising bank keys removed
		// below must match them exactly, or null is stored in their place.
		Map<String, Object> map = oMapper.convertValue(messageToBankRequest, Map.class);
		// the advising bank as the portal's message form posts it (el_form.xsl): the file's bank list reads advising_bank
		Map<String, Object> advisingBank = new java.util.HashMap<>();
		advisingBank.put("abbv_name", map.remove("advising_bank_abbv_name"));
		advisingBank.put("name", map.remove("advising_bank_name"));
		advisingBank.put("tnx_id", tnxId);
		map.put("advising_bank", advisingBank);
		// and the LC's currency among the record's fields, which the validator compares with the master's
		MasterExportLetterOfCreditFile masterFile = new MasterExportLetterOfCreditFile();
		masterFile.retrieveFileFromExisting(refId);
		map.put("lc_cur_code", masterFile.getExportLetterOfCredit().getLc_cur_code().getStringValue());
		JSONObject json = new JSONObject(map);
		// XML.toString writes one element per key, with the nested advising_bank map as child
		// elements, and escapes text content.
		String xml = 	XML.toString(json);
		// only the references that encodeHTML wrote, escaped once more by the conversion, are decoded; any other text stays escaped
		data.getParameters().add("transactiondata", "<el_tnx_record>" + com.oblatro.portal.common.tools.SecurityUtils.decodeHTML(xml, com.oblatro.portal.common.tools.SecurityUtils.ESCAPED_ENCODED_HTML) + "</el_tnx_record>");
		data.getParameters().add("channel","openAPI");
		data.getParameters().add("screen","ExportLetterOfCreditScreen");
		data.getParameters().add("referenceid", refId);
		data.getParameters().add("tnxtype","13");
		data.getParameters().add("mode",DRAFT);
		data.getParameters().add("operation",operation);
		data.setScreen("ExportLetterOfCreditScreen");
		StringBuilder attachmentIdBuilder = null;
		
		// Attachment IDs are joined with a pipe and the trailing pipe is removed, e.g. [A, B]
		// gives A|B| and then A|B. An empty list still sets attids, to an empty string.
		if(elCMessage.getAttachments() != null && elCMessage.getAttachments().getDocId() !=null){
		 attachmentIdBuilder = new StringBuilder();
			for(String attachId : elCMessage.getAttachments().getDocId()){
				attachmentIdBuilder.append(attachId);
				attachmentIdBuilder.append("|");
			}
			if(attachmentIdBuilder.indexOf("|")!= -1){
				attachmentIdBuilder.replace(attachmentIdBuilder.lastIndexOf("|"), attachmentIdBuilder.length(), "");
			}
		}
		if(attachmentIdBuilder !=null){
			data.getParameters().add("attids",attachmentIdBuilder.toString());
		}
		Entry entry = PortletRegistry.getInstance().getEntry(ELPORTLET);
		ExportLetterOfCreditPortlet portlet = ((ExportLetterOfCreditPortlet)PortletFactory.getPortlet(entry, data, true));
			// The audit record is written before the portlet saves or submits.
			Audit.audit(data, "Y");
			
			if("SAVE".equals(operation)){
				data.setScreen("ExportLetterOfCreditScreen");
				portlet.saveEL(data);
			}
			
			if("SUBMIT".equals(operation)){			
				portlet.submitEL(data);			
			}
			ELCMessageSucessResponse elcMessageToBankResponse = new ELCMessageSucessResponse();
			MessageResponse messageResponse = new MessageResponse();
			// Status fields are read from the run data after the portlet call, then the message
			// text is replaced with the fixed submitted text.
			messageResponse = OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
			messageResponse.setMessage(MESSAGE_SUBMITTED);
			// Properties present under the same name on both beans are copied from the request
			// onto the response.
			BeanUtils.copyProperties(elCMessage, elcMessageToBankResponse);
			elcMessageToBankResponse.setMessageResponse(messageResponse);
			return  elcMessageToBankResponse;

	}

	/**
	 * Writes each cross reference into a single set of numbered fields, so with several references
	 * the last one's values remain. The child transaction ID is the newly generated one, not the
	 * stored one.
	 */
	private void addCrossReferenceValue(ExportLetterOfCreditFile tnxFile,ELCMessageToBankRequest messageToBankRequest,String tnxId) {
		Iterator iterator = tnxFile.getCrossReferences().iterator();
		while (iterator.hasNext())
		{
			CrossReference reference = (CrossReference)iterator.next();

			messageToBankRequest.setCrossRefCrossReferenceId1(reference.getCross_reference_id().getStringValue());
			messageToBankRequest.setCrossRefRefId1(reference.getRef_id().getStringValue());
			messageToBankRequest.setCrossRefTnxId1(reference.getTnx_id().getStringValue());
			messageToBankRequest.setCrossRefProductCode1(reference.getProduct_code().getStringValue());
			messageToBankRequest.setCrossRefChildRefId1(reference.getChild_ref_id().getStringValue());
			messageToBankRequest.setCrossRefChildTnxId1(tnxId);
			messageToBankRequest.setCrossRefChildProductCode1(reference.getChild_product_code().getStringValue());
			messageToBankRequest.setCrossRefTypeCode1(reference.getType_code().getStringValue());
		}
	}

	private void constructMTBCommonObject(ELCMessageToBankRequest messageToBankRequest,
			GTPRunData data, ELCMessageToBank elCMessage,String refId) {
		// Branch code is fixed; company ID and abbreviated name come from the logged-in user.
		messageToBankRequest.setBrnchCode("00001");
		messageToBankRequest.setCompanyId(String.valueOf(data.getGtpUser().getCompanyId()));
		messageToBankRequest.setCompanyName(data.getGtpUser().getCompany_abbv_name());
		messageToBankRequest.setRefId(refId);
		// Customer instructions are HTML-encoded here, which the decoding step in
		// constructCommonProductXml relies on.
		messageToBankRequest.setFreeFormatText(com.oblatro.portal.common.tools.SecurityUtils.encodeHTML(elCMessage.getCustomerInstructions()));
	}


	/**
	 * Rebuilds the response for an already saved or submitted message from the event identity. An
	 * action-required message reloads its transaction file and exposes it in template info as
	 * __interface_data_source before the shared response builder reads the run data. Other types
	 * read the master without children and fill ID, application date in yyyy-MM-dd and status
	 * directly.
	 */
	@Override
	public ELCMessageSucessResponse fetchELCMessageToBankDetailsUsingUUID(
			ELCMessageToBank elcMessage, GTPRunData data) throws TurbineException, PortletException {
		ELCMessageSucessResponse elcMessageToBankResponse = new ELCMessageSucessResponse();
		MessageResponse messageResponse = new MessageResponse(); 
		String tnxId = elcMessage.getEventIdentity();
		String refId = Utils.getRefIdfromTnxId(elcMessage.getEventIdentity(), "EL");
		if (ELCMessageToBank.MessageTypeEnum.ACTION_REQUIRED.equals(elcMessage.getMessageType())) {
			ExportLetterOfCreditFile tnxFile = fetchActionReqTnxFile(data,refId,tnxId);
			data.getTemplateInfo().setTemp("__interface_data_source",tnxFile);
			OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
			messageResponse.setMessage(MessageFormat.format(STATUS_MESSAGE,refId));
		}else {
			// A blank derived reference is refused as unauthorized under the field name id.
			if (StringUtils.isBlank(refId)) {
				throw new GTPBusinessValidationException(UNAUTHORIZED,"id",new Object[]{refId});
			}
			MasterExportLetterOfCreditFile masterLCFile = new MasterExportLetterOfCreditFile();
			masterLCFile.retrieveFileFromExistingWithoutChildren(refId);
			messageResponse.setId(refId);
			messageResponse.setApplicationDate(ConvertTools.timestampToPatternString(masterLCFile.getAppl_date().getValue(), "en",API_DATE_FORMAT));
			messageResponse.setMessage(MessageFormat.format(STATUS_MESSAGE,refId));
			// Product status gets an N005_ prefix, e.g. 03 becomes N005_03; a blank status gives
			// an empty string.
			messageResponse.setProductStatus(StringUtils.isNotBlank(masterLCFile.getProd_stat_code().getStringValue())?"N005_"+ masterLCFile.getProd_stat_code().getStringValue():StringUtils.EMPTY);
			messageResponse.setApplicationDate(ConvertTools.timestampToPatternString(masterLCFile.getAppl_date().getValue(), "en",API_DATE_FORMAT));
			// The ID ends as the master file's own reference ID, replacing the derived one set
			// above.
			messageResponse.setId(masterLCFile.getRef_id().getStringValue());
		}
		elcMessageToBankResponse.setMessageResponse(messageResponse);
		BeanUtils.copyProperties(elcMessage, elcMessageToBankResponse);
		return elcMessageToBankResponse;
	}

}
