/*
 * Turns Open API beneficiary create, update, delete and checker requests into calls on the
 * beneficiary master portlet, which does the actual saving and maker-checker handling. Each save
 * or update path validates the request with BeneficiaryValidationUtils and throws
 * ValidationFieldException on any failure. It then copies the fields into a BeneficiaryRequest and
 * serialises that to XML inside a static_account element. That XML goes on the shared RunData as
 * the transactiondata parameter. The portlet reports back through RunData template temps such as
 * REST_API_MESSAGE, account_id, tnxid and tnxStatus, so every response is built only after the
 * portlet call has run.
 */
package com.peltedex.openapi.api.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.beneficiary.validation.BeneficiaryValidationUtils;
import com.peltedex.openapi.api.transactionsapproval.validation.ValidateTransactionId;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.beneficiaries.BeneficiaryDetails;
import com.peltedex.openapi.model.beneficiaries.BeneficiaryRequest;
import com.peltedex.openapi.model.beneficiaries.DeleteResponse;
import com.peltedex.openapi.model.beneficiaries.DomBeneficiaryRequest;
import com.peltedex.openapi.model.beneficiaries.MessageResponse;
import com.peltedex.openapi.model.beneficiaries.MessageResponse.TransactionStatusEnum;
import com.peltedex.openapi.model.beneficiaries.Mt103BeneficiaryRequest;
import com.peltedex.openapi.model.beneficiaries.ReturnComments;
import com.peltedex.openapi.model.beneficiaries.TptBeneficiaryRequest;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerBeneficiaryMasterPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean with two validators injected by field. Apart from the maker-checker flag it holds no
 * per-request state, so everything a call needs travels in the RunData passed in and is written
 * back there by the portlet.
 */
@Component
public class BeneficiaryUpdateService {
	
	/**
	 * Used only by beneficiaryUpdateByChecker, to check the API login and the transaction id
	 * before anything is read or posted.
	 */
	@Autowired
	ValidateTransactionId validateTransactionId;
	
	/**
	 * Validates the input fields on every save and update path, and the return comments when a
	 * checker returns a record.
	 */
	@Autowired
	BeneficiaryValidationUtils beneficiaryValidationUtils;
	
	/**
	 * Registry name of the portlet entry. Every public method looks up this entry and builds its
	 * portlet from it with PortletFactory.getPortlet.
	 */
	private static final String BENE_MASTER_PORTLET = "CSFCustomerBeneficiaryMasterPortlet";
	private static final String TRANSACTION_DATA = "transactiondata";
	private static final String SAVE_FEATURES = "SAVE_FEATURES";
	private static final String MT103 = "MT103";
	private static final String TPT = "TPT";
	/**
	 * These two tags wrap the generated XML, because XML.toString of a JSONObject emits sibling
	 * elements with no single root element.
	 */
	private static final String OPEN_STATIC_ACCCOUNT = "<static_account>";
	private static final String CLOSE_STATIC_ACCCOUNT = "</static_account>";
	/**
	 * The create paths put these two parameters on the RunData before calling validateInputParams,
	 * which receives that same RunData. The update paths do not set them.
	 */
	private static final String USER_NAME_PARAM = "new_user_name";
	private static final String ACCOUNT_NUMBER_PARAM = "account_number";
	/**
	 * Evaluated once when the instance is created, so a later change to the global setting is not
	 * seen by this instance. Each call still checks the user's own dual-control setting as well.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	/**
	 * Sent as the option parameter only by the three create paths. The update paths leave option
	 * unset.
	 */
	private static final String CREATE = "create";
	
	/**
	 * Creates a domestic (DOM) beneficiary. Order matters: parameters are added, the request is
	 * validated, the record is built and posted as XML, and only then are the portlet's results
	 * read from the template temps. On the portlet's success message, the account id is read back
	 * from the account_id temp.
	 */
	public MessageResponse saveDOMCustomerBeneficiaryMasterMC(RunData data, DomBeneficiaryRequest domBeneficiaryRequest) throws Exception {
		
		GTPUser user = (GTPUser) data.getUser();
        int compId = user.getCompanyId();
        List<ValidationFailure> vfList = new ArrayList<>();
        // These parameters are added before validation because validateInputParams is handed the
        // same RunData.
        data.getParameters().add("channel", "openAPI");
        data.getParameters().add(USER_NAME_PARAM, domBeneficiaryRequest.getName());
        data.getParameters().add(ACCOUNT_NUMBER_PARAM, domBeneficiaryRequest.getAccountNumber());
        data.getParameters().add("option", CREATE);
		// The validation language is fixed at "en" on every path in this class.
		vfList.addAll(beneficiaryValidationUtils.validateInputParams(data,domBeneficiaryRequest,"en"));

        if (!vfList.isEmpty()) {
            throw new ValidationFieldException(vfList);
        }
		
		BeneficiaryRequest request = new BeneficiaryRequest();
		request.setProduct_type("DOM");
		request.setEntity(domBeneficiaryRequest.getEntityShortName());
		request.setCounterparty_name(domBeneficiaryRequest.getName());
		request.setAccount_no(domBeneficiaryRequest.getAccountNumber());
		request.setCur_code(domBeneficiaryRequest.getCurrency());
		request.setCounterparty_nickname(domBeneficiaryRequest.getNickname());
		request.setAccount_cur_code(domBeneficiaryRequest.getCurrency());	
		// Flags go into the record as Y or N. The checker path later reads pre_approved back by
		// comparing it with Y.
		request.setActive_flag((domBeneficiaryRequest.isActive()) ? "Y" : "N");
		request.setPre_approved((domBeneficiaryRequest.getPreApproved()) ? "Y" : "N");
		request.setThreshold_amt(domBeneficiaryRequest.getLimitAmount());
		request.setThreshold_cur_code(domBeneficiaryRequest.getLimitCurrency());
		request.setBank_code(domBeneficiaryRequest.getBankCode());   
		request.setBank_name(domBeneficiaryRequest.getBankName());  
		request.setBrch_code(domBeneficiaryRequest.getBranchCode());              
		request.setBranch_name(domBeneficiaryRequest.getBranchName());
		// The company id comes from the logged-in user, not from the request body.
		request.setCompany_id(Integer.toString(compId));
		
        Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = (CSFCustomerBeneficiaryMasterPortlet) PortletFactory
				.getPortlet(entry, data, true);
		ObjectMapper oMapper = new ObjectMapper();
		data.getParameters().setString("DocumentDataIsDecrypted", "true");
		data.getParameters().setString("operation", SAVE_FEATURES);
		// Jackson turns the bean into a map with one entry per property. The JSONObject built from
		// that map omits null values, so unset fields produce no XML element.
		Map<String, Object> map = oMapper.convertValue(request, Map.class);
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);
		// The posted value has the form <static_account>...</static_account>, with one child
		// element per non-null property. Element order follows the JSONObject's key order, not the
		// order of the setters above.
		data.getParameters().add(TRANSACTION_DATA, OPEN_STATIC_ACCCOUNT + xml + CLOSE_STATIC_ACCCOUNT);
		// The save writes its outcome into the template temps read below, so those reads must stay
		// after this call.
		ConcreteElement concreteElement = portlet.saveNewCustomerBeneficiaryMasterMC(data);
		concreteElement.getElement("");
		// Maker-checker applies only when it is enabled globally and dual control is also enabled
		// for this user.
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		MessageResponse messageResponse = new MessageResponse();
		String successMeessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		String accountId = (String) data.getTemplateInfo().getTemp("account_id");
		String tnxId = null;
		String tnxStatus = null;
		TransactionStatusEnum transactionStatus = null;
		// A transaction id and portlet status are reported only for a pre-approved request under
		// maker-checker. In every other case the response says SUBMITTED and carries an empty
		// transaction id.
		if(isMakerChecker && domBeneficiaryRequest.getPreApproved() != null && domBeneficiaryRequest.getPreApproved()) {
			tnxId = (String) data.getTemplateInfo().getTemp("tnxid");
			tnxStatus = (String) data.getTemplateInfo().getTemp("tnxStatus");
			// mappedTNXStatCode calls equals on its argument, so a tnxStatus temp absent on this
			// path raises a NullPointerException.
			transactionStatus = mappedTNXStatCode(tnxStatus);
		} else {
			transactionStatus = TransactionStatusEnum.SUBMITTED;
		}
		messageResponse.setSubProductcode("DOM");
		messageResponse.setMessage(successMeessage);
		messageResponse.setAccountId(accountId);
		messageResponse.setPreApproved(domBeneficiaryRequest.getPreApproved());
		// A null id becomes "" so the response never carries a null transaction id here.
		messageResponse.setTransactionId(tnxId == null ? "" : tnxId);
		messageResponse.setTransactionStatus(transactionStatus);
		return messageResponse;
	}

	/**
	 * Creates a third-party (TPT) beneficiary the same way as the DOM path. This path fetches the
	 * portlet before validating, sends no nickname, bank, branch or company id, and copies the
	 * limit currency into bo_account_currency as well as threshold_cur_code.
	 */
	public MessageResponse saveTPT(RunData data, TptBeneficiaryRequest tptBeneficiaryRequest) throws Exception{
			
		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = (CSFCustomerBeneficiaryMasterPortlet) PortletFactory
				.getPortlet(entry, data, true);
        data.getParameters().add("channel", "openAPI");
        data.getParameters().add(USER_NAME_PARAM, tptBeneficiaryRequest.getName());
        data.getParameters().add(ACCOUNT_NUMBER_PARAM, tptBeneficiaryRequest.getAccountNumber());
        data.getParameters().add("option", CREATE);
        List<ValidationFailure> vfList = new ArrayList<>();
        vfList.addAll(beneficiaryValidationUtils.validateInputParams(data,tptBeneficiaryRequest,"en"));
        if (!vfList.isEmpty()) {
            throw new ValidationFieldException(vfList);
        }

		ObjectMapper oMapper = new ObjectMapper();
		BeneficiaryRequest request = new BeneficiaryRequest();
		MessageResponse messageResponse = new MessageResponse();

		request.setEntity(tptBeneficiaryRequest.getEntityShortName());
		request.setCounterparty_name(tptBeneficiaryRequest.getName());
		request.setAccount_no(tptBeneficiaryRequest.getAccountNumber());
		request.setThreshold_amt(tptBeneficiaryRequest.getLimitAmount());
		request.setCur_code(tptBeneficiaryRequest.getCurrency());
		request.setAccount_cur_code(tptBeneficiaryRequest.getCurrency());
		// The same limit currency is sent both as bo_account_currency and as threshold_cur_code.
		request.setBo_account_currency(tptBeneficiaryRequest.getLimitCurrency());
		request.setThreshold_cur_code(tptBeneficiaryRequest.getLimitCurrency());
		request.setPre_approved((tptBeneficiaryRequest.getPreApproved()) ? "Y" : "N");
		request.setActive_flag((tptBeneficiaryRequest.isActive()) ? "Y" : "N");
		request.setProduct_type("TPT");

		data.getParameters().setString("DocumentDataIsDecrypted", "true");
		data.getParameters().setString("operation", SAVE_FEATURES);
		Map<String, Object> map = oMapper.convertValue(request, Map.class);
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);
		data.getParameters().add(TRANSACTION_DATA, OPEN_STATIC_ACCCOUNT + xml + CLOSE_STATIC_ACCCOUNT);
		portlet.saveNewCustomerBeneficiaryMasterMC(data);
		// Unlike the other paths, toString is called on the temp, so a missing success message
		// throws a NullPointerException instead of yielding a null message.
		String successMeessage = data.getTemplateInfo().getTemp("REST_API_MESSAGE").toString();
		GTPUser user = (GTPUser) data.getUser();
		String accountId = (String) data.getTemplateInfo().getTemp("account_id");
		String tnxId = null;
		String tnxStatus = null;
		TransactionStatusEnum transactionStatus = null;
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		if (isMakerChecker && tptBeneficiaryRequest.getPreApproved() != null && tptBeneficiaryRequest.preApproved()) {

			tnxId = (String) data.getTemplateInfo().getTemp("tnxid");
			tnxStatus = (String) data.getTemplateInfo().getTemp("tnxStatus");
			transactionStatus = mappedTNXStatCode(tnxStatus);
		} else {
			transactionStatus = TransactionStatusEnum.SUBMITTED;
		}
		messageResponse.setSubProductcode("TPT");
		messageResponse.setMessage(successMeessage);
		messageResponse.setAccountId(accountId);
		messageResponse.setPreApproved(tptBeneficiaryRequest.preApproved());
		messageResponse.setTransactionId(tnxId == null ? "" : tnxId);
		messageResponse.setTransactionStatus(transactionStatus);
		return messageResponse;
	}

	/**
	 * Creates an MT103 beneficiary. It sends bank, intermediary bank and address fields, and
	 * always sends swift_charges_type as 01 whatever the input. The transaction id and status come
	 * from transactionDetails as one comma-joined string.
	 */
	public MessageResponse saveBeneficiaryMT103Data(RunData data, Mt103BeneficiaryRequest mt103BeneficiaryRequest) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		List<ValidationFailure> vfList = new ArrayList<>();
		data.getParameters().add("channel", "openAPI");
		data.getParameters().add(USER_NAME_PARAM, mt103BeneficiaryRequest.getName());
		data.getParameters().add(ACCOUNT_NUMBER_PARAM, mt103BeneficiaryRequest.getAccountNumber());
		data.getParameters().add("option", CREATE);
		vfList.addAll(beneficiaryValidationUtils.validateInputParams(data, mt103BeneficiaryRequest, "en"));

		if (!vfList.isEmpty()) {
			throw new ValidationFieldException(vfList);
		}
		
		BeneficiaryRequest request = new BeneficiaryRequest();
		request.setEntity(mt103BeneficiaryRequest.getEntityShortName());
		request.setCounterparty_name(mt103BeneficiaryRequest.getName());
		request.setAccount_no(mt103BeneficiaryRequest.getAccountNumber());
		request.setCur_code(mt103BeneficiaryRequest.getCurrency());
		request.setAccount_cur_code(mt103BeneficiaryRequest.getCurrency());
		request.setCounterparty_nickname(mt103BeneficiaryRequest.getNickname());
		request.setActive_flag((mt103BeneficiaryRequest.isActive()) ? "Y" : "N");
		request.setPre_approved((mt103BeneficiaryRequest.preApproved()) ? "Y" : "N");
		request.setProduct_type(MT103);
		request.setThreshold_amt(mt103BeneficiaryRequest.getLimitAmount());
		request.setThreshold_cur_code(mt103BeneficiaryRequest.getLimitCurrency());
		request.setIntermediary_bank_swift_bic_code(mt103BeneficiaryRequest.getIntermediaryBankBicCode());
		request.setIntermediary_bank_name(mt103BeneficiaryRequest.getIntermediaryBankName());
		request.setIntermediary_bank_address_line_1(mt103BeneficiaryRequest.getIntermediaryBankAddress());
		request.setIntermediary_bank_country(mt103BeneficiaryRequest.getIntermediaryBankCountry());
		request.setIntermediary_bank_clearing_code(mt103BeneficiaryRequest.getIntermediaryBankClearingCode());
		request.setAddress_line_1(mt103BeneficiaryRequest.getBeneficiaryAddress());
		request.setBank_iso_code(mt103BeneficiaryRequest.getBicCode());
		request.setBank_name(mt103BeneficiaryRequest.getBankName());
		request.setBank_address_line_1(mt103BeneficiaryRequest.getBankAddress());
		request.setBranch_address_line_1(mt103BeneficiaryRequest.getBranchAddress());
		request.setCountry(mt103BeneficiaryRequest.getCountry());
		// The charges type is fixed here rather than taken from the request.
		request.setSwift_charges_type("01");
		
		ObjectMapper oMapper = new ObjectMapper();
		Map<String, Object> map = oMapper.convertValue(request, Map.class);
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);
		data.getParameters().add(TRANSACTION_DATA, OPEN_STATIC_ACCCOUNT + xml + CLOSE_STATIC_ACCCOUNT);
		data.getParameters().add("operation", SAVE_FEATURES);
		data.getParameters().add("mode", "mode");
		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = (CSFCustomerBeneficiaryMasterPortlet) PortletFactory
				.getPortlet(entry, data, true);
		portlet.saveNewCustomerBeneficiaryMasterMC(data);
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		// For a non-pre-approved request this yields the text "null," followed by the SUBMITTED
		// constant's toString.
		String transactionData = transactionDetails(isMakerChecker, mt103BeneficiaryRequest.preApproved(), data);
		MessageResponse messageResponse = new MessageResponse();
		String successMeessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		String accountId = (String) data.getTemplateInfo().getTemp("account_id");
		messageResponse.setMessage(successMeessage);
		messageResponse.setSubProductcode(MT103);
		messageResponse.setPreApproved(mt103BeneficiaryRequest.preApproved());
		messageResponse.setAccountId(accountId);
		// Index 0 is the id part, and the literal text "null" stands for no id. For example,
		// "null,X" gives an empty id, while "T1,X" gives T1.
		messageResponse.setTransactionId(transactionData.split(",")[0].equals("null") ? "" :transactionData.split(",")[0]);
		// Index 1 is the enum's toString text, turned back into the constant with fromValue. This
		// works only while toString and fromValue use the same text.
		messageResponse.setTransactionStatus(TransactionStatusEnum.fromValue(transactionData.split(",")[1]));
		return messageResponse;
	}

	/**
	 * Applies a checker decision to a pending beneficiary transaction. status is expected to be
	 * APPROVE_FEATURES, REVERT_FEATURES or RETURN_FEATURES. The stored record is loaded first so
	 * the response can report its product type and pre-approved flag. Any portlet error becomes a
	 * GTPBusinessValidationException before a response is built.
	 */
	public MessageResponse beneficiaryUpdateByChecker(GTPRunData data,String transactionId, ReturnComments comments, 
			String status) throws Exception  {
		StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
		Entry entry;
		String accountId = null;

		// Checks if the API user is authenticated
        validateTransactionId.validateLogin(data);
		
		// Checks if the transaction id is available
        validateTransactionId.validateTransactionId(transactionId);

		//Validate comments
		if(status.equals("RETURN_FEATURES")) {
			// Comments are validated only on a return. Approve and revert accept any comments, or
			// none.
			beneficiaryValidationUtils.validateReturnComments(comments);
		}

		// Retrieves the account id linked to the transaction
		accountId = staticAccountTnx.retrieveAccountIdByTnxId(transactionId);
		
		// Loads the stored transaction by account id and transaction id. product type and
		// pre_approved are read from this record further down, so the load must happen before
		// those reads.
		BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("account_id", accountId));
        referenceSet.add(new BulkReference("tnx_id", transactionId));
		staticAccountTnx.retrieveFromDB(referenceSet);
		
		// The portlet finds the transaction through tnxid and featureid, so both must be set
		// before it is called.
		data.getParameters().add("tnxid", transactionId);
		data.getParameters().add("featureid", accountId);
		data.getParameters().add("channel", "openAPI");
        data.getParameters().add("screen", "CustomerSystemFeaturesScreen");

		// the portlet reads the comments of a return from the record it is posted (transactiondata)
		if(comments != null) 
			data.getParameters().setString(TRANSACTION_DATA, OPEN_STATIC_ACCCOUNT
					+ XML.toString(new JSONObject().put("return_comments", comments.getComments())) + CLOSE_STATIC_ACCCOUNT);

        // The portlet is built only after the parameters are set, with the same RunData.
        entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
        CSFCustomerBeneficiaryMasterPortlet portlet = (CSFCustomerBeneficiaryMasterPortlet) PortletFactory
                .getPortlet(entry, data, true);
        
        ConcreteElement answer = null;
        // Revert and return share one portlet method and are told apart only by the operation
        // parameter.
        if(status.equals("APPROVE_FEATURES")) {
			data.getParameters().add("operation", "APPROVE_FEATURES");
			answer = portlet.approveCustomerBeneficiaryMasterMC(data);
		} else if(status.equals("REVERT_FEATURES") || status.equals("RETURN_FEATURES")) {
			
			if(status.equals("REVERT_FEATURES")) {
				data.getParameters().add("operation", "REVERT_FEATURES");
			} else {
				data.getParameters().add("operation", "RETURN_FEATURES");
			}
			answer = portlet.revertCustomerBeneficiaryMasterMC(data);
		}			
		
		// The portlet hands on its message as REST_API_MESSAGE when it succeeds; otherwise its answer
		// is the reason, turned into GTPBusinessValidationException below before any response is built.
	    Object message =  data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		// When a success message is present, the errorMessage temp is still checked, so a success
		// message together with an errorMessage still throws.
		Object errMessage = message == null ? answer : data.getTemplateInfo().getTemp("errorMessage");

		String subProductcode = staticAccountTnx.getProduct_type().getValue();
        boolean preApproved = false;
		// The flag is true only when the stored value equals Y, ignoring case. Any other value
		// gives false.
		if(staticAccountTnx.getPre_approved().getValue().equalsIgnoreCase("Y")) {
			preApproved = true;
        }
        
        if(errMessage != null) {
            throw new GTPBusinessValidationException(errMessage.toString());
		}
		
		MessageResponse messageResponse = new MessageResponse();

		messageResponse.setMessage(message.toString());
		messageResponse.setAccountId(accountId);
        messageResponse.setSubProductcode(subProductcode);
		messageResponse.setTransactionId(transactionId);

		// RETURN_FEATURES maps to RETURNED and APPROVE_FEATURES to APPROVED. Every other status,
		// in practice REVERT_FEATURES, maps to REJECTED.
		if(status.equals("APPROVE_FEATURES")) {
			messageResponse.setTransactionStatus(TransactionStatusEnum.APPROVED);
		} else if(status.equals("RETURN_FEATURES")){
			messageResponse.setTransactionStatus(TransactionStatusEnum.RETURNED);
		} else {
			messageResponse.setTransactionStatus(TransactionStatusEnum.REJECTED);
		}

        messageResponse.setPreApproved(preApproved);
		
		return messageResponse;
	}

	/**
	 * Deletes a beneficiary by numeric account id through the portlet. The id must be non-null
	 * because matches is called on it. On success, the response reports either the maker-checker
	 * transaction or a plain SUBMITTED with an empty id.
	 */
	public DeleteResponse deleteBene(RunData data, String beneficiaryId) throws PortletException, GTPBusinessValidationException {
		List<ValidationFailure> vfList = new ArrayList<>();

		// matches needs the whole string to fit: "0" and "42" pass, while "042", "", "-1" and "4a"
		// fail with an Account Id validation failure.
		if(!beneficiaryId.matches("((0|[1-9][0-9]*)$)")) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Account Id");
			vfid.setDescription("Invalid Account Id");
			vfList.add(vfid);
		}

		if(!vfList.isEmpty()) {
			throw new ValidationFieldException(vfList);
		}
		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = (CSFCustomerBeneficiaryMasterPortlet) PortletFactory
                .getPortlet(entry, data, true);

		String actionStatus = null;
		DeleteResponse deleteResponse = new DeleteResponse();

        // The portlet identifies the record to delete by featureid.
        data.getParameters().setString("featureid", beneficiaryId);
		data.getParameters().add("channel", "openAPI");
		data.getParameters().setString("operation", "DELETE_FEATURES");
		portlet.deleteCustomerBeneficiaryMasterMC(data);
		// An empty or absent actionStatus means the portlet succeeded. Any text is the failure reason
		// and is rethrown below.
		actionStatus = (String) data.getTemplateInfo().getTemp("actionStatus");
		
		GTPUser user = (GTPUser) data.getUser();
		// Computed after the delete, but depends only on the user and the global flag, not on the
		// portlet's result.
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);

		String tnxId = null;
		String tnxStatus = null;
		
		if(actionStatus != null && !actionStatus.isEmpty()) {
			throw new GTPBusinessValidationException(actionStatus);
		}
		
		// Without a success message the method returns a DeleteResponse with no fields set.
		if(data.getTemplateInfo().getTemp("REST_API_MESSAGE")!=null) {
			deleteResponse.setMessage("The beneficiary has been deleted successfully");
			deleteResponse.setAccountId(beneficiaryId);
			// With maker-checker on and a tnxid present, the portlet's transaction id and mapped
			// status are returned. Otherwise the id is empty and the status is SUBMITTED.
			if(isMakerChecker && data.getTemplateInfo().getTemp("tnxid") != null && data.getTemplateInfo().getTemp("tnxStatus").toString() != null) {
				tnxId = data.getTemplateInfo().getTemp("tnxid").toString();
				deleteResponse.setTransactionId(tnxId);
                tnxStatus = data.getTemplateInfo().getTemp("tnxStatus").toString();
                deleteResponse.setTransactionStatus(mappedDelTNXStatCode(tnxStatus));
			} else {
				deleteResponse.setTransactionId("");
                deleteResponse.setTransactionStatus(DeleteResponse.TransactionStatusEnum.SUBMITTED);
			}
		}
		return deleteResponse;
	}

	/**
	 * Maps the portlet's status text, case-sensitively: Submitted to SUBMITTED, Uncontrolled to
	 * PENDINGAPPROVAL, Acknowledged to APPROVED, and CheckerReturn to RETURNED. Any other non-null
	 * text, such as "submitted", maps to REJECTED.
	 */
	private static TransactionStatusEnum mappedTNXStatCode(String tnxStatCode) {
        if (tnxStatCode.equals("Submitted")) {
            return TransactionStatusEnum.SUBMITTED;
        } else if (tnxStatCode.equals("Uncontrolled")) {
            return TransactionStatusEnum.PENDINGAPPROVAL;
        } else if (tnxStatCode.equals("Acknowledged")) {
            return TransactionStatusEnum.APPROVED;
        } else if (tnxStatCode.equals("CheckerReturn")) {
            return TransactionStatusEnum.RETURNED;
        } else {
            return TransactionStatusEnum.REJECTED;
        }
    }

    /**
     * Same mapping as mappedTNXStatCode, but onto the DeleteResponse status enum. The two need to
     * be changed together.
     */
    private static DeleteResponse.TransactionStatusEnum mappedDelTNXStatCode(String tnxStatCode) {
        if (tnxStatCode.equals("Submitted")) {
           return DeleteResponse.TransactionStatusEnum.SUBMITTED;
        } else if (tnxStatCode.equals("Uncontrolled")) {
           return DeleteResponse.TransactionStatusEnum.PENDINGAPPROVAL;
        } else if (tnxStatCode.equals("Acknowledged")) {
           return DeleteResponse.TransactionStatusEnum.APPROVED;
        } else if (tnxStatCode.equals("CheckerReturn")) {
           return DeleteResponse.TransactionStatusEnum.RETURNED;
        } else {
            return DeleteResponse.TransactionStatusEnum.REJECTED;
        }
    }
	/**
	 * Packs the transaction id and status into one string, id first, joined by a comma. The id is
	 * read only for a pre-approved request under maker-checker. Otherwise it stays null and is
	 * written as the text "null", which callers turn into an empty id.
	 */
	private String transactionDetails(boolean  isMakerChecker, Boolean  approveStatus, RunData data) {
		TransactionStatusEnum transactionStatus = null;
        String tnxId = null;
        String tnxStatus = null;
        if (isMakerChecker && approveStatus != null && approveStatus) {
        		
				tnxId = (String) data.getTemplateInfo().getTemp("tnxid");
				tnxStatus = (String) data.getTemplateInfo().getTemp("tnxStatus");
				transactionStatus = mappedTNXStatCode(tnxStatus);
			
		} else {
        	transactionStatus = TransactionStatusEnum.SUBMITTED;
        } return tnxId+","+transactionStatus.toString();
	}

	/**
	 * Updates an existing DOM beneficiary identified by accountId. Unlike the create path, no user
	 * name, account number or option parameter is added before validation. The record carries
	 * account_id and is posted with featureid, and the portlet's update save is used instead of
	 * the create save.
	 */
	public MessageResponse updateDOMCustomerBeneficiaryMasterMC(RunData data, DomBeneficiaryRequest domBeneficiaryRequest,
			String accountId) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
        int compId = user.getCompanyId();
        List<ValidationFailure> vfList = new ArrayList<>();

		vfList.addAll(beneficiaryValidationUtils.validateInputParams(data,domBeneficiaryRequest,"en"));
        if (!vfList.isEmpty()) {
            throw new ValidationFieldException(vfList);
        }
        
		BeneficiaryRequest request = new BeneficiaryRequest();
		request.setProduct_type("DOM");
		request.setEntity(domBeneficiaryRequest.getEntityShortName());
		request.setCounterparty_name(domBeneficiaryRequest.getName());
		request.setAccount_no(domBeneficiaryRequest.getAccountNumber());
		request.setCur_code(domBeneficiaryRequest.getCurrency());
		request.setCounterparty_nickname(domBeneficiaryRequest.getNickname());
		request.setActive_flag((domBeneficiaryRequest.isActive()) ? "Y" : "N");
		request.setPre_approved((domBeneficiaryRequest.preApproved()) ? "Y" : "N");
		request.setThreshold_amt(domBeneficiaryRequest.getLimitAmount());
		request.setThreshold_cur_code(domBeneficiaryRequest.getLimitCurrency());
		request.setBank_code(domBeneficiaryRequest.getBankCode());   
		request.setBank_name(domBeneficiaryRequest.getBankName());  
		request.setBrch_code(domBeneficiaryRequest.getBranchCode());              
		request.setBranch_name(domBeneficiaryRequest.getBranchName());
		request.setCompany_id(Integer.toString(compId));
		// account_id in the record and featureid in the parameters both carry the id of the
		// beneficiary being updated.
		request.setAccount_id(accountId);
		
        Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = (CSFCustomerBeneficiaryMasterPortlet) PortletFactory
				.getPortlet(entry, data, true);
		
		ObjectMapper oMapper = new ObjectMapper();
		data.getParameters().setString("DocumentDataIsDecrypted", "true");
		data.getParameters().add("channel", "openAPI");
		data.getParameters().setString("operation", SAVE_FEATURES);
        data.getParameters().setString("featureid", accountId);
		Map<String, Object> map = oMapper.convertValue(request, Map.class);
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);
		data.getParameters().add(TRANSACTION_DATA, OPEN_STATIC_ACCCOUNT + xml + CLOSE_STATIC_ACCCOUNT);
		ConcreteElement concreteElement = portlet.saveCustomerBeneficiaryMasterMC(data);
		concreteElement.getElement("");
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		MessageResponse messageResponse = new MessageResponse();
		String successMeessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		String tnxId = null;
        String tnxStatus = null;
        TransactionStatusEnum transactionStatus = null;
        
		// Same rule as the create path: a portlet transaction id and status only for a
		// pre-approved request under maker-checker, otherwise SUBMITTED.
		if (isMakerChecker && domBeneficiaryRequest.preApproved() != null && domBeneficiaryRequest.preApproved()) {
			
				tnxId = (String) data.getTemplateInfo().getTemp("tnxid");
				tnxStatus = (String) data.getTemplateInfo().getTemp("tnxStatus");
				transactionStatus = mappedTNXStatCode(tnxStatus);
			
        } else {
            transactionStatus = TransactionStatusEnum.SUBMITTED;
		}
		
		messageResponse.setSubProductcode("DOM");
		messageResponse.setMessage(successMeessage);
		messageResponse.setAccountId(accountId);
		messageResponse.setPreApproved(domBeneficiaryRequest.preApproved());
		// Here tnxId is passed as is, so outside the maker-checker pre-approved case the response
		// carries a null transaction id rather than "".
		messageResponse.setTransactionId(tnxId);
		messageResponse.setTransactionStatus(transactionStatus);
		return messageResponse;
	}

	/**
	 * Updates an MT103 beneficiary. Validation and XML building are delegated to
	 * generateAPIXMLData, and the transaction id and status are decoded from transactionDetails as
	 * in the create path.
	 */
	public MessageResponse updateBeneficiaryMT103Data(RunData data, Mt103BeneficiaryRequest mt103BeneficiaryRequest, String accountId) throws Exception {
		// featureid has to be on the parameters before generateAPIXMLData runs, because
		// setDataObject reads it from there into account_id.
		data.getParameters().add("featureid", accountId);
		String xml = generateAPIXMLData(data,mt103BeneficiaryRequest);
		GTPUser user = (GTPUser) data.getUser();
		data.getParameters().add(TRANSACTION_DATA, OPEN_STATIC_ACCCOUNT + xml + CLOSE_STATIC_ACCCOUNT);
		data.getParameters().add("operation", SAVE_FEATURES);
		data.getParameters().add("mode", "mode");
		data.getParameters().add("featureid", accountId);
		data.getParameters().add("channel", "openAPI");
		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = (CSFCustomerBeneficiaryMasterPortlet) PortletFactory
				.getPortlet(entry, data, true);
		portlet.saveCustomerBeneficiaryMasterMC(data);
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		String transactionData = transactionDetails(isMakerChecker, mt103BeneficiaryRequest.preApproved(), data);
		String successMeessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		MessageResponse messageResponse = new MessageResponse();
		messageResponse.setMessage(successMeessage);
		messageResponse.setSubProductcode(MT103);
		messageResponse.setPreApproved(mt103BeneficiaryRequest.preApproved());
		messageResponse.setAccountId(accountId);
		messageResponse.setTransactionId(transactionData.split(",")[0].equals("null") ? "" : transactionData.split(",")[0]);
		messageResponse.setTransactionStatus(TransactionStatusEnum.fromValue(transactionData.split(",")[1]));
        return messageResponse;
    }
	 
	 /**
	  * Validates the request and, for an MT103 request only, builds the record and returns its XML
	  * without the static_account wrapper. For any other BeneficiaryDetails type it returns null
	  * after validating. Validation failures throw ValidationFieldException before anything is
	  * built.
	  */
	 private String generateAPIXMLData(RunData data, BeneficiaryDetails beneficiaryRequest) throws Exception {
		 	List<ValidationFailure> vfList = new ArrayList<>();
	        Mt103BeneficiaryRequest mt103BeneficiaryRequest = null;

			vfList.addAll(beneficiaryValidationUtils.validateInputParams(data,beneficiaryRequest,"en"));
	        if (!vfList.isEmpty()) {
	            throw new ValidationFieldException(vfList);
	        }
	        
	        if (beneficiaryRequest instanceof  Mt103BeneficiaryRequest) {
	        	mt103BeneficiaryRequest = (Mt103BeneficiaryRequest) beneficiaryRequest;
	        	// The account id is taken from the featureid parameter, not passed in, so the
	        	// caller must set featureid first.
	        	BeneficiaryRequest request =  setDataObject(mt103BeneficiaryRequest, data.getParameters().getString("featureid"));
	        	return getXMLStringValue(request);
	        } return null;
	 }
	 
	 /**
	  * Mirrors the field mapping in saveBeneficiaryMT103Data, including the fixed 01 charges type,
	  * and adds account_id. The two mappings need to be kept in step.
	  */
	 private BeneficiaryRequest setDataObject(Mt103BeneficiaryRequest mt103BeneficiaryRequest, String accountId) {
		
		BeneficiaryRequest request = new BeneficiaryRequest();
		request.setEntity(mt103BeneficiaryRequest.getEntityShortName());
		request.setCounterparty_name(mt103BeneficiaryRequest.getName());
		request.setAccount_no(mt103BeneficiaryRequest.getAccountNumber());
		request.setCur_code(mt103BeneficiaryRequest.getCurrency());
		request.setAccount_cur_code(mt103BeneficiaryRequest.getCurrency());
		request.setCounterparty_nickname(mt103BeneficiaryRequest.getNickname());
		request.setActive_flag((mt103BeneficiaryRequest.isActive()) ? "Y" : "N");
		request.setPre_approved((mt103BeneficiaryRequest.preApproved()) ? "Y" : "N");
		request.setProduct_type(MT103);
		request.setThreshold_amt(mt103BeneficiaryRequest.getLimitAmount());
		request.setThreshold_cur_code(mt103BeneficiaryRequest.getLimitCurrency());
		request.setIntermediary_bank_swift_bic_code(mt103BeneficiaryRequest.getIntermediaryBankBicCode());
		request.setIntermediary_bank_name(mt103BeneficiaryRequest.getIntermediaryBankName());
		request.setIntermediary_bank_address_line_1(mt103BeneficiaryRequest.getIntermediaryBankAddress());
		request.setIntermediary_bank_country(mt103BeneficiaryRequest.getIntermediaryBankCountry());
		request.setIntermediary_bank_clearing_code(mt103BeneficiaryRequest.getIntermediaryBankClearingCode());
		request.setAddress_line_1(mt103BeneficiaryRequest.getBeneficiaryAddress());
		request.setBank_iso_code(mt103BeneficiaryRequest.getBicCode());
		request.setBank_name(mt103BeneficiaryRequest.getBankName());
		request.setBank_address_line_1(mt103BeneficiaryRequest.getBankAddress());
		request.setBranch_address_line_1(mt103BeneficiaryRequest.getBranchAddress());
		request.setCountry(mt103BeneficiaryRequest.getCountry());
		request.setSwift_charges_type("01");
		request.setAccount_id(accountId);
		return request;
	 }
	 
	 /**
	  * Same bean, map, JSONObject and XML conversion the other paths do inline. Null properties
	  * are dropped by the JSONObject, so they produce no element.
	  */
	 private String getXMLStringValue(BeneficiaryRequest request) {
		 ObjectMapper oMapper = new ObjectMapper();
		 Map<String, Object> map = oMapper.convertValue(request, Map.class);
		 JSONObject json = new JSONObject(map);
		 return XML.toString(json);
	 }
	 
	/**
	 * Updates a TPT beneficiary identified by accountId. Unlike saveTPT, it sends the nickname and
	 * does not send bo_account_currency. The transaction id and status are decoded from the
	 * comma-joined transactionDetails string.
	 */
	public MessageResponse updateTPTCustomerBeneficiaryMasterMC(RunData data,
			TptBeneficiaryRequest tptBeneficiaryRequest, String accountId) throws Exception {

		GTPUser user = (GTPUser) data.getUser();
        List<ValidationFailure> vfList = new ArrayList<>();
        vfList.addAll(beneficiaryValidationUtils.validateInputParams(data,tptBeneficiaryRequest,"en"));

        if (!vfList.isEmpty()) {
            throw new ValidationFieldException(vfList);
        }

		BeneficiaryRequest request = new BeneficiaryRequest();
		request.setProduct_type("TPT");
		request.setEntity(tptBeneficiaryRequest.getEntityShortName());
		request.setCounterparty_name(tptBeneficiaryRequest.getName());
		request.setAccount_no(tptBeneficiaryRequest.getAccountNumber());
		request.setCur_code(tptBeneficiaryRequest.getCurrency());
		request.setAccount_cur_code(tptBeneficiaryRequest.getCurrency());
		request.setCounterparty_nickname(tptBeneficiaryRequest.getNickname());
		request.setActive_flag((tptBeneficiaryRequest.isActive()) ? "Y" : "N");
		request.setPre_approved((tptBeneficiaryRequest.preApproved()) ? "Y" : "N");
		request.setThreshold_amt(tptBeneficiaryRequest.getLimitAmount());
		request.setThreshold_cur_code(tptBeneficiaryRequest.getLimitCurrency());
		request.setAccount_id(accountId);	

		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = (CSFCustomerBeneficiaryMasterPortlet) PortletFactory
				.getPortlet(entry, data, true);
		ObjectMapper oMapper = new ObjectMapper();
		
		// These parameters are added after the portlet is created but before its save runs, which
		// is when they are needed.
		data.getParameters().add("operation", SAVE_FEATURES);
		data.getParameters().add("mode", "mode");
		data.getParameters().add("featureid", accountId);
		data.getParameters().add("channel", "openAPI");

		Map<String, Object> map = oMapper.convertValue(request, Map.class);
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);
		data.getParameters().add(TRANSACTION_DATA, OPEN_STATIC_ACCCOUNT + xml + CLOSE_STATIC_ACCCOUNT);
		ConcreteElement concreteElement = portlet.saveCustomerBeneficiaryMasterMC(data);
		concreteElement.getElement("");
		boolean isMakerChecker = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		MessageResponse messageResponse = new MessageResponse();
		String successMeessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		String transactionData = transactionDetails(isMakerChecker, tptBeneficiaryRequest.preApproved(), data);
		messageResponse.setMessage(successMeessage);
		messageResponse.setSubProductcode("TPT");
		messageResponse.setPreApproved(tptBeneficiaryRequest.preApproved());
		messageResponse.setAccountId(accountId);
		// transactionDetails always returns at least the comma and the status text, so this branch
		// is taken on every call.
		if (!transactionData.isEmpty()) {
			messageResponse.setTransactionId(transactionData.split(",")[0].equals("null") ? "" : transactionData.split(",")[0]);
			messageResponse.setTransactionStatus(TransactionStatusEnum.fromValue(transactionData.split(",")[1]));
		}
		return messageResponse;
	}
	
}
