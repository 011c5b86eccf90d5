/*
 * Carries a structured postal address for JSON exchange: address type, department, sub-department,
 * street, building number, post code, town, country subdivision, country and a free list of
 * address lines. It has the same fields as BeneficiaryPostalAddress but is a separate class, so
 * instances of the two never compare equal. Each property has a fluent method returning this
 * object, plus a getter and a setter over the same field, and equals, hashCode and toString all
 * cover the ten fields in one order.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Postal address of the beneficiary
 */
@ApiModel(description = "Postal address of the beneficiary")
@Validated
public class PostalAddress6 {
	@JsonProperty("addressType")
	private AddressType2Code addressType = null;

	@JsonProperty("department")
	private String department = null;

	@JsonProperty("subDepartment")
	private String subDepartment = null;

	@JsonProperty("streetName")
	private String streetName = null;

	@JsonProperty("buildingNumber")
	private String buildingNumber = null;

	@JsonProperty("postCode")
	private String postCode = null;

	@JsonProperty("townName")
	private String townName = null;

	@JsonProperty("countrySubDivision")
	private String countrySubDivision = null;

	@JsonProperty("country")
	private String country = null;

	/**
	 * Null until a list is supplied through addressLine(...), setAddressLine or
	 * addAddressLineItem; null and an empty list are distinct states and compare unequal.
	 */
	@JsonProperty("addressLine")
	private List<String> addressLine = null;

	/**
	 * Fluent setters store the value and return this instance, e.g. new
	 * PostalAddress6().postCode(p).country(c); all the other fluent methods follow this pattern.
	 */
	public PostalAddress6 addressType(final AddressType2Code addressType) {
		this.addressType = addressType;
		return this;
	}

	/**
	 * Get addressType
	 *
	 * @return addressType
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public AddressType2Code getAddressType() {
		// @Valid here asks Bean Validation to validate the nested address type value along with
		// this address.
		return this.addressType;
	}

	public void setAddressType(final AddressType2Code addressType) {
		this.addressType = addressType;
	}

	public PostalAddress6 department(final String department) {
		this.department = department;
		return this;
	}

	/**
	 * Get department
	 *
	 * @return department
	 **/
	@ApiModelProperty(value = "")
	public String getDepartment() {
		return this.department;
	}

	public void setDepartment(final String department) {
		this.department = department;
	}

	public PostalAddress6 subDepartment(final String subDepartment) {
		this.subDepartment = subDepartment;
		return this;
	}

	/**
	 * Get subDepartment
	 *
	 * @return subDepartment
	 **/
	@ApiModelProperty(value = "")
	public String getSubDepartment() {
		return this.subDepartment;
	}

	public void setSubDepartment(final String subDepartment) {
		this.subDepartment = subDepartment;
	}

	public PostalAddress6 streetName(final String streetName) {
		this.streetName = streetName;
		return this;
	}

	/**
	 * Get streetName
	 *
	 * @return streetName
	 **/
	@ApiModelProperty(value = "")
	public String getStreetName() {
		return this.streetName;
	}

	public void setStreetName(final String streetName) {
		this.streetName = streetName;
	}

	public PostalAddress6 buildingNumber(final String buildingNumber) {
		this.buildingNumber = buildingNumber;
		return this;
	}

	/**
	 * Get buildingNumber
	 *
	 * @return buildingNumber
	 **/
	@ApiModelProperty(value = "")
	public String getBuildingNumber() {
		return this.buildingNumber;
	}

	public void setBuildingNumber(final String buildingNumber) {
		this.buildingNumber = buildingNumber;
	}

	public PostalAddress6 postCode(final String postCode) {
		this.postCode = postCode;
		return this;
	}

	/**
	 * Get postCode
	 *
	 * @return postCode
	 **/
	@ApiModelProperty(value = "")
	public String getPostCode() {
		return this.postCode;
	}

	public void setPostCode(final String postCode) {
		this.postCode = postCode;
	}

	public PostalAddress6 townName(final String townName) {
		this.townName = townName;
		return this;
	}

	/**
	 * Get townName
	 *
	 * @return townName
	 **/
	@ApiModelProperty(value = "")
	public String getTownName() {
		return this.townName;
	}

	public void setTownName(final String townName) {
		this.townName = townName;
	}

	public PostalAddress6 countrySubDivision(final String countrySubDivision) {
		this.countrySubDivision = countrySubDivision;
		return this;
	}

	/**
	 * Get countrySubDivision
	 *
	 * @return countrySubDivision
	 **/
	@ApiModelProperty(value = "")
	public String getCountrySubDivision() {
		return this.countrySubDivision;
	}

	public void setCountrySubDivision(final String countrySubDivision) {
		this.countrySubDivision = countrySubDivision;
	}

	public PostalAddress6 country(final String country) {
		this.country = country;
		return this;
	}

	/**
	 * Get country
	 *
	 * @return country
	 **/
	@ApiModelProperty(value = "")
	public String getCountry() {
		return this.country;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	/**
	 * Keeps the caller's list reference as is, so edits to that list change this address; null
	 * resets the field to unset.
	 */
	public PostalAddress6 addressLine(final List<String> addressLine) {
		this.addressLine = addressLine;
		return this;
	}

	/**
	 * The first call creates an ArrayList, and each call appends one item, so two calls add two
	 * lines in call order, duplicates and null items included.
	 */
	public PostalAddress6 addAddressLineItem(final String addressLineItem) {
		if (this.addressLine == null) {
			this.addressLine = new ArrayList<String>();
		}
		this.addressLine.add(addressLineItem);
		return this;
	}

	/**
	 * Get addressLine
	 *
	 * @return addressLine
	 **/
	@ApiModelProperty(value = "")
	@Valid
	public List<String> getAddressLine() {
		// Hands out the stored list itself, so changes made through it alter this object's
		// equality and hash.
		return this.addressLine;
	}

	public void setAddressLine(final List<String> addressLine) {
		this.addressLine = addressLine;
	}

	@Override
	public boolean equals(final java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// An exact getClass match is required, so a subclass instance or a
		// BeneficiaryPostalAddress with the same values is never equal.
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}
		final PostalAddress6 postalAddress6 = (PostalAddress6) o;
		// Compares every field pairwise with Objects.equals, null matching null; the address lines
		// must match element by element in the same order.
		return Objects.equals(this.addressType, postalAddress6.addressType)
				&& Objects.equals(this.department, postalAddress6.department)
				&& Objects.equals(this.subDepartment, postalAddress6.subDepartment)
				&& Objects.equals(this.streetName, postalAddress6.streetName)
				&& Objects.equals(this.buildingNumber, postalAddress6.buildingNumber)
				&& Objects.equals(this.postCode, postalAddress6.postCode)
				&& Objects.equals(this.townName, postalAddress6.townName)
				&& Objects.equals(this.countrySubDivision, postalAddress6.countrySubDivision)
				&& Objects.equals(this.country, postalAddress6.country)
				&& Objects.equals(this.addressLine, postalAddress6.addressLine);
	}

	@Override
	public int hashCode() {
		// Uses the same ten fields as equals so equal addresses hash alike; changing any field
		// while the object is a HashMap key or HashSet element leaves it filed under its old hash.
		return Objects.hash(this.addressType, this.department, this.subDepartment, this.streetName, this.buildingNumber, this.postCode, this.townName, this.countrySubDivision, this.country, this.addressLine);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Output starts with this header and then lists every field on its own four-space-indented
		// line, unset ones showing null.
		sb.append("class PostalAddress6 {\n");

		sb.append("    addressType: ").append(this.toIndentedString(this.addressType)).append("\n");
		sb.append("    department: ").append(this.toIndentedString(this.department)).append("\n");
		sb.append("    subDepartment: ").append(this.toIndentedString(this.subDepartment)).append("\n");
		sb.append("    streetName: ").append(this.toIndentedString(this.streetName)).append("\n");
		sb.append("    buildingNumber: ").append(this.toIndentedString(this.buildingNumber)).append("\n");
		sb.append("    postCode: ").append(this.toIndentedString(this.postCode)).append("\n");
		sb.append("    townName: ").append(this.toIndentedString(this.townName)).append("\n");
		sb.append("    countrySubDivision: ").append(this.toIndentedString(this.countrySubDivision)).append("\n");
		sb.append("    country: ").append(this.toIndentedString(this.country)).append("\n");
		sb.append("    addressLine: ").append(this.toIndentedString(this.addressLine)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(final java.lang.Object o) {
		// null becomes "null"; otherwise four spaces follow each newline, e.g. "a\nb" becomes "a\n
		// b", so nested multi-line values stay aligned inside this block.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
