package com.peltedex.internal.api.genericproduct.beneficaries;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.beneficiaries.service.StaticAccountBeneficiaryService;
import com.peltedex.internal.api.beneficiaries.service.StaticAccountTnxBeneficiaryService;
import com.peltedex.internal.api.genericproduct.model.AccountData;
import com.peltedex.internal.api.genericproduct.model.BeneficiaryGenericRequest;
import com.peltedex.internal.api.genericproduct.model.BeneficiaryReturn;
import com.peltedex.internal.api.genericproduct.model.MessagesResponse;
import com.peltedex.internal.api.genericproduct.model.ReAuthentication;
import com.peltedex.internal.api.genericproduct.model.ReauthSubmission;
import com.peltedex.openapi.api.beneficiary.validation.BeneficiaryCreateValidationUtils;
import com.peltedex.openapi.api.beneficiary.validation.BeneficiaryValidationUtils;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.payment.beneficiary.model.BeneficiaryAccountDetailsRequest;
import com.peltedex.openapi.api.payment.beneficiary.model.BeneficiarySubmission;
import com.peltedex.openapi.api.payment.beneficiary.model.InitiateBeneficiaryRequest;
import com.peltedex.openapi.api.payment.beneficiary.model.Items;
import com.peltedex.openapi.api.payment.beneficiary.model.ModifyBeneficiaryAccountDetails;
import com.peltedex.openapi.api.payment.beneficiary.model.ModifyBeneficiaryRequest;
import com.peltedex.openapi.api.validation.common.reauth.ReauthHashKeyGenAndValidatorService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryFavouriteRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryReminderRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryStatusRequest;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.reauthenticationtype.MultiTransactionSubmissionPayload;
import com.peltedex.openapi.model.transactionsapproval.Comments;
import com.peltedex.openapi.model.transactionsapproval.MessageResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiSubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiTransactionResponse;
import com.peltedex.openapi.model.transactionsapproval.MultiTransactionSubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiReject;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiSubmit;
import com.peltedex.openapi.model.transactionsapproval.ReauthValue;
import com.oblatro.portal.beneficiaries.fcm.model.BeneficiaryResponse;
import com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification5;
import com.oblatro.portal.beneficiaries.fcm.model.LimitDetails;
import com.oblatro.portal.beneficiaries.fcm.model.PaymentType;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.interfaces.components.ExternalFCMAPIHandler;
import com.oblatro.portal.product.util.generator.BeneficiaryGroupIdGenerator;
import com.oblatro.portal.report.generic.GenericInput;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerBeneficiaryMasterPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import edu.emory.mathcs.backport.java.util.Collections;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.jfree.util.Log;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class PaymentBeneficiariesServiceImpl implements PaymentBeneficiariesService {

	/**
	 * Class-wide lock held for the whole account loop in postCreateBeneficiaryAccount, so
	 * concurrent calls from any thread in this JVM send their accounts one request at a time and
	 * never interleave; being static, it is shared even if several instances of the service exist.
	 */
	private static final Object createBeneAccLock = new Object();
	/**
	 * Compared case-insensitively with the request event in fcmApproveBeneficiary to choose
	 * between the two success texts used when the single-beneficiary call returns no reply.
	 */
	private static final String SUBMIT = "SUBMIT";
	/**
	 * Values for the type entry of the interface map in fcmApproveBeneficiary: Multiple for each
	 * id of a bulk request, Single for one association id.
	 */
	private static final String MULTIPLE = "Multiple";
	private static final String SINGLE = "Single";
	private static final String IDENTIFIER = "identifier";
	private static final String TYPE = "type";
	private static final String PAGE_SIZE = "pageSize";
	private static final String BULK_UPLOAD_BENEFICIARY = "uploadBulkBeneficiaries";
	private static final String INTERFACE_CODE = "interfaceCode";
	private static final String CLIENT_ID = "clientId";
	private static final String FILE = "file";

	private static final String INTERFACE_BENEFICIARY_SERVICE = "beneficiaries";
	private static final String INTERFACE_BENEFICIARY_LISTING_SERVICE = "beneficiaryListing";
	private static final String ASSOCIATION_ID = "associationId";
	private static final String GET_BENEFICIARY_ACCOUNTS = "getBeneficiaryAccounts";
	private static final String TARGET_COMPONENT = "targetComponent";
	private static final String RUN_DATA = "runData";
	private static final String USER_DATA = "userData";
	private static final String BENE_MASTER_PORTLET = "CSFCustomerBeneficiaryMasterPortlet";
	private static final String TRANSACTION_DATA = "transactiondata";
	/**
	 * Open and close tags wrapped around the output of XML.toString, which emits one element per
	 * key with no root element; the wrapped text is what the transactiondata parameter carries to
	 * the portlet.
	 */
	private static final String OPEN_STATIC_ACCCOUNT = "<static_account>";
	private static final String CLOSE_STATIC_ACCCOUNT = "</static_account>";
	/**
	 * Operation codes written into the operation parameter. SAVE_FEATURES is forced for requests
	 * that are not pre-approved, MAKER_SAVE_FEATURES is used when a returned maker transaction is
	 * saved again, and a DRAFT_FEATURES request counts as a save rather than a submit in the
	 * reauth checks.
	 */
	public static final String DRAFT_FEATURES = "DRAFT_FEATURES";
	public static final String SAVE_FEATURES = "SAVE_FEATURES";
	public static final String MAKER_SAVE_FEATURES = "MAKER_SAVE_FEATURES";

	private static final String OTP_TNX_ID = "otpTnxid";
	/**
	 * Upper bound checked by validateGroupId(String, GTPRunData): a 20-character id passes, a
	 * 21-character id fails with GROUP_ID_LENGTH and this number as the message argument.
	 */
	private static final int GROUP_ID_MAX_LENGTH = 20;
	/**
	 * Read once when the instance is built, not per request; updateBeneficiary combines it with
	 * the per-user dual control check to pick the maker save path.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	private static final Logger LOG = LoggerFactory.getLogger(PaymentBeneficiariesServiceImpl.class);

	private static final String APPROVE = "approve";
	private static final String MASTER = "master";
	private static final String RETURN = "return";
	private static final String REJECT = "reject";
	private static final String DATA = "data";
	private static final String TRANSACTION = "transaction";
	/**
	 * Configuration key read by isReauthEnabled with default false; it gates the reauth steps of
	 * approve, return and reject, while updateBeneficiary and the per-account reauthValid marking
	 * use DefaultResourceProvider.IS_REAUTH_ENABLED instead.
	 */
	private static final String REAUTH_ENABLED = "reauth.enabled";
	/**
	 * Message keys used by constructResponse for every id once the portal reports a message: the
	 * submit key for approve, the reject key for reject and the return key for return.
	 */
	private static final String CLIENT_MESSAGE_KEY_OK = "message.api.submitBenemultiple.client.ok";
	private static final String REJECTCLIENT_MESSAGE_KEY_OK = "message.api.rejectBenemultiple.client.ok";
	private static final String RETURNCLIENT_MESSAGE_KEY_OK = "message.api.returnBenemultiple.client.ok";
	/**
	 * Reauth failure codes thrown by checkForReauthFailure when the portal reports G; the password
	 * variant is chosen when the user's reauth mode is PASSWORD.
	 */
	private static final String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
	private static final String AUTHENTICATION_FAILED_PSWD = "AUTHENTICATION_FAILED_PASSWORD";
	private static final String ADDRESS_LINE_2 = "addressLine2";
	private static final String PINCODE = "pincode";
	/**
	 * Whole-string digits pattern, used with matches() in fetchPinCode, so a segment such as
	 * 560001 qualifies while 5600-01 or A560001 does not.
	 */
	private static final String PINCODE_REGEX = "[0-9]+";
	/**
	 * Keys of the formatted beneficiary output that are cleaned up after each mapping step:
	 * beneIdentifierType decides whether ifscCode is kept, and limitFrequency decides whether the
	 * two limit entries are kept.
	 */
	private static final String BENE_IDENTIFIER_TYPE = "beneIdentifierType";
	private static final String BENE_IDENTIFIER_TYPE_IFSC = "IFSC";
	private static final String BENE_IDENTIFIER_TYPE_ID = "ifscCode";
	private static final String BENE_LIMIT_FREQ = "limitFrequency";
	private static final String BENE_LIMIT_FREQ_TYPE = "DAILY";
	private static final String BENE_DAILY_TRANSACTN_LIMIT = "limitOnTransactions";
	private static final String BENE_DAILY_AMMOUNT_LIMIT = "limitOnAmount";
	/**
	 * Name of the private backing field of JSONObject; formatBeneAccountDetails swaps it for a
	 * LinkedHashMap by reflection so the output keeps insertion order.
	 */
	private static final String JSON_FIELD_TYPE = "map";
	private static final String SECTION = "section";
	private static final String FIELD = "field";
	private static final String BENEFICIARY_STATUS = "beneficiaryStatus";
	private static final String JSON_RESPONSE_FIELD = "response";
	private static final String JSON_RESPONSE_DATA = "data";
	private static final String RESPONSE_DATA_KEY = "data";
	/**
	 * Classpath resource holding the output-key to source-field mapping that
	 * formatBeneAccountDetails applies; it is read again on every call.
	 */
	private static final String MAP_JSON_FILE_URL = "/core/listdef/listpopupactions/ViewBeneDtlsResponseMapping.json";
	/**
	 * JDBC queries that all bind the caller's company id, so group and account lookups only see
	 * rows of that company. The _TNX variants are chosen for any event other than master.
	 */
	private static final String VALIDATE_GROUP_ID = "select beneficiary_group_id from GTP_MASTER_ACCOUNT where company_id = ?";
	private static final String VALIDATE_GROUP_ID_TNX = "select beneficiary_group_id from GTP_MASTER_ACCOUNT_TNX where company_id = ?";
	private static final String GET_ACCOUNT_ID = "select account_id from GTP_MASTER_ACCOUNT where beneficiary_group_id = ? and company_id = ?";
	private static final String GET_ACCOUNT_ID_TNX = "select account_id from GTP_MASTER_ACCOUNT_TNX where beneficiary_group_id = ? and company_id = ?";
	/**
	 * Looks up the transaction id of an account in the _TNX table only; getTnxId keeps the last
	 * row returned if more than one matches.
	 */
	private static final String GET_TNX_ID = "select tnx_id from GTP_MASTER_ACCOUNT_TNX where account_id = ? and company_id = ?";
	private static final String CHECK_ACCOUNT_ID = "select account_id from GTP_MASTER_ACCOUNT where account_id = ? and company_id = ?";
	private static final String CHECK_ACCOUNT_ID_TNX = "select account_id from GTP_MASTER_ACCOUNT_TNX where account_id = ? and company_id = ?";
	private static final String SUBMITTED = "SUBMITTED";
	private static final String OPTION = "option";
	private static final String BENE_ACCOUNTS_LIST = "beneAccountsList";
	private static final String CLIENT_CODE = "clientCode";
	private static final String RECEIVER_CODE = "receiverCode";
	private static final String DRAWER_CODE = "drawerCode";
	private static final String BANK_ACCOUNT = "bankAccount";
	private static final String CLIENT = "client";
	private static final String BENEFICIARY_ID = "beneficiaryId";
	private static final String CODE = "code";
	private static final String RESPONSE = "response";
	private static final String FILE_REFERENCE_NUMBER = "fileReferenceNumber";
	private static final String FILE_NAME = "fileName";
	private static final String USER_LANGUAGE = "userLanguage";
	private static final String USER_LANGAUGE_MESSAGE = "userLangaugeMessage";
	private static final String MESSAGE = "message";
	private static final String DATA_KEY = "data";
	private static final String MESSAGE_RESPONSE = "messageResponse";
	private static final String DEFAULT_LANGUAGE_EN = "en";
	private static final String BULK_PAYMENT_FILE_SUCCESSFUL_SUBMIT = "BULK_PAYMENT_FILE_SUCCESSFUL_SUBMIT";
	/**
	 * Compared with the integer code field of interface replies; 201 is accepted alongside 200
	 * only by the bulk upload.
	 */
	private static final int HTTP_SUCCESS_CODE = 200;
	private static final int HTTP_SUCCESS_CODE_201 = 201;
	/**
	 * String form used by postCreateBeneficiaryAccount, which compares the reply's code through
	 * toString, so a numeric 200 and the text 200 both count as success.
	 */
	private static final String HTTPSTATUS_200 = "200";
	private static final String ERRORS = "errors";
	private static final String ACCOUNT_NUMBER = "accountNumber";
	/**
	 * Keys into the map returned by Utils.fetchFileUploadConfig: a comma-separated list of allowed
	 * extensions and a maximum size parsed with Integer.parseInt.
	 */
	private static final String FILE_UPLOAD_SIZE = "FILE_UPLOAD_SIZE";
	private static final String FILE_UPLOAD_EXTENSIONS = "FILE_UPLOAD_EXTENSIONS";

	@Autowired
	EntityValidationUtils entityValidationUtils;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	AjaxActionProvider ajaxActionProvider;

	@Autowired
	ObjectMapper objectMapper;

	@Autowired
	OpenApiRunData openApiRunData;

	@Autowired
	private BeneficiaryCreateValidationUtils beneficiaryCreateValidationUtils;

	@Autowired
	ReauthHashKeyGenAndValidatorService reauthHashKeyGenAndValidatorService;

	@Autowired
	private StaticAccountBeneficiaryService staticAccountBeneficiaryService;

	@Autowired
	private StaticAccountTnxBeneficiaryService staticAccountTnxBeneficiaryService;

	@Autowired
	BeneficiaryValidationUtils beneficiaryValidationUtils;

	/**
	 * Creates every account of one beneficiary in the portal under a single freshly generated
	 * group id. For each account it builds the flat request, picks the operation (the request's
	 * own when pre-approved, otherwise SAVE_FEATURES), serialises the request into transactiondata
	 * and calls saveNewCustomerBeneficiaryMasterMC, then copies account_id and tnxid from the
	 * template temps into the reply. The reply message is the REST_API_MESSAGE temp left after the
	 * last account.
	 */
	@Override
	public MessagesResponse createBeneficiary(BeneficiarySubmission requestPayload, GTPRunData data) throws Exception {
		MessagesResponse response = new MessagesResponse();
		// Validation runs before the group id is generated, so an invalid payload throws before
		// anything is saved.
		beneficiaryCreateValidationUtils.validationProduct(requestPayload, data);
		List<AccountData> accountDetails = new ArrayList<>();
		GTPUser user = (GTPUser) data.getUser();
		int compId = user.getCompanyId();
		String beneGroupId;
		try {
			// A failure to generate the id is logged and ends the request.
			beneGroupId = BeneficiaryGroupIdGenerator.generate();
		} catch (GTPException e) {
			LOG.error("GTPException: Error While generating beneficiary group id -", e);
			throw e;
		}
		// The account list must be present; an empty list skips the loop and returns a reply with
		// no accounts and whatever REST_API_MESSAGE already holds.
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		for (int i = 0; i < size; i++) {
			AccountData accountData = new AccountData();
			// Added inside the loop because the parameters are cleared at the end of each pass,
			// which also drops channel, operation and DocumentDataIsDecrypted.
			data.getParameters().add("channel", "openAPI");
			BeneficiaryGenericRequest request = buildBeneficiaryRequest(i, requestPayload, compId, beneGroupId);
			// getPre_approved holds Y or N as mapped from isPreApproved in
			// buildBeneficiaryRequest, so comparing with Y is enough.
			if (request.getPre_approved().equals("Y")) {
				data.getParameters().setString("operation", requestPayload.getOperation());
			} else {
				data.getParameters().setString("operation", SAVE_FEATURES);
			}
			// The portlet is fetched again on each pass; when creation throws PortletException it
			// stays null, the save is skipped, and the account is still added to the reply with
			// whatever the account_id and tnxid temps hold.
			Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
			CSFCustomerBeneficiaryMasterPortlet portlet = null;
			try {
				portlet = (CSFCustomerBeneficiaryMasterPortlet) PortletFactory.getPortlet(entry, data, true);
			} catch (PortletException e) {
				LOG.error("PortletException: Build While Creating CSFCustomerBeneficiaryMasterPortlet -", e);
			}
			// A fresh default ObjectMapper turns the request's bean properties into a Map, which
			// becomes a JSONObject and then XML; the injected mapper is not used for this.
			ObjectMapper oMapper = new ObjectMapper();
			data.getParameters().setString("DocumentDataIsDecrypted", "true");
			@SuppressWarnings("unchecked")
			Map<String, Object> map = oMapper.convertValue(request, Map.class);
			JSONObject json = new JSONObject(map);
			String xml = XML.toString(json);
			// add is enough here because the clear at the end of each pass leaves no earlier
			// transactiondata value behind.
			data.getParameters().add(TRANSACTION_DATA, new StringBuilder(OPEN_STATIC_ACCCOUNT).append(xml)
					.append(CLOSE_STATIC_ACCCOUNT).toString());
			ConcreteElement concreteElement = null;
			try {
				if (portlet != null) {
					concreteElement = portlet.saveNewCustomerBeneficiaryMasterMC(data);
				}
				// The ids are read straight after the save and the temps removed, so the next
				// account cannot pick up this account's ids.
				accountData.setAccountId((String) data.getTemplateInfo().getTemp("account_id"));
				accountData.setTnxid((String) data.getTemplateInfo().getTemp("tnxid"));
				accountData.setAccountNumber(request.getAccount_no());
				accountDetails.add(accountData);
				data.getTemplateInfo().removeTemp("account_id");
				data.getTemplateInfo().removeTemp("tnxid");
			} catch (Exception e) {
				LOG.error("Error while Getting the concreteElement for CSFCustomerBeneficiaryMasterPortlet", e);
			}

			if (concreteElement != null) {
				concreteElement.getElement("");
			}
			// Evaluated before the clear below, while the Resource-Id parameter can still be
			// found.
			boolean resourceId = checkResourceId();
			// Clearing drops every parameter, including Resource-Id. Resource-Id is put back on
			// openApiRunData's run data, holding the group id rather than the
			// caller's value.
			if (data.getParameters().get(TRANSACTION_DATA) != null) {
				data.getParameters().clear();
				if (resourceId) {
					this.openApiRunData.getGtpRundata().getParameters().setString("Resource-Id", beneGroupId);
				}
			}
		}
		// Read once after the loop, so with several accounts the message comes from the last
		// portlet call.
		String successMeessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		response.setSubProductcode(requestPayload.getProductType());
		response.setMessage(successMeessage);
		response.setGroupId(beneGroupId);
		// isPreApproved is a Boolean, so the reply carries true or false rather than the Y/N form
		// sent to the portlet.
		response.setPreApproved(requestPayload.getBenficiaryDetails().isPreApproved().toString());
		response.setAccountDetails(accountDetails);

		return response;
	}

	/**
	 * Calls the beneficiaries interface. It returns "" for updates whose reply has no errors, a BeneficiaryResponse when the
	 * reply has non-blank data, and null otherwise or on a parse error. A null or non-JSON reply
	 * fails at the first parse, outside the try.
	 */
	private Object callPaymentBeneficiaryService(Map<String, Object> map) {
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		String msgResponse = (String) service.process(INTERFACE_BENEFICIARY_SERVICE, null, map);
		// A missing response field leaves obj empty, which makes the non-update path below return
		// null.
		JSONObject response = new JSONObject(msgResponse);
		JSONObject obj = new JSONObject();
		if (response.has(JSON_RESPONSE_FIELD)) {
			String json = response.get(JSON_RESPONSE_FIELD).toString();
			obj = new JSONObject(json);
		}
		try {
			// Set on the injected shared mapper, so every later user of that instance also ignores
			// unknown properties.
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// For updates, callers get "" unless the reply body carries errors, which gives null.
			if (map.containsKey("update") && "UPDATE".equals(map.get("update"))) {
				return obj.has(ERRORS) ? null : "";
			}
			if (obj.has(JSON_RESPONSE_DATA) && StringUtils.isNotBlank((obj.get(JSON_RESPONSE_DATA)).toString())) {
				// The data value is turned back into text and bound to BeneficiaryResponse, with
				// unknown properties ignored.
				return objectMapper.readValue((obj.get(JSON_RESPONSE_DATA)).toString(), BeneficiaryResponse.class);
			} else {
				return null;
			}
		} catch (JsonProcessingException e) {
			LOG.error("JsonProcessingException: Error While processing the response: {} ", e);
		} catch (Exception e) {
			LOG.error("Exception while calling interface : {} ", e);
		}
		return null;
	}

	/**
	 * True only when idempotency is on and a Resource-Id parameter is present. createBeneficiary
	 * then rewrites it with the group id.
	 */
	private boolean checkResourceId() {
		return DefaultResourceProvider.GENERICAPI_IDEMPOTENCY_ENABLE
				&& this.openApiRunData.getGtpRundata().getParameters().containsKey("Resource-Id");
	}

	/**
	 * Flattens the beneficiary-level fields and account i of the submission into one
	 * BeneficiaryGenericRequest with the portal's snake_case field names; i must be a valid index
	 * into the account list. The bank name is copied into the plain, CNAPS and IFSC name fields,
	 * and the bank address lines into both the IFSC and plain address fields, so one request fills
	 * whichever set the product reads.
	 */
	private BeneficiaryGenericRequest buildBeneficiaryRequest(int i, BeneficiarySubmission requestPayload, int compId,
			String groupId) {
		BeneficiaryGenericRequest request = new BeneficiaryGenericRequest();
		request.setProduct_type(requestPayload.getProductType());
		request.setBeneficiary_group_id(groupId);
		request.setEntity(requestPayload.getEntity());
		request.setCounterparty_name(requestPayload.getBenficiaryDetails().getBeneficiaryName());
		request.setAccount_no(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getAccountNumber());
		request.setCounterparty_nickname(requestPayload.getBenficiaryDetails().getCounterPartyNickname());
		request.setAccount_cur_code(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBeneficiaryCurrency());
		// Boolean flags are unboxed, so a null isIsActiveBeneficiary or isPreApproved throws
		// NullPointerException before any save.
		request.setActive_flag(requestPayload.getBenficiaryDetails().isIsActiveBeneficiary().booleanValue() ? "Y"
				: "N");
		request.setPre_approved(requestPayload.getBenficiaryDetails().isPreApproved().booleanValue() ? "Y" : "N");
		
		 // The account active flag and the default flag are set only when a default account number
		 // is given. The default flag compares account numbers: with default 111 and accounts 111
		 // and 222, account 0 gets Y and account 1 gets N.
		 if(StringUtils.isNotBlank(requestPayload.getBenficiaryDetails().getDefaultAccount())) {
		request.setAccount_active_flag(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.isIsActiveAccount().booleanValue() ? "Y" : "N");
		String defaultFlag = requestPayload.getBenficiaryDetails().getDefaultAccount()
				.equals(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getAccountNumber()) ? "Y" : "N";
		request.setDefault_flag(defaultFlag);
		 }
		request.setBeneficiary_id(requestPayload.getBenficiaryDetails().getOtherDetails().getBeneficiaryId());
		request.setPayee_ref(requestPayload.getBenficiaryDetails().getOtherDetails().getPayeeReference());
		request.setCust_ref(requestPayload.getBenficiaryDetails().getOtherDetails().getCustomerReference());
		request.setEmail_1(requestPayload.getBenficiaryDetails().getOtherDetails().getEmail1());
		request.setEmail_2(requestPayload.getBenficiaryDetails().getOtherDetails().getEmail2());
		request.setFax(requestPayload.getBenficiaryDetails().getOtherDetails().getFax());
		request.setPhone(requestPayload.getBenficiaryDetails().getOtherDetails().getContactNumber());
		request.setDescription(requestPayload.getBenficiaryDetails().getOtherDetails().getDescription());
		request.setThreshold_amt(requestPayload.getBenficiaryDetails().getThresholdAmount());
		request.setThreshold_cur_code(requestPayload.getBenficiaryDetails().getThresholdCurrency());
		request.setMailing_name(requestPayload.getBenficiaryDetails().getOtherDetails().getMailingName());
		request.setMailing_address_line_1(requestPayload.getBenficiaryDetails().getOtherDetails().getMailingAddress1());
		request.setMailing_address_line_2(requestPayload.getBenficiaryDetails().getOtherDetails().getMailingAddress2());
		request.setMailing_address_line_3(requestPayload.getBenficiaryDetails().getOtherDetails().getMailingAddress3());
		request.setMailing_address_line_4(requestPayload.getBenficiaryDetails().getOtherDetails().getMailingAddress4());
		request.setMailing_address_line_5(requestPayload.getBenficiaryDetails().getOtherDetails().getMailingAddress5());
		request.setMailing_address(requestPayload.getBenficiaryDetails().getOtherDetails().getMailingAddress1());
		request.setPostal_code(requestPayload.getBenficiaryDetails().getPostalCode());
		request.setBeneficiary_country(requestPayload.getBenficiaryDetails().getBeneficiaryCountry());
		request.setCountry(requestPayload.getBenficiaryDetails().getCountry());
		request.setBene_details_postal_code(requestPayload.getBenficiaryDetails().getBeneDetailsPostalCode());
		request.setBene_details_country(requestPayload.getBenficiaryDetails().getBeneDetailsCountry());
		request.setCounterparty_name_2(requestPayload.getBenficiaryDetails().getCounterPartyName2());
		request.setCounterparty_name_3(requestPayload.getBenficiaryDetails().getCounterPartyName3());
		// account_id and tnx_id stay unset when blank, which is how the update save paths tell a
		// new account from an existing one and an open transaction from none.
		if (StringUtils.isNotBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getAccountId())) {
			request.setAccount_id(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getAccountId());
		}
		if (StringUtils.isNotBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getTnxid())) {
			request.setTnx_id(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getTnxid());
		}
		request.setCnaps_bank_code(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getCnapsBankCode());
		request.setCnaps_bank_name(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankName());
		request.setBank_code(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankCode());
		request.setBank_name(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankName());
		request.setBrch_code(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBranchCode());
		request.setBranch_name(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBranchName());
		request.setBank_ifsc_code(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIfscCode());
		request.setBank_ifsc_name(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankName());
		request.setBank_ifsc_address_line_1(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBankAddress1());
		request.setBank_ifsc_address_line_2(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBankAddress2());
		request.setBank_ifsc_city(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankCity());
		request.setAddress_line_1(requestPayload.getBenficiaryDetails().getBeneficiaryAddress1());
		request.setAddress_line_2(requestPayload.getBenficiaryDetails().getBeneficiaryAddress2());
		request.setAddress_line_3(requestPayload.getBenficiaryDetails().getBeneficiaryAddress3());
		request.setDom(requestPayload.getBenficiaryDetails().getBeneficiaryDom());
		request.setBank_address_line_1(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBankAddress1());
		request.setBank_address_line_2(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBankAddress2());
		request.setBank_dom(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankDom());
		request.setBank_country(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankCountry());
		request.setBranch_address_line_1(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBranchAddress1());
		request.setBranch_address_line_2(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBranchAddress2());
		request.setBranch_dom(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBranchDom());
		// The bank ISO code goes to one of three fields by product type: MEPS, RTGS, or the
		// generic field for any other type. productType must be non-null here.
		if (requestPayload.getProductType().equals("MEPS")) {
			request.setBank_iso_code_meps(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getBankIsoCode());
		} else if (requestPayload.getProductType().equals("RTGS")) {
			request.setBank_bic_code_rtgs(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getBankIsoCode());
		} else {
			request.setBank_iso_code(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankIsoCode());
		}
		
		// Intermediary bank fields are filled only for these five product types; for example MT103
		// gets them and ACH does not.
		String[] validIntermediaryproducts = { "MT101", "MT103", "RTGS", "MEPS", "FI103" };
		Stream<String> stream = Arrays.stream(validIntermediaryproducts);
		String productType = requestPayload.getProductType();
		if (stream.anyMatch(product -> productType.equals(product))) {
			intermediaryBankData(i, requestPayload, compId, request);
		}

		return request;
	}

	private void intermediaryBankData(int i, BeneficiarySubmission requestPayload, int compId,
			BeneficiaryGenericRequest request) {
		String strIntermediaryBankAddress = requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getIntermediaryBankAddress();
		String[] intermediaryBankAddress = strIntermediaryBankAddress != null
				? strIntermediaryBankAddress.split("\\|")
				: new String[0];
		if (StringUtils.isNotBlank(requestPayload.getProductType())
				&& requestPayload.getProductType().equals("MEPS")) {
			request.setBene_country(requestPayload.getBenficiaryDetails().getBeneDetailsCountry());
			request.setIntermediary_bank_meps_swift_bic_code(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankBic());
			if (ArrayUtils.isNotEmpty(intermediaryBankAddress) && intermediaryBankAddress.length > 0) {
				request.setIntermediary_bank_meps_address_line_1(intermediaryBankAddress[0]);

				if (intermediaryBankAddress.length > 1) {
					request.setIntermediary_bank_meps_address_line_2(intermediaryBankAddress[1]);

				}
			}

			request.setIntermediary_bank_meps_name(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankName());
			request.setIntermediary_bank_meps_dom(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankDom());
			request.setIntermediary_bank_meps_country(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankCountry());
		} else if (StringUtils.isNotBlank(requestPayload.getProductType())
				&& requestPayload.getProductType().equals("RTGS")) {
			request.setBene_country(requestPayload.getBenficiaryDetails().getBeneDetailsCountry());
			request.setIntermediary_bank_rtgs_swift_bic_code(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankBic());
			if (ArrayUtils.isNotEmpty(intermediaryBankAddress) && intermediaryBankAddress.length > 0) {
				request.setIntermediary_bank_rtgs_address_line_1(intermediaryBankAddress[0]);

				if (intermediaryBankAddress.length > 1) {
					request.setIntermediary_bank_rtgs_address_line_2(intermediaryBankAddress[1]);

				}
			}
			request.setIntermediary_bank_rtgs_name(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankName());
			request.setIntermediary_bank_rtgs_dom(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankDom());
			request.setIntermediary_bank_rtgs_country(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankCountry());

		} else {
			request.setIntermediary_bank_swift_bic_code(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankBic());
			if (ArrayUtils.isNotEmpty(intermediaryBankAddress) && intermediaryBankAddress.length > 0) {
				request.setIntermediary_bank_address_line_1(intermediaryBankAddress[0]);

				if (intermediaryBankAddress.length > 1) {
					request.setIntermediary_bank_address_line_2(intermediaryBankAddress[1]);

				}
			}
			request.setIntermediary_bank_name(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankName());
			request.setIntermediary_bank_dom(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankDom());
			request.setIntermediary_bank_country(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankCountry());
		}
	}

	/**
	 * Loads one beneficiary, identified by a group id or by a single account id, from the master
	 * tables when event is master (any case) and from the transaction tables otherwise. The id is
	 * checked for emptiness and length, then resolved against the company's group ids; if it is
	 * not a group id but is an account of the company, that account alone is used, and an id
	 * matching neither yields an empty BeneficiarySubmission. Each record is passed with the
	 * running reply and account list to the matching builder service, whose result is carried
	 * forward.
	 */
	@Override
	public BeneficiarySubmission getBeneficiaries(GTPRunData data, String groupId, String event) {
		GTPUser user = (GTPUser) data.getUser();
		int compId = user.getCompanyId();
		// Throws for an empty or over-long id before any database access.
		validateGroupId(groupId, data);
		List<String> indiviualAccountId = new ArrayList<>();
		boolean validateGroupId = validateGroupId(groupId, compId, event);
		if (!validateGroupId && isAccountOfCompany(groupId, compId, event)) {
			indiviualAccountId.add(groupId);
		}
		List<String> accountIdlist = validateGroupId ? getAccountId(groupId, compId, event) : indiviualAccountId;
		BeneficiarySubmission beneficiaries = new BeneficiarySubmission();
		List<Items> accountDetailsList = new ArrayList<>();
		for (String accountId : accountIdlist) {
			StaticAccount staticAccount = new StaticAccount();
			StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
			BulkReferencesSet referenceSet = new BulkReferencesSet();
			referenceSet.add(new BulkReference("account_id", accountId));
			try {
				if (MASTER.equalsIgnoreCase(event)) {
					staticAccount.retrieveFromDB(referenceSet);
					checkAccountIdExists(staticAccount);
				} else {
					// Transaction reads need the tnx id as a second key; it comes from the
					// account's row in the _TNX table and is null when none exists.
					String tnxId = getTnxId(accountId, compId);
					referenceSet.add(new BulkReference("tnx_id", tnxId));
					staticAccountTnx.retrieveFromDB(referenceSet);
					checkAccountIdTnxExists(staticAccountTnx);
				}

			} catch (GTPException e) {
				// A GTPException here is only logged; the builder below still receives the record
				// object as it stands after the failed read.
				LOG.error("Error while Getting the benefeciary details from CSFCustomerBeneficiaryMasterPortlet", e);
			}
			if (MASTER.equalsIgnoreCase(event)) {
				beneficiaries = staticAccountBeneficiaryService.getBeneficiaryDetailsResponse(beneficiaries,
						accountDetailsList, staticAccount, compId);
			} else {
				beneficiaries = staticAccountTnxBeneficiaryService.getBeneficiaryDetailsResponse(beneficiaries,
						accountDetailsList, staticAccountTnx, compId);
			}
		}

		return beneficiaries;
	}

	/**
	 * Returns the account ids of a group in the company from the master or _TNX table. On any
	 * exception it logs and returns the ids collected so far, possibly none; the connection,
	 * statement and result set are released in every case.
	 */
	public static List getAccountId(String groupId, int companyId, String event) {
		List accountIdList = new ArrayList<>();
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			String query = !MASTER.equalsIgnoreCase(event) ? GET_ACCOUNT_ID_TNX : GET_ACCOUNT_ID;
			preparedStmt = con.prepareStatement(query);
			preparedStmt.setString(1, groupId);
			preparedStmt.setInt(2, companyId);
			rset = preparedStmt.executeQuery();
			while (rset.next())
				accountIdList.add(rset.getString(1));
			return accountIdList;
		} catch (Exception e) {
			GTPException.log("Exception while retrieving the account Ids", e);
			return accountIdList;
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	/**
	 * Returns the tnx id of an account from the _TNX table; when several rows match the last one
	 * read wins, and no row or an error gives null.
	 */
	public static String getTnxId(String accountId, int companyId) {
		String tnxId = null;
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			String query = GET_TNX_ID;
			preparedStmt = con.prepareStatement(query);
			preparedStmt.setString(1, accountId);
			preparedStmt.setInt(2, companyId);
			rset = preparedStmt.executeQuery();
			while (rset.next())
				tnxId = rset.getString(1);
			return tnxId;
		} catch (Exception e) {
			GTPException.log("Exception while retrieving the transaction Id", e);
			return tnxId;
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	/**
	 * True when the id is an account of the company in the chosen table, that is when at least one
	 * row comes back; any error counts as false.
	 */
	private static boolean isAccountOfCompany(String accountId, int companyId, String event) {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			String query = !MASTER.equalsIgnoreCase(event) ? CHECK_ACCOUNT_ID_TNX : CHECK_ACCOUNT_ID;
			preparedStmt = con.prepareStatement(query);
			preparedStmt.setString(1, accountId);
			preparedStmt.setInt(2, companyId);
			rset = preparedStmt.executeQuery();
			return rset.next();
		} catch (Exception e) {
			GTPException.log("Exception while retrieving the account Id", e);
			return false;
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	/**
	 * Fetches every group id of the company and tests for an exact, case-sensitive match in Java
	 * rather than in SQL; errors are logged and give false. For example with rows G1 and G2, G2
	 * gives true and g2 gives false.
	 */
	public static Boolean validateGroupId(String groupId, int companyId, String event) {
		boolean flag = false;
		Connection con = null;
		List groupIdList = new ArrayList<>();
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			String query = !MASTER.equalsIgnoreCase(event) ? VALIDATE_GROUP_ID_TNX : VALIDATE_GROUP_ID;
			preparedStmt = con.prepareStatement(query);
			preparedStmt.setInt(1, companyId);
			rset = preparedStmt.executeQuery();
			while (rset.next())
				groupIdList.add(rset.getString(1));
			if (groupIdList.contains(groupId))
				flag = true;
		} catch (Exception e) {
			GTPException.log("Exception while retrieving the group Ids", e);

		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return Boolean.valueOf(flag);
	}

	/**
	 * Format check shared by the single and multi operations: null or empty gives EMPTY_GROUP_ID,
	 * and more than GROUP_ID_MAX_LENGTH characters gives GROUP_ID_LENGTH reported against the
	 * field name accountId.
	 */
	private void validateGroupId(String groupId, GTPRunData gtpRunData) {
		if (StringUtils.isEmpty(groupId)) {
			List<ValidationFailureForRestAPI> vf = new ArrayList<>();
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(gtpRunData, "EMPTY_GROUP_ID", "groupId", groupId, vf, null));
		} else if (groupId.length() > GROUP_ID_MAX_LENGTH) {
			List<ValidationFailureForRestAPI> vf = new ArrayList<>();
			Object[] args = new Object[1];
			args[0] = Integer.valueOf(GROUP_ID_MAX_LENGTH);

			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(gtpRunData,
					"GROUP_ID_LENGTH", "accountId", groupId, vf, args));
		}
	}

	/**
	 * An empty account_id after the read is reported as AUTHORISATION_FAILURE rather than as a
	 * missing record.
	 */
	private void checkAccountIdExists(StaticAccount staticAccount) throws UnauthorizedException {
		if (StringUtils.isEmpty(staticAccount.account_id.getStringValue()))
			throw new UnauthorizedException("AUTHORISATION_FAILURE");
	}

	private void checkAccountIdTnxExists(StaticAccountTnx staticAccountTnx) throws UnauthorizedException {
		if (StringUtils.isEmpty(staticAccountTnx.account_id.getStringValue()))
			throw new UnauthorizedException("AUTHORISATION_FAILURE");
	}

	/**
	 * Updates an existing beneficiary group through the portal. Reauth data is validated before
	 * anything is saved, accounts dropped from the request are removed from the group, and each
	 * account is then rebuilt and saved through the maker path (when maker-checker applies) or the
	 * master path. REST_API_MESSAGE is then mapped to reauth exceptions, and the reply echoes the
	 * groupId parameter with the request's name, product, entity and threshold.
	 */
	@Override
	public MessagesResponse updateBeneficiary(BeneficiarySubmission beneficiaryRequest, GTPRunData data)
			throws Exception {
		MessagesResponse response = new MessagesResponse();
		beneficiaryCreateValidationUtils.validationProduct(beneficiaryRequest, data);
		data.getParameters().add("channel", "openAPI");
		data.getParameters().setString("DocumentDataIsDecrypted", "true");
		List<AccountData> accountDetails = new ArrayList<>();
		GTPUser user = (GTPUser) data.getUser();
		int compId = user.getCompanyId();
		String groupId = data.getParameters().getString("groupId");
		// Runs before the loop so a reauth failure throws before any account is saved or removed.
		validateParamsIfReauthEnabled(beneficiaryRequest, data);
		int size = beneficiaryRequest.getBenficiaryDetails().getAccountDetails().size();
		// Maker-checker applies only when it is enabled globally and dual control is on for this
		// user.
		boolean isMakerChecker = this.makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
		data.getParameters().setString("operation", beneficiaryRequest.getOperation());
		data.getParameters().add("mode", "mode");
		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = getPortlet(entry, data);
		// Removal happens before the saves, so a later save failure does not bring the removed
		// accounts back.
		removeAccountsMissingFromRequest(beneficiaryRequest, data, isMakerChecker);
		for (int i = 0; i < size; i++) {
			AccountData accountData = new AccountData();
			// Only the first account is marked reauthValid Y; later ones get N.
			if (DefaultResourceProvider.IS_REAUTH_ENABLED)
				checkReauthForFirstAccount(i, data);
			// groupId comes from the request parameters here, not from a generator as in
			// createBeneficiary.
			BeneficiaryGenericRequest request = buildBeneficiaryRequest(i, beneficiaryRequest, compId, groupId);
			ObjectMapper oMapper = new ObjectMapper();
			Map<String, Object> objMap = oMapper.convertValue(request, Map.class);
			JSONObject json = new JSONObject(objMap);
			String xml = XML.toString(json);
			// setString replaces the previous account's transactiondata, since parameters are not
			// cleared between passes in this method.
			data.getParameters().setString(TRANSACTION_DATA,
					new StringBuilder(OPEN_STATIC_ACCCOUNT).append(xml).append(CLOSE_STATIC_ACCCOUNT).toString());
			// The maker path needs a portlet; with none the master path is taken, which itself
			// saves nothing without a portlet.
			if (isMakerChecker && portlet != null) {
				saveBeneDetailsOfMaker(data, portlet, request, accountData, accountDetails);
			} else {
				saveBeneDetailsInMaster(data, portlet, request, accountData, accountDetails);
			}
		}
		// checkForReauthFailure throws for the G and N codes before any reply is built.
		String messageCode = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		checkForReauthFailure(messageCode, data);
		setResponseMessage(messageCode, response, beneficiaryRequest, data);
		response.setUserLangaugeMessage(messageCode);
		response.setUserLanguage(user.getLanguage());
		response.setGroupId(groupId);
		response.setBeneficiaryName(beneficiaryRequest.getBenficiaryDetails().getBeneficiaryName());
		response.setProductType(beneficiaryRequest.getProductType());
		response.setPreApproved(beneficiaryRequest.getBenficiaryDetails().isPreApproved().toString());
		response.setEntity(beneficiaryRequest.getEntity());
		response.setThresholdAmount(beneficiaryRequest.getBenficiaryDetails().getThresholdAmount());
		response.setThresholdCurrency(beneficiaryRequest.getBenficiaryDetails().getThresholdCurrency());
		response.setAccountDetails(accountDetails);

		return response;
	}

	/**
	 * For a pre-approved MAKER_SAVE_FEATURES request the message is the localized
	 * FEATURES_ACTION_OK_PENDING text formatted with MakerCheckerTools arguments for the
	 * beneficiary name; otherwise the raw REST_API_MESSAGE value is used.
	 */
	private void setResponseMessage(String messageCode, MessagesResponse response,
			BeneficiarySubmission beneficiaryRequest, GTPRunData data) {
		if (MAKER_SAVE_FEATURES.equals(beneficiaryRequest.getOperation())
				&& beneficiaryRequest.getBenficiaryDetails().isPreApproved().booleanValue()) {
			Object args[] = MakerCheckerTools.getLocalizationArguments(data.getGtpUser().getLanguage(),
					beneficiaryRequest.getOperation(), "FEATURES_BENEFICIARY_ACCOUNT",
					beneficiaryRequest.getBenficiaryDetails().getBeneficiaryName());
			response.setMessage(MessageFormat.format(
					Localization.getGTPString(data.getGtpUser().getLanguage(), "FEATURES_ACTION_OK_PENDING"), args));
		} else {
			response.setMessage(messageCode);
		}
	}

	/**
	 * Marks reauthValid Y for index 0 and N for any other index: with three accounts the values
	 * are Y, N, N.
	 */
	private void checkReauthForFirstAccount(int i, GTPRunData data) {
		if (i == 0)
			data.getParameters().setString("reauthValid", "Y");
		else
			data.getParameters().setString("reauthValid", "N");
	}

	/**
	 * Turns the portal's REST_API_MESSAGE markers into reauth exceptions: G with a PASSWORD reauth
	 * mode gives AUTHENTICATION_FAILED_PASSWORD, any other G gives AUTHENTICATION_FAILED, and N
	 * gives ERR_UNAUTHORIZED_U03. The password test comes first because G alone would also match
	 * the second rule; null and other codes pass.
	 */
	private void checkForReauthFailure(String messageCode, GTPRunData data) throws ReauthAPIException {
		if ("PASSWORD".equals(OpenAPIUtil.getReAuthMode(data.getGtpUser()))
				&& "G".equals(messageCode))
			throw new ReauthAPIException(AUTHENTICATION_FAILED_PSWD);
		if ("G".equals(messageCode))
			throw new ReauthAPIException(AUTHENTICATION_FAILED);
		if ("N".equals(messageCode))
			throw new ReauthAPIException("ERR_UNAUTHORIZED_U03");
	}

	/**
	 * Checks the reauth data of an update and copies it into the parameters. Only DRAFT_FEATURES
	 * counts as a save; any other operation is a submit, which with reauth enabled needs a reauth
	 * type stored in the session under the group id. A reference key is refused for NO_REAUTH
	 * users. When both the user mode and the session type are OTP, the OTP and reference key are
	 * added as parameters and the key is validated against a payload built from product type,
	 * pre-approved and group id.
	 */
	private void validateParamsIfReauthEnabled(BeneficiarySubmission beneficiaryRequest, GTPRunData data)
			throws ReauthAPIException, JsonProcessingException, NoSuchAlgorithmException {
		String reAuthOperation = (DRAFT_FEATURES.equals(beneficiaryRequest.getOperation())) ? "save" : "submit";
		String groupId = data.getParameters().getString("groupId");
		if (DefaultResourceProvider.IS_REAUTH_ENABLED && reAuthOperation.equals("submit")) {
			String reauthType = (data.getSession().getAttribute(groupId) != null)
					? (String) data.getSession().getAttribute(groupId)
					: "";
			checkParamsForSubmitOperation(beneficiaryRequest, data, reAuthOperation, reauthType);
		}
		if (DefaultResourceProvider.IS_REAUTH_ENABLED && StringUtils.isNotBlank(beneficiaryRequest.getReferenceKey())
				&& "NO_REAUTH".equals(data.getGtpUser().getReauthMode())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_NOT_REQUIRED_FORNOREAUTH", "reauth", null, null, null));
		}
		if (DefaultResourceProvider.IS_REAUTH_ENABLED && "NO_REAUTH".equals(data.getGtpUser().getReauthMode())
				&& StringUtils.isNotBlank(beneficiaryRequest.getReferenceKey())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_NOT_REQUIRED", "referenceKey", null,
							null, null));
		}
		// Added even when null, so reauth_otp_response always holds the request's value or null.
		data.getParameters().add("reauth_otp_response", beneficiaryRequest.getReauth_otp_response());
		String userAuthMode = OpenAPIUtil.getReAuthMode(data.getGtpUser());
		if (StringUtils.isNotBlank(groupId)) {
			// otpTnxid is set to the group id whenever one is present, whatever the reauth mode.
			data.getParameters().setString("otpTnxid", groupId);
			String reauthType = (data.getSession().getAttribute(groupId) != null)
					? (String) data.getSession().getAttribute(groupId)
					: "";
			if (DefaultResourceProvider.IS_REAUTH_ENABLED && "OTP".equals(userAuthMode) && reauthType.equals("OTP")) {
				// Blank values become empty strings, so validation always gets a non-null key.
				String reauthHashKey = StringUtils.isNotBlank(beneficiaryRequest.getReferenceKey())
						? beneficiaryRequest.getReferenceKey()
						: "";
				String reauthKey = StringUtils.isNotBlank(beneficiaryRequest.getReauth_otp_response())
						? beneficiaryRequest.getReauth_otp_response()
						: "";
				data.getParameters().add("reauth_otp_response", reauthKey);
				data.getParameters().add("reauth_otp_referenceKey", reauthHashKey);
				this.reauthHashKeyGenAndValidatorService.validateReauthHashkey(
						formValidReauthPayload(beneficiaryRequest, groupId), reauthHashKey, data);
			}
		}
	}

	/**
	 * Builds the JSON object passed to hash-key validation from product type, pre-approved and
	 * group id only; NON_NULL inclusion leaves unset fields out. pre_approved here is true or
	 * false from String.valueOf, not the Y/N form sent to the portlet.
	 */
	private JSONObject formValidReauthPayload(BeneficiarySubmission beneficiaryRequest, String groupId) {
		BeneficiaryGenericRequest reauthRequest = new BeneficiaryGenericRequest();
		reauthRequest.setProduct_type(beneficiaryRequest.getProductType());
		reauthRequest.setPre_approved(String.valueOf(beneficiaryRequest.getBenficiaryDetails().isPreApproved()));
		reauthRequest.setGroupId(groupId);
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) mapper.convertValue(reauthRequest, Map.class);
		return new JSONObject(map);
	}

	/**
	 * Submit checks against the session reauth type: none stored gives REAUTH_MODE_UNDEFINED; an
	 * OTP type with a blank OTP for a user not in NO_REAUTH gives REAUTH_REQUIRED; a PASSWORD user
	 * sending a reference key gives REAUTHREFKEY_NOT_REQUIRED.
	 */
	private void checkParamsForSubmitOperation(BeneficiarySubmission beneficiaryRequest, GTPRunData data,
			String reAuthOperation, String reauthType) {
		if (reAuthOperation.equals("submit")) {
			if (StringUtils.isEmpty(reauthType))
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_MODE_UNDEFINED", "reauth", null, null, null));
			if (!"NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauthType.equals("OTP")
					&& StringUtils.isBlank(beneficiaryRequest.getReauth_otp_response())) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_REQUIRED", "reauth_password", null, null, null));
			} else if ("PASSWORD".equals(data.getGtpUser().getReauthMode())
					&& StringUtils.isNotBlank(beneficiaryRequest.getReferenceKey())) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_NOT_REQUIRED", "referenceKey", null,
								null, null));
			}
		}
	}

	/**
	 * With no portlet, nothing is saved and the account is left out of the reply. A failed save is
	 * only logged, and that account is left out of the reply too.
	 */
	private void saveBeneDetailsInMaster(GTPRunData data, CSFCustomerBeneficiaryMasterPortlet portlet,
			BeneficiaryGenericRequest request, AccountData accountData, List<AccountData> accountDetails) {
		// When the request is not pre-approved the operation becomes SAVE_FEATURES; a pre-approved
		// request keeps the operation set by updateBeneficiary.
		if (request.getPre_approved().equals("N"))
			data.getParameters().setString("operation", SAVE_FEATURES);
		if (portlet != null)
			if (StringUtils.isNotBlank(request.getAccount_id())) {
				data.getParameters().setString("featureid", request.getAccount_id());
				try {
					portlet.saveCustomerBeneficiaryMasterMC(data);
					accountData.setAccountId((String) data.getTemplateInfo().getTemp("account_id"));
					accountData.setTnxid((String) data.getTemplateInfo().getTemp("tnxid"));
					accountData.setAccountNumber(request.getAccount_no());
					accountDetails.add(accountData);
				} catch (Exception e) {
					LOG.error("GTPException: Build While saving in CSFCustomerBeneficiaryMasterPortlet -", e);
				}
				// The temps are removed whether or not the save succeeded, so the next account
				// starts without them.
				data.getTemplateInfo().removeTemp("tnxid");
				data.getTemplateInfo().removeTemp("account_id");
			} else {
				try {
					portlet.saveNewCustomerBeneficiaryMasterMC(data);
					// tnxid is not copied for new accounts on this path, although its temp is
					// still cleared.
					accountData.setAccountId((String) data.getTemplateInfo().getTemp("account_id"));
					accountData.setAccountNumber(request.getAccount_no());
					accountDetails.add(accountData);
				} catch (Exception e) {
					LOG.error("GTPException: Build While saving in CSFCustomerBeneficiaryMasterPortlet -", e);
				}

				data.getTemplateInfo().removeTemp("tnxid");
				data.getTemplateInfo().removeTemp("account_id");
			}
	}

	/**
	 * Chooses the maker-side save by which ids the account carries. With both account and tnx id,
	 * the open transaction is saved again with saveReturnedCustomerBeneficiaryMasterMC
	 * (MAKER_SAVE_FEATURES unless pre-approved); with only an account id, the existing account is
	 * saved (SAVE_FEATURES unless pre-approved); with no account id, a new account is created.
	 * Example: account 123 with a blank tnx id takes the second branch. The first branch has no
	 * try, so its exceptions leave updateBeneficiary.
	 */
	private void saveBeneDetailsOfMaker(GTPRunData data, CSFCustomerBeneficiaryMasterPortlet portlet,
			BeneficiaryGenericRequest request, AccountData accountData, List<AccountData> accountDetails) {
		if (StringUtils.isNotBlank(request.getAccount_id()) && StringUtils.isNotBlank(request.getTnx_id())) {
			if (request.getPre_approved().equals("N"))
				data.getParameters().setString("operation", MAKER_SAVE_FEATURES);
			data.getParameters().setString("tnxid", request.getTnx_id());
			data.getParameters().setString("featureid", request.getAccount_id());
			portlet.saveReturnedCustomerBeneficiaryMasterMC(data);
			// The account id is taken from the request on this path, while tnxid comes from the
			// temp.
			accountData.setAccountId(request.getAccount_id());
			accountData.setTnxid((String) data.getTemplateInfo().getTemp("tnxid"));
			accountData.setAccountNumber(request.getAccount_no());
			accountDetails.add(accountData);
			data.getTemplateInfo().removeTemp("tnxid");
		} else if (StringUtils.isNotBlank(request.getAccount_id()) && StringUtils.isBlank(request.getTnx_id())) {
			if (request.getPre_approved().equals("N"))
				data.getParameters().setString("operation", SAVE_FEATURES);
			data.getParameters().setString("featureid", request.getAccount_id());
			try {
				portlet.saveCustomerBeneficiaryMasterMC(data);
				accountData.setAccountId(request.getAccount_id());
				accountData.setAccountNumber(request.getAccount_no());
				accountDetails.add(accountData);
			} catch (Exception e) {
				LOG.error("GTPException: Build While saving in CSFCustomerBeneficiaryMasterPortlet -", e);
			}
			data.getTemplateInfo().removeTemp("tnxid");
		} else if (StringUtils.isBlank(request.getAccount_id())) {
			if (request.getPre_approved().equals("N"))
				data.getParameters().setString("operation", SAVE_FEATURES);
			try {
				portlet.saveNewCustomerBeneficiaryMasterMC(data);
				accountData.setAccountId((String) data.getTemplateInfo().getTemp("account_id"));
				accountData.setTnxid((String) data.getTemplateInfo().getTemp("tnxid"));
				accountData.setAccountNumber(request.getAccount_no());
				accountDetails.add(accountData);
				data.getTemplateInfo().removeTemp("account_id");
				data.getTemplateInfo().removeTemp("tnxid");
			} catch (Exception e) {
				LOG.error("GTPException: Build While saving in CSFCustomerBeneficiaryMasterPortlet -", e);
			}
		}
	}

	/**
	 * Deletes group accounts that the update no longer lists. Non-blank account ids in the request
	 * are parsed as integers, so a non-numeric id throws NumberFormatException. The group's
	 * current ids come from the maker-checker mapping or from the master table, and removal only
	 * runs when the group holds more ids than the request. Example: group 1, 2, 3 and request 1, 3
	 * leave 2, which is removed.
	 */
	private void removeAccountsMissingFromRequest(BeneficiarySubmission beneficiaryRequest, GTPRunData data, boolean isMakerChecker) {
		List<String> accountIdsFromRequest = new ArrayList<>();
		beneficiaryRequest.getBenficiaryDetails().getAccountDetails().forEach(a -> {
			if (StringUtils.isNotBlank(a.getAccountId()))
				accountIdsFromRequest.add(a.getAccountId());
		});
		List<Integer> newList = accountIdsFromRequest.stream().map(s -> Integer.valueOf(Integer.parseInt(s)))
				.collect(Collectors.toList());
		// The maker-checker and master cases differ only in where the group's ids are read and
		// which removal call is made.
		if (isMakerChecker) {
			List accountIdsInGroup = OpenAPIUtil.getBeneAccountIdsMappedToGroup(data);
			if (accountIdsInGroup.size() > accountIdsFromRequest.size()) {
				accountIdsInGroup.removeAll(newList);
				if (accountIdsInGroup.size() > 0)
					OpenAPIUtil.removeDeletedAccountIdsMappedToGroup(data, accountIdsInGroup);
			}
		} else {
			List<Integer> accountIdsInGroup = OpenAPIUtil.getBeneGroupAccountDetailsFromMasterTable(data);
			if (accountIdsInGroup.size() > newList.size()) {
				accountIdsInGroup.removeAll(newList);
				if (accountIdsInGroup.size() > 0)
					OpenAPIUtil.removeDeletedAccountIdsMappedToGroupFromMaster(data, accountIdsInGroup);
			}
		}
	}

	/**
	 * Rejects every account of a group's open transactions through the portlet's revert call with
	 * operation REVERT_FEATURES. Reauth values are checked when reauth.enabled is set, the group
	 * must have at least one transaction row, and return comments are optional but must be 1 to
	 * 250 characters when given. After the loop a reauth failure code in REST_API_MESSAGE throws;
	 * otherwise that message is returned with the group id.
	 */
	@Override
	public MessagesResponse rejectBeneficiary(BeneficiaryReturn returnComments, GTPRunData data)
			throws GTPException, NoSuchAlgorithmException {
		MessagesResponse response = new MessagesResponse();
		data.getParameters().add("channel", "openAPI");
		data.getParameters().setString("DocumentDataIsDecrypted", "true");
		String groupId = data.getParameters().getString("groupId");
		data.getParameters().add("operation", "REVERT_FEATURES");
		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = getPortlet(entry, data);
		if (isReauthEnabled()) {
			getReauthValues(returnComments.getReauth(), data);
		}

		List<StaticAccountTnx> accountList = OpenAPIUtil.getBeneGroupAccountDetailsFromTnxTable(groupId, data);
		validateRejectData(returnComments, data, accountList);
		if (StringUtils.isNotBlank(returnComments.getComments().getReturnComments()))
			data.getParameters().setString("returnComments", returnComments.getComments().getReturnComments());
		// A one-element array serves as the counter because the lambda cannot assign a local
		// variable.
		int[] accountIndex = { 0 };
		if (!accountList.isEmpty() && accountList.size() > 0)
			accountList.forEach(account -> {
				int i = accountIndex[0];
				if (DefaultResourceProvider.IS_REAUTH_ENABLED)
					checkReauthForFirstAccount(i, data);
				// tnxid and featureid are overwritten for each account, so the portlet always sees
				// the current account's ids.
				data.getParameters().setString("tnxid", account.getTnx_id().getStringValue());
				data.getParameters().setString("featureid", account.getAccount_id().getStringValue());
				data.getParameters().setString("channel", "openAPI");
				sendDataToPortlet(portlet, data);
				accountIndex[0]++;
			});
		String successMeessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		checkForReauthFailure(successMeessage, data);
		response.setMessage(successMeessage);
		response.setGroupId(groupId);
		return response;
	}

	/**
	 * Returns null, after logging, when the portlet cannot be built; callers either check for null
	 * or catch the failure of each per-account call.
	 */
	private CSFCustomerBeneficiaryMasterPortlet getPortlet(Entry entry, GTPRunData data) {
		CSFCustomerBeneficiaryMasterPortlet portlet = null;
		try {
			portlet = (CSFCustomerBeneficiaryMasterPortlet) PortletFactory.getPortlet(entry, data, true);
		} catch (PortletException e1) {
			LOG.error("PortletException in getPortlet {}", e1);
		}
		return portlet;
	}

	/**
	 * Comments are optional for a reject and are only length-checked when non-blank.
	 */
	private void validateRejectData(BeneficiaryReturn returnComments, GTPRunData data,
			List<StaticAccountTnx> accountList) {
		isGroupIdValid(accountList, data);
		if (StringUtils.isNotBlank(returnComments.getComments().getReturnComments()))
			validateReturnComments(returnComments.getComments().getReturnComments(), data);
	}

	/**
	 * Accepts 1 to 250 characters: 250 passes, 251 fails with RETURN_COMMENTS_LENGTH.
	 */
	private void validateReturnComments(String returnComments, GTPRunData data) {
		if (returnComments.length() > 250 || returnComments.length() == 0)
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
					.addFailureDetailsForRestAPI(data, "RETURN_COMMENTS_LENGTH", "returnComments", returnComments, null, null));
	}

	/**
	 * Returns every account of a group's open transactions to the maker through the revert call
	 * with operation RETURN_FEATURES; unlike reject, comments are required and set on each
	 * account. REST_API_MESSAGE after the loop is returned as the message with the group id.
	 */
	@Override
	public MessagesResponse returnBeneficiary(BeneficiaryReturn returnComments, GTPRunData data)
			throws GTPException, NoSuchAlgorithmException {
		MessagesResponse response = new MessagesResponse();
		data.getParameters().add("channel", "openAPI");
		data.getParameters().setString("DocumentDataIsDecrypted", "true");
		String groupId = data.getParameters().getString("groupId");
		data.getParameters().setString("operation", "RETURN_FEATURES");
		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = getPortlet(entry, data);
		if (isReauthEnabled())
			getReauthValues(returnComments.getReauth(), data);
		List<StaticAccountTnx> accountList = OpenAPIUtil.getBeneGroupAccountDetailsFromTnxTable(groupId, data);
		validateReturnData(accountList, returnComments, data);
		int[] accountIndex = { 0 };
		if (!accountList.isEmpty() && accountList.size() > 0)
			accountList.forEach(account -> {
				int i = accountIndex[0];
				if (DefaultResourceProvider.IS_REAUTH_ENABLED)
					checkReauthForFirstAccount(i, data);
				data.getParameters().setString("tnxid", account.getTnx_id().getStringValue());
				data.getParameters().setString("featureid", account.getAccount_id().getStringValue());
				data.getParameters().setString("channel", "openAPI");
				data.getParameters().setString("returnComments", returnComments.getComments().getReturnComments());
				sendDataToPortlet(portlet, data);
				accountIndex[0]++;
			});
		String successMeessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		response.setMessage(successMeessage);
		response.setGroupId(groupId);
		return response;
	}

	/**
	 * Return and reject both go through revertCustomerBeneficiaryMasterMC; the operation parameter
	 * set beforehand tells them apart. Exceptions are logged and the caller's loop goes on with
	 * the next account.
	 */
	private void sendDataToPortlet(CSFCustomerBeneficiaryMasterPortlet portlet, GTPRunData data) {
		try {
			portlet.revertCustomerBeneficiaryMasterMC(data);
		} catch (Exception e) {
			LOG.error("Excpetion in sendDataToPortlet {}", e);
		}
	}

	/**
	 * Return comments are required: blank gives RETURN_COMMENTS_REQUIRED, otherwise the 1 to 250
	 * character rule applies.
	 */
	private void validateReturnData(List<StaticAccountTnx> accountList, BeneficiaryReturn returnComments,
			GTPRunData data) {
		isGroupIdValid(accountList, data);
		if (StringUtils.isBlank(returnComments.getComments().getReturnComments()))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "RETURN_COMMENTS_REQUIRED", "returnComments", null, null, null));
		validateReturnComments(returnComments.getComments().getReturnComments(), data);
	}

	/**
	 * Multi-return reads the comment from rejectComments and applies the same required and length
	 * rules.
	 */
	private void validateMultipleReturnData(Comments comments, GTPRunData data) {
		if (StringUtils.isBlank(comments.getRejectComments()))
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "REJECTCOMMENTS_REQUIRED",
					"rejectComments", null, null, null));
		validateReturnComments(comments.getRejectComments(), data);
	}

	/**
	 * An empty account list is reported as INVALID_GROUP_ID with the groupId parameter value.
	 */
	private void isGroupIdValid(List<StaticAccountTnx> accountList, GTPRunData data) {
		if (accountList.isEmpty() || accountList.size() == 0)
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_GROUP_ID",
					"groupId", data.getParameters().getString("groupId"), null, null));
	}

	/**
	 * Deletes every account of a group from the master table through the portlet with
	 * DELETE_FEATURES; per-account failures are logged and the loop goes on. The reply message
	 * prefers the errorMessage temp, then the localized REST_API_STATUS text, and otherwise
	 * REST_API_MESSAGE.
	 */
	@Override
	public MessagesResponse deleteBeneficiary(GTPRunData data) throws GTPException {
		MessagesResponse response = new MessagesResponse();
		data.getParameters().add("channel", "openAPI");
		data.getParameters().setString("DocumentDataIsDecrypted", "true");
		String groupId = data.getParameters().getString("groupId");
		data.getParameters().setString("operation", "DELETE_FEATURES");
		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = getPortlet(entry, data);
		List<StaticAccount> accountList = OpenAPIUtil.getBeneGroupAccountDetailsFromMasterTable(groupId, data);
		validateGroupId(accountList, data);
		// Unlike the other group operations, delete marks every account reauthValid N, the first
		// one included.
		if (DefaultResourceProvider.IS_REAUTH_ENABLED)
			data.getParameters().setString("reauthValid", "N");
		if (!accountList.isEmpty() && accountList.size() > 0)
			accountList.forEach(account -> {
				data.getParameters().setString("featureid", account.getAccount_id().getStringValue());
				try {
					portlet.deleteCustomerBeneficiaryMasterMC(data);
				} catch (Exception e) {
					LOG.error("Exception: Error While deleting beneficiary group id -", e);
				}
			});
		String successMeessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		checkForReauthFailure(successMeessage, data);
		String errorMsg = (String) data.getTemplateInfo().getTemp("errorMessage");
		String status = (String) data.getTemplateInfo().getTemp("REST_API_STATUS");

		if (StringUtils.isNotBlank(errorMsg)) {
			response.setMessage(errorMsg);
		} else if (StringUtils.isNotBlank(status)) {
			String productMessage = Localization.getGTPString(data.getGtpUser().getLanguage(), status);
			// The group id replaces {0} by plain text substitution: a status text Group {0}
			// deleted becomes Group G1 deleted for group G1.
			productMessage = productMessage.replace("{0}", groupId);
			response.setMessage(productMessage);
		} else {
			response.setMessage(successMeessage);
		}
		response.setGroupId(groupId);
		return response;
	}

	/**
	 * Same INVALID_GROUP_ID rule as isGroupIdValid, applied to master-table rows.
	 */
	private void validateGroupId(List<StaticAccount> accountList, GTPRunData data) {
		if (accountList.isEmpty() || accountList.size() == 0)
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_GROUP_ID",
					"groupId", data.getParameters().getString("groupId"), null, null));
	}

	/**
	 * Approves every account of a group's open transactions with APPROVE_FEATURES. Reauth values
	 * are checked before the portlet is built, and the group must have at least one transaction
	 * row; each account gets its tnxid and featureid and is approved, with failures logged. A
	 * reauth failure code left in REST_API_MESSAGE then throws.
	 */
	@Override
	public MessagesResponse approveBeneficiary(ReauthSubmission reauthenticationRequest, GTPRunData data)
			throws Exception {
		MessagesResponse response = new MessagesResponse();
		data.getParameters().add("channel", "openAPI");
		data.getParameters().setString("DocumentDataIsDecrypted", "true");
		String groupId = data.getParameters().getString("groupId");
		data.getParameters().setString("operation", "APPROVE_FEATURES");
		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		if (isReauthEnabled())
			getReauthValues(reauthenticationRequest.getReauth(), data);
		CSFCustomerBeneficiaryMasterPortlet portlet = getPortlet(entry, data);
		List<StaticAccountTnx> accountList = OpenAPIUtil.getBeneGroupAccountDetailsFromTnxTable(groupId, data);
		isGroupIdValid(accountList, data);
		int[] accountIndex = { 0 };
		if (!accountList.isEmpty() && accountList.size() > 0)
			accountList.forEach(account -> {
				int i = accountIndex[0];
				if (DefaultResourceProvider.IS_REAUTH_ENABLED)
					checkReauthForFirstAccount(i, data);
				data.getParameters().setString("tnxid", account.getTnx_id().getStringValue());
				data.getParameters().setString("featureid", account.getAccount_id().getStringValue());
				data.getParameters().setString("channel", "openAPI");
				try {
					portlet.approveCustomerBeneficiaryMasterMC(data);
					accountIndex[0]++;
				} catch (Exception e) {
					LOG.error("Exception: Error While approving beneficiary group id -", e);
				}
			});
		String successMeessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		checkForReauthFailure(successMeessage, data);
		response.setMessage(successMeessage);
		response.setGroupId(groupId);
		return response;
	}

	/**
	 * Checks the reauth block of a single-group approve, return or reject. otpTnxid is set to the
	 * group id, the expected type is the session attribute stored under the group id, and none
	 * gives REAUTH_MODE_UNDEFINED. For an OTP user with OTP type the reference key is validated
	 * first; the secret is then copied to reauth_otp_response for users not in NO_REAUTH, a blank
	 * secret with OTP type is refused, and secrets or reference keys that the user's mode does not
	 * use are refused.
	 */
	private void getReauthValues(@Valid ReAuthentication reauth, GTPRunData data)
			throws GTPException, NoSuchAlgorithmException {
		String groupId = data.getParameters().getString("groupId");
		data.getParameters().setString("otpTnxid", groupId);
		String reauthType = (data.getSession().getAttribute(groupId) != null)
				? (String) data.getSession().getAttribute(groupId)
				: "";
		if (StringUtils.isEmpty(reauthType))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_MODE_UNDEFINED", "REAUTH", null, null, null));
		if ("OTP".equals(data.getGtpUser().getReauthMode()) && reauthType.equals("OTP") && reauth != null) {
			String reauthHashKey = reauth.getReferenceKey();
			data.getParameters().add("reauth_otp_referenceKey", reauth.getReferenceKey());
			this.reauthHashKeyGenAndValidatorService.validateReauthHashKeyForTransactions(groupId, reauthHashKey, data);
		}
		if (!"NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauth != null
				&& StringUtils.isNotBlank(reauth.getReauthSecret()))
			data.getParameters().add("reauth_otp_response", reauth.getReauthSecret());
		if (!"NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauth != null
				&& StringUtils.isBlank(reauth.getReauthSecret()) && reauthType.equals("OTP"))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_REQUIRED", "reauth", null, null, null));
		if ("NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauth != null
				&& StringUtils.isNotBlank(reauth.getReauthSecret())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
					.addFailureDetailsForRestAPI(data, "REAUTH_NOT_REQUIRED_FORNOREAUTH", "reauth", null, null, null));
		}
		if ("PASSWORD".equals(data.getGtpUser().getReauthMode()) && reauth != null
				&& StringUtils.isNotBlank(reauth.getReferenceKey())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_NOT_REQUIRED", "ReauthReferenceKey", null,
							null, null));
		}
		if ("NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauth != null
				&& StringUtils.isNotBlank(reauth.getReferenceKey())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_NOT_REQUIRED", "ReauthReferenceKey", null,
							null, null));
		}
	}

	/**
	 * Joins the payload ids into list_keys, checks reauth when reauth.enabled is set, then
	 * approves every listed group or account through approveBeneficiaries.
	 */
	@Override
	public MultiTransactionSubmissionResponse approveMultipleBeneficiary(GTPRunData data,
			ReauthResponseValuesMultiSubmit multiBeneficiaryApprove) throws GTPException, NoSuchAlgorithmException {
		data.getParameters().add("channel", "openAPI");
		ArrayList<MultiTransactionSubmissionPayload> payloadList = multiBeneficiaryApprove
				.getMultiTransactionSubmissionPayload();
		String listKeys = prepareListKeys(payloadList);
		data.getParameters().setString("list_keys", listKeys);
		ReauthValue reauth = multiBeneficiaryApprove.getReauth();
		if (isReauthEnabled())
			getReauthValues(payloadList, data, reauth);
		MultiTransactionSubmissionResponse multiTransactionSubmissionResponse = new MultiTransactionSubmissionResponse();
		multiTransactionSubmissionResponse = approveBeneficiaries(data);

		return multiTransactionSubmissionResponse;
	}

	/**
	 * Same flow as approval, passing the comments with option return, which selects
	 * RETURN_FEATURES and requires comments.
	 */
	@Override
	public MultiTransactionSubmissionResponse returnMultipleBeneficiary(GTPRunData data,
			ReauthResponseValuesMultiReject multiBeneficiaryReject) throws GTPException, NoSuchAlgorithmException {
		data.getParameters().add("channel", "openAPI");
		ArrayList<MultiTransactionSubmissionPayload> payloadList = multiBeneficiaryReject
				.getMultiTransactionSubmissionPayload();
		String listKeys = prepareListKeys(payloadList);
		data.getParameters().setString("list_keys", listKeys);
		ReauthValue reauth = multiBeneficiaryReject.getReauth();
		if (isReauthEnabled())
			getReauthValues(payloadList, data, reauth);
		MultiTransactionSubmissionResponse multiTransactionSubmissionResponse = new MultiTransactionSubmissionResponse();
		multiTransactionSubmissionResponse = returnBeneficiaries(data, multiBeneficiaryReject.getComments(), "return");

		return multiTransactionSubmissionResponse;
	}

	/**
	 * Same flow with option reject, which selects REVERT_FEATURES and leaves the comments
	 * unchecked.
	 */
	@Override
	public MultiTransactionSubmissionResponse rejectMultipleBeneficiary(GTPRunData data,
			ReauthResponseValuesMultiReject multiBeneficiaryReject) throws GTPException, NoSuchAlgorithmException {
		data.getParameters().add("channel", "openAPI");
		ArrayList<MultiTransactionSubmissionPayload> payloadList = multiBeneficiaryReject
				.getMultiTransactionSubmissionPayload();
		String listKeys = prepareListKeys(payloadList);
		data.getParameters().setString("list_keys", listKeys);
		ReauthValue reauth = multiBeneficiaryReject.getReauth();
		if (isReauthEnabled())
			getReauthValues(payloadList, data, reauth);
		MultiTransactionSubmissionResponse multiTransactionSubmissionResponse = new MultiTransactionSubmissionResponse();
		multiTransactionSubmissionResponse = returnBeneficiaries(data, multiBeneficiaryReject.getComments(), "reject");

		return multiTransactionSubmissionResponse;
	}

	/**
	 * Builds a comma list with a trailing comma, one entry per payload id passed through
	 * String.join with an underscore: ids G1 and G2 give G1,G2, and String.split later drops the
	 * trailing empty entry. An empty payload list gives an empty string, which split turns into
	 * one empty id that fails the EMPTY_GROUP_ID check.
	 */
	private String prepareListKeys(ArrayList<MultiTransactionSubmissionPayload> payloadList) {
		StringBuilder listKeys = new StringBuilder();
		for (MultiTransactionSubmissionPayload multiTnxPayload : payloadList) {
			listKeys = listKeys.append(String.join("_", multiTnxPayload.getId())).append(",");
		}
		return listKeys.toString();
	}

	/**
	 * Reads reauth.enabled from configuration with default false on every call.
	 */
	public boolean isReauthEnabled() {
		return ((Boolean) JetspeedResources.getBoolean(REAUTH_ENABLED, false)).booleanValue();
	}

	/**
	 * Approves each entry of list_keys, where an entry may be a group id or a single account id of
	 * the company, resolved against the transaction tables. For each account the tnx id and
	 * transaction record are loaded and an empty record is refused; a GTPException skips that
	 * account. operation, featureid and tnxid are then set and a fresh portlet approves it.
	 * Afterwards the user's active state is checked against REST_API_MESSAGE and one reply per
	 * listed id is built.
	 */
	public MultiTransactionSubmissionResponse approveBeneficiaries(GTPRunData data) throws GTPException {
		String list = data.getParameters().getString("list_keys");
		GTPUser user = (GTPUser) data.getUser();
		int compId = user.getCompanyId();
		// list_keys must be set before this call; a null value throws at split.
		List<String> listArray = new ArrayList<>(Arrays.asList(list.split(",")));
		LOG.debug("in batch several submit action for approval");
		for (int i = 0; i < listArray.size(); i++) {
			// A blank or over-long entry throws and stops the whole batch, including entries not
			// yet processed.
			validateGroupId(listArray.get(i), data);
			List<String> indiviualAccountId = new ArrayList<>();
			boolean validateGroupId = validateGroupId(listArray.get(i), compId, TRANSACTION);
			if (!validateGroupId && isAccountOfCompany(listArray.get(i), compId, TRANSACTION)) {
				indiviualAccountId.add(listArray.get(i));
			}
			List<String> accountIdlist = validateGroupId
					? getAccountId(listArray.get(i), compId, TRANSACTION)
					: indiviualAccountId;
			for (String accountId : accountIdlist) {
				StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("account_id", accountId));
				try {
					String tnxId = getTnxId(accountId, compId);
					referenceSet.add(new BulkReference("tnx_id", tnxId));
					staticAccountTnx.retrieveFromDB(referenceSet);
					checkAccountIdTnxExists(staticAccountTnx);
					data.getParameters().setString("operation", "APPROVE_FEATURES");
					data.getParameters().setString("featureid", accountId);
					data.getParameters().setString("tnxid", tnxId);
				} catch (GTPException e) {
					LOG.error("Error while Getting the benefeciary details from CSFCustomerBeneficiaryMasterPortlet", e);
					continue;
				}
				Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
				CSFCustomerBeneficiaryMasterPortlet portlet = getPortlet(entry, data);
				ConcreteElement concreteElement = null;
				try {
					if (portlet != null) {
						concreteElement = portlet.approveCustomerBeneficiaryMasterMC(data);
					}
				} catch (Exception e) {
					LOG.error("Error while Getting the concreteElement for CSFCustomerBeneficiaryMasterPortlet", e);
				}
				if (concreteElement != null) {
					concreteElement.getElement("");
				}
			}
		}
		String messageCode = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		OpenAPIUtil.isUserActive(data, messageCode);
		return constructResponse(data, APPROVE);
	}

	/**
	 * Returns or rejects each entry of list_keys through the revert call; option return (any case)
	 * selects RETURN_FEATURES and requires comments, anything else selects REVERT_FEATURES.
	 * Entries resolve to accounts as in approveBeneficiaries, but no transaction record is read
	 * here. rejectComments is sent as returnComments for both options.
	 */
	public MultiTransactionSubmissionResponse returnBeneficiaries(GTPRunData data, Comments returnComments,
			String option) throws GTPException {
		String list = data.getParameters().getString("list_keys");
		GTPUser user = (GTPUser) data.getUser();
		int compId = user.getCompanyId();
		List<String> listArray = new ArrayList<>(Arrays.asList(list.split(",")));
		LOG.debug("in batch several submit action for return");
		data.getParameters().setString("DocumentDataIsDecrypted", "true");
		if (RETURN.equalsIgnoreCase(option))
			data.getParameters().setString("operation", "RETURN_FEATURES");
		else
			data.getParameters().setString("operation", "REVERT_FEATURES");
		Entry entry = PortletRegistry.getInstance().getEntry(BENE_MASTER_PORTLET);
		CSFCustomerBeneficiaryMasterPortlet portlet = getPortlet(entry, data);
		for (int i = 0; i < listArray.size(); i++) {
			validateGroupId(listArray.get(i), data);
			List<String> indiviualAccountId = new ArrayList<>();
			boolean validateGroupId = validateGroupId(listArray.get(i), compId, TRANSACTION);
			if (!validateGroupId && isAccountOfCompany(listArray.get(i), compId, TRANSACTION)) {
				indiviualAccountId.add(listArray.get(i));
			}
			List<String> accountIdlist = validateGroupId
					? getAccountId(listArray.get(i), compId, TRANSACTION)
					: indiviualAccountId;
			// The comment check sits inside the entry loop, so it runs once per entry and throws
			// before the first account of the first entry is sent.
			if (RETURN.equalsIgnoreCase(option))
				validateMultipleReturnData(returnComments, data);
			for (String accountId : accountIdlist) {
				String tnxId = getTnxId(accountId, compId);
				data.getParameters().setString("tnxid", tnxId);
				data.getParameters().setString("featureid", accountId);
				data.getParameters().setString("channel", "openAPI");
				data.getParameters().setString("returnComments", returnComments.getRejectComments());
				sendDataToPortlet(portlet, data);
			}
		}
		String messageCode = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		OpenAPIUtil.isUserActive(data, messageCode);
		return constructResponse(data, RETURN.equalsIgnoreCase(option) ? RETURN : REJECT);
	}

	/**
	 * Builds one reply per id in list_keys, all with the same outcome. A non-empty
	 * REST_API_MESSAGE gives every id the success key for the action (approve, return, otherwise
	 * reject) with English and user-language texts; an empty one gives every id the raw
	 * errorMessage temp. Example: action reject with two ids gives two entries keyed
	 * message.api.rejectBenemultiple.client.ok.
	 */
	@SuppressWarnings("rawtypes")
	private MultiTransactionSubmissionResponse constructResponse(RunData data, String action) {
		MultiTransactionSubmissionResponse responses = new MultiTransactionSubmissionResponse();
		MultiSubmissionResponse multiTransactionSubmissionRespons = new MultiSubmissionResponse();
		List<MultiTransactionResponse> responseList = new ArrayList<>();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String message = null;
		String keys = data.getParameters().getString("list_keys");
		String messageCode = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		String errorMessageCode = (String) data.getTemplateInfo().getTemp("errorMessage");
		List<String> listArray = new ArrayList<String>(Arrays.asList(keys.split(",")));
		if (StringUtils.isNotEmpty(messageCode)) {
			for (String beneGroupId : listArray) {
				MultiTransactionResponse response = new MultiTransactionResponse();
				MessageResponse messageResponse = new MessageResponse();
				response.setId(beneGroupId);
				String returnMessage = RETURN.equalsIgnoreCase(action) ? RETURNCLIENT_MESSAGE_KEY_OK
						: REJECTCLIENT_MESSAGE_KEY_OK;
				message = APPROVE.equalsIgnoreCase(action) ? CLIENT_MESSAGE_KEY_OK : returnMessage;
				response.setMessageResponse(setCommonMessageResponse(message, language, messageResponse, user));
				responseList.add(response);
			}
		} else {
			for (String beneGroupId : listArray) {
				MultiTransactionResponse response = new MultiTransactionResponse();
				MessageResponse messageResponse = new MessageResponse();
				response.setId(beneGroupId);
				message = errorMessageCode;
				response.setMessageResponse(setCommonErroMessageResponse(message, messageResponse, user));
				responseList.add(response);
			}
		}
		multiTransactionSubmissionRespons.addAll(responseList);
		responses.setMultiTransactionSubmissionResponse(multiTransactionSubmissionRespons);
		return responses;
	}

	/**
	 * The same key is localized twice: into en for message and into the user's language for
	 * userLangaugeMessage.
	 */
	private MessageResponse setCommonMessageResponse(String message, String language, MessageResponse messageResponse,
			GTPUser user) {
		messageResponse.setMessageKey(message);
		messageResponse.setMessage(Localization.getGTPString("en", message));
		messageResponse.setUserLangaugeMessage(Localization.getGTPString(language, message));
		messageResponse.setUserLanguage(user.getLanguage());
		return messageResponse;
	}

	/**
	 * Error replies carry the raw error value in the key and in both message fields, untranslated.
	 */
	private MessageResponse setCommonErroMessageResponse(String message, MessageResponse messageResponse, GTPUser user) {
		messageResponse.setMessageKey(message);
		messageResponse.setMessage(message);
		messageResponse.setUserLangaugeMessage(message);
		messageResponse.setUserLanguage(user.getLanguage());
		return messageResponse;
	}

	/**
	 * Checks the reauth block of a multi-id request. The ids are joined with commas, as in G1,G2,
	 * and stored both as the tnxid parameter and as the tnxid session attribute; the expected type
	 * is the session attribute stored under that exact joined string, order included, and none
	 * gives REAUTH_MODE_UNDEFINED. The secret is copied to reauth_otp_response for users not in
	 * NO_REAUTH, a blank secret with OTP type is refused, and secrets or reference keys the user's
	 * mode does not use are refused. Unlike the single-group check, no reference key is validated
	 * here.
	 */
	private void getReauthValues(ArrayList<MultiTransactionSubmissionPayload> payloadList, GTPRunData data,
			ReauthValue reauth) {
		String[] benGroupId = (String[]) payloadList.stream()
				.map(payload -> payload.getId())
				.toArray(i -> new String[i]);
		data.getParameters().add("tnxid", StringUtils.join(benGroupId, ","));

		data.getSession().setAttribute("tnxid", StringUtils.join(benGroupId, ","));
		String validBeneficiaries = StringUtils.join(benGroupId, ",");
		String reauthType = (data.getSession().getAttribute(validBeneficiaries) != null)
				? (String) data.getSession().getAttribute(validBeneficiaries)
				: "";
		if (StringUtils.isEmpty(reauthType))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_MODE_UNDEFINED", "REAUTH", null, null, null));

		if (!"NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauth != null
				&& StringUtils.isNotBlank(reauth.getReauthSecret())) {
			data.getParameters().add("reauth_otp_response", reauth.getReauthSecret());
		}

		if (!"NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauthType.equals("NO_REAUTH") && reauth != null
				&& StringUtils.isNotBlank(reauth.getReauthSecret())) {
			data.getParameters().add("reauth_otp_response", reauth.getReauthSecret());
		}

		if (!"NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauth != null
				&& StringUtils.isBlank(reauth.getReauthSecret()) && reauthType.equals("OTP"))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_REQUIRED", "reauth", null, null, null));
		if ("NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauth != null
				&& StringUtils.isNotBlank(reauth.getReauthSecret())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
					.addFailureDetailsForRestAPI(data, "REAUTH_NOT_REQUIRED_FORNOREAUTH", "reauth", null, null, null));
		}
		if ("PASSWORD".equals(data.getGtpUser().getReauthMode()) && reauth != null
				&& StringUtils.isNotBlank(reauth.getReferenceKey())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_NOT_REQUIRED", "ReauthReferenceKey", null,
							null, null));
		}
		if ("NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauth != null
				&& StringUtils.isNotBlank(reauth.getReferenceKey())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_NOT_REQUIRED", "ReauthReferenceKey", null,
							null, null));
		}
	}

	/**
	 * Sends an approve, reject or submit event to the listing interface with targetComponent
	 * approveBeneficiary. With association ids, each id is sent as type Multiple with
	 * beneficiaryId as identifier; 500 and 400 replies are collected per id, and the result is
	 * code 400 with the collected entries or code 200 TransactionSuccessful. Without them, one
	 * call of type Single uses the association id as identifier and returns its reply, with a 500
	 * rewritten to 400 and a generic message naming the event, and no reply treated as success.
	 */
	@Override
	public JSONObject fcmApproveBeneficiary(String associationId,
			FcmBeneficiaryStatusRequest fcmBeneficiaryStatusRequest, GTPRunData data, String[] associationIds,
			String beneficiaryId) {
		JSONObject fccResponse = null;
		if (associationIds != null) {
			Log.info("associationIds : " + Arrays.asList(associationIds));
		}
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put("request", fcmBeneficiaryStatusRequest);
		map.put(TARGET_COMPONENT, "approveBeneficiary");
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		String msgResponse = "";
		// Handle bulk request differently
		JSONObject associationIdErrorMap = new JSONObject();
		if (associationIds != null && associationIds.length > 0) {
			LOG.info("Inside multi beneficiary approval/reject flow");
			for (int i = 0; i < associationIds.length; i++) {
				// The map is reused, so associationId is overwritten for each id while the other
				// entries stay.
				map.put(ASSOCIATION_ID, associationIds[i]);
				map.put(TYPE, MULTIPLE);
				map.put(IDENTIFIER, beneficiaryId);
				msgResponse = (String) service.process(INTERFACE_BENEFICIARY_LISTING_SERVICE, null, map);
				LOG.info("messageResponse - for associationId " + associationIds[i] + " " + msgResponse);
				if (msgResponse != null) {
					JSONObject msgJson = new JSONObject(msgResponse);
					String responseStr = (String) msgJson.get(JSON_RESPONSE_FIELD);
					JSONObject response = new JSONObject(responseStr);
					// A 500 records a generic technical-error text for the id and adds the first
					// error's code under the shared code key.
					if (msgJson.getInt(CODE) == 500) {
						JSONArray errArray = response.getJSONArray(ERRORS);
						associationIdErrorMap.put(associationIds[i], "Transaction failed due to technical error");
						if (errArray.length() > 0) {
							JSONObject errObj = (JSONObject) errArray.get(0);
							LOG.info(errObj.toString());
							// The code key is shared by all ids, so with several failures it holds
							// the code of the last one recorded.
							associationIdErrorMap.put(CODE, errObj.get("code"));
						}
					} else if (msgJson.getInt(CODE) == 400) {
						try {
							JSONArray errArray = response.getJSONArray(ERRORS);
							if (errArray.length() > 0) {
								JSONObject errObj = (JSONObject) errArray.get(0);
								LOG.info(errObj.toString());
								associationIdErrorMap.put(associationIds[i], errObj.get("description"));
								associationIdErrorMap.put(CODE, errObj.get("code"));
							}
						} catch (Exception e) {
							LOG.error(e.toString());
						}

					}
				} else {
					// This object is replaced after the loop in every case, so a missing reply
					// alone does not decide the result.
					fccResponse = new JSONObject();
					fccResponse.put(CODE, HTTP_SUCCESS_CODE);
					JSONObject res = new JSONObject();
					res.put(MESSAGE, "Approved/Rejected Successfully");
					fccResponse.put(JSON_RESPONSE_FIELD, res.toString());
				}
			}
			LOG.info("associationIdErrorMap:  ");
			// Any entry, including the shared code key, makes the whole batch report 400 with the
			// map as the response text; otherwise it reports 200.
			if (associationIdErrorMap.length() > 0) {
				fccResponse = new JSONObject();
				fccResponse.put(CODE, 400);
				fccResponse.put(JSON_RESPONSE_FIELD, associationIdErrorMap.toString());
				LOG.info(associationIdErrorMap.toString());
				return fccResponse;
			} else {
				fccResponse = new JSONObject();
				fccResponse.put(CODE, HTTP_SUCCESS_CODE);
				JSONObject res = new JSONObject();
				res.put(MESSAGE, "TransactionSuccessful");
				fccResponse.put(JSON_RESPONSE_FIELD, res.toString());
				return fccResponse;
			}

		} else {
			map.put(ASSOCIATION_ID, associationId);
			map.put("beneficiaryId", beneficiaryId);
			map.put(TYPE, SINGLE);
			map.put(IDENTIFIER, associationId);
			msgResponse = (String) service.process(INTERFACE_BENEFICIARY_LISTING_SERVICE, null, map);

			LOG.info("messageResponse - " + msgResponse);
			if (msgResponse != null) {
				fccResponse = new JSONObject(msgResponse);
				// Non-200 codes are logged; only 500 is rewritten, and other codes such as 400 are
				// returned with the interface's own body.
				int responseCode = fccResponse.getInt(CODE);
				if (responseCode != HTTP_SUCCESS_CODE) {
					LOG.error("Error response from FCM for " + fcmBeneficiaryStatusRequest.getEvent()
							+ " association id : " + associationId + " : " + msgResponse);
					if (fccResponse.getInt(CODE) == 500) {
						fccResponse.put(CODE, 400);
						JSONObject res = new JSONObject();
						res.put(MESSAGE, "Unable to process " + fcmBeneficiaryStatusRequest.getEvent()
								+ " for the beneficiary due to technical error");
						fccResponse.put(JSON_RESPONSE_FIELD, res.toString());
					}
				}

			} else {
				// No reply is read as success; the text depends on whether the event is SUBMIT,
				// compared without case.
				fccResponse = new JSONObject();
				fccResponse.put(CODE, HTTP_SUCCESS_CODE);
				JSONObject res = new JSONObject();
				if (SUBMIT.equalsIgnoreCase(fcmBeneficiaryStatusRequest.getEvent()))
					res.put(MESSAGE, "Submitted Successfully");
				else
					res.put(MESSAGE, "Approved/Rejected Successfully");
				fccResponse.put(JSON_RESPONSE_FIELD, res.toString());
			}

			return fccResponse;
		}
	}

	/**
	 * Fetches a beneficiary's accounts from the listing interface by association id and formats
	 * them with the mapping file. When fetchAccountsList is set, client id, beneficiary id,
	 * association id and a numeric status are copied from response.data into parameters, and a
	 * second call to the beneficiaries interface fetches the account list, which is attached as
	 * accountsList. A null reply gives null.
	 */
	@Override
	public Object getBeneficiaryAccounts(GTPRunData data, String associationId, boolean fetchAccountsList)
			throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put(TARGET_COMPONENT, GET_BENEFICIARY_ACCOUNTS);
		map.put(ASSOCIATION_ID, associationId);
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		String obj = (String) service.process(INTERFACE_BENEFICIARY_LISTING_SERVICE, null, map);
		Log.info("obj - " + obj);
		// Maps status labels from the reply to the numeric codes put in beneficiaryStatus; for
		// example Approved gives 3, and a label not listed gives null.
		Map<String, String> statusMap = new HashMap<>();
		statusMap.put("New", "0");
		statusMap.put("Approved", "3");
		statusMap.put("New Rejected", "7");
		statusMap.put("Modified Rejected", "8");
		statusMap.put("Suspend Request Rejected", "9");
		statusMap.put("Enable Request Rejected", "10");

		if (obj != null) {
			String accList = "";
			if (fetchAccountsList) {
				JSONObject jsonObj = new JSONObject(obj);
				data.getParameters().setString(OPTION, BENE_ACCOUNTS_LIST);
				// Each value reparses the response text, which must hold data.client.clientId,
				// data.beneficiaryId and data.bankAccount with associationId and
				// beneficiaryStatus; any missing key throws JSONException.
				data.getParameters()
						.setString(CLIENT_CODE, (new JSONObject(jsonObj.getString(RESPONSE)).getJSONObject(DATA))
								.getJSONObject(CLIENT).getString(CLIENT_ID));
				data.getParameters().setString(RECEIVER_CODE, (new JSONObject(jsonObj.getString(RESPONSE))
						.getJSONObject(DATA)).getString(BENEFICIARY_ID));
				data.getParameters().setString(DRAWER_CODE, (new JSONObject(jsonObj.getString(RESPONSE))
						.getJSONObject(DATA)).getJSONObject(BANK_ACCOUNT).getString(ASSOCIATION_ID));
				data.getParameters().setString(BENEFICIARY_STATUS,
						statusMap.get(new JSONObject(jsonObj.getString(RESPONSE)).getJSONObject(DATA)
								.getJSONObject(BANK_ACCOUNT).getString(BENEFICIARY_STATUS)));

				// The account list call passes a GenericInput for getExternalStaticData built from
				// the run data, so the parameters above must be set first.
				accList = (String) service.process(INTERFACE_BENEFICIARY_SERVICE, null,
						new GenericInput(data, "getExternalStaticData"));
			}
			JSONObject jsonObject = new JSONObject(obj);
			// The run data is added to the object before formatting; formatBeneAccountDetails
			// reads only the response field of its text form.
			jsonObject.put(RUN_DATA, data);
			// A blank account list is passed as null, so no accountsList entry is added.
			return formatBeneAccountDetails(jsonObject,
					StringUtils.isNoneBlank(new CharSequence[] { accList }) ? accList : null);
		}
		return null;
	}

	/**
	 * Applies one mapping-file entry to the source object apiResponse, writing into jsonObjResp. A
	 * string value names a source field copied under the key; a map value names a section (nested
	 * object) and a field, and the method recurses into that section, doing nothing when it is
	 * missing. Example: bankName mapped to section bankAccount, field name copies
	 * bankAccount.name. isDefaultAccount becomes Yes or No. After every entry the pincode, IFSC
	 * and limit clean-ups run on the output built so far.
	 */
	private void mapBeneAccountDetails(JSONObject jsonObjReq, JSONObject jsonObjResp, JSONObject apiResponse, Object key,
			Object value) throws GTPException {

		if (value instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<Object, Object> objVal = (Map<Object, Object>) objectMapper.convertValue(value, Map.class);
			if (apiResponse.has(objVal.get(SECTION).toString()))
				mapBeneAccountDetails(jsonObjReq, jsonObjResp,
						(JSONObject) apiResponse.get(objVal.get(SECTION).toString()), key, objVal.get(FIELD));
		} else if (apiResponse.has(value.toString())) {
			if (key.toString().equalsIgnoreCase("isDefaultAccount")) {
				Boolean defaultFlag = (Boolean) apiResponse.get(value.toString());
				if (defaultFlag) {
					jsonObjResp.put(key.toString(), "Yes");
				} else {
					jsonObjResp.put(key.toString(), "No");
				}
			} else
				jsonObjResp.put(key.toString(), apiResponse.get(value.toString()));
		}
		// These run after every entry, so they take effect once their trigger key has been mapped
		// and run again on later entries while that key is still present.
		if(jsonObjResp.has(ADDRESS_LINE_2)) {
			fetchPinCode(jsonObjResp);
		}
		if(jsonObjResp.has(BENE_IDENTIFIER_TYPE)) {
			formatIFSCcode(jsonObjResp);
		}
		if(jsonObjResp.has(BENE_LIMIT_FREQ)) {
			formatAccountLimit(jsonObjResp);
		}
	}

	/**
	 * Keeps ifscCode only when beneIdentifierType is IFSC (any case) and ifscCode is present;
	 * beneIdentifierType itself is always removed. Example: type BIC with an ifscCode removes both
	 * keys.
	 */
	private void formatIFSCcode(JSONObject jsonObjResp) {	
		if (StringUtils.isNotBlank(jsonObjResp.get(BENE_IDENTIFIER_TYPE).toString()) && jsonObjResp.get(BENE_IDENTIFIER_TYPE).toString().equalsIgnoreCase(BENE_IDENTIFIER_TYPE_IFSC) && jsonObjResp.has(BENE_IDENTIFIER_TYPE_ID)) {
			jsonObjResp.remove(BENE_IDENTIFIER_TYPE);
		} else {
			jsonObjResp.remove(BENE_IDENTIFIER_TYPE);
			if(jsonObjResp.has(BENE_IDENTIFIER_TYPE_ID))
			jsonObjResp.remove(BENE_IDENTIFIER_TYPE_ID);
		}	
	}
	
	/**
	 * Keeps limitOnTransactions and limitOnAmount only when limitFrequency is DAILY (any case) and
	 * both are present; limitFrequency itself is always removed. With another frequency both
	 * limits are removed only when both are present, so a single limit stays.
	 */
	private void formatAccountLimit(JSONObject jsonObjResp) {
		if (StringUtils.isNotBlank(jsonObjResp.get(BENE_LIMIT_FREQ).toString()) && jsonObjResp.get(BENE_LIMIT_FREQ).toString().equalsIgnoreCase(BENE_LIMIT_FREQ_TYPE) && jsonObjResp.has(BENE_DAILY_TRANSACTN_LIMIT) && jsonObjResp.has(BENE_DAILY_AMMOUNT_LIMIT)) {
			jsonObjResp.remove(BENE_LIMIT_FREQ);
		} else {
			jsonObjResp.remove(BENE_LIMIT_FREQ);
			if(jsonObjResp.has(BENE_DAILY_TRANSACTN_LIMIT) && jsonObjResp.has(BENE_DAILY_AMMOUNT_LIMIT)) {
			jsonObjResp.remove(BENE_DAILY_TRANSACTN_LIMIT);
			jsonObjResp.remove(BENE_DAILY_AMMOUNT_LIMIT);
			}
		}	
	}

	/**
	 * Takes the last comma-separated part of addressLine2 and, when its trimmed form is all
	 * digits, stores the part untrimmed as pincode. Example: Main Road, 560001 stores pincode with
	 * its leading space; Main Road alone stores nothing.
	 */
	private void fetchPinCode(JSONObject jsonObjResp) {
		String addressLine2 = jsonObjResp.getString(ADDRESS_LINE_2);
		if(StringUtils.isNotBlank(addressLine2)) {
			String[] temp = addressLine2.split(",");
			String pincode =  Pattern.compile(PINCODE_REGEX)
				    .matcher(temp[temp.length-1].trim())
				    .matches() ? temp[temp.length-1] : null ;
				if(StringUtils.isNotBlank(pincode) && pincode != null) 
					jsonObjResp.put(PINCODE, pincode);		
		}
		
		
	}

	/**
	 * Reshapes a reply whose response field holds a data object into a new object that follows the
	 * key names and order of the mapping file, returned as the text of an object with a single
	 * data key. The output map is swapped for a LinkedHashMap by reflection so keys appear in
	 * mapping order; if the field cannot be found the error is logged and the default order stays.
	 * The account currency is read from data.bankAccount.account.currency, so that path must
	 * exist.
	 */
	private Object formatBeneAccountDetails(Object obj, Object accList) throws GTPException, IOException {
		JSONObject responseMap = new JSONObject();
		try {
			Field changeMap = (responseMap).getClass().getDeclaredField(JSON_FIELD_TYPE);
			changeMap.setAccessible(true);
			changeMap.set(responseMap, new LinkedHashMap<>());
			changeMap.setAccessible(false);
		} catch (IllegalAccessException | NoSuchFieldException e) {
			LOG.error("No such Field exists: ", e);
		}

		// The null check comes after the reflective setup, so null input throws only here.
		if (obj == null)
			throw new GTPException("No value present inside Object");
		JSONObject tempObj = new JSONObject(obj.toString());
		JSONObject beneAccounts;
		// When an account list text is given it must parse as a JSON array and is added as
		// accountsList inside data.
		if (accList != null)
			beneAccounts = new JSONObject(tempObj.getString(JSON_RESPONSE_FIELD)).getJSONObject(JSON_RESPONSE_DATA)
					.put("accountsList", new JSONArray(accList.toString()));
		else
			beneAccounts = new JSONObject(tempObj.getString(JSON_RESPONSE_FIELD)).getJSONObject(JSON_RESPONSE_DATA);

		String jsonPayResponse;
		// Loaded through the ExternalFCMAPIHandler class from the classpath; try-with-resources
		// closes the stream.
		try (InputStream testFile = ExternalFCMAPIHandler.class.getResourceAsStream(MAP_JSON_FILE_URL)) {
			jsonPayResponse = IOUtils.toString(testFile);
		}
		JSONObject jsonResp = new JSONObject(jsonPayResponse);
		@SuppressWarnings("unchecked")
		Map<Object, Object> map = objectMapper.readValue(jsonPayResponse, Map.class);
		map.forEach((k, v) -> {
			try {
				mapBeneAccountDetails(jsonResp, responseMap, beneAccounts, k, v);
			} catch (GTPException e) {
				LOG.error("Error while mapping response data: ", e);
			}
		});
		JSONObject response = new JSONObject();
		responseMap.put("beneAccountCurrency", (((JSONObject) ((JSONObject) beneAccounts.get(BANK_ACCOUNT)).get("account"))
				.get("currency"))).toString();
		response.put(RESPONSE_DATA_KEY, responseMap);
		return response.toString();

	}

	/**
	 * Validates an uploaded beneficiary file against the upload settings for the productCode and
	 * subProductCode parameters, when any exist, then sends it with client id and interface code
	 * to the listing interface. A null reply returns an empty object. For code 200 or 201 a
	 * messageResponse is added holding the success text with FILE_UPLOAD_MINS in place of {0}, in
	 * English and in the user's language, plus file name and reference number from response.data
	 * and the client id; other codes return the reply unchanged.
	 */
	@Override
	public JSONObject fcmBeneficiaryBulkUpload(HttpServletRequest request, MultipartFile file, String clientId,
			String interfaceCode, GTPRunData data) throws GTPException, Exception {
		String language = ((GTPUser) data.getUser()).getLanguage();
		Map<String, String> fileUploadConfig = Utils.fetchFileUploadConfig(data.getParameters().get("productCode"),
				data.getParameters().get("subProductCode"));
		if (fileUploadConfig != null) {
			ArrayList<String> extList = new ArrayList<>(Arrays.asList(fileUploadConfig.get(FILE_UPLOAD_EXTENSIONS).split(",")));
			// Extensions are split on commas as they stand, so spaces in the setting stay in the
			// entries; the size setting must be an integer.
			this.beneficiaryValidationUtils.validateFile(request, data, file, extList, Integer.parseInt(fileUploadConfig.get(FILE_UPLOAD_SIZE)));
		}
		
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put(FILE, file);
		map.put(CLIENT_ID, clientId);
		map.put(INTERFACE_CODE, interfaceCode);
		map.put(TARGET_COMPONENT, BULK_UPLOAD_BENEFICIARY);
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		String msgResponse = (String) service.process(INTERFACE_BENEFICIARY_LISTING_SERVICE, null, map);
		Log.info("msgResponse - " + msgResponse);
		JSONObject jsonObject = new JSONObject();
		if (msgResponse != null) {
			jsonObject = new JSONObject(msgResponse);
		} else {
			return jsonObject;
		}
		JSONObject messageResponse = new JSONObject();
		// A null interface reply returns the empty object before this point.
		String apiResponse = (String) jsonObject.get(RESPONSE);
		JSONObject apiResponseJson = new JSONObject(apiResponse);
		String localisedMessage = "";
		if (jsonObject.get(CODE) != null) {
			switch ((Integer) jsonObject.getInt(CODE)) {
			case HTTP_SUCCESS_CODE:
			case HTTP_SUCCESS_CODE_201:
				String mins = DefaultResourceProvider.FILE_UPLOAD_MINS;
				localisedMessage = Localization.getGTPString(language, BULK_PAYMENT_FILE_SUCCESSFUL_SUBMIT);
				// Example: with FILE_UPLOAD_MINS 15, a text ready in {0} minutes becomes ready in
				// 15 minutes.
				localisedMessage = localisedMessage.replace("{0}", mins);
				String defaultMsg = Localization.getGTPString(DEFAULT_LANGUAGE_EN, BULK_PAYMENT_FILE_SUCCESSFUL_SUBMIT);
				defaultMsg = defaultMsg.replace("{0}", mins);
				messageResponse.put(MESSAGE, defaultMsg);
				messageResponse.put(USER_LANGAUGE_MESSAGE, localisedMessage);
				messageResponse.put(USER_LANGUAGE, language);
				messageResponse.put(FILE_NAME, ((JSONObject) apiResponseJson.get(DATA_KEY)).get(FILE_NAME).toString());
				messageResponse.put(FILE_REFERENCE_NUMBER,
						((JSONObject) apiResponseJson.get(DATA_KEY)).get(FILE_REFERENCE_NUMBER).toString());
				messageResponse.put(CLIENT_ID, clientId);
				jsonObject.put(MESSAGE_RESPONSE, messageResponse);
				break;
			default:
				break;
			}
		}

		return jsonObject;
	}

	/**
	 * Passes a favourite request for one association id to the listing interface and returns its
	 * parsed reply, or null when there is none.
	 */
	@Override
	public JSONObject fcmFavouriteBeneficiary(String associationId,
			FcmBeneficiaryFavouriteRequest fcmBeneficiaryFavouriteRequest, GTPRunData data) {
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put("request", fcmBeneficiaryFavouriteRequest);
		map.put(ASSOCIATION_ID, associationId);
		map.put(TARGET_COMPONENT, "favouriteBeneficiary");
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		String msgResponse = (String) service.process(INTERFACE_BENEFICIARY_LISTING_SERVICE, null, map);
		Log.info("msgResponse - " + msgResponse);
		if (msgResponse != null) {
			return new JSONObject(msgResponse);
		}
		return null;
	}

	/**
	 * Adds pageSize 1 to the run data parameters before asking the listing interface for the
	 * favourite count; the parsed reply or null is returned.
	 */
	@Override
	public JSONObject fcmFavouriteBeneficiaryCount(GTPRunData data) {
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		data.getParameters().add(PAGE_SIZE, 1);
		map.put(RUN_DATA, data);
		map.put(TARGET_COMPONENT, "favouriteBeneficiaryCount");
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		String msgResponse = (String) service.process(INTERFACE_BENEFICIARY_LISTING_SERVICE, null, map);
		Log.info("msgResponse - " + msgResponse);
		if (msgResponse != null) {
			return new JSONObject(msgResponse);
		}
		return null;
	}

	/**
	 * Sends a delete for one association id to the beneficiaries interface rather than the listing
	 * one. A non-200 code is only logged and the reply is returned as parsed; no reply gives an
	 * empty object.
	 */
	@Override
	public JSONObject fcmDeleteBeneficiary(String associationId, GTPRunData data) {
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put(ASSOCIATION_ID, associationId);
		map.put(TARGET_COMPONENT, "fcmDeleteBeneficiary");
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		String msgResponse = (String) service.process(INTERFACE_BENEFICIARY_SERVICE, null, map);
		Log.info("msgResponse - " + msgResponse);
		if (msgResponse != null) {
			jsonObject = new JSONObject(msgResponse);
			int responseCode = jsonObject.getInt(CODE);
			if (responseCode != HTTP_SUCCESS_CODE) {
				LOG.error("Error response from FCM for associationId : " + associationId + " : " + msgResponse);
			}
		}
		return jsonObject;
	}

	/**
	 * Creates each bank account of a new beneficiary through the beneficiaries interface, one call
	 * per account, returning the parsed replies in call order. Accounts are sorted so default
	 * accounts come first: the comparator orders null, false, true, and reversed turns this into
	 * true, false, null; the sort rearranges the caller's list. Each call gets its own
	 * X-Request-ID made of the idempotency key plus its position, so key abc gives abc0, abc1 and
	 * so on.
	 */
	@Override
	public List<JSONObject> postCreateBeneficiaryAccount(InitiateBeneficiaryRequest createBeneficiaries, GTPRunData data,
			String idempotencyKey) {
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put(TARGET_COMPONENT, "createPaymentBeneficiaries");
		List<JSONObject> responseList = new ArrayList<>();
		Collections.sort(createBeneficiaries.getBankAccount(),
				Comparator.comparing(BeneficiaryAccountDetailsRequest::getIsDefaultAccount,
						Comparator.nullsFirst(Comparator.naturalOrder())).reversed());
		int index = 0;
		// Holding the lock for the whole loop keeps one request's accounts together when several
		// requests run at once.
		synchronized (createBeneAccLock) {
			for (BeneficiaryAccountDetailsRequest request : createBeneficiaries.getBankAccount()) {
				String fcmCreateRequest = buildFCMCreateRequest(createBeneficiaries, request);
				map.put("beneRequest", fcmCreateRequest);
				String iKey = idempotencyKey + index++;
				map.put("X-Request-ID", iKey);
				SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
				String msgResponse = (String) service.process(INTERFACE_BENEFICIARY_SERVICE, null, map);
				JSONObject response = new JSONObject(msgResponse);
				// For a non-200 reply each error in the body gets the account number of this
				// request's account, and the body is stored back as an object rather than as text,
				// so callers can tell which account failed.
				if (!response.get(CODE).toString().equals(HTTPSTATUS_200)) {
					String responseBody = (String) response.get(JSON_RESPONSE_FIELD);
					JSONObject responseBodyJson = new JSONObject(responseBody);
					JSONArray errorBodyJson = responseBodyJson.getJSONArray(ERRORS);
					JSONArray error = new JSONArray();
					for (Object err : errorBodyJson) {
						JSONObject newErr = new JSONObject(err.toString());
						newErr.put(ACCOUNT_NUMBER,
								request.getAccount().getId().getOther().getId());
						error.put(newErr);
					}
					responseBodyJson.put(ERRORS, error);
					response.put(JSON_RESPONSE_FIELD, responseBodyJson);
				}
				responseList.add(response);
			}
		}
		return responseList;
	}

	/**
	 * Builds the JSON body for creating one account: beneficiary-level data from the request plus
	 * this account's payment type, package, default flag, account and bank. Limit amounts drop
	 * commas before parsing, so 1,250.50 becomes 1250.50, and a non-numeric amount throws
	 * NumberFormatException. The mapper reads fields directly, ignoring getters, setters and
	 * creators, leaves out nulls and pretty-prints; a serialisation error is logged and gives an
	 * empty string.
	 */
	private String buildFCMCreateRequest(InitiateBeneficiaryRequest createBeneficiaries,
			BeneficiaryAccountDetailsRequest request) {

		String jsonPayLoad = "";
		com.oblatro.portal.beneficiaries.fcm.model.InitiateBeneficiaryRequest fcmRequest = new com.oblatro.portal.beneficiaries.fcm.model.InitiateBeneficiaryRequest();

		fcmRequest.setClientId(createBeneficiaries.getClientId());
		fcmRequest.setLegalEntity(createBeneficiaries.getLegalEntity());
		fcmRequest.setBeneficiaryId(createBeneficiaries.getBeneficiaryId());
		fcmRequest.setBeneficiaryName(createBeneficiaries.getBeneficiaryName());
		fcmRequest.setBeneficiaryType(createBeneficiaries.getBeneficiaryType());
		fcmRequest.setLeiCode(createBeneficiaries.getLeiCode());
		if (createBeneficiaries.getBeneficiaryLimit() != null) {
			com.oblatro.portal.beneficiaries.fcm.model.LimitDetails limitDetails = new com.oblatro.portal.beneficiaries.fcm.model.LimitDetails();
			limitDetails.setLimitFrequency(createBeneficiaries.getBeneficiaryLimit().getLimitFrequency());
			limitDetails.setLimitLevel(createBeneficiaries.getBeneficiaryLimit().getLimitLevel());
			if (createBeneficiaries.getBeneficiaryLimit().getLimitOnTransactions() != null) {
				limitDetails.setLimitOnTransactions(
						Integer.valueOf(createBeneficiaries.getBeneficiaryLimit().getLimitOnTransactions()));
			}
			if (createBeneficiaries.getBeneficiaryLimit().getLimitOnAmount() != null) {
				limitDetails.setLimitOnAmount(new BigDecimal(
						createBeneficiaries.getBeneficiaryLimit().getLimitOnAmount().replaceAll(",", "")));
			}
			fcmRequest.setBeneficiaryLimit(limitDetails);
		}
		fcmRequest.setMobile(createBeneficiaries.getMobile());
		fcmRequest.setEmail(createBeneficiaries.getEmail());
		fcmRequest.setPostalAddress(createBeneficiaries.getPostalAddress());

		com.oblatro.portal.beneficiaries.fcm.model.BeneficiaryAccountDetailsRequest accountRequest = new com.oblatro.portal.beneficiaries.fcm.model.BeneficiaryAccountDetailsRequest();
		accountRequest.setBeneficiaryStatus(request.getBeneficiaryStatus());

		// The payment type is converted by enum name, so the API's constant must also exist in the
		// target enum or valueOf throws IllegalArgumentException.
		PaymentType paymentType = PaymentType.valueOf(request.getPaymentType().name());
		accountRequest.setPaymentType(paymentType);
		accountRequest.setPackageType(request.getPackageType());
		accountRequest.setPackageName(request.getPackageName());
		accountRequest.setIsDefaultAccount(request.getIsDefaultAccount());
		accountRequest.setAccount(request.getAccount());
		BranchAndFinancialInstitutionIdentification5 beneficiaryBank = new BranchAndFinancialInstitutionIdentification5();
		beneficiaryBank.setIdentifierType(request.getBeneficiaryBank().getIdentifierType());
		beneficiaryBank.setBicfi(request.getBeneficiaryBank().getBicfi());
		beneficiaryBank.setOtherId(request.getBeneficiaryBank().getOtherId());
		beneficiaryBank.setName(request.getBeneficiaryBank().getName());
		beneficiaryBank.setOtherId(request.getBeneficiaryBank().getOtherId());
		accountRequest.setBeneficiaryBank(beneficiaryBank);

		fcmRequest.setBankAccount(accountRequest);
		fcmRequest.setMakerRemarks(createBeneficiaries.getMakerRemarks());

		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(
				mapper.getSerializationConfig()
						.getDefaultVisibilityChecker().withFieldVisibility(JsonAutoDetect.Visibility.ANY)
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

		try {
			jsonPayLoad = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(fcmRequest);
		} catch (JsonProcessingException e) {
			LOG.error("JsonProcessingException: Exception While Creating buildFCMCreateRequest -", e);
		}

		return jsonPayLoad;
	}

	/**
	 * Applies each bank account of a modify request. An account with status SUBMITTED is updated
	 * by association id; any other status is sent as a new account creation. Updated accounts
	 * appear in the reply only when their reply carries no errors; created accounts always appear,
	 * with the association id from the reply when present. The reply message is always the
	 * localized SUCCESS_MODIFY_BENEFICIARY text.
	 */
	@Override
	public MessagesResponse putModifyBeneficiary(ModifyBeneficiaryRequest modifyBeneficiary, GTPRunData data) {
		MessagesResponse response = new MessagesResponse();
		List<AccountData> accountDetails = new ArrayList<>();

		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);

		for (ModifyBeneficiaryAccountDetails request : modifyBeneficiary.getBankAccount()) {
			if (SUBMITTED.equals(request.getBeneficiaryStatus().toString())) {
				map.put(TARGET_COMPONENT, "updatePaymentBeneficiaries");
				String fcmUpdateRequest = buildFCMUpdateRequest(modifyBeneficiary, request);
				map.put("beneRequest", fcmUpdateRequest);
				map.put(BENEFICIARY_STATUS, request.getBeneficiaryStatus().toString());
				map.put("update", "UPDATE");
				map.put(ASSOCIATION_ID, request.getAssociationId());
				Object returnResponse = callPaymentBeneficiaryService(map);
				AccountData acc = new AccountData();

				// For updates, returnResponse is null when the reply carries errors, so only
				// accounts whose update had no errors are listed.
				if (returnResponse != null) {
					acc.setAssociationId(request.getAssociationId());
					acc.setBeneficiaryName(modifyBeneficiary.getBeneficiaryName());
					acc.setAccountNumber(request.getAccount().getId().getOther().getId());
					accountDetails.add(acc);
				}
				// Removing update matters: if it stayed, a following create would get an empty
				// string back from callPaymentBeneficiaryService and the cast to
				// BeneficiaryResponse would fail.
				map.remove("update");
				map.remove(ASSOCIATION_ID);
				map.remove(BENEFICIARY_STATUS);
			} else {
				map.put(TARGET_COMPONENT, "createPaymentBeneficiaries");
				String fcmCreateRequest = buildFCMCreateRequestFromUpdate(modifyBeneficiary, request);
				map.put("beneRequest", fcmCreateRequest);
				map.put(BENEFICIARY_STATUS, request.getBeneficiaryStatus().toString());
				// No update flag is in the map here, so the helper returns a BeneficiaryResponse
				// or null.
				BeneficiaryResponse returnResponse = (BeneficiaryResponse) callPaymentBeneficiaryService(map);
				AccountData acc = new AccountData();
				if (returnResponse != null && returnResponse.getBankAccount() != null
						&& returnResponse.getBankAccount().getAssociationId() != null) {
					acc.setAssociationId(returnResponse.getBankAccount().getAssociationId());
				}
				acc.setBeneficiaryId(request.getBeneficiaryId());
				acc.setBeneficiaryName(modifyBeneficiary.getBeneficiaryName());
				acc.setClientId(request.getClientId());
				// The other id is used when non-blank, otherwise the IBAN; an account with only an
				// IBAN is listed under the IBAN.
				String accountId = StringUtils.isNotBlank(request.getAccount().getId().getOther().getId())
						? request.getAccount().getId().getOther().getId()
						: request.getAccount().getId().getIban();
				acc.setAccountNumber(accountId);
				accountDetails.add(acc);
				map.remove(BENEFICIARY_STATUS);
			}
		}
		response.setAccountDetails(accountDetails);
		response.setUserLangaugeMessage(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
				"SUCCESS_MODIFY_BENEFICIARY"));
		return response;
	}

	/**
	 * Builds the JSON body for updating one account. Unlike the create body it carries no client
	 * id, legal entity or beneficiary id, but it does carry the account's own limit; number
	 * handling and mapper settings match buildFCMCreateRequest.
	 */
	private String buildFCMUpdateRequest(ModifyBeneficiaryRequest modifyBeneficiary,
			ModifyBeneficiaryAccountDetails request) {

		String jsonPayLoad = "";
		com.oblatro.portal.beneficiaries.fcm.model.ModifyBeneficiaryRequest fcmUpdateRequest = new com.oblatro.portal.beneficiaries.fcm.model.ModifyBeneficiaryRequest();

		fcmUpdateRequest.setBeneficiaryName(modifyBeneficiary.getBeneficiaryName());
		fcmUpdateRequest.setBeneficiaryType(modifyBeneficiary.getBeneficiaryType());
		fcmUpdateRequest.setLeiCode(modifyBeneficiary.getLeiCode());
		if (modifyBeneficiary.getBeneficiaryLimit() != null) {
			com.oblatro.portal.beneficiaries.fcm.model.LimitDetails limitDetails = new com.oblatro.portal.beneficiaries.fcm.model.LimitDetails();
			limitDetails.setLimitFrequency(modifyBeneficiary.getBeneficiaryLimit().getLimitFrequency());
			limitDetails.setLimitLevel(modifyBeneficiary.getBeneficiaryLimit().getLimitLevel());
			if (modifyBeneficiary.getBeneficiaryLimit().getLimitOnTransactions() != null) {
				limitDetails.setLimitOnTransactions(
						Integer.valueOf(modifyBeneficiary.getBeneficiaryLimit().getLimitOnTransactions()));
			}
			if (modifyBeneficiary.getBeneficiaryLimit().getLimitOnAmount() != null) {
				limitDetails.setLimitOnAmount(new BigDecimal(
						modifyBeneficiary.getBeneficiaryLimit().getLimitOnAmount().replaceAll(",", "")));
			}
			fcmUpdateRequest.setBeneficiaryLimit(limitDetails);
		}
		fcmUpdateRequest.setMobile(modifyBeneficiary.getMobile());
		fcmUpdateRequest.setEmail(modifyBeneficiary.getEmail());
		fcmUpdateRequest.setPostalAddress(modifyBeneficiary.getPostalAddress());

		com.oblatro.portal.beneficiaries.fcm.model.ModifyBeneficiaryAccountDetails bankAccount = new com.oblatro.portal.beneficiaries.fcm.model.ModifyBeneficiaryAccountDetails();
		bankAccount.setBeneficiaryStatus(request.getBeneficiaryStatus());
		PaymentType paymentType = PaymentType.valueOf(request.getPaymentType().name());
		bankAccount.setPaymentType(paymentType);
		bankAccount.setPackageType(request.getPackageType());
		bankAccount.setPackageName(request.getPackageName());
		bankAccount.setIsDefaultAccount(request.getIsDefaultAccount());
		bankAccount.setAccount(request.getAccount());
		if (request.getAccountLimit() != null) {
			LimitDetails accountLimitDetails = new LimitDetails();
			accountLimitDetails.setLimitFrequency(request.getAccountLimit().getLimitFrequency());
			accountLimitDetails.setLimitLevel(request.getAccountLimit().getLimitLevel());
			if (request.getAccountLimit().getLimitOnTransactions() != null) {
				accountLimitDetails.setLimitOnTransactions(
						Integer.valueOf(request.getAccountLimit().getLimitOnTransactions()));
			}
			if (request.getAccountLimit().getLimitOnAmount() != null) {
				accountLimitDetails.setLimitOnAmount(
						new BigDecimal(request.getAccountLimit().getLimitOnAmount().replaceAll(",", "")));
			}
			bankAccount.setAccountLimit(accountLimitDetails);
		}
		BranchAndFinancialInstitutionIdentification5 beneficiaryBank = new BranchAndFinancialInstitutionIdentification5();
		beneficiaryBank.setIdentifierType(request.getBeneficiaryBank().getIdentifierType());
		beneficiaryBank.setBicfi(request.getBeneficiaryBank().getBicfi());
		beneficiaryBank.setName(request.getBeneficiaryBank().getName());
		beneficiaryBank.setOtherId(request.getBeneficiaryBank().getOtherId());
		bankAccount.setBeneficiaryBank(beneficiaryBank);

		fcmUpdateRequest.setBankAccount(bankAccount);
		fcmUpdateRequest.setMakerRemarks(modifyBeneficiary.getMakerRemarks());

		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(
				mapper.getSerializationConfig()
						.getDefaultVisibilityChecker().withFieldVisibility(JsonAutoDetect.Visibility.ANY)
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

		try {
			jsonPayLoad = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(fcmUpdateRequest);
		} catch (JsonProcessingException e) {
			LOG.error("JsonProcessingException: Exception While Creating buildFCMUpdateRequest -", e);
		}

		return jsonPayLoad;
	}

	/**
	 * Builds a create body from a modify request for an account that is not SUBMITTED. Client id,
	 * legal entity and beneficiary id come from the account entry rather than the top level, the
	 * status is always SUBMITTED and the validation status always VERIFIED, and the bank,
	 * correspondent and intermediary bank objects are passed on as given.
	 */
	private String buildFCMCreateRequestFromUpdate(ModifyBeneficiaryRequest modifyBeneficiary,
			ModifyBeneficiaryAccountDetails request) {
		String jsonPayLoad = "";
		com.oblatro.portal.beneficiaries.fcm.model.InitiateBeneficiaryRequest fcmRequest = new com.oblatro.portal.beneficiaries.fcm.model.InitiateBeneficiaryRequest();
		fcmRequest.setClientId(request.getClientId());
		fcmRequest.setLegalEntity(request.getLegalEntity());
		fcmRequest.setBeneficiaryId(request.getBeneficiaryId());
		fcmRequest.setBeneficiaryName(modifyBeneficiary.getBeneficiaryName());
		fcmRequest.setBeneficiaryType(modifyBeneficiary.getBeneficiaryType());
		fcmRequest.setLeiCode(modifyBeneficiary.getLeiCode());

		if (modifyBeneficiary.getBeneficiaryLimit() != null) {
			com.oblatro.portal.beneficiaries.fcm.model.LimitDetails limitDetails = new com.oblatro.portal.beneficiaries.fcm.model.LimitDetails();
			limitDetails.setLimitFrequency(modifyBeneficiary.getBeneficiaryLimit().getLimitFrequency());
			limitDetails.setLimitLevel(modifyBeneficiary.getBeneficiaryLimit().getLimitLevel());
			if (modifyBeneficiary.getBeneficiaryLimit().getLimitOnTransactions() != null) {
				limitDetails.setLimitOnTransactions(
						Integer.valueOf(modifyBeneficiary.getBeneficiaryLimit().getLimitOnTransactions()));
			}
			if (modifyBeneficiary.getBeneficiaryLimit().getLimitOnAmount() != null) {
				limitDetails.setLimitOnAmount(new BigDecimal(
						modifyBeneficiary.getBeneficiaryLimit().getLimitOnAmount().replaceAll(",", "")));
			}
			fcmRequest.setBeneficiaryLimit(limitDetails);
		}
		fcmRequest.setMobile(modifyBeneficiary.getMobile());
		fcmRequest.setEmail(modifyBeneficiary.getEmail());
		fcmRequest.setPostalAddress(modifyBeneficiary.getPostalAddress());

		com.oblatro.portal.beneficiaries.fcm.model.BeneficiaryAccountDetailsRequest beneCreateAccountRequest = new com.oblatro.portal.beneficiaries.fcm.model.BeneficiaryAccountDetailsRequest();
		beneCreateAccountRequest.setBeneficiaryStatus(com.oblatro.portal.beneficiaries.fcm.model.CreateStatus.SUBMITTED);
		PaymentType paymentType = PaymentType.valueOf(request.getPaymentType().name());
		beneCreateAccountRequest.setPaymentType(paymentType);
		beneCreateAccountRequest.setPackageCode(request.getPackageCode());
		beneCreateAccountRequest.setPackageType(request.getPackageType());
		beneCreateAccountRequest.setPackageName(request.getPackageName());
		beneCreateAccountRequest.setIsProxyPayment(request.getIsProxyPayment());
		beneCreateAccountRequest.setProxyPaymentValue(request.getProxyPaymentValue());
		beneCreateAccountRequest.setIsDefaultAccount(request.getIsDefaultAccount());
		if (request.getAccountLimit() != null) {
			com.oblatro.portal.beneficiaries.fcm.model.LimitDetails accountLimitDetails = new com.oblatro.portal.beneficiaries.fcm.model.LimitDetails();
			accountLimitDetails.setLimitFrequency(request.getAccountLimit().getLimitFrequency());
			accountLimitDetails.setLimitLevel(request.getAccountLimit().getLimitLevel());
			if (request.getAccountLimit().getLimitOnTransactions() != null) {
				accountLimitDetails.setLimitOnTransactions(
						Integer.valueOf(request.getAccountLimit().getLimitOnTransactions()));
			}
			if (request.getAccountLimit().getLimitOnAmount() != null) {
				accountLimitDetails.setLimitOnAmount(
						new BigDecimal(request.getAccountLimit().getLimitOnAmount().replaceAll(",", "")));
			}
			beneCreateAccountRequest.setAccountLimit(accountLimitDetails);
		}
		beneCreateAccountRequest.setDocumentId(request.getDocumentId());
		beneCreateAccountRequest.setDocumentType(request.getDocumentType());
		beneCreateAccountRequest.setDefaultPickupBranch(request.getDefaultPickupBranch());
		beneCreateAccountRequest.setDefaultPayoutLocation(request.getDefaultPayoutLocation());
		beneCreateAccountRequest.setDefaultDeliveryMode(request.getDefaultDeliveryMode());
		beneCreateAccountRequest.setBeneficiaryValidationStatus("VERIFIED");
		beneCreateAccountRequest.setAccount(request.getAccount());
		beneCreateAccountRequest.setBeneficiaryBank(request.getBeneficiaryBank());
		beneCreateAccountRequest.setCorrespondentBank(request.getCorrespondentBank());
		beneCreateAccountRequest.setIntermediaryBank(request.getIntermediaryBank());
 
		fcmRequest.bankAccount(beneCreateAccountRequest);
		fcmRequest.setMakerRemarks(modifyBeneficiary.getMakerRemarks());

		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(
				mapper.getSerializationConfig()
						.getDefaultVisibilityChecker().withFieldVisibility(JsonAutoDetect.Visibility.ANY)
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		try {
			jsonPayLoad = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(fcmRequest);
		} catch (JsonProcessingException e) {
			LOG.error("JsonProcessingException: Exception While Creating buildFCMCreateRequestFromUpdate -", e);
		}

		return jsonPayLoad;

	}
	
	/**
	 * Fetches one beneficiary by id with pageSize 1 and formats the first entry of
	 * data.beneficiaries. The entry is wrapped as a response field holding a data object, the same
	 * shape as interface replies, so formatBeneAccountDetails can read it; no entries or no reply
	 * gives null.
	 */
	@Override
	public Object getBeneDetailsByBeneId(GTPRunData data, String beneficiaryId) throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		data.getParameters().add(PAGE_SIZE, 1);
		map.put(RUN_DATA, data);
		map.put("beneficiaryId", beneficiaryId);
		map.put(TARGET_COMPONENT, "getBeneDetailsByBeneId");
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		String msgResponse = (String) service.process(INTERFACE_BENEFICIARY_LISTING_SERVICE, null, map);
		Log.info("msgResponse - " + msgResponse);
		if (msgResponse != null) {
			JSONObject jsonObject = new JSONObject(msgResponse);
			String responseStr = (String) jsonObject.get(RESPONSE);
			JSONObject response = new JSONObject(responseStr);
			JSONObject beneficiaryObj = new JSONObject();
			if(response.getJSONObject(DATA).getJSONArray("beneficiaries").length() > 0) {
				beneficiaryObj.put(RESPONSE,
						new JSONObject().put(DATA, response.getJSONObject(DATA).getJSONArray("beneficiaries").get(0)).toString());
				return formatBeneAccountDetails(beneficiaryObj, null);	
			} else {
				return null;
			}			
		}
		return null;
	}

	/**
	 * Fetches a beneficiary's account details by id with pageSize 1 and returns the parsed inner
	 * response object, or null when there is no reply.
	 */
	@Override
	public Object getBeneAccountDetailsByBeneId(GTPRunData data, String beneficiaryId) throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		data.getParameters().add(PAGE_SIZE, 1);
		map.put(RUN_DATA, data);
		map.put("beneficiaryId", beneficiaryId);
		map.put(TARGET_COMPONENT, "getBeneAccountDetailsByBeneId");
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		String msgResponse = (String) service.process(INTERFACE_BENEFICIARY_LISTING_SERVICE, null, map);
		Log.info("msgResponse - " + msgResponse);
		if (msgResponse != null) {
			JSONObject jsonObject = new JSONObject(msgResponse);
			String responseStr = (String) jsonObject.get(RESPONSE);			
			return new JSONObject(responseStr);
		}
		return null;
	}

	/**
	 * Sends a reminder for one association id to the listing interface. No reply is treated as
	 * success with code 200; a 500 reply is rewritten to 400 with a generic message, and any other
	 * code is returned as received.
	 */
	@Override
	public JSONObject sendFCMBeneReminder(GTPRunData data, String associationId, @Valid FcmBeneficiaryReminderRequest fcmBeneficiaryStatusRequest)
			throws GTPException {
		JSONObject fccResponse = null;
		String msgResponse = "";
		Map<String, Object> map = new HashMap<>();
		map.put(USER_DATA, data.getGtpUser());
		map.put(RUN_DATA, data);
		map.put("request", fcmBeneficiaryStatusRequest);
		map.put(TARGET_COMPONENT, "sendFCMBeneReminder");
		map.put(ASSOCIATION_ID, associationId);
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		msgResponse = (String) service.process(INTERFACE_BENEFICIARY_LISTING_SERVICE, null, map);
		if (msgResponse == null) {
			fccResponse = new JSONObject();
			fccResponse.put(CODE, HTTP_SUCCESS_CODE);
			JSONObject res = new JSONObject();
			res.put(MESSAGE, "Reminder Sent Successfully");
			fccResponse.put(JSON_RESPONSE_FIELD, res.toString());
		} else {
			fccResponse = new JSONObject(msgResponse);
			int responseCode = fccResponse.getInt(CODE);
			if (responseCode != HTTP_SUCCESS_CODE) {
				LOG.error("Error response from FCM for  association id : " + associationId + " : " + msgResponse);
				if (fccResponse.getInt(CODE) == 500) {
					fccResponse.put(CODE, 400);
					JSONObject res = new JSONObject();
					res.put(MESSAGE, "Unable to process " + " for the beneficiary due to technical error");
					fccResponse.put(JSON_RESPONSE_FIELD, res.toString());
				}
			}

		}
		return fccResponse;
	}
}
