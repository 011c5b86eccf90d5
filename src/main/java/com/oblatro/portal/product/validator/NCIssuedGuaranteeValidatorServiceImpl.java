/*
 * Validates issued undertaking (guarantee) transaction files before they are processed. validate
 * runs its checks in a fixed order: claim checks for two status codes, a facility booking check
 * when the limit details are valid, application, expiry and renewal date ordering, then amount
 * checks. The first failure throws a GTPBusinessValidationException with an error code, so later
 * checks are skipped. validateContext separately checks that customer-type users are attached to
 * the recipient bank. Both entry points reject any file that is not an IssuedUndertakingFile with
 * TPF_ERROR_01.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductValidator;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class NCIssuedGuaranteeValidatorServiceImpl implements
		NCTransactionProductFileValidatorService 
{

	public static final String BG_ERROR_001 = "BG_ERROR_001";

	public static final String BG_ERROR_002 = "BG_ERROR_002";

	public static final String BG_ERROR_003 = "BG_ERROR_003";

	public static final String BG_ERROR_004 = "BG_ERROR_004";

	/**
	 * RB guarantee Issuance Amount Is Greater Than Facility Outstanding
	 * Amount
	 */
	public static final String BG_ERROR_005 = "BG_ERROR_005";
	
	
	/**
	 * A file with no application date or no expiry date skips every date check but still gets the
	 * amount checks.
	 */
	@Override
	public void validate(TransactionProductFile file)
			throws GTPBusinessValidationException {
		
		if (file instanceof IssuedUndertakingFile) {
			
			IssuedUndertakingFile theFile = (IssuedUndertakingFile) file;
			
			// Claim validation is handed to ProductValidator only when the product status code
			// equals "87" or "88"; any other code, including an empty one, skips it.
			if ("87".equals(theFile.getProd_stat_code().getValue())||"88".equals(theFile.getProd_stat_code().getValue())){
				ProductValidator.validateClaim(theFile);
			}
			
			// The facility check runs only when the limit details report themselves valid;
			// otherwise the booking amount is not compared with the facility.
			if(theFile.getLimit_details().isValid())
			{
				validateFacilityDetails(theFile);
			}
			
			// Date consistency checks, only when application and expiry dates are set
			if ((StringUtils.isNotBlank(theFile.getIssuedUndertaking().getAppl_date().getStringValue())) && (StringUtils.isNotEmpty(theFile.getIssuedUndertaking().getExp_date().getStringValue()))){
				// The comparison is strict, so an expiry date equal to the application date
				// passes, while one a day earlier fails with BG_ERROR_021.
				if (theFile.getIssuedUndertaking().getExp_date().getValue().before(theFile.getIssuedUndertaking().getAppl_date().getValue())){
					throw new GTPBusinessValidationException("Expiry date is before the application date for customer reference = " + theFile.getCust_ref_id().getValue() + " and system id = " + theFile.getRef_id().getValue(), "BG_ERROR_021");
				}
				// The renewal calendar date must lie in the closed range from application date to
				// expiry date; for example, a renewal one day after expiry fails with
				// IU_ERROR_001, while one equal to expiry passes.
				if (StringUtils.isNotBlank(theFile.getIssuedUndertaking().getRenewal_calendar_date().getStringValue()) && (theFile.getIssuedUndertaking().getRenewal_calendar_date().getValue().after(theFile.getIssuedUndertaking().getExp_date().getValue()) || (theFile.getIssuedUndertaking().getRenewal_calendar_date().getValue().before(theFile.getIssuedUndertaking().getAppl_date().getValue()))))
				{
					throw new GTPBusinessValidationException("Renewal period calendar date should be between application date and expiry date for customer reference = " + theFile.getCust_ref_id().getValue() + " and system id = " + theFile.getRef_id().getValue(), "IU_ERROR_001");				
				}
				else if (StringUtils.isNotBlank(theFile.getIssuedUndertaking().getCu_renewal_calendar_date().getStringValue()) && StringUtils.isNotEmpty(theFile.getIssuedUndertaking().getCu_exp_date().getStringValue()) && (theFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue().after(theFile.getIssuedUndertaking().getCu_exp_date().getValue()) || (theFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue().before(theFile.getIssuedUndertaking().getAppl_date().getValue()))))
				{
					// The LU renewal date is bounded above by the LU expiry date but below by the
					// main application date. It is checked only when the first renewal check has
					// passed and both LU dates are set.
					throw new GTPBusinessValidationException("LU Renewal period calendar date should be between application date and LU expiry date for customer reference = " + theFile.getCust_ref_id().getValue() + " and system id = " + theFile.getRef_id().getValue(), "IU_ERROR_002");					
				}
			}
			
			// The LU amount and the guarantee amount are each passed to SecurityUtils only when
			// the field object exists.
			AmountField luAmount = theFile.getIssuedUndertaking().getCu_amt();
			AmountField bgAmount = theFile.getAmt();
			
			if (luAmount != null)
				SecurityUtils.validateAmount(luAmount);
			
			if (bgAmount != null)
				SecurityUtils.validateAmount(bgAmount);

		}
		else{
			
			throw new GTPBusinessValidationException("The file is not a IssuedUndertakingFile.", "TPF_ERROR_01");
			
		}

	}

	/**
	 * Reads the recipient bank's abbreviated name and asks ProductValidator whether the user is
	 * attached to that bank; any failure propagates as the validation exception.
	 */
	protected void validateAttachedBank(IssuedUndertakingFile file, GTPUser user)
	throws GTPBusinessValidationException {
		String mainBank = file.getRecipient_bank().getAbbv_name().getValue();
		ProductValidator.validateUserIsAttachedToBank(file, user, mainBank);
	}

	@Override
	public void validateContext(TransactionProductFile file,
			Map<String, Object> context) throws GTPBusinessValidationException {

		if (file instanceof IssuedUndertakingFile) {

			IssuedUndertakingFile theFile = (IssuedUndertakingFile) file;
			// The context is expected to hold the acting user as a GTPUser under the key "user".
			GTPUser user = (GTPUser) context.get("user");
			
			// Only users whose company type is in the customer counterparty list are checked
			// against the bank; all other users pass.
			if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(user.getCompanyType()))
			{
				validateAttachedBank(theFile, user);
			}

		} else {

			throw new GTPBusinessValidationException(
					"The file is not a IssuedUndertakingFile.", "TPF_ERROR_01");

		}
	}

	/**
	 * Throws only when a limit reference and a booking amount are both present and the facility
	 * service returns false. A GTPException from the service is wrapped as TPF_ERROR_02, keeping
	 * the cause.
	 */
	protected void validateFacilityDetails(IssuedUndertakingFile theFile) throws GTPBusinessValidationException 
	{
		// Starts as true so that skipping the facility call counts as valid.
		boolean valid = true;
		if (!StringUtils.isEmpty(theFile.getLimit_details().getLimit_reference().getStringValue()))
		{
			if (theFile.getLimit_details().getBooking_amt().getValue() != null)
			{
				try
				{
					valid = FacilityFile.getFacilityProcessingCoreService().validateFacilityDetails(theFile);
				}
				catch (GTPException e) {
					throw new GTPBusinessValidationException("Technical error while validating the file", "TPF_ERROR_02", e);
				}
				if (!valid)
				{
					throw new GTPBusinessValidationException("Booking Amount can not be Greater than Outstanding Amount for facility", BG_ERROR_005);
				}
			}
		}
	}
}
