/*
 * Models the general terms of an issued undertaking as a JSON-bound bean: what it is for, when it
 * takes effect and how it expires. Three nested enums map Java constants to hyphenated wire
 * strings; Jackson writes each constant through its toString and reads it back through fromValue.
 * Each property has a fluent setter that returns this for chaining, plus a plain getter and setter
 * pair. The class-level NON_EMPTY rule drops null or empty properties from output. Dates stay
 * plain strings, so neither their yyyy-mm-dd form nor their ties to effectFrom and expiryType is
 * checked here.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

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
 * General details for the undertaking
 */
@ApiModel(description = "General details for the undertaking")
@Validated

@JsonInclude(value=JsonInclude.Include.NON_EMPTY)
public class GeneralDetails   {
  /**
   * Specifies when the undertaking will come in effect
   */
  public enum EffectFromEnum {
    /**
     * Each constant carries its wire string, and underscores in the Java name become hyphens on
     * the wire, so UPON_ISSUANCE is sent and read as "UPON-ISSUANCE".
     */
    UPON_ISSUANCE("UPON-ISSUANCE"),
    
    WHEN_THE_UNDERLYING_CONTRACT_IS_SIGNED("WHEN-THE-UNDERLYING-CONTRACT-IS-SIGNED"),
    
    WHEN_THE_ADVANCED_PAYMENT_OCCURS("WHEN-THE-ADVANCED-PAYMENT-OCCURS"),
    
    OTHER("OTHER");

    /**
     * Set once by the constructor, this is the string both toString and fromValue use, so changing
     * it changes the JSON contract.
     */
    private String value;

    EffectFromEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      // Because of @JsonValue, Jackson writes this string instead of name(), which is why the
      // hyphenated form reaches the JSON.
      return String.valueOf(value);
    }

    @JsonCreator
    public static EffectFromEnum fromValue(String text) {
      // Scans every constant for an exact, case-sensitive match on the wire string, so
      // "upon-issuance" or "UPON_ISSUANCE" matches nothing.
      for (EffectFromEnum b : EffectFromEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown or null text yields null instead of an exception, so a bad JSON value leaves
      // effectFrom null, and NON_EMPTY then omits it on output.
      return null;
    }
  }

  /**
   * Specifies the type of expiry applicable to the undertaking
   */
  public enum ExpiryTypeEnum {
    /**
     * Here the wire strings equal the constant names, but lookup still goes through value, not
     * valueOf.
     */
    UNLIMITED("UNLIMITED"),
    
    FIXED("FIXED"),
    
    PROJECTED("PROJECTED");

    private String value;

    ExpiryTypeEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static ExpiryTypeEnum fromValue(String text) {
      for (ExpiryTypeEnum b : ExpiryTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // An unmatched expiry type gives null, the same as the property being absent from the JSON.
      return null;
    }
  }

  /**
   * Specifies the purpose for which the undertaking has been issued
   */
  public enum TypeOfUndertakingEnum {
    /**
     * Same mapping as the other enums: WARRANTY_MAINTENANCE is exchanged as
     * "WARRANTY-MAINTENANCE".
     */
    ADVANCE_PAYMENT("ADVANCE-PAYMENT"),
    
    BILL_OF_LADING("BILL-OF-LADING"),
    
    CUSTOMS("CUSTOMS"),
    
    DIRECT_PAY("DIRECT-PAY"),
    
    INSURANCE("INSURANCE"),
    
    JUDICIAL("JUDICIAL"),
    
    LEASE("LEASE"),
    
    PAYMENT("PAYMENT"),
    
    PERFORMANCE("PERFORMANCE"),
    
    RETENTION("RETENTION"),
    
    SHIPPING("SHIPPING"),
    
    TENDER_BID("TENDER-BID"),
    
    WARRANTY_MAINTENANCE("WARRANTY-MAINTENANCE"),
    
    ANY_OTHER_LOCAL_UNDERTAKING_TYPE("ANY-OTHER-LOCAL-UNDERTAKING-TYPE");

    private String value;

    TypeOfUndertakingEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static TypeOfUndertakingEnum fromValue(String text) {
      for (TypeOfUndertakingEnum b : TypeOfUndertakingEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unmatched or null text returns null, so typeOfUndertaking stays unset.
      return null;
    }
  }

  /**
   * Every property starts null, so a freshly built object serializes to {} under NON_EMPTY.
   */
  @JsonProperty("typeOfUndertaking")
  private TypeOfUndertakingEnum typeOfUndertaking = null;

  @JsonProperty("effectFrom")
  private EffectFromEnum effectFrom = null;

  /**
   * Kept as the raw string from the JSON, with no date parsing, so any text is accepted and sent
   * back unchanged.
   */
  @JsonProperty("effectiveDate")
  private String effectiveDate = null;

  @JsonProperty("expiryType")
  private ExpiryTypeEnum expiryType = null;

  @JsonProperty("expiryDate")
  private String expiryDate = null;

  @JsonProperty("approximateExpiryDate")
  private String approximateExpiryDate = null;

  @JsonProperty("expiryEvent")
  private String expiryEvent = null;

  /**
   * Fluent form for chaining, for example new
   * GeneralDetails().typeOfUndertaking(TypeOfUndertakingEnum.LEASE).expiryType(ExpiryTypeEnum.FIXED).
   */
  public GeneralDetails typeOfUndertaking(TypeOfUndertakingEnum typeOfUndertaking) {
    this.typeOfUndertaking = typeOfUndertaking;
    return this;
  }

  /**
   * Specifies the purpose for which the undertaking has been issued
   * @return typeOfUndertaking
  **/
  @ApiModelProperty(value = "Specifies the purpose for which the undertaking has been issued")
  
    public TypeOfUndertakingEnum getTypeOfUndertaking() {
    return typeOfUndertaking;
  }

  /**
   * Does the same assignment as the fluent form, but returns nothing, for bean-style callers.
   */
  public void setTypeOfUndertaking(TypeOfUndertakingEnum typeOfUndertaking) {
    this.typeOfUndertaking = typeOfUndertaking;
  }

  public GeneralDetails effectFrom(EffectFromEnum effectFrom) {
    this.effectFrom = effectFrom;
    return this;
  }

  /**
   * Specifies when the undertaking will come in effect
   * @return effectFrom
  **/
  @ApiModelProperty(value = "Specifies when the undertaking will come in effect")
  
    public EffectFromEnum getEffectFrom() {
    return effectFrom;
  }

  public void setEffectFrom(EffectFromEnum effectFrom) {
    this.effectFrom = effectFrom;
  }

  public GeneralDetails effectiveDate(String effectiveDate) {
    this.effectiveDate = effectiveDate;
    return this;
  }

  /**
   * Date on which the undertaking will be effective, in ISO 8601 format yyyy-mm-dd. This field is present and mandatory only if effectFrom is OTHER
   * @return effectiveDate
  **/
  @ApiModelProperty(example = "2020-12-31", value = "Date on which the undertaking will be effective, in ISO 8601 format yyyy-mm-dd. This field is present and mandatory only if effectFrom is OTHER")
  @Valid
  
    public String getEffectiveDate() {
    return effectiveDate;
  }

  public void setEffectiveDate(String effectiveDate) {
    this.effectiveDate = effectiveDate;
  }

  public GeneralDetails expiryType(ExpiryTypeEnum expiryType) {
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

  public GeneralDetails expiryDate(String expiryDate) {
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

  public GeneralDetails approximateExpiryDate(String approximateExpiryDate) {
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

  /**
   * An empty string set here counts as empty under NON_EMPTY and is left out of the JSON, just
   * like null.
   */
  public GeneralDetails expiryEvent(String expiryEvent) {
    this.expiryEvent = expiryEvent;
    return this;
  }

  /**
   * Specifies the conditions under which an undertaking of the PROJECTED expiry type will expire. Is present and mandatory only if expiry type is PROJECTED
   * @return expiryEvent
  **/
  @ApiModelProperty(example = "Upon payment of the second claim", value = "Specifies the conditions under which an undertaking of the PROJECTED expiry type will expire. Is present and mandatory only if expiry type is PROJECTED")
  @Size(max=780)   public String getExpiryEvent() {
    return expiryEvent;
  }

  public void setExpiryEvent(String expiryEvent) {
    this.expiryEvent = expiryEvent;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeneralDetails generalDetails = (GeneralDetails) o;
    // Compares all seven properties with Objects.equals, so two nulls match. The getClass check
    // means an instance of a subclass is never equal to a plain GeneralDetails.
    return Objects.equals(this.typeOfUndertaking, generalDetails.typeOfUndertaking) &&
        Objects.equals(this.effectFrom, generalDetails.effectFrom) &&
        Objects.equals(this.effectiveDate, generalDetails.effectiveDate) &&
        Objects.equals(this.expiryType, generalDetails.expiryType) &&
        Objects.equals(this.expiryDate, generalDetails.expiryDate) &&
        Objects.equals(this.approximateExpiryDate, generalDetails.approximateExpiryDate) &&
        Objects.equals(this.expiryEvent, generalDetails.expiryEvent);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven properties that equals compares, which keeps the two consistent; a new
    // property must be added to both.
    return Objects.hash(typeOfUndertaking, effectFrom, effectiveDate, expiryType, expiryDate, approximateExpiryDate, expiryEvent);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GeneralDetails {\n");
    
    // Enum properties print through their toString, so the wire form appears, for example
    // "ADVANCE-PAYMENT".
    sb.append("    typeOfUndertaking: ").append(toIndentedString(typeOfUndertaking)).append("\n");
    sb.append("    effectFrom: ").append(toIndentedString(effectFrom)).append("\n");
    sb.append("    effectiveDate: ").append(toIndentedString(effectiveDate)).append("\n");
    sb.append("    expiryType: ").append(toIndentedString(expiryType)).append("\n");
    sb.append("    expiryDate: ").append(toIndentedString(expiryDate)).append("\n");
    sb.append("    approximateExpiryDate: ").append(toIndentedString(approximateExpiryDate)).append("\n");
    sb.append("    expiryEvent: ").append(toIndentedString(expiryEvent)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null property prints as the word null instead of failing on toString.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first, so "a\nb" becomes "a\n    b" and a nested multi-line
    // value lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
