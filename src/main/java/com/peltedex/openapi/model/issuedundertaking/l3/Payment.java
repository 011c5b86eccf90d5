/*
 * Holds two optional choices for a payment section: which bank the payment is available with, and
 * how credit is made available. Each choice is an enum that Jackson reads and writes through its
 * hyphenated wire text. The chaining methods and the setters write the same fields, so calls can
 * be chained or made one at a time in any order. Under NON_EMPTY inclusion, a field left null is
 * left out of the JSON output. equals, hashCode and toString each read both fields.
 */
package com.peltedex.openapi.model.issuedundertaking.l3;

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
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Payment   {
  /**
   * Specifies the bank with which the payment will be available
   */
  public enum BankTypeEnum {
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
      // Walks the constants in declaration order and compares exact, case-sensitive wire text:
      // "ANY-BANK" gives ANY_BANK, but "ANY_BANK", "any-bank" or null match nothing.
      for (BankTypeEnum b : BankTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // An unmatched text gives null instead of an exception, so an unknown bankType in the JSON
      // leaves the field null.
      return null;
    }
  }

  @JsonProperty("bankType")
  private BankTypeEnum bankType = null;

  /**
   * Specifies the method of credit availability
   */
  public enum CreditAvailableByEnum {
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
      // Uses the same exact match as BankTypeEnum.fromValue: "ON-DEMAND" gives ON_DEMAND, and any
      // other text falls through to null.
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
   * Returns this so calls can be chained, e.g. new Payment().bankType(...).creditAvailableBy(...).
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
    // Compares with getClass rather than instanceof, so a subclass instance never equals a plain
    // Payment even when both fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Payment payment = (Payment) o;
    return Objects.equals(this.bankType, payment.bankType) &&
        Objects.equals(this.creditAvailableBy, payment.creditAvailableBy);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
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
    // Adds four spaces after each newline so that a nested multi-line value lines up under its
    // field; e.g. "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
