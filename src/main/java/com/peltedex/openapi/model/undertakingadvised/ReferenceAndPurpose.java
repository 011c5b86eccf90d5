package com.peltedex.openapi.model.undertakingadvised;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Undertaking reference Ids and purpose
 */
@ApiModel(description = "The reference Ids and purpose for the undertaking")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ReferenceAndPurpose   {

  /**
   * Specifies the type of expiry applicable to the undertaking
   */
  public enum ExpiryTypeEnum {
    
    UNLIMITED("UNLIMITED"),
    
    FIXED("FIXED"),
    
    PROJECTED("PROJECTED");

    private String value;

    ExpiryTypeEnum(String value) {
      this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Matching is exact and case-sensitive. "fixed", "Fixed" or any unknown text yields null
     * instead of an exception, so a bad value in incoming JSON leaves the field null rather than
     * failing the read.
     */
    @JsonCreator
    public static ExpiryTypeEnum fromValue(String text) {
      for (ExpiryTypeEnum b : ExpiryTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Also reached for null text, since equals(null) is false. The field then stays null and
      // NON_EMPTY leaves it out when the object is written back.
      return null;
    }
  }

  /**
   * The type of instrument that is being issued under the undertaking
   */
  public enum FormOfUndertakingEnum {
    
    /**
     * Constant names use underscores but the JSON text uses hyphens, so DEMAND_GUARANTEE is
     * written as "DEMAND-GUARANTEE". FormOfUndertakingEnum.valueOf("DEMAND-GUARANTEE") would throw
     * IllegalArgumentException, so decode with fromValue.
     */
    DEMAND_GUARANTEE("DEMAND-GUARANTEE"),
    
    STANDBY_LETTER_OF_CREDIT("STANDBY-LETTER-OF-CREDIT"),
    
    DEPENDENT_UNDERTAKING("DEPENDENT-UNDERTAKING");

    private String value;

    FormOfUndertakingEnum(String value) {
      this.value = value;
    }

    @JsonValue
    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * This is the same exact lookup as ExpiryTypeEnum.fromValue, and it compares against the
     * hyphenated text. "DEMAND_GUARANTEE" written with underscores matches nothing and gives null.
     */
    @JsonCreator
    public static FormOfUndertakingEnum fromValue(String text) {
      for (FormOfUndertakingEnum b : FormOfUndertakingEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("bankReference")
  private String bankReference = null;

  @JsonProperty("issueDate")
  private String issueDate = null;

  /**
   * Nothing in this class ties expiryDate, approximateExpiryDate or expiryEvent to expiryType. The
   * FIXED and PROJECTED presence rules in their descriptions have to be kept by whoever fills the
   * object.
   */
  @JsonProperty("expiryType")
  private ExpiryTypeEnum expiryType = null;

  @JsonProperty("expiryDate")
  private String expiryDate = null;

  @JsonProperty("approximateExpiryDate")
  private String approximateExpiryDate = null;

  /**
   * Free text of up to 780 characters when validated; null passes the size check.
   */
  @JsonProperty("expiryEvent")
  private String expiryEvent = null;

  @JsonProperty("formOfUndertaking")
  private FormOfUndertakingEnum formOfUndertaking = null;

  @JsonProperty("status")
  private String status = null;

  public ReferenceAndPurpose id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  @Size(max=16)
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ReferenceAndPurpose bankReference(String bankReference) {
    this.bankReference = bankReference;
    return this;
  }

  /**
   * The reference id for the undertaking, that has been assigned by the Bank
   * @return bankReference
  **/
  @ApiModelProperty(example = "UTR50000735/14", value = "The reference id for the undertaking, that has been assigned by the Bank")
  @Size(max=35)
  public String getBankReference() {
    return bankReference;
  }

  public void setBankReference(String bankReference) {
    this.bankReference = bankReference;
  }

  public ReferenceAndPurpose issueDate(String issueDate) {
    this.issueDate = issueDate;
    return this;
  }

  /**
   * Date on which the undertaking was issued by the issuing bank, in ISO 8601 format yyyy-mm-dd
   * @return issueDate
  **/
  @ApiModelProperty(example = "2019-12-31", value = "Date on which the undertaking was issued by the issuing bank, in ISO 8601 format yyyy-mm-dd")
  @Valid
  public String getIssueDate() {
    return issueDate;
  }

  public void setIssueDate(String issueDate) {
    this.issueDate = issueDate;
  }

  public ReferenceAndPurpose expiryType(ExpiryTypeEnum expiryType) {
    this.expiryType = expiryType;
    return this;
  }

  /**
   * Specifies the type of expiry applicable to the undertaking
   * @return expiryType
  **/
  @ApiModelProperty(value = "Specifies the type of expiry applicable to the undertaking")
  public ExpiryTypeEnum getExpiryType() {
    return expiryType;
  }

  public void setExpiryType(ExpiryTypeEnum expiryType) {
    this.expiryType = expiryType;
  }

  public ReferenceAndPurpose expiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
    return this;
  }

  /**
   * Date on which the undertaking will expire, in ISO 8601 format yyyy-mm-dd. This field is present and mandatory only if expiry type is FIXED
   * @return expiryDate
  **/
  @ApiModelProperty(example = "2020-12-31", value = "Date on which the undertaking will expire, in ISO 8601 format yyyy-mm-dd. This field is present and mandatory only if expiry type is FIXED")
  @Valid
  public String getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  public ReferenceAndPurpose approximateExpiryDate(String approximateExpiryDate) {
    this.approximateExpiryDate = approximateExpiryDate;
    return this;
  }

  /**
   * Approximate date on which the undertaking may expire, in ISO 8601 format yyyy-mm-dd. This field is present only if expiry type is PROJECTED
   * @return approximateExpiryDate
  **/
  @ApiModelProperty(example = "2020-12-31", value = "Approximate date on which the undertaking may expire, in ISO 8601 format yyyy-mm-dd. This field is present only if expiry type is PROJECTED")
  @Valid
  public String getApproximateExpiryDate() {
    return approximateExpiryDate;
  }

  public void setApproximateExpiryDate(String approximateExpiryDate) {
    this.approximateExpiryDate = approximateExpiryDate;
  }

  public ReferenceAndPurpose expiryEvent(String expiryEvent) {
    this.expiryEvent = expiryEvent;
    return this;
  }

  /**
   * Specifies the conditions under which an undertaking of the PROJECTED expiry type will expire. Is present and mandatory only if expiry type is PROJECTED
   * @return expiryEvent
  **/
  @ApiModelProperty(example = "Upon payment of the second claim", value = "Specifies the conditions under which an undertaking of the PROJECTED expiry type will expire. Is present and mandatory only if expiry type is PROJECTED")
  @Size(max=780)
  public String getExpiryEvent() {
    return expiryEvent;
  }

  public void setExpiryEvent(String expiryEvent) {
    this.expiryEvent = expiryEvent;
  }

  public ReferenceAndPurpose formOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
    return this;
  }

  /**
   * The type of instrument that is being issued under the undertaking
   * @return formOfUndertaking
  **/
  @ApiModelProperty(value = "The type of instrument that is being issued under the undertaking")
  public FormOfUndertakingEnum getFormOfUndertaking() {
    return formOfUndertaking;
  }

  public void setFormOfUndertaking(FormOfUndertakingEnum formOfUndertaking) {
    this.formOfUndertaking = formOfUndertaking;
  }

  public ReferenceAndPurpose status(String status) {
    this.status = status;
    return this;
  }

  /**
   * The last processed step for the undertaking
   * @return status
  **/
  @ApiModelProperty(example = "NEW", value = "The last processed step for the undertaking")
  @Size(max=20)
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The null test must run before o.getClass(), and the class comparison means a subclass
    // instance never equals this type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReferenceAndPurpose referenceAndPurpose = (ReferenceAndPurpose) o;
    // Enum fields compare by identity through Objects.equals. Keep this field list in step with
    // the one in hashCode so equal objects hash alike.
    return Objects.equals(this.id, referenceAndPurpose.id) &&
        Objects.equals(this.bankReference, referenceAndPurpose.bankReference) &&
        Objects.equals(this.issueDate, referenceAndPurpose.issueDate) &&
        Objects.equals(this.expiryType, referenceAndPurpose.expiryType) &&
        Objects.equals(this.expiryDate, referenceAndPurpose.expiryDate) &&
        Objects.equals(this.approximateExpiryDate, referenceAndPurpose.approximateExpiryDate) &&
        Objects.equals(this.expiryEvent, referenceAndPurpose.expiryEvent) &&
        Objects.equals(this.formOfUndertaking, referenceAndPurpose.formOfUndertaking) &&
        Objects.equals(this.status, referenceAndPurpose.status);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, bankReference, issueDate, expiryType, expiryDate, approximateExpiryDate, expiryEvent, formOfUndertaking, status);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReferenceAndPurpose {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    bankReference: ").append(toIndentedString(bankReference)).append("\n");
    sb.append("    issueDate: ").append(toIndentedString(issueDate)).append("\n");
    sb.append("    expiryType: ").append(toIndentedString(expiryType)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
    sb.append("    approximateExpiryDate: ").append(toIndentedString(approximateExpiryDate)).append("\n");
    sb.append("    expiryEvent: ").append(toIndentedString(expiryEvent)).append("\n");
    // Enums print through their toString, so the JSON text appears here, e.g. "DEMAND-GUARANTEE"
    // rather than DEMAND_GUARANTEE.
    sb.append("    formOfUndertaking: ").append(toIndentedString(formOfUndertaking)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset field prints as "null" here even though the JSON omits it.
    if (o == null) {
      return "null";
    }
    // Example: "x\ny" becomes "x\n    y". Only \n is replaced, so the first line keeps the
    // caller's indentation.
    return o.toString().replace("\n", "\n    ");
  }
}
