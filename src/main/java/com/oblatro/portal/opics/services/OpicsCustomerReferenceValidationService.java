/*
 * Looks up a customer in OPICS by prefixing the given reference with the bank's treasury branch
 * reference and a slash; for example, branch "B1" and reference "123" give "B1/123". A successful
 * lookup returns a one-element list of CustomerReferenceDetails whose details array holds a fixed
 * label followed by seven HTML-encoded customer fields. OPICS technical or business failures are
 * only logged and give an empty list, while a TreasuryException is rethrown wrapped in
 * CustomerReferenceValidationException.
 */
package com.oblatro.portal.opics.services;

import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.validation.CustomerReferenceValidationException;
import com.oblatro.portal.opics.exceptions.OpicsBusinessException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.opics.model.customer.OpicsCustomerType;
import com.oblatro.portal.opics.ws.OpicsWSManager;
import com.oblatro.portal.services.customerreference.CustomerReferenceDetails;
import com.oblatro.portal.services.customerreference.DefaultCustomerReferenceValidationService;
import com.oblatro.portal.treasury.exceptions.TreasuryException;
import com.oblatro.portal.treasury.utils.TreasuryUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.services.InitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Service to fetch the complete Opics Customers Details.
 * 
 * 
 */
public class OpicsCustomerReferenceValidationService extends
		DefaultCustomerReferenceValidationService {

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(OpicsCustomerReferenceValidationService.class);

	@Override
	public List getCustomerDetails(final String bankAbbvName,
			final String reference) throws CustomerReferenceValidationException {

		// Created before the try so that a logged Opics failure still returns a list, empty rather
		// than null.
		final List result = new ArrayList();
		try {

			final String tresuryBranchReference = TreasuryUtils
					.getTreasuryBranchReferenceFromBank(bankAbbvName);
			final String treasuryCustomerReferenceWithBranch = tresuryBranchReference
					+ "/" + reference;
			LOG.info("Validating customer reference for : "
					+ treasuryCustomerReferenceWithBranch);

			final OpicsCustomerType.OpicsCustomer opicsCustomer = OpicsWSManager
					.getInstance().getCustomerDetails(
							treasuryCustomerReferenceWithBranch);
			final CustomerReferenceDetails custDetails = new CustomerReferenceDetails();

			// Index 0 is a fixed label; indexes 1 to 7 hold the number, short name, full name,
			// three address lines and country code, in that order.
			final String details[] = new String[8];
			details[0] = "Treasury Customer Details :";
			// Each OPICS value is HTML-encoded before it is stored; only the fixed label at index
			// 0 is not.
			details[1] = SecurityUtils.encodeHTML(opicsCustomer.getNumber());
			details[2] = SecurityUtils.encodeHTML(opicsCustomer.getShortName());
			details[3] = SecurityUtils
					.encodeHTML(opicsCustomer.getFullName1());
			details[4] = SecurityUtils.encodeHTML(opicsCustomer
					.getAddressLine1());
			details[5] = SecurityUtils.encodeHTML(opicsCustomer
					.getAddressLine2());
			details[6] = SecurityUtils.encodeHTML(opicsCustomer
					.getAddressLine3());
			details[7] = SecurityUtils.encodeHTML(opicsCustomer
					.getCountryCode());
			if (LOG.isDebugEnabled()) {
				LOG.debug("Error occured", details);
			}

			custDetails.setDetails(details);
			result.add(custDetails);

		} catch (final OpicsTechnicalException e) {
			LOG.error("Technical Error while getting Opics customers reference ",
					e);
		} catch (final OpicsBusinessException e) {
			LOG.error("Business Error while getting Opics customers reference ",
					e);
		} catch (final TreasuryException e) {
			// Unlike the Opics failures, this one stops validation and reaches the caller, wrapped
			// in the validation exception.
			throw new CustomerReferenceValidationException(e);
		}
		return result;

	}

	@Override
	public void init() throws InitializationException {

		super.init();
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}

}
