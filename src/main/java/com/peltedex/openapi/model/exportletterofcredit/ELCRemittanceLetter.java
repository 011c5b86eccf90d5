/*
 * Models the body of a remittance letter request as a bean that Jackson serializes, Spring
 * validates and Swagger documents. Values are set either through plain setters or through fluent
 * methods that return this for chaining, and addDocumentsItem builds the document list one entry
 * at a time. Constraints sit on the getters: master identity, amount and both instruction texts
 * are required, the texts with length caps, and each listed Document is validated in turn. equals,
 * hashCode and toString all work over the same six fields.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Request for a remittance letter generation to the bank for the export letter of credit
 */
@ApiModel(description = "Request for a remittance letter generation to the bank for the export letter of credit")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ELCRemittanceLetter  {
  @JsonProperty("masterIdentity")
  private String masterIdentity = null;

  @JsonProperty("instructionAmount")
  private Amount instructionAmount = null;

  /**
   * Starts as false rather than null, so a letter built in code without calling the setter reports
   * false; null can still be set explicitly.
   */
  @JsonProperty("generateBillOfExchange")
  private Boolean generateBillOfExchange = false;

  /**
   * Stays null until a list is set or addDocumentsItem is first called; the NON_EMPTY rule then
   * omits it, and it is also omitted when set to an empty list.
   */
  @JsonProperty("documents")
  @Valid
  private List<Document> documents = null;

  @JsonProperty("additionalInstructions")
  private String additionalInstructions = null;

  @JsonProperty("paymentInstructions")
  private String paymentInstructions = null;

  public ELCRemittanceLetter masterIdentity(String masterIdentity) {
    this.masterIdentity = masterIdentity;
    return this;
  }

  /**
   * Unique identifier of the master transaction
   * @return masterIdentity
  **/
  @ApiModelProperty(example = "EL1911201909", required = true, value = "Unique identifier of the master transaction")
  @NotNull

@Size(max=16)   public String getMasterIdentity() {
    // @Size(max=16) limits the identity to 16 characters, so the 12-character example passes;
    // @Size does not reject null, which is why @NotNull is declared alongside it.
    return masterIdentity;
  }

  public void setMasterIdentity(String masterIdentity) {
    this.masterIdentity = masterIdentity;
  }

  public ELCRemittanceLetter instructionAmount(Amount instructionAmount) {
    this.instructionAmount = instructionAmount;
    return this;
  }

  /**
   * This amount specifies the amount for which the exporter is requesting the bank for the remittance letter
   * @return instructionAmount
  **/
  @ApiModelProperty(required = true, value = "This amount specifies the amount for which the exporter is requesting the bank for the remittance letter")
  @NotNull

  @Valid
  public Amount getInstructionAmount() {
    return instructionAmount;
  }

  public void setInstructionAmount(Amount instructionAmount) {
    this.instructionAmount = instructionAmount;
  }

  public ELCRemittanceLetter generateBillOfExchange(Boolean generateBillOfExchange) {
    this.generateBillOfExchange = generateBillOfExchange;
    return this;
  }

  /**
   * This specifies whether the Bill of Exchange document need be generated or not
   * @return generateBillOfExchange
  **/
  @ApiModelProperty(value = "This specifies whether the Bill of Exchange document need be generated or not")

  public Boolean isGenerateBillOfExchange() {
    // The annotated field is itself a JSON property, so serialization does not depend on the
    // is-prefixed name of this accessor.
    return generateBillOfExchange;
  }

  public void setGenerateBillOfExchange(Boolean generateBillOfExchange) {
    this.generateBillOfExchange = generateBillOfExchange;
  }

  /**
   * Stores the caller's list itself, so later changes the caller makes to that list show up in
   * this object.
   */
  public ELCRemittanceLetter documents(List<Document> documents) {
    this.documents = documents;
    return this;
  }

  public ELCRemittanceLetter addDocumentsItem(Document documentsItem) {
    // Lazy creation lets a caller add items without first setting a list; a list set earlier is
    // appended to in place.
    if (this.documents == null) {
      this.documents = new ArrayList<Document>();
    }
    this.documents.add(documentsItem);
    return this;
  }

  /**
   * Array object for documents information
   * @return documents
  **/
  @ApiModelProperty(value = "Array object for documents information")
  @Valid
  public List<Document> getDocuments() {
    // Returns the live list, not a copy; adding to it changes this object's state and its equals
    // and hashCode.
    return documents;
  }

  public void setDocuments(List<Document> documents) {
    this.documents = documents;
  }

  public ELCRemittanceLetter additionalInstructions(String additionalInstructions) {
    this.additionalInstructions = additionalInstructions;
    return this;
  }

  /**
   * The details of the any additional instructions to bank
   * @return additionalInstructions
  **/
  @ApiModelProperty(example = "Please send the acknowledgment", required = true, value = "The details of the any additional instructions to bank")
  @NotNull

@Size(max=390)   public String getAdditionalInstructions() {
    // Capped at 390 characters; paymentInstructions below has the same limit.
    return additionalInstructions;
  }

  public void setAdditionalInstructions(String additionalInstructions) {
    this.additionalInstructions = additionalInstructions;
  }

  public ELCRemittanceLetter paymentInstructions(String paymentInstructions) {
    this.paymentInstructions = paymentInstructions;
    return this;
  }

  /**
   * The details of the any payment instructions to bank
   * @return paymentInstructions
  **/
  @ApiModelProperty(example = "Please send the payment to my USD account 1234567890", required = true, value = "The details of the any payment instructions to bank")
  @NotNull

@Size(max=390)   public String getPaymentInstructions() {
    return paymentInstructions;
  }

  public void setPaymentInstructions(String paymentInstructions) {
    this.paymentInstructions = paymentInstructions;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ELCRemittanceLetter elcRemittanceLetter = (ELCRemittanceLetter) o;
    // Two letters are equal only when all six fields match; Objects.equals treats two nulls as
    // equal, and documents are compared element by element through List.equals.
    return Objects.equals(this.masterIdentity, elcRemittanceLetter.masterIdentity) &&
        Objects.equals(this.instructionAmount, elcRemittanceLetter.instructionAmount) &&
        Objects.equals(this.generateBillOfExchange, elcRemittanceLetter.generateBillOfExchange) &&
        Objects.equals(this.documents, elcRemittanceLetter.documents) &&
        Objects.equals(this.additionalInstructions, elcRemittanceLetter.additionalInstructions) &&
        Objects.equals(this.paymentInstructions, elcRemittanceLetter.paymentInstructions);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal letters give equal hashes as long
    // as no field changes while the object is used as a hash key.
    return Objects.hash(masterIdentity, instructionAmount, generateBillOfExchange, documents, additionalInstructions, paymentInstructions);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ELCRemittanceLetter {\n");
    
    sb.append("    masterIdentity: ").append(toIndentedString(masterIdentity)).append("\n");
    // Nested objects such as the amount and documents print through toIndentedString so their own
    // multi-line text stays indented under this object.
    sb.append("    instructionAmount: ").append(toIndentedString(instructionAmount)).append("\n");
    sb.append("    generateBillOfExchange: ").append(toIndentedString(generateBillOfExchange)).append("\n");
    sb.append("    documents: ").append(toIndentedString(documents)).append("\n");
    sb.append("    additionalInstructions: ").append(toIndentedString(additionalInstructions)).append("\n");
    sb.append("    paymentInstructions: ").append(toIndentedString(paymentInstructions)).append("\n");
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
    // Adds four spaces after each line break, so a value printing as a, newline, b becomes a,
    // newline, four spaces, b; the first line is left as is because it follows the field label.
    return o.toString().replace("\n", "\n    ");
  }
  
}
