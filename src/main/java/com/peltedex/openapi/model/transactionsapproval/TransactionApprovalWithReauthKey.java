/*
 * Carries a checker's approval decision as a JSON body: a free-text comment of at most 250
 * characters and a nested verified-fields object that is validated in cascade through its getter.
 * Fluent methods return the same instance so calls can be chained, while the void setters serve
 * bean-style binding. equals, hashCode and toString all read the same two fields.
 */
package com.peltedex.openapi.model.transactionsapproval;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Details of a reveiwer (checker) decision on payment review and approval 
 */
@ApiModel(description = "Details of a reveiwer (checker) decision on payment review and approval ")
@Validated
public class TransactionApprovalWithReauthKey   {
  /**
   * Null until set. Bean Validation treats a null value as passing the size limit, so the comment
   * is optional.
   */
  @JsonProperty("comments")
  private String comments = null;

  @JsonProperty("verifiedFields")
  private VerifiedFields verifiedFields = null;

  public TransactionApprovalWithReauthKey comments(String comments) {
    this.comments = comments;
    return this;
  }

  /**
   * Comment that can be provided to justify the approval
   * @return comments
   **/
  @ApiModelProperty(example = "Transaction is approved by John Doe.", value = "Comment that can be provided to justify the approval")
  
    @Size(max=250)
  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public TransactionApprovalWithReauthKey verifiedFields(VerifiedFields verifiedFields) {
    this.verifiedFields = verifiedFields;
    return this;
  }

  /**
   * Get verifiedFields
   * @return verifiedFields
   **/
  @ApiModelProperty(value = "")
  
    @Valid
  public VerifiedFields getVerifiedFields() {
    return verifiedFields;
  }

  public void setVerifiedFields(VerifiedFields verifiedFields) {
    this.verifiedFields = verifiedFields;
  }


  /**
   * Uses getClass rather than instanceof, so a subclass instance never equals an instance of this
   * class, even with matching fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransactionApprovalWithReauthKey transactionApprovalWithReauthKey = (TransactionApprovalWithReauthKey) o;
    return Objects.equals(this.comments, transactionApprovalWithReauthKey.comments) &&
        Objects.equals(this.verifiedFields, transactionApprovalWithReauthKey.verifiedFields);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equals, so equal objects always get equal hash codes.
    return Objects.hash(comments, verifiedFields);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TransactionApprovalWithReauthKey {\n");
    
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
    sb.append("    verifiedFields: ").append(toIndentedString(verifiedFields)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first so a nested object's multi-line toString sits under its
    // field label; for example the text "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
