/*
 * Data model for the payment section of an undertaking, bound to JSON by Jackson. It holds two
 * nullable enum fields, the bank type and the means of credit availability, each with a getter, a
 * setter and a fluent method that returns this. Both enums map underscore constant names to
 * hyphenated JSON strings through a @JsonValue toString and an exact-match @JsonCreator fromValue.
 * Null fields are left out of JSON output because of NON_EMPTY inclusion.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Payment details for the undertaking. This section is only available if the Form of Undertaking is set to STANDBY-LETTER-OF-CREDIT
 */
@ApiModel(description = "Payment details for the undertaking. This section is only available if the Form of Undertaking is set to STANDBY-LETTER-OF-CREDIT")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class Payment  {
  
  /**
   * Specifies the bank with which the payment will be available
   */
  public enum BankTypeEnum {
    /**
     * For example ADVISING_BANK is written and read as "ADVISING-BANK".
     */
    ADVISING_BANK("ADVISING-BANK"),
    
    ISSUING_BANK("ISSUING-BANK"),
    
    ANY_BANK("ANY-BANK");

    private String value;

    BankTypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static BankTypeEnum fromValue(String text) {
      // Jackson calls this when reading bankType. It compares text with each constant's string in
      // declaration order.
      for (BankTypeEnum b : BankTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Reached for unrecognised, differently cased or null text; bankType is then null.
      return null;
    }
  }
  @JsonProperty("bankType")
  private BankTypeEnum bankType = null;

  /**
   * Specifies the method of credit availability
   */
  public enum CreditAvailableByEnum {
    /**
     * ON_DEMAND maps to "ON-DEMAND", while PAYMENT is the same in both forms.
     */
    ON_DEMAND("ON-DEMAND"),
    
    PAYMENT("PAYMENT");

    private String value;

    CreditAvailableByEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static CreditAvailableByEnum fromValue(String text) {
      // Same exact, case-sensitive scan as BankTypeEnum.fromValue, returning null when nothing
      // matches.
      for (CreditAvailableByEnum b : CreditAvailableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  @JsonProperty("creditAvailableBy")
  private CreditAvailableByEnum creditAvailableBy = null;

  /**
   * Fluent setter; it returns this so that calls can be chained, as in new
   * Payment().bankType(...).creditAvailableBy(...).
   */
  public Payment bankType(BankTypeEnum bankType) {
    this.bankType = bankType;
    return this;
  }

  /**
   * Specifies the bank with which the payment will be available
   * @return bankType
  **/
   @ApiModelProperty(value = "Specifies the bank with which the payment will be available")
  public BankTypeEnum getBankType() {
    return bankType;
  }

  public void setBankType(BankTypeEnum bankType) {
    this.bankType = bankType;
  }

  public Payment creditAvailableBy(CreditAvailableByEnum creditAvailableBy) {
    this.creditAvailableBy = creditAvailableBy;
    return this;
  }

  /**
   * Specifies the method of credit availability
   * @return creditAvailableBy
  **/
   @ApiModelProperty(value = "Specifies the method of credit availability")
  public CreditAvailableByEnum getCreditAvailableBy() {
    return creditAvailableBy;
  }

  public void setCreditAvailableBy(CreditAvailableByEnum creditAvailableBy) {
    this.creditAvailableBy = creditAvailableBy;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Objects of a subclass never compare equal, because the classes must match exactly.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Payment payment = (Payment) o;
    return Objects.equals(this.bankType, payment.bankType) &&
        Objects.equals(this.creditAvailableBy, payment.creditAvailableBy);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, which keeps the hash code consistent with equality.
    return Objects.hash(bankType, creditAvailableBy);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Payment {\n");
    
    sb.append("    bankType: ").append(toIndentedString(bankType)).append("\n");
    sb.append("    creditAvailableBy: ").append(toIndentedString(creditAvailableBy)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline so that nested multi-line text lines up under its label;
    // the enum values here are single-line, so they print unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
