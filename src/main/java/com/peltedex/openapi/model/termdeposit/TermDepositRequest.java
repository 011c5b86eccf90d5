/*
 * Carries a term deposit request: the account to debit, the deposit type, the tenor, the amount
 * and currency, the value date, the maturity instructions and the account credited at maturity,
 * plus an optional entity name. Jackson maps each field by its @JsonProperty name. Required fields
 * are marked only by @NotNull and @Size on the getters, which Bean Validation checks when it
 * validates the object; the chaining methods and setters accept any value, including null. equals,
 * hashCode and toString cover all nine fields.
 */
package com.peltedex.openapi.model.termdeposit;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * TermDepositRequest
 */
@ApiModel(description = "Term Deposit Request")
@Validated

public class TermDepositRequest {
  /**
   * Every field starts null; JSON that omits a key leaves it null, and only the getter constraints
   * below, when validated, reject that.
   */
  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("fromAccountId")
  private String fromAccountId = null;

  @JsonProperty("depositType")
  private String depositType = null;

  @JsonProperty("maturityInstructions")
  private String maturityInstructions = null;

  /**
   * Unlike the other fields, valueDate is a LocalDate rather than text, so it holds a calendar
   * date with no time or zone.
   */
  @JsonProperty("valueDate")
  private LocalDate valueDate = null;

  @JsonProperty("termDepositAmount")
  private String termDepositAmount = null;

  @JsonProperty("termDepositCurrency")
  private String termDepositCurrency = null;

  @JsonProperty("toAccountId")
  private String toAccountId = null;

  @JsonProperty("tenor")
  private String tenor = null;

  /**
   * Returns this so calls chain, e.g. new
   * TermDepositRequest().fromAccountId(a).toAccountId(b).tenor(t), in any order.
   */
  public TermDepositRequest entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity
   *
   * @return entityShortName
   **/
  @ApiModelProperty(example = "ABCCORPUK", value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity")
  public String getEntityShortName() {
    // This property carries no validation annotation, so a null or empty name passes.
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public TermDepositRequest fromAccountId(String fromAccountId) {
    this.fromAccountId = fromAccountId;
    return this;
  }

  /**
   * The unique account identification of the debit Account as maintained in the system 
   *
   * @return fromAccountId
   **/
  @ApiModelProperty(example = "HKD9090909909090", required = true, value = "The unique account identification of the debit Account as maintained in the system ")
  @NotNull
 @Size(max=34)  public String getFromAccountId() {
    // @Size(max=34) rejects ids longer than 34 characters but treats null as valid, so it is
    // @NotNull that catches a missing id; the sample id has 16 characters, well within the limit.
    return fromAccountId;
  }

  public void setFromAccountId(String fromAccountId) {
    this.fromAccountId = fromAccountId;
  }

  public TermDepositRequest depositType(String depositType) {
    this.depositType = depositType;
    return this;
  }

  /**
   * The type of term deposit
   *
   * @return depositType
   **/
  @ApiModelProperty(example = "Fixed Deposit", required = true, value = "The type of term deposit")
  @NotNull
  public String getDepositType() {
    // Required, but the content is not checked: any non-null string, even an empty one, passes
    // @NotNull.
    return depositType;
  }

  public void setDepositType(String depositType) {
    this.depositType = depositType;
  }

  public TermDepositRequest maturityInstructions(String maturityInstructions) {
    this.maturityInstructions = maturityInstructions;
    return this;
  }

  /**
   * The maturity instructions applicable on the maturity of the term deposit
   *
   * @return maturityInstructions
   **/
  @ApiModelProperty(example = "Instructions on Term deposit maturity", required = true, value = "The maturity instructions applicable on the maturity of the term deposit")
  @NotNull
  public String getMaturityInstructions() {
    return maturityInstructions;
  }

  /**
   * Does the same as the chaining method but returns nothing; the other setters follow the same
   * pattern.
   */
  public void setMaturityInstructions(String maturityInstructions) {
    this.maturityInstructions = maturityInstructions;
  }

  public TermDepositRequest valueDate(LocalDate valueDate) {
    this.valueDate = valueDate;
    return this;
  }

  /**
   * The date on which the term deposit is to be requested. This can be a future date also. The date is in ISO 8601 date format yyyy-mm-dd
   *
   * @return valueDate
   **/
  @ApiModelProperty(example = "2019-10-27", required = true, value = "The date on which the term deposit is to be requested. This can be a future date also. The date is in ISO 8601 date format yyyy-mm-dd")
  @NotNull
	@Valid
  public LocalDate getValueDate() {
    // @NotNull makes the date required; nothing in this class checks whether the date lies in the
    // past.
    return valueDate;
  }

  public void setValueDate(LocalDate valueDate) {
    this.valueDate = valueDate;
  }

  public TermDepositRequest termDepositAmount(String termDepositAmount) {
    this.termDepositAmount = termDepositAmount;
    return this;
  }

  /**
   * The Amount of the term deposit 
   *
   * @return termDepositAmount
   **/
  @ApiModelProperty(example = "15600", required = true, value = "The Amount of the term deposit")
  @NotNull
  public String getTermDepositAmount() {
    return termDepositAmount;
  }

  public void setTermDepositAmount(String termDepositAmount) {
    this.termDepositAmount = termDepositAmount;
  }

  public TermDepositRequest termDepositCurrency(String termDepositCurrency) {
    this.termDepositCurrency = termDepositCurrency;
    return this;
  }

  /**
   * Term deposit currency
   *
   * @return termDepositCurrency
   **/
  @ApiModelProperty(example = "USD", value = "Term deposit currency")
  public String getTermDepositCurrency() {
    // Not marked @NotNull, so the currency may be left null.
    return termDepositCurrency;
  }

  public void setTermDepositCurrency(String termDepositCurrency) {
    this.termDepositCurrency = termDepositCurrency;
  }

  public TermDepositRequest toAccountId(String toAccountId) {
    this.toAccountId = toAccountId;
    return this;
  }

  /**
   * The Account details to which the term deposit will be credited on maturity
   *
   * @return toAccountId
   **/
  @ApiModelProperty(example = "90909090190909090", required = true, value = "The Account details to which the term deposit will be credited on maturity")
  @NotNull
  public String getToAccountId() {
    // Required like fromAccountId, but with no @Size limit on its length.
    return toAccountId;
  }

  public void setToAccountId(String toAccountId) {
    this.toAccountId = toAccountId;
  }

  public TermDepositRequest tenor(String tenor) {
    this.tenor = tenor;
    return this;
  }

  /**
   * The tenure of the Term deposit
   *
   * @return tenor
   **/
  @ApiModelProperty(example = "2 Months", required = true, value = "The tenure of the Term deposit")
  @NotNull
  public String getTenor() {
    // Tenor is free text such as "2 Months"; this class does not parse it into a period.
    return tenor;
  }

  public void setTenor(String tenor) {
    this.tenor = tenor;
  }


  /**
   * Equality needs the same runtime class and all nine fields equal by Objects.equals; LocalDate
   * compares by date value and strings by exact characters, so amounts "15600" and "15600.00"
   * differ.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TermDepositRequest termDepositRequest = (TermDepositRequest) o;
    return Objects.equals(this.entityShortName, termDepositRequest.entityShortName) &&
        Objects.equals(this.fromAccountId, termDepositRequest.fromAccountId) &&
        Objects.equals(this.depositType, termDepositRequest.depositType) &&
        Objects.equals(this.maturityInstructions, termDepositRequest.maturityInstructions) &&
        Objects.equals(this.valueDate, termDepositRequest.valueDate) &&
        Objects.equals(this.termDepositAmount, termDepositRequest.termDepositAmount) &&
        Objects.equals(this.termDepositCurrency, termDepositRequest.termDepositCurrency) &&
        Objects.equals(this.toAccountId, termDepositRequest.toAccountId) &&
        Objects.equals(this.tenor, termDepositRequest.tenor);
  }

  @Override
  public int hashCode() {
    // Hashes the nine fields that equals compares, in the same order, so equal requests hash
    // alike.
    return Objects.hash(entityShortName, fromAccountId, depositType, maturityInstructions, valueDate, termDepositAmount, termDepositCurrency, toAccountId, tenor);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TermDepositRequest {\n");
    
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    fromAccountId: ").append(toIndentedString(fromAccountId)).append("\n");
    sb.append("    depositType: ").append(toIndentedString(depositType)).append("\n");
    sb.append("    maturityInstructions: ").append(toIndentedString(maturityInstructions)).append("\n");
    // LocalDate prints in ISO yyyy-MM-dd form.
    sb.append("    valueDate: ").append(toIndentedString(valueDate)).append("\n");
    sb.append("    termDepositAmount: ").append(toIndentedString(termDepositAmount)).append("\n");
    sb.append("    termDepositCurrency: ").append(toIndentedString(termDepositCurrency)).append("\n");
    sb.append("    toAccountId: ").append(toIndentedString(toAccountId)).append("\n");
    sb.append("    tenor: ").append(toIndentedString(tenor)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Unset fields print as the word null, so all nine labels appear in the output.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
