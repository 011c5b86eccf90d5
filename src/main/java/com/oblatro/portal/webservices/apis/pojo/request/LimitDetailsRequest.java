/*
 * This class extends BaseRequest rather than the requestData parent, so the userData block sits
 * beside the seven filter values in the same object and there is no catch-all for extra keys. None
 * of the filters carries a validation annotation, so cascaded validation of this object checks
 * nothing in them. Which filters must be present, and how they combine, is decided by the code
 * that reads them.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Filters of the limit details lookup, read from the query of the call. Every value is a String and
 * stays null when absent.
 */
public class LimitDetailsRequest extends BaseRequest {

	private String entity;

	private String productCode;

	private String subProductCode;

	private String beneficiary;

	private String beneficiaryCountry;

	/**
	 * facilityId and facilityReference are two separate values, and nothing here requires one when
	 * the other is set or checks that they match.
	 */
	private String facilityId;

	private String facilityReference;

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSubProductCode() {
		return subProductCode;
	}

	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}

	public String getBeneficiary() {
		return beneficiary;
	}

	public void setBeneficiary(String beneficiary) {
		this.beneficiary = beneficiary;
	}

	public String getBeneficiaryCountry() {
		return beneficiaryCountry;
	}

	public void setBeneficiaryCountry(String beneficiaryCountry) {
		this.beneficiaryCountry = beneficiaryCountry;
	}

	public String getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}

	public String getFacilityReference() {
		return facilityReference;
	}

	public void setFacilityReference(String facilityReference) {
		this.facilityReference = facilityReference;
	}
}
