/*
 * Validates import letter of credit "message to bank" requests from the open API, then saves or
 * submits each as a new transaction, or reports the stored status of an existing one. Submit and
 * save both split on message type. An action-required message must name an existing event; that
 * event's transaction is opened through the letter-of-credit portlet and most of the request is
 * filled from it. Any other type must name no event, and the request is filled from the master's
 * view details. Every path fills one flat request object, turns it into lc_tnx_record XML and
 * hands it to the portlet as run-data parameters. Those parameters are cleared and refilled
 * between steps, so the order of calls matters.
 */
package com.peltedex.openapi.api.messagetobank;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.importletterofcredit.validation.ValidateImportLetterofCreditInformation;
import com.peltedex.openapi.api.services.importletterofcredit.ImportLetterOfCreditService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.MessageToBankRequest;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMessageToBank;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMessageToBank.ActionRequiredEnum;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMessageToBank.MessageTypeEnum;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditMessageToBankResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterofCreditMaster;
import com.peltedex.openapi.model.importletterofcredit.SaveImportLetterOfCreditMessageResponse;
import com.peltedex.openapi.model.importletterofcredit.SaveImportLetterOfCreditMessageToBank;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.lc.portlets.LetterOfCreditPortlet;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.validation.Valid;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("messageToBankServiceImpl")
public class MessageToBankServiceImpl implements MessageToBankService{
	/**
	 * Public option value. The discrepant branch sends it as "option", and getActionReqTnxFromDB
	 * sends it as "operation".
	 */
	public static final String OPTION_EXISTING = "EXISTING";
	private static final String SETTLEMENT_AMT_CANNOT_ZERO = "Settlement Amount can not be Zero or less";
	/**
	 * Filled by MessageFormat with the parsed Double settlement as {0} and the raw amount string
	 * as {1}. The Double goes through the locale's number format, so in an English default locale
	 * 12000.0 prints as "12,000".
	 */
	private static final String SETTLEMENT_AMT_ERROR_MSG = "Settlement Amount {0} must be less than or equal to Transaction Amount {1}";
	private static final String SETTLEMENT_AMT_ERROR_MSG_CLAIM = "Settlement Amount {0} can not be greater than the Claim Amount {1}";
	/**
	 * {0} receives the lower-cased text of the message type that forbids an actionRequired value.
	 */
	private static final String MESSAGE_TO_BANK_ACTION_NOT_REQ_ERROR_MSG = "actionRequired not required for {0}";
	private static final String SETTLEMENT_AMT_NOT_REQ = "settlement amount should not be sent in case of Reject or Correspondence";
	private static final String ACCOUNTS_NOT_REQ = "Principal or Fee account should not be sent in case of Reject or Correspondence";
	private static final String SETTLEMENT_AMT_REQ = "settlement amount mandatory in case of Accept or Request settlement";
	private static final String INVALID_AMT_FORMAT = "invalid amount format";
	/**
	 * Both fetch methods fill {0} with the master reference they were asked about.
	 */
	private static final String STATUS_MESSAGE = "This letter of credit {0} has been already saved or submitted";
	private static final String DRAFT = "DRAFT";
	private static final String LCPORTLET = "LetterOfCreditPortlet";
	public static final String API_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Parameter key that carries the master reference to the list definition query.
	 */
	private static final String REF_ID = "ref_id";
	/**
	 * Column read from the first row the action-required list query returns, giving the event to
	 * open.
	 */
	private static final String TNX_ID = "tnx_id";
	/**
	 * Error code raised whenever the company cannot be tied to the requested master or event.
	 */
	private static final String UNAUTHORIZED = "unauthorized";
	private static final String MASTERID = "masterIdentity";
	private static final String SETTLEMENTAMT = "settlementAmount";
	private static final String ACTIONREQ = "actionRequired";
	/**
	 * Both account field names joined into one string, so a single failure entry covers the
	 * principal and fee accounts together.
	 */
	private static final String PRINCIPALANDFEEACCOUNT = "principalAccount,feeAccount";
	/**
	 * Classpath list definition that getActionReqTnxFromDB runs to find the action-required
	 * transaction for a master.
	 */
	private static final String ACTIONREQLISTDEF = "trade/listdef/customer/LC/actionRequiredLCTransactions.xml";

	/**
	 * Whole-string match of 1 to 18 digits with an optional dot and 1 to 3 decimals. "1500.25"
	 * passes; "1,500", "-5", ".5" and "1.2345" fail.
	 */
	private static final Pattern FCC_AMOUNT_PATTERN = Pattern.compile("[0-9]{1,18}(\\.[0-9]{1,3})?");
	private static final String PARENT_EVT_REF = "parentEventReference";


	/**
	 * Checks attached document ids and adds any failures to the shared failure list.
	 */
	@Autowired
	ValidateImportLetterofCreditInformation validateILCInformation;
	
	/**
	 * Loads the master letter of credit view that the non-action paths take amount, bank and date
	 * fields from.
	 */
	@Autowired
	ImportLetterOfCreditService importLetterofCreditService;
	
	/**
	 * Injected run data, separate from the data argument, used only when recording the event UUID
	 * after a non-action submit.
	 */
	@Autowired
	OpenApiRunData openApiRunData;
	
	
	/**
	 * Constructor
	 */
	public MessageToBankServiceImpl()
	{
		super();
	}
	/**
	 * The message type must be non-null, since equals is called on it directly. Both branches
	 * return the response built after the portlet's submit.
	 */
	@Override
	public ImportLetterOfCreditMessageToBankResponse submitMessageToBankImportLetterOfCredit( ImportLetterOfCreditMessageToBank ilCMessage
		      		, GTPRunData data ) throws GTPException, PortletException, TurbineSecurityException, JSONException, JsonProcessingException
		      {

		// Generated once and reused as the new transaction's tnx_id, as the "tnxid" parameter and
		// as the child transaction id on the cross reference.
		String tnxId = TransactionIdGenerator.generate();
		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		if (ilCMessage.getMessageType().equals(MessageTypeEnum.ACTION_REQUIRED))
		{
			// An action-required message must name the event it answers. This failure is thrown at
			// once, before any lookup.
			if (StringUtils.isEmpty(ilCMessage.getParentEventReference())) {
				OpenAPIUtil.addFailureDetails("EVENT_REF_VAL", PARENT_EVT_REF, ilCMessage.getParentEventReference(), vf,null);
			}
			if (!vf.isEmpty()) {
				throw new ValidationsFieldsException(vf);
			}
			
			// The code is looked up from master reference, event reference and the user's company
			// id. An empty result is reported as unauthorized for the master.
			String actionReqCode = OpenAPIUtil.getActionRequiredCodeForMessageToBank(ilCMessage.getParentMasterReference(),
					ilCMessage.getParentEventReference(), String.valueOf(data.getGtpUser().getCompanyId()));
			if(StringUtils.isEmpty(actionReqCode)) {
				throw new GTPBusinessValidationException(UNAUTHORIZED , MASTERID,new Object[] {ilCMessage.getParentMasterReference()});
			}
			
			// The portlet opens the existing event from these parameters inside
			// addTnxFieldInMTBReq, so they must be in place first; constructCommonProductXml
			// clears them again afterwards.
			data.getParameters().clear();
			data.getParameters().add("channel", "openAPI");
			data.getParameters().add("tnxtype", "13");
			data.getParameters().add("screen", "LetterOfCreditScreen");
			data.getParameters().add("referenceid", ilCMessage.getParentMasterReference());
			data.getParameters().add("tnxid", ilCMessage.getParentEventReference());
			MessageToBankRequest messageToBankRequest = new MessageToBankRequest();
			// Code "12" opens the event with option EXISTING and mode DISCREPANT; any other code
			// uses option ACTION_REQUIRED and no mode.
			if ("12".equals(actionReqCode)) {
					addTnxFieldInMTBReq(actionReqCode, messageToBankRequest, ilCMessage, data, tnxId, OPTION_EXISTING, "DISCREPANT", "SUBMIT");
					return constructCommonProductXml(messageToBankRequest, data, ilCMessage, tnxId, "SUBMIT");

			}
			addTnxFieldInMTBReq(actionReqCode, messageToBankRequest, ilCMessage, data, tnxId, "ACTION_REQUIRED", null, "SUBMIT");
			return constructCommonProductXml(messageToBankRequest, data, ilCMessage, tnxId, "SUBMIT");

		} else {
			// Non-action types read amount, applicant, bank and dates from the master's view
			// details, and every later getter on them assumes those parts are present.
			ImportLetterofCreditMaster masterLCDetails = importLetterofCreditService
					.viewImportLetterofCreditMasterDetails(ilCMessage.getParentMasterReference(), data);
			
			// An event reference is rejected here, because only action-required messages answer an
			// event.
			if(StringUtils.isNotEmpty(ilCMessage.getParentEventReference())) {
				OpenAPIUtil.addFailureDetails("NOT_REQ_EVENT_REF", "parentEventReference", ilCMessage.getParentEventReference(), vf, null);
			}
			if (!vf.isEmpty()) {
				throw new ValidationsFieldsException(vf);
			}
			
			// The master amount is the upper bound for the settlement; no claim amount applies on
			// this path.
			validateMessageToBank(ilCMessage, null, masterLCDetails.getAmount().getAmount(), data, "SUBMIT");
			MessageToBankRequest messageToBankRequest = new MessageToBankRequest();
			constructMTBCommonObject(messageToBankRequest, data, ilCMessage);
			// Status code is fixed for non-action messages, not read from the master.
			messageToBankRequest.setProdStatCode("03");
			messageToBankRequest.setEntity(masterLCDetails.getApplicant().getEntityShortName());
			messageToBankRequest.setProductCode("LC");
			// the master's sub product (N047_ and the code, as the master's view gives it), as the portal's message form posts it
			messageToBankRequest.setSubProductCode(StringUtils.removeStart(masterLCDetails.getSubProductCode(), "N047_"));
			// Bank reference, issuing bank and dates are copied from the master view so the new
			// transaction carries the master's identity.
			messageToBankRequest.setBoRefId(masterLCDetails.getGeneralDetails().getBankReference());
			messageToBankRequest.setIssuingBankAbbvName(masterLCDetails.getIssuingBank().getBankShortName());
			messageToBankRequest.setIssuingBankName(masterLCDetails.getIssuingBankDetails().getName());
			if (StringUtils.isNotBlank(masterLCDetails.getGeneralDetails().getIssueDate())) {
				// The empty second argument is passed where the action paths give a field name
				// such as "iss_date".
				messageToBankRequest.setIssDate(OpenAPIUtil.convertAPIDateFormatToGeneral(
						masterLCDetails.getGeneralDetails().getIssueDate(), ""));

			}
			if (StringUtils.isNotBlank(masterLCDetails.getLcDetails().getExpiryDate())) {
				messageToBankRequest.setExpDate(OpenAPIUtil
						.convertAPIDateFormatToGeneral(masterLCDetails.getLcDetails().getExpiryDate(), ""));
			}
			messageToBankRequest.setLcCurCode(masterLCDetails.getAmount().getCurrency());
			// CORRESPONDENCE gives "24"; every other non-action type, in practice
			// REQUEST_SETTLEMENT, gives "25".
			messageToBankRequest.setSubTnxTypeCode(ilCMessage.getMessageType().equals(MessageTypeEnum.CORRESPONDENCE) ? "24" : "25");
			// The settlement amount serves as both document and transaction amount. It is null for
			// correspondence, where validation rejects a value.
			messageToBankRequest.setDocumentAmt( ilCMessage.getSettlementAmount());
			messageToBankRequest.setTnxAmt( ilCMessage.getSettlementAmount());
			ImportLetterOfCreditMessageToBankResponse bankResponse = constructCommonProductXml(messageToBankRequest, data, ilCMessage, tnxId, "SUBMIT");
			// The built response is serialized to JSON and recorded against the injected run data
			// to assign a UUID for the event id; the action-required branch returns without this
			// step.
			OpenAPIUtil.insertUUIDForEventId(OpenAPIUtil.pojoToJSON(bankResponse), openApiRunData.getGtpRundata());
			return bankResponse;
		}

		      }
	/**
	 * Adds option and mode on top of the parameters the caller set, then opens and validates the
	 * stored event. The claim amount check runs here, before any request fields are filled.
	 */
	private void addTnxFieldInMTBReq(String actionCode, MessageToBankRequest messageToBankRequest, ImportLetterOfCreditMessageToBank ilCMessage,
			GTPRunData data, String tnxId, String optionCode, String modeCode, String operation) throws GTPBusinessValidationException, PortletException {
		data.getParameters().add("option", optionCode);
		data.getParameters().add("mode", modeCode);
		LetterOfCreditFile tnxFile = fetchActionRequiredTnxFile(data, ilCMessage, operation);
		constructMTBCommonObject(messageToBankRequest, data, ilCMessage);
		if ("12".equals(actionCode)) {
			// ACCEPT gives "08"; REJECT or a null actionRequired gives "09". Amount and currency
			// come from the stored transaction, not from the caller's settlement amount.
			messageToBankRequest.setSubTnxTypeCode(ActionRequiredEnum.ACCEPT.equals(ilCMessage.getActionRequired()) ? "08" : "09");
			messageToBankRequest.setTnxAmt(tnxFile.getTnx_amt().getStringValue());
			messageToBankRequest.setTnxCurCode(tnxFile.getTnx_cur_code().getStringValue());
			consturctMsgToBankReqForDiscrepantReq(tnxFile, tnxId, messageToBankRequest);
		}else {
			// ACCEPT gives "62", anything else "63". Here the caller's settlement amount becomes
			// the transaction amount.
			messageToBankRequest.setSubTnxTypeCode(ActionRequiredEnum.ACCEPT.equals(ilCMessage.getActionRequired()) ? "62" : "63");
			messageToBankRequest.setTnxAmt(ilCMessage.getSettlementAmount());
			consturctMsgToBankReqForActionReq(tnxFile, tnxId, messageToBankRequest);
		}

	}

	/**
	 * Adds the stored letter of credit's currency and amount, plus the cross reference, to the
	 * fields shared with the other action path.
	 */
	private void consturctMsgToBankReqForDiscrepantReq(LetterOfCreditFile tnxFile, String tnxId, MessageToBankRequest messageToBankRequest) {
		constructCommonMsgToBankActionReq(tnxFile, tnxId, messageToBankRequest);
		messageToBankRequest.setLcCurCode(tnxFile.getLetterOfCredit().getLc_cur_code().getStringValue());
		messageToBankRequest.setLcAmt(tnxFile.getLetterOfCredit().getLc_amt().getStringValue());
		addCrossReferenceValue(tnxFile, messageToBankRequest,tnxId);
	}
	/**
	 * Copies status, entity, issuing bank, references, dates and delivery settings from the stored
	 * event. Both action-required paths share these fields.
	 */
	private void constructCommonMsgToBankActionReq(LetterOfCreditFile tnxFile, String tnxId, MessageToBankRequest messageToBankRequest) {

		// Holds the presentation field's toString text, or an empty string when the stored event
		// has no is_MT798 field.
		messageToBankRequest.setIs798(tnxFile.getPresentationFields().getField("is_MT798") != null
				? tnxFile.getPresentationFields().getField("is_MT798").toString()
				: "");
		messageToBankRequest.setProdStatCode(tnxFile.getProd_stat_code().getStringValue());
		messageToBankRequest.setEntity(tnxFile.getEntity().getStringValue());
		messageToBankRequest.setProductCode("LC");
		messageToBankRequest.setIssuingBankAbbvName(tnxFile.getIssuing_bank().getAbbv_name().getStringValue());
		messageToBankRequest.setIssuingBankName(tnxFile.getIssuing_bank().getName().getStringValue());
		messageToBankRequest.setCustRefId(tnxFile.getCust_ref_id().getStringValue());
		messageToBankRequest.setBoRefId(tnxFile.getBo_ref_id().getStringValue());
		// Dates are converted only when non-blank, so a missing stored date leaves the request
		// field unset rather than failing conversion.
		if (StringUtils.isNotBlank(tnxFile.getIss_date().getStringValue())) {
			messageToBankRequest.setIssDate(
					OpenAPIUtil.convertAPIDateFormatToGeneral(tnxFile.getIss_date().getStringValue(), "iss_date"));

		}
		if (StringUtils.isNotBlank(tnxFile.getLetterOfCredit().getExp_date().getStringValue())) {
			messageToBankRequest.setExpDate(OpenAPIUtil
					.convertAPIDateFormatToGeneral(tnxFile.getLetterOfCredit().getExp_date().getStringValue(), "exp_date"));
		}
		messageToBankRequest.setAdvSendMode(tnxFile.getLetterOfCredit().getAdv_send_mode().getStringValue());
		messageToBankRequest.setDeliveryChannel(tnxFile.getLetterOfCredit().getDelivery_channel().getStringValue());
	}

	/**
	 * Keeps the stored action code and marks the amount as editable. The claim amount is carried,
	 * and the stored liability amount is sent as the document amount.
	 */
	private void consturctMsgToBankReqForActionReq(LetterOfCreditFile tnxFile, String tnxId, MessageToBankRequest messageToBankRequest) {
		constructCommonMsgToBankActionReq(tnxFile, tnxId, messageToBankRequest);
		messageToBankRequest.setActionReqCode(tnxFile.getActionRequired().getStringValue());
		messageToBankRequest.setIsAmtEditable("true");
		messageToBankRequest.setClaimAmt( tnxFile.getLetterOfCredit().getClaim_amt().getStringValue());
		messageToBankRequest.setDocumentAmt( tnxFile.getLetterOfCredit().getLc_liab_amt().getStringValue());
		addCrossReferenceValue(tnxFile, messageToBankRequest, tnxId);
		 }
	 
	/**
	 * Unlike fetchActionRequiredTnxFile, this builds its own full parameter set from a clean
	 * slate. The fetch methods call it with the event id found by the list query.
	 */
	private LetterOfCreditFile fetchActionReqTnxFile(GTPRunData data, String masterId, String actReqTnx) throws PortletException {

		data.getParameters().clear();
		data.getParameters().add("channel", "openAPI");
		data.getParameters().add("tnxtype", "13");
		data.getParameters().add("screen", "LetterOfCreditScreen");
		data.getParameters().add("referenceid", masterId);
		data.getParameters().add("option", "ACTION_REQUIRED");
		data.getParameters().add("tnxid", actReqTnx);
		Entry entry = PortletRegistry.getInstance().getEntry(LCPORTLET);
		// openExistingLC leaves the loaded transaction in the template temp "existingLCFile",
		// which is read back as the result.
		LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		portlet.openExistingLC(data);
		return (LetterOfCreditFile) data.getTemplateInfo().getTemp("existingLCFile");
	}
	
	/**
	 * Clears nothing: it relies on the caller's referenceid, tnxid, option and mode parameters.
	 * The stored claim amount is passed as the bound and the master amount as null, so only the
	 * claim check applies.
	 */
	private LetterOfCreditFile fetchActionRequiredTnxFile(GTPRunData data, ImportLetterOfCreditMessageToBank ilCMessage, String operation) throws PortletException, GTPBusinessValidationException {
		Entry entry = PortletRegistry.getInstance().getEntry(LCPORTLET);
		LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		portlet.openExistingLC(data);
		LetterOfCreditFile tnxFile = (LetterOfCreditFile) data.getTemplateInfo().getTemp("existingLCFile");
		validateMessageToBank(ilCMessage, tnxFile.getLetterOfCredit().getClaim_amt().getStringValue(), null, data, operation);

		return tnxFile;
	}


	/**
	 * Parameters are appended, not cleared, so the list query also sees whatever the run data
	 * already holds. The JSON viewer returns numRows plus an items array.
	 */
	private JSONObject getActionReqTnxFromDB(GTPRunData data, String masterId) throws GTPBusinessValidationException {
		ListDef list = new ListDef(new ClassPathInputSource(ACTIONREQLISTDEF));
		list.setViewerType("JSON");
		list.setHugeMode(false);
		data.getParameters().add("channel", "openAPI");
		data.getParameters().add("tnxtype", "13");
		data.getParameters().add("operation",OPTION_EXISTING);
		data.getParameters().add("screen", "LetterOfCreditScreen");
		data.getParameters().add("option", "ACTION_REQUIRED");
		data.getParameters().add(REF_ID, masterId);
		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		// No matching action-required row for this master is treated as unauthorized. Otherwise
		// callers read only items[0].
		if (json.getInt("numRows") == 0) {
			throw new GTPBusinessValidationException(UNAUTHORIZED, MASTERID, new Object[] { masterId });
		} else {
			return json;
		}

	}
	/**
	 * Jackson turns the request bean into a map. String values are HTML-decoded, and org.json
	 * writes each key as an element: an entry k="v" becomes <k>v</k>, wrapped as
	 * <lc_tnx_record><k>v</k>...</lc_tnx_record>. The portlet then saves or submits that XML as a
	 * DRAFT-mode transaction.
	 */
	private ImportLetterOfCreditMessageToBankResponse constructCommonProductXml(MessageToBankRequest messageToBankRequest, GTPRunData data, ImportLetterOfCreditMessageToBank ilCMessage,
			String tnxId, String operation) throws PortletException, TurbineSecurityException, GTPException {
		// Drops the parent event's referenceid and tnxid, so "tnxid" from here on is the newly
		// generated id.
		data.getParameters().clear();
		data.getParameters().add("tnxid", tnxId);
		messageToBankRequest.setTnxId(tnxId);
		ObjectMapper oMapper = new ObjectMapper();
		Map<String,Object> map = oMapper.convertValue(messageToBankRequest, Map.class);
		// Only String values are decoded; numbers, nested maps and nulls pass through unchanged.
		map.replaceAll((key, value) -> value instanceof String ? SecurityUtils.decodeHTML((String) value) : value);
		JSONObject json = new JSONObject(map);
		String xml1 = XML.toString(json);
		data.getParameters().add("transactiondata", new StringBuilder("<").append("lc_tnx_record")
				.append(">").append(xml1).append("</").append("lc_tnx_record").append(">")
				.toString());
		data.getParameters().add("channel", "openAPI");
		data.getParameters().add("screen", "LetterOfCreditScreen");
		data.getParameters().add("referenceid", ilCMessage.getParentMasterReference());
		data.getParameters().add("tnxtype", "13");
		// Mode is DRAFT for both operations; only the operation value chooses between the two
		// portlet calls.
		data.getParameters().add("mode", DRAFT);
		data.getParameters().add("operation", operation);
		data.setScreen("LetterOfCreditScreen");
		// Only the first document id is attached, matching validation, which also checks only the
		// first.
		if(ilCMessage.getDocId()!=null && CollectionUtils.isNotEmpty(ilCMessage.getDocId().getDocId())) {
	    	data.getParameters().add("attids",ilCMessage.getDocId().getDocId().get(0));

	    }
		Entry entry = PortletRegistry.getInstance().getEntry(LCPORTLET);
		LetterOfCreditPortlet portlet = (LetterOfCreditPortlet) PortletFactory.getPortlet(entry, data, true);
		// The audit entry is written before the portlet call, so it is recorded even when the save
		// or submit then throws.
		Audit.audit(data, "Y");
		// "SAVE" calls saveLC and "SUBMIT" calls submitLC; any other value calls neither, yet a
		// response is still built.
		if ("SAVE".equals(operation)) {
			data.setScreen("LetterOfCreditScreen");
			portlet.saveLC(data);
		}
		if ("SUBMIT".equals(operation)) {
			portlet.submitLC(data);
		}
		ImportLetterOfCreditMessageToBankResponse ilcMessageToBankResponse = new ImportLetterOfCreditMessageToBankResponse();
		MessageResponse messageResponse = new MessageResponse();
		// The message response is built from the run data after the portlet ran. copyProperties
		// then copies same-named, type-compatible properties from the request into the response.
		messageResponse = OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
		BeanUtils.copyProperties(ilCMessage, ilcMessageToBankResponse);
		ilcMessageToBankResponse.setMessageResponse(messageResponse);
		return ilcMessageToBankResponse;
	}

	/**
	 * Every cross reference writes the same single set of "1" fields, so after the loop only the
	 * last one's values remain; the child transaction id is always the new tnxId.
	 */
	private void addCrossReferenceValue(LetterOfCreditFile tnxFile, MessageToBankRequest messageToBankRequest, String tnxId) {
		Iterator iterator = tnxFile.getCrossReferences().iterator();
		while (iterator.hasNext()) {
			CrossReference reference = (CrossReference) iterator.next();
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
	/**
	 * Fills fields shared by every path. The branch code is fixed at "00001", company data comes
	 * from the logged-in user, and an absent fee or principal account becomes "" rather than null.
	 */
	private void constructMTBCommonObject(MessageToBankRequest messageToBankRequest, GTPRunData data,
			ImportLetterOfCreditMessageToBank ilCMessage) {

		messageToBankRequest.setBrchCode("00001");
		messageToBankRequest.setCompanyId(String.valueOf(data.getGtpUser().getCompanyId()));
		messageToBankRequest.setCompanyName(data.getGtpUser().getCompany_abbv_name());
		messageToBankRequest.setRefId(ilCMessage.getParentMasterReference());
		messageToBankRequest.setFreeFormatText(ilCMessage.getCustomerInstructions());
		messageToBankRequest.setFeeActNo(ilCMessage.getFeeAccount() != null ? ilCMessage.getFeeAccount().getNumber() : "");
		messageToBankRequest.setPrincipalActNo(ilCMessage.getPrincipalAccount() != null ? ilCMessage.getPrincipalAccount().getNumber() : "");
		messageToBankRequest.setFwdContractNo(ilCMessage.getForwardContract());
	}

		/**
		 * Runs in stages: settlement checks throw as soon as a stage fails, while the later
		 * account, document and actionRequired checks accumulate and throw together. claimAmt and
		 * lcAmount are optional bounds; the callers pass one or the other.
		 */
		private void validateMessageToBank(ImportLetterOfCreditMessageToBank ilCMessage, String claimAmt,
				String lcAmount, GTPRunData data, String operation) throws GTPBusinessValidationException {
			List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
			String settlementAmtStr = ilCMessage.getSettlementAmount();

			if (StringUtils.isNotBlank(settlementAmtStr)) {

				// A settlement amount is rejected on submit of correspondence or reject. Save
				// skips this check.
				if ("SUBMIT".equals(operation)
						&& (MessageTypeEnum.CORRESPONDENCE.equals(ilCMessage.getMessageType())
						|| ActionRequiredEnum.REJECT.equals(ilCMessage.getActionRequired()))) {

					OpenAPIUtil.addFailureDetails(SETTLEMENT_AMT_NOT_REQ, SETTLEMENTAMT, ilCMessage.getSettlementAmount(), vf,
							null);
				}
				if (!vf.isEmpty()) {
					throw new ValidationsFieldsException(vf);
				}
				// The strict format is enforced only when a settlement is required, that is on
				// submit of REQUEST_SETTLEMENT or ACCEPT.
				if ("SUBMIT".equals(operation)
						&& (MessageTypeEnum.REQUEST_SETTLEMENT.equals(ilCMessage.getMessageType())
						|| ActionRequiredEnum.ACCEPT.equals(ilCMessage.getActionRequired()))) {
					if (!FCC_AMOUNT_PATTERN.matcher(settlementAmtStr).matches())
						OpenAPIUtil.addFailureDetails(INVALID_AMT_FORMAT, SETTLEMENTAMT, ilCMessage.getSettlementAmount(), vf, null);
				}
				if (!vf.isEmpty()) {
					throw new ValidationsFieldsException(vf);
				}
				Double settlementAmt;
				// Parsing also covers paths that skipped the pattern. There Double accepts forms
				// such as "1e3" (1000.0), while "abc" is reported as an invalid format.
				try {
					settlementAmt = Double.parseDouble(settlementAmtStr);
				} catch (NumberFormatException e) {
					OpenAPIUtil.addFailureDetails(INVALID_AMT_FORMAT, SETTLEMENTAMT, ilCMessage.getSettlementAmount(), vf, null);
					throw new ValidationsFieldsException(vf);
				}
				// "0.00" matches the pattern but is stopped here because it parses to 0.0.
				if (settlementAmt <= 0) {
					OpenAPIUtil.addFailureDetails(SETTLEMENT_AMT_CANNOT_ZERO, SETTLEMENTAMT, ilCMessage.getSettlementAmount(), vf,
							null);
				}
				// Commas are stripped only from the master amount. With lcAmount "10,000.00" and
				// settlement "12000", 12000.0 > 10000.0 fails and the message quotes the raw
				// "10,000.00".
				if (StringUtils.isNotBlank(lcAmount) && (settlementAmt > Double.parseDouble(lcAmount.replace(",", "")))) {
					OpenAPIUtil.addFailureDetails(MessageFormat.format(SETTLEMENT_AMT_ERROR_MSG, settlementAmt, lcAmount), SETTLEMENTAMT,
							ilCMessage.getSettlementAmount(), vf, null);
				}
				// The stored claim amount is parsed as given, without removing commas.
				if (StringUtils.isNotBlank(claimAmt) && (settlementAmt > Double.parseDouble(claimAmt))) {
					OpenAPIUtil.addFailureDetails(MessageFormat.format(SETTLEMENT_AMT_ERROR_MSG_CLAIM, settlementAmt, claimAmt), SETTLEMENTAMT,
							ilCMessage.getSettlementAmount(), vf, null);
				}
			}
			// On submit, REQUEST_SETTLEMENT and ACCEPT must carry a settlement amount; save allows
			// it blank.
			if ("SUBMIT".equals(operation) && StringUtils.isBlank(settlementAmtStr)
					&& (MessageTypeEnum.REQUEST_SETTLEMENT.equals(ilCMessage.getMessageType())
							|| ActionRequiredEnum.ACCEPT.equals(ilCMessage.getActionRequired()))) {
				OpenAPIUtil.addFailureDetails(SETTLEMENT_AMT_REQ, SETTLEMENTAMT, ilCMessage.getSettlementAmount(), vf, null);
			}
			// Unlike the settlement checks, this account rule applies to save and submit alike.
			if ((ilCMessage.getPrincipalAccount() != null || ilCMessage.getFeeAccount() != null)
					&& (MessageTypeEnum.CORRESPONDENCE.equals(ilCMessage.getMessageType())
					|| ActionRequiredEnum.REJECT.equals(ilCMessage.getActionRequired()))) {
				OpenAPIUtil.addFailureDetails(ACCOUNTS_NOT_REQ, PRINCIPALANDFEEACCOUNT, null, vf, null);
			}
			if(ilCMessage.getDocId()!=null && CollectionUtils.isNotEmpty(ilCMessage.getDocId().getDocId())) {
		    	validateILCInformation.validateDocumentId(ilCMessage.getDocId().getDocId().get(0), vf, data);
		    }
			// actionRequired belongs only to action-required messages, so it is rejected for the
			// other two types.
			if ((MessageTypeEnum.CORRESPONDENCE.equals(ilCMessage.getMessageType())
					|| MessageTypeEnum.REQUEST_SETTLEMENT.equals(ilCMessage.getMessageType()))
					&& ilCMessage.getActionRequired() != null) {
				OpenAPIUtil.addFailureDetails(
						MessageFormat.format(MESSAGE_TO_BANK_ACTION_NOT_REQ_ERROR_MSG,
								ilCMessage.getMessageType().toString().toLowerCase()),
						ACTIONREQ, ilCMessage.getActionRequired().toString(), vf, null);

			}
			// Reports all failures collected since the last stage as one exception.
			if (!vf.isEmpty()) {
				throw new ValidationsFieldsException(vf);
			}
		}
		
       /**
        * Mirrors submit with operation "SAVE", translating the save model into the submit model
        * first. Unlike submit, a null message type takes the non-action path instead of failing
        * the type comparison.
        */
       @Override
	   public SaveImportLetterOfCreditMessageResponse saveMessageToBankImportLetterOfCredit(@Valid SaveImportLetterOfCreditMessageToBank ilCSaveMessage
		      		, GTPRunData data) throws GTPException, PortletException, TurbineSecurityException {
		      	
		      	/**
				    * Convert Enum from one to another. ( SaveImportLetterOfCreditMessageToBank and ImportLetterOfCreditMessageToBank)
				    */
		   ImportLetterOfCreditMessageToBank ilCMessage = new ImportLetterOfCreditMessageToBank();
		   List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		   // Spring copies only properties whose types are assignable, so the two models' distinct
		   // enum types are not copied and are converted explicitly below.
		   BeanUtils.copyProperties(ilCSaveMessage, ilCMessage);
		   if (ilCSaveMessage.getMessageType() != null) {
		    	ilCMessage.setMessageType(typeCaseEnum(ilCSaveMessage.getMessageType()));
		    }
			    
		   if (ilCSaveMessage.getActionRequired() != null) {
			    ilCMessage.setActionRequired(typeCaseEnum(ilCSaveMessage.getActionRequired()));
			}
		   String tnxId = TransactionIdGenerator.generate();
		   
		   // Same guard as in submit, but null-checked, because the save model allows a missing
		   // message type.
		   if (ilCSaveMessage.getMessageType() != null && ilCSaveMessage.getMessageType().equals(SaveImportLetterOfCreditMessageToBank.MessageTypeEnum.ACTION_REQUIRED)) {
				if (StringUtils.isEmpty(ilCMessage.getParentEventReference())) {
						OpenAPIUtil.addFailureDetails("EVENT_REF_VAL", PARENT_EVT_REF, ilCMessage.getParentEventReference(), vf,null);
				}
				if (!vf.isEmpty()) {
					throw new ValidationsFieldsException(vf);
				}
					
				String actionReqCode = OpenAPIUtil.getActionRequiredCodeForMessageToBank(ilCMessage.getParentMasterReference(),
							ilCMessage.getParentEventReference(), String.valueOf(data.getGtpUser().getCompanyId()));
					
					if(StringUtils.isEmpty(actionReqCode)) {
						throw new GTPBusinessValidationException(UNAUTHORIZED , MASTERID,new Object[] {ilCMessage.getParentMasterReference()});
					}
					
					data.getParameters().clear();
					data.getParameters().add("channel", "openAPI");
					data.getParameters().add("tnxtype", "13");
					data.getParameters().add("screen", "LetterOfCreditScreen");
					data.getParameters().add("referenceid", ilCMessage.getParentMasterReference());
					data.getParameters().add("tnxid", ilCMessage.getParentEventReference());
					MessageToBankRequest messageToBankRequest = new MessageToBankRequest();
					SaveImportLetterOfCreditMessageResponse saveILCMsgResponse = new SaveImportLetterOfCreditMessageResponse();
					if ("12".equals(actionReqCode)) {
							addTnxFieldInMTBReq(actionReqCode, messageToBankRequest, ilCMessage, data, tnxId, OPTION_EXISTING, "DISCREPANT", "SAVE");
							// The submit-model response is copied into the save response, and
							// MTBResponseMessage then restores the save-model enums that
							// copyProperties cannot carry.
							BeanUtils.copyProperties(constructCommonProductXml(messageToBankRequest, data, ilCMessage, tnxId, "SAVE"),saveILCMsgResponse);
							return 	MTBResponseMessage(saveILCMsgResponse,ilCSaveMessage);
					}
					addTnxFieldInMTBReq(actionReqCode, messageToBankRequest, ilCMessage, data, tnxId, "ACTION_REQUIRED", null, "SAVE");
					BeanUtils.copyProperties(constructCommonProductXml(messageToBankRequest, data, ilCMessage, tnxId, "SAVE"),saveILCMsgResponse);
					return MTBResponseMessage(saveILCMsgResponse,ilCSaveMessage);
					
			} else {
					ImportLetterofCreditMaster masterLCDetails = importLetterofCreditService
						.viewImportLetterofCreditMasterDetails(ilCSaveMessage.getMasterIdentity(), data);
					
					if(StringUtils.isNotEmpty(ilCMessage.getParentEventReference())) {
						OpenAPIUtil.addFailureDetails("NOT_REQ_EVENT_REF", PARENT_EVT_REF, ilCMessage.getParentEventReference(), vf, null);
					}
					if (!vf.isEmpty()) {
						throw new ValidationsFieldsException(vf);
					}
					
					validateMessageToBank(ilCMessage, null, masterLCDetails.getAmount().getAmount(), data, "SAVE");
					MessageToBankRequest messageToBankRequest = new MessageToBankRequest();
					constructMTBCommonObject(messageToBankRequest, data, ilCMessage);
					messageToBankRequest.setProdStatCode("03");
					messageToBankRequest.setEntity(masterLCDetails.getApplicant().getEntityShortName());
					messageToBankRequest.setProductCode("LC");
					messageToBankRequest.setBoRefId(masterLCDetails.getGeneralDetails().getBankReference());
					messageToBankRequest.setIssuingBankAbbvName(masterLCDetails.getIssuingBank().getBankShortName());
					messageToBankRequest.setIssuingBankName(masterLCDetails.getIssuingBankDetails().getName());
					if (StringUtils.isNotBlank(masterLCDetails.getGeneralDetails().getIssueDate())) {
							messageToBankRequest.setIssDate(OpenAPIUtil.convertAPIDateFormatToGeneral(
									masterLCDetails.getGeneralDetails().getIssueDate(), ""));

					}
					if (StringUtils.isNotBlank(masterLCDetails.getLcDetails().getExpiryDate())) {
							messageToBankRequest.setExpDate(OpenAPIUtil
									.convertAPIDateFormatToGeneral(masterLCDetails.getLcDetails().getExpiryDate(), ""));
					}
					messageToBankRequest.setLcCurCode(masterLCDetails.getAmount().getCurrency());
					// Only CORRESPONDENCE and REQUEST_SETTLEMENT set a sub type here; a null
					// message type leaves it unset.
					if (ilCSaveMessage.getMessageType() != null && ilCSaveMessage.getMessageType().equals(SaveImportLetterOfCreditMessageToBank.MessageTypeEnum.CORRESPONDENCE)) {
							messageToBankRequest.setSubTnxTypeCode("24");
					}else if (ilCSaveMessage.getMessageType() != null && ilCSaveMessage.getMessageType().equals(SaveImportLetterOfCreditMessageToBank.MessageTypeEnum.REQUEST_SETTLEMENT)) {
							messageToBankRequest.setSubTnxTypeCode("25");
					}
					// Amounts are taken from the save request directly; for correspondence they
					// may be null.
					messageToBankRequest.setDocumentAmt(ilCSaveMessage.getSettlementAmount());
					messageToBankRequest.setTnxAmt(ilCSaveMessage.getSettlementAmount());
					SaveImportLetterOfCreditMessageResponse saveILCMsgResponse = new SaveImportLetterOfCreditMessageResponse();
					BeanUtils.copyProperties( constructCommonProductXml(messageToBankRequest, data, ilCMessage, tnxId, "SAVE"), saveILCMsgResponse);
					return MTBResponseMessage(saveILCMsgResponse,ilCSaveMessage);
			}
		}
	   
	    /**
	     * Restores the request's own enum values onto the response, since they are typed to the
	     * save model.
	     */
	    private SaveImportLetterOfCreditMessageResponse MTBResponseMessage(SaveImportLetterOfCreditMessageResponse saveILCMsgResponse,
				SaveImportLetterOfCreditMessageToBank ilCSaveMessage) {
			saveILCMsgResponse.setMessageType(ilCSaveMessage.getMessageType());
			saveILCMsgResponse.setActionRequired(ilCSaveMessage.getActionRequired());
			return saveILCMsgResponse;
	    }
		/**
		 * Converts by position: the constant at index 1 in the save enum becomes index 1 here.
		 * Both enums must declare matching constants in the same order, or values()[] picks a
		 * different constant or goes out of bounds.
		 */
		private ActionRequiredEnum typeCaseEnum(SaveImportLetterOfCreditMessageToBank.ActionRequiredEnum actionRequired) {
		    return ActionRequiredEnum.values()[actionRequired.ordinal()];
		}
		private MessageTypeEnum typeCaseEnum(SaveImportLetterOfCreditMessageToBank.MessageTypeEnum messageType) {
		    return MessageTypeEnum.values()[messageType.ordinal()];
		}
		/**
		 * Builds a status reply for a master without creating a transaction. An action-required
		 * message finds the master's pending event and takes the reply from it; any other type
		 * reads the master file itself.
		 */
		@Override
		public SaveImportLetterOfCreditMessageResponse fetchILCMsgToBankDetailsUsingUUID(
				@Valid SaveImportLetterOfCreditMessageToBank ilCSaveMessage, GTPRunData data) throws Exception {
					
					SaveImportLetterOfCreditMessageResponse saveImportLetterOfCreditMessageResponse = new SaveImportLetterOfCreditMessageResponse();
			    	MessageResponse messageResponse = new MessageResponse();
			    	
			    	if(ilCSaveMessage.getMessageType() != null && ilCSaveMessage.getMessageType().equals(SaveImportLetterOfCreditMessageToBank.MessageTypeEnum.ACTION_REQUIRED) ) {
			    		JSONObject json = getActionReqTnxFromDB(data,ilCSaveMessage.getMasterIdentity());
			    		// Only the first row is used; an empty result already threw unauthorized
			    		// inside getActionReqTnxFromDB.
			    		String actReqTnx = json.getJSONArray("items").getJSONObject(0).getString(TNX_ID);
			    		LetterOfCreditFile tnxFile = fetchActionReqTnxFile(data,ilCSaveMessage.getMasterIdentity(), actReqTnx);
			    		// The opened event is set as the interface data source before the common
			    		// response is built from the run data.
			    		data.getTemplateInfo().setTemp("__interface_data_source",tnxFile);
						OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
						messageResponse.setMessage(MessageFormat.format(STATUS_MESSAGE,ilCSaveMessage.getMasterIdentity()));
			    	}else{
			    		
			    		// The company ownership check runs only when masterIdentity is non-blank.
			    		if (StringUtils.isNotBlank(ilCSaveMessage.getMasterIdentity()) && !ValidateImportLetterofCreditInformation.validateReferenceIdExists(String.valueOf(data.getGtpUser().getCompanyId()), "LC", ilCSaveMessage.getMasterIdentity())) {
			    			throw new GTPBusinessValidationException(UNAUTHORIZED , "id", new Object[] { ilCSaveMessage.getMasterIdentity() });
			    		}
			    		MasterLetterOfCreditFile masterLCFile = new MasterLetterOfCreditFile();
			    		masterLCFile.retrieveFileFromExistingWithoutChildren( ilCSaveMessage.getMasterIdentity() );
			    		messageResponse.setId( ilCSaveMessage.getMasterIdentity());
			    		// Formats the master's application date as yyyy-MM-dd with the "en"
			    		// locale.
			    		messageResponse.setApplicationDate(ConvertTools.timestampToPatternString(masterLCFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
			    		messageResponse.setMessage(MessageFormat.format(STATUS_MESSAGE,ilCSaveMessage.getMasterIdentity()));
			    		// A stored status "03" is reported as "N005_03"; a blank status gives "".
			    		messageResponse.setProductStatus(StringUtils.isNotBlank(masterLCFile.getProd_stat_code().getStringValue()) ? "N005_" + masterLCFile.getProd_stat_code().getStringValue() : "");
			    		messageResponse.setApplicationDate(ConvertTools.timestampToPatternString(masterLCFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
			    		// The id is overwritten with the master file's own ref_id, which is the
			    		// value returned.
			    		messageResponse.setId( masterLCFile.getRef_id().getStringValue());
			    	}
			    	// The request's properties are copied onto the response after the message
			    	// response is set.
			    	saveImportLetterOfCreditMessageResponse.setMessageResponse(messageResponse);
			    	BeanUtils.copyProperties(ilCSaveMessage, saveImportLetterOfCreditMessageResponse);
			    	return saveImportLetterOfCreditMessageResponse;
					
				}
		/**
		 * Same flow as the save-model fetch, keyed by parentMasterReference. The message type must
		 * be non-null, since equals is called on it directly.
		 */
		@Override
		public ImportLetterOfCreditMessageToBankResponse fetchILCMsgToBankDetailsUsingUUID(ImportLetterOfCreditMessageToBank ilCMessage, GTPRunData data) throws Exception {
			ImportLetterOfCreditMessageToBankResponse ilcMessageToBankResponse = new ImportLetterOfCreditMessageToBankResponse();
	    	MessageResponse messageResponse = new MessageResponse();
	    	
	    	if(ilCMessage.getMessageType().equals(MessageTypeEnum.ACTION_REQUIRED)) {
	    		// Throws unauthorized when no action-required row exists for this master;
	    		// otherwise the first row's tnx_id is opened.
	    		JSONObject json = getActionReqTnxFromDB(data,ilCMessage.getParentMasterReference());
	    		String actReqTnx = json.getJSONArray("items").getJSONObject(0).getString(TNX_ID);
	    		LetterOfCreditFile tnxFile = fetchActionReqTnxFile(data,ilCMessage.getParentMasterReference(), actReqTnx);
	    		data.getTemplateInfo().setTemp("__interface_data_source",tnxFile);
				OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse);
				messageResponse.setMessage(MessageFormat.format(STATUS_MESSAGE,ilCMessage.getParentMasterReference()));
	    	}else {
	    		// Ownership is checked only when a master reference is given; the master file is
	    		// then loaded by that same reference.
	    		if ( StringUtils.isNotBlank(ilCMessage.getParentMasterReference()) && ! ValidateImportLetterofCreditInformation.validateReferenceIdExists(String.valueOf(data.getGtpUser().getCompanyId()), "LC", ilCMessage.getParentMasterReference() ) ) {
	    			throw new GTPBusinessValidationException(UNAUTHORIZED , "id", new Object[] { ilCMessage.getParentMasterReference() });
	    		}
	    		MasterLetterOfCreditFile masterLCFile = new MasterLetterOfCreditFile();
	    		masterLCFile.retrieveFileFromExistingWithoutChildren( ilCMessage.getParentMasterReference() );
	    		messageResponse.setId( ilCMessage.getParentMasterReference());
	    		messageResponse.setApplicationDate(ConvertTools.timestampToPatternString(masterLCFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
	    		messageResponse.setMessage(MessageFormat.format(STATUS_MESSAGE,ilCMessage.getParentMasterReference())); 
	    		messageResponse.setProductStatus(StringUtils.isNotBlank(masterLCFile.getProd_stat_code().getStringValue()) ? "N005_" + masterLCFile.getProd_stat_code().getStringValue() : "");
	    		messageResponse.setApplicationDate(ConvertTools.timestampToPatternString(masterLCFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
	    		messageResponse.setId( masterLCFile.getRef_id().getStringValue());
	    	}
			ilcMessageToBankResponse.setMessageResponse(messageResponse);
			BeanUtils.copyProperties(ilCMessage, ilcMessageToBankResponse);
			
			return ilcMessageToBankResponse;
		}
}
