/*
 * Holds the fields returned after an entity has been modified, on top of the properties inherited
 * from CreateEntityResponseProperties, for Jackson to map to and from JSON. Each field has a
 * fluent method that sets it and returns this, so calls can be chained. Each field also has a
 * plain getter and setter. Constraints on the getters are checked only when a Bean Validation
 * validator runs on an instance, and the @Valid getters carry that check into the nested objects.
 * equals, hashCode and toString combine this class's twenty fields with the superclass's own
 * results.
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
 * The response object for successful entity modification
 */
@ApiModel(description = "The response object for successful entity modification")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)

public class ModifyEntityResponse extends CreateEntityResponseProperties  {
  /**
   * Every field starts as null, and the class-level NON_DEFAULT setting makes Jackson leave out
   * any property still equal to its value in a freshly constructed instance, so fields never set
   * are not written. The Boolean wrapper, rather than boolean, keeps three states: true, false and
   * not set.
   */
  @JsonProperty("personal")
  private Boolean personal = null;

  @JsonProperty("legalIdType")
  private String legalIdType = null;

  @JsonProperty("legalId")
  private String legalId = null;

  @JsonProperty("country")
  private String country = null;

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
   * Fluent form of setPersonal: it stores the value and returns this same instance, so new
   * ModifyEntityResponse().personal(true).country("DE") sets both fields on one object.
   */
  public ModifyEntityResponse personal(Boolean personal) {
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

  /**
   * Same effect as personal(Boolean), but returns nothing, for callers that expect a void setter.
   */
  public void setPersonal(Boolean personal) {
    this.personal = personal;
  }

  public ModifyEntityResponse legalIdType(String legalIdType) {
    this.legalIdType = legalIdType;
    return this;
  }

  /**
   * Get legalIdType
   * @return legalIdType
  **/
  @ApiModelProperty(value = "")
  @Size(min=0,max=5)   public String getLegalIdType() {
    // The @Size bounds of 0 to 5 accept an empty string. As with every @Size and @Pattern in this
    // class, a null value passes validation, so these constraints limit only values that are
    // present.
    return legalIdType;
  }

  public void setLegalIdType(String legalIdType) {
    this.legalIdType = legalIdType;
  }

  public ModifyEntityResponse legalId(String legalId) {
    this.legalId = legalId;
    return this;
  }

  /**
   * Get legalId
   * @return legalId
  **/
  @ApiModelProperty(value = "")
  @Size(max=30)   public String getLegalId() {
    // Only an upper bound applies: 30 characters pass, 31 fail, and the empty string is accepted.
    return legalId;
  }

  public void setLegalId(String legalId) {
    this.legalId = legalId;
  }

  public ModifyEntityResponse country(String country) {
    this.country = country;
    return this;
  }

  /**
   * Get country
   * @return country
  **/
  @ApiModelProperty(value = "")
  @Pattern(regexp="^[A-Z]{2,2}$")  public String getCountry() {
    // The pattern demands exactly two upper-case ASCII letters: "DE" passes, while "de", "D" and
    // "DEU" fail.
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public ModifyEntityResponse entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * Get entityName
   * @return entityName
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=200)   public String getEntityName() {
    // Length must be 1 to 200, so an empty string fails validation while null still passes.
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public ModifyEntityResponse entityNameLine2(String entityNameLine2) {
    this.entityNameLine2 = entityNameLine2;
    return this;
  }

  /**
   * Get entityNameLine2
   * @return entityNameLine2
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=200)   public String getEntityNameLine2() {
    // Same 1-to-200 bounds as entityName but checked on its own, so a value here with no
    // entityName is not rejected by anything in this class.
    return entityNameLine2;
  }

  public void setEntityNameLine2(String entityNameLine2) {
    this.entityNameLine2 = entityNameLine2;
  }

  public ModifyEntityResponse status(EntityActivationStatus status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  @Valid     public EntityActivationStatus getStatus() {
    // @Valid makes a validator descend into the returned EntityActivationStatus and check its own
    // constraints; a null value is skipped.
    return status;
  }

  public void setStatus(EntityActivationStatus status) {
    this.status = status;
  }

  public ModifyEntityResponse entityReferences(References entityReferences) {
    this.entityReferences = entityReferences;
    return this;
  }

  /**
   * Get entityReferences
   * @return entityReferences
  **/
  @ApiModelProperty(value = "")
  @Valid     public References getEntityReferences() {
    return entityReferences;
  }

  public void setEntityReferences(References entityReferences) {
    this.entityReferences = entityReferences;
  }

  public ModifyEntityResponse chargingAccount(String chargingAccount) {
    this.chargingAccount = chargingAccount;
    return this;
  }

  /**
   * Get chargingAccount
   * @return chargingAccount
  **/
  @ApiModelProperty(value = "")
  @Size(max=20)   public String getChargingAccount() {
    // At most 20 characters; no pattern restricts which characters may appear.
    return chargingAccount;
  }

  public void setChargingAccount(String chargingAccount) {
    this.chargingAccount = chargingAccount;
  }

  public ModifyEntityResponse chargeAccountAddress(Address chargeAccountAddress) {
    this.chargeAccountAddress = chargeAccountAddress;
    return this;
  }

  /**
   * Get chargeAccountAddress
   * @return chargeAccountAddress
  **/
  @ApiModelProperty(value = "")
  @Valid     public Address getChargeAccountAddress() {
    return chargeAccountAddress;
  }

  public void setChargeAccountAddress(Address chargeAccountAddress) {
    this.chargeAccountAddress = chargeAccountAddress;
  }

  public ModifyEntityResponse alternativeAddress(AlternativeAddress alternativeAddress) {
    this.alternativeAddress = alternativeAddress;
    return this;
  }

  /**
   * Get alternativeAddress
   * @return alternativeAddress
  **/
  @ApiModelProperty(value = "")
  @Valid     public AlternativeAddress getAlternativeAddress() {
    return alternativeAddress;
  }

  public void setAlternativeAddress(AlternativeAddress alternativeAddress) {
    this.alternativeAddress = alternativeAddress;
  }

  public ModifyEntityResponse postalAddress(PostalAddress postalAddress) {
    this.postalAddress = postalAddress;
    return this;
  }

  /**
   * Get postalAddress
   * @return postalAddress
  **/
  @ApiModelProperty(value = "")
  @Valid     public PostalAddress getPostalAddress() {
    return postalAddress;
  }

  public void setPostalAddress(PostalAddress postalAddress) {
    this.postalAddress = postalAddress;
  }

  public ModifyEntityResponse countryCode(String countryCode) {
    this.countryCode = countryCode;
    return this;
  }

  /**
   * Get countryCode
   * @return countryCode
  **/
  @ApiModelProperty(value = "")
  @Pattern(regexp="^[A-Z]{2,2}$")  public String getCountryCode() {
    // Same two-letter rule as country, but the two fields are stored and validated separately, so
    // nothing here keeps them equal.
    return countryCode;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public ModifyEntityResponse beiCode(String beiCode) {
    this.beiCode = beiCode;
    return this;
  }

  /**
   * Get beiCode
   * @return beiCode
  **/
  @ApiModelProperty(value = "")
  @Pattern(regexp="^[A-Z]{4,4}[A-Z]{2,2}[A-Z0-9]{1,1}[A-Z2-9]{1,1}([A-Z0-9]{3,3})?$") @Size(min=8,max=11)  public String getBeiCode() {
    // Both constraints must hold. The pattern takes four letters, then two letters, then one
    // letter or digit, then one character from A-Z or 2-9, then an optional group of exactly three
    // letters or digits. Only lengths 8 and 11 can match, even though @Size allows 9 and 10. For
    // example "ABCDEF12" passes, "ABCDEF10" fails on its eighth character, and "ABCDEF12X" fails
    // the pattern.
    return beiCode;
  }

  public void setBeiCode(String beiCode) {
    this.beiCode = beiCode;
  }

  public ModifyEntityResponse email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Get email
   * @return email
  **/
  @ApiModelProperty(value = "")
      @Pattern(regexp=".{1,}@.{1,}")@Size(min=1,max=255)   public String getEmail() {
    // The pattern needs at least one character on each side of an @: "a@b" passes, while "@b" and
    // "a@" fail. Because . does not match a line break, a value containing a newline fails. Length
    // must also be 1 to 255.
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public ModifyEntityResponse contactPerson(String contactPerson) {
    this.contactPerson = contactPerson;
    return this;
  }

  /**
   * Get contactPerson
   * @return contactPerson
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=35)   public String getContactPerson() {
    // 1 to 35 characters when present.
    return contactPerson;
  }

  public void setContactPerson(String contactPerson) {
    this.contactPerson = contactPerson;
  }

  public ModifyEntityResponse systemSettings(SystemSettings systemSettings) {
    this.systemSettings = systemSettings;
    return this;
  }

  /**
   * Get systemSettings
   * @return systemSettings
  **/
  @ApiModelProperty(value = "")
  @Valid     public SystemSettings getSystemSettings() {
    return systemSettings;
  }

  public void setSystemSettings(SystemSettings systemSettings) {
    this.systemSettings = systemSettings;
  }

  public ModifyEntityResponse fileUploadSettings(FileUploadSetting fileUploadSettings) {
    this.fileUploadSettings = fileUploadSettings;
    return this;
  }

  /**
   * Get fileUploadSettings
   * @return fileUploadSettings
  **/
  @ApiModelProperty(value = "")
  @Valid     public FileUploadSetting getFileUploadSettings() {
    // Cascades validation into the nested FileUploadSetting, like the other @Valid getters for
    // object-typed fields.
    return fileUploadSettings;
  }

  public void setFileUploadSettings(FileUploadSetting fileUploadSettings) {
    this.fileUploadSettings = fileUploadSettings;
  }

  public ModifyEntityResponse entityRoles(AllowedActions entityRoles) {
    this.entityRoles = entityRoles;
    return this;
  }

  /**
   * Get entityRoles
   * @return entityRoles
  **/
  @ApiModelProperty(value = "")
  @Valid     public AllowedActions getEntityRoles() {
    return entityRoles;
  }

  public void setEntityRoles(AllowedActions entityRoles) {
    this.entityRoles = entityRoles;
  }

  public ModifyEntityResponse remarks(String remarks) {
    this.remarks = remarks;
    return this;
  }

  /**
   * Get remarks
   * @return remarks
  **/
  @ApiModelProperty(value = "")
  @Size(max=760)   public String getRemarks() {
    // Allows up to 760 characters, including the empty string.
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
    // getClass() is used instead of instanceof, so an instance of a subclass never equals a plain
    // ModifyEntityResponse, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ModifyEntityResponse modifyEntityResponse = (ModifyEntityResponse) o;
    // Compares all twenty fields null-safely with Objects.equals, then defers to super.equals(o)
    // so the inherited fields must match too; the && chain stops at the first difference.
    return Objects.equals(this.personal, modifyEntityResponse.personal) &&
        Objects.equals(this.legalIdType, modifyEntityResponse.legalIdType) &&
        Objects.equals(this.legalId, modifyEntityResponse.legalId) &&
        Objects.equals(this.country, modifyEntityResponse.country) &&
        Objects.equals(this.entityName, modifyEntityResponse.entityName) &&
        Objects.equals(this.entityNameLine2, modifyEntityResponse.entityNameLine2) &&
        Objects.equals(this.status, modifyEntityResponse.status) &&
        Objects.equals(this.entityReferences, modifyEntityResponse.entityReferences) &&
        Objects.equals(this.chargingAccount, modifyEntityResponse.chargingAccount) &&
        Objects.equals(this.chargeAccountAddress, modifyEntityResponse.chargeAccountAddress) &&
        Objects.equals(this.alternativeAddress, modifyEntityResponse.alternativeAddress) &&
        Objects.equals(this.postalAddress, modifyEntityResponse.postalAddress) &&
        Objects.equals(this.countryCode, modifyEntityResponse.countryCode) &&
        Objects.equals(this.beiCode, modifyEntityResponse.beiCode) &&
        Objects.equals(this.email, modifyEntityResponse.email) &&
        Objects.equals(this.contactPerson, modifyEntityResponse.contactPerson) &&
        Objects.equals(this.systemSettings, modifyEntityResponse.systemSettings) &&
        Objects.equals(this.fileUploadSettings, modifyEntityResponse.fileUploadSettings) &&
        Objects.equals(this.entityRoles, modifyEntityResponse.entityRoles) &&
        Objects.equals(this.remarks, modifyEntityResponse.remarks) &&
        super.equals(o);
  }

  @Override
  public int hashCode() {
    // Hashes the same twenty fields plus super.hashCode(), mirroring equals so that equal objects
    // give equal hashes; a field added to one method and not the other breaks hash-based
    // collections.
    return Objects.hash(personal, legalIdType, legalId, country, entityName, entityNameLine2, status, entityReferences, chargingAccount, chargeAccountAddress, alternativeAddress, postalAddress, countryCode, beiCode, email, contactPerson, systemSettings, fileUploadSettings, entityRoles, remarks, super.hashCode());
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ModifyEntityResponse {\n");
    
    // The superclass's toString output comes first, passed through toIndentedString so its inner
    // lines sit under this object's indentation.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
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
    // A null value is rendered as the text "null" rather than calling toString on it, which would
    // throw NullPointerException.
    if (o == null) {
      return "null";
    }
    // Each newline becomes a newline plus four spaces, so a nested "class A {\n    x: 1\n}" is
    // printed with every line after the first shifted four spaces right. The first line gets no
    // extra indent because the caller has already written the prefix for it.
    return o.toString().replace("\n", "\n    ");
  }
}
