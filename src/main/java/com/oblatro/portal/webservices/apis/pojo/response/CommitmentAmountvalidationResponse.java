/*
 * Response model for a commitment amount check, holding a scheduled amount, a scheduled flag and a
 * loan currency, all as strings. Jackson binds each field to its JSON key through @JsonProperty
 * and skips unknown keys when reading, while the Swagger annotations document the model. Each
 * field has a fluent setter that returns this for chaining and a plain setter for bean-style use.
 * equals, hashCode and toString all use the same three fields.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Validation Response
 */
@ApiModel(description = "Validation Response")
@Validated
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommitmentAmountvalidationResponse   {

  @JsonProperty("commitmentSchAmount")
  private String commitmentSchAmount = null;

  @JsonProperty("commitmentScheduled")
  private String commitmentScheduled = null;

  @JsonProperty("loanCurrency")
  private String loanCurrency = null;
  
  /**
   * Sets the loan currency.
   * @param loanCurrency
   * @return this instance
   */
  public CommitmentAmountvalidationResponse loanCurrency(final String loanCurrency) {
    // Returns this so calls chain, e.g. new
    // CommitmentAmountvalidationResponse().loanCurrency("USD").commitmentSchAmount("100").
    this.loanCurrency = loanCurrency;
    return this;
  }

  /**
   * loanCurrency field as Currency
   * @return loanCurrency
  **/
  @ApiModelProperty(example = "USD", value = "loanCurrency field as Currency")
  public String getLoanCurrency() {
    return loanCurrency;
  }

  public void setLoanCurrency(final String loanCurrency) {
    this.loanCurrency = loanCurrency;
  }

  /**
   * Sets the commitment schedule amount.
   * @param commitmentSchAmount
   * @return this instance
   */
  public CommitmentAmountvalidationResponse commitmentSchAmount(final String commitmentSchAmount) {
    this.commitmentSchAmount = commitmentSchAmount;
    return this;
  }

  /**
   * commitment schedule amount
   * @return commitmentSchAmount
   */
  @ApiModelProperty(example = "100", value = "commitment schedule amount")
  public String getCommitmentSchAmount() {
    return commitmentSchAmount;
  }

  public void setCommitmentSchAmount(final String commitmentSchAmount) {
    this.commitmentSchAmount = commitmentSchAmount;
  }

  /**
   * Sets the commitment scheduled flag.
   * @param commitmentScheduled
   * @return this instance
   */
  public CommitmentAmountvalidationResponse commitmentScheduled(
          final String commitmentScheduled) {
    this.commitmentScheduled = commitmentScheduled;
    return this;
  }

  /**
   * commitment schedule as boolean
   * @return commitmentScheduled
   */
  @ApiModelProperty(example = "true", value = "commitment schedule as boolean")
  public String getCommitmentScheduled() {
    // The flag is text, not a boolean, so equals compares it character by character: "true" and
    // "TRUE" count as different values.
    return commitmentScheduled;
  }

  public void setCommitmentScheduled(final String commitmentScheduled) {
    this.commitmentScheduled = commitmentScheduled;
  }

  @Override
  public boolean equals(final java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // base instance, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CommitmentAmountvalidationResponse commitmentAmountvalidationResponse = (CommitmentAmountvalidationResponse) o;
    // Objects.equals treats two null fields as equal, so two empty instances are equal.
    if (Objects.equals(this.commitmentSchAmount, commitmentAmountvalidationResponse.commitmentSchAmount) &&
            Objects.equals(this.commitmentScheduled, commitmentAmountvalidationResponse.commitmentScheduled) &&
            Objects.equals(this.loanCurrency, commitmentAmountvalidationResponse.loanCurrency)) {
    	return true;
    	}
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal instances hash alike; a null field adds 0
    // inside Objects.hash.
    return Objects.hash(commitmentSchAmount, commitmentScheduled, loanCurrency);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CommitmentAmountvalidationResponse {\n");
    
    sb.append("    commitmentSchAmount: ").append(toIndentedString(commitmentSchAmount)).append("\n");
    sb.append("    commitmentScheduled: ").append(toIndentedString(commitmentScheduled)).append("\n");
    sb.append("    loanCurrency: ").append(toIndentedString(loanCurrency)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(final java.lang.Object o) {
    // Returns the text null instead of calling toString on a null field.
    if (o == null) {
      return "null";
    }
    // Indents continuation lines so a multi-line value stays under its key, e.g. "a\nb" becomes
    // "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
