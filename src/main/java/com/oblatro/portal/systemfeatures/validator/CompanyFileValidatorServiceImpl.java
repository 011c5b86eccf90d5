package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.upload.TurbineUpload;

/**
 * Service class to provide support for validating GTPCompanyFile object.
 */
public class CompanyFileValidatorServiceImpl extends TurbineBaseService
                                                                       implements
                                                                            CompanyFileValidatorService
{

	private static final String	INVALID_RETENTION_PERIOD				= "The retention period is not valid.";

	private static final String	INVALID_PASSWORD_EXPIRY					= "The password expiry value is not valid.";

	private static final String	MANDATORY_OPERATION_TYPE				= "The operation type is mandatory.";

	private static final String	INVALID_ATTACHMENT_UPLOAD_SIZE			= "The maximum attachment upload size is not valid.";

	private static final String	ACCESS_FLAG_MANDATORY					= "The FSCM Enabled flag is mandatory for any one FSCM Programs";

	private static final String	COMPANY_ALREADY_EXISTS					= "The company already exists.";

	private static final String	COMPANY_DOESNOT_EXIST					= "The owner company doesnot exist.";

	private static final String	TECHNICAL_ERROR							= "Technical error while validating StaticDataFile.";

	// Field names in the StaticBeneficiary object data
	private static final String	BEI										= "bei";

	private static final String	STREET_NAME								= "street_name";

	private static final String	TOWN_NAME								= "town_name";

	private static final String	COUNTRY_SUB_DIV							= "country_sub_div";

	private static final String	POST_CODE								= "post_code";

	private static final String	ACCESS_OPENED_PROG_01					= "access_opened_prog_01";

	private static final String	ACCESS_OPENED_PROG_02					= "access_opened_prog_02";

	private static final String	ACCESS_OPENED_PROG_03					= "access_opened_prog_03";

	private static final String	ACCESS_OPENED_PROG_04					= "access_opened_prog_04";

	private static final String	ACCESS_OPENED_PROG_05					= "access_opened_prog_05";

	private static final String	ACCESS_OPENED_PROG_06					= "access_opened_prog_06";

	private static final String	ACCOUNT									= "account";

	private static final String	BANK_NAME								= "bank_name";

	private static final String	BANK_ADDRESS_LINE_1						= "bank_address_line_1";

	private static final String	BANK_ADDRESS_LINE_2						= "bank_address_line_2";

	private static final String	BANK_DOM								= "bank_dom";

	private static final String	ACCOUNT_TYPE							= "account_type";

	private static final String	BANK_ISO_CODE							= "bank_iso_code";

	private static final String	LEGAL_ID_NO								= "legal_id_no";

	private static final String	ERP_ID									= "erp_id";

	private static final String	OWNER_CUSTOMER_ABBV_NAME				= "owner_customer_abbv_name";

	/**
	 * Account type codes are matched exactly and case-sensitively, so "iban" is rejected.
	 */
	private static final List<String>	VALID_FSCM_ACCOUNT_TYPE			= Arrays.asList(new String[]
																	{ "IBAN", "BBAN", "UPIC", "OTHER" });

	/**
	 * Method to be used for performing the business validation
	 * 
	 * @param dataFile
	 *            GTPCompanyFile instance
	 * @throws GTPBusinessValidationException
	 *             in case of any business validation errors
	 */
	public void bValidate(StaticDataFile dataFile) throws GTPBusinessValidationException
	{

		// The order of checks matters here. The operation type is checked first, then the
		// abbreviated name, and only then the owner, the counterparty and the type-specific
		// fields. Operation 12 leaves after the name check.
		if (dataFile instanceof GTPCompanyFile)
		{

			GTPCompanyFile companyFile = (GTPCompanyFile) dataFile;

			GTPCompany company = companyFile.getCompany();

			// Validate that the operation type exists
			bValidateOperation(companyFile);

			// This is read only after bValidateOperation, which has already rejected a missing or
			// blank value.
			String operationType = (String) companyFile.getTemp("operation_type");

			// Validate the abbreviated name
			bValidateAbbreviatedName(company, operationType);

			// For operation type 12, no other validations are needed.
			if ("12".equals(operationType))
			{
				// Operation 12 stops here. The owner, counterparty and type-specific checks do not
				// apply to it.
				return;
			}

			// For every company type, bank groups included, the owner must exist and be a bank or
			// a bank group.
			int ownerId = company.getOwner_id();

			// Validate owner of the company
			// Owner company should be a bank and it should exist.
			bvalidateCompanyOwner(ownerId);

			String type = company.getType();

			// Check that a counterparty is only given for a counterparty company
			bValidateStaticBeneficiary(companyFile, type);

			// Type codes are 02 bank group, 01 bank, 03 customer and 06 counterparty. Any other
			// value, including null, ends in CFB_ERROR_17.
			if ("02".equals(type))
			{
				// Bank Group Company
				bvalidateBankGroup(companyFile);

			}
			else if ("01".equals(type))
			{
				// Bank Company
				bvalidateBank(companyFile);
			}
			else if ("03".equals(type))
			{
				// Customer Company
				bvalidateCustomer(companyFile);
			}
			else if ("06".equals(type))
			{
				// counterparty company
				bvalidateCounterparty(companyFile);
			}
			else
			{

				// Throw an exception that the company type is not valid.
				throw new GTPBusinessValidationException("The company type is not valid.",
						"CFB_ERROR_17");

			}

		}
		else
		{

			// A null file also lands here, because instanceof is false for null.
			throw new GTPBusinessValidationException("The file is not a GTPCompanyFile.",
					"SD_ERROR_01");

		}

	}

	/**
	 * Method to validate the abbreviated name of the company
	 * 
	 * @param company
	 * @param operationType
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateAbbreviatedName(GTPCompany company, String operationType)
			throws GTPBusinessValidationException
	{

		String abbvName = company.getAbbv_name();

		boolean companyExists = false;
		boolean companyTnxExists = false;
		
		// Both lookups run before the operation type is examined. A failure in either one is
		// therefore reported as SD_ERROR_02, even for operations that only need the first result.
		try
		{

			companyExists = GTPSecurity.companyExists(abbvName);
			companyTnxExists = GTPSecurity.companyTnxExists(abbvName);

		}
		catch (Exception e)
		{

			throw new GTPBusinessValidationException(TECHNICAL_ERROR, "SD_ERROR_02", e);

		}

		// For operations 01 and 20 the name must be free. A live company with the name is a
		// duplicate. A pending transaction with the name is accepted only when its id equals this
		// company's id.
		if ("01".equals(operationType) || "20".equals(operationType))
		{

			if (companyExists)
			{
				// Company Already exists
				throw new GTPBusinessValidationException(COMPANY_ALREADY_EXISTS, "CFB_ERROR_18");
			}
			else if (companyTnxExists)
			{
				// Get old company and verify whether they are one and the same.

				GTPCompanyTnx oldCompanyTnx = null;
				try
				{

				// The pending transaction is looked up by the name and the incoming company type.
				oldCompanyTnx = GTPSecurity.getCompanyTnx(abbvName, company.getType());

				}
				catch (Exception e)
				{
					throw new GTPBusinessValidationException(TECHNICAL_ERROR,
					"SD_ERROR_02", e);
					
				}
				// Ids are compared as strings, so a pending transaction owned by a different
				// company id is a duplicate.
				if (!oldCompanyTnx.getIdAsString().equals(company.getIdAsString()))
				{
					// Company Already exists
					throw new GTPBusinessValidationException(COMPANY_ALREADY_EXISTS,
							"CFB_ERROR_18");
				}

			}
			else
			{
				// Neither a live company nor a pending transaction uses the name, so it is free.
				return;
			}

		}
		else
		{
			// Every operation other than 01 and 20 requires an existing company with this name.
			if (!companyExists)
			{

				throw new GTPBusinessValidationException("The company doesnot exist.",
						"CFB_ERROR_19");

			}
			else
			{

				GTPCompany existingCompany = null;

				try
				{

					existingCompany = GTPSecurity.getCompany(abbvName);

				}
				catch (Exception e)
				{

					throw new GTPBusinessValidationException(TECHNICAL_ERROR, "SD_ERROR_02", e);
				}

				// The stored type must equal the incoming type, so these operations cannot change
				// a company's type.
				if (existingCompany.getType().equals(company.getType()))
				{
					return;
				}
				else
				{

					throw new GTPBusinessValidationException("The company type is not valid.",
							"CFB_ERROR_17");

				}

			}
		}

	}

	/**
	 * Method to check whether the active flag is valid or not.
	 * 
	 * @param activeFlag
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateActiveFlag(String activeFlag) throws GTPBusinessValidationException
	{
		// Only the exact values "A" and "I" pass. Lower case is rejected.
		if (!"A".equals(activeFlag) && !"I".equals(activeFlag))
		{
			throw new GTPBusinessValidationException("The active flag is not valid.",
					"CFB_ERROR_03");
		}
		else
			return;

	}

	/**
	 * Method to validate the banks for the company
	 * 
	 * @param company
	 *            instance of the new company
	 * @param attachedBanks
	 *            List of banks to which the customer is attached to
	 * @param compType
	 *            Type of the owner company
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateAttachedBanks(GTPCompany company, CompanySet attachedBanks,
			String compType) throws GTPBusinessValidationException
	{

		// There can be a multi-bank or single bank customer.

		if (attachedBanks.size() > 1)
		{
			// Multi bank customer.
			// Validate the bank group and the attached 2 or more banks

			bvalidateMultiBankCustomerOwner(company.getOwner_id());

		}
		else
		{
			// Single bank customer
			// Validate to whom the customer is attached to, whether it is its
			// owner or some other company.
			bValidateSingleBankCustomer(company.getOwner_id(), attachedBanks, compType);
		}
	}

	/**
	 * Method to validate GTPCompanyFileObject with Bank type
	 * 
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateBank(GTPCompanyFile file) throws GTPBusinessValidationException
	{

		// Mandatory checks run before value checks, so a missing field is reported before a
		// malformed one. The owner must then be a bank group, which is stricter than the general
		// owner check in bValidate.
		GTPCompany company = file.getCompany();

		// Validating if the fields are non-null
		bvalidateCompanyCommonMandatoryFields(company);
		bvalidateBankMandatoryFields(company);

		// Validating the field values.
		bvalidateCompanyCommonFieldValues(company);
		bvalidateBankFieldValues(company);

		// Validating the owner of the company.
		// It should be a bankgroup company.
		bvalidateBankOwner(company.getOwner_id());

	}

	/**
	 * Method to validate the values of the Bank type company fields.
	 * 
	 * @param company
	 *            GTPCompany object
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateBankFieldValues(GTPCompany company)
			throws GTPBusinessValidationException
	{

		// The ISO code is optional. When present it must pass the BIC check.
		String isoCode = company.getIso_code();

		if (StringUtils.isNotEmpty(isoCode))
			bValidateIsoCode(isoCode);

	}

	/**
	 * Method to validate BankGroup type company
	 * 
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateBankGroup(GTPCompanyFile file) throws GTPBusinessValidationException
	{

		// These are the same field checks as for a bank. The owner is covered only by the general
		// bank or bank group check in bValidate.
		GTPCompany company = file.getCompany();

		// Validating if the fields are non-null
		bvalidateCompanyCommonMandatoryFields(company);
		bvalidateBankMandatoryFields(company);

		// Validating the field values.
		bvalidateCompanyCommonFieldValues(company);
		bvalidateBankFieldValues(company);

	}

	/**
	 * Method to validate if the bank specific mandatory fields is non-null
	 * 
	 * @param company
	 *            GTPCompany object
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateBankMandatoryFields(GTPCompany company)
			throws GTPBusinessValidationException
	{

		// Bank Address Line 1
		if (StringUtils.isEmpty(company.getAddress_line_1()))
		{
			throw new GTPBusinessValidationException("The swift address line 1 is mandatory",
					"CFM_ERROR_07");
		}

	}

	/**
	 * Method to validate if the owner of the banktype company is bankgroup or
	 * not
	 * 
	 * @param ownerId
	 *            integer value of the company id of the owner of the bank
	 *            company
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateBankOwner(Integer ownerId) throws GTPBusinessValidationException
	{

		GTPCompany ownerBank = null;

		try
		{

			// Any exception from the lookup, not only a missing record, is reported as a missing
			// owner.
			ownerBank = GTPSecurity.getCompany(ownerId.intValue());

		}
		catch (Exception e)
		{
			throw new GTPBusinessValidationException(COMPANY_DOESNOT_EXIST, "CFB_ERROR_20", e);
		}

		// Only an owner of exact type 02 is accepted.
		if (!"02".equals(ownerBank.getType()))
		{
			throw new GTPBusinessValidationException(
					"The owner for a bank should be the bankgroup company.", "CFB_ERROR_27");
		}

	}

	/**
	 * Method to check whether the BEI code is valid or not.
	 * 
	 * @param bei
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateBEI(String bei) throws GTPBusinessValidationException
	{

		// This uses the same BIC check as the ISO codes.
		if (!ValidationUtils.validateBICCode(bei))
		{
			throw new GTPBusinessValidationException("The bei code is not valid.", "CFB_ERROR_13");
		}
		else
			return;

	}

	/**
	 * Method to check whether the bulk draft on error value is valid or not
	 * 
	 * @param bulkDraftOnError
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateBulkDraftOnError(String bulkDraftOnError)
			throws GTPBusinessValidationException
	{

		if (!ValidationUtils.validateTwoChoiceRadioButton(bulkDraftOnError))
		{
			throw new GTPBusinessValidationException(
					"The bulk draft on error value is not valid.", "CFB_ERROR_07");
		}
		else
			return;

	}

	/**
	 * Common Method to validate Bank, multibank customer, singlebank customer
	 * 
	 * @param company
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCompanyCommonFieldValues(GTPCompany company)
			throws GTPBusinessValidationException
	{

		// Each value is checked only when present. Language and currency are also mandatory, so
		// for them emptiness has already been caught by the mandatory-field check that runs first.
		String language = company.getLanguage();

		if (StringUtils.isNotEmpty(language))
			bValidateLanguage(language);

		String currencyCode = company.getBase_cur_code();

		if (StringUtils.isNotEmpty(currencyCode))
			bValidateCurrency(currencyCode);

		String phone = company.getPhone();

		if (StringUtils.isNotEmpty(phone))
			bValidatePhoneNumber(phone);

		String fax = company.getFax();

		if (StringUtils.isNotEmpty(fax))
			bValidateFax(fax);

		String telex = company.getTelex();

		if (StringUtils.isNotEmpty(telex))
			bValidateTelex(telex);

		String bei = company.getBei();

		if (StringUtils.isNotEmpty(bei))
			bValidateBEI(bei);

		String email = company.getEmail();

		if (StringUtils.isNotEmpty(email))
			bValidateEmail(email);

		String webAddress = company.getWeb_address();

		if (StringUtils.isNotEmpty(webAddress))
			bValidateWebAddress(webAddress);

		// Template validation needs an owner lookup and a parameter lookup, so it runs only when a
		// template is given.
		String psmlTemplate = company.getPSMLTemplate();

		if (StringUtils.isNotEmpty(psmlTemplate))
			bValidatePSMLTemplate(company);

	}

	/**
	 * Common method to validate if the mandatory fields in the Company class is
	 * nob-null or not.
	 * 
	 * @param company
	 *            GTPCompany object
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCompanyCommonMandatoryFields(GTPCompany company)
			throws GTPBusinessValidationException
	{

		// Abbreviated Name
		if (StringUtils.isEmpty(company.getAbbv_name()))
		{
			throw new GTPBusinessValidationException("The abbreviated name is mandatory",
					"CFM_ERROR_01");
		}

		// Name of the company
		if (StringUtils.isEmpty(company.getName()))
		{
			throw new GTPBusinessValidationException("The name is mandatory", "CFM_ERROR_02");
		}

		// Country of the company
		if (StringUtils.isEmpty(company.getCountry()))
		{
			throw new GTPBusinessValidationException("The country is mandatory", "CFM_ERROR_03");
		}

		// Language to be used
		if (StringUtils.isEmpty(company.getLanguage()))
		{
			throw new GTPBusinessValidationException("The language is mandatory", "CFM_ERROR_04");
		}

		// Base Currency
		if (StringUtils.isEmpty(company.getBase_cur_code()))
		{
			throw new GTPBusinessValidationException("The currency code is mandatory",
					"CFM_ERROR_05");
		}
		
		
		// The template is mandatory only when the template selection flag is on. A template that
		// is supplied is validated in either case.
		if(DefaultResourceProvider.COMPANY_PROFILE_PSML_TEMPLATE_SELECTION)
		{
			// PSML Template Name
			if (StringUtils.isEmpty(company.getPSMLTemplate()))
			{
				throw new GTPBusinessValidationException("The psml template name is mandatory",
				"CFM_ERROR_20");
			}
		}
	}

	/**
	 * Method to validate if the company owner exists and if the owner is a bank
	 * or a bankgroup
	 * 
	 * @param ownerId
	 *            company id of the owner company
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCompanyOwner(int ownerId) throws GTPBusinessValidationException
	{

		GTPCompany ownerBank = null;

		try
		{

			ownerBank = GTPSecurity.getCompany(ownerId);

		}
		catch (Exception e)
		{
			throw new GTPBusinessValidationException(COMPANY_DOESNOT_EXIST, "CFB_ERROR_20", e);
		}

		// Unlike the bank and multi-bank owner checks, this accepts any type listed in
		// BANK_BANKGROUP_TYPE_LIST.
		if (!DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(ownerBank.getType()))
		{
			throw new GTPBusinessValidationException(
					"The owner company is not a bank or a bankgroup.", "CFB_ERROR_21");
		}

	}

	/**
	 * Method to validate counterparty
	 * 
	 * @param file
	 *            GTPCompanyFile instance
	 * @throws GTPBusinessValidationException
	 * 
	 */
	protected void bvalidateCounterparty(GTPCompanyFile file) throws GTPBusinessValidationException
	{

		// Validations for underlying customer
		bvalidateCustomer(file);

		// The underlying company is validated as a customer first, so its errors are reported
		// before any counterparty error.
		StaticBeneficiary counterparty = file.getStaticBeneficiary();
		
		String operationType = (String) file.getTemp("operation_type");
		String operationSubType = (String) file.getTemp("operation_sub_type");

		// Validating if the fields are non-null
		bvalidateCounterpartyCommonMandatoryFields(counterparty);
		// Both mandatory checks run before the name lookup. The lookup reads the abbreviated name
		// and the owner customer abbreviated name field, and the checks have already required both
		// to be present and non-empty.
		bValidateCounterpartyFSCMMandatoryFields(counterparty);

		// Validate the abbreviated name
		bValidateCounterpartyAbbreviatedName(counterparty, operationType, operationSubType);

		// Validating the field values.
		bvalidateCounterpartyCommonFieldValues(counterparty);

		bvalidateCounterpartyFSCMFieldValues(counterparty);
		
		// Only for operation 20 with subtype 01, the counterparty must not already be linked to a
		// company. The name check above lets this combination through without requiring the
		// counterparty to be new.
		if("20".equals(operationType) && "01".equals(operationSubType))
		{
			bvalidateCounterpartyCompanyAssociationExists(counterparty);
		}

	}

	/**
	 * Method to check whether the Abbreviated name is valid or not.
	 * 
	 * @param counterparty
	 *            StaticBeneficiary object
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyAbbreviatedName(StaticBeneficiary counterparty,
			String operationType) throws GTPBusinessValidationException
	{

		// Operations 01 and 20 need a name that is new within the owner customer. Every other
		// operation needs the counterparty to exist.
		String abbvName = counterparty.getAbbv_name().getStringValue();

		boolean counterpartyExists = false;

		// check if the counterparty exists already with the mentioned abbvName
		// under the particular owner customer.
		try
		{

			// Name uniqueness is scoped to the owner customer, so the same name may exist under
			// another customer.
			counterpartyExists = StaticDataUtils.doesBeneficiaryExistWithSameName(
					counterparty.getObjectData().getField(OWNER_CUSTOMER_ABBV_NAME).getStringValue(), abbvName);

		}
		catch (Exception e)
		{

			throw new GTPBusinessValidationException(TECHNICAL_ERROR, "SD_ERROR_02", e);

		}
		if ("01".equals(operationType) || "20".equals(operationType))
		{

			if (counterpartyExists)
			{
				// Counterparty Already exists
				throw new GTPBusinessValidationException("The Counterparty already exists.",
						"CFB_ERROR_44");
			}
			else
			{
				return;
			}

		}
		else
		{
			if (!counterpartyExists)
			{

				throw new GTPBusinessValidationException("The Counterparty doesnot exist.",
						"CFB_ERROR_45");

			}
		}

	}

	/**
	 * Method to check whether the Abbreviated name is valid or not.
	 * 
	 * @param counterparty
	 *            StaticBeneficiary object
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyAbbreviatedName(StaticBeneficiary counterparty,
			String operationType, String operationSubType) throws GTPBusinessValidationException
	{

		String abbvName = counterparty.getAbbv_name().getStringValue();

		boolean counterpartyExists = false;

		// check if the counterparty exists already with the mentioned abbvName
		// under the particular owner customer.
		try
		{

			counterpartyExists = StaticDataUtils.doesBeneficiaryExistWithSameName(
					counterparty.getObjectData().getField(OWNER_CUSTOMER_ABBV_NAME).getStringValue(), abbvName);

		}
		catch (Exception e)
		{

			throw new GTPBusinessValidationException(TECHNICAL_ERROR, "SD_ERROR_02", e);

		}
		// Operation 01, and operation 20 without subtype 01, need a name that is new for the owner
		// customer. Operation 20 with subtype 01 falls to the else branch and passes whether or
		// not the counterparty exists. Its link to a company is checked separately in
		// bvalidateCounterparty.
		if ("01".equals(operationType) || ("20".equals(operationType) && !"01".equals(operationSubType)))
		{

			if (counterpartyExists)
			{
				// Counterparty Already exists
				throw new GTPBusinessValidationException("The Counterparty already exists.",
						"CFB_ERROR_44");
			}
			
		}
		else
		{
			// Apart from subtype 01, every other operation needs the counterparty to exist already
			// under the owner customer.
			if ("01".equals(operationSubType) || counterpartyExists)
			{

				return;
			}
			
			else
			{

				throw new GTPBusinessValidationException("The Counterparty doesnot exist.",
				"CFB_ERROR_45");
                
			}
		}

	}

	/**
	 * Method to validate the counterparty abbvName
	 * 
	 * @param abbvName
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyAbbvName(String abbvName)
			throws GTPBusinessValidationException
	{

		// Only letters and digits pass, so spaces, hyphens and underscores are rejected. Callers
		// skip empty values.
		if (!StringUtils.isAlphanumeric(abbvName))
		{

			throw new GTPBusinessValidationException("The Abbv Name is not valid.", "CFB_ERROR_30");

		}

	}

	/**
	 * Method to validate the values of the counterparty fields.
	 * 
	 * @param counterparty
	 *            StaticBeneficiary object
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCounterpartyCommonFieldValues(StaticBeneficiary counterparty)
			throws GTPBusinessValidationException
	{

		// Entity value should be present and valid.

		String entity = counterparty.getEntity().getStringValue();

		String customerId = counterparty.getCompany_id().getStringValue();

		// The entity value "*" is accepted without any lookup.
		if (StringUtils.isNotEmpty(entity) && !"*".equals(entity))
			bvalidateCustomerEntity(customerId, entity);

		String abbvName = counterparty.getAbbv_name().getStringValue();

		if (StringUtils.isNotEmpty(abbvName))
			bValidateCounterpartyAbbvName(abbvName);

		String phone = counterparty.getPhone().getStringValue();

		if (StringUtils.isNotEmpty(phone))
			bValidatePhoneNumber(phone);

		String fax = counterparty.getFax().getStringValue();

		if (StringUtils.isNotEmpty(fax))
			bValidateFax(fax);

		String telex = counterparty.getTelex().getStringValue();

		if (StringUtils.isNotEmpty(telex))
			bValidateTelex(telex);
		// Fields held in object data may be absent altogether. Each one is tested for null before
		// it is read, and only non-empty values are validated.
		if(counterparty.getObjectData().getField(BEI) != null)
		{
			String bei = counterparty.getObjectData().getField(BEI).getStringValue();

			if (StringUtils.isNotEmpty(bei))
				bValidateBEI(bei);
		}
		String email = counterparty.getEmail().getStringValue();

		if (StringUtils.isNotEmpty(email))
			bValidateEmail(email);

		String webAddress = counterparty.getWeb_address().getStringValue();

		if (StringUtils.isNotEmpty(webAddress))
			bValidateWebAddress(webAddress);
		if(counterparty.getObjectData().getField(STREET_NAME) != null)
		{
			String streetName = counterparty.getObjectData().getField(STREET_NAME).getStringValue();

			if (StringUtils.isNotEmpty(streetName))
				bValidateCounterpartyStreetName(streetName);
		}
		if(counterparty.getObjectData().getField(TOWN_NAME) != null)
		{
			String townName = counterparty.getObjectData().getField(TOWN_NAME).getStringValue();

			if (StringUtils.isNotEmpty(townName))
				bValidateCounterpartyTownName(townName);

		}
		if(counterparty.getObjectData().getField(COUNTRY_SUB_DIV) != null)
		{
			String country = counterparty.getObjectData().getField(COUNTRY_SUB_DIV).getStringValue();

			if (StringUtils.isNotEmpty(country))
				bValidateCounterpartyCountrySubDiv(country);

		}
		if(counterparty.getObjectData().getField(POST_CODE) != null)
		{
			String postCode = counterparty.getObjectData().getField(POST_CODE).getStringValue();

			if (StringUtils.isNotEmpty(postCode))
				bValidateCounterpartyPostalCode(postCode);

		}
	}

	/**
	 * Common method to validate if the mandatory fields in the Counterparty are
	 * non-null or not.
	 * 
	 * @param counterparty
	 *            StaticBeneficiary object
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCounterpartyCommonMandatoryFields(StaticBeneficiary counterparty)
			throws GTPBusinessValidationException
	{
		// Abbreviated Name of the counterparty
		if (StringUtils.isEmpty(counterparty.getAbbv_name().getStringValue()))
		{
			throw new GTPBusinessValidationException(
					"The Counterparty abbreviated name is mandatory", "CFM_ERROR_10");
		}

		// Name of the counterparty
		if (StringUtils.isEmpty(counterparty.getName().getStringValue()))
		{
			throw new GTPBusinessValidationException("The Counterparty name is mandatory",
					"CFM_ERROR_11");
		}

		// Entity
		if (StringUtils.isEmpty(counterparty.getEntity().getStringValue()))
		{
			throw new GTPBusinessValidationException("The Entity is mandatory", "CFM_ERROR_12");
		}

		// SWIFT Address Line 1
		if (StringUtils.isEmpty(counterparty.getAddress_line_1().getStringValue()))
		{
			throw new GTPBusinessValidationException("The SWIFT Address Line 1 is mandatory",
					"CFM_ERROR_13");
		}

		// Email is only mandatory when configured so
		if (DefaultResourceProvider.COUNTERPARTY_EMAIL_REQUIRED)
		{
			// Email
			if (StringUtils.isEmpty(counterparty.getEmail().getStringValue()))
			{	
				throw new GTPBusinessValidationException("The Email is Mandatory ",
						"CFM_ERROR_14");
			}
		}
		// The owner customer abbreviated name must be present and non-empty. The counterparty name
		// uniqueness check is scoped by this value.
		StringField customerAbbvName = (StringField) counterparty.getObjectData().getField(
				OWNER_CUSTOMER_ABBV_NAME);
		if (customerAbbvName != null
				&& !StringUtils.isEmpty(customerAbbvName.getStringValue()))
		{
			return;
		}
		else
		{
			throw new GTPBusinessValidationException(
					"The Counterparty Owner Customer Abbv Name  is Mandatory ", "CFM_ERROR_19");
		}

	}

	/**
	 * Method to validate that the counterparty is not already associated to a customer company
	 *
	 * @param counterparty StaticBeneficiary object
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCounterpartyCompanyAssociationExists(StaticBeneficiary counterparty) throws GTPBusinessValidationException
	{
		boolean counterpartyCompanyExists = false;

		try{
			if(StaticDataUtils.isBeneficiaryLinkedToCompany(counterparty.getBeneficiary_id().getValue()))
			{
				counterpartyCompanyExists = true;
			}
		}catch(GTPException e){
			throw new GTPBusinessValidationException("Error fetching counterparty details", "",e);
		}
		if(counterpartyCompanyExists)
		{
			// Counterparty already associated to a customer company.
			throw new GTPBusinessValidationException(
					"The Counterparty is already associated to a company.", "CFB_ERROR_55");
		}
	}

	/**
	 * Method to check the country sub division length
	 * 
	 * @param countrySubDiv
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyCountrySubDiv(String countrySubDiv)
			throws GTPBusinessValidationException
	{

		// The maximum is 40 characters. 40 passes and 41 fails.
		if (countrySubDiv.length() > 40)
		{

			throw new GTPBusinessValidationException("The Country Sub Division value is not valid.",
					"CFB_ERROR_33");

		}

	}

	/**
	 * Method to validate the length of the account number
	 * 
	 * @param account
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyFSCMAccount(String account)
			throws GTPBusinessValidationException
	{

		// The maximum is 34 characters. 34 passes and 35 fails.
		if (account.length() > 34)
		{

			throw new GTPBusinessValidationException("The Account value is not valid.", "CFB_ERROR_35");

		}

	}

	/**
	 * Method to validate the FSCM account type
	 * 
	 * @param accountType
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyFSCMAccountType(String accountType)
			throws GTPBusinessValidationException
	{

		if (!VALID_FSCM_ACCOUNT_TYPE.contains(accountType))
		{

			throw new GTPBusinessValidationException("The Account Type value is not valid.", "CFB_ERROR_41");

		}

	}

	/**
	 * Method to validate the first bank address of the counterparty
	 * 
	 * @param bankAddressLine1
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyFSCMBankAddress1(String bankAddressLine1)
			throws GTPBusinessValidationException
	{

		// The maximum is 35 characters.
		if (bankAddressLine1.length() > 35)
		{

			throw new GTPBusinessValidationException("The Counterparty Bank Address 1 is not valid.",
					"CFB_ERROR_37");

		}

	}

	/**
	 * Method to validate the second line of the bank address
	 * 
	 * @param bankAddressLine2
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyFSCMBankAdress2(String bankAddressLine2)
			throws GTPBusinessValidationException
	{

		if (bankAddressLine2.length() > 36)
		{

			throw new GTPBusinessValidationException("The Counterparty Bank Address value is not valid.",
					"CFB_ERROR_42");

		}

	}

	/**
	 * Method to validate the bank dom value
	 * 
	 * @param bankDom
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyFSCMBankDom(String bankDom)
			throws GTPBusinessValidationException
	{

		// The maximum is 37 characters.
		if (bankDom.length() > 37)
		{

			throw new GTPBusinessValidationException("The Counterparty Bank Dom value is not valid.",
					"CFB_ERROR_43");

		}

	}

	/**
	 * Method to validate the ISO code.
	 * 
	 * @param isoCode
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyFSCMBankISOCode(String isoCode)
			throws GTPBusinessValidationException
	{

		if (!ValidationUtils.validateBICCode(isoCode))
		{
			throw new GTPBusinessValidationException("The Counterparty Bank ISO Code is not valid.",
					"CFB_ERROR_40");
		}
		else
			return;

	}

	/**
	 * Method to validate the bank name of the counterparty
	 * 
	 * @param bankName
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyFSCMBankName(String bankName)
			throws GTPBusinessValidationException
	{

		// The maximum is 35 characters.
		if (bankName.length() > 35)
		{

			throw new GTPBusinessValidationException("The Counterparty Bank Name value is not valid.",
					"CFB_ERROR_36");

		}

	}

	/**
	 * Method to validate the length of the ERP id.
	 * 
	 * @param erpId
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyFSCMErpId(String erpId)
			throws GTPBusinessValidationException
	{

		// The maximum is 35 characters.
		if (erpId.length() > 35)
		{

			throw new GTPBusinessValidationException("The Counterparty ERP ID value is not valid.",
					"CFB_ERROR_38");

		}

	}

	/**
	 * Method to validate the values of the FSCM fields if they are not null.
	 * 
	 * @param counterparty
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCounterpartyFSCMFieldValues(StaticBeneficiary counterparty)
			throws GTPBusinessValidationException
	{
		if (counterparty.getObjectData().getField(ACCOUNT) != null)
		{
			StringField account = (StringField) counterparty.getObjectData().getField(ACCOUNT);

			bValidateCounterpartyFSCMAccount(account.getStringValue());
		}

		if (counterparty.getObjectData().getField(BANK_NAME) != null)
		{
			StringField bankName = (StringField) counterparty.getObjectData()
					.getField(BANK_NAME);

			bValidateCounterpartyFSCMBankName(bankName.getStringValue());
		}

		if (counterparty.getObjectData().getField(BANK_ADDRESS_LINE_1) != null)
		{
			StringField bankAddress1 = (StringField) counterparty.getObjectData().getField(BANK_ADDRESS_LINE_1);

			bValidateCounterpartyFSCMBankAddress1(bankAddress1.getStringValue());
		}

		if (counterparty.getObjectData().getField(ERP_ID) != null)
		{
			StringField erpId = (StringField) counterparty.getObjectData().getField(ERP_ID);
			if (StringUtils.isNotEmpty(erpId.getStringValue()))
				bValidateCounterpartyFSCMErpId(erpId.getStringValue());
		}

		if (counterparty.getObjectData().getField(LEGAL_ID_NO) != null)
		{
			StringField legalId = (StringField) counterparty.getObjectData().getField(LEGAL_ID_NO);
			if (StringUtils.isNotEmpty(legalId.getStringValue()))
				bValidateCounterpartyFSCMLegalId(legalId.getStringValue());
		}

		if (counterparty.getObjectData().getField(BANK_ISO_CODE) != null)
		{
			StringField bankISOCode = (StringField) counterparty.getObjectData().getField(BANK_ISO_CODE);
			if (StringUtils.isNotEmpty(bankISOCode.getStringValue()))
				bValidateCounterpartyFSCMBankISOCode(bankISOCode.getStringValue());
		}

		if (counterparty.getObjectData().getField(ACCOUNT_TYPE) != null)
		{
			StringField accoutType = (StringField) counterparty.getObjectData().getField(ACCOUNT_TYPE);
			if (StringUtils.isNotEmpty(accoutType.getStringValue()))
				bValidateCounterpartyFSCMAccountType(accoutType.getStringValue());
		}

		if (counterparty.getObjectData().getField(BANK_ADDRESS_LINE_2) != null)
		{
			StringField bankAddress2 = (StringField) counterparty.getObjectData().getField(BANK_ADDRESS_LINE_2);
			if (StringUtils.isNotEmpty(bankAddress2.getStringValue()))
				bValidateCounterpartyFSCMBankAdress2(bankAddress2.getStringValue());
		}

		if (counterparty.getObjectData().getField(BANK_DOM) != null)
		{
			StringField bankDom = (StringField) counterparty.getObjectData().getField(BANK_DOM);
			if (StringUtils.isNotEmpty(bankDom.getStringValue()))
				bValidateCounterpartyFSCMBankDom(bankDom.getStringValue());
		}
	}

	/**
	 * Method to validate the length of the legal id.
	 * 
	 * @param legalId
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyFSCMLegalId(String legalId)
			throws GTPBusinessValidationException
	{

		// The maximum is 30 characters.
		if (legalId.length() > 30)
		{

			throw new GTPBusinessValidationException("The Counterparty Legal ID value is not valid.",
					"CFB_ERROR_39");

		}

	}

	/**
	 * Method to validate if the mandatory fields in the Counterparty are
	 * non-null or not.
	 * 
	 * @param counterparty
	 *            StaticBeneficiary object
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyFSCMMandatoryFields(StaticBeneficiary counterparty)
			throws GTPBusinessValidationException
	{

		// FSCM Enabled for any one program
		bValidateFSCMProgramAccess(counterparty);

		// Counterparty bank details
		// Account of the counterparty
		StringField account = (StringField) counterparty.getObjectData().getField(ACCOUNT);

		if (account != null && !StringUtils.isEmpty(account.getStringValue()))
		{

			// Bank Name
			StringField bankName = (StringField) counterparty.getObjectData()
					.getField(BANK_NAME);

			if (bankName != null && !StringUtils.isEmpty(bankName.getStringValue()))
			{

				// Bank Address 1
				StringField bankAddress1 = (StringField) counterparty.getObjectData()
						.getField(BANK_ADDRESS_LINE_1);

				if (bankAddress1 != null && !StringUtils.isEmpty(bankAddress1.getStringValue()))
				{

					return;

				}
				else
				{
					throw new GTPBusinessValidationException(
							"The Counterparty Bank Address Line 1 is mandatory", "CFM_ERROR_17");
				}

			}
			else
			{
				throw new GTPBusinessValidationException("The Counterparty Bank Name is mandatory",
						"CFM_ERROR_16");
			}

		}
		else
		{
			throw new GTPBusinessValidationException("The Counterparty Account is mandatory",
					"CFM_ERROR_15");
		}

	}

	/**
	 * Method to check the postal code of the counterparty
	 * 
	 * @param postalCode
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyPostalCode(String postalCode)
			throws GTPBusinessValidationException
	{

		// The maximum is 16 characters.
		if (postalCode.length() > 16)
		{

			throw new GTPBusinessValidationException("The Postal Code value is not valid.",
					"CFB_ERROR_34");

		}

	}

	/**
	 * Method to check the street name of the counterparty
	 * 
	 * @param streetName
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyStreetName(String streetName)
			throws GTPBusinessValidationException
	{

		// The maximum is 40 characters.
		if (streetName.length() > 40)
		{

			throw new GTPBusinessValidationException("The Street Name value is not valid.",
					"CFB_ERROR_31");

		}

	}

	/**
	 * Method to validate the town name of the counterparty
	 * 
	 * @param townName
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCounterpartyTownName(String townName)
			throws GTPBusinessValidationException
	{

		// The maximum is 40 characters.
		if (townName.length() > 40)
		{

			throw new GTPBusinessValidationException("The Town Name value is not valid.",
					"CFB_ERROR_32");

		}

	}

	/**
	 * Method to validate the CRM email
	 * 
	 * @param crmEmail
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCRMEmail(String crmEmail) throws GTPBusinessValidationException
	{

		if (!Utils.ValidateEmailId(crmEmail))
		{
			throw new GTPBusinessValidationException("The CRM email address is not valid.",
					"CFB_ERROR_16");
		}

	}

	/**
	 * Method to check whether the given currency is valid or not.
	 * 
	 * @param currency
	 *            currency
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCurrency(String currency) throws GTPBusinessValidationException
	{

		if (!ValidationUtils.validateCurrency(currency))
			throw new GTPBusinessValidationException("The currency is not valid.", "CFB_ERROR_01");
		else
			return;

	}

	/**
	 * Method to validate custmer type GTPCompanyFile object
	 * 
	 * @param file
	 *            GTPCompanyFile instance
	 * @throws GTPBusinessValidationException
	 * 
	 */
	protected void bvalidateCustomer(GTPCompanyFile file) throws GTPBusinessValidationException
	{

		// The owner is fetched first because its type decides the single-bank rule. Validation
		// failures from the checks below propagate unchanged. Lookup failures become CFB_ERROR_20,
		// and the cause is not attached.
		try
		{

			GTPCompany company = file.getCompany();

			// Any owner type is accepted at this point. Only the multi-bank path requires the
			// owner to be a bank group.
			GTPCompany ownerCompany = GTPSecurity.getCompany(company.getOwner_id().intValue());

			String compType = ownerCompany.getType();

			// Validating if the fields are non-null
			bvalidateCompanyCommonMandatoryFields(company);
			bvalidateCustomerMandatoryFields(company);

			// Validating the field values.
			bvalidateCompanyCommonFieldValues(company);
			bvalidateCustomerFieldValues(company);

			CompanySet attachedBanks = file.getAttachedBanks();

			// A null set skips the attached bank checks entirely. An empty set is still passed on:
			// with one bank or none it takes the single-bank path, where nothing fails for an
			// empty set.
			if (attachedBanks != null)
			{
				// Validate the attached banks even if the set is empty

				bValidateAttachedBanks(company, attachedBanks, compType);

			}

			if (file.getCompanyReferences() != null)
			{

				bvalidateCustomerReferences(file);

			}

		}
		catch (GTPBusinessValidationException e)
		{

			throw e;

		}
		catch (CompanyNotFoundException e)
		{

			throw new GTPBusinessValidationException(COMPANY_DOESNOT_EXIST, "CFB_ERROR_20");

		}
		catch (GTPException e)
		{

			throw new GTPBusinessValidationException(COMPANY_DOESNOT_EXIST, "CFB_ERROR_20");

		}

	}

	/**
	 * Method to check whether the given entity is valid for the customer.
	 * 
	 * @param customerId
	 *            id of the customer company
	 * @param entityName
	 *            name of the entity
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCustomerEntity(String customerId, String entityName)
			throws GTPBusinessValidationException
	{

		Entity entity = new Entity();

		boolean isValid = true;

		try
		{

			// This is true only when the entity exists for the given customer id.
			isValid = entity.retrieve(customerId, entityName);

		}
		catch (GTPException e)
		{

			throw new GTPBusinessValidationException(TECHNICAL_ERROR, "SD_ERROR_02", e);

		}

		if (!isValid)
			throw new GTPBusinessValidationException("The entity is not valid", "CFB_ERROR_52");
		else
			return;

	}

	/**
	 * Method to validate Customer specific fields
	 * 
	 * @param company
	 *            GTPCompany object
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCustomerFieldValues(GTPCompany company)
			throws GTPBusinessValidationException
	{

		// Each customer setting is optional here and validated only when non-empty. The active
		// flag is also required by the mandatory-field check.
		String dualControl = company.getDualControl();

		if (StringUtils.isNotEmpty(dualControl))
			bValidateDualControl(dualControl);

		String actvFlag = company.getActvFlag();

		if (StringUtils.isNotEmpty(actvFlag))
			bValidateActiveFlag(actvFlag);

		String maxAttachmentSize = company.getAttachmentMaxUploadSize();

		if (StringUtils.isNotEmpty(maxAttachmentSize))
			bValidateMaxAttachmentSize(maxAttachmentSize);

		String retentionPeriod = company.getRetentionPeriod();

		if (StringUtils.isNotEmpty(retentionPeriod))
			bValidateRetentionPeriod(retentionPeriod);

		String legalIdType = company.getLegalIdType();

		if (StringUtils.isNotEmpty(legalIdType))
			bValidateLegalIDType(legalIdType);

		String crmEmail = company.getCRMEmail();

		if (StringUtils.isNotEmpty(crmEmail))
			bValidateCRMEmail(crmEmail);

		String rejectFileOnError = company.getRejectFileOnError();

		if (StringUtils.isNotEmpty(rejectFileOnError))
			bValidateRejectFileOnError(rejectFileOnError);

		String bulkDraftOnError = company.getBulkDraftOnError();

		if (StringUtils.isNotEmpty(bulkDraftOnError))
			bValidateBulkDraftOnError(bulkDraftOnError);

		String passwordExpiry = company.getPasswordExpiry();

		if (StringUtils.isNotEmpty(passwordExpiry))
			bValidatePasswordExpiry(passwordExpiry);

	}

	/**
	 * Method to validate Customer specific mandatory fields
	 * 
	 * @param company
	 *            GTPCompany object
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCustomerMandatoryFields(GTPCompany company)
			throws GTPBusinessValidationException
	{

		// Active Flag
		if (StringUtils.isEmpty(company.getActvFlag()))
		{
			throw new GTPBusinessValidationException("The active flag is mandatory", "CFM_ERROR_06");
		}

	}

	/**
	 * Method to check if the abbreviated name of the referred customer is
	 * correct or not.
	 * 
	 * @param reference
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCustomerReferenceAbbreviatedName(CustomerReference reference,
			GTPCompany newCompany) throws GTPBusinessValidationException
	{

		// check whether the customer abbreviated name is same as the abbvName
		// mentioned in the customer
		// reference

		if (reference.getCustomer_abbv_name() != null
				&& !reference.getCustomer_abbv_name().equals(newCompany.getAbbv_name()))
		{

			// A reference without a customer abbreviated name is accepted. Otherwise the name must
			// match the company's exactly, including case.
			throw new GTPBusinessValidationException(
					"The customer_abbv_name does not match with the abbv_name.", "CFB_ERROR_56");

		}

	}

	/**
	 * Method to validate if the mandatory fields in the Reference are non-null
	 * or not.
	 * 
	 * @param reference
	 *            CustomerReference object
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCustomerReferenceMandatoryFields(CustomerReference reference)
			throws GTPBusinessValidationException
	{

		// Reference
		if (StringUtils.isEmpty(reference.getReference()))
		{
			throw new GTPBusinessValidationException("The reference name is mandatory",
					"CFM_ERROR_08");
		}

		// Description
		if (StringUtils.isEmpty(reference.getDescription()))
		{
			throw new GTPBusinessValidationException("The reference description is mandatory",
					"CFM_ERROR_09");
		}

	}

	/**
	 * Method to verify whether the owner of the customer reference is attached
	 * to the customer
	 * 
	 * @param reference
	 * @param attachedBanks
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateCustomerReferenceOwnerBank(CustomerReference reference,
			CompanySet attachedBanks) throws GTPBusinessValidationException
	{

		// reference owner bank should be a part of attachedBanks list

		GTPCompany ownerBank;
		try
		{
			// Any failure of this lookup, not only a missing record, is reported as CFB_ERROR_23.
			ownerBank = GTPSecurity.getCompany(reference.getBank());
		}
		catch (Exception e)
		{
			throw new GTPBusinessValidationException(
					"The customer reference owner doesnot exist", "CFB_ERROR_23", e);
		}

		// The reference owner must be one of the banks attached to the customer.
		if (!attachedBanks.contains(ownerBank))
		{

			throw new GTPBusinessValidationException(
					"The customer reference owner bank is not attached to the customer",
					"CFB_ERROR_24");

		}

	}

	/**
	 * Method to validate customerReferences
	 * 
	 * @param companyFile
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateCustomerReferences(GTPCompanyFile companyFile)
			throws GTPBusinessValidationException
	{

		// References are checked one by one, and the first invalid reference stops the loop. The
		// default count and the duplicate check run only after every reference has passed.
		CustomerReferenceSet companyReferences = companyFile.getCompanyReferences();

		CompanySet attachedBanks = companyFile.getAttachedBanks();

		CustomerReference newReference = null;
		// Validate if the mandatory fields is present or not
		// Reference and Description

		int defaultReferences = 0;
		for (Iterator newIterator = companyReferences.getListOfCustomerReferences().iterator(); newIterator
				.hasNext();)
		{

			newReference = (CustomerReference) newIterator.next();

			bValidateCustomerReferenceMandatoryFields(newReference);

			bValidateCustomerReferenceAbbreviatedName(newReference, companyFile.getCompany());

			bValidateCustomerReferenceOwnerBank(newReference, attachedBanks);

			// If more than 1 default reference is defined.
			if ("Y".equals(newReference.getDefaultReference().getValue()))
			{
				// Zero default references are allowed. Two or more are rejected once the loop
				// ends. Only the exact value "Y" counts.
				defaultReferences++;
			}

		}

		if (defaultReferences > 1)
		{

			throw new GTPBusinessValidationException(
					"There cannot be more than one default customer reference.", "CFB_ERROR_25");

		}

		// check if the reference is already in use
		// under the customer and owner bank

		String chkCustRef;
		String operationType = (String) companyFile.getTemp("operation_type");

		String ownerId = companyFile.getCompany().getOwner_id().toString();

		boolean isNew = false;

		// Only operation 01 is treated as new for the duplicate reference lookup. Operation 20 is
		// not.
		if ("01".equals(operationType))
		{
			isNew = true;

		}

		try
		{
			// This returns the first reference already in use under the customer and its banks, or
			// null. The returned reference is passed as the message argument of CFB_ERROR_22.
			chkCustRef = StaticDataUtils.getDuplicateReferenceFromCustomerReferenceSet(
					companyReferences, isNew, companyFile.getCompany().getIdAsString(),
					attachedBanks, ownerId);
		}
		catch (Exception e)
		{

			throw new GTPBusinessValidationException(TECHNICAL_ERROR, "SD_ERROR_02", e);

		}

		if (chkCustRef != null)
		{

			Object arg[] =
			{ chkCustRef };

			throw new GTPBusinessValidationException("The customer reference is already in use.",
					"CFB_ERROR_22", arg);

		}

	}

	/**
	 * Method to validate dual control value
	 * 
	 * @param dualControl
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateDualControl(String dualControl) throws GTPBusinessValidationException
	{

		if (!ValidationUtils.validateTwoChoiceRadioButton(dualControl))
		{
			throw new GTPBusinessValidationException("The dual control value is not valid.",
					"CFB_ERROR_02");
		}
		else
			return;

	}

	/**
	 * Method to check whether the given email id is valid or not.
	 * 
	 * @param email
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateEmail(String email) throws GTPBusinessValidationException
	{

		if (!Utils.ValidateEmailId(email))
		{
			throw new GTPBusinessValidationException("The email address is not valid.",
					"CFB_ERROR_14");
		}

	}

	/**
	 * Method to validate fax value
	 * 
	 * @param fax
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateFax(String fax) throws GTPBusinessValidationException
	{

		if (!ValidationUtils.validatePhoneNumber(fax))
		{
			throw new GTPBusinessValidationException("The fax is not valid.", "CFB_ERROR_11");
		}
		else
			return;

	}

	/**
	 * Method to validate whether Fscm enabled flag is set for any one of the
	 * program
	 * 
	 * @param counterparty
	 *            StaticBeneficiary object
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateFSCMProgramAccess(StaticBeneficiary counterparty)
			throws GTPBusinessValidationException
	{

		boolean fscmEnabled = false;

		// Only the exact value "Y" enables FSCM. Any other value, including null, fails with
		// CFM_ERROR_18.
		if ("Y".equals(counterparty.getFscm_enabled().getValue()))
		{

			fscmEnabled = true;

		}
		
		if (!fscmEnabled)
		{
			throw new GTPBusinessValidationException(ACCESS_FLAG_MANDATORY, "CFM_ERROR_18");

		}
	}

	/**
	 * Method to validate iso code value
	 * 
	 * @param isoCode
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateIsoCode(String isoCode) throws GTPBusinessValidationException
	{

		if (!ValidationUtils.validateBICCode(isoCode))
			throw new GTPBusinessValidationException(" The iso code is not valid.", "CFB_ERROR_28");

	}

	/**
	 * Method to check whether the language is one of the available languages.
	 * 
	 * @param language
	 *            language
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateLanguage(String language) throws GTPBusinessValidationException
	{

		if (!DefaultResourceProvider.AVAILABLE_LANGUAGES.contains(language))
			throw new GTPBusinessValidationException("The language is not valid.", "CFB_ERROR_06");
		else
			return;

	}

	/**
	 * Method to validate the LegalIDType.
	 * 
	 * @param legalIDType
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateLegalIDType(String legalIDType) throws GTPBusinessValidationException
	{

		if (!ValidationUtils.validateLegalIdType(legalIDType))
		{

			throw new GTPBusinessValidationException("The legal id type is not valid.", "CFB_ERROR_08");

		}

	}

	/**
	 * Method to validate the max attachment upload size
	 * 
	 * @param maxAttachmentSize
	 *            String value from portal input
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateMaxAttachmentSize(String maxAttachmentSize)
			throws GTPBusinessValidationException
	{

		// The size is read as whole megabytes and compared in bytes against the upload service
		// limit. For example, 10 becomes 10 * 1024 * 1024 = 10485760 bytes. Values that do not
		// parse as an int, such as "10.5" or "10MB", fail with CFB_ERROR_04. Zero and negative
		// values pass, because they never exceed the limit.
		int maxAttachmentSizeInMB = 0;

		try
		{
			maxAttachmentSizeInMB = Integer.parseInt(maxAttachmentSize);
		}
		catch (Exception e)
		{

			throw new GTPBusinessValidationException(INVALID_ATTACHMENT_UPLOAD_SIZE, "CFB_ERROR_04", e);

		}

		// The multiplication is done in long because 2048 MB is 2048 * 1048576 = 2147483648 bytes.
		// That is one more than Integer.MAX_VALUE, so int arithmetic would wrap negative and pass
		// the check.
		long maxAttachmentSizeInBytes = TurbineUpload.getSizeMax();

		// Compute in long so that large values do not overflow
		if ((long) maxAttachmentSizeInMB * 1024 * 1024 > maxAttachmentSizeInBytes)
		{

			throw new GTPBusinessValidationException(INVALID_ATTACHMENT_UPLOAD_SIZE, "CFB_ERROR_04");

		}

	}

	/**
	 * Method to validate if the owner of the multibank customer is a bankgroup
	 * 
	 * @param ownerId
	 * @throws GTPBusinessValidationException
	 */
	protected void bvalidateMultiBankCustomerOwner(Integer ownerId)
			throws GTPBusinessValidationException
	{

		GTPCompany ownerBank = null;

		try
		{

			// Any exception from the lookup is reported as a missing owner.
			ownerBank = GTPSecurity.getCompany(ownerId.intValue());

		}
		catch (Exception e)
		{
			throw new GTPBusinessValidationException(COMPANY_DOESNOT_EXIST, "CFB_ERROR_20", e);
		}

		// A customer attached to more than one bank must be owned by a bank group.
		if (!"02".equals(ownerBank.getType()))
		{
			throw new GTPBusinessValidationException(
					"The owner for a multibank customer should be the bankgroup company.",
					"CFB_ERROR_26");
		}

	}

	/**
	 * Method to check whether the operation type is valid or not
	 * 
	 * @param companyFile
	 *            GTPCompanyFile
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateOperation(GTPCompanyFile companyFile)
			throws GTPBusinessValidationException
	{

		// A missing value and a whitespace-only value both fail with SD_ERROR_05.
		Object operation = companyFile.getTemp("operation_type");

		if (operation != null)
		{

			String operationType = (String) operation;

			if (StringUtils.isBlank(operationType))
			{

				throw new GTPBusinessValidationException(MANDATORY_OPERATION_TYPE, "SD_ERROR_05");

			}

		}
		else
		{

			throw new GTPBusinessValidationException(MANDATORY_OPERATION_TYPE, "SD_ERROR_05");

		}

	}

	/**
	 * Method to validate the password expiry value
	 * 
	 * @param passwordExpiry
	 *            String value from portal input
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidatePasswordExpiry(String passwordExpiry)
			throws GTPBusinessValidationException
	{

		// The value must parse as an int and be at most three characters long. "999" and "-99"
		// pass, while "1000" and "0999" fail even though they parse.
		try
		{

			Integer.parseInt(passwordExpiry);

		}
		catch (Exception e)
		{

			throw new GTPBusinessValidationException(INVALID_PASSWORD_EXPIRY, "CFB_ERROR_29", e);

		}

		if (passwordExpiry.length() > 3)
		{

			throw new GTPBusinessValidationException(INVALID_PASSWORD_EXPIRY, "CFB_ERROR_29");

		}

	}

	/**
	 * Method to check whether the given phoneNumber is valid or not.
	 * 
	 * @param phoneNumber
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidatePhoneNumber(String phoneNumber) throws GTPBusinessValidationException
	{

		if (!ValidationUtils.validatePhoneNumber(phoneNumber))
		{
			throw new GTPBusinessValidationException("The contact number is not valid.",
					"CFB_ERROR_10");
		}
		else
			return;

	}

	/**
	 * Method to validate the psml template name
	 * 
	 * @param company
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidatePSMLTemplate(GTPCompany company)
			throws GTPBusinessValidationException
	{

		// Valid template names are the DATA_1 values from the large parameter rows for this
		// company type and owner, plus the default name for the type. Types other than 01, 02, 03
		// and 06 get no default.
		String companyType = company.getType();

		String psmlTemplate = company.getPSMLTemplate();

		GTPCompany ownerBank = null;

		try
		{

			// Any exception from the owner lookup is reported as CFB_ERROR_20.
			ownerBank = GTPSecurity.getCompany(company.getOwner_id().intValue());

		}
		catch (Exception e)
		{
			throw new GTPBusinessValidationException(COMPANY_DOESNOT_EXIST, "CFB_ERROR_20", e);
		}

		String ownerAbbvName = ownerBank.getAbbv_name();

		// Check if this template exists in large param table
		LargeParameterKey largeKeys = new LargeParameterKey();

		// These fixed key values select the rows. The company id "*" is a literal key value and
		// not a pattern.
		largeKeys.setParm_id("P241");

		largeKeys.setBrch_code("00001");

		largeKeys.setCompany_id("*");

		largeKeys.addKey("KEY_1", companyType);

		largeKeys.addKey("KEY_2", ownerAbbvName);

		LargeParameterData lData = null;

		try
		{

			// If the lookup fails, the cause is kept on SD_ERROR_02.
			lData = LargeParameterData.retrieveBestMatchLargeParameterData(largeKeys);

		}
		catch (GTPException e)
		{

			throw new GTPBusinessValidationException(TECHNICAL_ERROR, "SD_ERROR_02", e);

		}

		Set<String> psmlSet = new HashSet<String>();

		for (Map<String, String> eachPsml : lData.getData())
		{

			psmlSet.add(eachPsml.get("DATA_1"));

		}

		// Add the default template for the company type

		if ("02".equals(companyType) || "01".equals(companyType))
		{
			psmlSet.add("banktemplate");
		}
		else if ("03".equals(companyType) || "06".equals(companyType))
		{
			psmlSet.add("template");
		}

		// The match is exact and case-sensitive against the collected names.
		if (psmlSet.contains(psmlTemplate))
		{

			return;

		}
		else
		{

			throw new GTPBusinessValidationException("The PSML template name is not valid",
					"CFB_ERROR_53");

		}

	}

	/**
	 * Method to validate the reject file on error value
	 * 
	 * @param rejectFileOnError
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateRejectFileOnError(String rejectFileOnError)
			throws GTPBusinessValidationException
	{

		if (!ValidationUtils.validateTwoChoiceRadioButton(rejectFileOnError))
		{
			throw new GTPBusinessValidationException(
					"The reject file on error value is not valid.", "CFB_ERROR_09");
		}
		else
			return;

	}

	/**
	 * Method to validate the retention period value
	 * 
	 * @param retentionPeriod
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateRetentionPeriod(String retentionPeriod)
			throws GTPBusinessValidationException
	{

		int retentionPeriodInMonths = 0;

		try
		{

			retentionPeriodInMonths = Integer.parseInt(retentionPeriod);

		}
		catch (Exception e)
		{

			throw new GTPBusinessValidationException(INVALID_RETENTION_PERIOD, "CFB_ERROR_05", e);

		}

		// Only 6, 9 or 12 months are accepted. Because the value is parsed first, "06" passes as
		// 6.
		if (retentionPeriodInMonths != 6 && retentionPeriodInMonths != 9
				&& retentionPeriodInMonths != 12)
		{

			throw new GTPBusinessValidationException(INVALID_RETENTION_PERIOD, "CFB_ERROR_05");

		}

	}

	/**
	 * Method to validate if the single bank customer is attached to its owner
	 * 
	 * @param ownerId
	 * @param attachedBanks
	 * @param compType
	 *            Type of the owner company
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateSingleBankCustomer(int ownerId, CompanySet attachedBanks,
			String compType) throws GTPBusinessValidationException
	{

		// If the owner is a bank group (02), any attached bank is accepted. Otherwise every
		// attached bank must have the owner's id. An empty set passes because the loop body never
		// runs.
		GTPCompany attachedBank = null;

		//A customer company is attached to only one bank 
		//which is the owner of the customer

		int attachedBankId = 0;
		for (Iterator itr = attachedBanks.elements(); itr.hasNext();)
		{
			attachedBank = (GTPCompany) itr.next();

			// This returns on the first element, so with a bank group owner the attached banks
			// themselves are never examined.
			if ("02".equals(compType))
			{
				//A customer owned by a bankgroup can be attached to any bank
				return;

			}

			attachedBankId = attachedBank.getIdAsInt();

			if (ownerId == attachedBankId)
			{

				continue;

			}
			else
			{

				throw new GTPBusinessValidationException(
						"A single bank customer cannot be attached to any bank other than its owner bank",
						"CFB_ERROR_49");

			}
		}

	}

	/**
	 * Method to validate if the type of the company is valid for counterparty.
	 * 
	 * @param companyFile
	 * @param type
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateStaticBeneficiary(GTPCompanyFile companyFile, String type)
			throws GTPBusinessValidationException
	{

		// No counterparty, or a counterparty without an abbreviated name field, puts no
		// restriction on the company type. Otherwise the type must be 06.
		if (companyFile.getStaticBeneficiary() == null)
		{

			return;

		}
		else
		{

			if (companyFile.getStaticBeneficiary().getAbbv_name() == null)
			{

				return;

			}
			else if ("06".equals(type))
			{

				return;

			}
			else
			{

				// A counterparty is given but the company is not a counterparty company

				throw new GTPBusinessValidationException(
						"The company type is not valid for Counterparty Company.", "CFB_ERROR_46");

			}

		}

	}

	/**
	 * Method to check whether the telex code is valid or not.
	 * 
	 * @param telex
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateTelex(String telex) throws GTPBusinessValidationException
	{

		// Only digits pass, so "+44" or "12 34" is rejected. Callers skip empty values.
		if (!StringUtils.isNumeric(telex))
		{
			throw new GTPBusinessValidationException("The telex is not valid.", "CFB_ERROR_12");
		}
		else
			return;

	}

	/**
	 * Method to validate web address.
	 * 
	 * @param webAddress
	 * @throws GTPBusinessValidationException
	 */
	protected void bValidateWebAddress(String webAddress) throws GTPBusinessValidationException
	{

		if (!ValidationUtils.validateWebAddress(webAddress))
		{
			throw new GTPBusinessValidationException("The web address is not valid.", "CFB_ERROR_15");
		}
		else
			return;

	}

}
