/*
 * Static entry points that pick a validation service for each back-office type. A type found in
 * the shared back-office map with a non-empty service name and validation enabled gets a new
 * instance of that class, created by reflection. A null type in the duplicate check goes to the
 * default Turbine service instead. When no service can be made, the customer lookup returns null
 * and the duplicate check reports no duplicate.
 */
package com.oblatro.portal.services.customerreference;

import com.oblatro.portal.common.validation.CustomerReferenceValidationException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.security.util.CompanySet;

import java.util.List;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CustomerReferenceValidationManager {
	private static final Logger LOG = LoggerFactory
			.getLogger(CustomerReferenceValidationManager.class);

	public static List getCustomerDetails(final String bankAbbvName,
			final String reference, final String boType)
			throws CustomerReferenceValidationException {

		final CustomerReferenceValidationService custRefValidationService = getInstance(boType);
		if (custRefValidationService != null) {
			return getInstance(boType).getCustomerDetails(bankAbbvName,
					reference);
		} else {
			// Null, not an empty list, signals that this type has no usable service.
			return null;
		}
	}

	public static CustomerReferenceDetails getCustRefDetails(final String boType) {
		return CustomerReferenceValidationService.custBackOfcMap
				.get(boType);
	}

	public static CustomerReferenceValidationService getInstance(
			final String boType) {
		final CustomerReferenceDetails custRefDet = CustomerReferenceValidationService.custBackOfcMap
				.get(boType);
		CustomerReferenceValidationService custRefValidationService = null;

		if (custRefDet != null && custRefDet.getServiceName() != null
				&& !"".equals(custRefDet.getServiceName())
				&& custRefDet.isValidationAllowed() == true) {

			try {
				// The named class needs an accessible no-argument constructor; a class that does
				// not implement CustomerReferenceValidationService fails the cast with
				// ClassCastException, which the catches below do not handle.
				custRefValidationService = (CustomerReferenceValidationService) Class
						.forName(custRefDet.getServiceName()).newInstance();
			} catch (final ClassNotFoundException e) {
				// Reflection failures are logged and leave the result null, so callers see the
				// same outcome as for an unconfigured type.
				LOG.error("Class not found ", e);
			} catch (final InstantiationException e) {
				LOG.error("Not able instantiate the class ", e);
			} catch (final IllegalAccessException e) {
				LOG.error("Illega access ", e);
			}
		}
		return custRefValidationService;
	}

	public static boolean isDuplicateReferenceFromCustomerReferenceSet(
			final CustomerReference newCustomerReferences,
			final String CompanyId, final CompanySet companyset,
			final String boType) throws CustomerReferenceValidationException {
		if (boType != null) {
			final CustomerReferenceValidationService custRefValidationService = getInstance(boType);
			if (custRefValidationService != null) {
				return custRefValidationService
						.isDuplicateReferenceFromCustomerReferenceSet(
								newCustomerReferences, CompanyId, companyset);
			} else {
				// A configured type without a usable service counts as not a duplicate.
				return false;
			}
		} else {
			return getDefaultCustRefInstance()
					.isDuplicateReferenceFromCustomerReferenceSet(
							newCustomerReferences, CompanyId, companyset);
		}
	}

	public static boolean isEnabled() {
		return getDefaultCustRefInstance().isEnabled();
	}

	/**
	 * Looks up the service registered with Turbine under SERVICE_NAME; isEnabled and duplicate
	 * checks with a null type both depend on it.
	 */
	private static CustomerReferenceValidationService getDefaultCustRefInstance() {
		return (CustomerReferenceValidationService) TurbineServices
				.getInstance().getService(
						CustomerReferenceValidationService.SERVICE_NAME);
	}

}
