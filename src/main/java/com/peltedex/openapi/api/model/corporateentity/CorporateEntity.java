/*
 * A data model for creating a corporate entity: Jackson maps each JSON key named in @JsonProperty
 * onto the field of the same name, and Swagger annotations describe it for the API docs. Bean
 * Validation constraints sit on the getters, so a validator reads each property through its
 * getter. @Valid on the getters of nested objects carries validation into those objects. Each
 * property has a fluent method that sets the value and returns this, plus a void setter in bean
 * style. equals, hashCode and toString each cover the same 22 fields, so a new field must be added
 * to all three to keep them consistent.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Create Entity
 */

@ApiModel(description = "Create Entity")
@Validated
public class CorporateEntity {
  /**
   * getCompanyShortName requires a non-null value of 1 to 35 characters, so both null and "" fail.
   */
  @JsonProperty("companyShortName")
  private String companyShortName = null;

  /**
   * Held as a boxed Boolean so an absent value stays null, which is distinct from false. No
   * constraint applies.
   */
  @JsonProperty("personal")
  private Boolean personal = null;

  /**
   * At most 5 characters. Because the minimum is 0, an empty string passes, and null passes as
   * well.
   */
  @JsonProperty("legalIdType")
  private String legalIdType = null;

  /**
   * At most 30 characters, and null passes.
   */
  @JsonProperty("legalId")
  private String legalId = null;

  @JsonProperty("country")
  private String country = null;

  /**
   * Required like companyShortName: non-null and 1 to 35 characters.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("entityName")
  private String entityName = null;

  /**
   * Optional, but a value that is present must have 1 to 200 characters, so "" fails while null
   * passes.
   */
  @JsonProperty("entityNameLine2")
  private String entityNameLine2 = null;

  @JsonProperty("status")
  private EntityActivationStatus status = null;

  @JsonProperty("entityReferences")
  private References entityReferences = null;

  /**
   * At most 20 characters, and null passes.
   */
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

  /**
   * The constraints on getBeiCode require four letters, then two letters, then one letter or a
   * digit from 2 to 9, then one letter or digit, then an optional three letters or digits. Only
   * 8 or 11 characters can match, so "ABCDGB2L" and "ABCDGB2LXXX" pass. A 9- or 10-character value
   * fails the pattern even though the size rule allows it. Null passes.
   */
  @JsonProperty("beiCode")
  private String beiCode = null;

  /**
   * The getter has no constraint, so any string, including null or an empty one, is accepted.
   */
  @JsonProperty("email")
  private String email = null;

  /**
   * Required: non-null and 1 to 35 characters.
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
   * At most 760 characters, and null passes.
   */
  @JsonProperty("remarks")
  private String remarks = null;

  /**
   * Assigns the value and returns this so calls can be chained, for example new
   * CorporateEntity().companyShortName("A").entityShortName("B"). Each property's fluent method
   * works the same way.
   */
  public CorporateEntity companyShortName(String companyShortName) {
    this.companyShortName = companyShortName;
    return this;
  }

  /**
   * Get companyShortName
   * @return companyShortName
   **/

  @ApiModelProperty(required = true, value = "")
  @NotNull
  @Size(min=1,max=35)
  public String getCompanyShortName() {
    return companyShortName;
  }

  /**
   * Each setter stores the value unchecked. Constraints are only applied when a validator inspects
   * the getters.
   */
  public void setCompanyShortName(String companyShortName) {
    this.companyShortName = companyShortName;
  }

  public CorporateEntity personal(Boolean personal) {
    this.personal = personal;
    return this;
  }

  /**
   * Get personal
   * @return personal
   **/

  @ApiModelProperty(value = "")


  public Boolean getPersonal() {
    return personal;
  }

  public void setPersonal(Boolean personal) {
    this.personal = personal;
  }

  public CorporateEntity legalIdType(String legalIdType) {
    this.legalIdType = legalIdType;
    return this;
  }

  /**
   * Get legalIdType
   * @return legalIdType
   **/

  @ApiModelProperty(value = "")
  @Size(min=0,max=5)
  public String getLegalIdType() {
    return legalIdType;
  }

  public void setLegalIdType(String legalIdType) {
    this.legalIdType = legalIdType;
  }

  public CorporateEntity legalId(String legalId) {
    this.legalId = legalId;
    return this;
  }

  /**
   * Get legalId
   * @return legalId
   **/

  @ApiModelProperty(value = "")
  @Size(max=30)
  public String getLegalId() {
    return legalId;
  }

  public void setLegalId(String legalId) {
    this.legalId = legalId;
  }

  public CorporateEntity country(String country) {
    this.country = country;
    return this;
  }

  /**
   * Get country
   * @return country
   **/

  @ApiModelProperty(value = "")
  @Pattern(regexp="^[A-Z]{2,2}$")
  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public CorporateEntity entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Get entityShortName
   * @return entityShortName
   **/

  @Size(min=1,max=35)
@ApiModelProperty(required = true, value = "")
  @NotNull
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public CorporateEntity entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * Get entityName
   * @return entityName
   **/

  @ApiModelProperty(required = true, value = "")
  @NotNull
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public CorporateEntity entityNameLine2(String entityNameLine2) {
    this.entityNameLine2 = entityNameLine2;
    return this;
  }

  /**
   * Get entityNameLine2
   * @return entityNameLine2
   **/

  @ApiModelProperty(value = "")
  @Size(min=1,max=200)
  public String getEntityNameLine2() {
    return entityNameLine2;
  }

  public void setEntityNameLine2(String entityNameLine2) {
    this.entityNameLine2 = entityNameLine2;
  }

  public CorporateEntity status(EntityActivationStatus status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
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

  public CorporateEntity entityReferences(References entityReferences) {
    this.entityReferences = entityReferences;
    return this;
  }

  /**
   * Get entityReferences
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

  public CorporateEntity chargingAccount(String chargingAccount) {
    this.chargingAccount = chargingAccount;
    return this;
  }

  /**
   * Get chargingAccount
   * @return chargingAccount
   **/

  @ApiModelProperty(value = "")
  @Size(max=20)
  public String getChargingAccount() {
    return chargingAccount;
  }

  public void setChargingAccount(String chargingAccount) {
    this.chargingAccount = chargingAccount;
  }

  public CorporateEntity chargeAccountAddress(Address chargeAccountAddress) {
    this.chargeAccountAddress = chargeAccountAddress;
    return this;
  }

  /**
   * Get chargeAccountAddress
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

  public CorporateEntity alternativeAddress(AlternativeAddress alternativeAddress) {
    this.alternativeAddress = alternativeAddress;
    return this;
  }

  /**
   * Get alternativeAddress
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

  public CorporateEntity postalAddress(PostalAddress postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  /**
   * Get postalAddress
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

  public CorporateEntity countryCode(String countryCode) {
    this.countryCode = countryCode;
    return this;
  }

  /**
   * Get countryCode
   * @return countryCode
   **/

  @ApiModelProperty(required = true, value = "")
  @NotNull
  @Pattern(regexp="^[A-Z]{2,2}$")
  public String getCountryCode() {
    return countryCode;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public CorporateEntity beiCode(String beiCode) {
    this.beiCode = beiCode;
    return this;
  }

  /**
   * Get beiCode
   * @return beiCode
   **/

  @ApiModelProperty(value = "")
  @Pattern(regexp="^[A-Z]{4,4}[A-Z]{2,2}[A-Z2-9]{1,1}[A-Z0-9]{1,1}([A-Z0-9]{3,3})?$")
  @Size(min=8,max=11)
  public String getBeiCode() {
    return beiCode;
  }

  public void setBeiCode(String beiCode) {
    this.beiCode = beiCode;
  }

  public CorporateEntity email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Get email
   * @return email
   **/

  @ApiModelProperty(value = "")


  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public CorporateEntity contactPerson(String contactPerson) {
    this.contactPerson = contactPerson;
    return this;
  }

  /**
   * Get contactPerson
   * @return contactPerson
   **/

  @ApiModelProperty(required = true, value = "")
  @NotNull
  @Size(min=1,max=35)
  public String getContactPerson() {
    return contactPerson;
  }

  public void setContactPerson(String contactPerson) {
    this.contactPerson = contactPerson;
  }

  public CorporateEntity systemSettings(SystemSettings systemSettings) {
    this.systemSettings = systemSettings;
    return this;
  }

  /**
   * Get systemSettings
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

  public CorporateEntity fileUploadSettings(FileUploadSetting fileUploadSettings) {
    this.fileUploadSettings = fileUploadSettings;
    return this;
  }

  /**
   * Get fileUploadSettings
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

  public CorporateEntity entityRoles(AllowedActions entityRoles) {
    this.entityRoles = entityRoles;
    return this;
  }

  /**
   * Get entityRoles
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

  public CorporateEntity remarks(String remarks) {
    this.remarks = remarks;
    return this;
  }

  /**
   * Get remarks
   * @return remarks
   **/

  @ApiModelProperty(value = "")
  @Size(max=760)
  public String getRemarks() {
    return remarks;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // Identity check first, which is the cheap path when an object is compared with itself.
    if (this == o) {
      return true;
    }
    // Compares with getClass rather than instanceof, so an instance of a subclass never equals a
    // CorporateEntity, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CorporateEntity corporateEntity = (CorporateEntity) o;
    // All 22 fields must match. Objects.equals treats two nulls as equal, and nested objects are
    // compared through their own equals.
    if (
        Objects.equals(this.companyShortName, corporateEntity.companyShortName) &&
        Objects.equals(this.personal, corporateEntity.personal) &&
        Objects.equals(this.legalIdType, corporateEntity.legalIdType) &&
        Objects.equals(this.legalId, corporateEntity.legalId) &&
        Objects.equals(this.country, corporateEntity.country) &&
        Objects.equals(this.entityShortName, corporateEntity.entityShortName) &&
        Objects.equals(this.entityName, corporateEntity.entityName) &&
        Objects.equals(this.entityNameLine2, corporateEntity.entityNameLine2) &&
        Objects.equals(this.status, corporateEntity.status) &&
        Objects.equals(this.entityReferences, corporateEntity.entityReferences) &&
        Objects.equals(this.chargingAccount, corporateEntity.chargingAccount) &&
        Objects.equals(this.chargeAccountAddress, corporateEntity.chargeAccountAddress) &&
        Objects.equals(this.alternativeAddress, corporateEntity.alternativeAddress) &&
        Objects.equals(this.postalAddress, corporateEntity.postalAddress) &&
        Objects.equals(this.countryCode, corporateEntity.countryCode) &&
        Objects.equals(this.beiCode, corporateEntity.beiCode) &&
        Objects.equals(this.email, corporateEntity.email) &&
        Objects.equals(this.contactPerson, corporateEntity.contactPerson) &&
        Objects.equals(this.systemSettings, corporateEntity.systemSettings) &&
        Objects.equals(this.fileUploadSettings, corporateEntity.fileUploadSettings) &&
        Objects.equals(this.entityRoles, corporateEntity.entityRoles) &&
        Objects.equals(this.remarks, corporateEntity.remarks) ) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal objects always produce equal hash codes,
    // as hash-based collections require.
    return Objects.hash(companyShortName, personal, legalIdType, legalId, country, entityShortName, entityName,
        entityNameLine2, status, entityReferences, chargingAccount, chargeAccountAddress, alternativeAddress,
        postalAddress, countryCode, beiCode, email, contactPerson, systemSettings, fileUploadSettings,
        entityRoles, remarks);
  }

  @Override
  public String toString() {
    // Builds one line per field in the form "    name: value". Each value goes through
    // toIndentedString, so the lines of a nested object's multi-line toString stay indented under
    // its label.
    StringBuilder sb = new StringBuilder();
    sb.append("class CorporateEntity {\n");
    
    sb.append("    companyShortName: ").append(toIndentedString(companyShortName)).append("\n");
    sb.append("    personal: ").append(toIndentedString(personal)).append("\n");
    sb.append("    legalIdType: ").append(toIndentedString(legalIdType)).append("\n");
    sb.append("    legalId: ").append(toIndentedString(legalId)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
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
    // A null field is rendered as the text "null" instead of throwing on toString.
    if (o == null) {
      return "null";
    }
    // Puts four spaces after every newline, so "a\nb" becomes "a\n    b". The first line is left
    // alone because it follows the label on the same line.
    return o.toString().replace("\n", "\n    ");
  }
}
