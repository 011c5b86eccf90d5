/*
 * Validates a loan fee payment request and returns every failure found as a list of REST
 * validation failures. When the run's operation parameter is SUBMIT, it first requires fee records
 * and then, if a fee list exists, checks each record's amounts and the bulk total. The authorizer
 * and entity checks run for every operation. Each private check appends to the same list through
 * OpenAPIUtil.addFailureDetailsForRestAPI. The entity check instead throws when an entity is
 * required but blank.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.BKBLFPModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.ibm.icu.math.BigDecimal;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BKBLFPValidation {

	private static final String AUTH_ID = "authorizer_id";

	@Autowired
	EntityValidationUtils entityValidationUtils;

	public List<ValidationFailureForRestAPI> validateLoanFeePayment(final Object objectModel,
			final GenericParameterModel genericParameterModel, final GTPRunData data) {

		// The cast throws a ClassCastException if the caller passes any other model type.
		final BKBLFPModel bkModel = (BKBLFPModel) objectModel;
		final List<ValidationFailureForRestAPI> vf = new ArrayList<>();

		// Putting the literal first means a missing operation parameter skips the SUBMIT checks
		// instead of throwing.
		if ("SUBMIT".equals(data.getParameters().get("operation"))) {
			// check Records
			checkForFeeTransactions(bkModel, vf, data);
			// An empty record list still reaches both checks. It passes them, since allMatch on no
			// records is true and the sum stays zero, so only checkForFeeTransactions reports it.
			if (null != bkModel.getFee_tnx_list()) {
				// Fee Amount Validation
				validateFtAmount(bkModel, vf, data);
				// Bulk total amount
				validateBulkTotalAmount(bkModel, vf, data);
			}
		}
		validateAuthorizerId(bkModel, vf, data);
		validateEntity(bkModel, vf, data);

		return vf;
	}

	/*
	 * Check For Fee records
	 */
	private void checkForFeeTransactions(BKBLFPModel bkModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		// The null test comes first so a missing fee list reports a null value instead of
		// dereferencing it.
		if (null == bkModel.getFee_tnx_list() || bkModel.getFee_tnx_list().getFt_tnx_record().isEmpty()) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_FEE_RECORD", "ft_tnx_record",
					null == bkModel.getFee_tnx_list() ? null : bkModel.getFee_tnx_list().getFt_tnx_record().toString(), vf, null);
		}

	}

	/*
	 * Method to validate Amounts of FT & Payable amount
	 */
	private void validateFtAmount(BKBLFPModel bkModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {

		// Each record needs ft_amt above zero and numerically equal to tnx_amt. For example, ft
		// 100 with tnx 100 passes, while ft 0 or ft 100 with tnx 90 fails.
		boolean valid = bkModel.getFee_tnx_list().getFt_tnx_record().stream().allMatch(fee -> {
			final BigDecimal ftAmt = new BigDecimal(fee.getFt_amt());
			boolean isFtAmtValid = ftAmt.compareTo(BigDecimal.ZERO) > 0;
			boolean isTnxAmtValid = ftAmt.compareTo(new BigDecimal(fee.getTnx_amt())) == 0;
			return isFtAmtValid && isTnxAmtValid;
		});

		if (!valid) {
			// Once any record fails, a failure is added for every record's ft_amt, including
			// records that passed.
			bkModel.getFee_tnx_list().getFt_tnx_record().forEach(fee -> OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"AMOUNT_NOT_CORRECT", "ft_amt", fee.getFt_amt(), vf, null));
		}
	}

	/*
	 * Method to validate entities
	 */

	private void validateEntity(BKBLFPModel bkModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// A user with no entities skips entity validation entirely, so a supplied entity is then
		// not checked.
		if (!data.getGtpUser().getEntities().isEmpty()) {
			if (StringUtils.isBlank(bkModel.getEntity())) {
				List<ValidationFailureForRestAPI> vfe = OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"ENTITY_REQUIRED", "entity", bkModel.getEntity(), vf,
						null);
				// Throwing ends validation here, so the caller gets an exception instead of the
				// returned list.
				throw new ValidationFieldExceptionForRestAPI(vfe);
			}
			if (StringUtils.isNotBlank(bkModel.getEntity())) {
				List<ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(data,
						bkModel.getEntity());
				if (!vfList.isEmpty()) {
					for (ValidationFailure vfid : vfList) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, vfid.getDescription(), "entity",
								bkModel.getEntity(), vf, null);
					}
					return;
				}
			}
		}
	}

	/*
	 * Method to validate authorizer id
	 */
	private void validateAuthorizerId(BKBLFPModel bkModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		GTPUser user = (GTPUser) data.getUser();
		// A blank authorizer_id is accepted. A non-blank one must equal the current user's id as a
		// string.
		if (StringUtils.isNotEmpty(bkModel.getAuthorizer_id()) && !user.getIdAsString().equals(bkModel.getAuthorizer_id())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_AUTH_USER", AUTH_ID,
					bkModel.getAuthorizer_id(), vf, null);
		}
	}

	/*
	 * Method to validate bulk total amount
	 */
	private void validateBulkTotalAmount(BKBLFPModel bkModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {

		// summed as decimals so that amounts like 10.10 + 20.20 match exactly
		BigDecimal sum = bkModel.getFee_tnx_list().getFt_tnx_record().stream()
				.map(fee -> new BigDecimal(fee.getTnx_amt())).reduce(BigDecimal.ZERO, BigDecimal::add);

		// A blank total skips the check. The comparison ignores scale, so records 10.10 and 20.20
		// give 30.30, and a total of "30.3" matches.
		if (StringUtils.isNotBlank(bkModel.getBk_total_amt())
				&& !(new BigDecimal(bkModel.getBk_total_amt()).compareTo(sum) == 0)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"INVALID_TOTAL_BULK_AMT",
					"bk_total_amt", bkModel.getBk_total_amt(), vf, null);
		}

	}
	
}
