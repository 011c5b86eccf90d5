/*
 * Holds the JSON body returned after an entity is created, carrying the entity's identity,
 * addresses, contact details and settings on top of whatever the superclass contributes. Each
 * property has a chaining setter that returns the same instance, a plain setter and a getter. The
 * Bean Validation rules sit on the getters, and @Valid carries the checks into nested objects.
 * Because of the class-level NON_DEFAULT inclusion and the null field defaults, properties left
 * unset are dropped from the serialized JSON. equals, hashCode and toString each cover all twenty
 * local properties and then add the superclass's result.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonInclude;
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
 * The response object for successful entity creation
 */
@ApiModel(description = "The response object for successful entity creation")
@Validated
@JsonInclude(JsonInclude.Include.NON_DEFAULT)

public class CreateEntityResponse extends CreateEntityResponseProperties {
  /**
   * Boxed Boolean rather than boolean, so "never set" (null, and therefore omitted from the JSON)
   * stays distinct from an explicit false.
   */
  @JsonProperty("personal")
  private Boolean personal = null;

  /**
   * Every property starts as null, and under NON_DEFAULT a null property is not written. Only the
   * properties a caller actually sets therefore appear in the JSON.
   */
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
   * Returns this so construction can be chained, e.g. new
   * CreateEntityResponse().entityName("Acme").countryCode("DE").contactPerson("Ann"). Each
   * property's fluent method follows this same pattern.
   */
  public CreateEntityResponse personal(Boolean personal) {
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
   * Same effect as the fluent form but returns nothing, which fits code that expects JavaBean
   * setters.
   */
  public void setPersonal(Boolean personal) {
    this.personal = personal;
  }

  public CreateEntityResponse legalIdType(String legalIdType) {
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

  public CreateEntityResponse legalId(String legalId) {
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

  public CreateEntityResponse country(String country) {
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

  public CreateEntityResponse entityName(String entityName) {
    this.entityName = entityName;
    return this;
  }

  /**
   * Get entityName
   * @return entityName
  **/
  @ApiModelProperty(required = true, value = "")
  @NotNull

    @Size(min=1,max=200)
  public String getEntityName() {
    return entityName;
  }

  public void setEntityName(String entityName) {
    this.entityName = entityName;
  }

  public CreateEntityResponse entityNameLine2(String entityNameLine2) {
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

  public CreateEntityResponse status(EntityActivationStatus status) {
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

  public CreateEntityResponse entityReferences(References entityReferences) {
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

  public CreateEntityResponse chargingAccount(String chargingAccount) {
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

  public CreateEntityResponse chargeAccountAddress(Address chargeAccountAddress) {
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

  public CreateEntityResponse alternativeAddress(AlternativeAddress alternativeAddress) {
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

  public CreateEntityResponse postalAddress(PostalAddress postalAddress) {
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

  public CreateEntityResponse countryCode(String countryCode) {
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

  public CreateEntityResponse beiCode(String beiCode) {
    this.beiCode = beiCode;
    return this;
  }

  /**
   * Get beiCode
   * @return beiCode
  **/
  @ApiModelProperty(value = "")
  
    @Pattern(regexp="^[A-Z]{4,4}[A-Z]{2,2}[A-Z0-9]{1,1}[A-Z2-9]{1,1}([A-Z0-9]{3,3})?$") @Size(min=8,max=11)
  public String getBeiCode() {
    return beiCode;
  }

  public void setBeiCode(String beiCode) {
    this.beiCode = beiCode;
  }

  public CreateEntityResponse email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Get email
   * @return email
  **/
  @ApiModelProperty(value = "")
  
    @Pattern(regexp=".{1,}@.{1,}") @Size(min=1,max=255)
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public CreateEntityResponse contactPerson(String contactPerson) {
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

  public CreateEntityResponse systemSettings(SystemSettings systemSettings) {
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

  public CreateEntityResponse fileUploadSettings(FileUploadSetting fileUploadSettings) {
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

  public CreateEntityResponse entityRoles(AllowedActions entityRoles) {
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

  public CreateEntityResponse remarks(String remarks) {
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


  /**
   * Two instances are equal only if every local property and the superclass state match. Keep it
   * in step with hashCode whenever a property is added.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass() rather than instanceof means an instance of any subclass is never equal to a
    // plain CreateEntityResponse, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreateEntityResponse createEntityResponse = (CreateEntityResponse) o;
    // Objects.equals treats two nulls as equal and stops at the first mismatch. super.equals(o)
    // runs last, so inherited fields are compared only once all the local ones match.
    return Objects.equals(this.personal, createEntityResponse.personal) &&
        Objects.equals(this.legalIdType, createEntityResponse.legalIdType) &&
        Objects.equals(this.legalId, createEntityResponse.legalId) &&
        Objects.equals(this.country, createEntityResponse.country) &&
        Objects.equals(this.entityName, createEntityResponse.entityName) &&
        Objects.equals(this.entityNameLine2, createEntityResponse.entityNameLine2) &&
        Objects.equals(this.status, createEntityResponse.status) &&
        Objects.equals(this.entityReferences, createEntityResponse.entityReferences) &&
        Objects.equals(this.chargingAccount, createEntityResponse.chargingAccount) &&
        Objects.equals(this.chargeAccountAddress, createEntityResponse.chargeAccountAddress) &&
        Objects.equals(this.alternativeAddress, createEntityResponse.alternativeAddress) &&
        Objects.equals(this.postalAddress, createEntityResponse.postalAddress) &&
        Objects.equals(this.countryCode, createEntityResponse.countryCode) &&
        Objects.equals(this.beiCode, createEntityResponse.beiCode) &&
        Objects.equals(this.email, createEntityResponse.email) &&
        Objects.equals(this.contactPerson, createEntityResponse.contactPerson) &&
        Objects.equals(this.systemSettings, createEntityResponse.systemSettings) &&
        Objects.equals(this.fileUploadSettings, createEntityResponse.fileUploadSettings) &&
        Objects.equals(this.entityRoles, createEntityResponse.entityRoles) &&
        Objects.equals(this.remarks, createEntityResponse.remarks) &&
        super.equals(o);
  }

  @Override
  public int hashCode() {
    // Hashes the same twenty properties that equals compares, plus super.hashCode(), so equal
    // objects get equal hashes. Dropping a property here, or adding one to equals only, breaks
    // hash-based collections.
    return Objects.hash(personal, legalIdType, legalId, country, entityName, entityNameLine2, status, entityReferences, chargingAccount, chargeAccountAddress, alternativeAddress, postalAddress, countryCode, beiCode, email, contactPerson, systemSettings, fileUploadSettings, entityRoles, remarks, super.hashCode());
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateEntityResponse {\n");
    // The superclass's text comes first, indented so that its lines nest inside this object's
    // braces.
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
  private String toIndentedString(java.lang.Object o) {
    // A null property prints as the literal text null instead of throwing on toString().
    if (o == null) {
      return "null";
    }
    // Each line break becomes a line break plus four spaces. For example, "class A {\n  x: 1\n}"
    // comes back with its second and third lines shifted four columns right, and the first line is
    // left as it is.
    return o.toString().replace("\n", "\n    ");
  }

}
