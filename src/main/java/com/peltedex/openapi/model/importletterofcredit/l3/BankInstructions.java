/*
 * Groups a principal account and a fee account for bank instructions as one Jackson and Swagger
 * model. The class-level NON_EMPTY setting leaves a null account out of the JSON. @Valid on each
 * getter cascades bean validation into the Account it returns. Setters and fluent methods both
 * replace a field, and equals, hashCode and toString each cover both accounts.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Instructions to the bank
 */
@ApiModel(description = "Instructions to the bank")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class BankInstructions  {

  /**
   * Both accounts start null and are set only by setters, fluent methods or deserialization;
   * nothing here requires either one to be present.
   */
  @JsonProperty("principalAccount")
  private Account principalAccount = null;

  @JsonProperty("feeAccount")
  private Account feeAccount = null;

  /**
   * Get principalAccount
   * @return principalAccount
  */
  @ApiModelProperty(value = "")
  @Valid
  public Account getPrincipalAccount() {
    return principalAccount;
  }

  public void setPrincipalAccount(Account principalAccount) {
    this.principalAccount = principalAccount;
  }

  /**
   * Fluent form of the setter: it returns this so calls chain, e.g. new
   * BankInstructions().principalAccount(a).feeAccount(b).
   */
  public BankInstructions principalAccount(Account principalAccount) {
    this.principalAccount = principalAccount;
    return this;
  }

  /**
   * Get feeAccount
   * @return feeAccount
  */
  @ApiModelProperty(value = "")
  @Valid
  public Account getFeeAccount() {
    return feeAccount;
  }

  public void setFeeAccount(Account feeAccount) {
    this.feeAccount = feeAccount;
  }

  public BankInstructions feeAccount(Account feeAccount) {
    this.feeAccount = feeAccount;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass is used rather than instanceof, so a subclass instance never equals a
    // BankInstructions even when its accounts match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BankInstructions bankInstructions = (BankInstructions) o;
    // Equality rests on Account's own equals, and hashCode on its hashCode; two null accounts
    // compare equal here.
    return Objects.equals(this.principalAccount, bankInstructions.principalAccount) &&
        Objects.equals(this.feeAccount, bankInstructions.feeAccount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(principalAccount, feeAccount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BankInstructions {\n");
    
    sb.append("    principalAccount: ").append(toIndentedString(principalAccount)).append("\n");
    sb.append("    feeAccount: ").append(toIndentedString(feeAccount)).append("\n");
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
    // Indents every line after the first by four spaces, so a nested Account whose toString spans
    // lines sits under its label; e.g. "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
