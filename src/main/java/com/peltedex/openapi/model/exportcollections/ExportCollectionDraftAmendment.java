/*
 * Holds the parts of an export collection amendment submission as nine nullable fields that
 * Jackson binds by their JSON property names. Each field has a fluent method that assigns it and
 * returns this, so a request can be built in one chain, plus a getter and setter pair used by
 * Jackson and bean validation. Validation cascades through the @Valid getters into the nested
 * objects. equals, hashCode and toString each read the same nine fields, so a new field stays
 * consistent only if it is added to all three.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Submission of export collection amendment request
 */
@ApiModel(description = "Submission of export collection amendment request")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ExportCollectionDraftAmendment {

  /**
   * Kept as free text: no date parsing or format constraint applies here, so any string Jackson
   * reads is accepted as is.
   */
  @JsonProperty("amendmentRequestDate")
  private String amendmentRequestDate = null;

  /**
   * Every field starts as null, and the class-level NON_EMPTY rule leaves a null field out of the
   * serialized JSON rather than writing it as null.
   */
  @JsonProperty("tenor")
  private AmendTenor tenor = null;

  @JsonProperty("amount")
  private AmendAmount amount = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  @JsonProperty("instruction")
  private Instruction instruction = null;

  @JsonProperty("documents")
  private DocumentsDetails documents = null;

  @JsonProperty("amendNarrative")
  private AmendNarrative amendNarrative = null;

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  @JsonProperty("licenses")
  private Licenses licenses = null;

  /**
   * Assigns the same field as setAmendmentRequestDate but returns this, e.g. new
   * ExportCollectionDraftAmendment().amendmentRequestDate(d).tenor(t) sets two fields on one
   * instance.
   */
  public ExportCollectionDraftAmendment amendmentRequestDate(String amendmentRequestDate) {
    this.amendmentRequestDate = amendmentRequestDate;
    return this;
  }

   /**
   * Get amendmentRequestDate
   * @return amendmentRequestDate
  **/
  @ApiModelProperty(value = "")
  
    public String getAmendmentRequestDate() {
    // Unlike the object-valued getters, this one carries no @Valid, so validation checks nothing
    // about the date string.
    return amendmentRequestDate;
  }

  public void setAmendmentRequestDate(String amendmentRequestDate) {
    this.amendmentRequestDate = amendmentRequestDate;
  }

  public ExportCollectionDraftAmendment tenor(AmendTenor tenor) {
    this.tenor = tenor;
    return this;
  }

   /**
   * Get tenor
   * @return tenor
  **/
  @ApiModelProperty(value = "")
  @Valid
    public AmendTenor getTenor() {
    // The @Valid on this getter makes bean validation descend into the AmendTenor object; a null
    // tenor is skipped, not reported as an error.
    return tenor;
  }

  public void setTenor(AmendTenor tenor) {
    this.tenor = tenor;
  }

  public ExportCollectionDraftAmendment amount(AmendAmount amount) {
    this.amount = amount;
    return this;
  }

   /**
   * Get amount
   * @return amount
  **/
  @ApiModelProperty(value = "")
  @Valid
    public AmendAmount getAmount() {
    return amount;
  }

  public void setAmount(AmendAmount amount) {
    this.amount = amount;
  }

  public ExportCollectionDraftAmendment shipment(Shipment shipment) {
    this.shipment = shipment;
    return this;
  }

   /**
   * Get shipment
   * @return shipment
  **/
  @ApiModelProperty(value = "")
  @Valid
    public Shipment getShipment() {
    return shipment;
  }

  public void setShipment(Shipment shipment) {
    this.shipment = shipment;
  }

  public ExportCollectionDraftAmendment instruction(Instruction instruction) {
    this.instruction = instruction;
    return this;
  }

   /**
   * Get instruction
   * @return instruction
  **/
  @ApiModelProperty(value = "")
  @Valid
    public Instruction getInstruction() {
    return instruction;
  }

  public void setInstruction(Instruction instruction) {
    this.instruction = instruction;
  }

  public ExportCollectionDraftAmendment documents(DocumentsDetails documents) {
    this.documents = documents;
    return this;
  }

   /**
   * Get documents
   * @return documents
  **/
  @ApiModelProperty(value = "")
  @Valid
    public DocumentsDetails getDocuments() {
    return documents;
  }

  public void setDocuments(DocumentsDetails documents) {
    this.documents = documents;
  }

  public ExportCollectionDraftAmendment amendNarrative(AmendNarrative amendNarrative) {
    this.amendNarrative = amendNarrative;
    return this;
  }

   /**
   * Get amendNarrative
   * @return amendNarrative
  **/
  @ApiModelProperty(value = "")
  @Valid
    public AmendNarrative getAmendNarrative() {
    return amendNarrative;
  }

  public void setAmendNarrative(AmendNarrative amendNarrative) {
    this.amendNarrative = amendNarrative;
  }

  public ExportCollectionDraftAmendment bankInstructions(BankInstructions bankInstructions) {
    this.bankInstructions = bankInstructions;
    return this;
  }

   /**
   * Get bankInstructions
   * @return bankInstructions
  **/
  @ApiModelProperty(value = "")
  @Valid
    public BankInstructions getBankInstructions() {
    return bankInstructions;
  }

  public void setBankInstructions(BankInstructions bankInstructions) {
    this.bankInstructions = bankInstructions;
  }

  public ExportCollectionDraftAmendment licenses(Licenses licenses) {
    this.licenses = licenses;
    return this;
  }

   /**
   * Get licenses
   * @return licenses
  **/
  @ApiModelProperty(value = "")
  @Valid
    public Licenses getLicenses() {
    return licenses;
  }

  public void setLicenses(Licenses licenses) {
    this.licenses = licenses;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same runtime class, so a subclass instance never equals a plain
    // ExportCollectionDraftAmendment even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportCollectionDraftAmendment exportCollectionDraftAmendment = (ExportCollectionDraftAmendment) o;
    // Objects.equals treats two nulls as equal and otherwise defers to each nested type's own
    // equals.
    return Objects.equals(amendmentRequestDate, exportCollectionDraftAmendment.amendmentRequestDate) &&
        Objects.equals(tenor, exportCollectionDraftAmendment.tenor) &&
        Objects.equals(amount, exportCollectionDraftAmendment.amount) &&
        Objects.equals(shipment, exportCollectionDraftAmendment.shipment) &&
        Objects.equals(instruction, exportCollectionDraftAmendment.instruction) &&
        Objects.equals(documents, exportCollectionDraftAmendment.documents) &&
        Objects.equals(amendNarrative, exportCollectionDraftAmendment.amendNarrative) &&
        Objects.equals(bankInstructions, exportCollectionDraftAmendment.bankInstructions) &&
        Objects.equals(licenses, exportCollectionDraftAmendment.licenses);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, so equal instances get equal hash codes;
    // because every field is mutable, changing one after the object is stored in a hash-based
    // collection leaves it filed under its old hash.
    return Objects.hash(amendmentRequestDate, tenor, amount, shipment, instruction, documents, amendNarrative, bankInstructions, licenses);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollectionDraftAmendment {\n");
    
    // Each value goes through toIndentedString so a nested object's multi-line text stays indented
    // under its label.
    sb.append("    amendmentRequestDate: ").append(toIndentedString(amendmentRequestDate)).append("\n");
    sb.append("    tenor: ").append(toIndentedString(tenor)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
    sb.append("    instruction: ").append(toIndentedString(instruction)).append("\n");
    sb.append("    documents: ").append(toIndentedString(documents)).append("\n");
    sb.append("    amendNarrative: ").append(toIndentedString(amendNarrative)).append("\n");
    sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
    sb.append("    licenses: ").append(toIndentedString(licenses)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of throwing from toString.
    if (o == null) {
      return "null";
    }
    // Every line break gains four spaces after it, e.g. "class X {\n    a: 1\n}" becomes "class X
    // {\n        a: 1\n    }", pushing the nested body and closing brace one level right; the
    // first line is untouched because it follows the label.
    return o.toString().replace("\n", "\n    ");
  }

}
