/*
 * Saves one generic product transaction sent as JSON. The "common" object carries the operation,
 * transaction type and ids, and the "transaction" object carries the product fields.
 * persistGenericProduct sends products in MICROCSERVICE_ENABLED_PRODUCTS on to saveSubmitService.
 * For every other product it checks reauthentication, fills in bank, applicant, account, date and
 * status fields, wraps narratives in CDATA and HTML-encodes the configured fields;
 * getTransactionXml then turns the object into a "<code_tnx_record>" XML string.
 * persistTransaction puts that XML into the transactiondata parameter, calls the portlet method
 * named by the screen descriptor through reflection, and builds the reply from the details service
 * and the portlet's message. The run data parameters are the shared channel: helpers write attids,
 * tnxid, referenceid, productcode and templateName there before the portlet and the details
 * lookups read them.
 */
package com.peltedex.internal.api.genericproduct;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.genericproduct.details.GenericProductDetailsService;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.trade.ExternalSaveSubmitService;
import com.peltedex.internal.api.genericproduct.validation.ExportCollectionValidation;
import com.peltedex.internal.api.genericproduct.validation.GenericAPIValidation;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.api.services.extensibility.AdditionalFieldServiceImpl;
import com.peltedex.openapi.api.validation.common.reauth.ReauthHashKeyGenAndValidatorService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.AdditionalField;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletControl;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletControlFactory;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.core.xml.api.registrymarkup.Parameter;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterDocument;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.ic.common.MasterImportCollectionFile;
import com.oblatro.portal.product.iu.common.IssuedUndertaking;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertaking;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.tf.common.MasterFinancingRequestFile;
import com.oblatro.portal.product.tf.portlets.FinancingRequestPortlet;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.services.session.TurbineSession;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Keeps no per-request state in fields. Each call works on the JSON objects and run data it is
 * passed. The injected maps and lists are only read, except that a TransactionProduct taken from
 * transactionObjectMap is loaded in place by retrieveFromTnx.
 */
@Service
public class GenericProductServiceImpl implements GenericProductService {

	private static final Logger LOG = LoggerFactory.getLogger(Utils.class);

	/**
	 * Some helpers, such as setProdStatusCode, setProdStatusCodeUsingParentTnx and
	 * setApplicantAccountinformation, read the reference id or the user from this bean's run data
	 * rather than from the data argument. Both must therefore describe the same request.
	 */
	@Autowired
	OpenApiRunData openApiRunData;

	@Autowired
	GenericProductDetailsService genericProductDetailsService;

	@Autowired
	AdditionalFieldServiceImpl additionalFieldServiceImpl;

	@Autowired
	GenericAPIValidation genericAPIValidation;

	@Autowired
	ReauthHashKeyGenAndValidatorService reauthHashKeyGenAndValidatorService;

	/**
	 * Maps a product code to the top-level transaction fields that encodeSpecialCharacters
	 * HTML-encodes. A product with no entry gets no encoding at all.
	 */
	@Autowired
	@Qualifier("specialCharacterMap")
	Map<String, List<String>> specialCharacterMap;

	/**
	 * Maps a product code to the fields that encodeSpecialCharactersForNestedFields walks. A
	 * "documents" entry is handled per document; any other entry is encoded directly or searched
	 * for the keys in bankValues.
	 */
	@Autowired
	@Qualifier("NestedFieldMap")
	Map<String, List<String>> nestedFieldMap;

	/**
	 * Keys that checkKey looks for inside nested objects named in nestedFieldMap. Each key found
	 * is HTML-encoded where it first appears on each branch.
	 */
	@Autowired
	@Qualifier("BankValues")
	List<String> bankValues;

	/**
	 * A product code is in this map only if that product gets appl_date and amd_date set by
	 * addApplDate and addAmdDate. The mapped object is loaded in place by updateApplDate and
	 * updateAmdDate.
	 */
	@Autowired
	@Qualifier("transactionObjectMap")
	Map<String, TransactionProduct> transactionObjectMap;

	@Autowired
	DocumentService documentService;

	@Autowired
	ExportCollectionValidation exportCollectionValidation;

	@Autowired
	ExternalSaveSubmitService saveSubmitService;

	/**
	 * Filled in with MessageFormat from the lower-cased product code, so "EC" gives
	 * "</ec_tnx_record>".
	 */
	private static final String TNX_RECORD_END_TAG = "</{0}_tnx_record>";

	private static final String TNX_RECORD_START_TAG = "<{0}_tnx_record>";

	private static final String TRANSACTION_DATA = "transactiondata";

	private static final String CLASSNAME = "className";

	/**
	 * Unlike the issuance and amendment wrappers, the transfer-condition value goes into this
	 * CDATA as sent, without XML escaping.
	 */
	private static final String CDATA_FOR_TRANSFER_CONDITION = "<![CDATA[{0}]]>";

	/**
	 * Wrapper for an issuance narrative: one datum with id 0 and verb ISSUANCE. addNarrativeTag
	 * puts the escaped text between this and CDATA_CLOSE.
	 */
	private static final String CDATA_OPEN = "<![CDATA[<issuance><sequence>0</sequence><data><datum><id>0</id><verb>ISSUANCE</verb><text>";

	private static final String CDATA_CLOSE = "</text></datum></data></issuance>]]>";

	private static final String NARRATIVE_GOODS_DESC = "narrative_description_goods";

	private static final String NARRATIVE_TRANSFER_CONDITION = "narrative_transfer_conditions";

	private static final String NARRATIVE_SPECIAL_BENE = "narrative_special_beneficiary";

	private static final String NARRATIVE_ADDITIONAL_INSTRUCTION = "narrative_additional_instructions";

	private static final String NARRATIVE_DOC_REQ = "narrative_documents_required";

	private static final String AMEND_NARRATIVE_GOODS_DESC = "amend_narrative_description_goods";

	private static final String AMEND_NARRATIVE_SPECIAL_BENE = "amend_narrative_special_beneficiary";

	private static final String AMEND_NARRATIVE_ADDITIONAL_INSTRUCTION = "amend_narrative_additional_instructions";

	private static final String AMEND_NARRATIVE_DOC_REQ = "amend_narrative_documents_required";

	private static final String ATTIDS = "attids";

	private static final String ATTACHMENTS = "attachments";

	private static final String ATTACHMENTS_MT = "attachmentsMT";

	private static final String DOCID = "docId";

	/**
	 * Wrapper for a narrative amendment with an empty sequence. setNarrativeDetailsForAmend
	 * appends one datum per item between this and CDATA_AMEND_CLOSE.
	 */
	private static final String CDATA_AMEND_OPEN = "<![CDATA[<amendments><amendment><sequence></sequence><data>";

	private static final String CDATA_AMEND_CLOSE = "</data></amendment></amendments>]]>";

	/**
	 * Wrapper for an amendment that replaces the whole narrative with one REPALL datum. It is used
	 * when amendment codewords are disabled.
	 */
	private static final String CDATA_AMEND_OPEN_WITHOUT_CODEWORDS = "<![CDATA[<amendments><amendment><sequence></sequence><data><datum><id>0</id><verb>REPALL</verb><text>";

	private static final String CDATA_AMEND_CLOSE_WITHOUT_CODEWORDS = "</text></datum></data></amendment></amendments>]]>";

	/**
	 * What the XML conversion escapes of the markup this class put in the values: the CDATA
	 * narratives, and the references encodeSpecialCharacters wrote (e.g. "&amp;lt;"). Only these
	 * are decoded, so any other text of the transaction stays escaped.
	 */
	private static final Pattern ESCAPED_OWN_MARKUP = Pattern.compile(SecurityUtils.ESCAPED_CDATA.pattern() + "|"
			+ SecurityUtils.ESCAPED_ENCODED_HTML.pattern(), Pattern.DOTALL);

	private static final String ITEMS = "items";

	private static final String TNX_TYPE = "tnxtype";

	private static final String TNX_TYPE_01 = "01";

	private static final String TNX_TYPE_03 = "03";

	private static final String DOCUMENTS = "documents";

	private static final String SAVE_TEMPLATE = "SAVE_TEMPLATE";

	private static final String PRODUCT_CODE = "product_code";

	private static final String SUB_PRODUCT_CODE = "sub_product_code";

	private static final String SUB_TNX_TYPE_CODE = "sub_tnx_type_code";

	private static final String REF_ID = "ref_id";

	private static final String TNX_ID = "tnx_id";

	private static final String TEMPLATE_ID = "template_id";

	private static final String TEMPLATE_DESCRIPTION = "template_description";

	private static final String REAUTH_REF_KEY = "referenceKey";

	private static final String REAUTH_KEY = "reauth_password";

	private static final String REAUTH_ADDITIONAL_FIELDS = "reauth_additional_fields";
	
	/**
	 * Read once when the class loads, with false as the default. When it is false,
	 * genericAPIValidation's validate and validatePojoFields are skipped. The reauth,
	 * attachment-limit and template checks in this class still run.
	 */
	private static final boolean ENABLE_VALIDATIONS = JetspeedResources.getBoolean("genericapi.validations.enable",
			false);

	/**
	 * Compared with the template name after HTML decoding, so "A&amp;B" counts as three
	 * characters.
	 */
	private static final int TEMPLATE_NAME_MAXLENGTH = 20;

	/**
	 * Compared with the description length as sent, with no decoding.
	 */
	private static final int TEMPLATE_DESCRIPTION_MAXLENGTH = 200;
	
	private static final String TEXT = "text";
	
	private static final String PARENT_TNX_ID = "parent_tnx_id";
	
	private static final String PARENT_REF_ID = "parent_ref_id";
	
	/**
	 * The same key names the reference id in the common object and in the run data parameters, as
	 * TRANSACTION_ID does for the transaction id.
	 */
	private static final String REFERENCE_ID = "referenceid";
	
	private static final String TRANSACTION_ID = "tnxid";
	
	private static final String ISSUING_BANK_ABBV_NAME = "issuing_bank_abbv_name";
	
	private static final String ISSUING_BANK_NAME = "issuing_bank_name";
	
	private static final String ISSUING_BANK_ISO_CODE = "issuing_bank_iso_code";
	
	private static final String LC_REF_ID = "lc_ref_id";
	
	private static final String REMITTING_BANK_CUST_REF = "remitting_bank_customer_reference";
	
	private static final String DRAWER_REF = "drawer_reference";
    
	private static final String REMITTING_BANK_ABBV_NAME = "remitting_bank_abbv_name";
	
	private static final String REMITTING_BANK_NAME = "remitting_bank_name";
    
	private static final String ISSUING_BANK_CUSTOMER_REF = "issuing_bank_customer_reference";
	
	private static final String TD_TYPE = "td_type";
	
	private static final String MATURITY_DATE_TERM_NUMBER = "maturity_date_term_number";
	
	private static final String MATURITY_DATE_TERM_CODE = "maturity_date_term_code";
	
	private static final String VALUE_DATE_TERM_CODE = "value_date_term_code";
	
	private static final String VALUE_DATE_TERM_NUMBER = "value_date_term_number";
	
	private static final String APPLICANT_REF = "applicant_reference";
	
	private static final String APPLICANT_ABBV_NAME = "applicant_abbv_name";
	
	private static final String APPLICANT_NAME = "applicant_name";
	
	private static final String APPLICANT_ADDRESS_LINE_1 = "applicant_address_line_1";
	
	private static final String APPLICANT_ADDRESS_LINE_2 = "applicant_address_line_2";
	
	private static final String APPLICANT_ADDRESS_DOM = "applicant_dom";

	private static final String APPLICANT_ACT_PAB = "applicant_act_pab";

	private static final String TNX_TYPE_CODE = "tnx_type_code";
	
	private static final String TD_CUR_CODE = "td_cur_code";
	
	private static final String APPLICANT_ACT_CUR_CODE = "applicant_act_cur_code";
	
	private static final String CREDIT_ACT_ID = "credit_act_id";
	
	private static final String CREDIT_ACT_NO = "credit_act_no";
	
	private static final String CREDIT_ACT_NAME = "credit_act_name";
	
	private static final String CREDIT_ACT_CUR_CODE = "credit_act_cur_code";
	
	private static final String APPLICANT_ACT_NO = "applicant_act_no";
	
	private static final String APPLICANT_ACT_NAME = "applicant_act_name";
	
	private static final String APPLICANT_ACT_NICKNAME = "applicant_act_nickname";
	
	private static final String APPLICANT_ACT_DESCRIPTION = "applicant_act_description";
	
	private static final String APPLICANT_ACT_ID = "applicant_act_id";
	
	/**
	 * User temp key under which getEntityDetailsFromCache expects a list of Entity objects.
	 */
	private static final String ENTITY_KEY = "ENTITY";
	
	private static final String OPERATION_SAVE = "SAVE";
	
	private static final String OPERATION_SUBMIT = "SUBMIT";
	
	private static final String OPERATION = "operation";
	
	private static final String DOCUMENTS_DETAILS_NAME_END = "</documents_details_name_";
	
	private static final String DOCUMENYS_DETAILS_NAME_START = "<documents_details_name_";
	
	private static final String DOCUMENT = "document";
	
	private static final String REPAYMENT_AMT = "repayment_amt";
	
	/**
	 * Holds the same key as REAUTH_KEY. The reauth checks use this name, and the OTP branch of
	 * persistGenericProduct uses the other.
	 */
	private static final String REAUTH_PSWD = "reauth_password";
		
	private static final String CODE_VAL = "code_val";
	
	private static final String LONG_DESC = "long_desc";
	
	private static final String DOC_CODE = "doc_code";
	
	private static final String DOC_NAME = "name";
	
	/**
	 * Parameter that receives the tnxid from the common object whenever one is sent, before any
	 * OTP check.
	 */
	private static final String OTP_TNX_ID = "otpTnxid";
	
	private static final String OTP_INVALID = "OTP_INVALID";

	private static final String AUTHENTICATION_FAILED_PSWD = "AUTHENTICATION_FAILED_PASSWORD";
	
	private static final String REAUTH ="reauth";
	
	private static final String APPL_DATE = "appl_date";
	
	private static final String AMD_DATE = "amd_date";
	
	private static final String LC_TYPE = "lc_type";
	
	private static final String PROD_STAT_CODE = "prod_stat_code";
	
	private static final String OPTION= "option";
	
	private static final String BK_LOAN_REPRICING = "BK_LOAN_REPRICING";
	
	private static final String CODE = "code";
	
	private static final String TRANSACTION = "transaction";
	
	private static final String NARRATIVE_PRESENTATION_INSTRUCTIONS = "narrative_presentation_instructions";
	
	private static final String NARRATIVE_TEXT_UNDERTAKING = "narrative_text_undertaking";
	
	private static final String NARRATIVE_UNDERLYING_TRANSACTION_DETAILS = "narrative_underlying_transaction_details";
	
	/**
	 * Portlet message codes that persistTransaction reports as a "message.error" validation
	 * failure when the portlet produced no transaction file. The code itself is passed as the
	 * field.
	 */
	List<String> mT700ErrorMessageCodes=Arrays.asList("E", "INVALID_MT700_FILE","A", "L", "F");
		
	@Override
	public JSONObject persistGenericProduct(JSONObject requestPayload, GTPRunData data) throws TurbineSecurityException, GTPException,
			PortletException, JsonProcessingException, NoSuchMethodException, IllegalAccessException,
			InvocationTargetException, ClassNotFoundException, NoSuchAlgorithmException, InterfaceException {
		GenericParameterModel genericParameterModel;
		// getJSONObject throws a JSONException when "common" or "transaction" is missing. The
		// product and sub-product codes default to "" so the equals checks below work without null
		// tests.
		JSONObject commonObj = requestPayload.getJSONObject("common");
		JSONObject transactionObj = requestPayload.getJSONObject(TRANSACTION);
		String productCode = transactionObj.has(PRODUCT_CODE) ? transactionObj.getString(PRODUCT_CODE) : "";
		String subProductCode = transactionObj.has(SUB_PRODUCT_CODE) ? transactionObj.getString(SUB_PRODUCT_CODE) : "";
		
		// The membership check upper-cases the product code. The Idempotency-Key header, or ""
		// when it is blank, is copied into common. The call then returns directly, so none of the
		// enrichment, reauth or XML steps below run for these products.
		if(DefaultResourceProvider.MICROCSERVICE_ENABLED_PRODUCTS.contains(productCode.toUpperCase())) {
			String idempotencyKey = StringUtils.isNotBlank(data.getRequest().getHeader("Idempotency-Key"))?data.getRequest().getHeader("Idempotency-Key") :"";
			requestPayload.getJSONObject("common").put("idempotencyKey", idempotencyKey);
			return saveSubmitService.persistGenericProduct(requestPayload,data);
		}
		
		// For loan repricing, each ln_tnx_record whose new_loan_ref_id and new_loan_tnx_id are
		// both blank gets a fresh reference id, generated from child_product_code, and a fresh
		// transaction id. A record that has either id keeps both as sent. getString throws if
		// either key is missing.
		if(commonObj.has(OPTION) && commonObj.get(OPTION).equals(BK_LOAN_REPRICING))
		{
			JSONArray lnTnxRecordArray = requestPayload.getJSONObject(TRANSACTION).getJSONObject("repricing_new_loans").getJSONArray("ln_tnx_record");
			String childProductCode = requestPayload.getJSONObject(TRANSACTION).getString("child_product_code");
		          
			for (int i = 0; i < lnTnxRecordArray.length(); i++) {
			              
				if(StringUtils.isBlank(lnTnxRecordArray.getJSONObject(i).getString("new_loan_ref_id")) && StringUtils.isBlank(lnTnxRecordArray.getJSONObject(i).getString("new_loan_tnx_id"))){
					lnTnxRecordArray.getJSONObject(i).put("new_loan_ref_id", ReferenceIdGenerator.generate(childProductCode));
					lnTnxRecordArray.getJSONObject(i).put("new_loan_tnx_id", TransactionIdGenerator.generate());			              
				}

			}
		}
		// Same id generation for fee payments: ft_tnx_record entries with both fee_ref_id and
		// fee_tnx_id blank get new ids, and the rest are left alone.
		if(commonObj.has(OPTION) && commonObj.get(OPTION).equals("BK_LOAN_FEE_PAYMENT")) {
			JSONArray ftTnxRecord = requestPayload.getJSONObject(TRANSACTION).getJSONObject("fee_tnx_list").getJSONArray("ft_tnx_record");
			String childProductCode = requestPayload.getJSONObject(TRANSACTION).getString("child_product_code");
			for (int i = 0; i < ftTnxRecord.length(); i++) {

				if(StringUtils.isBlank(ftTnxRecord.getJSONObject(i).getString("fee_ref_id")) && StringUtils.isBlank(ftTnxRecord.getJSONObject(i).getString("fee_tnx_id"))){
					ftTnxRecord.getJSONObject(i).put("fee_ref_id", ReferenceIdGenerator.generate(childProductCode));
					ftTnxRecord.getJSONObject(i).put("fee_tnx_id", TransactionIdGenerator.generate());
				}

			}
		}
		// Read once here. The OTP check below and getTransactionXml both use it to decide whether
		// reauth data applies.
		String reauthenticationType = OpenAPIUtil.getReAuthMode(data.getGtpUser());
		
		// With idempotency on, a request with a Resource-Id, a product code and operation SUBMIT
		// or SAVE is answered from the existing event: tnxid is replaced by the Resource-Id and
		// the event details are returned. Nothing is persisted on this path. getString throws here
		// if common has no operation.
		if(DefaultResourceProvider.GENERICAPI_IDEMPOTENCY_ENABLE)
		{
			String resourceId  = openApiRunData.getGtpRundata().getParameters().getString("Resource-Id");

			if (StringUtils.isNotBlank(resourceId) && StringUtils.isNotBlank(productCode) && (commonObj.getString(OPERATION).equals(OPERATION_SUBMIT) || commonObj.getString(OPERATION).equals(OPERATION_SAVE)))
			{
				data.getParameters().remove(TRANSACTION_ID);
				data.getParameters().add(TRANSACTION_ID, resourceId);
				// productcode and subproductcode are filled only when empty, so values already in
				// the request parameters win over the JSON.
				if(StringUtils.isEmpty(data.getParameters().getString("productcode")))
				{
					data.getParameters().remove("productcode");
					data.getParameters().add("productcode", productCode);
				}
				if(StringUtils.isEmpty(data.getParameters().getString("subproductcode")))
				{
					data.getParameters().remove("subproductcode");
					data.getParameters().add("subproductcode", subProductCode);
				}
		
				return genericProductDetailsService.getEventDetails(data);
			}
		}
		// A fresh Jackson ObjectMapper maps the common object onto the parameter model. Its tnxid
		// and referenceid may be filled in later by getTransactionXml.
		genericParameterModel = new ObjectMapper().readValue(commonObj.toString(), GenericParameterModel.class);
		// Runs before the OTP handling, so a SUBMIT without a tnxid, or reauth fields sent by a
		// NO_REAUTH user, fail before any data is changed.
		validateParamsIfReauthEnabled(commonObj, data, transactionObj);
		if(commonObj.has(TRANSACTION_ID)) {
			data.getParameters().setString(OTP_TNX_ID,commonObj.getString(TRANSACTION_ID));
			// The session keeps the reauth type under the transaction id as attribute name, and ""
			// is used when nothing was stored. The OTP hash is validated only when global reauth
			// is on, the user's mode is OTP and the type stored for this tnxid is also OTP.
			String reauthType=data.getSession().getAttribute(commonObj.getString(TRANSACTION_ID)) != null?(String)data.getSession().getAttribute(commonObj.getString(TRANSACTION_ID)):"";		
			if (DefaultResourceProvider.IS_REAUTH_ENABLED && "OTP".equals(reauthenticationType) && reauthType.equals("OTP")) {
				String reauthHashKey = transactionObj.has(REAUTH_REF_KEY) ? transactionObj.getString(REAUTH_REF_KEY)
						: "";
				String reauthKey = transactionObj.has(REAUTH_KEY) ? transactionObj.getString(REAUTH_KEY) : "";
				data.getParameters().add("reauth_otp_response", reauthKey);
				data.getParameters().add("reauth_otp_referenceKey", reauthHashKey);
				reauthHashKeyGenAndValidatorService.validateReauthHashkey(transactionObj, reauthHashKey, data);
			}
		}
		// For TF and SE, reauth_password is passed on as the OTP response whatever the reauth
		// mode.
		if((productCode.equals("TF")||productCode.equals("SE"))&&transactionObj.has("reauth_password"))
		{
			data.getParameters().setString("reauth_otp_response", transactionObj.getString("reauth_password"));	
		}	
		if (DefaultResourceProvider.SWIFT_2019_PRODUCTS.contains(productCode) && transactionObj.has(PARENT_TNX_ID)) {
			data.getParameters().add(PARENT_TNX_ID, transactionObj.getString(PARENT_TNX_ID));
		}

		// getString throws when common has no tnxtype. The value drives the attachment, narrative,
		// status and date choices below.
		String tnxType = commonObj.getString(TNX_TYPE);
		// Must run before the XML is built, because it puts the pipe-joined attachment ids into
		// the attids parameter.
		setAttachment(transactionObj, data, tnxType, productCode);
		
		// TD: custom tenor, account and applicant details
		if("TD".equals(productCode)) {
			setCustomTenor(transactionObj, productCode, data);
			setAccountInformationForTD(productCode, transactionObj, tnxType);
			setApplicantDetailsForProducts(data, transactionObj);
			setAdditionalFieldsForTDUpdate(tnxType, transactionObj);
		}
		
		// fills bank names and references from the abbreviated names
		setbanksAndCustomerfromAbbvName(transactionObj, productCode, data);
		
		// Picks where prod_stat_code comes from. A SWIFT 2019 product or EL with a parent_tnx_id
		// and type "13" copies it from the parent transaction. An SI in CLAIM mode gets "".
		// Otherwise "03" or "13" reads it from the master file. For example, an SI claim with type
		// "13" and no parent takes the blank branch.
		if (((DefaultResourceProvider.SWIFT_2019_PRODUCTS.contains(productCode)) || (("EL").equals(productCode)))
				&& (transactionObj.has(PARENT_TNX_ID)) && ("13").equals(tnxType)) {
			setProdStatusCodeUsingParentTnx(transactionObj, productCode);
		} else if("CLAIM".equals(data.getParameters().getString("mode"))&&"SI".equals(productCode))
		{
			transactionObj.put(PROD_STAT_CODE, "");
		}
		else if ((TNX_TYPE_03).equals(tnxType) || (("13")).equals(tnxType)) {
			setProdStatusCode(transactionObj, productCode);
		}
		
		if (ENABLE_VALIDATIONS) {
			genericAPIValidation.validate(productCode, subProductCode, tnxType, transactionObj, genericParameterModel,data);
			genericAPIValidation.validatePojoFields(productCode, subProductCode, tnxType, transactionObj,genericParameterModel,data);
		}
		
		// Only LC with lc_type "04" gets the applicant name rewritten for upload. isNull is also
		// true when the key is absent.
		if ("LC".equals(productCode) && !transactionObj.isNull(LC_TYPE)
				&& "04".equals(transactionObj.getString(LC_TYPE))) {
			setApplicantNameForLCUpload(data, transactionObj);
		}

		// For these SE sub-products a scratch SE file supplies the default issuing bank. Applicant
		// company or entity details and applicant account fields are then filled in.
		if (("SE").equals(productCode) && (subProductCode.equals("CQBKR") || subProductCode.equals("COCQS")
				|| subProductCode.equals("SEEML") || subProductCode.equals("ULOAD") || subProductCode.equals("CTCHP"))) {
			SecureEmailFile scratchFile = (SecureEmailFile) ProductFactory.newTransactionProductFile(productCode);
			setIssuingBankAndApplicantDetails(data, transactionObj, subProductCode, scratchFile);
			fillCoreFieldsForSe(data, transactionObj);			
		}
		// With codewords on, an amendment's amend_* narratives are moved to the plain narrative
		// keys first, so that setCDATAToNarrative below wraps them.
		if (DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
			if (TNX_TYPE_03.equals(tnxType)) {
				convertAmendNarrativeToNarrative(transactionObj);
			}
		}
		OpenAPIUtil.validateLicense(data, transactionObj, new ArrayList<>(), productCode);
		if ("LC".equals(productCode) || "SI".equals(productCode)) {
			setCDATAToNarrative(commonObj, transactionObj);
		}
		// Only products in transactionObjectMap get dates. amd_date is added for any non-blank
		// type other than "01", so both "03" and "13" get one.
		if (transactionObjectMap.containsKey(productCode)) {
			addApplDate(commonObj, transactionObj, data);
			if (StringUtils.isNotBlank(tnxType) && !TNX_TYPE_01.equals(tnxType))
				addAmdDate(commonObj, transactionObj, data);
		}

		// Runs after setCDATAToNarrative, so the CDATA-wrapped LC and SI narratives must stay out
		// of the encoding lists. encodeSpecialCharacters removes them for SAVE, SUBMIT and
		// SAVE_TEMPLATE.
		encodeSpecialCharactersForNestedFields(transactionObj, data);
		encodeSpecialCharacters(transactionObj, data);

		// The XML captures the transaction object as it is now, so every enrichment and encoding
		// step must come before this call.
		String transactionXml = getTransactionXml(productCode, transactionObj, genericParameterModel, data, reauthenticationType);
		
		if(transactionObj.has(ATTACHMENTS)) {
			transactionObj.remove(ATTACHMENTS);
		}

		JSONObject jsonObj = persistTransaction(data, transactionXml, genericParameterModel, productCode);
		
		if(DefaultResourceProvider.GENERICAPI_IDEMPOTENCY_ENABLE)
		{
			// Runs only when the request had a Resource-Id parameter and the reply has a tnx_id.
			// The parameter is then set to the id of the saved event.
			if(openApiRunData.getGtpRundata().getParameters().containsKey("Resource-Id") && jsonObj.has("tnx_id"))
			{
				openApiRunData.getGtpRundata().getParameters().setString("Resource-Id", jsonObj.getString("tnx_id"));
			}
		}

		return jsonObj;
	}
	
	/**
	 * The applicant account is looked up by applicant_act_id, using an empty id when it is absent.
	 * A retrieval failure is only logged; the applicant reference and tenor are then left as sent.
	 */
	private void setAdditionalFieldsForTDUpdate(String tnxType, JSONObject transactionObj) {
		// For an amendment, tnx_type_code is set to "03" and td_cur_code is taken from the
		// applicant account currency, when setApplicantAccountinformation has filled one in.
		if(TNX_TYPE_03.equals(tnxType)) {
			transactionObj.put(TNX_TYPE_CODE, TNX_TYPE_03);
			if (transactionObj.has(APPLICANT_ACT_CUR_CODE)) {
				transactionObj.put(TD_CUR_CODE, transactionObj.getString(APPLICANT_ACT_CUR_CODE));
			}
		}
		String accountId = "";		
		//getting the account id from the transaction, if entered.
		if (transactionObj.has(APPLICANT_ACT_ID)) {
			accountId = transactionObj.getString(APPLICANT_ACT_ID);
		}
		//Retrieving the Account using the retrieved accountId
		Account account = new Account();
		boolean accountLoaded = false;
		try {
			account.retrieve(accountId);
			// accountLoaded is true only when retrieve did not throw and the id is non-blank. An
			// absent applicant_act_id therefore never counts as loaded, even if the call returns.
			accountLoaded = StringUtils.isNotBlank(accountId);
		} catch (GTPException e) {
			LOG.error("Unable to retrieve Account when accountId is passed", e);
		}
		
		if (accountLoaded) {
			transactionObj.put(APPLICANT_REF, account.bo_cust_number.getValue());
		}
		
		//getting and setting td_type
		if(TNX_TYPE_03.equals(tnxType) || ("13").equals(tnxType)) {
			//if there is a value for td_type in the account then putting it into transactionObj to set further to tnxFile
			// If the account doesn't have that value, set a default value to it.
			if(account.getObjectData().getField("td_type") != null && 
					account.getObjectData().getField("td_type").getStringValue() != null 
					&& !StringUtils.isEmpty(account.getObjectData().getField("td_type").getStringValue())) {					
				// td_type comes from the account when it has a non-empty value, and otherwise
				// defaults to FIXED_DEPOSIT. When no account was loaded, the field is read from
				// the blank Account and so falls back to the default.
				transactionObj.put(TD_TYPE, account.getObjectData().getField("td_type").getStringValue());
			} else {
				transactionObj.put(TD_TYPE, "FIXED_DEPOSIT");
			}
		}
		
		//defaulting maturity date to null
		if(("13").equals(tnxType)) {
			// In org.json, putting a null value removes the key, so for type "13" both maturity
			// term fields are taken out of the transaction.
			String maturityDetails = null;
			transactionObj.put(MATURITY_DATE_TERM_NUMBER, maturityDetails);
			transactionObj.put(MATURITY_DATE_TERM_CODE, maturityDetails);
		}
		//calculating tenor
		if(accountLoaded && !account.getStart_date().isNull() && !account.getEnd_date().isNull() && !account.getStart_date().getStringValue().isEmpty() && !account.getEnd_date().getStringValue().isEmpty()) {
			// Tenor is derived only from a loaded account that has non-empty start and end dates.
			calculateTenorAndSetToFile(transactionObj, account);
		}
	}
	/**
	 * Fills in the value-date term only when the request sent neither term field, or sent both
	 * empty. A request that sends just one of the two is left unchanged.
	 */
	private void calculateTenorAndSetToFile(JSONObject transactionObj, Account account) {
		//Calculation of tenor
		if (((!transactionObj.has(VALUE_DATE_TERM_CODE) && !transactionObj.has(VALUE_DATE_TERM_NUMBER))) ||
					((transactionObj.has(VALUE_DATE_TERM_CODE) && transactionObj.has(VALUE_DATE_TERM_NUMBER))
				&& ((StringUtils.isEmpty(transactionObj.getString(VALUE_DATE_TERM_CODE))) && (StringUtils.isEmpty(transactionObj.getString(VALUE_DATE_TERM_NUMBER)))))) {
			// The millisecond difference is cut to whole days. 95 days gives 95/30 = 3, stored as
			// "m" and 3. 20 days gives 20/7 = 2, stored as "w" and 2. Under 7 days nothing is set.
			int tenorDays = (int)((account.getEnd_date().getValue().getTime() - account.getStart_date().getValue().getTime()) / 1000 / 60 / 60 / 24);
			// default frequency value for the tenor from the start and end dates.
			if(tenorDays>=30) {
				int months = tenorDays/30;
				transactionObj.put(VALUE_DATE_TERM_CODE, "m");
				transactionObj.put(VALUE_DATE_TERM_NUMBER, months);
			} else if (tenorDays>=7){
				int weeks = tenorDays/7;
				transactionObj.put(VALUE_DATE_TERM_CODE, "w");
				transactionObj.put(VALUE_DATE_TERM_NUMBER, weeks);
			}
		}		
	}
	//setting account information of applicant and credit accounts
	private void setAccountInformationForTD(String productCode, JSONObject transactionObj, String tnxType) throws GTPException {
		setApplicantAccountinformation(transactionObj);
		setCreditAccountinformation(transactionObj);
	}
	
	/**
	 * Used for SE: applicant company or entity details, then applicant account fields.
	 */
	private void fillCoreFieldsForSe(GTPRunData data,JSONObject transactionObj) throws GTPException {
		setApplicantDetailsForProducts(data, transactionObj);
		setApplicantAccountinformation(transactionObj);
	}
	/*
	 * retrieves and sets the account information of applicant account information
	 * */
	private void setApplicantAccountinformation(JSONObject transactionObj) throws GTPException {
		// Nothing is filled without applicant_act_id. The account number, name, currency, nickname
		// and description overwrite any values sent. The PAB status is looked up for the user of
		// this bean's run data and the given account id.
		if (transactionObj.has(APPLICANT_ACT_ID)) {
			String account_id = transactionObj.getString(APPLICANT_ACT_ID);
			Account applicantAccount = new Account();
			applicantAccount = OpenAPIUtil.getAccountDetails(applicantAccount, account_id);
			transactionObj.put(APPLICANT_ACT_NO, applicantAccount.getAccount_no().getValue());
			transactionObj.put(APPLICANT_ACT_NAME,applicantAccount.getAcct_name().getValue());
			transactionObj.put(APPLICANT_ACT_CUR_CODE,applicantAccount.getCur_code().getValue());
			transactionObj.put(APPLICANT_ACT_NICKNAME,applicantAccount.getNickname().getValue());
			transactionObj.put(APPLICANT_ACT_DESCRIPTION,applicantAccount.getDescription().getValue());
			transactionObj.put(APPLICANT_ACT_PAB, UserAccountSet.getUserAccountPABStatus(openApiRunData.getGtpRundata().getGtpUser().getId(), account_id));
		}
		
	}
	/*
	 * retrieves and sets the credit account information from credit_act_id
	 * */
	private void setCreditAccountinformation(JSONObject transactionObj) throws GTPException {
		Account creditAccount = new Account();
		// A missing or blank credit_act_id leaves the credit account fields as sent.
		String creditAccountId = transactionObj.has(CREDIT_ACT_ID) ? transactionObj.getString(CREDIT_ACT_ID) : "";
		if(StringUtils.isNotBlank(creditAccountId)) {
			creditAccount = OpenAPIUtil.getAccountDetails(creditAccount, creditAccountId);
			transactionObj.put(CREDIT_ACT_NO, creditAccount.getAccount_no().getValue());
			transactionObj.put(CREDIT_ACT_NAME, creditAccount.getAcct_name().getValue());
			transactionObj.put(CREDIT_ACT_CUR_CODE, creditAccount.getCur_code().getValue());
		}
	}
	/**
	 * Fills the applicant details from the user's company if the user has no entities.
	 * Else if Co-Corporate, get entity name from entity resource provider
	 * and fill the corporate entity details.
	 * @param data
	 * @param transactionObj
	 */
	private void setApplicantDetailsForProducts(GTPRunData data, JSONObject transactionObj) {
		// A failed company lookup is only logged, and the applicant fields then stay as sent.
		if (data.getGtpUser().getEntities().isEmpty()) {
			GTPCompany company = null;
			try {
				company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany());
				transactionObj.put(APPLICANT_ABBV_NAME, company.getAbbv_name());
				transactionObj.put(APPLICANT_NAME, company.getName());
				transactionObj.put(APPLICANT_ADDRESS_LINE_1, company.getAddress_line_1());
				transactionObj.put(APPLICANT_ADDRESS_LINE_2, company.getAddress_line_2());
				transactionObj.put(APPLICANT_ADDRESS_DOM, company.getDom());
			} catch (GTPException e) {
				LOG.error("Unable to retrieve company from company abbv name", e);
			} 	
		}
		// Holds "" unless the transaction has a non-blank "entity".
		String entAbbvName = transactionObj != null && transactionObj.has("entity") && StringUtils.isNotBlank(transactionObj.getString("entity"))?transactionObj.getString("entity"):"";
		/* if it's co-corporate, fill the corporate entity details */
		if (!data.getGtpUser().getEntities().isEmpty() && transactionObj != null 
				&& transactionObj.has("entity") && !transactionObj.isNull("entity") && StringUtils.isNotBlank(entAbbvName)) {
			String entityFullName;
			entityFullName = OpenAPIUtil.getEntityNameFromShortName(data, entAbbvName);
			// Only an entity whose full name resolves changes applicant_name. The address then
			// comes from the cached entity list.
			if (StringUtils.isNotBlank(entityFullName)) {
				transactionObj.put(APPLICANT_NAME, entityFullName); // Get entity name from entity resource provider
				getEntityDetailsFromCache(data, entAbbvName, transactionObj);
			}
		}
	}
	/**
	 * Scans the user's cached ENTITY list. Each entity whose abbv name equals the given one
	 * overwrites the three address fields, so with several matches the last one wins.
	 */
	private void getEntityDetailsFromCache(GTPRunData data, String entAbbvName, JSONObject transactionObj) {
		List entityDetails = new ArrayList<>();
		entityDetails = (ArrayList) data.getGtpUser().getTemp(ENTITY_KEY);
		for (int i = 0; i < entityDetails.size(); i++) {
			Entity ent = (Entity) entityDetails.get(i);
			if (StringUtils.isNotBlank(entAbbvName) && StringUtils.isNotBlank(ent.getAbbv_name().toString())	
					&& entAbbvName.equals(ent.getAbbv_name().toString())) {
				transactionObj.put(APPLICANT_ADDRESS_LINE_1, ent.getAddress_line_1());
				transactionObj.put(APPLICANT_ADDRESS_LINE_2, ent.getAddress_line_2());
				transactionObj.put(APPLICANT_ADDRESS_DOM, ent.getDom());
			}
		}	
	}
	/* Maps applicant_name to the lower-cased company abbv name for users without entities,
	 * or to the entity name for Co-Corporate users
	*/
	private void setApplicantNameForLCUpload(GTPRunData data, JSONObject transactionObj) {
		if (data.getGtpUser().getEntities().isEmpty()) {
			// Lower-cases the company abbv name, so "ABC" becomes "abc" in applicant_name.
			transactionObj.put(APPLICANT_NAME, data.getGtpUser().getCompany_abbv_name().toLowerCase());
		}
		if (!data.getGtpUser().getEntities().isEmpty() && transactionObj.has("entity")
				&& !transactionObj.isNull("entity") && StringUtils.isNotBlank(transactionObj.getString("entity"))) {
			String entityFullName;
			entityFullName = OpenAPIUtil.getEntityNameFromShortName(data, transactionObj.getString("entity"));
			if (StringUtils.isNotBlank(entityFullName)) {
				transactionObj.put(APPLICANT_NAME, entityFullName);
			}
		}
	}

	/**
	 * The reference id is read from this bean's run data, not from the request JSON. Only the
	 * master file is loaded, without children, to copy its product status.
	 */
	private void setProdStatusCode(JSONObject transactionObj, String productCode) throws GTPException {
		String refIdTmp = openApiRunData.getGtpRundata().getParameters().get(REFERENCE_ID);
		MasterProductFile existingFile = ProductFactory.newMasterProductFile(productCode);
		existingFile.retrieveFileFromExistingWithoutChildren(refIdTmp);
		transactionObj.put(PROD_STAT_CODE, existingFile.getProd_stat_code().getStringValue());

	}

	/**
	 * Loads the parent transaction by the run data's reference id and the sent parent_tnx_id. The
	 * file type comes from the transaction's own product_code.
	 */
	private void setProdStatusCodeUsingParentTnx(JSONObject transactionObj, String productCode) throws GTPException {
		String parentTnxId = transactionObj.getString(PARENT_TNX_ID);
		String referenceId = openApiRunData.getGtpRundata().getParameters().get(REFERENCE_ID);
		TransactionProductFile parentTnx = ProductFactory
				.newTransactionProductFile(transactionObj.getString(PRODUCT_CODE));
		parentTnx.retrieveFileFromTnxWithoutChildren(referenceId, parentTnxId);
		transactionObj.put(PROD_STAT_CODE, parentTnx.getProd_stat_code().getStringValue());
	}

	/**
	 * All three checks apply only when global reauth is enabled, and the first failing one throws
	 * a ValidationFieldExceptionForRestAPI.
	 */
	private void validateParamsIfReauthEnabled(JSONObject commonObj, GTPRunData data, JSONObject transactionObj) {
		if (DefaultResourceProvider.IS_REAUTH_ENABLED && commonObj.has(OPERATION)
				&& OPERATION_SUBMIT.equals(commonObj.getString(OPERATION))) {
			// A SUBMIT needs a non-blank tnxid, because the reauth type is kept in the session
			// under that id.
			if (!commonObj.has(TRANSACTION_ID) || StringUtils.isBlank(commonObj.getString(TRANSACTION_ID))) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"TNXID_REQUIRED", TRANSACTION_ID, null, null, null));
			}
			String reauthType=data.getSession().getAttribute(commonObj.getString(TRANSACTION_ID)) != null?(String)data.getSession().getAttribute(commonObj.getString(TRANSACTION_ID)):"";
			checkParamsForSubmitOperation(commonObj, data, transactionObj, reauthType);
		}
		// A user whose mode is NO_REAUTH may not send a non-blank reauth_password.
		if (DefaultResourceProvider.IS_REAUTH_ENABLED && transactionObj.has(REAUTH_PSWD)
				&& StringUtils.isNotBlank(transactionObj.getString(REAUTH_PSWD))
				&& "NO_REAUTH".equals(data.getGtpUser().getReauthMode())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_NOT_REQUIRED_FORNOREAUTH", REAUTH, null, null, null));
		}
		// validations for referenceKey
		if (DefaultResourceProvider.IS_REAUTH_ENABLED && "NO_REAUTH".equals(data.getGtpUser().getReauthMode())
				&& transactionObj.has(REAUTH_REF_KEY)
				&& StringUtils.isNotBlank(transactionObj.getString(REAUTH_REF_KEY))) {
			// The same user may not send a non-blank referenceKey either.
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_NOT_REQUIRED",
					"ReauthReferenceKey", null, null, null));
		}
	}

	/**
	 * The first check repeats the SUBMIT test, so this method does nothing for other operations.
	 */
	private void checkParamsForSubmitOperation(JSONObject commonObj, GTPRunData data, JSONObject transactionObj, String reauthType) {
		if (commonObj.has(OPERATION) && OPERATION_SUBMIT.equals(commonObj.getString(OPERATION))) {
			// if no reauth type is stored for the transaction
			if(StringUtils.isEmpty(reauthType)) {
				// A SUBMIT fails when no reauth type was stored in the session for this tnxid.
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_MODE_UNDEFINED", REAUTH, null, null, null));
			}
			// && binds tighter than ||. For a user not in NO_REAUTH whose stored type is OTP,
			// reauth_password must be present and non-blank. For example, an OTP user sending ""
			// fails with REAUTH_REQUIRED.
			if (!"NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && reauthType.equals("OTP") && !transactionObj.has(REAUTH_PSWD)
					|| !"NO_REAUTH".equals(data.getGtpUser().getReauthMode()) && transactionObj.has(REAUTH_PSWD)
							&& StringUtils.isBlank(transactionObj.getString(REAUTH_PSWD)) && reauthType.equals("OTP")) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_REQUIRED", REAUTH, null, null, null));
			}
			// if password is set and API field is passed
			if ("PASSWORD".equals(data.getGtpUser().getReauthMode()) && transactionObj.has(REAUTH_REF_KEY)
					&& StringUtils.isNotBlank(transactionObj.getString(REAUTH_REF_KEY))) {
				// A user with PASSWORD mode may not send a non-blank referenceKey on SUBMIT.
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_NOT_REQUIRED",
						"ReauthReferenceKey", null, null, null));
			}
		}
	}

	/**
	 * remove returns the old value, so each amend_* narrative moves to its plain key and
	 * overwrites any value already there. Transfer conditions have no amend_* counterpart and are
	 * not touched.
	 */
	private void convertAmendNarrativeToNarrative(JSONObject transactionObj) {
		if (transactionObj.has(AMEND_NARRATIVE_GOODS_DESC)) {
			transactionObj.put(NARRATIVE_GOODS_DESC, transactionObj.remove(AMEND_NARRATIVE_GOODS_DESC));
		}
		if (transactionObj.has(AMEND_NARRATIVE_ADDITIONAL_INSTRUCTION)) {
			transactionObj.put(NARRATIVE_ADDITIONAL_INSTRUCTION, transactionObj.remove(AMEND_NARRATIVE_ADDITIONAL_INSTRUCTION));
		}
		if (transactionObj.has(AMEND_NARRATIVE_DOC_REQ)) {
			transactionObj.put(NARRATIVE_DOC_REQ, transactionObj.remove(AMEND_NARRATIVE_DOC_REQ));
		}
		if (transactionObj.has(AMEND_NARRATIVE_SPECIAL_BENE)) {
			transactionObj.put(NARRATIVE_SPECIAL_BENE, transactionObj.remove(AMEND_NARRATIVE_SPECIAL_BENE));
		}
	}

	private String getTransactionXml(String productCode, JSONObject transaction,
			GenericParameterModel genericParameterModel, GTPRunData data, String reauthenticationType) throws GTPException, JsonProcessingException {
		String referenceId = genericParameterModel.getReferenceid();
		String tnxId = genericParameterModel.getTnxid();
		// When common carries both ids they are used as they are. Otherwise, except for
		// SAVE_TEMPLATE, the ids come from the request parameters and are written back into the
		// model, because persistTransaction later reads them from there.
		if (StringUtils.isNotBlank(referenceId) && StringUtils.isNotBlank(tnxId)) {
			transaction.put(TNX_ID, tnxId);
			transaction.put(REF_ID, referenceId);
		} else if (!genericParameterModel.getOperation().equalsIgnoreCase(SAVE_TEMPLATE)) {
			// tnx_id and ref_id are taken from the request parameters
			referenceId = data.getParameters().getString(REFERENCE_ID);
			tnxId = data.getParameters().getString(TRANSACTION_ID);
			transaction.put(TNX_ID, tnxId);
			transaction.put(REF_ID, referenceId);
			genericParameterModel.setReferenceid(referenceId);
			genericParameterModel.setTnxid(tnxId);
		}
		// A template needs a valid name and description and a valid sub-product code. The
		// productcode parameter is added for the portlet.
		if (genericParameterModel.getOperation().equalsIgnoreCase(SAVE_TEMPLATE)) {
			validateTemplateName(transaction, data);
			validateTemplateDescription(transaction, data);
			String subProductCode = null;
			if (transaction.has(SUB_PRODUCT_CODE) && transaction.getString(SUB_PRODUCT_CODE) != null) {
				subProductCode = transaction.getString(SUB_PRODUCT_CODE);
			}
			OpenAPIUtil.validateSubProductCode(data, subProductCode, productCode, transaction);
			data.getParameters().add("productcode", productCode);
		}
		// The templateName parameter set here is what commonMessageResponseForTemplate later puts
		// into the reply message.
		if (transaction.has(TEMPLATE_ID) && StringUtils.isNotEmpty(transaction.get(TEMPLATE_ID).toString())) {
			data.getParameters().add("templateName", transaction.get(TEMPLATE_ID).toString());
		}
		// Branch code and company id and name are set from the user, overwriting any values sent.
		transaction.put("brch_code", "00001");
		transaction.put("company_id", String.valueOf(data.getGtpUser().getCompanyId()));
		transaction.put("company_name", data.getGtpUser().getCompany_abbv_name());
		StringBuilder xmlData = new StringBuilder();
		// XML.toString escapes every value. decodeHTML with ESCAPED_OWN_MARKUP then restores only
		// the CDATA wrappers and encoded references this class produced.
		xmlData.append(SecurityUtils.decodeHTML(XML.toString(transaction), ESCAPED_OWN_MARKUP));

		if (transaction.has("additionalFields")) {
			JSONArray additionalFieldsJson = transaction.getJSONArray("additionalFields");
			additionalFieldServiceImpl.addAdditionalFieldValidation(xmlData, getAdditionalFieldsArray(additionalFieldsJson),
					productCode.toUpperCase());
		}
		//checking if reauthentication is enabled or not
		if(DefaultResourceProvider.IS_REAUTH_ENABLED) {
			//for reauth modes other than NO_REAUTH, adding the reauth additional fields to the file
			if(!"NO_REAUTH".equals(reauthenticationType) && transaction.has(REAUTH_ADDITIONAL_FIELDS)) {
				AdditionalFields reauthAddlFields = getAdditionalFieldsArray(transaction.getJSONArray(REAUTH_ADDITIONAL_FIELDS));
				//adding the additional fields to data
				for (AdditionalField additionalField : reauthAddlFields) {
					data.getParameters().add(additionalField.getName(), additionalField.getValue());
					//appending them to the transaction xml
					String fieldName = XML.escape(additionalField.getName());
					String fieldValue = additionalField.getValue() == null ? "" : XML.escape(additionalField.getValue());
					xmlData.append("<").append(fieldName).append(">").append(fieldValue)
					.append("</").append(fieldName).append(">").append("\n");
				}
			}
		}
		StringBuilder productXml = new StringBuilder();
		// The body, then the product-specific tags, sit inside one record element, so "LC" gives
		// "<lc_tnx_record>…</lc_tnx_record>".
		productXml.append(MessageFormat.format(TNX_RECORD_START_TAG, productCode.toLowerCase()));
		productXml.append(xmlData);
		setProductBasedTags(productCode, transaction, genericParameterModel, productXml, data);
		productXml.append(MessageFormat.format(TNX_RECORD_END_TAG, productCode.toLowerCase()));
		return productXml.toString();
	}

	private JSONObject persistTransaction(GTPRunData data, String transactionXml,
			GenericParameterModel genericParameterModel, String productCode) throws PortletException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException, GTPException, InterfaceException {
		// Flow: the transaction XML is put in the transactiondata parameter, the screen's portlet
		// method is invoked, and the outcome is read back from template info. The ids from the
		// parameter model are added to the parameters so that the details lookup can find the new
		// event.
		Map<String, String> screenDescriptorMap = getPortletAndMethodName(data);
		// The portlet reads the XML from the transactiondata parameter, so it must be set before
		// callPortlet.
		data.getParameters().add(TRANSACTION_DATA, transactionXml);
		callPortlet(screenDescriptorMap, data);
		if ("LN".equals(productCode)) {
			Audit.saveContext(data);
		}
		MessageResponseForRestAPI messageResponse = new MessageResponseForRestAPI();
		// The ids are added after the portlet has run. For a template without ids they may be
		// null.
		data.getParameters().add(TRANSACTION_ID, genericParameterModel.getTnxid());
		data.getParameters().add(REFERENCE_ID, genericParameterModel.getReferenceid());
		data.getParameters().add("productcode", productCode);
		JSONObject detailsApiResponse = null;
		// Checked after the portlet has already run. A user whose active flag is not "A" has the
		// session removed and invalidated, and the call ends with SESSION_INVALID.
		if (!("A").equals(data.getGtpUser().getActvFlag())) {
			TurbineSession.removeSession(data.getSession());
			data.getSession().invalidate();
			throw new SessionInvalidException("SESSION_INVALID");
		}

		if (genericParameterModel.getOperation().equalsIgnoreCase(SAVE_TEMPLATE)) {
			commonMessageResponseForTemplate(data, messageResponse);
			detailsApiResponse = genericProductDetailsService.getTemplateDetails(data);			
		} else {
			// REST_API_MESSAGE is preferred, and actionStatus is the fallback when it is blank.
			String messageCode = (String)data.getTemplateInfo().getTemp("REST_API_MESSAGE");
			if(StringUtils.isBlank(messageCode) && data.getTemplateInfo().getTemp("actionStatus")!= null) {
				messageCode = (String) data.getTemplateInfo().getTemp("actionStatus");
			}
			// A null transaction file means the portlet did not save. The checks below map the
			// message code to an error in order: "G" with PASSWORD mode, "G" with OTP mode, "N",
			// then the codes in mT700ErrorMessageCodes.
			TransactionProductFile tnxFile = (TransactionProductFile)(data.getTemplateInfo().getTemp("__interface_data_source"));	 
			// password reauthentication failed
			if ("PASSWORD".equals(OpenAPIUtil.getReAuthMode(data.getGtpUser())) && tnxFile == null && ("G").equals(messageCode)) {
				throw new ReauthAPIException(AUTHENTICATION_FAILED_PSWD);
			}
			// OTP reauthentication failed
			if ( tnxFile == null && ("G").equals(messageCode) && "OTP".equals(OpenAPIUtil.getReAuthMode(data.getGtpUser()))) {
				throw new ReauthAPIException(OTP_INVALID);
			}
			// user is not permitted for the operation
			if ( tnxFile == null && ("N").equals(messageCode)) {
				throw new ReauthAPIException("ERR_UNAUTHORIZED_U03");
			}
			if((tnxFile == null) && mT700ErrorMessageCodes.contains(messageCode)){
				throw new ValidationFieldExceptionForRestAPI
	                (OpenAPIUtil.addFailureDetailsForRestAPI(data, "message.error", messageCode, null, null, null));
	        }
			OpenAPIUtil.commonMessageResponseForRestApi(data, messageResponse);			
			// The operation parameter is dropped before the details lookup runs.
			data.getParameters().remove(OPERATION);
			detailsApiResponse = genericProductDetailsService.getEventDetailsForSubmitTransaction(tnxFile, data);
		}
		// Copies the message fields into the details JSON, which is the object returned.
		setMessageResponseToResponse(messageResponse, detailsApiResponse);
		return detailsApiResponse;
	}

	/**
	 * The key is "message.ok." plus the action, so an action named "X" gives "message.ok.X". The
	 * decoded template name fills {0} in both the English text and the text in the user's
	 * language.
	 */
	public MessageResponseForRestAPI commonMessageResponseForTemplate(GTPRunData rundata,
			MessageResponseForRestAPI messageResponse) {

		StringBuilder key = new StringBuilder();
		key.append("message.ok");
		key.append(".");
		key.append(rundata.getAction());
		String localizationKey = key.toString();

		// key is stored to convert to user's language
		messageResponse.setMessageKey(localizationKey);

		String templateId = SecurityUtils.decodeHTML(rundata.getParameters().get("templateName"));
		// message is created
		String productMessage = MessageFormat.format(Localization.getString("en", localizationKey),
				templateId);

		String userLanguageProductMessage = MessageFormat.format(
				Localization.getString(((GTPUser) rundata.getUser()).getLanguage(), localizationKey), templateId);

		messageResponse.setMessage(productMessage);
		messageResponse.setUserLangaugeMessage(userLanguageProductMessage);
		messageResponse.setUserLanguage(((GTPUser) rundata.getUser()).getLanguage());

		return messageResponse;
	}

	/**
	 * Writes into the given details object. The sub-status, product status and sub-type are added
	 * only when non-blank; the other fields are always put.
	 */
	public void setMessageResponseToResponse(MessageResponseForRestAPI messageResponse,
			JSONObject detailsApiResponse) {
		detailsApiResponse.put("messageKey", messageResponse.getMessageKey());
		detailsApiResponse.put("message", messageResponse.getMessage());
		detailsApiResponse.put("userLangaugeMessage", messageResponse.getUserLangaugeMessage());
		detailsApiResponse.put("userLanguage", messageResponse.getUserLanguage());
		detailsApiResponse.put("creationDate", messageResponse.getCreationDate());
		detailsApiResponse.put("transactionStatus", messageResponse.getTransactionStatus());
		if (StringUtils.isNotBlank(messageResponse.getTransactionSubStatus())) {
			detailsApiResponse.put("transactionSubStatus", messageResponse.getTransactionSubStatus());
		}
		if (StringUtils.isNotBlank(messageResponse.getProductStatus()))
			detailsApiResponse.put("productStatus", messageResponse.getProductStatus());
		detailsApiResponse.put("transactionType", messageResponse.getTransactionType());
		if (StringUtils.isNotBlank(messageResponse.getTransactionSubType()))
			detailsApiResponse.put("transactionSubType", messageResponse.getTransactionSubType());
		detailsApiResponse.put("id", messageResponse.getId());
		detailsApiResponse.put("eventId", messageResponse.getEventId());
	}

	/**
	 * Expects the screenDescriptor temp to be set in template info. It returns the second class
	 * and method names under the keys className and methodName.
	 */
	public Map<String, String> getPortletAndMethodName(RunData data) {
		Map<String, String> screenDescriptorMap = new HashMap<>();
		GTPScreenDescriptor screenDescriptor = (GTPScreenDescriptor) data.getTemplateInfo().getTemp("screenDescriptor");
		String className = screenDescriptor.getSecondClassName();
		String methodName = screenDescriptor.getSecondMethodName();
		screenDescriptorMap.put(CLASSNAME, className);
		screenDescriptorMap.put("methodName", methodName);
		return screenDescriptorMap;
	}

	public void callPortlet(Map<String, String> screenDescriptorMap, RunData data)
			throws NoSuchMethodException, PortletException, IllegalAccessException, InvocationTargetException {
		Class[] argumentsClasses = new Class[] { RunData.class };
		// The portlet is created from the class name, and its registry entry's parameters are
		// copied into the portlet config before the call.
		PortletControl thePortletControl = PortletControlFactory
				.getInstance(PortletFactory.getPortlet(screenDescriptorMap.get(CLASSNAME), data));
		Entry regEntry = PortletRegistry.getInstance().getEntry(screenDescriptorMap.get(CLASSNAME));
		Dictionary<String, String> initParams = getParameters(regEntry);
		for (Enumeration<String> iter = initParams.keys(); iter.hasMoreElements();) {
			String key = iter.nextElement();
			String value = initParams.get(key);
			thePortletControl.getPortletConfig().setInitParameter(key, value);
		}
		// The target must be a public method taking exactly one RunData, or getMethod throws
		// NoSuchMethodException.
		Method portletMethod = thePortletControl.getPortlet().getClass().getMethod(screenDescriptorMap.get("methodName"),
				argumentsClasses);
		Object[] arguments = new Object[] { data };
		// The channel parameter is always set to openAPI. The user's channel temp is set to
		// restAPI only when none is stored yet.
		data.getParameters().add("channel", "openAPI");
		if((data.getUser().getTemp("channel") == null)) {
			data.getUser().setTemp("channel" ,"restAPI");
		}
		// Any exception thrown by the portlet method reaches the caller wrapped in
		// InvocationTargetException.
		portletMethod.invoke(thePortletControl.getPortlet(), arguments);

	}

	/**
	 * A null registry entry gives an empty table. With duplicate parameter names, the last one
	 * wins.
	 */
	private Dictionary getParameters(Entry entry) {
		Hashtable hash = new Hashtable();

		if (entry != null) {
			Parameter[] param;
			param = entry.getParameter();
			for (int i = 0; i < param.length; i++) {
				hash.put(param[i].getName(), param[i].getValue());
			}
			return hash;
		} else {
			return hash;
		}

	}

	/**
	 * Jackson maps the JSON array onto AdditionalFields. A value that does not fit throws
	 * JsonProcessingException.
	 */
	private AdditionalFields getAdditionalFieldsArray(JSONArray additionalFieldsJson) throws JsonProcessingException {
		return new ObjectMapper().readValue(additionalFieldsJson.toString(), AdditionalFields.class);
	}

	/**
	 * The transfer condition is wrapped whenever it is non-blank, whatever the transaction type.
	 * The other four narratives go through getFormattedNarrative, which depends on the type.
	 */
	private void setCDATAToNarrative(JSONObject commonObj, JSONObject transactionObj) {
		if (transactionObj.has(NARRATIVE_GOODS_DESC)) {
			getFormattedNarrative(NARRATIVE_GOODS_DESC, commonObj, transactionObj);
		}
		if (transactionObj.has(NARRATIVE_TRANSFER_CONDITION)) {
			if (StringUtils.isNotBlank(transactionObj.getString(NARRATIVE_TRANSFER_CONDITION)))
				addNarrativeToTrasferCondition(transactionObj.getString(NARRATIVE_TRANSFER_CONDITION), transactionObj);
		}
		if (transactionObj.has(NARRATIVE_SPECIAL_BENE)) {
			getFormattedNarrative(NARRATIVE_SPECIAL_BENE, commonObj, transactionObj);
		}
		if (transactionObj.has(NARRATIVE_ADDITIONAL_INSTRUCTION)) {
			getFormattedNarrative(NARRATIVE_ADDITIONAL_INSTRUCTION, commonObj, transactionObj);
		}
		if (transactionObj.has(NARRATIVE_DOC_REQ)) {
			getFormattedNarrative(NARRATIVE_DOC_REQ, commonObj, transactionObj);
		}
	}

	private void addNarrativeToTrasferCondition(String value, JSONObject transactionObj) {
		transactionObj.put(NARRATIVE_TRANSFER_CONDITION, MessageFormat.format(CDATA_FOR_TRANSFER_CONDITION, value));
	}

	/**
	 * The text is XML-escaped inside the CDATA, so "A&B" is stored as "A&amp;B".
	 */
	private String addNarrativeTag(String arg) {
		StringBuilder sb = new StringBuilder();
		sb.append(CDATA_OPEN);
		sb.append(XML.escape(arg));
		sb.append(CDATA_CLOSE);
		return sb.toString();
	}

	/**
	 * The whole escaped text becomes one REPALL datum with id 0, so "A&B" is stored as "A&amp;B"
	 * inside the amendment CDATA.
	 */
	private String setNarrativeDetailsForAmendWithoutCodeWords(String arg) {
		StringBuilder narrativeStringWithoutCodeWords = new StringBuilder();
		narrativeStringWithoutCodeWords.append(CDATA_AMEND_OPEN_WITHOUT_CODEWORDS);
		narrativeStringWithoutCodeWords.append(XML.escape(arg));
		narrativeStringWithoutCodeWords.append(CDATA_AMEND_CLOSE_WITHOUT_CODEWORDS);

		return narrativeStringWithoutCodeWords.toString();
	}

	/**
	 * Each item becomes a datum whose id is its index from 0, with a normalised verb and escaped
	 * text. Items [{verb:"add",text:"x"}] give
	 * "<datum><id>0</id><verb>ADD</verb><text>x</text></datum>".
	 */
	public String setNarrativeDetailsForAmend(JSONObject narrative) {
		JSONArray items = narrative.getJSONArray(ITEMS);
		StringBuilder narrativeAmendment = new StringBuilder(CDATA_AMEND_OPEN);
		for (int i = 0; i < items.length(); i++) {
			JSONObject dataNum = items.getJSONObject(i);
			if (dataNum.getString("verb") == null)
				return "";
			narrativeAmendment.append("<datum><id>");
			narrativeAmendment.append(i);
			narrativeAmendment.append("</id><verb>");
			narrativeAmendment.append(getAmendmentVerb(dataNum.getString("verb")));
			narrativeAmendment.append("</verb><text>");
			narrativeAmendment.append(XML.escape(dataNum.getString(TEXT)));
			narrativeAmendment.append("</text></datum>");
		}
		narrativeAmendment.append(CDATA_AMEND_CLOSE);

		return narrativeAmendment.toString();
	}

	/**
	 * Only exact "ADD", "add", "DELETE" and "delete" are kept. Any other value, such as "Add",
	 * becomes REPALL.
	 */
	private String getAmendmentVerb(String verbValue) {
		String verb = verbValue;
		switch (verb) {
			case "ADD":
			case "add":
				verb = "ADD";
				break;
			case "delete":
			case "DELETE":
				verb = "DELETE";
				break;
			default:
				verb = "REPALL";
		}
		return verb;
	}

	/**
	 * Joins the attachment ids into the pipe-separated attids parameter. MT attachments are taken
	 * only for an EL issuance ("01") and are merged after the regular ones. When there are no
	 * regular ids, the MT ids are used alone.
	 */
	private void setAttachment(JSONObject transactionObj, GTPRunData data, String tnxType, String productCode) throws GTPException {
		JSONArray docArrayMT=null;
		boolean flagMT=false;
		// MT700/MT701 attachments for EL issuance
		if ((("EL").equals(productCode)) 
			&& (TNX_TYPE_01.equals(tnxType)) && !transactionObj.isNull(ATTACHMENTS_MT)&& transactionObj.has(ATTACHMENTS_MT)
			&& ((transactionObj.get(ATTACHMENTS_MT)) instanceof JSONObject) 
			&& (transactionObj.getJSONObject(ATTACHMENTS_MT).has(DOCID))
			&& (!transactionObj.getJSONObject(ATTACHMENTS_MT).isNull(DOCID))) 
		{ 
			// The docId value must be a JSONArray for this cast to succeed.
			docArrayMT =  (JSONArray) transactionObj.getJSONObject(ATTACHMENTS_MT).get(DOCID);
			flagMT = true; 
		}
		if ((!transactionObj.isNull(ATTACHMENTS) && transactionObj.has(ATTACHMENTS))
				&& ((transactionObj.get(ATTACHMENTS)) instanceof JSONObject) 
				&& (transactionObj.getJSONObject(ATTACHMENTS).has(DOCID))
				&& (!transactionObj.getJSONObject(ATTACHMENTS).isNull(DOCID))) {
			JSONArray docArray = (JSONArray) transactionObj.getJSONObject(ATTACHMENTS).get(DOCID);
			//if MT700 attachments exists
			if(docArrayMT!=null)
			{ 
				// The MT ids are appended to the request's own docId array, so regular [a,b] plus
				// MT [c] gives [a,b,c].
				int j=0;
				int length = docArrayMT.length() + docArray.length(); 
				for (int i = docArray.length(); i < length; i++) { 
					docArray.put(i,docArrayMT.get(j)); 
					j++; } 
			}
			StringBuilder attachmentIdBuilder = null;
			//Fetching the maximum limit of mt700 and mt701 files allowed
			int maxMT700AttachmentsLimit = Integer.parseInt(DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT)+ Integer.parseInt(DefaultResourceProvider.MT700_MAX_FILES_ALLOWED)
			+ Integer.parseInt(DefaultResourceProvider.MT701_MAX_FILES_ALLOWED);
			if (docArray != null) {
				// To validate if there are more than max mt700 and mt701 attachments passed in the API
				if("EL".equals(productCode) && (TNX_TYPE_01.equals(tnxType)) && docArray.length()>maxMT700AttachmentsLimit) {
					// For an EL issuance the combined list is checked against the summed cap. Any
					// other product or type is checked against FILE_UPLOAD_MAX_LIMIT alone.
					throw new ValidationFieldExceptionForRestAPI(
							OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAXATTACHMENT_EXCEEDED", ATTACHMENTS,
									data.getParameters().getString(ATTIDS), null, null));	
				}
				//if it is not an EL issuance, then we will only check for regular attachments.
				else if((!"EL".equals(productCode) || !TNX_TYPE_01.equals(tnxType)) && docArray.length() > Integer.parseInt(DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT))
				{

					throw new ValidationFieldExceptionForRestAPI(
							OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAXATTACHMENT_EXCEEDED", ATTACHMENTS,
									data.getParameters().getString(ATTIDS), null, null));
				}
				// Blank ids are skipped. Each non-blank id goes through validateDocumentId and is
				// appended with a trailing pipe.
				attachmentIdBuilder = new StringBuilder();
				List<ValidationFailureForRestAPI> vf = new ArrayList<>();
				for (int i = 0; i < docArray.length(); i++) {
					if (StringUtils.isNotBlank(docArray.getString(i))) {
						genericAPIValidation.validateDocumentId(docArray.getString(i), vf, data);
						attachmentIdBuilder.append(docArray.get(i));
						attachmentIdBuilder.append("|");
					}
				}
				// The last pipe is trimmed, so ["a","","b"] gives "a|b". An all-blank list leaves
				// "" as attids.
				if(attachmentIdBuilder.indexOf("|") != -1)
					attachmentIdBuilder.replace(attachmentIdBuilder.lastIndexOf("|"), attachmentIdBuilder.length(), "");
			}
			
            if (attachmentIdBuilder != null) {
                data.getParameters().add(ATTIDS, attachmentIdBuilder.toString());
            }
            
		}else if(flagMT && docArrayMT!=null){
			// Same joining for MT ids alone. No count limit is checked here, and attids is added
			// only when at least one id is non-blank.
			StringBuilder attachmentIdBuilder = null;
			attachmentIdBuilder = new StringBuilder();
            List<ValidationFailureForRestAPI> vf = new ArrayList<>();
            for (int i = 0; i < docArrayMT.length(); i++) {
            	if (StringUtils.isNotBlank(docArrayMT.getString(i))) {
                        genericAPIValidation.validateDocumentId(docArrayMT.getString(i), vf, data);
                        attachmentIdBuilder.append(docArrayMT.get(i));
                        attachmentIdBuilder.append("|");
                    }
            }
            if(attachmentIdBuilder.indexOf("|") != -1) {
                                   attachmentIdBuilder.replace(attachmentIdBuilder.lastIndexOf("|"), attachmentIdBuilder.length(), "");
                                   data.getParameters().add(ATTIDS, attachmentIdBuilder.toString());
             }
            return;
		}
	}

	/**
	 * "01" with non-blank text gets the issuance CDATA. "03" without codewords and non-blank gets
	 * one REPALL datum. "03" with codewords needs a JSONObject with non-empty items. Any other
	 * case leaves the field unchanged.
	 */
	private void getFormattedNarrative(String swiftNarrativeField, JSONObject commonObj, JSONObject transactionObj) {
		if (TNX_TYPE_01.equals(commonObj.getString(TNX_TYPE)) && StringUtils.isNotBlank(transactionObj.getString(swiftNarrativeField))) {
			transactionObj.put(swiftNarrativeField, addNarrativeTag(transactionObj.getString(swiftNarrativeField)));
		} else if (TNX_TYPE_03.equals(commonObj.getString(TNX_TYPE)) && !(DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS)
				&& StringUtils.isNotBlank(transactionObj.get(swiftNarrativeField).toString())) {
			transactionObj.put(swiftNarrativeField, setNarrativeDetailsForAmendWithoutCodeWords(transactionObj.get(swiftNarrativeField).toString()));
		} else if (TNX_TYPE_03.equals(commonObj.getString(TNX_TYPE)) && DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS
				&& ((transactionObj.get(swiftNarrativeField) instanceof JSONObject)) && !transactionObj.getJSONObject(swiftNarrativeField).getJSONArray(ITEMS).isEmpty()) {
			transactionObj.put(swiftNarrativeField, setNarrativeDetailsForAmend(transactionObj.getJSONObject(swiftNarrativeField)));
		}
	}
	
	/**
	 * Code "99" with a name returns that name. Otherwise the C064 code list for the company,
	 * product and user language is searched, ignoring case on code_val, and the matching long_desc
	 * is returned. No match gives "".
	 */
	private String mapDocumentType(String documentCode, String productCode, JSONObject document, GTPRunData data) throws GTPException {
		if ("99".equals(documentCode) && document.has(DOC_NAME) && !document.isNull(DOC_NAME)) {
			return document.getString(DOC_NAME);
		}
		ListElementSet tmpSet = CodeData.retrieveCodeData("00001", Integer.toString((data.getGtpUser().getCompanyId())),productCode, "*", "C064",
				data.getGtpUser().getLanguage(), new ListComparator(LONG_DESC, CODE_VAL, true), true, false, null);
		for (Iterator itr = tmpSet.elements(); itr.hasNext();) {
			ListElement element = (ListElement) itr.next();
			String codeDescription = (String) element.getData(LONG_DESC, "");
			String codeValue = (String) element.getData(CODE_VAL, "");
			if(codeValue.equalsIgnoreCase(documentCode)) {
				return codeDescription;
			}
		}
		return "";
	}

	/**
	 * The document entry may be an array or a single object. Tags are numbered from 0 here, unlike
	 * the IC tags, which start at 1. "code" is preferred and "doc_code" is the fallback.
	 */
	private String getDocumentTags(JSONObject transactionObj, String productCode, GTPRunData data) throws GTPException {
		StringBuilder documentString = new StringBuilder();
		if (transactionObj.has(DOCUMENTS) && !(transactionObj.isNull(DOCUMENTS)) && (transactionObj.getJSONObject(DOCUMENTS).has(DOCUMENT)) 
				&& !(transactionObj.getJSONObject(DOCUMENTS).isNull(DOCUMENT))) {
			String documentCode = null;
			if ((transactionObj.getJSONObject(DOCUMENTS).get(DOCUMENT)) instanceof JSONArray) {
				JSONArray documentsArray = transactionObj.getJSONObject(DOCUMENTS).getJSONArray(DOCUMENT);
				for (int i = 0; i < documentsArray.length(); i++) {
					JSONObject document = documentsArray.getJSONObject(i);
					if (document.has(CODE)) {
						documentCode = document.getString(CODE);
					} else {
						documentCode = document.getString(DOC_CODE);		
					}
					String documentType = mapDocumentType(documentCode, productCode, document, data);
					
					getDocumentTypeTagsForEC(documentString, i, document, documentType);
					
					getFirstSecondTotalMailTagsForEC(documentString, i, document);
					
					getCodeTagsForEC(documentString, i, documentCode);
					
					getDocumentIdTagsForEC(documentString, i);
					
					// EL documents omit the mapped attachment and doc number and date tags.
					if (!"EL".equals(productCode)) {
						getMapAttachmentTagsForEC(documentString, i, document);
						
						getDocNoDateTagsForEC(documentString, i, document);
					}
				}
			} else if ((transactionObj.getJSONObject(DOCUMENTS).get(DOCUMENT)) instanceof JSONObject) { 
				JSONObject document = transactionObj.getJSONObject(DOCUMENTS).getJSONObject(DOCUMENT);
				if (document.has(CODE)) {
					documentCode = document.getString(CODE);	
				} else {
					documentCode = document.getString(DOC_CODE); 
				}
				String documentType = mapDocumentType(documentCode, productCode, document, data);
				
				getDocumentTypeTagsForEC(documentString, 0, document, documentType);
				
				getFirstSecondTotalMailTagsForEC(documentString, 0, document);
				
				getCodeTagsForEC(documentString, 0, documentCode);
				
				getDocumentIdTagsForEC(documentString, 0);
				
				if (!"EL".equals(productCode)) {
					getMapAttachmentTagsForEC(documentString, 0, document);
					
					getDocNoDateTagsForEC(documentString, 0, document);
				}
			}
		}
		return documentString.toString();
	}

	/**
	 * Empty elements added for EC type "13".
	 */
	private String getEmptyTagsForPrinpalAccFeeAccAndProductStatusCode() {
		StringBuilder emptyTags = new StringBuilder();
		emptyTags.append("<principal_act_no/>").append("<fee_act_no/>").append("<prod_stat_code/>");
		return emptyTags.toString();
	}
	
	/**
	 * Loads the parent transaction with its children. The first cross reference with no child tnx
	 * id, or with the current tnxid, is written. No match gives "".
	 */
	private String getCrossReferenceTagsfromParent(JSONObject transactionObj, GTPRunData data) throws GTPException {
		StringBuilder crossReferencesString = new StringBuilder();
		String parentTnxId = transactionObj.getString(PARENT_TNX_ID);
		String referenceId = data.getParameters().getString(REFERENCE_ID);
		TransactionProductFile father = ProductFactory
				.newTransactionProductFile(transactionObj.getString(PRODUCT_CODE));
		father.retrieveFileFromTnx(referenceId, parentTnxId);
		for (Iterator ite = father.getCrossReferences().iterator(); ite.hasNext();) {
			CrossReference crossRef = (CrossReference) ite.next();
			if (crossRef.getChild_tnx_id().isNull()
					|| data.getParameters().getString(TRANSACTION_ID).equals(crossRef.getChild_tnx_id().toString())) {
				setCrossRefTags(crossReferencesString, crossRef, data);
				break;
			}
		}
		return crossReferencesString.toString();
	}

	/**
	 * A missing or empty template_id fails with INVALID_TEMPLATE_ID. A name longer than 20 after
	 * HTML decoding fails with INVALID_TEMPLATE_ID_LENGTH.
	 */
	private void validateTemplateName(JSONObject transaction, GTPRunData data) {
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		if (transaction.has(TEMPLATE_ID) && !StringUtils.isEmpty(transaction.get(TEMPLATE_ID).toString())) {
			if(SecurityUtils.decodeHTML(transaction.getString(TEMPLATE_ID)).length() > TEMPLATE_NAME_MAXLENGTH) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_TEMPLATE_ID_LENGTH", TEMPLATE_ID,
						transaction.getString(TEMPLATE_ID), vf, new Object[] { TEMPLATE_NAME_MAXLENGTH });
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
		} else {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_TEMPLATE_ID", TEMPLATE_ID, "", vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}
	
	/**
	 * The description is optional. A non-blank one over 200 characters as sent fails.
	 */
	private void validateTemplateDescription(JSONObject transaction, GTPRunData data) {
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		if (transaction.has(TEMPLATE_DESCRIPTION)
				&& StringUtils.isNotBlank(transaction.get(TEMPLATE_DESCRIPTION).toString())) {
			if (transaction.getString(TEMPLATE_DESCRIPTION).length() > TEMPLATE_DESCRIPTION_MAXLENGTH) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_TEMPLATE_DESCRIPTION_LENGTH",
						TEMPLATE_DESCRIPTION, transaction.getString(TEMPLATE_DESCRIPTION), vf,
						new Object[] { TEMPLATE_DESCRIPTION_MAXLENGTH });
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
		}
	}
	
	/**
	 * The parent's master file comes from parent_ref_id, and tags are written only if it exists.
	 * For a TF child, cross_ref_tnx_id is parent_tnx_id, or for an LC or IC parent the last of its
	 * tnx ids; other children leave it empty.
	 */
	private String getCrossRefTagsForTFAndLCAndSG(JSONObject transactionObj, String parentProduct, GTPRunData data) throws GTPException {
		StringBuilder crossReferencesString = new StringBuilder();
		String parentRefId = transactionObj.getString(PARENT_REF_ID);
		String referenceId = data.getParameters().getString(REFERENCE_ID);
		String tnxId = data.getParameters().getString(TRANSACTION_ID);

		MasterProductFile existingFile = ProductFactory.newMasterProductFile(parentProduct);
		existingFile.retrieveFileFromExisting(parentRefId);
		if (existingFile.getRef_id().getValue() != null) {
			crossReferencesString.append("<cross_ref_ref_id_1>");
			crossReferencesString.append(existingFile.getRef_id());
			crossReferencesString.append("</cross_ref_ref_id_1>");
			crossReferencesString.append("<cross_ref_tnx_id_1>");
			if("TF".equals(transactionObj.getString(PRODUCT_CODE))) {
				if (transactionObj.has(PARENT_TNX_ID)
						&& StringUtils.isNotBlank(transactionObj.getString(PARENT_TNX_ID))) {
					crossReferencesString.append(transactionObj.getString(PARENT_TNX_ID));
				} else if ("LC".equals(parentProduct) || "IC".equals(parentProduct)) {
					crossReferencesString.append(existingFile.getAllTnxId().get(existingFile.getAllTnxId().size()-1));
				}
			}
			crossReferencesString.append("</cross_ref_tnx_id_1>");
			crossReferencesString.append("<cross_ref_cross_reference_id_1>");
			crossReferencesString.append("</cross_ref_cross_reference_id_1>");
			crossReferencesString.append("<cross_ref_product_code_1>");
			crossReferencesString.append(existingFile.getProduct_code());
			crossReferencesString.append("</cross_ref_product_code_1>");
			crossReferencesString.append("<cross_ref_child_product_code_1>");
			crossReferencesString.append(transactionObj.getString(PRODUCT_CODE));
			crossReferencesString.append("</cross_ref_child_product_code_1>");
			crossReferencesString.append("<cross_ref_child_ref_id_1>");
			crossReferencesString.append(referenceId);
			crossReferencesString.append("</cross_ref_child_ref_id_1>");
			crossReferencesString.append("<cross_ref_child_tnx_id_1>");
			crossReferencesString.append(tnxId);
			crossReferencesString.append("</cross_ref_child_tnx_id_1>");
			crossReferencesString.append("<cross_ref_type_code_1>");
			crossReferencesString.append("02");
			crossReferencesString.append("</cross_ref_type_code_1>");
		}

		return crossReferencesString.toString();

	}
	
	//add special character escaping
	@Override
	public void encodeSpecialCharacters(JSONObject obj, GTPRunData data) throws GTPException {
		// The operation is read from the request parameters, not from the common object.
		String productCode = obj.getString("product_code");
		String operation = data.getParameters().get(OPERATION);

		// CDATA is appended to these narratives, so escaping them would escape the characters twice
		List<String> narratives = Arrays.asList(NARRATIVE_GOODS_DESC, NARRATIVE_SPECIAL_BENE,
				NARRATIVE_ADDITIONAL_INSTRUCTION, NARRATIVE_DOC_REQ);
		List<String> bgNarratives = Arrays.asList(NARRATIVE_PRESENTATION_INSTRUCTIONS, NARRATIVE_TEXT_UNDERTAKING, 
				NARRATIVE_UNDERLYING_TRANSACTION_DETAILS);
		List<String> fieldList = specialCharacterMap.get(productCode);

		if (fieldList != null) {
			// The map's list is copied, so the removals below do not change the injected
			// configuration.
			List<String> clonedList = new ArrayList<>();
			clonedList.addAll(fieldList);

			// Avoid escaping for CDATA
			if (("LC".equals(productCode) || "SI".equals(productCode))
					&& (OPERATION_SAVE.equals(operation) || OPERATION_SUBMIT.equals(operation)|| SAVE_TEMPLATE.equals(operation))) {
				clonedList.removeAll(narratives);
			}

			// BG narratives are removed only when the operation is none of SAVE, SUBMIT or
			// SAVE_TEMPLATE, so they are encoded for those three.
			if ("BG".equals(productCode) && !OPERATION_SAVE.equals(operation) && !OPERATION_SUBMIT.equals(operation) && 
					!SAVE_TEMPLATE.equals(operation)) {
				clonedList.removeAll(bgNarratives);
			}

			for (String field : clonedList) {
				if (obj.has(field) && obj.get(field) != null) {
					// For an object field only the "text" key is encoded, searched through nested
					// objects by checkKey. The SI transfer condition is skipped because it was
					// wrapped in CDATA earlier.
					if (obj.get(field) instanceof JSONObject) {
						JSONObject fieldtext = (JSONObject) obj.get(field);
						checkKey(fieldtext, TEXT);
					} else {
						if (field.equals(NARRATIVE_TRANSFER_CONDITION) && "SI".equals(productCode)) {
							continue;
						}
						obj.put(field, SecurityUtils.encodeHTML(obj.getString(field)));
					}
				}
			}
		}
	}

	@Override
	public void encodeSpecialCharactersForNestedFields(JSONObject obj, GTPRunData data) throws GTPException {
		String productCode = obj.getString(PRODUCT_CODE);
		List<String> fieldList = nestedFieldMap.get(productCode);

		if (fieldList != null) {
			for (final String field : fieldList) {
				// Each document in a documents array has every non-null value encoded. A single
				// document object is not touched by this branch.
				if (field.equalsIgnoreCase(DOCUMENTS) && obj.has(field) && obj.get(field) != null) {
					JSONObject fieldtext = (JSONObject) obj.get(field);
					if (fieldtext.has(DOCUMENT) && (fieldtext.get(DOCUMENT) instanceof JSONArray)) {
						JSONArray docFields = (JSONArray) fieldtext.get(DOCUMENT);
						for (int i = 0; i < docFields.length(); i++) {
							JSONObject dataNum = docFields.getJSONObject(i);
							Set<String> keys = dataNum.keySet();
							for (String key : keys) {
								if (dataNum.has(key) && !dataNum.isNull(key)) {
									dataNum.put(key, SecurityUtils.encodeHTML(dataNum.getString(key)));
								}
							}
						}
					}
				} else {
					if (obj.has(field) && obj.get(field) != null) {
						// Object fields are searched for each bankValues key, and plain fields are
						// encoded directly.
						if (obj.get(field) instanceof JSONObject) {
							JSONObject fieldtext = (JSONObject) obj.get(field);
							for (String label : bankValues) {
								checkKey(fieldtext, label);
							}
						} else {
							obj.put(field, SecurityUtils.encodeHTML(obj.getString(field)));
						}
					}
				}
			}
		}
	}

	/**
	 * Where the key is found, its value is encoded and that object's children are not searched.
	 * Otherwise every child object is searched, so the key is encoded on each branch where it
	 * first appears.
	 */
	private static boolean checkKey(JSONObject object, String searchedKey) {
		boolean exists = object.has(searchedKey);
		if (!exists) {
			Set<String> keys = object.keySet();
			for (String key : keys) {
				if (object.get(key) instanceof JSONObject) {
					exists = checkKey((JSONObject) object.get(key), searchedKey);
				}
			}
		} else {
			object.put(searchedKey, SecurityUtils.encodeHTML(object.get(searchedKey).toString()));
		}
		return exists;
	}
	
	/**
	 * Method to append document details and attachment data details for IC
	 * 
	 * @param data
	 * @throws GTPException
	 */
	private String getDocTagsForIC(GTPRunData data) throws GTPException {
		StringBuilder documentString = new StringBuilder();
		// The documents come from the master IC file for the referenceid parameter. Tags are
		// numbered from 1, so the first document writes "_1" elements.
		String referenceId = data.getParameters().getString("referenceid");
		MasterImportCollectionFile masterFile = new MasterImportCollectionFile();
		masterFile.retrieveFileFromExisting(referenceId);
		ArrayList listOfDocuments = masterFile.getListOfDocuments();
		for (int i = 0; i < listOfDocuments.size(); i++) {
			MasterDocument doc = (MasterDocument) listOfDocuments.get(i);
			getPositionTags(documentString, i);
			getDocIdTags(documentString, i, doc);
			getCodeTags(documentString, i, doc);
			getNameTags(documentString, i, doc);
			getFirstMailTags(documentString, i, doc);
			getSecondmailTags(documentString, i, doc);
			getTotalTags(documentString, i, doc);
			getMappedAttachmentNameTags(documentString, i, doc);
			getMappedAttachmentIdTags(documentString, i, doc);
			getDocNoTags(documentString, i, doc);
			getDocDateTags(documentString, i, doc);
		}
		return documentString.toString();
	}

	/**
	 * Each helper below appends one numbered element for the i-th document. Only the name and
	 * mapped attachment name are HTML-encoded; the rest are written as stored.
	 */
	private String getPositionTags(StringBuilder documentString, int i) {
		documentString.append("<documents_details_position_");
		documentString.append(i + 1);
		documentString.append(">");
		documentString.append(i + 1);
		documentString.append("</documents_details_position_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();
	}

	private String getDocIdTags(StringBuilder documentString, int i, MasterDocument doc) {
		documentString.append("<documents_details_document_id_");
		documentString.append(i + 1);
		documentString.append(">");
		documentString.append(doc.getDocument_id());
		documentString.append("</documents_details_document_id_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();
	}

	private String getCodeTags(StringBuilder documentString, int i, MasterDocument doc) {
		documentString.append("<documents_details_code_");
		documentString.append(i + 1);
		documentString.append(">");
		documentString.append(doc.getCode());
		documentString.append("</documents_details_code_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();
	}

	private String getNameTags(StringBuilder documentString, int i, MasterDocument doc) {
		documentString.append("<documents_details_name_");
		documentString.append(i + 1);
		documentString.append(">");
		documentString.append(SecurityUtils.encodeHTML(doc.getName().toString()));
		documentString.append("</documents_details_name_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();

	}

	private String getFirstMailTags(StringBuilder documentString, int i, MasterDocument doc) {
		documentString.append("<documents_details_first_mail_");
		documentString.append(i + 1);
		documentString.append(">");
		documentString.append(doc.getFirst_mail());
		documentString.append("</documents_details_first_mail_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();

	}

	private String getSecondmailTags(StringBuilder documentString, int i, MasterDocument doc) {
		documentString.append("<documents_details_second_mail_");
		documentString.append(i + 1);
		documentString.append(">");
		documentString.append(doc.getSecond_mail());
		documentString.append("</documents_details_second_mail_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();

	}

	private String getTotalTags(StringBuilder documentString, int i, MasterDocument doc) {
		documentString.append("<documents_details_total_");
		documentString.append(i + 1);
		documentString.append(">");
		documentString.append(doc.getTotal());
		documentString.append("</documents_details_total_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();

	}

	private String getMappedAttachmentNameTags(StringBuilder documentString, int i, MasterDocument doc) {
		documentString.append("<documents_details_mapped_attachment_name_");
		documentString.append(i + 1);
		documentString.append(">");
		documentString.append(SecurityUtils.encodeHTML(doc.getMapped_attachment_name().toString()));
		documentString.append("</documents_details_mapped_attachment_name_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();

	}

	private String getMappedAttachmentIdTags(StringBuilder documentString, int i, MasterDocument doc) {
		documentString.append("<documents_details_mapped_attachment_id_");
		documentString.append(i + 1);
		documentString.append(">");
		documentString.append(doc.getMapped_attachment_id());
		documentString.append("</documents_details_mapped_attachment_id_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();

	}

	private String getDocNoTags(StringBuilder documentString, int i, MasterDocument doc) {
		documentString.append("<documents_details_doc_no_");
		documentString.append(i + 1);
		documentString.append(">");
		documentString.append(doc.getDoc_no());
		documentString.append("</documents_details_doc_no_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();
	}

	private String getDocDateTags(StringBuilder documentString, int i, MasterDocument doc) {
		documentString.append("<documents_details_doc_date_");
		documentString.append(i + 1);
		documentString.append(">");
		// A missing or blank date still writes an empty element.
		if (doc.getDoc_date()!=null && StringUtils.isNotBlank(doc.getDoc_date().getStringValue())) {
			documentString.append(doc.getDoc_date().getStringValue());
		}		
		documentString.append("</documents_details_doc_date_");
		documentString.append(i + 1);
		documentString.append(">");
		return documentString.toString();

	}

	// document tags mapped from the request starts here.

	private String getFirstMailTagsForEC(StringBuilder documentString, int i, JSONObject document) {
		documentString.append("<documents_details_first_mail_");
		documentString.append(i);
		documentString.append(">");
		documentString.append(document.getString("first_mail"));
		documentString.append("</documents_details_first_mail_");
		documentString.append(i);
		documentString.append(">");
		return documentString.toString();

	}

	private String getTotalTagsForEC(StringBuilder documentString, int i, JSONObject document) {
		documentString.append("<documents_details_total_");
		documentString.append(i);
		documentString.append(">");
		documentString.append(document.getString("total"));
		documentString.append("</documents_details_total_");
		documentString.append(i);
		documentString.append(">");
		return documentString.toString();

	}

	private String getSecondMailTagsForEC(StringBuilder documentString, int i, JSONObject document) {
		documentString.append("<documents_details_second_mail_");
		documentString.append(i);
		documentString.append(">");
		documentString.append(document.getString("second_mail"));
		documentString.append("</documents_details_second_mail_");
		documentString.append(i);
		documentString.append(">");
		return documentString.toString();

	}

	private String getCodeTagsForEC(StringBuilder documentString, int i, String documentCode) {
		documentString.append("<documents_details_code_");
		documentString.append(i);
		documentString.append(">");
		documentString.append(documentCode);
		documentString.append("</documents_details_code_");
		documentString.append(i);
		documentString.append(">");
		return documentString.toString();

	}

	/**
	 * The document id written is the index itself.
	 */
	private String getDocumentIdTagsForEC(StringBuilder documentString, int i) {
		documentString.append("<documents_details_document_id_");
		documentString.append(i);
		documentString.append(">");
		documentString.append(i);
		documentString.append("</documents_details_document_id_");
		documentString.append(i);
		documentString.append(">");
		return documentString.toString();

	}

	/**
	 * The element name here is "documents_details_mapped_attachment_" with no "_id".
	 */
	private String getMappedAttachmentIdTagsForEC(StringBuilder documentString, int i, JSONObject document) {
		documentString.append("<documents_details_mapped_attachment_");
		documentString.append(i);
		documentString.append(">");
		documentString.append(document.getString("mapped_attachment_id"));
		documentString.append("</documents_details_mapped_attachment_");
		documentString.append(i);
		documentString.append(">");
		return documentString.toString();

	}

	private String getMapToAttachmentTagsForEC(StringBuilder documentString, int i, JSONObject document) {
		documentString.append("<documents_details_mapped_attachment_name_");
		documentString.append(i);
		documentString.append(">");
		documentString.append(document.getString("mapped_attachment_name"));
		documentString.append("</documents_details_mapped_attachment_name_");
		documentString.append(i);
		documentString.append(">");
		return documentString.toString();

	}

	private String getDocNoTagsForEC(StringBuilder documentString, int i, JSONObject document) {
		documentString.append("<documents_details_doc_no_");
		documentString.append(i);
		documentString.append(">");
		documentString.append(document.getString("doc_no"));
		documentString.append("</documents_details_doc_no_");
		documentString.append(i);
		documentString.append(">");
		return documentString.toString();

	}

	private String getDocDateTagsForEC(StringBuilder documentString, int i, JSONObject document) {
		documentString.append("<documents_details_doc_date_");
		documentString.append(i);
		documentString.append(">");
		documentString.append(document.getString("doc_date"));
		documentString.append("</documents_details_doc_date_");
		documentString.append(i);
		documentString.append(">");
		return documentString.toString();

	}

	/**
	 * Compared with the mapped description: "OTHER" writes the request's name, and any other
	 * description is written itself.
	 */
	private String getDocumentTypeTagsForEC(StringBuilder documentString, int i, JSONObject document, String documentType) {
		if (documentType.equals("OTHER")) {
			documentString.append(DOCUMENYS_DETAILS_NAME_START);
			documentString.append(i);
			documentString.append(">");
			documentString.append(document.getString(DOC_NAME));
			documentString.append(DOCUMENTS_DETAILS_NAME_END);
			documentString.append(i);
			documentString.append(">");
		} else {
			documentString.append(DOCUMENYS_DETAILS_NAME_START);
			documentString.append(i);
			documentString.append(">");
			documentString.append(documentType);
			documentString.append(DOCUMENTS_DETAILS_NAME_END);
			documentString.append(i);
			documentString.append(">");
		}
		return documentString.toString();
	}

	/**
	 * Each value is written only when non-blank. getString throws if first_mail, total or
	 * second_mail is missing.
	 */
	private String getFirstSecondTotalMailTagsForEC(StringBuilder documentString, int i, JSONObject document) {
		
		if (StringUtils.isNotBlank(document.getString("first_mail")))
			getFirstMailTagsForEC(documentString, i, document);
		if (StringUtils.isNotBlank(document.getString("total")))
			getTotalTagsForEC(documentString, i, document);
		if (StringUtils.isNotBlank(document.getString("second_mail")))
			getSecondMailTagsForEC(documentString, i, document);
		return documentString.toString();
	}
	
	/**
	 * Both mapped attachment keys are optional.
	 */
	private String getMapAttachmentTagsForEC(StringBuilder documentString, int i, JSONObject document) {
		
		if (document.has("mapped_attachment_id") && StringUtils.isNotBlank(document.getString("mapped_attachment_id")))
			getMappedAttachmentIdTagsForEC(documentString, i, document);
		if (document.has("mapped_attachment_name") && StringUtils.isNotBlank(document.getString("mapped_attachment_name")))
			getMapToAttachmentTagsForEC(documentString, i, document);
		return documentString.toString();
	}
	
	/**
	 * doc_no must be present because getString throws without it; doc_date is optional.
	 */
	private String getDocNoDateTagsForEC(StringBuilder documentString, int i, JSONObject document) {
		
		if (StringUtils.isNotBlank(document.getString("doc_no")))
			getDocNoTagsForEC(documentString, i, document);
		if (document.has("doc_date") && document.get("doc_date") != null && StringUtils.isNotBlank(document.getString("doc_date")))
			getDocDateTagsForEC(documentString, i, document);
		return documentString.toString();
	}
	
	// document tags mapped from the request ends here.
	
	private StringBuilder setCrossRefTags(StringBuilder crossReferencesString, CrossReference crossRef, GTPRunData data) {
		crossReferencesString.append("<cross_ref_ref_id_1>");
		crossReferencesString.append(crossRef.getRef_id());
		crossReferencesString.append("</cross_ref_ref_id_1>");
		crossReferencesString.append("<cross_ref_tnx_id_1>");
		crossReferencesString.append(crossRef.getTnx_id());
		crossReferencesString.append("</cross_ref_tnx_id_1>");
		crossReferencesString.append("<cross_ref_cross_reference_id_1>");
		crossReferencesString.append(crossRef.getCross_reference_id());
		crossReferencesString.append("</cross_ref_cross_reference_id_1>");
		crossReferencesString.append("<cross_ref_product_code_1>");
		crossReferencesString.append(crossRef.getProduct_code());
		crossReferencesString.append("</cross_ref_product_code_1>");
		crossReferencesString.append("<cross_ref_child_product_code_1>");
		crossReferencesString.append(crossRef.getChild_product_code());
		crossReferencesString.append("</cross_ref_child_product_code_1>");
		crossReferencesString.append("<cross_ref_child_ref_id_1>");
		crossReferencesString.append(crossRef.getChild_ref_id());
		crossReferencesString.append("</cross_ref_child_ref_id_1>");
		crossReferencesString.append("<cross_ref_child_tnx_id_1>");
		crossReferencesString.append(data.getParameters().getString(TRANSACTION_ID));
		crossReferencesString.append("</cross_ref_child_tnx_id_1>");
		crossReferencesString.append("<cross_ref_type_code_1>");
		crossReferencesString.append(crossRef.getType_code());
		crossReferencesString.append("</cross_ref_type_code_1>");

		return crossReferencesString;
	}

	/**
	 * Outstanding is the financing liability minus pending outstanding, so 1000 − 250 writes 750.
	 * tnx_amt is the repayment_amt as sent.
	 */
	private String getUpdateOutStandingAmountAndTnxAmt(JSONObject transactionObj, GTPRunData data) throws GTPException {
		String refId = data.getParameters().getString("referenceid");
		MasterFinancingRequestFile finFile = new MasterFinancingRequestFile();
		finFile.retrieveFileFromExistingWithoutChildren(refId);
		String repaymentAmt = transactionObj.getString(REPAYMENT_AMT);
		StringBuilder tfString = new StringBuilder("<updatedOutstandingAmt>");
		BigDecimal totalPendingOutstandingAmount = FinancingRequestPortlet.getPendingOutstandingAmount(refId);
		BigDecimal updatedOutstandingAmt = finFile.getFinancingRequest().getLiab_amt().getValue()
				.subtract(totalPendingOutstandingAmount);
		tfString.append(updatedOutstandingAmt);
		tfString.append("</updatedOutstandingAmt>");
		tfString.append("<tnx_amt>");
		tfString.append(repaymentAmt);
		tfString.append("</tnx_amt>");
		return tfString.toString();
	}
	
	/**
	 * Returns an lc_amt element only when the parent has an action required and prod_stat_code
	 * "31". The parent must be an export LC file for the cast. Otherwise it returns null.
	 */
	private String getUpdatedAmountforActioRequired(JSONObject transactionObj, GTPRunData data, String productCode) throws GTPException {
		String refId = data.getParameters().getString("referenceid");
		if (StringUtils.isNotEmpty(refId) && transactionObj.has(PARENT_TNX_ID)) {
			String parentTnxId = transactionObj.getString(PARENT_TNX_ID);
			TransactionProductFile father = ProductFactory
					.newTransactionProductFile(productCode);
			father.retrieveFileFromTnx(refId, parentTnxId);
			if (StringUtils.isNotEmpty(father.getActionRequired().getValue())
					&& "31".equals(father.getProd_stat_code().getValue())) {
				StringBuilder lcAmt = new StringBuilder("<lc_amt>");
				lcAmt.append(((ExportLetterOfCreditFile) father).getExportLetterOfCredit().getLc_amt().getValue());
				lcAmt.append("</lc_amt>");
				return lcAmt.toString();
			}
		}
		return null;
	}

	private void setProductBasedTags(String productCode, JSONObject transaction,
			GenericParameterModel genericParameterModel, StringBuilder productXml, GTPRunData data) throws GTPException {
		// IC document tags
		if (("IC").equals(productCode) && (("13")).equals(genericParameterModel.getTnxtype())) {
			productXml.append(getDocTagsForIC(data));
		}
		if ("EC".equals(productCode)) {
			if ((("13")).equals(genericParameterModel.getTnxtype()))
				productXml.append(getEmptyTagsForPrinpalAccFeeAccAndProductStatusCode());
			productXml.append(getDocumentTags(transaction, productCode, data));
		}
		// Read from the "tnxType" parameter, not from the model's tnxtype used above for IC and
		// EC.
		String tnxType = data.getParameters().getString("tnxType");
		List<String> crossReferenceProductsList = Arrays.asList("SI", "TF", "LC", "EC", "LI", "SG", "BG", "FT");
		if (transaction.has(PARENT_REF_ID) && StringUtils.isNotBlank(transaction.getString(PARENT_REF_ID))
				&& crossReferenceProductsList.contains(productCode) && TNX_TYPE_01.equals(tnxType)) {
			productXml
					.append(getCrossRefTagsForTFAndLCAndSG(transaction, transaction.getString(PARENT_REF_ID).substring(0, 2), data));
		}
		// Any product with parent_tnx_id and type "13" copies the parent's matching cross
		// reference.
		if (transaction.has(PARENT_TNX_ID) && ("13").equals(tnxType)) {
			productXml.append(getCrossReferenceTagsfromParent(transaction, data));
		}
		if ("SG".equals(productCode) && (transaction.has(OPTION)) && (transaction.has(LC_REF_ID))
				&& ("EXISTING").equals(transaction.getString(OPTION))) {
			// For an SG linked to an existing LC, parent_ref_id is set to lc_ref_id only while the
			// tags are built, then removed again.
			transaction.put(PARENT_REF_ID, transaction.getString(LC_REF_ID));
			productXml.append(getCrossRefTagsForTFAndLCAndSG(transaction, transaction.getString(LC_REF_ID).substring(0, 2), data));
			transaction.remove(PARENT_REF_ID);
		}

		/*
		 * outstanding amount and tnx_amt update
		 */
		if ("TF".equals(productCode) && ("13").equals(tnxType) && transaction.has(REPAYMENT_AMT)
				&& StringUtils.isNotBlank(transaction.getString(REPAYMENT_AMT))) {
			productXml.append(getUpdateOutStandingAmountAndTnxAmt(transaction, data));
		}

		if ("EL".equals(productCode)) {
			String amountUpdated = getUpdatedAmountforActioRequired(transaction, data, productCode);
			if (StringUtils.isNotEmpty(amountUpdated)) {
				productXml.append(amountUpdated);
			}
			// EL requires sub_tnx_type_code, since getString throws without it. Only "87" adds the
			// document tags.
			if("87".equals(transaction.getString(SUB_TNX_TYPE_CODE))) {
				productXml.append(getDocumentTags(transaction, productCode, data));
			}
		}
	}
	
	/**
	 * SAVE keeps a stored date when one exists, SUBMIT sets a new one, and any other operation
	 * adds nothing.
	 */
	public void addApplDate(JSONObject commonObj, JSONObject transactionObj, GTPRunData data) throws GTPException{
		String operation = commonObj.getString(OPERATION);
		if(OPERATION_SAVE.equals(operation)) {
			updateApplDate(commonObj, transactionObj, data);
		} if(OPERATION_SUBMIT.equals(operation)){	
			setAPPlDate(commonObj,transactionObj,data);
		}
	}
	
	public void addAmdDate(JSONObject commonObj, JSONObject transactionObj, GTPRunData data) throws GTPException{
		String operation = commonObj.getString(OPERATION);
		if(OPERATION_SAVE.equals(operation)) {
			updateAmdDate(commonObj, transactionObj, data);
		} if(OPERATION_SUBMIT.equals(operation)){
			setAmdDate(commonObj,transactionObj,data);
		}
	}
	
	/**
	 * With both ids, the stored appl_date is formatted with the user language's DATE_FORMAT. A
	 * null stored date leaves the field as sent. Without ids, setAPPlDate decides.
	 */
	public void updateApplDate(JSONObject commonObj, JSONObject transactionObj, GTPRunData data) throws GTPException {
		if(commonObj.has(TRANSACTION_ID) && !StringUtils.isBlank(commonObj.getString(TRANSACTION_ID)) && commonObj.has(REFERENCE_ID) && !StringUtils.isBlank(commonObj.getString(REFERENCE_ID))) {
			String tnxId = commonObj.getString(TRANSACTION_ID);
			String refId = commonObj.getString(REFERENCE_ID);
			TransactionProduct tnxProduct = transactionObjectMap.get(transactionObj.getString(PRODUCT_CODE));
			tnxProduct.retrieveFromTnx(refId, tnxId);
			if(tnxProduct.getAppl_date().getValue() != null) {
				transactionObj.put(APPL_DATE, new SimpleDateFormat(Localization.getString(((GTPUser) data.getUser()).getLanguage(), "DATE_FORMAT").trim()).format(tnxProduct.getAppl_date().getValue()));
			}
		} else {
			setAPPlDate(commonObj,transactionObj,data);
		}
	}
	
	public void updateAmdDate(JSONObject commonObj, JSONObject transactionObj, GTPRunData data) throws GTPException {
		if(commonObj.has(TRANSACTION_ID) && !StringUtils.isBlank(commonObj.getString(TRANSACTION_ID)) && commonObj.has(REFERENCE_ID) && !StringUtils.isBlank(commonObj.getString(REFERENCE_ID))) {
			String tnxId = commonObj.getString(TRANSACTION_ID);
			String refId = commonObj.getString(REFERENCE_ID);
			String productCode = transactionObj.getString(PRODUCT_CODE);
			TransactionProduct tnxProduct = transactionObjectMap.get(productCode);
			tnxProduct.retrieveFromTnx(refId, tnxId);
			// LC and SI are read as LetterOfCredit and BG as IssuedUndertaking. Other products in
			// the map get no amd_date here.
			switch(productCode) {
			case "LC" :
				if(((LetterOfCredit)tnxProduct).getAmd_date().getValue() != null) {
					transactionObj.put(AMD_DATE, new SimpleDateFormat(Localization.getString(((GTPUser) data.getUser()).getLanguage(), "DATE_FORMAT").trim()).format(((LetterOfCredit)tnxProduct).getAmd_date().getValue()));
				}
				break;
				
			case "BG" :
				if(((IssuedUndertaking)tnxProduct).getAmd_date().getValue() != null) {
					transactionObj.put(AMD_DATE, new SimpleDateFormat(Localization.getString(((GTPUser) data.getUser()).getLanguage(), "DATE_FORMAT").trim()).format(((IssuedUndertaking)tnxProduct).getAmd_date().getValue()));
				}
				break;
				
			case "SI" :
				if(((LetterOfCredit)tnxProduct).getAmd_date().getValue() != null) {
					transactionObj.put(AMD_DATE, new SimpleDateFormat(Localization.getString(((GTPUser) data.getUser()).getLanguage(), "DATE_FORMAT").trim()).format(((LetterOfCredit)tnxProduct).getAmd_date().getValue()));
				}
				break;
			}
				
		} else {
			setAmdDate(commonObj,transactionObj,data);
		}
	}
	
	public void setAmdDate(JSONObject commonObj, JSONObject transactionObj, GTPRunData data) throws GTPException {
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(transactionObj.getString(PRODUCT_CODE));
		GTPCompany bank = null;
		String productCode = transactionObj.getString(PRODUCT_CODE);
		if (tnxFile.getMain_bank_abbv_name() != null && !StringUtils.isEmpty(tnxFile.getMain_bank_abbv_name().getStringValue())) {
			bank = GTPSecurity.getCompany(tnxFile.getMain_bank_abbv_name().getStringValue());
		}
		// The session attribute is turned into a string, giving "null" when absent. It is replaced
		// by the main bank's time zone only when that bank is found and has a non-blank zone.
		String userBankTimeZone = String.valueOf(data.getSession()
				.getAttribute("turbine.AccessControlList.userBankTimeZone"));
		if (bank != null)
			userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank.getTimeZone() : userBankTimeZone;
		// Type "13" copies amd_date from the master file, for LC, BG and SI only. Other types
		// default it to the user's date only when it is missing, null or blank.
		if(commonObj.has(TNX_TYPE) && ("13").equals(commonObj.getString(TNX_TYPE))) {
			MasterProductFile existingFile = ProductFactory.newMasterProductFile(transactionObj.getString(PRODUCT_CODE));
			String refIdTmp = data.getParameters().get(REFERENCE_ID);
			existingFile.retrieveFileFromExistingWithoutChildren(refIdTmp);	
			switch(productCode) {
			case "LC" :
				if(((MasterLetterOfCredit)existingFile.getProduct()).getAmd_date().getValue() != null) {
					transactionObj.put(AMD_DATE, ((MasterLetterOfCredit)existingFile.getProduct()).getAmd_date().getStringValue());
				}
				break;
			case "BG" :
				if(((MasterIssuedUndertaking)existingFile.getProduct()).getAmd_date() != null) {
					String amdDate = ConvertTools.timestampToDateString(((MasterIssuedUndertaking)existingFile.getProduct()).getAmd_date());
					transactionObj.put(AMD_DATE, amdDate);
				}
				break;
				
			case "SI" :
				if(((MasterLetterOfCredit)existingFile.getProduct()).getAmd_date().getValue() != null) {
					transactionObj.put(AMD_DATE, ((MasterLetterOfCredit)existingFile.getProduct()).getAmd_date().getStringValue());
				}
				break;
			}
				
		} else if(!transactionObj.has(AMD_DATE) || transactionObj.isNull(AMD_DATE) || StringUtils.isBlank(transactionObj.getString(AMD_DATE))) {
			transactionObj.put(AMD_DATE, Utils.getUserDate(userBankTimeZone));
		}
	}
	
	public void setAPPlDate(JSONObject commonObj, JSONObject transactionObj, GTPRunData data) throws GTPException{
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(transactionObj.getString(PRODUCT_CODE));
		GTPCompany bank = null;
		if (tnxFile.getMain_bank_abbv_name() != null && !StringUtils.isEmpty(tnxFile.getMain_bank_abbv_name().getStringValue())) {
			bank = GTPSecurity.getCompany(tnxFile.getMain_bank_abbv_name().getStringValue());
		}
		String userBankTimeZone = String.valueOf(data.getSession()
				.getAttribute("turbine.AccessControlList.userBankTimeZone"));
		if (bank != null)
			userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank.getTimeZone() : userBankTimeZone;

		// Types "13" and "03" copy appl_date from the master file. LN keeps the stored date of its
		// transaction or uses today. Every other case overwrites appl_date with today in the
		// chosen zone.
		if(commonObj.has(TNX_TYPE) && (("13").equals(commonObj.getString(TNX_TYPE)) || TNX_TYPE_03.equals(commonObj.getString(TNX_TYPE)))) {
			MasterProductFile existingFile = ProductFactory.newMasterProductFile(transactionObj.getString(PRODUCT_CODE));
			String refIdTmp = data.getParameters().get(REFERENCE_ID);
			existingFile.retrieveFileFromExistingWithoutChildren(refIdTmp);	
			transactionObj.put(APPL_DATE, existingFile.getAppl_date().getStringValue());
		} else if("LN".equals(transactionObj.getString(PRODUCT_CODE))) {
			String refId = data.getParameters().get(REFERENCE_ID);
			String tnxId = data.getParameters().get(TRANSACTION_ID);
			tnxFile.retrieveFileFromTnx(refId, tnxId);
			String appl_date = tnxFile.getAppl_date().getStringValue();
			if(StringUtils.isNotEmpty(appl_date)) {
				transactionObj.put(APPL_DATE, appl_date);
			} else {
				transactionObj.put(APPL_DATE, Utils.getUserDate(userBankTimeZone));
			}
		} else {
			transactionObj.put(APPL_DATE, Utils.getUserDate(userBankTimeZone));
		}
	}
	
	
	/*
	 * sets the issuing bank and, for new transactions, passes the custom tenor on to the data
	 */
	private void setCustomTenor(JSONObject transactionObj, String productCode, GTPRunData data) throws GTPException {
		// The issuing bank is always set from the user. custom_tenor is passed on only for "01",
		// where the type is read from the tnxtype parameter.
		GTPUser user = (GTPUser) data.getUser();
		transactionObj.put("issuing_bank_abbv_name", Utils.retrieveBankAbbvName(user));
		String tnxType = data.getParameters().getString("tnxtype");
		if (TNX_TYPE_01.equals(tnxType) && transactionObj.has("custom_tenor")) {
			data.getParameters().add("custom_tenor", transactionObj.getString("custom_tenor"));
		}	
	}
	
	private void setbanksAndCustomerfromAbbvName(JSONObject transactionObj, String productCode, GTPRunData data) throws GTPException {
		
		// The issuing bank name is filled from its abbv name when the name is absent, null or
		// blank. isNull is also true for a missing key.
		if ((transactionObj.has(ISSUING_BANK_ABBV_NAME)) && (!transactionObj.isNull(ISSUING_BANK_ABBV_NAME))
				&& (StringUtils.isNotBlank(transactionObj.getString(ISSUING_BANK_ABBV_NAME))) && 
				(transactionObj.isNull(ISSUING_BANK_NAME) || StringUtils.isBlank(transactionObj.getString(ISSUING_BANK_NAME)))){
			transactionObj.put(ISSUING_BANK_NAME, GTPSecurity.getCompany(transactionObj.getString(ISSUING_BANK_ABBV_NAME)).getName());
		}
		// For EC, the drawer reference mirrors the remitting bank customer reference, the
		// remitting bank name is looked up, and the bank codes are validated and filled in.
		if (("EC").equals(productCode)) {
			if ((transactionObj.has(REMITTING_BANK_CUST_REF)) && (!transactionObj.isNull(REMITTING_BANK_CUST_REF))
					&& (StringUtils.isNotBlank(transactionObj.getString(REMITTING_BANK_CUST_REF)))){
				transactionObj.put(DRAWER_REF, transactionObj.getString(REMITTING_BANK_CUST_REF));
			}

			if ((transactionObj.has(REMITTING_BANK_ABBV_NAME)) && (!transactionObj.isNull(REMITTING_BANK_ABBV_NAME))
					&& (StringUtils.isNotBlank(transactionObj.getString(REMITTING_BANK_ABBV_NAME)))){
				transactionObj.put(REMITTING_BANK_NAME, GTPSecurity.getCompany(transactionObj.getString(REMITTING_BANK_ABBV_NAME)).getName());
			}
			
			// validates the bank abbv names and fetches the other bank details
			exportCollectionValidation.validateBankAndSetISOcodes(transactionObj, new ArrayList<>(), data);
		}
		
		// For SG, LI and SI, the applicant reference mirrors the issuing bank customer reference.
		if (("SG").equals(productCode) || ("LI").equals(productCode)|| ("SI").equals(productCode)) {
			if ((transactionObj.has(ISSUING_BANK_CUSTOMER_REF)) && (!transactionObj.isNull(ISSUING_BANK_CUSTOMER_REF))
					&& (StringUtils.isNotBlank(transactionObj.getString(ISSUING_BANK_CUSTOMER_REF)))){
				transactionObj.put(APPLICANT_REF, transactionObj.getString(ISSUING_BANK_CUSTOMER_REF));
			}
		}
		
	}
	
	private void setIssuingBankAndApplicantDetails(GTPRunData data, JSONObject transactionObj, String subProductCode,
			SecureEmailFile scratchFile) throws GTPException {
		// The scratch SE file is given its defaults and main bank list. Its issuing bank then
		// overwrites the bank fields sent, and the sub-product code is written back.
		scratchFile.defaultValues(data, "SE");
		scratchFile.initializeListOfMainBanks(data);
		transactionObj.put(ISSUING_BANK_ABBV_NAME, scratchFile.getIssuing_bank().getAbbv_name().getStringValue());
		transactionObj.put(ISSUING_BANK_NAME, scratchFile.getIssuing_bank().getName().getStringValue());
		transactionObj.put(ISSUING_BANK_ISO_CODE, scratchFile.getIssuing_bank().getIso_code().getStringValue());
		transactionObj.put(SUB_PRODUCT_CODE, subProductCode);
	}

}
