/*
 * Default service that looks customers up by reference and checks a customer's main reference and
 * nine back-office references for duplicates. getCustomerDetails wraps a found company's
 * HTML-encoded fields in one CustomerReferenceDetails. The duplicate check first runs a test on
 * each field, then collects the ten values into a list whose indexes line up with a column-name
 * list and a duplicate-flag list. It queries each non-null value whose duplicates are not allowed.
 * Lookup failures surface as CustomerReferenceValidationException.
 */
package com.oblatro.portal.services.customerreference;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.CustomerReferenceValidationException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.util.CompanySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;

public class DefaultCustomerReferenceValidationService extends
		TurbineBaseService implements CustomerReferenceValidationService {

	@Override
	public List getCustomerDetails(final String bankAbbvName,
			final String reference) throws CustomerReferenceValidationException {

		// Stays empty when no company matches the reference; otherwise it gets one element.
		final List result = new ArrayList();
		GTPCompany company = null;
		// Only details is filled; service name, flags and column type keep their defaults.
		final CustomerReferenceDetails custDetails = new CustomerReferenceDetails();
		final CustomerReferenceSet customerRefSet = new CustomerReferenceSet();
		try {
			company = customerRefSet.retrieveCustomerByRefId(reference);
		} catch (final GTPException e) {
			throw new CustomerReferenceValidationException(e);
		}
		if (company != null) {
			// Fixed order: id, abbreviated name, address line one, address line two, street name,
			// country; toJSON keeps this order.
			final String[] details = new String[6];
			details[0] = SecurityUtils.encodeHTML(company.getIdAsString());
			details[1] = SecurityUtils.encodeHTML(company.getAbbv_name());
			details[2] = SecurityUtils.encodeHTML(company.getAddress_line_1());
			details[3] = SecurityUtils.encodeHTML(company.getAddress_line_2());
			details[4] = SecurityUtils.encodeHTML(company.getStreet_name());
			details[5] = SecurityUtils.encodeHTML(company.getCountry());
			custDetails.setDetails(details);
			result.add(custDetails);
		}
		return result;
	}

	@Override
	public boolean isDuplicateReferenceFromCustomerReferenceSet(
			final CustomerReference newCustomerReferences,
			final String companyId, final CompanySet companyset)
			throws CustomerReferenceValidationException {
		final Set custRef = new HashSet();
		final Set custRefBO1 = new HashSet();
		final Set custRefBO2 = new HashSet();
		final Set custRefBO3 = new HashSet();
		final Set custRefBO4 = new HashSet();
		final Set custRefBO5 = new HashSet();
		final Set custRefBO6 = new HashSet();
		final Set custRefBO7 = new HashSet();
		final Set custRefBO8 = new HashSet();
		final Set custRefBO9 = new HashSet();

		// A null or empty companyId marks a company being created, which lowers the match
		// threshold used at the end.
		boolean isNew = false;
		if (companyId == null || StringUtils.isEmpty(companyId)) {
			isNew = true;
		}

		// More than one company in the set counts as multi-bank.
		final Boolean multi_bank = companyset.size() > 1;
		final Boolean multi_bank_duplicate_reference = DefaultResourceProvider.REFERENCE_MULTI_BANK_DUPLICATE;

		// Index 0 holds the customer reference and indexes 1 to 9 hold back offices 1 to 9; null
		// and empty values are added too, which keeps each index aligned with the two lists built
		// below.
		final List smallList = new ArrayList();

		// Customer Ref Duplicate Check
		final String reference = newCustomerReferences.getReference();
		// Each early test returns true only when its value is non-empty, its set already held the
		// value, the company set has more than one entry and the multi-bank duplicate flag is off.
		if (!StringUtils.isEmpty(reference) && !custRef.add(reference)
				&& multi_bank && !multi_bank_duplicate_reference) {
			return true;
		}
		smallList.add(reference);

		// Customer back_office_1 Duplicate Check
		final String back_office_1 = newCustomerReferences.getBack_office_1();
		if (!StringUtils.isEmpty(back_office_1)
				&& !custRefBO1.add(back_office_1) && multi_bank
				&& !multi_bank_duplicate_reference) {
			return true;
		}
		smallList.add(back_office_1);

		// Customer back_office_2 Duplicate Check
		final String back_office_2 = newCustomerReferences.getBack_office_2();
		if (!StringUtils.isEmpty(back_office_2)
				&& !custRefBO2.add(back_office_2) && multi_bank
				&& !multi_bank_duplicate_reference) {
			return true;
		}
		smallList.add(back_office_2);

		// Customer back_office_3 Duplicate Check
		final String back_office_3 = newCustomerReferences.getBack_office_3();
		if (!StringUtils.isEmpty(back_office_3)
				&& !custRefBO3.add(back_office_3) && multi_bank
				&& !multi_bank_duplicate_reference) {
			return true;
		}
		smallList.add(back_office_3);

		// Customer back_office_4 Duplicate Check
		final String back_office_4 = newCustomerReferences.getBack_office_4();
		if (!StringUtils.isEmpty(back_office_4)
				&& !custRefBO4.add(back_office_4) && multi_bank
				&& !multi_bank_duplicate_reference) {
			return true;
		}
		smallList.add(back_office_4);

		// Customer back_office_5 Duplicate Check
		final String back_office_5 = newCustomerReferences.getBack_office_5();
		if (!StringUtils.isEmpty(back_office_5)
				&& !custRefBO5.add(back_office_5) && multi_bank
				&& !multi_bank_duplicate_reference) {
			return true;
		}
		smallList.add(back_office_5);

		// Customer back_office_6 Duplicate Check
		final String back_office_6 = newCustomerReferences.getBack_office_6();
		if (!StringUtils.isEmpty(back_office_6)
				&& !custRefBO6.add(back_office_6) && multi_bank
				&& !multi_bank_duplicate_reference) {
			return true;
		}
		smallList.add(back_office_6);

		// Customer back_office_7 Duplicate Check
		final String back_office_7 = newCustomerReferences.getBack_office_7();
		if (!StringUtils.isEmpty(back_office_7)
				&& !custRefBO7.add(back_office_7) && multi_bank
				&& !multi_bank_duplicate_reference) {
			return true;
		}
		smallList.add(back_office_7);

		// Customer back_office_8 Duplicate Check
		final String back_office_8 = newCustomerReferences.getBack_office_8();
		if (!StringUtils.isEmpty(back_office_8)
				&& !custRefBO8.add(back_office_8) && multi_bank
				&& !multi_bank_duplicate_reference) {
			return true;
		}
		smallList.add(back_office_8);

		// Customer back_office_9 Duplicate Check
		final String back_office_9 = newCustomerReferences.getBack_office_9();
		if (!StringUtils.isEmpty(back_office_9)
				&& !custRefBO9.add(back_office_9) && multi_bank
				&& !multi_bank_duplicate_reference) {
			return true;
		}
		smallList.add(back_office_9);

		// Index 0 is a placeholder, because the customer reference is queried by its own method
		// without a column name.
		final List boRefColumnName = new ArrayList();
		boRefColumnName.add("");
		boRefColumnName.add("BACK_OFFICE_1");
		boRefColumnName.add("BACK_OFFICE_2");
		boRefColumnName.add("BACK_OFFICE_3");
		boRefColumnName.add("BACK_OFFICE_4");
		boRefColumnName.add("BACK_OFFICE_5");
		boRefColumnName.add("BACK_OFFICE_6");
		boRefColumnName.add("BACK_OFFICE_7");
		boRefColumnName.add("BACK_OFFICE_8");
		boRefColumnName.add("BACK_OFFICE_9");

		// Index 0 holds the reference flag, which the loop reads directly as a boolean; indexes 1
		// to 9 are strings that the loop parses with Boolean.parseBoolean.
		final List boRefFlags = new ArrayList();
		boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE);
		boRefFlags
				.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_1);
		boRefFlags
				.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_2);
		boRefFlags
				.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_3);
		boRefFlags
				.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_4);
		boRefFlags
				.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_5);
		boRefFlags
				.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_6);
		boRefFlags
				.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_7);
		boRefFlags
				.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_8);
		boRefFlags
				.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_9);

		for (int j = 0; j < smallList.size(); j++) {
			// Only null is skipped, so an empty string is still looked up.
			if (smallList.get(j) != null) {
				// A new set for each value, so each match count covers this one field only.
				final CustomerReferenceSet custRefSet = new CustomerReferenceSet();
				if (j == 0) {
					if (!DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE) {
						try {
							custRefSet
									.retrieveUniqueReferenceByBankIdCustRef(
											(String) smallList.get(j),
											companyId);
						} catch (final GTPException e) {
							throw new CustomerReferenceValidationException(e);
						}
					}
				} else if (!Boolean.parseBoolean((String) boRefFlags.get(j))) {
					try {
						custRefSet.retrieveUniqueReferenceByBankIdBOCustRef(
								(String) smallList.get(j),
								(String) boRefColumnName.get(j), companyId);
					} catch (final GTPException e) {
						throw new CustomerReferenceValidationException(e);
					}
				}

				// A new company clashes with any stored match, while an existing company tolerates
				// one; for example, two stored rows with the same BACK_OFFICE_3 value flag a
				// duplicate for an existing company, and one row does not.
				if ((isNew && custRefSet.size() > 0)
						|| (!isNew && custRefSet.size() > 1)) {

					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
