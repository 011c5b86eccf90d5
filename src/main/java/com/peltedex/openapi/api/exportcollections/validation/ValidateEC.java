/*
 * Validates export collection API requests. Request parameters are checked and their failures
 * returned as a list, while the message-to-bank, attachment, action-required and permission checks
 * throw instead. validateMessageToBank calls checkDocIdExists first, so bad attachment ids throw
 * before any field rule is checked. Otherwise each check gathers ValidationFailure entries through
 * OpenAPIUtil.addFailureDetails and throws one ValidationsFieldsException holding all of them.
 * Document lookups go through the injected DocumentService, and entity checks go through
 * EntityValidationUtils.
 */
package com.peltedex.openapi.api.exportcollections.validation;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exportcollections.ExportCollectionMessageToBank;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ValidateEC {

	@Autowired
	EntityValidationUtils entityValidationUtils;
	
	@Autowired
	DocumentService documentService;
	
	/**
	 * The message checks use these field names in their ValidationFailure entries.
	 */
	private static final String EVENT_IDENTITY = "eventIdentity";

	private static final String CUSTOMER_INSTRUCTIONS = "customerInstruction";
	
	private static final String ACTIONREQ = "actionRequired";

	private static final Logger LOG = LoggerFactory.getLogger(ValidateEC.class);
	
	private static final String EC_SAVE_PERMISSION = "ec_save";
	
	private static final String UNAUTHORIZED = "unauthorized";


	/**
	 * Each of refId, entity and cur_code is checked only when it is present and not blank, so an
	 * absent parameter yields no failure. Failures are collected and returned rather than thrown,
	 * and an empty list means every supplied parameter passed.
	 */
	public List<ValidationFailure> validateInputParams(RunData data) throws GTPException {
		List<ValidationFailure> vfList = new ArrayList<ValidationFailure>();
		LOG.error("validating Input parameters");
		String entityShortName = data.getParameters().getString("entity");
		String currency = data.getParameters().getString("cur_code");
		String refId = data.getParameters().getString("refId");
		if( StringUtils.isNotBlank(refId) && !OpenAPIUtil.validateRefId(refId, "transaction")) {
			OpenAPIUtil.addFailureDetails("INVALID_REFERENCE_ID", "refId", refId, vfList, null);
		}
		if( StringUtils.isNotBlank(entityShortName) && !entityValidationUtils.validateEntityShortName(data, entityShortName)) {
			OpenAPIUtil.addFailureDetails("INVALID_ENTITY", "entityShortName", entityShortName, vfList, null);
		}
		if( StringUtils.isNotBlank(currency) && !ValidationUtils.validateCurrency(currency)) {
			OpenAPIUtil.addFailureDetails("INVALID_CURRECY", "currency", currency, vfList, null);
		}		
		return vfList;
	}
	
	

	/**
	 *  Checks whether an action required cross reference without a child transaction exists,
	 *  otherwise fails the validation.
	 *	@throws GTPException
	 */
	
	public void checkActionReq(ExportCollectionFile tnxFile, String refId, String tnxId) throws GTPException {
		List<ValidationFailure> vf = new ArrayList<>();
		// Builds a product file for the export collection's product code, then fills it from refId
		// and tnxId so that its cross references can be read.
		TransactionProductFile father = ProductFactory.newTransactionProductFile(tnxFile.getProduct_code().getValue());
		father.retrieveFileFromTnx(refId, tnxId);
		CrossReference crossReference;
		Iterator ite = father.getCrossReferences().iterator();
		// Skips cross references whose type code is not "01". The first "01" reference with no
		// child transaction ends the loop, and the method then returns normally. If the iterator
		// runs out first, the else branch records the failure and throws. For example, references
		// typed "02" and then "01" with a child id set both fail to break, so the call throws.
		while (true) {
			if (ite.hasNext()) {
				crossReference = (CrossReference) ite.next();
				if (!"01".equals(crossReference.getType_code().getValue())) {
					continue;
				}
					if (crossReference.getChild_tnx_id().isNull()) {
						break;
					}
				}
				else {
				OpenAPIUtil.addFailureDetails("ACTIONREQ_NOTEXISTS_EC", EVENT_IDENTITY, tnxId, vf, null);
				throw new ValidationsFieldsException(vf);
			}
		}		
	}


	public void validateMessageToBank(ExportCollectionMessageToBank eCMessage, String refId, GTPRunData data) throws GTPException {
		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		// Runs first and throws on its own, so attachment errors are reported without the field
		// errors below.
		checkDocIdExists(eCMessage, data);
		if(!StringUtils.isNotBlank(eCMessage.getCustomerInstructions())) {
			OpenAPIUtil.addFailureDetails("CUST_INST_NOTNULL_EC", CUSTOMER_INSTRUCTIONS, eCMessage.getCustomerInstructions(), vf, null);
		}
		// Presence is judged from refId, while the value put in the failure is the message's event
		// identity.
		if(!StringUtils.isNotBlank(refId)) {
			OpenAPIUtil.addFailureDetails("EVENT_IDENTITY_VALIDATE_MSG_EC", EVENT_IDENTITY, eCMessage.getEventIdentity(), vf, null);
		}
		// The message type decides the rule: ACTION_REQUIRED must carry an actionRequired value
		// and CORRESPONDENCE must not. Other types are not checked here.
		if(eCMessage.getMessageType().name().equals(ExportCollectionMessageToBank.MessageTypeEnum.ACTION_REQUIRED.name()) && eCMessage.getActionRequired()==null) {
			OpenAPIUtil.addFailureDetails("ACT_REQ_NOTNULL_EC", ACTIONREQ, null, vf, null);
		}
		if(eCMessage.getMessageType().name().equals(ExportCollectionMessageToBank.MessageTypeEnum.CORRESPONDENCE.name()) && eCMessage.getActionRequired() != null) {
			OpenAPIUtil.addFailureDetails("ACT_REQ_OPTIONAL_EC", ACTIONREQ, eCMessage.getActionRequired().name(), vf, null);
		}
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		} 
	}


	
	
	/**
	 * A static delegate to Utils.validateRefId with a null fourth argument, so it needs no
	 * injected state.
	 */
	public static boolean validateReferenceIdExists(String companyId, String productCode,String refId) throws GTPException {
		return Utils.validateRefId(companyId, productCode, refId, null);
	}

	/**
	 * Treats a null result from downloadFiles as a missing document. It appends to the caller's
	 * list rather than throwing, so several ids can be checked in one pass.
	 */
	public void validateDocumentId(String documentId, List<ValidationFailure> vf, RunData data) throws GTPBusinessValidationException {
		if(this.documentService.downloadFiles(documentId, data) == null ) {
			OpenAPIUtil.addFailureDetails("INVALID_ATTACHMENT_ID", "Doc Id", documentId, vf, null);
		}
	}


	public void checkDocIdExists(ExportCollectionMessageToBank eCMessage, GTPRunData data) throws GTPException {
		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		// Every attachment id is checked before anything is thrown, so one exception lists all the
		// invalid ids.
		for(String attachId : eCMessage.getAttachments().getDocId()) {
			validateDocumentId(attachId, vf, data);
		} 
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		} 
	}

	/**
	 * Checks the whether user has permission to save EC for the desired Entity
	 *
	 * @throws GTPBusinessValidationException
	 */
	public void checkValidPermissionExist(ProductFile productFile, GTPRunData data) throws GTPBusinessValidationException {
		// The ec_save permission is checked against the product file's entity and the user's
		// company id converted to a string. A failed check throws with the "unauthorized" key.
		if( !GTPSecurityCheck.hasPermission(data, ValidateEC.EC_SAVE_PERMISSION, productFile.getEntity().getValue(),String.valueOf(data.getGtpUser().getCompanyId())))
			throw new GTPBusinessValidationException(ValidateEC.UNAUTHORIZED);
		
	}




}
