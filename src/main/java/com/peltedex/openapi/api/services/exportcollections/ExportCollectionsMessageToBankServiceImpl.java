/*
 * Handles export collection messages to the bank over the open API.
 * fetchECMsgToBankDetailsUsingUUID reports the status of an existing collection.
 * submitMessageToBankExportCollectionImpl validates a message, assembles an
 * ExportCollectionMessageToBankRequest, turns it into XML and has ExportCollectionPortlet submit
 * it. Both flows drive the portlet through the shared run data parameters, which each helper
 * clears and refills before calling it. The portlet hands loaded files back through template temp
 * values. Both flows first derive the reference id from the event identity and reject references
 * that do not belong to the user's company.
 */
package com.peltedex.openapi.api.services.exportcollections;

import com.peltedex.openapi.api.exportcollections.validation.ValidateEC;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.ExportCollectionMessageToBankRequest;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMaster;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMessageToBank;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMessageToBankResponse;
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
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.ec.portlets.ExportCollectionPortlet;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("exportcollectionmessageToBankServiceImpl")
public class ExportCollectionsMessageToBankServiceImpl implements ExportCollectionsMessageToBankService {

	public static final String OPTION_EXISTING = "EXISTING";
	private static final String ECPORTLET = "ExportCollectionPortlet";
	/**
	 * MessageFormat replaces {0} with the reference id.
	 */
	private static final String STATUS_MESSAGE = "This Export Collection {0} has been already saved or submitted";
	public static final String API_DATE_FORMAT = "yyyy-MM-dd";
	public static final String MESSAGE_SUBMITTED = "Message Submitted";

	private static final String EVENT_IDENTITY = "eventIdentity";
	private static final String UNAUTHORIZED = "unauthorized";

	@Autowired
	ExportCollectionsService exportCollectionService;

	@Autowired
	ValidateEC validateExportCollection;

	@Override
	public ExportCollectionMessageToBankResponse fetchECMsgToBankDetailsUsingUUID(
			ExportCollectionMessageToBank eCMessage, GTPRunData rundata) throws GTPException, PortletException {
		// Response used for this status lookup; nothing is saved or submitted here.
		ExportCollectionMessageToBankResponse eCMessageToBankResponse = new ExportCollectionMessageToBankResponse();
		MessageResponse messageResponse = new MessageResponse();

		String refId = Utils.getRefIdfromTnxId(eCMessage.getEventIdentity(), "EC");
		// A reference that does not exist for the user's company fails with "unauthorized" before
		// any file is loaded.
		if (!ValidateEC.validateReferenceIdExists(String.valueOf(rundata.getGtpUser().getCompanyId()),
				"EC", refId)) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
		if (ExportCollectionMessageToBank.MessageTypeEnum.ACTION_REQUIRED.equals(eCMessage.getMessageType())) {
			// For an action-required message the transaction file is loaded through the portlet
			// and placed in the template temps before the common response is built from the run
			// data.
			ExportCollectionFile tnxFile = fetchActionReqTnxFile(rundata, refId, eCMessage.getEventIdentity());
			rundata.getTemplateInfo().setTemp("__interface_data_source", tnxFile);
			OpenAPIUtil.commonMessageResponseForOpenApi(rundata, messageResponse);
			messageResponse.setMessage(MessageFormat.format(STATUS_MESSAGE, refId));
		} else {
			// Other message types read only the master record, without its children.
			MasterExportCollectionFile masterLCFile = new MasterExportCollectionFile();
			masterLCFile.retrieveFileFromExistingWithoutChildren(refId);
			messageResponse.setId(refId);
			messageResponse.setApplicationDate(ConvertTools.timestampToPatternString(
					masterLCFile.getAppl_date().getValue(), "en", API_DATE_FORMAT));
			messageResponse.setMessage(MessageFormat.format(STATUS_MESSAGE, refId));
			messageResponse
					.setProductStatus(StringUtils.isNotBlank(masterLCFile.getProd_stat_code().getStringValue()) ? "N005_"
							+ masterLCFile.getProd_stat_code().getStringValue() : "");
		}
		eCMessageToBankResponse.setMessageResponse(messageResponse);
		// Properties with matching names are copied from the incoming message onto the response.
		BeanUtils.copyProperties(eCMessage, eCMessageToBankResponse);
		return eCMessageToBankResponse;
	}

	@Override
	public ExportCollectionMessageToBankResponse submitMessageToBankExportCollectionImpl(
			ExportCollectionMessageToBank eCMessage, GTPRunData rundata)
			throws GTPException, PortletException, TurbineSecurityException {

		List<ValidationFailure> vf = new ArrayList<>();
		// A blank event identity is reported as a field failure on "eventIdentity" and stops
		// processing before the reference id is derived.
		if (StringUtils.isBlank(eCMessage.getEventIdentity())) {
			OpenAPIUtil.addFailureDetails("EVENT_IDENTITY_EMPTY_MSG_EC", EVENT_IDENTITY, null, vf,
					null);
		}

		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		String refId = Utils.getRefIdfromTnxId(eCMessage.getEventIdentity(), "EC");
		// A new transaction id is generated for the submission. It is reused below as the
		// transaction id and as the child id of any cross references.
		String tnxId = TransactionIdGenerator.generate();
		if (!ValidateEC.validateReferenceIdExists(String.valueOf(rundata.getGtpUser().getCompanyId()),
				"EC", refId)) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}

		// Message-level validation runs before either branch loads a file.
		validateExportCollection.validateMessageToBank(eCMessage, refId, rundata);
		ExportCollectionMessageToBankRequest messageToBankRequest = new ExportCollectionMessageToBankRequest();
		if (ExportCollectionMessageToBank.MessageTypeEnum.ACTION_REQUIRED.equals(eCMessage.getMessageType())) {
			// Action-required flow: load the pending transaction, check permission and its
			// action-required state, then fill common and action-specific request fields.
			ExportCollectionFile tnxFile = fetchActionReqTnxFile(rundata, refId, eCMessage.getEventIdentity());

			validateExportCollection.checkValidPermissionExist(tnxFile, rundata);

			validateExportCollection.checkActionReq(tnxFile, refId, eCMessage.getEventIdentity());

			constructMTBCommonObject(messageToBankRequest, rundata, eCMessage, refId);

			consturctMsgToBankReqForActionReq(tnxFile, tnxId, messageToBankRequest);
			return constructCommonProductXml(messageToBankRequest, rundata, eCMessage, tnxId,
					"SUBMIT");
		} else {
			// The master record is loaded with its children here, and the bank reference and
			// remitting bank come from the master details view.
			MasterExportCollectionFile masterECFile = new MasterExportCollectionFile();
			masterECFile.retrieveFileFromExisting(refId);

			validateExportCollection.checkValidPermissionExist(masterECFile, rundata);
			ExportCollectionMaster masterECDetails = exportCollectionService.viewExportCollectionMasterDetails(refId,
					rundata);

			constructMTBCommonObject(messageToBankRequest, rundata, eCMessage, refId);
			messageToBankRequest.setBoRefId(masterECDetails.getGeneralDetails().getBankReference());
			messageToBankRequest.setRemittingBankAbbvName(masterECDetails.getBanks().getRemittingBank().getBankShortName());
			return constructCommonProductXml(messageToBankRequest, rundata, eCMessage, tnxId,
					"SUBMIT");
		}
	}

	/**
	 * The parameters are cleared first so nothing left from earlier calls reaches the portlet.
	 * Transaction type "13", option "ACTION_REQUIRED" and the action-required event id tell
	 * openExistingEC which transaction to load. The portlet leaves the loaded file under the
	 * "existingECFile" template temp, which is read back here.
	 */
	private ExportCollectionFile fetchActionReqTnxFile(GTPRunData rundata, String refId, String actReqTnx)
			throws PortletException {
		rundata.getParameters().clear();
		rundata.getParameters().add("channel", "openAPI");
		rundata.getParameters().add("tnxtype", "13");
		rundata.getParameters().add("screen", "ExportCollectionScreen");
		rundata.getParameters().add("referenceid", refId);
		rundata.getParameters().add("option", "ACTION_REQUIRED");
		rundata.getParameters().add("tnxid", actReqTnx);
		Entry entry = PortletRegistry.getInstance().getEntry(ECPORTLET);
		ExportCollectionPortlet portlet = (ExportCollectionPortlet) PortletFactory.getPortlet(entry, rundata, true);
		portlet.openExistingEC(rundata);
		return (ExportCollectionFile) rundata.getTemplateInfo()
				.getTemp("existingECFile");
	}

	/**
	 * Sets the fields shared by both submit flows. The customer instructions are HTML-encoded here
	 * and decoded again when the XML is built.
	 */
	private void constructMTBCommonObject(ExportCollectionMessageToBankRequest messageToBankRequest,
			GTPRunData rundata, ExportCollectionMessageToBank eCMessage, String refId) {
		messageToBankRequest.setBrchCode("00001");
		messageToBankRequest.setCompanyId(String.valueOf(rundata.getGtpUser().getCompanyId()));
		messageToBankRequest.setCompanyName(rundata.getGtpUser().getCompany_abbv_name());
		messageToBankRequest.setRefId(refId);
		messageToBankRequest.setFreeFormatText(SecurityUtils.encodeHTML(eCMessage.getCustomerInstructions()));
	}

	private void consturctMsgToBankReqForActionReq(ExportCollectionFile tnxFile, String tnxId,
			ExportCollectionMessageToBankRequest messageToBankRequest) {
		// The MT798 flag is copied as text when the presentation field exists, otherwise as an
		// empty string.
		messageToBankRequest.setIs798(tnxFile.getPresentationFields().getField("is_MT798") != null
				? tnxFile.getPresentationFields().getField("is_MT798").toString()
				: "");
		messageToBankRequest.setProdStatCode(tnxFile.getProd_stat_code().getStringValue());
		messageToBankRequest.setActionReqCode(tnxFile.getActionRequired().getStringValue());
		messageToBankRequest.setBoRefId(tnxFile.getBo_ref_id().getStringValue());
		// The request has a single set of cross-reference fields, so each reference overwrites the
		// previous one and the last one wins. The child transaction id is the new transaction,
		// which links it to the referenced one.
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
	 * Feeds the request to the portlet as XML and builds the response. The parameters are cleared
	 * again, so only values set here reach saveEC or submitEC.
	 */
	private ExportCollectionMessageToBankResponse constructCommonProductXml(
			ExportCollectionMessageToBankRequest messageToBankRequest, GTPRunData rundata,
			ExportCollectionMessageToBank eCMessage, String tnxId, String operation)
			throws PortletException, TurbineSecurityException, GTPException {
		rundata.getParameters().clear();
		rundata.getParameters().add("tnxid", tnxId);
		messageToBankRequest.setTnxId(tnxId);

		String xml1 = OpenAPIUtil.parseJSONToXML(messageToBankRequest);
		// Only the entities from encodeHTML, escaped once more by the conversion, are decoded back before
		// the XML is wrapped in <ec_tnx_record>; any other text stays escaped.
		rundata.getParameters().add("transactiondata",
				new StringBuilder("<ec_tnx_record>").append(SecurityUtils.decodeHTML(xml1, SecurityUtils.ESCAPED_ENCODED_HTML))
						.append("</ec_tnx_record>").toString());

		rundata.getParameters().add("channel", "openAPI");
		rundata.getParameters().add("tnxtype", "13");

		rundata.getParameters().add("operation", operation);
		StringBuilder attachmentIdBuilder = null;
		// Attachment ids are joined with "|" and the trailing separator is cut, for example
		// ["a","b"] becomes "a|b". An empty list still sends "attids" as an empty string.
		if (eCMessage.getAttachments() != null && eCMessage.getAttachments().getDocId() != null) {
			attachmentIdBuilder = new StringBuilder();
			for (String attachId : eCMessage.getAttachments().getDocId()) {
				attachmentIdBuilder.append(attachId);
				attachmentIdBuilder.append("|");
			}
			if (attachmentIdBuilder.indexOf("|") != -1) {
				attachmentIdBuilder.replace(attachmentIdBuilder.lastIndexOf("|"),
						attachmentIdBuilder.length(), "");
			}
		}
		if (attachmentIdBuilder != null) {
			rundata.getParameters().add("attids", attachmentIdBuilder.toString());
		}
		Entry entry = PortletRegistry.getInstance().getEntry(ECPORTLET);
		ExportCollectionPortlet portlet = (ExportCollectionPortlet) PortletFactory.getPortlet(entry, rundata, true);

		// The audit entry is recorded before the portlet saves or submits.
		Audit.audit(rundata, "Y");

		// Only "SAVE" and "SUBMIT" trigger a portlet action. Any other operation triggers neither,
		// yet still gets a "Message Submitted" response.
		if ("SAVE".equals(operation)) {
			portlet.saveEC(rundata);
		}

		if ("SUBMIT".equals(operation)) {
			portlet.submitEC(rundata);
		}

		ExportCollectionMessageToBankResponse ecMessageToBankResponse = new ExportCollectionMessageToBankResponse();
		MessageResponse messageResponse = new MessageResponse();
		// The common response fields are read from the run data after the portlet action.
		messageResponse = OpenAPIUtil.commonMessageResponseForOpenApi(rundata, messageResponse);
		messageResponse.setMessage(MESSAGE_SUBMITTED);
		BeanUtils.copyProperties(eCMessage, ecMessageToBankResponse);
		ecMessageToBankResponse.setMessageResponse(messageResponse);
		return ecMessageToBankResponse;

	}

}
