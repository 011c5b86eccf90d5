/*
 * Validates one entity file record by running five checks in a fixed order: charge account,
 * duplicate abbreviated name, entity country code, legal id values and email. Each check adds its
 * failures to one shared list and returns that same list, so a problem in one check does not stop
 * the others. validate then throws a single ValidationFieldException that carries every collected
 * failure. Several checks are switched on or off by DefaultResourceProvider flags, and every
 * localized message is looked up for "en".
 */
package com.oblatro.portal.systemfeatures.entity.validation;

import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.ValidationFieldException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;

/**
 * This class validates an EntityFile containing Entity operations
 * 
 */

public class EntityFileValidatorServiceImpl extends TurbineBaseService implements EntityFileValidatorService {

	/**
	 * Keys into the entity's object data for the legal id number, its country and its type.
	 */
	public static final String LEGAL_NO = "legal_id_no";
	public static final String LEGAL_COUNTRY ="country_legalid";
	public static final String LEGAL_TYPE ="legal_id_type";
	
	/**
	 * NOTNULL is a localization key for the required-field message; EMAIL is the field name used
	 * on email failures.
	 */
	public static final String NOTNULL = "NOTNULL";
	public static final String EMAIL = "email";
	/**
	 * Static, so the configuration loaded by init is shared by every instance of this class.
	 */
	static Configuration serviceConf;


	/**
	 * Initialize the service.
	 * 
	 * @throws InitializationException
	 *             if it throws exception
	 */
	@Override
	public void init() throws InitializationException {

		// Repeated init calls return here, so the configuration is read only once.
		if (getInit()) {
			return;
		}

		serviceConf = ((TurbineServices) TurbineServices.getInstance())
				.getConfiguration(EntityFileValidatorService.SERVICE_NAME);

		// The flag is set only after the configuration lookup returns, so an exception before this
		// line leaves the service uninitialized.
		setInit(true);
	}

	/**
	 * The order of the calls below sets the order of the failures in the exception.
	 */
	@Override
	public void validate(EntityFile file, EntityFile existingFile) throws ValidationFieldException {
		List<ValidationFailure> validationFailures = new ArrayList<>();
		validationFailures=validateChargeAccount(file,validationFailures);
		validationFailures=validateDuplicateEntity(file,validationFailures);
		validationFailures=validatePrefixValue(file,validationFailures);
		validationFailures=validateLegalValues(file,validationFailures);
		validationFailures=validateEmailId(file,validationFailures);
		// For example, a required but missing email plus an invalid country code give one
		// exception with two failures.
		if (!validationFailures.isEmpty()) {
			throw new ValidationFieldException(validationFailures);

		}
	}

	/**
	 * A null or empty email fails only when an email is required. A non-empty email gets its
	 * length and format checked separately, so an over-long malformed address gets two failures.
	 */
	private List<ValidationFailure> validateEmailId(EntityFile file, List<ValidationFailure> validationFailures) {
		Entity entity = file.getEntity();
		String email = entity.getContact_email().getStringValue();
		if(DefaultResourceProvider.ENTITY_EMAIL_REQUIRED && (email==null || email.isEmpty())) 
        	EntityFile.addFailureDetails(EMAIL, Localization.getGTPString("en", "EMAIL_MESSAGE"), validationFailures, null);
		// With a maximum length of 10, an 11-character address gets EMAIL_LENGTH and may also get
		// INVALID_EMAIL.
		if(email!=null && !email.isEmpty()) {
			if(email.length()>DefaultResourceProvider.ENTITY_EMAIL_MAXLENGTH) {
				EntityFile.addFailureDetails(EMAIL, Localization.getGTPString("en", "EMAIL_LENGTH"), validationFailures, null);
			}
			if(!Pattern.matches(DefaultResourceProvider.EMAIL_FORMAT_REGEX, email)) {
				EntityFile.addFailureDetails(EMAIL, Localization.getGTPString("en", "INVALID_EMAIL"), validationFailures, null);
			}
			
		}
		return validationFailures;
	}

	/**
	 * Each legal value is null when its field is absent from the object data. Country is checked
	 * whenever present, even if empty. Type is checked only when non-empty. The duplicate lookup
	 * receives the values as read, nulls included.
	 */
	private List<ValidationFailure> validateLegalValues(EntityFile file, List<ValidationFailure> validationFailures) {
		Entity entity = file.getEntity();
		String legalIdType = entity.getObjectData().getField(LEGAL_TYPE) != null?entity.getObjectData().getField(LEGAL_TYPE).getStringValue():null;
		String legalIdNo = entity.getObjectData().getField(LEGAL_NO) != null?entity.getObjectData().getField(LEGAL_NO).getStringValue():null;
		String legalIdCountry = entity.getObjectData().getField(LEGAL_COUNTRY) != null?entity.getObjectData().getField(LEGAL_COUNTRY).getStringValue():null;
		if ((legalIdCountry != null) && !Utils.isValidCountryCode(legalIdCountry)) {
			EntityFile.addFailureDetails("country", Localization.getGTPString("en", "INVALID_COUNTRY_CODE"),
					validationFailures, null);
		}
		if ((legalIdType != null) && !legalIdType.isEmpty() && !ValidationUtils.validateLegalIdType(legalIdType)) {
			EntityFile.addFailureDetails("legalIdType", Localization.getGTPString("en", "CFB_ERROR_08"), validationFailures,
					null);
		}
		if(DefaultResourceProvider.CHECK_DUPLICATE_LEGAL_ID) {
			try {
				// A match becomes a "legalId" failure naming only the id number. A failed lookup
				// is reported as a technical error, not as a match.
				if(EntityFile.validateDuplicateLegalId(legalIdType, legalIdNo, legalIdCountry))
				EntityFile.addFailureDetails("legalId", MessageFormat.format(Localization.getGTPString("en", "FEATURES_ENTITY_WITH_LEGAL_ID_EXISTS"),legalIdNo), validationFailures, null);
			} catch (GTPException e) {
				EntityFile.addFailureDetails("legalId", Localization.getGTPString("en", "SD_ERROR_02"), validationFailures, null);
			}
		}
		
		return validationFailures;
	}

	/**
	 * The entity's own country is skipped when null and reported as "countryCode", apart from the
	 * "country" failure raised for the legal id country.
	 */
	private List<ValidationFailure> validatePrefixValue(EntityFile file, List<ValidationFailure> validationFailures) {
		Entity entity = file.getEntity();
		if (!entity.getCountry().isNull() && !Utils.isValidCountryCode(entity.getCountry().getValue())) {
			EntityFile.addFailureDetails("countryCode", Localization.getGTPString("en", "INVALID_COUNTRY_CODE"),
					validationFailures, null);
		}
		return validationFailures;
	}


	/**
	 * Only records with operation type "01" are checked. Every other type returns the list
	 * unchanged. The operation_type field is read without a null check.
	 */
	private List<ValidationFailure> validateDuplicateEntity(EntityFile file, List<ValidationFailure> validationFailures) {
		Entity entity = file.getEntity();
		String operationType=entity.getObjectData().getField("operation_type").getStringValue();
		// "01" is the add operation
		if("01".equals(operationType)) {
			try {
				// The lookup runs on a separate Entity instance, not on the entity being
				// validated.
				Entity entityCheck = new Entity();
				// A match on company id plus abbreviated name counts as a duplicate. A failed
				// lookup is reported as a technical error, not as a duplicate.
				if(entityCheck.retrieve(entity.getCompany_id().toString(), entity.getAbbv_name().getValue()))
				EntityFile.addFailureDetails("entityShortName", MessageFormat.format(Localization.getGTPString("en", "FEATURES_ENTITY_ABBV_NAME_EXISTS"),
						entity.getAbbv_name().getValue()), validationFailures, null);
			} catch (GTPException e) {
				EntityFile.addFailureDetails("entityShortName", Localization.getGTPString("en", "SD_ERROR_02"), validationFailures, null);
		}
		}
		return validationFailures;
	}


	/**
	 * eList holds references with a non-empty reference value, and bankList holds those with a
	 * non-empty bank abbreviated name. Nothing is checked unless charge accounts are enabled.
	 */
	private List<ValidationFailure> validateChargeAccount(EntityFile file, List<ValidationFailure> validationFailures) {
		Entity entity = file.getEntity();
		List<EntityReference> eList = file.getEntityReference().stream().filter(eRef -> !eRef.getReference().getStringValue().isEmpty())
				.collect(Collectors.toList());
		List<EntityReference> bankList = file.getEntityReference().stream().filter(eRef -> !eRef.getBank_abbv_name().getStringValue().isEmpty())
				.collect(Collectors.toList());
		List<Account> account = file.getAccount();
		if(DefaultResourceProvider.CUSTOMER_ENTITIES_CHARGE_ACCOUNT_ENABLED)
		{
				BulkField chargeAccountNumber = entity.getObjectData().contains("charging_account")?entity.getObjectData().getField("charging_account"):null;
				// The charge account must match one of the file's account numbers as a string, but
				// only when both reference lists and the charging account value are non-empty. For
				// example, with accounts "123" and "456", a charging account of "789" fails and
				// "123" passes.
				if(bankList !=null  && !bankList.isEmpty() && eList !=null && !eList.isEmpty() && chargeAccountNumber !=null && !chargeAccountNumber.getValue().toString().isEmpty()) {
					if(!account.stream().map(accountno -> accountno.getAccount_no().toString()).
							collect(Collectors.toList()).contains(chargeAccountNumber.getValue().toString()))
					{
						EntityFile.addFailureDetails("chargingAccount", Localization.getGTPString("en", "CHARGE_ACCOUNT_NOT_VALID"),
								validationFailures, null);
					}
				}
				if(DefaultResourceProvider.CUSTOMER_ENTITIES_CHARGE_ACCOUNT_MANDATORY)
				{
						if(eList==null || eList.isEmpty())
						{
							// This message is a literal string, not a localization key.
							EntityFile.addFailureDetails("entityReferences.references", "References can not be Empty or null",
									validationFailures, null);
						}
						if(entity.getAddress_line_1().isNull())
							EntityFile.addFailureDetails("chargeAccountAddress.line1", Localization.getGTPString("en", NOTNULL),
									validationFailures,null);
						if(Objects.isNull(chargeAccountNumber))
							EntityFile.addFailureDetails("chargingAccount", Localization.getGTPString("en", NOTNULL),
									validationFailures, null);
				}
		}
		return validationFailures;
	}
}
