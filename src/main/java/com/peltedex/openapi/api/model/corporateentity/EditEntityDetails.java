/*
 * Holds the editable details of a corporate entity as a request body. Jackson maps each JSON key
 * named in @JsonProperty to a field, and Bean Validation checks the constraints placed on the
 * getters, cascading through @Valid into the nested status, references, address, settings and
 * roles objects. Each field has a fluent method that sets it and returns this, a getter carrying
 * the constraints, and a plain setter. There is no entityId field here, unlike Entity. equals,
 * hashCode and toString all cover the same twenty fields in the same order.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Edit corporate entity Details, Here entity Id is not allowed to edit
 */
@ApiModel(description = "Edit corporate entity Details, Here entity Id is not allowed to edit")
@Validated
public class EditEntityDetails {

	/**
	 * Boxed Boolean, so an absent JSON key stays null, distinct from an explicit false; no
	 * constraint is placed on it.
	 */
	@JsonProperty("personal")
	private Boolean personal = null;

	@JsonProperty("legalIdType")
	private String legalIdType = null;

	/**
	 * Up to 30 characters with no minimum, so an empty string is accepted.
	 */
	@JsonProperty("legalId")
	private String legalId = null;

	/**
	 * The getter's pattern demands exactly two uppercase ASCII letters: "FR" passes, while "fr" or
	 * "FRA" fails; null skips the check.
	 */
	@JsonProperty("country")
	private String country = null;

	@JsonProperty("entityName")
	private String entityName = null;

	/**
	 * Same 1 to 200 rule as entityName, so an empty second line must be null or left out rather
	 * than sent as "".
	 */
	@JsonProperty("entityNameLine2")
	private String entityNameLine2 = null;

	/**
	 * Read through EntityActivationStatus.fromValue, so any text other than exactly ACTIVE or
	 * INACTIVE arrives here as null.
	 */
	@JsonProperty("status")
	private EntityActivationStatus status = null;

	@JsonProperty("entityReferences")
	private References entityReferences = null;

	/**
	 * At most 20 characters, with no minimum and no format check.
	 */
	@JsonProperty("chargingAccount")
	private String chargingAccount = null;

	@JsonProperty("chargeAccountAddress")
	private Address chargeAccountAddress = null;

	@JsonProperty("alternativeAddress")
	private AlternativeAddress alternativeAddress = null;

	@JsonProperty("postalAddress")
	private PostalAddress postalAddress = null;

	/**
	 * Same two-letter pattern as country but checked independently; nothing in this class requires
	 * the two to agree.
	 */
	@JsonProperty("countryCode")
	private String countryCode = null;

	@JsonProperty("beiCode")
	private String beiCode = null;

	/**
	 * No format or length constraint, so any string or null is accepted.
	 */
	@JsonProperty("email")
	private String email = null;

	/**
	 * Length 1 to 35 when present; null is accepted.
	 */
	@JsonProperty("contactPerson")
	private String contactPerson = null;

	@JsonProperty("systemSettings")
	private SystemSettings systemSettings = null;

	@JsonProperty("fileUploadSettings")
	private FileUploadSetting fileUploadSettings = null;

	@JsonProperty("entityRoles")
	private AllowedActions entityRoles = null;

	/**
	 * Up to 760 characters; empty and null are both accepted.
	 */
	@JsonProperty("remarks")
	private String remarks = null;

	/**
	 * Fluent setters return the same instance so a body can be built in one chain, e.g. new
	 * EditEntityDetails().personal(true).entityName("X").
	 */
	public EditEntityDetails personal(Boolean personal) {
		this.personal = personal;
		return this;
	}

	/**
	 * Get personal
	 * 
	 * @return personal
	 **/
	@ApiModelProperty(value = "")

	public Boolean getPersonal() {
		return personal;
	}

	/**
	 * Plain bean setter returning nothing; neither this nor the fluent form checks constraints,
	 * which run only when a validator inspects the getters.
	 */
	public void setPersonal(Boolean personal) {
		this.personal = personal;
	}

	public EditEntityDetails legalIdType(String legalIdType) {
		this.legalIdType = legalIdType;
		return this;
	}

	/**
	 * Get legalIdType
	 * 
	 * @return legalIdType
	 **/
	@ApiModelProperty(value = "")
	@Size(min = 0, max = 5)
	public String getLegalIdType() {
		return legalIdType;
	}

	public void setLegalIdType(String legalIdType) {
		this.legalIdType = legalIdType;
	}

	public EditEntityDetails legalId(String legalId) {
		this.legalId = legalId;
		return this;
	}

	/**
	 * Get legalId
	 * 
	 * @return legalId
	 **/
	@ApiModelProperty(value = "")
	@Size(max = 30)
	public String getLegalId() {
		return legalId;
	}

	public void setLegalId(String legalId) {
		this.legalId = legalId;
	}

	public EditEntityDetails country(String country) {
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

	public EditEntityDetails entityName(String entityName) {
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

	public EditEntityDetails entityNameLine2(String entityNameLine2) {
		this.entityNameLine2 = entityNameLine2;
		return this;
	}

	/**
	 * Get entityNameLine2
	 * 
	 * @return entityNameLine2
	 **/
	@ApiModelProperty(value = "")
	@Size(min = 1, max = 200)
	public String getEntityNameLine2() {
		return entityNameLine2;
	}

	public void setEntityNameLine2(String entityNameLine2) {
		this.entityNameLine2 = entityNameLine2;
	}

	public EditEntityDetails status(EntityActivationStatus status) {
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

	public EditEntityDetails entityReferences(References entityReferences) {
		this.entityReferences = entityReferences;
		return this;
	}

	/**
	 * Get entityReferences
	 * 
	 * @return entityReferences
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public References getEntityReferences() {
		return entityReferences;
	}

	public void setEntityReferences(References entityReferences) {
		this.entityReferences = entityReferences;
	}

	public EditEntityDetails chargingAccount(String chargingAccount) {
		this.chargingAccount = chargingAccount;
		return this;
	}

	/**
	 * Get chargingAccount
	 * 
	 * @return chargingAccount
	 **/
	@ApiModelProperty(value = "")
	@Size(max = 20)
	public String getChargingAccount() {
		return chargingAccount;
	}

	public void setChargingAccount(String chargingAccount) {
		this.chargingAccount = chargingAccount;
	}

	public EditEntityDetails chargeAccountAddress(Address chargeAccountAddress) {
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

	public EditEntityDetails alternativeAddress(AlternativeAddress alternativeAddress) {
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
	public AlternativeAddress getAlternativeAddress() {
		return alternativeAddress;
	}

	public void setAlternativeAddress(AlternativeAddress alternativeAddress) {
		this.alternativeAddress = alternativeAddress;
	}

	public EditEntityDetails postalAddress(PostalAddress postalAddress) {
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

	public EditEntityDetails countryCode(String countryCode) {
		this.countryCode = countryCode;
		return this;
	}

	/**
	 * Get countryCode
	 * 
	 * @return countryCode
	 **/
	@ApiModelProperty(value = "")
	@Pattern(regexp = "^[A-Z]{2,2}$")
	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public EditEntityDetails beiCode(String beiCode) {
		this.beiCode = beiCode;
		return this;
	}

	/**
	 * Get beiCode
	 * 
	 * @return beiCode
	 **/
	@ApiModelProperty(value = "")
	@Pattern(regexp = "^[A-Z]{4,4}[A-Z]{2,2}[A-Z2-9]{1,1}[A-Z0-9]{1,1}([A-Z0-9]{3,3})?$")
	@Size(min = 8, max = 11)
	public String getBeiCode() {
		return beiCode;
	}

	public void setBeiCode(String beiCode) {
		this.beiCode = beiCode;
	}

	public EditEntityDetails email(String email) {
		this.email = email;
		return this;
	}

	/**
	 * Get email
	 * 
	 * @return email
	 **/
	@ApiModelProperty(value = "")

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public EditEntityDetails contactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
		return this;
	}

	/**
	 * Get contactPerson
	 * 
	 * @return contactPerson
	 **/
	@ApiModelProperty(value = "")
	@Size(min = 1, max = 35)
	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public EditEntityDetails systemSettings(SystemSettings systemSettings) {
		this.systemSettings = systemSettings;
		return this;
	}

	/**
	 * Get systemSettings
	 * 
	 * @return systemSettings
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public SystemSettings getSystemSettings() {
		return systemSettings;
	}

	public void setSystemSettings(SystemSettings systemSettings) {
		this.systemSettings = systemSettings;
	}

	public EditEntityDetails fileUploadSettings(FileUploadSetting fileUploadSettings) {
		this.fileUploadSettings = fileUploadSettings;
		return this;
	}

	/**
	 * Get fileUploadSettings
	 * 
	 * @return fileUploadSettings
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public FileUploadSetting getFileUploadSettings() {
		return fileUploadSettings;
	}

	public void setFileUploadSettings(FileUploadSetting fileUploadSettings) {
		this.fileUploadSettings = fileUploadSettings;
	}

	public EditEntityDetails entityRoles(AllowedActions entityRoles) {
		this.entityRoles = entityRoles;
		return this;
	}

	/**
	 * Get entityRoles
	 * 
	 * @return entityRoles
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public AllowedActions getEntityRoles() {
		return entityRoles;
	}

	public void setEntityRoles(AllowedActions entityRoles) {
		this.entityRoles = entityRoles;
	}

	public EditEntityDetails remarks(String remarks) {
		this.remarks = remarks;
		return this;
	}

	/**
	 * Get remarks
	 * 
	 * @return remarks
	 **/
	@ApiModelProperty(value = "")
	@Size(max = 760)
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof means a subclass instance never equals
		// an EditEntityDetails, even with identical fields.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		EditEntityDetails editEntityDetails = (EditEntityDetails) o;
		// Objects.equals treats two nulls as equal, so two empty instances compare equal; nested
		// objects are compared with their own equals.
		if (Objects.equals(this.personal, editEntityDetails.personal) &&
				Objects.equals(this.legalIdType, editEntityDetails.legalIdType) &&
				Objects.equals(this.legalId, editEntityDetails.legalId) &&
				Objects.equals(this.country, editEntityDetails.country) &&
				Objects.equals(this.entityName, editEntityDetails.entityName) &&
				Objects.equals(this.entityNameLine2, editEntityDetails.entityNameLine2) &&
				Objects.equals(this.status, editEntityDetails.status) &&
				Objects.equals(this.entityReferences, editEntityDetails.entityReferences) &&
				Objects.equals(this.chargingAccount, editEntityDetails.chargingAccount) &&
				Objects.equals(this.chargeAccountAddress, editEntityDetails.chargeAccountAddress) &&
				Objects.equals(this.alternativeAddress, editEntityDetails.alternativeAddress) &&
				Objects.equals(this.postalAddress, editEntityDetails.postalAddress) &&
				Objects.equals(this.countryCode, editEntityDetails.countryCode) &&
				Objects.equals(this.beiCode, editEntityDetails.beiCode) &&
				Objects.equals(this.email, editEntityDetails.email) &&
				Objects.equals(this.contactPerson, editEntityDetails.contactPerson) &&
				Objects.equals(this.systemSettings, editEntityDetails.systemSettings) &&
				Objects.equals(this.fileUploadSettings, editEntityDetails.fileUploadSettings) &&
				Objects.equals(this.entityRoles, editEntityDetails.entityRoles) &&
				Objects.equals(this.remarks, editEntityDetails.remarks)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields compared in equals, so equal objects get equal hash codes;
		// mutating a field after storing the object in a hash-based collection changes its hash.
		return Objects.hash(personal, legalIdType, legalId, country, entityName, entityNameLine2, status,
				entityReferences, chargingAccount, chargeAccountAddress, alternativeAddress, postalAddress, countryCode,
				beiCode, email, contactPerson, systemSettings, fileUploadSettings, entityRoles, remarks);
	}

	@Override
	public String toString() {

		// Produces one "name: value" line per field between "class EditEntityDetails {" and "}",
		// each indented four spaces.
		final StringBuilder sb = new StringBuilder();
		sb.append("class EditEntityDetails {\n");

		// Each value goes through toIndentedString so a nested object's multi-line text lines up
		// under its field name.
		sb.append("    personal: ").append(toIndentedString(personal)).append("\n");
		sb.append("    legalIdType: ").append(toIndentedString(legalIdType)).append("\n");
		sb.append("    legalId: ").append(toIndentedString(legalId)).append("\n");
		sb.append("    country: ").append(toIndentedString(country)).append("\n");
		sb.append("    entityName: ").append(toIndentedString(entityName)).append("\n");
		sb.append("    entityNameLine2: ").append(toIndentedString(entityNameLine2)).append("\n");
		sb.append("    status: ").append(toIndentedString(status)).append("\n");
		sb.append("    entityReferences: ").append(toIndentedString(entityReferences)).append("\n");
		sb.append("    chargingAccount: ").append(toIndentedString(chargingAccount)).append("\n");
		sb.append("    chargeAccountAddress: ").append(toIndentedString(chargeAccountAddress)).append("\n");
		sb.append("    alternativeAddress: ").append(toIndentedString(alternativeAddress)).append("\n");
		sb.append("    postalAddress: ").append(toIndentedString(postalAddress)).append("\n");
		sb.append("    countryCode: ").append(toIndentedString(countryCode)).append("\n");
		sb.append("    beiCode: ").append(toIndentedString(beiCode)).append("\n");
		sb.append("    email: ").append(toIndentedString(email)).append("\n");
		sb.append("    contactPerson: ").append(toIndentedString(contactPerson)).append("\n");
		sb.append("    systemSettings: ").append(toIndentedString(systemSettings)).append("\n");
		sb.append("    fileUploadSettings: ").append(toIndentedString(fileUploadSettings)).append("\n");
		sb.append("    entityRoles: ").append(toIndentedString(entityRoles)).append("\n");
		sb.append("    remarks: ").append(toIndentedString(remarks)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(Object o) {
		// Null fields print as the word null instead of causing a NullPointerException on
		// toString.
		if (o == null) {
			return "null";
		}
		// A nested value printing "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n
		// }": every line after the first shifts right by four spaces.
		return o.toString().replace("\n", "\n    ");
	}

}
