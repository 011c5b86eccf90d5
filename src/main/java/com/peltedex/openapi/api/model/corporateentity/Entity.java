/*
 * Describes one entity in a list, with identifiers, names, activation status, three addresses, a
 * country and a beiCode. Jackson maps fields by their @JsonProperty names, and class-level
 * NON_DEFAULT inclusion drops any property still equal to the value in a freshly constructed
 * instance, which is null for every field here, so unset fields are left out of the JSON.
 * Constraints sit on the getters and apply only when a validator runs, with nested objects checked
 * through @Valid. equals, hashCode and toString all cover the same eleven fields.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Entity List Definition
 */
@ApiModel(description = "Entity List Definition")
@Validated
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class Entity {

	/**
	 * Length 1 to 35 when present; "" fails and null passes.
	 */
	@JsonProperty("companyShortName")
	private String companyShortName = null;

	/**
	 * At most 22 characters with no minimum or format rule.
	 */
	@JsonProperty("corporateId")
	private String corporateId = null;

	/**
	 * At most 22 characters; this identifier has no counterpart field in EditEntityDetails.
	 */
	@JsonProperty("entityId")
	private String entityId = null;

	/**
	 * Same 1 to 35 length rule as companyShortName.
	 */
	@JsonProperty("entityShortName")
	private String entityShortName = null;

	/**
	 * Length 1 to 200 when present, matching the rule in EditEntityDetails.
	 */
	@JsonProperty("entityName")
	private String entityName = null;

	/**
	 * Parsed through EntityActivationStatus.fromValue, so unrecognised text yields null, which
	 * NON_DEFAULT then omits on output.
	 */
	@JsonProperty("status")
	private EntityActivationStatus status = null;

	@JsonProperty("chargeAccountAddress")
	private Address chargeAccountAddress = null;

	/**
	 * Typed as Address here, whereas EditEntityDetails declares AlternativeAddress for the same
	 * JSON key, so values cannot be copied between the two classes without conversion.
	 */
	@JsonProperty("alternativeAddress")
	private Address alternativeAddress = null;

	@JsonProperty("postalAddress")
	private PostalAddress postalAddress = null;

	/**
	 * Exactly two uppercase ASCII letters per the getter's pattern; null skips the check.
	 */
	@JsonProperty("country")
	private String country = null;

	/**
	 * 8 or 11 characters, but here the seventh character may be any letter or digit and the eighth
	 * is limited to A-Z or 2-9: "ABCDEF0G" passes this check but not the one in EditEntityDetails,
	 * and "ABCDEF20" fails here.
	 */
	@JsonProperty("beiCode")
	private String beiCode = null;

	/**
	 * Fluent setters return this so an Entity can be filled in one chained expression.
	 */
	public Entity companyShortName(String companyShortName) {
		this.companyShortName = companyShortName;
		return this;
	}

	/**
	 * Get companyShortName
	 * 
	 * @return companyShortName
	 **/
	@ApiModelProperty(value = "")
	@Size(min = 1, max = 35)
	public String getCompanyShortName() {
		return companyShortName;
	}

	public void setCompanyShortName(String companyShortName) {
		this.companyShortName = companyShortName;
	}

	public Entity corporateId(String corporateId) {
		this.corporateId = corporateId;
		return this;
	}

	/**
	 * Get corporateId
	 * 
	 * @return corporateId
	 **/
	@ApiModelProperty(value = "")
	@Size(max = 22)
	public String getCorporateId() {
		return corporateId;
	}

	public void setCorporateId(String corporateId) {
		this.corporateId = corporateId;
	}

	public Entity entityId(String entityId) {
		this.entityId = entityId;
		return this;
	}

	/**
	 * Get entityId
	 * 
	 * @return entityId
	 **/
	@ApiModelProperty(value = "")
	@Size(max = 22)
	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public Entity entityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
		return this;
	}

	/**
	 * Get entityShortName
	 * 
	 * @return entityShortName
	 **/
	@ApiModelProperty(value = "")
	@Size(min = 1, max = 35)
	public String getEntityShortName() {
		return entityShortName;
	}

	public void setEntityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
	}

	public Entity entityName(String entityName) {
		this.entityName = entityName;
		return this;
	}

	/**
	 * Get entityName
	 * 
	 * @return entityName
	 **/
	@ApiModelProperty(value = "")
	@Size(min = 1, max = 200)
	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public Entity status(EntityActivationStatus status) {
		this.status = status;
		return this;
	}

	/**
	 * Get status
	 * 
	 * @return status
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public EntityActivationStatus getStatus() {
		return status;
	}

	public void setStatus(EntityActivationStatus status) {
		this.status = status;
	}

	public Entity chargeAccountAddress(Address chargeAccountAddress) {
		this.chargeAccountAddress = chargeAccountAddress;
		return this;
	}

	/**
	 * Get chargeAccountAddress
	 * 
	 * @return chargeAccountAddress
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public Address getChargeAccountAddress() {
		return chargeAccountAddress;
	}

	public void setChargeAccountAddress(Address chargeAccountAddress) {
		this.chargeAccountAddress = chargeAccountAddress;
	}

	public Entity alternativeAddress(Address alternativeAddress) {
		this.alternativeAddress = alternativeAddress;
		return this;
	}

	/**
	 * Get alternativeAddress
	 * 
	 * @return alternativeAddress
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public Address getAlternativeAddress() {
		return alternativeAddress;
	}

	public void setAlternativeAddress(Address alternativeAddress) {
		this.alternativeAddress = alternativeAddress;
	}

	public Entity postalAddress(PostalAddress postalAddress) {
		this.postalAddress = postalAddress;
		return this;
	}

	/**
	 * Get postalAddress
	 * 
	 * @return postalAddress
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public PostalAddress getPostalAddress() {
		return postalAddress;
	}

	public void setPostalAddress(PostalAddress postalAddress) {
		this.postalAddress = postalAddress;
	}

	public Entity country(String country) {
		this.country = country;
		return this;
	}

	/**
	 * Get country
	 * 
	 * @return country
	 **/
	@ApiModelProperty(value = "")
	@Pattern(regexp = "^[A-Z]{2,2}$")
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Entity beiCode(String beiCode) {
		this.beiCode = beiCode;
		return this;
	}

	/**
	 * Get beiCode
	 * 
	 * @return beiCode
	 **/
	@ApiModelProperty(value = "")
	@Pattern(regexp = "^[A-Z]{4,4}[A-Z]{2,2}[A-Z0-9]{1,1}[A-Z2-9]{1,1}([A-Z0-9]{3,3})?$")
	@Size(min = 8, max = 11)
	public String getBeiCode() {
		return beiCode;
	}

	public void setBeiCode(String beiCode) {
		this.beiCode = beiCode;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// getClass comparison means instances of a subclass never equal an Entity.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Entity entity = (Entity) o;
		// Null-safe comparison of all eleven fields; two nulls count as equal, and nested
		// addresses use their own equals.
		if (Objects.equals(this.companyShortName, entity.companyShortName) &&
				Objects.equals(this.corporateId, entity.corporateId) &&
				Objects.equals(this.entityId, entity.entityId) &&
				Objects.equals(this.entityShortName, entity.entityShortName) &&
				Objects.equals(this.entityName, entity.entityName) && Objects.equals(this.status, entity.status) &&
				Objects.equals(this.chargeAccountAddress, entity.chargeAccountAddress) &&
				Objects.equals(this.alternativeAddress, entity.alternativeAddress) &&
				Objects.equals(this.postalAddress, entity.postalAddress) &&
				Objects.equals(this.country, entity.country) && Objects.equals(this.beiCode, entity.beiCode)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, keeping hash codes consistent with equality.
		return Objects.hash(companyShortName, corporateId, entityId, entityShortName, entityName, status,
				chargeAccountAddress, alternativeAddress, postalAddress, country, beiCode);
	}

	@Override
	public String toString() {

		final StringBuilder sb = new StringBuilder();
		// Output is one indented "name: value" line per field between "class Entity {" and "}".
		sb.append("class Entity {\n");

		sb.append("    companyShortName: ").append(toIndentedString(companyShortName)).append("\n");
		sb.append("    corporateId: ").append(toIndentedString(corporateId)).append("\n");
		sb.append("    entityId: ").append(toIndentedString(entityId)).append("\n");
		sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
		sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
		sb.append("    status: ").append(toIndentedString(status)).append("\n");
		sb.append("    chargeAccountAddress: ").append(toIndentedString(chargeAccountAddress)).append("\n");
		sb.append("    alternativeAddress: ").append(toIndentedString(alternativeAddress)).append("\n");
		sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
		sb.append("    country: ").append(toIndentedString(country)).append("\n");
		sb.append("    beiCode: ").append(toIndentedString(beiCode)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(Object o) {
		// Null values print as "null" rather than failing.
		if (o == null) {
			return "null";
		}
		// Indents every line after the first of a nested value's text by four more spaces so it
		// nests under its field name.
		return o.toString().replace("\n", "\n    ");
	}

}
