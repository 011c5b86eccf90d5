/*
 * Holds the corporate entity details returned by a lookup, as a Jackson-serialised bean of 22
 * optional properties, each reachable through a chained fluent setter, a plain setter and a
 * getter. Bean Validation constraints sit on the getters, so a validator checks the length and
 * format of string values. Through @Valid, it also cascades into the nested address, settings,
 * references, status and role objects. Every field starts at null and the class uses NON_DEFAULT
 * inclusion, so properties never assigned are left out of the JSON. equals, hashCode and toString
 * all cover the same 22 fields, and toString relies on toIndentedString to nest child objects'
 * output.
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
 * Get corporate entity details response
 */
@ApiModel(description = "Get corporate entity details response")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
public class EntityDetails {

  /**
   * Every field starts as null, which is also what a default-constructed instance holds, so under
   * NON_DEFAULT inclusion any field still null is omitted when serialised.
   */
  @JsonProperty("personal")
  private Boolean personal = null;

  @JsonProperty("legalIdType")
  private String legalIdType = null;

  @JsonProperty("legalId")
  private String legalId = null;

  @JsonProperty("country")
  private String country = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("companyShortName")
  private String companyShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  @JsonProperty("entityNameLine2")
  private String entityNameLine2 = null;

  @JsonProperty("status")
  private EntityActivationStatus status = null;

  @JsonProperty("entityReferences")
  private References entityReferences = null;

  @JsonProperty("chargingAccount")
  private String chargingAccount = null;

  @JsonProperty("chargeAccountAddress")
  private Address chargeAccountAddress = null;

  @JsonProperty("alternativeAddress")
  private AlternativeAddress alternativeAddress = null;

  @JsonProperty("postalAddress")
  private PostalAddress postalAddress = null;

  @JsonProperty("countryCode")
  private String countryCode = null;

  @JsonProperty("beiCode")
  private String beiCode = null;

  @JsonProperty("email")
  private String email = null;

  @JsonProperty("contactPerson")
  private String contactPerson = null;

  @JsonProperty("systemSettings")
  private SystemSettings systemSettings = null;

  @JsonProperty("fileUploadSettings")
  private FileUploadSetting fileUploadSettings = null;

  @JsonProperty("entityRoles")
  private AllowedActions entityRoles = null;

  @JsonProperty("remarks")
  private String remarks = null;

  /**
   * Assigns the value and returns this so that calls chain, as in new
   * EntityDetails().personal(true).legalId(id). The plain setter below does the same without
   * returning anything.
   */
  public EntityDetails personal(Boolean personal) {
    this.personal = personal;
    return this;
  }

  @ApiModelProperty(value = "")
  public Boolean getPersonal() {
    return personal;
  }

  public void setPersonal(Boolean personal) {
    this.personal = personal;
  }

  public EntityDetails legalIdType(String legalIdType) {
    this.legalIdType = legalIdType;
    return this;
  }

  /**
   * A length range of 0 to 5 lets an empty string pass. Like every size and pattern check in this
   * class, a null value counts as valid, so the constraint only applies once a value is set.
   */
  @ApiModelProperty(value = "")
  @Size(min = 0, max = 5)
  public String getLegalIdType() {
    return legalIdType;
  }

  public void setLegalIdType(String legalIdType) {
    this.legalIdType = legalIdType;
  }

  public EntityDetails legalId(String legalId) {
    this.legalId = legalId;
    return this;
  }

  /**
   * Only an upper bound of 30 characters is enforced, so both null and the empty string are
   * accepted.
   */
  @ApiModelProperty(value = "")
  @Size(max = 30)
  public String getLegalId() {
    return legalId;
  }

  public void setLegalId(String legalId) {
    this.legalId = legalId;
  }

  public EntityDetails country(String country) {
    this.country = country;
    return this;
  }

  /**
   * The pattern must match the whole value, which means exactly two upper-case ASCII letters: "GB"
   * passes, while "gb", "G" and "GBR" fail.
   */
  @ApiModelProperty(value = "")
  @Pattern(regexp = "^[A-Z]{2,2}$")
  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public EntityDetails entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Unlike legalId, a minimum of 1 rejects an empty string, while null still passes; 35 characters
   * is the ceiling.
   */
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 35)
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public EntityDetails companyShortName(String companyShortName) {
    this.companyShortName = companyShortName;
    return this;
  }

  @ApiModelProperty(value = "")
  @Size(min = 1, max = 35)
  public String getCompanyShortName() {
    return companyShortName;
  }

  public void setCompanyShortName(String companyShortName) {
    this.companyShortName = companyShortName;
  }

  public EntityDetails entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * Accepts 1 to 200 characters; entityNameLine2 below carries the identical bounds.
   */
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 200)
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public EntityDetails entityNameLine2(String entityNameLine2) {
    this.entityNameLine2 = entityNameLine2;
    return this;
  }

  @ApiModelProperty(value = "")
  @Size(min = 1, max = 200)
  public String getEntityNameLine2() {
    return entityNameLine2;
  }

  public void setEntityNameLine2(String entityNameLine2) {
    this.entityNameLine2 = entityNameLine2;
  }

  public EntityDetails status(EntityActivationStatus status) {
    this.status = status;
    return this;
  }

  @ApiModelProperty(value = "")

  @Valid
  public EntityActivationStatus getStatus() {
    return status;
  }

  public void setStatus(EntityActivationStatus status) {
    this.status = status;
  }

  public EntityDetails entityReferences(References entityReferences) {
    this.entityReferences = entityReferences;
    return this;
  }

  /**
   * The references object is validated by its own class's constraints only when it is present.
   */
  @ApiModelProperty(value = "")

  @Valid
  public References getEntityReferences() {
    return entityReferences;
  }

  public void setEntityReferences(References entityReferences) {
    this.entityReferences = entityReferences;
  }

  public EntityDetails chargingAccount(String chargingAccount) {
    this.chargingAccount = chargingAccount;
    return this;
  }

  /**
   * Values are capped at 20 characters, with no lower bound.
   */
  @ApiModelProperty(value = "")
  @Size(max = 20)
  public String getChargingAccount() {
    return chargingAccount;
  }

  public void setChargingAccount(String chargingAccount) {
    this.chargingAccount = chargingAccount;
  }

  public EntityDetails chargeAccountAddress(Address chargeAccountAddress) {
    this.chargeAccountAddress = chargeAccountAddress;
    return this;
  }

  /**
   * Cascaded validation again: each of the three address objects is checked against its own
   * class's constraints when present.
   */
  @ApiModelProperty(value = "")

  @Valid
  public Address getChargeAccountAddress() {
    return chargeAccountAddress;
  }

  public void setChargeAccountAddress(Address chargeAccountAddress) {
    this.chargeAccountAddress = chargeAccountAddress;
  }

  public EntityDetails alternativeAddress(AlternativeAddress alternativeAddress) {
    this.alternativeAddress = alternativeAddress;
    return this;
  }

  @ApiModelProperty(value = "")

  @Valid
  public AlternativeAddress getAlternativeAddress() {
    return alternativeAddress;
  }

  public void setAlternativeAddress(AlternativeAddress alternativeAddress) {
    this.alternativeAddress = alternativeAddress;
  }

  public EntityDetails postalAddress(PostalAddress postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  @ApiModelProperty(value = "")

  @Valid
  public PostalAddress getPostalAddress() {
    return postalAddress;
  }

  public void setPostalAddress(PostalAddress postalAddress) {
    this.postalAddress = postalAddress;
  }

  public EntityDetails countryCode(String countryCode) {
    this.countryCode = countryCode;
    return this;
  }

  /**
   * Uses the same two-letter rule as country, but the two fields are validated independently, so
   * nothing here requires them to agree.
   */
  @ApiModelProperty(value = "")
  @Pattern(regexp = "^[A-Z]{2,2}$")
  public String getCountryCode() {
    return countryCode;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public EntityDetails beiCode(String beiCode) {
    this.beiCode = beiCode;
    return this;
  }

  /**
   * Both checks must pass. The pattern wants four letters, two letters, one letter or digit, then
   * one letter or a digit from 2 to 9, optionally followed by three letters or digits, so only 8
   * or 11 characters can match. "ABCDEFGH" passes, while "ABCDEFG1" fails on its eighth character.
   * A 9 or 10 character value satisfies the size check but fails the pattern.
   */
  @ApiModelProperty(value = "")
  @Pattern(regexp = "^[A-Z]{4,4}[A-Z]{2,2}[A-Z0-9]{1,1}[A-Z2-9]{1,1}([A-Z0-9]{3,3})?$")
  @Size(min = 8, max = 11)
  public String getBeiCode() {
    return beiCode;
  }

  public void setBeiCode(String beiCode) {
    this.beiCode = beiCode;
  }

  public EntityDetails email(String email) {
    this.email = email;
    return this;
  }

  @ApiModelProperty(value = "")
  @Pattern(regexp = ".{1,}@[^.]{1,}.*")
  @Size(min = 1, max = 255)
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public EntityDetails contactPerson(String contactPerson) {
    this.contactPerson = contactPerson;
    return this;
  }

  /**
   * Limited to 1 to 35 characters when set; null is allowed.
   */
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 35)
  public String getContactPerson() {
    return contactPerson;
  }

  public void setContactPerson(String contactPerson) {
    this.contactPerson = contactPerson;
  }

  public EntityDetails systemSettings(SystemSettings systemSettings) {
    this.systemSettings = systemSettings;
    return this;
  }

  @ApiModelProperty(value = "")

  @Valid
  public SystemSettings getSystemSettings() {
    return systemSettings;
  }

  public void setSystemSettings(SystemSettings systemSettings) {
    this.systemSettings = systemSettings;
  }

  public EntityDetails fileUploadSettings(FileUploadSetting fileUploadSettings) {
    this.fileUploadSettings = fileUploadSettings;
    return this;
  }

  /**
   * Cascades into the upload switches, although FileUploadSetting as shown declares no constraints
   * of its own.
   */
  @ApiModelProperty(value = "")

  @Valid
  public FileUploadSetting getFileUploadSettings() {
    return fileUploadSettings;
  }

  public void setFileUploadSettings(FileUploadSetting fileUploadSettings) {
    this.fileUploadSettings = fileUploadSettings;
  }

  public EntityDetails entityRoles(AllowedActions entityRoles) {
    this.entityRoles = entityRoles;
    return this;
  }

  /**
   * Cascades into the allowed-actions object that is held under the JSON key entityRoles.
   */
  @ApiModelProperty(value = "")

  @Valid
  public AllowedActions getEntityRoles() {
    return entityRoles;
  }

  public void setEntityRoles(AllowedActions entityRoles) {
    this.entityRoles = entityRoles;
  }

  public EntityDetails remarks(String remarks) {
    this.remarks = remarks;
    return this;
  }

  /**
   * Has the longest limit in this class, 760 characters, and may be empty.
   */
  @ApiModelProperty(value = "")
  @Size(max = 760)
  public String getRemarks() {
    return remarks;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }


  /**
   * Requires the exact same runtime class, so a subclass instance never equals an EntityDetails.
   * It then compares all 22 fields with Objects.equals, which treats two nulls as equal and defers
   * to each nested object's own equals.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EntityDetails entityDetails = (EntityDetails) o;
    return Objects.equals(personal, entityDetails.personal) &&
      Objects.equals(legalIdType, entityDetails.legalIdType) &&
      Objects.equals(legalId, entityDetails.legalId) &&
      Objects.equals(country, entityDetails.country) &&
      Objects.equals(entityShortName, entityDetails.entityShortName) &&
      Objects.equals(companyShortName, entityDetails.companyShortName) &&
      Objects.equals(entityName, entityDetails.entityName) &&
      Objects.equals(entityNameLine2, entityDetails.entityNameLine2) &&
      Objects.equals(status, entityDetails.status) &&
      Objects.equals(entityReferences, entityDetails.entityReferences) &&
      Objects.equals(chargingAccount, entityDetails.chargingAccount) &&
      Objects.equals(chargeAccountAddress, entityDetails.chargeAccountAddress) &&
      Objects.equals(alternativeAddress, entityDetails.alternativeAddress) &&
      Objects.equals(postalAddress, entityDetails.postalAddress) &&
      Objects.equals(countryCode, entityDetails.countryCode) &&
      Objects.equals(beiCode, entityDetails.beiCode) &&
      Objects.equals(email, entityDetails.email) &&
      Objects.equals(contactPerson, entityDetails.contactPerson) &&
      Objects.equals(systemSettings, entityDetails.systemSettings) &&
      Objects.equals(fileUploadSettings, entityDetails.fileUploadSettings) &&
      Objects.equals(entityRoles, entityDetails.entityRoles) &&
      Objects.equals(remarks, entityDetails.remarks);
  }

  /**
   * Hashes the same 22 fields that equals compares, so equal objects get equal hashes. Changing a
   * field of an instance used as a hash key changes its hash and can make it unfindable.
   */
  @Override
  public int hashCode() {
    return Objects.hash(personal, legalIdType, legalId, country, entityShortName, companyShortName, entityName, entityNameLine2, status, entityReferences, chargingAccount, chargeAccountAddress, alternativeAddress, postalAddress, countryCode, beiCode, email, contactPerson, systemSettings, fileUploadSettings, entityRoles, remarks);
  }

  /**
   * Builds a multi-line dump with one "    name: value" line per field, in declaration order.
   * Nested objects pass through toIndentedString so that their own lines sit one level deeper.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EntityDetails {\n");

    sb.append("    personal: ").append(toIndentedString(personal)).append("\n");
    sb.append("    legalIdType: ").append(toIndentedString(legalIdType)).append("\n");
    sb.append("    legalId: ").append(toIndentedString(legalId)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    companyShortName: ").append(toIndentedString(companyShortName)).append("\n");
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
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null" rather than failing on o.toString().
    if (o == null) {
      return "null";
    }
    // Puts four spaces after every newline in the child's text, so a nested "class X {\n    a:
    // 1\n}" becomes "class X {\n        a: 1\n    }" beneath the parent's field label.
    return o.toString().replace("\n", "\n    ");
  }
}
