/*
 * Holds the instructions a client gives the bank for an export collection and maps them to and
 * from JSON through Jackson, with Bean Validation constraints placed on the getters. Fields are
 * filled by Jackson through the @JsonProperty names, by the chainable methods that return this, or
 * by the plain setters, and all three write the same fields. Serialization leaves out any field
 * that is null or empty, so an unset value never appears as a JSON null. Validation checks the two
 * string length limits and descends into both nested accounts; equals, hashCode and toString all
 * cover the same five fields.
 */
package com.peltedex.openapi.model.exportcollections;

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
 * Instructions to the bank
 */
@ApiModel(description = "Instructions to the bank")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class BankInstructions {
  

  /**
   * The mode through which the documents needs to be sent by the bank
   */
  public enum SendByEnum {
    /**
     * Each constant keeps its wire text separately because a hyphen cannot appear in a Java
     * identifier, so REGISTERED_POST is written to JSON as "REGISTERED-POST".
     */
    COURIER("COURIER"),
    
    REGISTERED_POST("REGISTERED-POST");

    private String value;

    SendByEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // As the @JsonValue, this wire text, not the constant name, is what Jackson writes.
      return String.valueOf(value);
    }

    @JsonCreator
    public static SendByEnum fromValue(String text) {
      // Matches by exact, case-sensitive comparison with the wire text, so "REGISTERED-POST"
      // resolves but "REGISTERED_POST" or "courier" do not.
      for (SendByEnum b : SendByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown or null text yields null rather than an exception, so such a sendBy value reads as
      // if it were absent.
      return null;
    }
  }

  @JsonProperty("sendBy")
  private SendByEnum sendBy = null;

  @JsonProperty("principalAccount")
  private Account principalAccount = null;

  @JsonProperty("feeAccount")
  private Account feeAccount = null;

  @JsonProperty("forwardContract")
  private String forwardContract = null;

  @JsonProperty("otherInformation")
  private String otherInformation = null;

  /**
   * Returns this so calls can be chained, e.g. new
   * BankInstructions().sendBy(SendByEnum.COURIER).forwardContract("123456").
   */
  public BankInstructions sendBy(SendByEnum sendBy) {
    this.sendBy = sendBy;
    return this;
  }

  /**
   * The mode through which the documents needs to be sent by the bank
   * @return sendBy
  **/
  @ApiModelProperty(value = "The mode through which the documents needs to be sent by the bank")
  public SendByEnum getSendBy() {
    return sendBy;
  }

  public void setSendBy(SendByEnum sendBy) {
    this.sendBy = sendBy;
  }

  public BankInstructions principalAccount(Account principalAccount) {
    this.principalAccount = principalAccount;
    return this;
  }

  /**
   * Get principalAccount
   * @return principalAccount
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public Account getPrincipalAccount() {
    // @Valid makes validation descend into this account's own constraints when it is set; a null
    // account is skipped rather than rejected.
    return principalAccount;
  }

  public void setPrincipalAccount(Account principalAccount) {
    this.principalAccount = principalAccount;
  }

  public BankInstructions feeAccount(Account feeAccount) {
    this.feeAccount = feeAccount;
    return this;
  }

  /**
   * Get feeAccount
   * @return feeAccount
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public Account getFeeAccount() {
    return feeAccount;
  }

  public void setFeeAccount(Account feeAccount) {
    this.feeAccount = feeAccount;
  }

  public BankInstructions forwardContract(String forwardContract) {
    this.forwardContract = forwardContract;
    return this;
  }

  /**
   * The forward contract number
   * @return forwardContract
  **/
  @ApiModelProperty(example = "123456", value = "The forward contract number")

  @Size(max=35)
  public String getForwardContract() {
    // @Size(max=35) counts String.length(), so a 36-character contract number fails validation
    // while null passes.
    return forwardContract;
  }

  public void setForwardContract(String forwardContract) {
    this.forwardContract = forwardContract;
  }

  public BankInstructions otherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
    return this;
  }

  /**
   * Any other information to be provided to the bank
   * @return otherInformation
  **/
  @ApiModelProperty(example = "Other Information", value = "Any other information to be provided to the bank")

  @Size(max=845)
  public String getOtherInformation() {
    // Limited to 845 characters by @Size; null is accepted.
    return otherInformation;
  }

  public void setOtherInformation(String otherInformation) {
    this.otherInformation = otherInformation;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means an instance of a subclass is never
    // equal to a plain BankInstructions.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankInstructions bankInstructions = (BankInstructions) o;
    return Objects.equals(this.sendBy, bankInstructions.sendBy) &&
        Objects.equals(this.principalAccount, bankInstructions.principalAccount) &&
        Objects.equals(this.feeAccount, bankInstructions.feeAccount) &&
        Objects.equals(this.forwardContract, bankInstructions.forwardContract) &&
        Objects.equals(this.otherInformation, bankInstructions.otherInformation);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, so equal objects hash alike; changing a field
    // changes the hash, so an instance must not be mutated while it sits in a hash-based
    // collection.
    return Objects.hash(sendBy, principalAccount, feeAccount, forwardContract, otherInformation);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankInstructions {\n");
    
    sb.append("    sendBy: ").append(toIndentedString(sendBy)).append("\n");
    sb.append("    principalAccount: ").append(toIndentedString(principalAccount)).append("\n");
    sb.append("    feeAccount: ").append(toIndentedString(feeAccount)).append("\n");
    sb.append("    forwardContract: ").append(toIndentedString(forwardContract)).append("\n");
    sb.append("    otherInformation: ").append(toIndentedString(otherInformation)).append("\n");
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
    // Indents every line after the first by four spaces so a nested object's multi-line text sits
    // inside this block; a value "a\nb" becomes "a\n    b", and null prints as "null".
    return o.toString().replace("\n", "\n    ");
  }
}
