/*
 * Holds four limit settings (a level, a frequency, a transaction-count text and an amount text) as
 * a mutable bean that Jackson maps to and from JSON through the key in each field's @JsonProperty.
 * Values are set either by chaining methods that return this or by plain setters, and read through
 * getters that Swagger documents. equals, hashCode and toString cover the same four fields, and
 * toString passes each through toIndentedString so the text nests when this object sits inside
 * another model.
 */
package com.peltedex.openapi.api.payment.beneficiary.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.beneficiaries.fcm.model.LimitFrequency;
import com.oblatro.portal.beneficiaries.fcm.model.LimitLevel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * LimitDetails
 */
@Validated
public class LimitDetails {
  @JsonProperty("limitLevel")
  private LimitLevel limitLevel = null;

  @JsonProperty("limitFrequency")
  private LimitFrequency limitFrequency = null;

  /**
   * Held as a String and never parsed here, so callers must convert it and handle null or
   * non-numeric text themselves.
   */
  @JsonProperty("limitOnTransactions")
  private String limitOnTransactions = null;

  /**
   * Kept as text, so equals compares it character by character: "1000" and "1000.00" count as
   * different limits.
   */
  @JsonProperty("limitOnAmount")
  private String limitOnAmount = null;

  /**
   * Returns this so calls chain, e.g. new LimitDetails().limitLevel(level).limitOnAmount("500");
   * the setter below makes the same assignment without returning anything.
   */
  public LimitDetails limitLevel(LimitLevel limitLevel) {
    this.limitLevel = limitLevel;
    return this;
  }

  /**
   * Get limitLevel
   *
   * @return limitLevel
   **/
  @ApiModelProperty(value = "")
  public LimitLevel getLimitLevel() {
    return limitLevel;
  }

  public void setLimitLevel(LimitLevel limitLevel) {
    this.limitLevel = limitLevel;
  }

  public LimitDetails limitFrequency(LimitFrequency limitFrequency) {
    this.limitFrequency = limitFrequency;
    return this;
  }

  /**
   * Get limitFrequency
   *
   * @return limitFrequency
   **/
  @ApiModelProperty(value = "")
  public LimitFrequency getLimitFrequency() {
    return limitFrequency;
  }

  public void setLimitFrequency(LimitFrequency limitFrequency) {
    this.limitFrequency = limitFrequency;
  }

  public LimitDetails limitOnTransactions(String limitOnTransactions) {
    this.limitOnTransactions = limitOnTransactions;
    return this;
  }

  /**
   * Get limitOnTransactions
   *
   * @return limitOnTransactions
   **/
  @ApiModelProperty(value = "")
  public String getLimitOnTransactions() {
    return limitOnTransactions;
  }

  public void setLimitOnTransactions(String limitOnTransactions) {
    this.limitOnTransactions = limitOnTransactions;
  }

  public LimitDetails limitOnAmount(String limitOnAmount) {
    this.limitOnAmount = limitOnAmount;
    return this;
  }

  /**
   * Get limitOnAmount
   *
   * @return limitOnAmount
   **/
  @ApiModelProperty(value = "")
  public String getLimitOnAmount() {
    return limitOnAmount;
  }

  public void setLimitOnAmount(String limitOnAmount) {
    this.limitOnAmount = limitOnAmount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof means a subclass instance never equals a LimitDetails, even
    // with the same four values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LimitDetails limitDetails = (LimitDetails) o;
    return Objects.equals(this.limitLevel, limitDetails.limitLevel) &&
        Objects.equals(this.limitFrequency, limitDetails.limitFrequency) &&
        Objects.equals(this.limitOnTransactions, limitDetails.limitOnTransactions) &&
        Objects.equals(this.limitOnAmount, limitDetails.limitOnAmount);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal objects hash alike; a field added to one must
    // be added to the other, and changing a field after the object is stored as a hash key leaves
    // it in the wrong bucket.
    return Objects.hash(limitLevel, limitFrequency, limitOnTransactions, limitOnAmount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LimitDetails {\n");
    sb.append("    limitLevel: ").append(toIndentedString(limitLevel)).append("\n");
    sb.append("    limitFrequency: ").append(toIndentedString(limitFrequency)).append("\n");
    sb.append("    limitOnTransactions: ").append(toIndentedString(limitOnTransactions)).append("\n");
    sb.append("    limitOnAmount: ").append(toIndentedString(limitOnAmount)).append("\n");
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
    // Example: a value whose toString is "a\nb" becomes "a\n    b", so its later lines sit under
    // the four-space labels that toString writes.
    return o.toString().replace("\n", "\n    ");
  }
}
