/*
 * Records a claim for JSON binding through Jackson: a nested Amount, a presentation date and a
 * reference. The date and the reference are strings. Null fields are left out when it serializes.
 * Each field has a chained setter that returns this and a plain bean setter, and both write the
 * same value. Validating a Claim also validates its Amount through @Valid on getAmount. equals,
 * hashCode and toString each use all three fields, in declaration order.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Claim
 */
@ApiModel(description = "Claim")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Claim  {
  /**
   * A nested object, so the value and its currency are set together through one Amount.
   */
  @JsonProperty("amount")
  private Amount amount = null;

  /**
   * Held as a String, so no date parsing or ordering check happens in this class.
   */
  @JsonProperty("presentationDate")
  private String presentationDate = null;

  @JsonProperty("reference")
  private String reference = null;

  /**
   * Stores the given Amount by reference, so later changes to that object show up here. Returns
   * this for chaining.
   */
  public Claim amount(Amount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getAmount() {
    return amount;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  public Claim presentationDate(String presentationDate) {
    this.presentationDate = presentationDate;
    return this;
  }

  /**
   * Get presentationDate
   * @return presentationDate
  **/
  @ApiModelProperty(value = "")
  public String getPresentationDate() {
    return presentationDate;
  }

  public void setPresentationDate(String presentationDate) {
    this.presentationDate = presentationDate;
  }

  public Claim reference(String reference) {
    this.reference = reference;
    return this;
  }

  /**
   * Get reference
   * @return reference
  **/
  @ApiModelProperty(value = "")
  public String getReference() {
    return reference;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Claim claim = (Claim) o;
    // The amounts are compared through Amount.equals, which compares their amount and currency
    // strings as text.
    return Objects.equals(this.amount, claim.amount) &&
        Objects.equals(this.presentationDate, claim.presentationDate) &&
        Objects.equals(this.reference, claim.reference);
  }

  @Override
  public int hashCode() {
    // Includes amount's own hash, which Amount builds from its two strings, so equal claims hash
    // alike.
    return Objects.hash(amount, presentationDate, reference);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Claim {\n");
    
    // A nested Amount prints its inner lines eight spaces in, under the amount label.
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    presentationDate: ").append(toIndentedString(presentationDate)).append("\n");
    sb.append("    reference: ").append(toIndentedString(reference)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null, so every field gets a line even when unset.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
