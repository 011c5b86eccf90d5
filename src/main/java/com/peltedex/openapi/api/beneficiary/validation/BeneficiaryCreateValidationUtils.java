/*
 * Validates a beneficiary create or update request that arrives through the open API, before
 * anything is saved. validationProduct runs the checks in a fixed order: operation, then entity
 * and product type, then mandatory fields, name, accounts and currencies, then per-product bank
 * checks, and last IBAN. Each check stops at the first problem by throwing
 * ValidationFieldExceptionForRestAPI, built by OpenAPIUtil with a message key and the payload
 * field name. Reference data comes from bank-data, parameter-data and currency tables through
 * pooled JDBC connections, each opened and closed per lookup. The request parameters in GTPRunData
 * carry shared state: a non-blank groupId marks an already saved beneficiary, and names and
 * account numbers are written there for the duplicate-check helpers.
 */
package com.peltedex.openapi.api.beneficiary.validation;

import com.peltedex.openapi.api.payment.beneficiary.model.BeneficiarySubmission;
import com.peltedex.openapi.api.payment.beneficiary.model.Items;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFDualControlCheck;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service with no per-request fields: each request's state travels in the payload and in
 * GTPRunData. Instance state is limited to the injected collaborators and the makerCheckerEnabled
 * flag.
 */
@Service
public class BeneficiaryCreateValidationUtils {
	
	/**
	 * Lower camel case values such as this one name the payload field reported with a failure.
	 * Upper-case values such as INVALID_CURRENCY are message keys. Swapping the two kinds in a
	 * call to OpenAPIUtil would swap the field and the message in the error.
	 */
	private static final String BENEFICIARY_CURRENCY = "beneficiaryCurrency";
	private static final String BENEFICIARY_NAME = "beneficiaryName";
	
	/**
	 * Fixed currencies per product. MEPS accepts only SGD, MUPS only INR, and HVXB and HVPS only
	 * CNY. The same rule applies to both account currencies and the pre-approved threshold
	 * currency.
	 */
	private static final String CURRENCY_SGD = "SGD";
	private static final String CURRENCY_INR = "INR";
	private static final String CURRENCY_CNY = "CNY";
	
	/**
	 * Read once, when the class loads, from DefaultResourceProvider. maxLengthValidator compares
	 * beneficiary name lengths against it.
	 */
	private static final int BENEFICIARY_CHAR_LENGTH = DefaultResourceProvider.BENEFICIARY_NAME_LENGTH;
	
	private static final String ENTITY = "entity";
	
	/**
	 * Field name reported when the bank city (bankDom) does not match the reference row in
	 * validateBicCodeImpl or validateBicCodeRTGSImpl.
	 */
	private static final String CITY = "CITY";
	
	/**
	 * Code table id passed to CodeData.retrieveCodeData. The code values it returns are the
	 * product types that validateProductType accepts.
	 */
	private static final String CODE_ID = "C016";
	
	private static final String PRODUCTTYPE = "productType";
	
	private static final String BENEFICIARY_ADDRESS_1 = "beneficiaryAddress1";
	
	private static final String BENEFICIARY_ADDRESS_2 = "beneficiaryAddress2";
	
	private static final String BENEFICIARY_ADDRESS_3 = "beneficiaryAddress3";
	
	private static final String BENEFICIARY_DOM = "beneficiaryDom";
	
	private static final String ACCOUNT_NO = "accountNo";
	
	private static final String ACCOUNT_CANNOT_PASSED_IN_PAYLOAD = "ACCOUNT_CANNOT_PASSED_IN_PAYLOAD";

	private static final String BANK_ISO_CODE = "bankIsoCode";
	
	/**
	 * Holds the same field name as INTERMEDIARY_BANK_BIC, so failures raised through either
	 * constant point at the same payload field.
	 */
	private static final String INTERMEDIARY_BANK_ISO_CODE = "intermediaryBankBic";
	
	private static final String BANKNAME = "bankName";
	
	private static final String BANK_ADDRESS_1 = "bankAddress1";
	
	private static final String BANK_ADDRESS_2 = "bankAddress2";
	
	private static final String BANK_CITY = "bankCity";
	
	private static final String BANK_COUNTRY = "bankCountry";
	
	private static final String BRANCHNAME = "branchName";
	
	private static final String BANK_CODE = "bankCode";
	
	private static final String CNAPS_BANK_CODE = "cnapsBankCode";
	
	private static final String BRANCHCODE = "branchCode";
	
	private static final String INVALID_BANK_CODE = "INVALID_BANK_CODE";
	
	private static final String INTERMEDIARY_BANK_BIC = "intermediaryBankBic";
	
	private static final String INTERMEDIARY_BANK_NAME = "intermediaryBankName";
	
	private static final String INTERMEDIARY_BANK_ADDRESS = "intermediaryBankAddress";
	
	private static final String INTERMEDIARY_BANK_CITY = "intermediaryBankDom";
	
	private static final String INTERMEDIARY_BANK_COUNTRY = "intermediaryBankCountry";
	
	private static final String INTERMEDIATE_COUNTRY_REQUIRED = "INTERMEDIATE_COUNTRY_REQUIRED";
	
	private static final String IFSCCODE = "ifscCode";
	
	private static final String BENEFICIARY_ID = "beneficiaryId";
	
	private static final String EMAIL_1 = "email1";
	
	private static final String EMAIL_2 = "email2";
	
	private static final String FAX = "fax";
	
	private static final String CONTACT_NUMBER = "contactNumber";
	
	private static final String DEFAULT_ACCOUNT = "defaultAccount";
	
	private static final String ACCOUNT_REQUIRED = "ACCOUNT_REQUIRED";
	
	private static final String ACCOUNT_DETAILS = "accountDetails";
	
	private static final String ENTITY_CANNOT_BE_NULL = "ENTITY_CANNOT_BE_NULL";
	
	private static final String ENTITY_DOES_NOT_EXIST = "ENTITY_DOES_NOT_EXIST";
	
	private static final String PRODUCT_TYPE_REQUIRED = "PRODUCT_TYPE_REQUIRED";
	
	private static final String INVALID_BENE_PRODUCT_TYPE = "INVALID_BENE_PRODUCT_TYPE";
	
	private static final String INVALID_BENEFICIARY_NAME_LENGTH_EXCEEDED = "INVALID_BENEFICIARY_NAME_LENGTH_EXCEEDED";
	
	private static final String BENEFICIARY_NAME_REQUIRED = "BENEFICIARY_NAME_REQUIRED";
	
	private static final String INVALID_BENE_NAME = "INVALID_BENE_NAME";
	
	private static final String INVALID_BENEFICIARY_NAME_DUPLICATE = "INVALID_BENEFICIARY_NAME_DUPLICATE";
	
	private static final String BENEFICIARY_ADDRESS_LINE_1_REQUIRED = "BENEFICIARY_ADDRESS_LINE_1_REQUIRED";
	
	private static final String BENEFICIARY_ADDRESS_LINE_2_REQUIRED = "BENEFICIARY_ADDRESS_LINE_2_REQUIRED";
	
	private static final String BENEFICIARY_ADDRESS_LINE_3_REQUIRED = "BENEFICIARY_ADDRESS_LINE_3_REQUIRED";
	
	private static final String INVALID_BENEFICIARY_ADDRESS_LINE_1_MEPS = "INVALID_BENEFICIARY_ADDRESS_LINE_1_MEPS";
	
	private static final String INVALID_BENEFICIARY_ADDRESS_LINE_1_RTGS = "INVALID_BENEFICIARY_ADDRESS_LINE_1_RTGS";
	
	private static final String INVALID_BENEFICIARY_ADDRESS_LINE_1 = "INVALID_BENEFICIARY_ADDRESS_LINE_1";
	
	private static final String INVALID_BENEFICIARY_ADDRESS_LINE_2_MEPS = "INVALID_BENEFICIARY_ADDRESS_LINE_2_MEPS";
	
	private static final String INVALID_BENEFICIARY_DOM_MEPS = "INVALID_BENEFICIARY_DOM_MEPS";
	
	private static final String INVALID_BENEFICIARY_ADDRESS_LINE_2_RTGS = "INVALID_BENEFICIARY_ADDRESS_LINE_2_RTGS";
	
	private static final String INVALID_BENEFICIARY_ADDRESS_LINE_2 = "INVALID_BENEFICIARY_ADDRESS_LINE_2";
	
	private static final String INVALID_BENEFICIARY_ADDRESS_LINE_3 = "INVALID_BENEFICIARY_ADDRESS_LINE_3";
	
	private static final String INVALID_BENEFICIARY_ID = "INVALID_BENEFICIARY_ID";
	
	private static final String INVALID_BENEFICIARY_DOM = "INVALID_BENEFICIARY_DOM";
	
	private static final String ACCOUNT_NUMBER_REQUIRED = "ACCOUNT_NUMBER_REQUIRED";
	
	private static final String INVALID_ACCOUNT_NO = "INVALID_ACCOUNT_NO";
	
	private static final String INVALID_ACCOUNT_NUMBER_DUPLICATE = "INVALID_ACCOUNT_NUMBER_DUPLICATE";
	
	private static final String INVALID_ACCOUNT_DUPLICATE_IN_PAYLOAD = "INVALID_ACCOUNT_DUPLICATE_IN_PAYLOAD";
	
	private static final String BENE_CURRENCY_REQUIRED = "BENE_CURRENCY_REQUIRED";
	
	private static final String INVALID_CURRENCY = "INVALID_CURRENCY";
	
	private static final String ENTITY_IS_NOT_NEEDED = "ENTITY_IS_NOT_NEEDED";
	
	private static final String INVALID_PRE_CURRENCY = "INVALID_PRE_CURRENCY";
	
	private static final String INVALID_BIC_CODE_CHARSET = "INVALID_BIC_CODE_CHARSET";
	
	private static final String BIC_CODE_REQUIRED = "BIC_CODE_REQUIRED";

	private static final String INVALID_BIC_CODE = "INVALID_BIC_CODE";
	
	private static final String INVALID_BANK_NAME = "INVALID_BANK_NAME";
	
	private static final String BANK_NAME_REQUIRED = "BANK_NAME_REQUIRED";
	
	private static final String INVALID_BANK_ADDRESS = "INVALID_BANK_ADDRESS";
	
	private static final String BANK_ADDRESS_REQUIRED = "BANK_ADDRESS_REQUIRED";
	
	private static final String INVALID_BANK_COUNTRY = "INVALID_BANK_COUNTRY";
	
	private static final String BANK_COUNTRY_REQUIRED = "BANK_COUNTRY_REQUIRED";
	
	private static final String INTERMEDIARY_BIC_CODE_REQUIRED = "INTERMEDIARY_BIC_CODE_REQUIRED";

	private static final String INVALID_INTERMEDIATE_BIC_CODE = "INVALID_INTERMEDIATE_BIC_CODE";
	
	private static final String INVALID_INTERMEDIATE_BANK_NAME = "INVALID_INTERMEDIATE_BANK_NAME";
	
	private static final String INTERMEDIATE_BANK_NAME_REQUIRED = "INTERMEDIATE_BANK_NAME_REQUIRED";
	
	private static final String INVALID_INTERMEDIATE_BANK_ADDRESS = "INVALID_INTERMEDIATE_BANK_ADDRESS";
	
	private static final String INVALID_INTERMEDIATE_POSTCODE = "INVALID_INTERMEDIATE_POSTCODE";
	
	private static final String REQUIRED_INTERMEDIATE_POSTCODE = "REQUIRED_INTERMEDIATE_POSTCODE";
	
	private static final String INVALID_INTERMEDIATE_CITY = "INVALID_INTERMEDIATE_CITY";
	
	private static final String INVALID_INTERMEDIATE_COUNTRY = "INVALID_INTERMEDIATE_COUNTRY";
	
	private static final String INTERMEDIATE_BANK_ADDRESS_REQUIRED = "INTERMEDIATE_BANK_ADDRESS_REQUIRED";

	/**
	 * The constant's name and its value differ. The value, INTERMEDIARY_BANK_REQUIRED, is the key
	 * actually sent in the failure.
	 */
	private static final String INTERMEDIATE_BANK_REQUIRED = "INTERMEDIARY_BANK_REQUIRED";
	
	private static final String INVALID_UNEXPECTED_INTERMEDIATE_BANK_DETAILS = "INVALID_UNEXPECTED_INTERMEDIATE_BANK_DETAILS";

	private static final String INVALID_BANK_BIC_SAME_AS_INTERMEDIATE_BIC = "INVALID_BANK_BIC_SAME_AS_INTERMEDIATE_BIC";
	
	private static final String BANK_CODE_REQUIRED = "BANK_CODE_REQUIRED";
	
	private static final String INVALID_BRANCH_CODE = "INVALID_BRANCH_CODE";
	
	private static final String BRANCH_CODE_REQUIRED = "BRANCH_CODE_REQUIRED";
	
	private static final String INVALID_BRANCH_NAME = "INVALID_BRANCH_NAME";
	
	private static final String BRANCH_NAME_REQUIRED = "BRANCH_NAME_REQUIRED";
	
	private static final String INVALID_IFSC_CODE = "INVALID_IFSC_CODE";
	
	private static final String INVALID_BANK_CITY = "INVALID_BANK_CITY";
	
	private static final String INVALID_EMAIL = "INVALID_EMAIL";
	
	private static final String INVALID_EMAIL_2 = "INVALID_EMAIL_2";
	
	private static final String INVALID_PHONE = "INVALID_PHONE";
	
	private static final String INVALID_FAX = "INVALID_FAX";
	
	private static final String DEFAULT_ACCOUNT_REQUIRED = "DEFAULT_ACCOUNT_REQUIRED";
	
	private static final String INVALID_DEFAULT_ACCOUNT = "INVALID_DEFAULT_ACCOUNT";
	
	private static final String INVALID_DEFAULT_ACCOUNT_STATUS = "INVALID_DEFAULT_ACCOUNT_STATUS";
	
	private static final String INVALID_BENE_ACCOUNT_STATUS = "INVALID_BENE_ACCOUNT_STATUS";
	
	/**
	 * Field name reported by validateBeneInactiveCheck when an inactive beneficiary carries an
	 * active account.
	 */
	private static final String isActiveAccount = "isActiveAccount";
	
	private static final String INVALID_IBAN_ACCOUNT_NO = "INVALID_IBAN_ACCOUNT_NO";
	
	private static final String OPERATION_REQUIRED = "OPERATION_REQUIRED";
	
	private static final String operation = "operation";
	
	/**
	 * Column keys read from each code-data list element. The comparator sorts the list by
	 * code_val, and codeDataRetived returns the code_val strings.
	 */
	private static final String code_val = "code_val";
	
	private static final String long_desc = "long_desc";
	
	/**
	 * First argument to CodeData.retrieveCodeData; the other filter arguments are "*" wildcards.
	 */
	private static final String val_00001 = "00001";
	
	/**
	 * Names of request parameters written into GTPRunData before the duplicate checks. The
	 * BeneficiaryValidationUtils duplicate methods receive only data, so these entries are how the
	 * name, company and account number reach them.
	 */
	private static final String new_user_name = "new_user_name";
	
	private static final String company_name = "company_name";
	
	private static final String benename = "benename";
	
	private static final String account_number = "account_number";
	
	private static final String beneaccountnumber = "beneaccountnumber";
	
	/**
	 * Map keys under which bank-data rows are stored. They equal the GTP_BANK_DATA column names,
	 * so the validate methods look values up by those names.
	 */
	private static final String BICODE = "bic";
	
	private static final String BIC_BANK_NAME = "bank_name";
	
	private static final String BIC_ADDRESS = "address";
	
	private static final String BIC_POSTCODE = "postcode";
	
	private static final String BIC_CITY = "city";
	
	private static final String BIC_COUNTRY = "country";
	
	private static final String BRANCH_NAME = "name";
	
	private static final String BRANCH_CODE = "branch";
	
	private static final String BRANCH_BANK_CODE = "bank_code";
	
	/**
	 * Column names of the parameter-data table. The IFSC and RTGS lookups store each column under
	 * its own name, and the validators read them back by these keys.
	 */
	private static final String KEY_1 = "key_1";
	
	private static final String DATA_1 = "data_1";
	
	private static final String DATA_2 = "data_2";
	
	private static final String DATA_3 = "data_3";
	
	private static final String DATA_4 = "data_4";
	
	private static final String DATA_5 = "data_5";
	
	private static final String DATA_6 = "data_6";
	
	private static final String DATA_7 = "data_7";
	
	private static final String DATA_8 = "data_8";
	
	private static final String INTERMEDIARYBANK = "intermediaryBank";
	
	private static final String IFSCCODE_REQUIRED = "IFSCCODE_REQUIRED";
	
	/**
	 * String.split takes a regular expression, so the pipe is escaped. An unescaped "|" matches
	 * the empty string and would split between every character. For example, "1 High St|12345"
	 * splits into ["1 High St", "12345"].
	 */
	private static final String SPLIT_REGEX = "\\|";
	
	/**
	 * Instance field, evaluated once when the bean is created, so this instance never sees a later
	 * change to the global setting. isMakerCheckerEnabled combines it with the user's own
	 * dual-control setting.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	
	/**
	 * Takes two bind values, a type code and the BIC. getBicCodeBankData fills both.
	 */
	private static String VALIDATE_BANK_DATA = "SELECT bic,bank_name,name,address,postcode,city,country,branch FROM GTP_BANK_DATA WHERE type= ? AND bic=?";
	
	/**
	 * Looks rows up by bank_code alone. getBankDataByBankCode uses it for both CNAPS (HVPS, HVXB)
	 * and DOM bank-code checks.
	 */
	private static String VALIDATE_CNAPS_BANK_DATA = "SELECT bic,bank_name,name,address,postcode,city,country,branch,bank_code FROM GTP_BANK_DATA WHERE bank_code=?";
	
	/**
	 * After concatenation the query reads SELECT key_1,data_1, data_2, data_3 FROM GTP_PARAM_DATA
	 * where parm_id = ? and key_1 = ?. The first bind value picks the parameter set and the second
	 * is the looked-up key.
	 */
	private static final String SQL_IFSC_CODES = "SELECT " + KEY_1 + "," + DATA_1 + ", " + DATA_2 + ", " + DATA_3 + " FROM " + "GTP_PARAM_DATA" + " where parm_id = ? and key_1 = ?";
	
	/**
	 * Only whether a row exists matters: checkCurrencyExist never reads the selected columns.
	 */
	private static final String SQL_CURRENCY_MASTER = "SELECT iso_code,princ_country_code, name, major_name FROM GTP_MASTER_CURRENCY where iso_code = ?";
	
	/**
	 * Same table and filter as SQL_IFSC_CODES, but it returns data_1 to data_8.
	 * getParamDataByBicCodeRTGS binds its own parameter id and a BIC as key_1.
	 */
	private static final String SQL_GET_BIC_CODES_RTGS = "SELECT " + KEY_1 + "," + DATA_1 + ", "+ DATA_2  + ", "+ DATA_3 + ", " + DATA_4 + ", "+ DATA_5 + ", "+ DATA_6  + ", "+ DATA_7 + ", "+ DATA_8  + " FROM " + "GTP_PARAM_DATA" + " where parm_id = ? and key_1 = ?";
	
	private static final Logger LOG = LoggerFactory.getLogger(BeneficiaryCreateValidationUtils.class);
	
	@Autowired
	private BeneficiaryValidationUtils beneficiaryValidationUtils;
	
	@Autowired
	EntityValidationUtils entityValidationUtils;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	AjaxActionProvider ajaxActionProvider;
	

	/**
	 * Entity check for new beneficiaries. A user with no entities must not send one, which
	 * checkEntityForNonEntityUser enforces first. A user with entities must send one that matches
	 * one of theirs. Messages are localised in the user's language, added to vf, and thrown at
	 * once, so vf holds a single failure.
	 */
	private void validateEntityId(BeneficiarySubmission requestPayload, GTPRunData data, List<ValidationFailureForRestAPI> vf, String language) {
		
		List<Entity> listEntity = data.getGtpUser().getEntities();
		checkEntityForNonEntityUser(data, requestPayload, vf, language, listEntity);
		if(!listEntity.isEmpty()) {
			if(Objects.isNull(requestPayload.getEntity()) || requestPayload.getEntity().isEmpty()) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, Localization.getGTPString(language, ENTITY_CANNOT_BE_NULL), ENTITY, null, vf, null);
				throw new ValidationFieldExceptionForRestAPI(vf);
			}		
			// The entity is matched against the abbreviated name with equals, so case counts:
			// "ab1" does not match an entity named "AB1" and is reported as ENTITY_DOES_NOT_EXIST.
			Entity ent = listEntity.stream().filter(ent1 -> ent1.getAbbv_name().getStringValue().equals(requestPayload.getEntity())).findAny().orElse(null);

			if(Objects.isNull(ent)) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, Localization.getGTPString(language, ENTITY_DOES_NOT_EXIST), ENTITY, null, vf, null);
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
		}	
	}
	
	/**
	 * True only when both the flag captured at construction and the user's dual-control setting
	 * are on. validateEntityProductBankForSavedBene uses it to choose between pending transaction
	 * records and master records.
	 */
	private boolean isMakerCheckerEnabled(GTPRunData data) {
		if(makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(data.getGtpUser())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Rejects any entity value, including an empty string, from a user who has no entities. A null
	 * entity passes. Users with entities pass through unchanged here.
	 */
	private void checkEntityForNonEntityUser(GTPRunData data, BeneficiarySubmission requestPayload,
			List<ValidationFailureForRestAPI> vf, String language, List<Entity> listEntity) {
		if(listEntity.isEmpty() && (Objects.nonNull(requestPayload.getEntity()) || "".equals(requestPayload.getEntity()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, Localization.getGTPString(language, ENTITY_IS_NOT_NEEDED), ENTITY, null, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	/**
	 * Loads the product code list from the code table, sorted by code_val, and returns the
	 * code_val strings in that order. The language used is the default resource language, not the
	 * user's.
	 */
	private List<String> codeDataRetived() throws GTPException 
	{
		List<String> productCodeValList = new ArrayList<>();
		ListComparator comparator = new ListComparator(code_val, long_desc, true);
		ListElementSet codesSet = CodeData.retrieveCodeData(
				val_00001, "*", 
				"*", "*", 
				CODE_ID,DefaultResourceProvider.LANGUAGE, 
				comparator, true, null);
		Iterator<ListElement> ite1 = codesSet.getListElementVector().iterator();
		while (ite1.hasNext()) {
			ListElement le = (ListElement) ite1.next();
			productCodeValList.add(le.getData(code_val).toString());
		}
		return productCodeValList;
	}

	/**
	 * The product type must be non-blank, and its trimmed value must appear in the code list. If
	 * the code table returns no codes, any non-blank product type is accepted. For example, "
	 * MT103 " passes when "MT103" is listed.
	 */
	private void validateProductType(BeneficiarySubmission requestPayload, GTPRunData data) throws GTPException {
		String productType = requestPayload.getProductType();
		if (StringUtils.isBlank(productType)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, PRODUCT_TYPE_REQUIRED, PRODUCTTYPE, null, null, null));
		}
		List<String> productCodeValLsit = codeDataRetived();
		if (productCodeValLsit.size() > 0) {
			if (!productCodeValLsit.contains(productType.trim())) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENE_PRODUCT_TYPE, PRODUCTTYPE, productType, null, null));
			}
		}
	}
	
	
	/**
	 * Runs the length check first, then the name regex (unless the product is excluded), then two
	 * duplicate checks. An empty name skips everything after the length check. For non-draft
	 * operations, validateMandatoryFieldsBeneficiaryCreate has already required a name.
	 */
	private void validateBeneficiaryName(BeneficiarySubmission requestPayload, GTPRunData data) throws Exception {
		String beneficiaryName = requestPayload.getBenficiaryDetails().getBeneficiaryName();
		String companyName = requestPayload.getCompanyName();
		String productsList = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
		
		maxLengthValidator(data, beneficiaryName);
		
		if(StringUtils.isNotEmpty(beneficiaryName)) {
			
			// The excluded-products setting is split on commas without trimming. So a setting of
			// "MT101, TPT" yields " TPT", which does not equal the trimmed product type "TPT".
			List<String> products = Arrays.asList(productsList.split(","));
			
			// Calling trim here relies on a non-null product type. validationProduct guarantees
			// one, through validateProductType or validateEntityProductBankForSavedBene, before
			// this method runs.
			if(!products.contains(requestPayload.getProductType().trim())) {
				boolean isValid = Utils.performRegexValidation(beneficiaryName, DefaultResourceProvider.BENEFICIARY_NAME_REGEX);
				if(!isValid) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENE_NAME, BENEFICIARY_NAME, beneficiaryName, null, null));
				}
			}
			
			
			// The name is stored under both new_user_name and benename, next to the company name,
			// because the duplicate helpers take only data.
			data.getParameters().add(new_user_name, beneficiaryName);
			data.getParameters().add(company_name, companyName);
			data.getParameters().add(benename, beneficiaryName);
			
			// A blank groupId means a new beneficiary, so any existing beneficiary with this name
			// is a duplicate. Saved beneficiaries skip this lookup.
			if(StringUtils.isBlank(data.getParameters().getString("groupId")) && beneficiaryValidationUtils.isDuplicateBeneficiaryExit(data)) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_NAME_DUPLICATE, BENEFICIARY_NAME, beneficiaryName, null, null));
			}
			
			// Second duplicate check, switched on by a configuration flag. It runs for new and
			// saved beneficiaries alike.
			Boolean isDuplicateBeneName = checkDuplicateBeneNameForUpdateorSubmit(data, requestPayload.getBenficiaryDetails().getBeneficiaryName());
			if(isDuplicateBeneName) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_NAME_DUPLICATE, BENEFICIARY_NAME, beneficiaryName, null, null));
			}
		}
		
	}
	
	/**
	 * Returns true only when the flag is on and either a pending transaction record or a master
	 * record already has the name. When the flag is off it always returns false.
	 */
	private Boolean checkDuplicateBeneNameForUpdateorSubmit(GTPRunData data, String beneficiaryName) {
		Boolean isValid = false;
		if(DefaultResourceProvider.DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG) {
		if(OpenAPIUtil.isDuplicateBeneNameTnx(beneficiaryName, data) || OpenAPIUtil.isDuplicateBeneName(beneficiaryName, data)) {
			isValid = true;
		}
		}
		return isValid;
	}
	
	private void validateBeneficiaryAddress(BeneficiarySubmission requestPayload, GTPRunData data) {
		
		if(requestPayload.getProductType().equals("MEPS")) {
			
			String params[] = {INVALID_BENEFICIARY_ADDRESS_LINE_1_MEPS,INVALID_BENEFICIARY_ADDRESS_LINE_2_MEPS,"",INVALID_BENEFICIARY_DOM_MEPS};
			commonAddressValidator(requestPayload, data, DefaultResourceProvider.BENEFICIARY_VALIDATION_ADDRESS_REGEX_MEPS, params);
		} else if (requestPayload.getProductType().equals("RTGS")) {
			
			String params[] = {INVALID_BENEFICIARY_ADDRESS_LINE_1_RTGS,INVALID_BENEFICIARY_ADDRESS_LINE_2_RTGS,"",INVALID_BENEFICIARY_DOM_MEPS};
			commonAddressValidator(requestPayload, data, DefaultResourceProvider.BENEFICIARY_VALIDATION_ADDRESS_REGEX_RTGS, params);
		} else if (!requestPayload.getProductType().equals("MT101")) {
			
			String params[] = {INVALID_BENEFICIARY_ADDRESS_LINE_1,INVALID_BENEFICIARY_ADDRESS_LINE_2,INVALID_BENEFICIARY_ADDRESS_LINE_3,INVALID_BENEFICIARY_DOM};
			commonAddressValidator(requestPayload, data, DefaultResourceProvider.BENEFICIARY_ADDRESS_REGEX, params);
		}
	}
	
	private void commonAddressValidator(BeneficiarySubmission requestPayload, GTPRunData data, String regex, String[] params) {
		if(StringUtils.isNotEmpty(requestPayload.getBenficiaryDetails().getBeneficiaryAddress1())) {
			boolean isValid = Utils.performRegexValidation(requestPayload.getBenficiaryDetails().getBeneficiaryAddress1(), regex);
			
			if(!isValid) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, params[0], BENEFICIARY_ADDRESS_1, requestPayload.getBenficiaryDetails().getBeneficiaryAddress1(), null, null));
			}
		}
		
		if(StringUtils.isNotEmpty(requestPayload.getBenficiaryDetails().getBeneficiaryAddress2())) {
			boolean isValid = Utils.performRegexValidation(requestPayload.getBenficiaryDetails().getBeneficiaryAddress2(), regex);
			if(!isValid) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, params[1], BENEFICIARY_ADDRESS_2, requestPayload.getBenficiaryDetails().getBeneficiaryAddress2(), null, null));
			}
		}
		
		if(StringUtils.isNotEmpty(requestPayload.getBenficiaryDetails().getBeneficiaryAddress3())) {
			boolean isValid = Utils.performRegexValidation(requestPayload.getBenficiaryDetails().getBeneficiaryAddress3(), regex);
			if(!isValid) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, params[2], BENEFICIARY_ADDRESS_3, requestPayload.getBenficiaryDetails().getBeneficiaryAddress3(), null, null));
			}
		}
		
		if(StringUtils.isNotEmpty(requestPayload.getBenficiaryDetails().getBeneficiaryDom())) {
			boolean isValid = Utils.performRegexValidation(requestPayload.getBenficiaryDetails().getBeneficiaryDom(), regex);
			if(!isValid) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, params[3], BENEFICIARY_DOM, requestPayload.getBenficiaryDetails().getBeneficiaryDom(), null, null));
			}
		}
	}

	/**
	 * For each account: checks the account number format for its product, writes the number into
	 * the request parameters, and runs the two duplicate checks. The parameters are overwritten on
	 * every pass, so each duplicate check sees the current account. An empty account number skips
	 * all of this, but the item still counts toward the in-payload duplicate check.
	 */
	private void validateAccountNo(BeneficiarySubmission requestPayload, GTPRunData data) throws Exception {
		
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		
		String companyName = requestPayload.getCompanyName();
		
		// Collects Items.hashCode values. After the loop, a set smaller than the list means two
		// items hashed the same, which raises INVALID_ACCOUNT_DUPLICATE_IN_PAYLOAD. For example,
		// three items with two equal hashes give a set of 2 against a list of 3. Because this runs
		// after the loop, database duplicate errors are reported first.
		List<Integer> itemListHash = new ArrayList<>();
		
		for(int i=0; i<size; i++) {
			Items item = requestPayload.getBenficiaryDetails().getAccountDetails().get(i);
			itemListHash.add(item.hashCode());
			String accountNumber = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getAccountNumber();
			if(StringUtils.isNotEmpty(accountNumber)) {
            String productType = requestPayload.getProductType().trim();
            // MUPS, MEPS and RTGS each use their own regex in the blocks below. Every other
            // product uses the generic account-number regex. The product type is trimmed here, so
            // " MEPS " counts as MEPS.
            if(!productType.equals("MUPS") && !productType.equals("MEPS") && !productType.equals("RTGS")){
			boolean isValid = Utils.performRegexValidation(accountNumber, DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX);
			if(!isValid) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_ACCOUNT_NO, ACCOUNT_NO, accountNumber, null, null));
			}
            }
            if(productType.equals("MUPS")) 
            {
				boolean isValid = Utils.performRegexValidation(accountNumber, DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX_MUPS);
				if(!isValid){
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_ACCOUNT_NO, ACCOUNT_NO, accountNumber, null, null));
                }
            }
            if(productType.equals("MEPS")) 
            {
					boolean isValid = Utils.performRegexValidation(accountNumber, DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX_MEPS);
					if(!isValid){
						throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_ACCOUNT_NO, ACCOUNT_NO, accountNumber, null, null));
			        }
            }
            if(productType.equals("RTGS")) 
            {
                    boolean isValid = Utils.performRegexValidation(accountNumber, DefaultResourceProvider.BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX_RTGS);
					if(!isValid){
						throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_ACCOUNT_NO, ACCOUNT_NO, accountNumber, null, null));
			        }					
			}
            
			data.getParameters().add(account_number, accountNumber);
			data.getParameters().add(company_name, companyName);
			data.getParameters().add(beneaccountnumber, accountNumber);
					
				// For a new beneficiary, an account number already stored is a duplicate. The
				// failure carries no value, so the response does not echo the number.
				if(StringUtils.isBlank(data.getParameters().getString("groupId")) && beneficiaryValidationUtils.isDuplicateBeneficiaryAccountsExit(data)) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_ACCOUNT_NUMBER_DUPLICATE, ACCOUNT_NO, null, null, null));
				}		
			
				// Configuration-gated check against pending transactions and master records. It
				// runs for saved beneficiaries too.
				Boolean isDuplicateAccNo = checkDuplicateBeneAccountNumber(data, accountNumber);
				if(isDuplicateAccNo) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_ACCOUNT_NUMBER_DUPLICATE, ACCOUNT_NO, null, null, null));
				}
		}
    }
		Set<Integer> itemSetHash = new HashSet<>(itemListHash);
		if(itemSetHash.size() < itemListHash.size()) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_ACCOUNT_DUPLICATE_IN_PAYLOAD, ACCOUNT_NO, null, null, null));
		}
	}
	
	/**
	 * Returns true only when the account-duplicate flag is on and either lookup finds the number,
	 * mirroring checkDuplicateBeneNameForUpdateorSubmit.
	 */
	private Boolean checkDuplicateBeneAccountNumber(GTPRunData data, String accountNumber) {
		Boolean isValid = false;
		if(DefaultResourceProvider.DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG) {
			if(OpenAPIUtil.isDuplicateBeneAccountTnx(accountNumber, data) || OpenAPIUtil.isDuplicateBeneAccount(accountNumber, data)) {
				isValid = true;
			}
		}
		return isValid;
	}
	
	/**
	 * Checks each account's currency. Product-fixed currencies are enforced first, and then the
	 * currency must exist in the master table. For non-draft operations,
	 * validateMandatoryAccountFields has already required a non-empty currency.
	 */
	private void validateBeneficiaryCurrency(BeneficiarySubmission requestPayload, GTPRunData data) throws GTPBusinessValidationException {
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		for(int i=0; i<size; i++) {
			String beneficiaryCurrency = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBeneficiaryCurrency();
		
			   if(requestPayload.getProductType().equals("MEPS")) {
				if(!beneficiaryCurrency.equals(CURRENCY_SGD)) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_CURRENCY, BENEFICIARY_CURRENCY, beneficiaryCurrency, null, null));
				}
			}
		    if(requestPayload.getProductType().equals("MUPS")) {
			    if(!beneficiaryCurrency.equals(CURRENCY_INR)) {
				    throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_CURRENCY, BENEFICIARY_CURRENCY, beneficiaryCurrency, null, null));
			    }
		    }
			if(requestPayload.getProductType().equals("HVXB")) {
                if(!beneficiaryCurrency.equals(CURRENCY_CNY)) {
	                throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_CURRENCY, BENEFICIARY_CURRENCY, beneficiaryCurrency, null, null));
	            }
            }
			if(requestPayload.getProductType().equals("HVPS")) {
				if(!beneficiaryCurrency.equals(CURRENCY_CNY)) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_CURRENCY, BENEFICIARY_CURRENCY, beneficiaryCurrency, null, null));
				}
			}
			// Currencies fixed by product are still looked up in the master table. The
			// "DRAFT_FEATURES" operation skips only this lookup, not the fixed-currency rules
			// above.
			if(!checkCurrencyExist(beneficiaryCurrency) && !requestPayload.getOperation().equals("DRAFT_FEATURES")) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_CURRENCY, BENEFICIARY_CURRENCY, beneficiaryCurrency, null, null));
			}
		}
	}
	
	/**
	 * Opens one pooled connection per call, so a payload with N accounts makes N queries. Any
	 * exception, SQL errors included, is logged and rethrown as GTPBusinessValidationException.
	 * The finally block closes the connection, statement and result set on every path.
	 */
	private boolean checkCurrencyExist(String currency) throws GTPBusinessValidationException {
		boolean flag = true;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_CURRENCY_MASTER);
			pstmt.setString(1, currency);
			rset = pstmt.executeQuery();
			if (rset.next()) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
			LOG.error("Error While retriving currency",e);
			throw new GTPBusinessValidationException("Error While retriving currency",e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}
		return flag;
	}
	
	/**
	 * The threshold currency is optional, and a blank value skips every check. Products in
	 * currencyProductArray must use their fixed currency, and any other product's currency must
	 * exist in the master table. For example, MUPS with "INR" passes without a query, while TPT
	 * with "EUR" triggers one.
	 */
	private void validatePreApprovedCurrency(BeneficiarySubmission requestPayload, GTPRunData data) throws GTPBusinessValidationException {
		String currency = requestPayload.getBenficiaryDetails().getThresholdCurrency();	
		String productType = requestPayload.getProductType();
		String currencyProductArray[] = { "MEPS", "MUPS", "HVXB", "HVPS" };  // if we need to add more products, modify currencyProductArray
		if (StringUtils.isNotBlank(currency)) {
			if (productType.equals("MEPS") && !currency.equals(CURRENCY_SGD)) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						INVALID_PRE_CURRENCY, BENEFICIARY_CURRENCY, currency, null, null));
			}
			if (productType.equals("MUPS") && !currency.equals(CURRENCY_INR)) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						INVALID_PRE_CURRENCY, BENEFICIARY_CURRENCY, currency, null, null));
			}
			if (productType.equals("HVXB") && !currency.equals(CURRENCY_CNY)) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						INVALID_PRE_CURRENCY, BENEFICIARY_CURRENCY, currency, null, null));
			}
			if (productType.equals("HVPS") && !currency.equals(CURRENCY_CNY)) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						INVALID_PRE_CURRENCY, BENEFICIARY_CURRENCY, currency, null, null));
			}
			if (!Arrays.stream(currencyProductArray).anyMatch(productCode -> productType.equals(productCode))
					&& !checkCurrencyExist(currency)) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						INVALID_PRE_CURRENCY, BENEFICIARY_CURRENCY, currency, null, null));
			}
		}

	}

	/**
	 * Checks the BIC character set before touching the database, so a malformed code fails with
	 * INVALID_BIC_CODE_CHARSET. The query binds a fixed type code and the BIC. Each row overwrites
	 * the map keys, so the map holds the last row, and an empty map means the BIC is unknown.
	 */
	private Map<String, String> getBicCodeBankData(String bicCode, GTPRunData data) throws GTPBusinessValidationException {
		boolean isValid = Utils.performRegexValidation(bicCode, DefaultResourceProvider.BIC_CHARSET);
		if(!isValid) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BIC_CODE_CHARSET, BANK_ISO_CODE, bicCode, null, null));
		}
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Map<String, String> map = new HashMap<>();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(VALIDATE_BANK_DATA);
			pstmt.setString(1, "01");
			pstmt.setString(2, bicCode);
			rset = pstmt.executeQuery();
			
		     while (rset.next()) {
			   map.put(BICODE, rset.getString("bic"));
			   map.put(BIC_BANK_NAME, rset.getString("bank_name"));
			   map.put(BIC_ADDRESS, rset.getString("address"));
			   map.put(BIC_POSTCODE, rset.getString("postcode"));
			   map.put(BIC_CITY, rset.getString("city"));
			   map.put(BIC_COUNTRY, rset.getString("country"));
		     }
             return map;		       
		} catch (Exception e) {
			LOG.error("Error While retriving bank data",e);
			throw new GTPBusinessValidationException("Error While retriving bank data",e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}	
	}	
	
	/**
	 * Compares payload bank details with the reference row, using exact, case-sensitive equals.
	 * Name, postcode, city and country are compared only when both sides are non-blank. The
	 * address is stricter: whenever the reference address is non-blank, the payload address must
	 * equal it, even if the payload sent none.
	 */
	private void validateBicCodeImpl(GTPRunData data, Map<String, String> map, String bicCode, String bankName, String bankAddress, String bankAddress2, String bankDom, String bankCountry, String productType) {
		if(map.isEmpty() && StringUtils.isNotBlank(bicCode)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BIC_CODE, BANK_ISO_CODE, bicCode, null, null));	
		}
		// A blank BIC skips this check. Otherwise the stored bic must equal the payload code
		// exactly.
		if(StringUtils.isNotBlank(bicCode) && !bicCode.equals(map.get(BICODE))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BIC_CODE, BANK_ISO_CODE, bicCode, null, null));
		}
		if(StringUtils.isNotBlank(bankName) && StringUtils.isNotBlank(map.get(BIC_BANK_NAME)) && !bankName.equals(map.get(BIC_BANK_NAME))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_NAME, BANKNAME, bankName, null, null));		
		}
		if(StringUtils.isNotBlank(map.get(BIC_ADDRESS)) && !map.get(BIC_ADDRESS).equals(bankAddress)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_ADDRESS, BANK_ADDRESS_1, bankAddress, null, null));
		}
		// The second bank address line is matched against the postcode column, not against a
		// second address line.
		if(StringUtils.isNotBlank(bankAddress2) && StringUtils.isNotBlank(map.get(BIC_POSTCODE)) && !bankAddress2.equals(map.get(BIC_POSTCODE))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_ADDRESS, BANK_ADDRESS_2, bankAddress2, null, null));			
		}	
		if(StringUtils.isNotBlank(bankDom) && StringUtils.isNotBlank(map.get(BIC_CITY)) && !bankDom.equals(map.get(BIC_CITY))) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_ADDRESS, CITY, bankDom, null, null));
		}
		if(StringUtils.isNotBlank(bankCountry) && StringUtils.isNotBlank(map.get(BIC_COUNTRY)) && !bankCountry.equals(map.get(BIC_COUNTRY))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_COUNTRY, BANK_COUNTRY, bankCountry, null, null));
		}
	}
	
	/**
	 * Looks up and compares the BIC data for each account. validationProduct uses this for MT101,
	 * MT103, FI103 and MEPS. RTGS uses validateBankRTGS against the parameter table instead.
	 */
	private void validateBank(BeneficiarySubmission requestPayload, GTPRunData data) throws GTPBusinessValidationException {
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		String productType = requestPayload.getProductType();
		for(int i=0; i<size; i++) {
			String bankIsoCode = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankIsoCode();
			String bankName = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankName();
			String bankAddress1 = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankAddress1();
			String bankAddress2 = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankAddress2();
			String bankDom = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankDom();
			String bankCountry = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankCountry();
			Map<String, String> map = getBicCodeBankData(bankIsoCode, data);
			validateBicCodeImpl(data, map, bankIsoCode, bankName, bankAddress1, bankAddress2, bankDom, bankCountry, productType);	
		}	
	}
	
	/**
	 * Does nothing unless the BIC is non-empty and the product is MEPS or RTGS. The address is
	 * split on "|": the first part must equal the stored address, and a second part, the postcode,
	 * is required. For example, "1 High St" alone raises REQUIRED_INTERMEDIATE_POSTCODE. split
	 * drops trailing empty parts, so "1 High St|" does too. City and country are checked only when
	 * an address was sent. A blank address on a non-draft operation raises
	 * INTERMEDIATE_BANK_ADDRESS_REQUIRED.
	 */
	public void validateIntermediaryBicCodeFieldsImpl(BeneficiarySubmission requestPayload, GTPRunData data, Map<String, String> map, String bicCode, String bankName, String bankAddress, String bankDom, String bankCountry, String productType) {
		if(StringUtils.isNotEmpty(bicCode) && (productType.equals("MEPS") || productType.equals("RTGS"))) {
			if(map.isEmpty()) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_BIC_CODE, INTERMEDIARY_BANK_ISO_CODE, bicCode, null, null));	
			}		
			if(StringUtils.isNotBlank(bankName) && StringUtils.isNotBlank(map.get(BIC_BANK_NAME)) && !bankName.equals(map.get(BIC_BANK_NAME))) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_BANK_NAME, INTERMEDIARY_BANK_NAME, bankName, null, null));		
			}
			if(StringUtils.isNotBlank(bankAddress)) {
				String[] address = bankAddress.split(SPLIT_REGEX);
			
			    if(address.length > 0) {
					if(StringUtils.isNotBlank(address[0]) && !address[0].equals(map.get(BIC_ADDRESS))) {
						throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_BANK_ADDRESS, INTERMEDIARY_BANK_ADDRESS, address[0], null, null));
					}
					if(address.length < 2) {
						throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, REQUIRED_INTERMEDIATE_POSTCODE, INTERMEDIARY_BANK_ADDRESS, null, null, null));
					}
					if(address.length > 1) {	  
						if(StringUtils.isNotBlank(address[1]) && !address[1].equals(map.get(BIC_POSTCODE))) {
							throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_POSTCODE, INTERMEDIARY_BANK_ADDRESS, address[1], null, null));				
						}
					}
			    }	
				if(StringUtils.isNotBlank(bankDom) && !bankDom.equals(map.get(BIC_CITY))) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_CITY, INTERMEDIARY_BANK_CITY, bankDom, null, null));
				}	
				if(StringUtils.isNotBlank(bankCountry) && !bankCountry.equals(map.get(BIC_COUNTRY))) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_COUNTRY, INTERMEDIARY_BANK_COUNTRY, bankCountry, null, null));
				}		
		   } else {
			   if(StringUtils.isBlank(bankAddress) && !requestPayload.getOperation().equals("DRAFT_FEATURES")) {
				   throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INTERMEDIATE_BANK_ADDRESS_REQUIRED, INTERMEDIARY_BANK_ADDRESS, null, null, null));
			    }
		      }
		}	
    }
	
	/**
	 * For each account the intermediary flag must be present, or INTERMEDIATE_BANK_REQUIRED is
	 * raised. The null check must come first, because checkIfIntermediaryBankIsDisabled and the
	 * branch below unbox the Boolean. When the flag is true, the intermediary BIC must differ from
	 * the account BIC, and is then looked up and compared. A malformed intermediary BIC fails
	 * inside getBicCodeBankData and is reported under bankIsoCode.
	 */
	private void validateIntermediateBank(BeneficiarySubmission requestPayload, GTPRunData data) throws GTPBusinessValidationException {
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		String productType = requestPayload.getProductType();
		for(int i=0; i<size; i++) {
			if(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).isIntermediaryBank() == null) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INTERMEDIATE_BANK_REQUIRED, INTERMEDIARYBANK, null, null, null));	
			}

			/* this method checks for intermediary bank detail when it is not checked */
			checkIfIntermediaryBankIsDisabled(requestPayload, data, i);

			if(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).isIntermediaryBank()) {
				String bankIsoCode = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankBic();

				/*check if swift and intermediate bank code not same */
				checkIfSwiftCodeAndIntermediaryCodeNotSame(requestPayload, data, i, bankIsoCode);

				String bankName = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankName();
				String bankAddress = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankAddress();
				String bankDom = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankDom();
				String bankCountry = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankCountry();
				Map<String, String> map = getBicCodeBankData(bankIsoCode, data);
				validateIntermediaryBicCodeFieldsImpl(requestPayload, data, map, bankIsoCode, bankName, bankAddress, bankDom, bankCountry, productType);
			}
		}	
    }

	/**
	 * Compares the account's own BIC with the intermediary BIC using exact equals. Equal codes
	 * raise INVALID_BANK_BIC_SAME_AS_INTERMEDIATE_BIC, but codes that differ only in case pass.
	 */
	public void checkIfSwiftCodeAndIntermediaryCodeNotSame(BeneficiarySubmission requestPayload, GTPRunData data,
														   int i, String bankIsoCode) {
		String bankIsoCode1 = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankIsoCode();
		if (bankIsoCode1.equals(bankIsoCode)) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_BIC_SAME_AS_INTERMEDIATE_BIC,
							INTERMEDIARY_BANK_BIC, bankIsoCode, null, null));
		}
	}

	/**
	 * Acts only when the intermediary flag is false. If any one of the five intermediary fields is
	 * non-blank, the account is rejected, and the failure echoes the intermediary BIC value, which
	 * may be null.
	 */
	public void checkIfIntermediaryBankIsDisabled(BeneficiarySubmission requestPayload, GTPRunData data, int i) {
		if (!requestPayload.getBenficiaryDetails().getAccountDetails().get(i).isIntermediaryBank()) {
			if (StringUtils
					.isNotBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankBic())
					|| StringUtils.isNotBlank(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankName())
					|| StringUtils.isNotBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getIntermediaryBankAddress())
					|| StringUtils.isNotBlank(
					requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankDom())
					|| StringUtils.isNotBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getIntermediaryBankCountry())) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_UNEXPECTED_INTERMEDIATE_BANK_DETAILS,
								INTERMEDIARY_BANK_BIC,
								requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIntermediaryBankBic(),
								null, null));
			}
		}
	}

	/**
	 * Shared by the CNAPS and DOM checks. Each row overwrites the map, so the last row wins, and
	 * an empty map means the bank code is unknown. Errors are logged and rethrown as
	 * GTPBusinessValidationException after the resources are closed.
	 */
	private Map<String, String> getBankDataByBankCode(String bankCode) throws GTPBusinessValidationException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Map<String, String> map = new HashMap<>();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(VALIDATE_CNAPS_BANK_DATA);
			pstmt.setString(1, bankCode);
			rset = pstmt.executeQuery();
			
		     while (rset.next()) {
			   map.put(BIC_BANK_NAME, rset.getString("bank_name"));
			   map.put(BRANCH_NAME, rset.getString("name"));
			   map.put(BRANCH_CODE, rset.getString("branch"));
			   map.put(BRANCH_BANK_CODE, rset.getString("bank_code"));
		     }
             return map;		       
		} catch (Exception e) {
			LOG.error("Error While retriving bank data",e);
			throw new GTPBusinessValidationException("Error While retriving bank data",e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}	
	}	
	
	/**
	 * An unknown code raises INVALID_BANK_CODE with no value echoed. The bank name is compared
	 * with the stored bank_name only when the payload sent one.
	 */
	private void validateCNAPSCodeImpl(GTPRunData data, Map<String, String> map, String cnaps_bank_code, String cnaps_bank_name) {
		if(map.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_CODE, BANK_CODE, null, null, null));	
		}
		if(StringUtils.isNotBlank(cnaps_bank_name) && !cnaps_bank_name.equals(map.get(BIC_BANK_NAME))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_NAME, BANKNAME, cnaps_bank_name, null, null));		
		}		
	}
	
	/**
	 * Used for HVPS and HVXB. The name compared is the account's general bankName field, looked up
	 * by the CNAPS bank code.
	 */
	private void validateCNAPSBank(BeneficiarySubmission requestPayload, GTPRunData data) throws GTPBusinessValidationException {
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		
		for(int i=0; i<size; i++) {
			String cnapsBankCode = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getCnapsBankCode();
			String cnapsBankName = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankName();
			Map<String, String> map = getBankDataByBankCode(cnapsBankCode);
			validateCNAPSCodeImpl(data, map, cnapsBankCode, cnapsBankName);	
		}			
	}
	
	
	/**
	 * The bank code must exist. Branch code, bank name and branch name are each compared exactly,
	 * and only when sent. Because the lookup keeps the last row, a bank code with several branches
	 * compares only against that last row's branch.
	 */
	private void validateDOMBankCodeImpl(BeneficiarySubmission requestPayload, GTPRunData data, Map<String, String> map, String bankCode, String branchCode, String bankName, String branchName) {
		if(map.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_CODE, BANK_CODE, bankCode, null, null));	
		}
		if(StringUtils.isNotBlank(branchCode) && !branchCode.equals(map.get(BRANCH_CODE))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BRANCH_CODE, BRANCHCODE, branchCode, null, null));		
		}
		if(StringUtils.isNotBlank(bankName) && !bankName.equals(map.get(BIC_BANK_NAME))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_NAME, BANKNAME, bankName, null, null));		
		}	
		if(StringUtils.isNotBlank(branchName) && !branchName.equals(map.get(BRANCH_NAME))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BRANCH_NAME, BRANCHNAME, branchName, null, null));		
		}	
	}
	
	/**
	 * Validates each account's DOM bank code, branch code, bank name and branch name against the
	 * row found by bank code.
	 */
	private void validateDOMBank(BeneficiarySubmission requestPayload, GTPRunData data) throws GTPBusinessValidationException {
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		for(int i=0; i<size; i++) {
			String bankCode = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankCode();
			String branchCode = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBranchCode();
			String bankName = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankName();
			String branchName = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBranchName();
			Map<String, String> map = getBankDataByBankCode(bankCode);
			validateDOMBankCodeImpl(requestPayload, data, map, bankCode, branchCode, bankName, branchName);	
		}			
	}
	
	/**
	 * Looks up the IFSC code as key_1 under a fixed parameter id. validateMUPSBankImpl reads
	 * data_1 as the bank name, data_2 as the address and data_3 as the city. The last row wins,
	 * and an empty map means the code is unknown.
	 */
	private Map<String, String> getParamDataByIFSCCode(String ifscCode) throws GTPBusinessValidationException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Map<String, String> map = new HashMap<>();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_IFSC_CODES);
			pstmt.setString(1, "P701");
			pstmt.setString(2, ifscCode);
			rset = pstmt.executeQuery();
			
		     while (rset.next()) {
			   map.put(KEY_1, rset.getString(KEY_1));
			   map.put(DATA_1, rset.getString(DATA_1));
			   map.put(DATA_2, rset.getString(DATA_2));
			   map.put(DATA_3, rset.getString(DATA_3));
		     }
		    return map;	       
		} catch (Exception e) {
			LOG.error("Error While retriving bank data",e);
			throw new GTPBusinessValidationException("Error While retriving bank data",e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}	
	}

	/**
	 * An unknown IFSC code raises INVALID_IFSC_CODE. The bank name is compared with data_1 and the
	 * city with data_3, each only when sent. The address is compared only when the first line is
	 * non-blank.
	 */
	private void validateMUPSBankImpl(BeneficiarySubmission requestPayload, GTPRunData data, Map<String, String> map, String ifscCode, String bankName, String bankAddress1, String bankAddress2, String bankCity) {
		if(map.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_IFSC_CODE, IFSCCODE, ifscCode, null, null));
			
		}
		if(StringUtils.isNotBlank(bankName) && !bankName.equals(map.get(DATA_1))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_NAME, BANKNAME, bankName, null, null));		
		}
		if(StringUtils.isNotBlank(bankAddress1)) {
			// defaultString turns a null second line into "", and no separator is inserted. So "12
			// Park Road" plus " Sector 5" must equal the stored "12 Park Road Sector 5". The
			// stored address may be split between the two lines at any point.
			String address = bankAddress1.concat(StringUtils.defaultString(bankAddress2));
			if(!address.equals(map.get(DATA_2))) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_ADDRESS, BANK_ADDRESS_1, address, null, null));
			}					
		}
		if(StringUtils.isNotBlank(bankCity) && !bankCity.equals(map.get(DATA_3))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_CITY, BANK_CITY, bankCity, null, null));
		}
			
		   
	}
	
	private void validateMUPSBank(BeneficiarySubmission requestPayload, GTPRunData data) throws GTPBusinessValidationException {
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		for(int i=0; i<size; i++) {
			String ifscCode = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getIfscCode();
			String bankName = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankName();
			String bankAddress1 = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankAddress1();
			String bankAddress2 = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankAddress2();
			String bankCity = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankCity();	
			Map<String, String> map = getParamDataByIFSCCode(ifscCode);
			validateMUPSBankImpl(requestPayload, data, map, ifscCode, bankName, bankAddress1, bankAddress2, bankCity);	
		}			
	}
	
	/**
	 * Blank names are skipped. A name longer than the configured limit is rejected without echoing
	 * it: with a limit of 35, a 36-character name fails and a 35-character name passes.
	 */
	private void maxLengthValidator(GTPRunData data, String beneficiaryName) {
		if(StringUtils.isNotBlank(beneficiaryName)) {
			if(beneficiaryName.length() > BENEFICIARY_CHAR_LENGTH) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_NAME_LENGTH_EXCEEDED, BENEFICIARY_NAME, null, null, null));
			}
		}
	
	}
	
	/**
	 * Runs only when a beneficiary id is sent. MEPS, RTGS and MUPS check it against the
	 * account-number regex, while MT101, MT103, FI103, TPT, DOM, DD, TTPT, HVPS and HVXB use the
	 * name regex. Any other product type accepts any id.
	 */
	public void validateBeneficiaryID(BeneficiarySubmission requestPayload, GTPRunData data) {
		
		if(StringUtils.isNotBlank(requestPayload.getBenficiaryDetails().getOtherDetails().getBeneficiaryId())) {
			String beneID = requestPayload.getBenficiaryDetails().getOtherDetails().getBeneficiaryId();
			
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.BENEFICIARY_NAME_REGEX) && requestPayload.getProductType().equals("MT101")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.BENEFICIARY_NAME_REGEX) && requestPayload.getProductType().equals("MT103")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.BENEFICIARY_NAME_REGEX) && requestPayload.getProductType().equals("FI103")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.USER_ACCCOUNTNUMBER_VALIDATION_REGEX) && requestPayload.getProductType().equals("MEPS")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.USER_ACCCOUNTNUMBER_VALIDATION_REGEX) && requestPayload.getProductType().equals("RTGS"))
			{
                throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data , INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.BENEFICIARY_NAME_REGEX) && requestPayload.getProductType().equals("TPT")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.USER_ACCCOUNTNUMBER_VALIDATION_REGEX) && requestPayload.getProductType().equals("MUPS")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.BENEFICIARY_NAME_REGEX) && requestPayload.getProductType().equals("DOM")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.BENEFICIARY_NAME_REGEX) && requestPayload.getProductType().equals("DD")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.BENEFICIARY_NAME_REGEX) && requestPayload.getProductType().equals("TTPT")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.BENEFICIARY_NAME_REGEX) && requestPayload.getProductType().equals("HVPS")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
			if (!Utils.performRegexValidation(beneID, DefaultResourceProvider.BENEFICIARY_NAME_REGEX) && requestPayload.getProductType().equals("HVXB")) {
			    
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENEFICIARY_ID, BENEFICIARY_ID, beneID, null, null));
			}
		}
	}
	
	/**
	 * Every field here is optional. Only values that are present are checked, in this order:
	 * beneficiary id, first email, second email, contact number, fax.
	 */
	private void validateOtherDetails(BeneficiarySubmission requestPayload, GTPRunData data) {	
		validateBeneficiaryID(requestPayload, data);
		
		if(StringUtils.isNotBlank(requestPayload.getBenficiaryDetails().getOtherDetails().getEmail1())) {
			if(!Utils.performRegexValidation(requestPayload.getBenficiaryDetails().getOtherDetails().getEmail1().trim(), DefaultResourceProvider.COUNTERPARTY_EMAILID_VALIDATION_REGEX)) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_EMAIL, EMAIL_1, requestPayload.getBenficiaryDetails().getOtherDetails().getEmail1().trim(), null, null));
			}
		}
	
		// The second email is checked whenever it is non-empty. A whitespace-only value is trimmed
		// to "" and matched against the regex, while a whitespace-only first email is skipped.
		if(!StringUtils.isEmpty(requestPayload.getBenficiaryDetails().getOtherDetails().getEmail2())) {
			if(!Utils.performRegexValidation(requestPayload.getBenficiaryDetails().getOtherDetails().getEmail2().trim(), DefaultResourceProvider.COUNTERPARTY_EMAILID_VALIDATION_REGEX)) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_EMAIL_2, EMAIL_2, requestPayload.getBenficiaryDetails().getOtherDetails().getEmail2().trim(), null, null));
			}
		}
		
		// Contact number and fax share ValidationUtils.validatePhoneNumber and are passed
		// untrimmed.
		if(!StringUtils.isEmpty(requestPayload.getBenficiaryDetails().getOtherDetails().getContactNumber())) {
			if(!ValidationUtils.validatePhoneNumber(requestPayload.getBenficiaryDetails().getOtherDetails().getContactNumber())) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_PHONE, CONTACT_NUMBER, requestPayload.getBenficiaryDetails().getOtherDetails().getContactNumber(), null, null));
			}		
		}
		
		if(!StringUtils.isEmpty(requestPayload.getBenficiaryDetails().getOtherDetails().getFax())) {
			if(!ValidationUtils.validatePhoneNumber(requestPayload.getBenficiaryDetails().getOtherDetails().getFax())) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_FAX, FAX, requestPayload.getBenficiaryDetails().getOtherDetails().getFax(), null, null));
			}		
		}
	}
	
	/**
	 * The default account must be one of the payload's account numbers. If the beneficiary is
	 * active, that account must be active too. Draft operations skip both rules.
	 */
	private void validateDefaultAccount(BeneficiarySubmission requestPayload, GTPRunData data) {
		String defaultAccount = requestPayload.getBenficiaryDetails().getDefaultAccount();		
		List<String> listAccountNo = new ArrayList<>();
		List<Items> accounts = requestPayload.getBenficiaryDetails().getAccountDetails();	
		Map<String, Items> map = new HashMap<>();
		
		// Builds a map keyed by account number. If two accounts share a number, the later item
		// wins, and its active flag is the one checked below.
		for(Items i: accounts) {
			listAccountNo.add(i.getAccountNumber());
			map.put(i.getAccountNumber(), i);
		}
		
		// The default account must equal an account number exactly. For non-DD, non-draft
		// requests, validateMandatoryFieldsBeneficiaryCreate has already required it to be
		// non-blank.
		if(StringUtils.isNotBlank(defaultAccount) && !listAccountNo.contains(defaultAccount) && !requestPayload.getOperation().equals("DRAFT_FEATURES")) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_DEFAULT_ACCOUNT, DEFAULT_ACCOUNT, null, null, null));	
		}
		if(StringUtils.isNotBlank(defaultAccount) && listAccountNo.contains(defaultAccount) && !requestPayload.getOperation().equals("DRAFT_FEATURES")) {
			// A null active flag counts as inactive. For example, an active beneficiary whose
			// default account has a null flag raises INVALID_DEFAULT_ACCOUNT_STATUS. An inactive
			// beneficiary passes here whatever the default account's state.
			boolean isActiveAccountFlag = Boolean.TRUE.equals(map.get(defaultAccount).isIsActiveAccount());
			boolean isActiveBeneficiary = requestPayload.getBenficiaryDetails().isIsActiveBeneficiary();
			if(!isActiveAccountFlag && isActiveBeneficiary) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_DEFAULT_ACCOUNT_STATUS, DEFAULT_ACCOUNT, null, null, null));
			}
		}	
	}
	
	/**
	 * An inactive beneficiary may not have any active account, and a null flag counts as inactive.
	 * For example, an inactive beneficiary with accounts flagged [false, true] is rejected unless
	 * the operation is "DRAFT_FEATURES".
	 */
	private void validateBeneInactiveCheck(BeneficiarySubmission requestPayload, GTPRunData data) {
		
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
        boolean isActiveBeneficiary = requestPayload.getBenficiaryDetails().isIsActiveBeneficiary();
        List<String> activeFlags = new ArrayList<>();
        
        if(size > 0) 
        {
            for(int i = 0; i < size; i++) {
				if(requestPayload.getBenficiaryDetails().getAccountDetails().get(i).isIsActiveAccount() != null &&
						requestPayload.getBenficiaryDetails().getAccountDetails().get(i).isIsActiveAccount()) {
					activeFlags.add("TRUE");
				}
            }
        }
        if(!isActiveBeneficiary && activeFlags.contains("TRUE") && !requestPayload.getOperation().equals("DRAFT_FEATURES")) {
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BENE_ACCOUNT_STATUS, isActiveAccount, null, null, null));
        }
		
	}
	
	/**
	 * Applies only to the product types in the configured IBAN list. Each account number is
	 * checked by Utils.isIBAN with a fixed branch code and the account's bank country and
	 * currency. The outer test uses the raw product type, and the inner one the trimmed value.
	 */
	private void validateIBANIntiate(BeneficiarySubmission requestPayload, GTPRunData data) throws GTPException {
		String productsList = DefaultResourceProvider.BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS;
		List<String> products = Arrays.asList(productsList.split(","));
		
		if(products.contains(requestPayload.getProductType()) && products.size()>0 ) {
			int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
			for(int i=0; i<size; i++) {
				String accountNo = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getAccountNumber();
				String currency = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBeneficiaryCurrency();
				String country = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankCountry();
				
				if(products.contains(requestPayload.getProductType().trim())) {
					String branchCode = "00001";
					if(!Utils.isIBAN(accountNo, branchCode, country, currency)) {
						throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_IBAN_ACCOUNT_NO, ACCOUNT_NO, accountNo, null, null));
				
					}
				}
			}
		}
	}
	
	/**
	 * Checks required fields for non-draft operations and throws on the first one missing:
	 * beneficiary name, address lines by product, account fields (except DD), then the default
	 * account (except DD).
	 */
	private void validateMandatoryFieldsBeneficiaryCreate(BeneficiarySubmission requestPayload, GTPRunData data) {
		String productType = requestPayload.getProductType();
		
		if(StringUtils.isEmpty(requestPayload.getBenficiaryDetails().getBeneficiaryName())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BENEFICIARY_NAME_REQUIRED, BENEFICIARY_NAME, null, null, null));
		}
		
		if(StringUtils.isEmpty(requestPayload.getBenficiaryDetails().getBeneficiaryAddress1())
				&& !productType.equals("TTPT")
				&& !productType.equals("TPT")
				&& !productType.equals("MUPS")
				&& !productType.equals("DOM")
				&& !productType.equals("HVXB")
				&& !productType.equals("HVPS")) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BENEFICIARY_ADDRESS_LINE_1_REQUIRED, BENEFICIARY_ADDRESS_1, null, null, null));
		}
		
		if(StringUtils.isEmpty(requestPayload.getBenficiaryDetails().getBeneficiaryAddress2())
				&& (productType.equals("MEPS") || productType.equals("RTGS"))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BENEFICIARY_ADDRESS_LINE_2_REQUIRED, BENEFICIARY_ADDRESS_2, null, null, null));
		}
		
		// For MEPS and RTGS, a missing beneficiary city is reported as
		// BENEFICIARY_ADDRESS_LINE_3_REQUIRED on the beneficiaryAddress3 field.
		if(StringUtils.isEmpty(requestPayload.getBenficiaryDetails().getBeneficiaryDom())
				&& (productType.equals("MEPS") || productType.equals("RTGS"))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BENEFICIARY_ADDRESS_LINE_3_REQUIRED, BENEFICIARY_ADDRESS_3, null, null, null));
		}
		
		// DD skips the account fields and the default account, because accountNotAllowed later
		// rejects any account number sent for DD.
		if(!requestPayload.getProductType().equals("DD")){
			validateMandatoryAccountFields(requestPayload, data);
		}

		if(!requestPayload.getProductType().equals("DD") &&
				StringUtils.isBlank(requestPayload.getBenficiaryDetails().getDefaultAccount())){
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, DEFAULT_ACCOUNT_REQUIRED, DEFAULT_ACCOUNT, null, null, null));
		}
		
	}
	
	/**
	 * Requires at least one account. Then each account must have an account number, a currency,
	 * and the product's own identifiers, followed by the BIC-related checks in
	 * validateMandatoryBICFields.
	 */
	private void validateMandatoryAccountFields(BeneficiarySubmission requestPayload, GTPRunData data) {
		String productType = requestPayload.getProductType();
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		
		if(size <= 0) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, ACCOUNT_REQUIRED, ACCOUNT_DETAILS, null, null, null));
		}
		
		for(int i=0; i<size; i++) {
			
			if (!requestPayload.getProductType().equals("DD") && StringUtils.isEmpty(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getAccountNumber())) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data, ACCOUNT_NUMBER_REQUIRED, ACCOUNT_NO, null, null, null));
			}
			
			if(!requestPayload.getProductType().equals("DD") && StringUtils.isEmpty(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getBeneficiaryCurrency())) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BENE_CURRENCY_REQUIRED, BENEFICIARY_CURRENCY, null, null, null));
			}
			
			// MUPS requires an IFSC code. DOM requires bank code, branch code and branch name.
			// HVPS and HVXB require a CNAPS code, reported with the same BANK_CODE_REQUIRED key
			// but under cnapsBankCode.
			if(StringUtils.isEmpty(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getIfscCode()) && productType.equals("MUPS")) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, IFSCCODE_REQUIRED, IFSCCODE, null, null, null));
			}
			
			if(StringUtils.isBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getBankCode()) && productType.equals("DOM")) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BANK_CODE_REQUIRED, BANK_CODE, null, null, null));
			}
			if(StringUtils.isBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getBranchCode()) && productType.equals("DOM")) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BRANCH_CODE_REQUIRED, BRANCHCODE, null, null, null));
			}
			if(StringUtils.isBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getBranchName()) && productType.equals("DOM")) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BRANCH_NAME_REQUIRED, BRANCHNAME, null, null, null));
			}
			if(StringUtils.isBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
					.getCnapsBankCode()) && (productType.equals("HVPS")||productType.equals("HVXB"))) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BANK_CODE_REQUIRED, CNAPS_BANK_CODE, null, null, null));
			}
			
			validateMandatoryBICFields(requestPayload, data, i);
		}
	}

	/**
	 * Product-specific bank requirements for account i. BIC is required for MT103, MEPS and RTGS,
	 * but not MT101. Bank name is required for MUPS, DOM, MT101, MT103, FI103, MEPS and RTGS. Bank
	 * address is required for MT101, MT103, FI103, MEPS and RTGS, and bank country for MT101,
	 * MT103 and FI103.
	 */
	private void validateMandatoryBICFields(BeneficiarySubmission requestPayload, GTPRunData data, int i) {
		String productType = requestPayload.getProductType();
		if(StringUtils.isBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBankIsoCode()) && (productType.equals("MT103") || productType.equals("MEPS")||productType.equals("RTGS"))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BIC_CODE_REQUIRED, BANK_ISO_CODE, null, null, null));
		}		
		if(StringUtils.isBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBankName()) && (productType.equals("MUPS") || productType.equals("DOM") || productType.equals("MT101") ||
									 productType.equals("MT103") || productType.equals("FI103") ||
			productType.equals("MEPS") || productType.equals("RTGS"))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BANK_NAME_REQUIRED, BANKNAME, null, null, null));
		}						
		if(StringUtils.isBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBankAddress1()) && (productType.equals("MT101") || productType.equals("MT103") || productType.equals("FI103")
				|| productType.equals("MEPS") || productType.equals("RTGS"))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BANK_ADDRESS_REQUIRED, BANK_ADDRESS_1, null, null, null));
		}						
		if(StringUtils.isBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getBankCountry()) && (productType.equals("MT101") || productType.equals("MT103") || productType.equals("FI103"))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, BANK_COUNTRY_REQUIRED, BANK_COUNTRY, null, null, null));
		}							
		// For MEPS and RTGS, a non-blank intermediary BIC, name or country rejects the account
		// with these keys. The intermediary address and city are not looked at here.
		if(StringUtils.isNotBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getIntermediaryBankBic()) && (productType.equals("MEPS") || productType.equals("RTGS"))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INTERMEDIARY_BIC_CODE_REQUIRED, INTERMEDIARY_BANK_ISO_CODE, null, null, null));
		}					
		if(StringUtils.isNotBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getIntermediaryBankName()) && (productType.equals("MEPS") || productType.equals("RTGS"))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INTERMEDIATE_BANK_NAME_REQUIRED, INTERMEDIARY_BANK_NAME, null, null, null));
		}					
		if(StringUtils.isNotBlank(requestPayload.getBenficiaryDetails().getAccountDetails().get(i)
				.getIntermediaryBankCountry()) && (productType.equals("MEPS") || productType.equals("RTGS"))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INTERMEDIATE_COUNTRY_REQUIRED, INTERMEDIARY_BANK_COUNTRY, null, null, null));
		}
	}
	
	/**
	 * RTGS lookup: the BIC is bound as key_1 under a fixed parameter id, even though the argument
	 * is named ifscCode. All eight data columns are stored. The last row wins, and an empty map
	 * means the code is unknown.
	 */
	private Map<String, String> getParamDataByBicCodeRTGS(String ifscCode) throws GTPBusinessValidationException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Map<String, String> map = new HashMap<>();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_GET_BIC_CODES_RTGS);
			pstmt.setString(1, "P704");
			pstmt.setString(2, ifscCode);
			rset = pstmt.executeQuery();
			
		     while (rset.next()) {
			   map.put(KEY_1, rset.getString(KEY_1));
			   map.put(DATA_1, rset.getString(DATA_1));
			   map.put(DATA_2, rset.getString(DATA_2));
			   map.put(DATA_3, rset.getString(DATA_3));
			   map.put(DATA_4, rset.getString(DATA_4));
			   map.put(DATA_5, rset.getString(DATA_5));
			   map.put(DATA_6, rset.getString(DATA_6));
			   map.put(DATA_7, rset.getString(DATA_7));
			   map.put(DATA_8, rset.getString(DATA_8));
		     }
		    return map;	       
		} catch (Exception e) {
			LOG.error("Error While retriving bic code data",e);
			throw new GTPBusinessValidationException("Error While retriving  bic code data",e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}	
	}	
	
	/**
	 * Per-account RTGS check: each account's BIC is looked up in the parameter table and compared
	 * field by field in validateBicCodeRTGSImpl.
	 */
	private void validateBankRTGS(BeneficiarySubmission requestPayload, GTPRunData data) throws GTPBusinessValidationException {
		int size = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		String productType = requestPayload.getProductType();
		for(int i=0; i<size; i++) {
			String bankIsoCode = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankIsoCode();
			String bankName = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankName();
			String bankAddress1 = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankAddress1();
			String bankAddress2 = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankAddress2();
			String bankDom = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankDom();
			String bankCountry = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getBankCountry();
			Map<String, String> map = getParamDataByBicCodeRTGS(bankIsoCode);
			validateBicCodeRTGSImpl(data, map, bankIsoCode, bankName, bankAddress1, bankAddress2, bankDom, bankCountry, productType);	
		}	
	}
	
	/**
	 * Column mapping used here: key_1 is the BIC, data_1 the bank name, data_3 the address, data_4
	 * is compared with the second address line, data_5 the city, and data_7 the country. Apart
	 * from the address, fields are compared only when both sides are non-blank.
	 */
	private void validateBicCodeRTGSImpl(GTPRunData data, Map<String, String> map, String bicCode, String bankName, String bankAddress, String bankAddress2, String bankDom, String bankCountry, String productType) {
		if(map.isEmpty() && StringUtils.isNotBlank(bicCode)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BIC_CODE, BANK_ISO_CODE, bicCode, null, null));	
		}
		if(StringUtils.isNotBlank(bicCode) && !bicCode.equals(map.get(KEY_1))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BIC_CODE, BANK_ISO_CODE, bicCode, null, null));
		}
		if(StringUtils.isNotBlank(bankName) && StringUtils.isNotBlank(map.get(DATA_1)) && !bankName.equals(map.get(DATA_1))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_NAME, BANKNAME, bankName, null, null));		
		}
		// Only the payload address is trimmed. Whenever the reference address is non-blank it must
		// match, and for non-draft RTGS requests validateMandatoryBICFields has already required a
		// bank address.
		if(StringUtils.isNotBlank(map.get(DATA_3)) && !bankAddress.trim().equals(map.get(DATA_3))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_ADDRESS, BANK_ADDRESS_1, bankAddress, null, null));
		}
		if(StringUtils.isNotBlank(bankAddress2) && StringUtils.isNotBlank(map.get(DATA_4)) && !bankAddress2.equals(map.get(DATA_4))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_ADDRESS, BANK_ADDRESS_2, bankAddress2, null, null));			
		}	
		if(StringUtils.isNotBlank(bankDom) && StringUtils.isNotBlank(map.get(DATA_5)) && !bankDom.equals(map.get(DATA_5))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_ADDRESS, CITY, bankDom, null, null));
		}
        if(StringUtils.isNotBlank(bankCountry) && StringUtils.isNotBlank(map.get(DATA_7)) && !bankCountry.equals(map.get(DATA_7))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_BANK_COUNTRY, BANK_COUNTRY, bankCountry, null, null));
		}		 
	}
	
	/**
	 * Parameter-table variant of validateIntermediaryBicCodeFieldsImpl. It enters when the BIC is
	 * non-empty, or whenever the product is MEPS or RTGS. Inside, an empty map is rejected, and
	 * the name is compared with the trimmed data_1. The address parts, trimmed, are compared with
	 * data_3 and data_4, the city with data_5 and the country with data_6. The "|" split and the
	 * required postcode follow the same rules as the other variant.
	 */
	public void validateIntermediaryBicCodeFieldsMEPSImpl(BeneficiarySubmission requestPayload, GTPRunData data, Map<String, String> map, String bicCode, String bankName, String bankAddress, String bankDom, String bankCountry, String productType) {
		if(StringUtils.isNotEmpty(bicCode) || productType.equals("MEPS") || productType.equals("RTGS")) {
			if(map.isEmpty()) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_BIC_CODE, INTERMEDIARY_BANK_BIC, bicCode, null, null));	
		    }		
		    if(StringUtils.isNotBlank(bankName) && StringUtils.isNotBlank(map.get(DATA_1)) && !bankName.equals(map.get(DATA_1).trim())) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_BANK_NAME, INTERMEDIARY_BANK_NAME, bankName, null, null));		
		    }
		    if(StringUtils.isNotBlank(bankAddress)) {
                String[] address = bankAddress.split(SPLIT_REGEX);
			
                if(address.length > 0) {
					if(StringUtils.isNotBlank(address[0]) && !address[0].trim().equals(map.get(DATA_3))) {
						throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_BANK_ADDRESS, INTERMEDIARY_BANK_ADDRESS, address[0], null, null));
					}
					if(address.length < 2) {
						throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, REQUIRED_INTERMEDIATE_POSTCODE, INTERMEDIARY_BANK_ADDRESS, null, null, null));
					}
					if(address.length > 1) {	  
						if(StringUtils.isNotBlank(address[1]) && !address[1].trim().equals(map.get(DATA_4))) {
							throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_POSTCODE, INTERMEDIARY_BANK_ADDRESS, address[1], null, null));				
						}
					}
			    }	
			    if(StringUtils.isNotBlank(bankDom) && !bankDom.equals(map.get(DATA_5))) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_CITY, INTERMEDIARY_BANK_CITY, bankDom, null, null));
			    }	
			    if(StringUtils.isNotBlank(bankCountry) && !bankCountry.equals(map.get(DATA_6))) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INVALID_INTERMEDIATE_COUNTRY, INTERMEDIARY_BANK_COUNTRY, bankCountry, null, null));
				}		
		    } else {
			    if(StringUtils.isBlank(bankAddress) && !requestPayload.getOperation().equals("DRAFT_FEATURES")) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, INTERMEDIATE_BANK_ADDRESS_REQUIRED, INTERMEDIARY_BANK_ADDRESS, null, null, null));
			     }
		        }
		   
		}	
    }
	
	/**
	 * For DD, any account entry with a non-blank account number raises
	 * ACCOUNT_CANNOT_PASSED_IN_PAYLOAD. Entries with blank numbers are tolerated. isNoneBlank with
	 * a single argument behaves like isNotBlank.
	 */
	private void accountNotAllowed(BeneficiarySubmission requestPayload, GTPRunData data) throws Exception {
		
		int count = requestPayload.getBenficiaryDetails().getAccountDetails().size();
		
		if(count > 0) {
			List<String> accounts = new ArrayList<>();
			for(int i=0; i<count; i++) {
				String accountNumber = requestPayload.getBenficiaryDetails().getAccountDetails().get(i).getAccountNumber();
				
				if(StringUtils.isNoneBlank(accountNumber)) {
					accounts.add(accountNumber);
				}
			}			
			if(accounts.size() > 0) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, ACCOUNT_CANNOT_PASSED_IN_PAYLOAD, ACCOUNT_NO, null, null, null));
			}
		
		}
	}
	
	/**
	 * Runs every check in order and throws on the first failure. Later steps rely on earlier ones:
	 * the operation must be non-blank before the equals calls on it, and the product type is made
	 * non-blank by either the saved-beneficiary path or validateProductType before anything trims
	 * it.
	 */
	public void validationProduct(BeneficiarySubmission requestPayload, GTPRunData data) throws Exception {
		
		final GTPUser user = (GTPUser) data.getUser();
		// Records that the request came through the open API, in the request parameters shared
		// with the helpers.
		data.getParameters().add("channel", "openAPI");
		String language = user.getLanguage();
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		
		if(StringUtils.isBlank(requestPayload.getOperation())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, OPERATION_REQUIRED, operation, null, null, null));
		}
		// A non-blank groupId marks an existing beneficiary. Its entity and product type are
		// checked against the stored record instead of against the user's entity list and the
		// product code table.
		if(StringUtils.isNotBlank(data.getParameters().getString("groupId"))) 
		{
			validateEntityProductBankForSavedBene(requestPayload, data);
		}
		else
		{
	         validateEntityId(requestPayload, data, vf, language);
	         validateProductType(requestPayload, data);
		}
		// Draft operations skip the mandatory-field checks. Later checks therefore treat absent
		// values as optional, and several of them also skip themselves for "DRAFT_FEATURES".
		if(!requestPayload.getOperation().equals("DRAFT_FEATURES")) {
			validateMandatoryFieldsBeneficiaryCreate(requestPayload, data);
		}
		validateBeneficiaryName(requestPayload, data);
		// DD beneficiaries carry no accounts, so the account number, default account and
		// active-account checks are skipped.
		if(!requestPayload.getProductType().equals("DD")){
			validateAccountNo(requestPayload, data);
			validateDefaultAccount(requestPayload, data);
			validateBeneInactiveCheck(requestPayload, data);
		}
		validatePreApprovedCurrency(requestPayload, data);
		// Each product block compares the raw product type exactly, so at most one block runs.
		// Unlisted types get only the common checks. MEPS and RTGS do not run the
		// intermediary-bank check, and TTPT checks only currencies.
		if(requestPayload.getProductType().equals("MT101")) {
			validateBeneficiaryAddress(requestPayload, data);
			validateBeneficiaryCurrency(requestPayload, data);
			validateBank(requestPayload, data);
			validateIntermediateBank(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("MT103")) {
			validateBeneficiaryAddress(requestPayload, data);
			validateBeneficiaryCurrency(requestPayload, data);
			validateBank(requestPayload, data);
			validateIntermediateBank(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("FI103")) {
			validateBeneficiaryAddress(requestPayload, data);
			validateBeneficiaryCurrency(requestPayload, data);
			validateBank(requestPayload, data);
			validateIntermediateBank(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("MEPS")) {
			validateBeneficiaryAddress(requestPayload, data);
			validateBeneficiaryCurrency(requestPayload, data);
			validateBank(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("RTGS")) {
			validateBeneficiaryAddress(requestPayload, data);
			validateBeneficiaryCurrency(requestPayload, data);
			// RTGS bank details are checked against the parameter table rather than GTP_BANK_DATA.
			validateBankRTGS(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("TPT")) {
            validateBeneficiaryCurrency(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("MUPS")) {
			validateBeneficiaryCurrency(requestPayload, data);
			validateMUPSBank(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("DOM")) {
			validateBeneficiaryCurrency(requestPayload, data);
			validateDOMBank(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("DD")) {
			accountNotAllowed(requestPayload, data);
			validateBeneficiaryAddress(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("TTPT")) {
			validateBeneficiaryCurrency(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("HVPS")) {
			validateBeneficiaryCurrency(requestPayload, data);
			validateCNAPSBank(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		if(requestPayload.getProductType().equals("HVXB")) {
			validateBeneficiaryCurrency(requestPayload, data);
			validateCNAPSBank(requestPayload, data);
			validateOtherDetails(requestPayload, data);
		}
		// The IBAN check runs last and applies to any product in the configured IBAN list,
		// whichever block ran above.
		validateIBANIntiate(requestPayload, data);	
		
	}
	
	/**
	 * Checks for a saved beneficiary (groupId present). It applies the entity presence rules,
	 * requires a product type and the preApproved flag, and then compares entity and product with
	 * the stored record.
	 */
	private void validateEntityProductBankForSavedBene(BeneficiarySubmission requestPayload, GTPRunData data) {
		List<Entity> listEntity = data.getGtpUser().getEntities();
		// Uses != null, so an empty entity string from a user with no entities is rejected as
		// well.
		if(listEntity.isEmpty() && requestPayload.getEntity() != null) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, ENTITY_IS_NOT_NEEDED, ENTITY, null, null, null));
		}

		if(!listEntity.isEmpty() && StringUtils.isBlank(requestPayload.getEntity())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_REQUIRED", ENTITY, null, null, null));
		}
		if(StringUtils.isBlank(requestPayload.getProductType())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, PRODUCT_TYPE_REQUIRED, PRODUCTTYPE, null, null, null));
		}	
		// The preApproved flag is required only on this path. It decides below which stored record
		// set to compare against.
		if(requestPayload.getBenficiaryDetails().isPreApproved() == null) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "PRE_APPROVED_REQUIRED", "preApproved", null, null, null));
		}
		
		// Safe to unbox only because the null case was rejected just above.
		boolean preApprovedBeneStatus = requestPayload.getBenficiaryDetails().isPreApproved();
	
		// With maker-checker on and a pre-approved beneficiary, the comparison uses pending
		// transaction records. Otherwise it uses the master records.
		if(isMakerCheckerEnabled(data) && preApprovedBeneStatus) {
			validateMakerData(requestPayload, data);
		} else {
			validateMasterData(requestPayload, data);
		}
	}
	
	/**
	 * Compares against the first master record of the group. When the group has no records,
	 * nothing is checked.
	 */
	private void validateMasterData(BeneficiarySubmission requestPayload, GTPRunData data) {
		List<StaticAccount>  beneData = OpenAPIUtil.getExistingBeneMAsterDetailsFromGroup(data);
		if(!beneData.isEmpty() && beneData.size() > 0) {
			validateBeneNonEditableField(beneData.get(0).getEntity().getStringValue(), beneData.get(0).getProduct_type().getPrefix().toString(), requestPayload.getEntity(), 
					requestPayload.getProductType(), data);
		}
	}
	
	/**
	 * The entity may not change, but this is enforced only for users who have entities. The
	 * product type must equal the stored product-type prefix exactly, case included, or
	 * PRODUCT_TYPE_CANNOT_BE_CHANGED is raised.
	 */
	private void validateBeneNonEditableField(String entity, String productType, String payloadEntity, String payloadProductType,
			GTPRunData data) {
		List<Entity> listEntity = data.getGtpUser().getEntities();

		if(!listEntity.isEmpty() && !entity.equals(payloadEntity)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_CANNOT_BE_CHANGED", ENTITY, payloadEntity, null, null));
		}

		if(!productType.equals(payloadProductType)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "PRODUCT_TYPE_CANNOT_BE_CHANGED", PRODUCTTYPE, payloadProductType, null, null));
		}
	}

	/**
	 * Same comparison as validateMasterData, but the first record is taken from the group's
	 * transaction records.
	 */
	private void validateMakerData(BeneficiarySubmission requestPayload, GTPRunData data) {
		List<StaticAccountTnx> beneData = OpenAPIUtil.getExistingBeneTransactionDetailsFromGroup(data);
		if(!beneData.isEmpty() && beneData.size() > 0) {
			validateBeneNonEditableField(beneData.get(0).getEntity().getStringValue(), beneData.get(0).getProduct_type().getPrefix().toString(), requestPayload.getEntity(),
					requestPayload.getProductType(), data);
		}
	}
}
