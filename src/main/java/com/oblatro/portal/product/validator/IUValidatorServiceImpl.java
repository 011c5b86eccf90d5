/*
 * Checks a release on an issued undertaking against the stored undertaking, and checks a lead bank
 * undertaking against the user's permission. validate reads the master file by reference and
 * compares amounts; validateContext needs the RunData in the context.
 */
package com.oblatro.portal.product.validator;

import java.util.Map;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.iu.common.IssuedUndertaking;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertaking;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

/**
 * The checks of an issued undertaking (IssuedUndertakingFile.validate, validateContext), as BGValidatorServiceImpl's of
 * a guarantee: an amount released is not above the undertaking's amount or outstanding liability, and a lead bank
 * undertaking needs the lead bank permission.
 */
public class IUValidatorServiceImpl extends TurbineBaseService implements IUValidatorService {

	@Override
	public void validate(final TransactionProductFile file) throws GTPBusinessValidationException {
		final IssuedUndertaking product = ((IssuedUndertakingFile) file).getIssuedUndertaking();
		// Only a file with no transaction status and with a release amount is checked; any other
		// returns at once.
		if (product.getTnx_stat_code().getValue() != null || product.getRelease_amt().getValue() == null) {
			return;
		}
		// The master file, read by the transaction's reference, holds the current amount and
		// liability; a read failure becomes BG_ERROR_018 and keeps the cause.
		final MasterIssuedUndertakingFile masterFile = new MasterIssuedUndertakingFile();
		try {
			masterFile.retrieveFileFromExisting(file.getRef_id().getValue());
		} catch (final GTPException e) {
			throw new GTPBusinessValidationException("Technical error while retrieving the undertaking", "BG_ERROR_018", e);
		}
		final MasterIssuedUndertaking master = masterFile.getIssuedUndertaking();
		// With no stored amount there is nothing to compare, so the release passes.
		if (master.getBg_amt().getValue() == null) {
			return;
		}
		// The posted amount must match the stored one.
		if (master.getBg_amt().getValue().compareTo(product.getBg_amt().getValue()) != 0) {
			throw new GTPBusinessValidationException("Invalid Outstanding Amount.", "BG_ERROR_020");
		}
		// For example, amount 1000, liability 600 and release 700 fails: the release is under the
		// amount but above the liability. The transaction amount is checked against the liability
		// only when it is set.
		if (product.getRelease_amt().getValue().compareTo(master.getBg_amt().getValue()) > 0
				|| (product.getTnx_amt().getValue() != null
						&& product.getTnx_amt().getValue().compareTo(master.getBg_liab_amt().getValue()) > 0)
				|| product.getRelease_amt().getValue().compareTo(master.getBg_liab_amt().getValue()) > 0) {
			throw new GTPBusinessValidationException(
					"Invalid Transfer Amount. Release Amount cannot be greater than the Outstanding Amount.", "BG_ERROR_019");
		}
	}

	@Override
	public void validate(final TransactionProductFile file, final GTPUser customerUser) throws GTPException {
	}

	@Override
	public void validateContext(final TransactionProductFile file, final Map<String, Object> context)
			throws GTPBusinessValidationException {
		// The context must hold the RunData under "rundata" for the permission check.
		final RunData data = (RunData) context.get("rundata");
		// Only a flag of exactly Y needs the permission; any other value passes.
		if ("Y".equals(((IssuedUndertakingFile) file).getIssuedUndertaking().getLead_bank_flag().getValue())
				&& !GTPSecurityCheck.hasPermission(data, "bg_lead_bank_access")) {
			throw new GTPBusinessValidationException(
					"The transaction cannot be submitted. User does not have Lead Bank Access.", "BG_ERROR_012");
		}
	}
}
