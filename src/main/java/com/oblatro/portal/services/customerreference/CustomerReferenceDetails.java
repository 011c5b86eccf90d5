/*
 * Holds either one back office's validation settings, as filled by the initializer, or the
 * HTML-encoded customer fields in details, as filled by the default service, which toJSON turns
 * into a JSON array in the same order.
 */
package com.oblatro.portal.services.customerreference;

import org.json.JSONArray;

public class CustomerReferenceDetails {
	private String serviceName;
	private String duplicateAllowed;
	private String boColumnType;
	private boolean validationAllowed = false;

	public String getBoColumnType() {
		return boColumnType;
	}

	public String[] getDetails() {
		return details;
	}

	private String[] details = null;

	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Returns the duplicate setting as the raw configured string, not as a boolean.
	 */
	public String isDuplicateAllowed() {
		return duplicateAllowed;
	}

	public boolean isValidationAllowed() {
		return validationAllowed;
	}

	public void setBoColumnType(final String columnType) {
		boColumnType = columnType;
	}

	public void setDetails(final String[] arrayList) {
		details = arrayList;
	}

	public void setDuplicateAllowed(final String duplicate_allowed) {
		duplicateAllowed = duplicate_allowed;
	}

	public void setServiceName(final String service_name) {
		serviceName = service_name;
	}

	public void setValidationAllowed(final boolean validation_allowed) {
		validationAllowed = validation_allowed;
	}

	/**
	 * details must be set first: with null details the loop throws NullPointerException, while an
	 * empty array gives an empty JSON array.
	 */
	public JSONArray toJSON() {

		final JSONArray result = new JSONArray();
		for (int i = 0; i < details.length; i++) {
			result.put(details[i]);
		}
		return result;
	}
}
