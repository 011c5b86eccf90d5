/*
 * Carries debit and credit references and descriptions for a transaction as four optional strings
 * mapped to JSON by name. Length limits sit on the getters and take effect only when the object
 * goes through Bean Validation; the setters store anything. equals, hashCode and toString use all
 * four fields, so a new field has to be added to each.
 */
package com.oblatro.portal.payments.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Reference details of transaction. E.g.: Credit reference, Debit reference.
 */
@ApiModel(description = "Reference details of transaction. E.g.: Credit reference, Debit reference.")
@Validated
public class ReferenceInformation  {
  @JsonProperty("debitReference")
  private String debitReference = null;

  @JsonProperty("debitDescription")
  private String debitDescription = null;

  @JsonProperty("creditReference")
  private String creditReference = null;

  @JsonProperty("creditDescription")
  private String creditDescription = null;

  public ReferenceInformation debitReference(String debitReference) {
    this.debitReference = debitReference;
    return this;
  }

  /**
   * Get debitReference
   * @return debitReference
   **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=40)   public String getDebitReference() {
    return debitReference;
  }

  public void setDebitReference(String debitReference) {
    this.debitReference = debitReference;
  }

  public ReferenceInformation debitDescription(String debitDescription) {
    this.debitDescription = debitDescription;
    return this;
  }

  /**
   * Get debitDescription
   * @return debitDescription
   **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=100)   public String getDebitDescription() {
    return debitDescription;
  }

  public void setDebitDescription(String debitDescription) {
    this.debitDescription = debitDescription;
  }

  public ReferenceInformation creditReference(String creditReference) {
    this.creditReference = creditReference;
    return this;
  }

  /**
   * Get creditReference
   * @return creditReference
   **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=40)   public String getCreditReference() {
    return creditReference;
  }

  public void setCreditReference(String creditReference) {
    this.creditReference = creditReference;
  }

  public ReferenceInformation creditDescription(String creditDescription) {
    this.creditDescription = creditDescription;
    return this;
  }

  /**
   * Get creditDescription
   * @return creditDescription
   **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=100)   public String getCreditDescription() {
    return creditDescription;
  }

  /**
   * A 101-character description is accepted here and is only rejected later by a validation pass.
   */
  public void setCreditDescription(String creditDescription) {
    this.creditDescription = creditDescription;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Only another instance of exactly this class can be equal; a subclass instance fails here
    // before the cast.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReferenceInformation referenceInformation = (ReferenceInformation) o;
    // Objects.equals treats two nulls as equal, so two empty objects compare equal.
    return Objects.equals(this.debitReference, referenceInformation.debitReference) &&
        Objects.equals(this.debitDescription, referenceInformation.debitDescription) &&
        Objects.equals(this.creditReference, referenceInformation.creditReference) &&
        Objects.equals(this.creditDescription, referenceInformation.creditDescription);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal objects get equal hash codes;
    // with every field null it still returns a fixed value rather than throwing.
    return Objects.hash(debitReference, debitDescription, creditReference, creditDescription);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ReferenceInformation {\n");
    
    // Each label line ends in a newline and the closing brace does not, so a parent's
    // toIndentedString indents these field lines and the brace but not the first line.
    sb.append("    debitReference: ").append(toIndentedString(debitReference)).append("\n");
    sb.append("    debitDescription: ").append(toIndentedString(debitDescription)).append("\n");
    sb.append("    creditReference: ").append(toIndentedString(creditReference)).append("\n");
    sb.append("    creditDescription: ").append(toIndentedString(creditDescription)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the text "null" so unset fields still print.
    if (o == null) {
      return "null";
    }
    // For example, a description "a\nb" prints as "a\n    b", keeping its second line under the
    // field label.
    return o.toString().replace("\n", "\n    ");
  }
}
