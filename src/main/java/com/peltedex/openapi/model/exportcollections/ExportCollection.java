/*
 * Groups the parts of one export collection into a single mutable JSON object: a draft
 * EventDetails, nested objects describing the parties, amount, banks, shipment, instructions,
 * documents and licenses, and one free-text goods description. Each part is set through either a
 * chaining setter that returns the same instance or a void bean setter, and is read through a
 * getter. Getters of nested objects carry @Valid, so a validator walks into them, and parts left
 * null are dropped from JSON output by the NON_NULL rule. equals, hashCode and toString cover all
 * thirteen fields, and toString re-indents each nested object's own text.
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
 * Export collection
 */
@ApiModel(description = "Export collection")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportCollection  {
  /**
   * Holds an EventDetails as the draft record. That record carries its own collectionAmount,
   * separate from this class's collectionAmount field, and nothing here keeps the two in step.
   */
  @JsonProperty("draftDetails")
  private EventDetails draftDetails = null;

  /**
   * This and the other nested parts are held by reference and start null, so callers must check
   * for null before reading inside them.
   */
  @JsonProperty("initiationType")
  private InitiationType initiationType = null;

  @JsonProperty("tenor")
  private Tenor tenor = null;

  @JsonProperty("drawer")
  private Drawer drawer = null;

  @JsonProperty("drawee")
  private Drawee drawee = null;

  @JsonProperty("collectionAmount")
  private Amount collectionAmount = null;

  @JsonProperty("banks")
  private Banks banks = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  @JsonProperty("instruction")
  private Instruction instruction = null;

  @JsonProperty("goodsDescription")
  private String goodsDescription = null;

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  @JsonProperty("documents")
  private DocumentsDetails documents = null;

  @JsonProperty("licenses")
  private Licenses licenses = null;

  /**
   * Chaining setter: assigns and returns this, so a collection can be built in one expression such
   * as new ExportCollection().tenor(t).drawer(d). Passing null clears the field, which then drops
   * out of the JSON.
   */
  public ExportCollection draftDetails(EventDetails draftDetails) {
    this.draftDetails = draftDetails;
    return this;
  }

  /**
   * Get draftDetails
   * @return draftDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public EventDetails getDraftDetails() {
    // Returns the stored EventDetails reference, so edits made through it are edits to this
    // collection.
    return draftDetails;
  }

  /**
   * Void setter for the same field as draftDetails(EventDetails); both simply overwrite, with no
   * merge of old and new values.
   */
  public void setDraftDetails(EventDetails draftDetails) {
    this.draftDetails = draftDetails;
  }

  public ExportCollection initiationType(InitiationType initiationType) {
    this.initiationType = initiationType;
    return this;
  }

  /**
   * Get initiationType
   * @return initiationType
  **/
  @ApiModelProperty(value = "")
  @Valid
  public InitiationType getInitiationType() {
    return initiationType;
  }

  public void setInitiationType(InitiationType initiationType) {
    this.initiationType = initiationType;
  }

  public ExportCollection tenor(Tenor tenor) {
    this.tenor = tenor;
    return this;
  }

  /**
   * Get tenor
   * @return tenor
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Tenor getTenor() {
    return tenor;
  }

  public void setTenor(Tenor tenor) {
    this.tenor = tenor;
  }

  public ExportCollection drawer(Drawer drawer) {
    this.drawer = drawer;
    return this;
  }

  /**
   * Get drawer
   * @return drawer
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Drawer getDrawer() {
    return drawer;
  }

  public void setDrawer(Drawer drawer) {
    this.drawer = drawer;
  }

  public ExportCollection drawee(Drawee drawee) {
    this.drawee = drawee;
    return this;
  }

  /**
   * Get drawee
   * @return drawee
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Drawee getDrawee() {
    return drawee;
  }

  public void setDrawee(Drawee drawee) {
    this.drawee = drawee;
  }

  public ExportCollection collectionAmount(Amount collectionAmount) {
    this.collectionAmount = collectionAmount;
    return this;
  }

  /**
   * Get collectionAmount
   * @return collectionAmount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getCollectionAmount() {
    return collectionAmount;
  }

  public void setCollectionAmount(Amount collectionAmount) {
    this.collectionAmount = collectionAmount;
  }

  public ExportCollection banks(Banks banks) {
    this.banks = banks;
    return this;
  }

  /**
   * Get banks
   * @return banks
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Banks getBanks() {
    return banks;
  }

  public void setBanks(Banks banks) {
    this.banks = banks;
  }

  public ExportCollection shipment(Shipment shipment) {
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

  public ExportCollection instruction(Instruction instruction) {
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

  public ExportCollection goodsDescription(String goodsDescription) {
    this.goodsDescription = goodsDescription;
    return this;
  }

  /**
   * Get goodsDescription
   * @return goodsDescription
  **/
  @ApiModelProperty(value = "")
  public String getGoodsDescription() {
    return goodsDescription;
  }

  public void setGoodsDescription(String goodsDescription) {
    this.goodsDescription = goodsDescription;
  }

  public ExportCollection bankInstructions(BankInstructions bankInstructions) {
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

  public ExportCollection documents(DocumentsDetails documents) {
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

  public ExportCollection licenses(Licenses licenses) {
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
    // The getClass comparison keeps equality symmetric: a subclass instance never equals a plain
    // ExportCollection, and null compares unequal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportCollection exportCollection = (ExportCollection) o;
    // Null-safe, field-by-field comparison. Nested parts are compared with their own equals, so
    // equality reaches only as deep as those classes define it. The && chain stops at the first
    // mismatch.
    return Objects.equals(this.draftDetails, exportCollection.draftDetails) &&
        Objects.equals(this.initiationType, exportCollection.initiationType) &&
        Objects.equals(this.tenor, exportCollection.tenor) &&
        Objects.equals(this.drawer, exportCollection.drawer) &&
        Objects.equals(this.drawee, exportCollection.drawee) &&
        Objects.equals(this.collectionAmount, exportCollection.collectionAmount) &&
        Objects.equals(this.banks, exportCollection.banks) &&
        Objects.equals(this.shipment, exportCollection.shipment) &&
        Objects.equals(this.instruction, exportCollection.instruction) &&
        Objects.equals(this.goodsDescription, exportCollection.goodsDescription) &&
        Objects.equals(this.bankInstructions, exportCollection.bankInstructions) &&
        Objects.equals(this.documents, exportCollection.documents) &&
        Objects.equals(this.licenses, exportCollection.licenses);
  }

  @Override
  public int hashCode() {
    // Built from the same thirteen fields as equals, so equal collections hash alike. All fields
    // are mutable, so changing a part while the object sits in a hash-based collection leaves it
    // under a stale hash.
    return Objects.hash(draftDetails, initiationType, tenor, drawer, drawee, collectionAmount, banks, shipment, instruction, goodsDescription, bankInstructions, documents, licenses);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollection {\n");
    
    // draftDetails prints as a multi-line block, and toIndentedString pushes its inner lines four
    // spaces deeper. For example, "class EventDetails {\n    id: x\n}" appears as "class
    // EventDetails {\n        id: x\n    }" after the label.
    sb.append("    draftDetails: ").append(toIndentedString(draftDetails)).append("\n");
    sb.append("    initiationType: ").append(toIndentedString(initiationType)).append("\n");
    sb.append("    tenor: ").append(toIndentedString(tenor)).append("\n");
    sb.append("    drawer: ").append(toIndentedString(drawer)).append("\n");
    sb.append("    drawee: ").append(toIndentedString(drawee)).append("\n");
    sb.append("    collectionAmount: ").append(toIndentedString(collectionAmount)).append("\n");
    sb.append("    banks: ").append(toIndentedString(banks)).append("\n");
    sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
    sb.append("    instruction: ").append(toIndentedString(instruction)).append("\n");
    sb.append("    goodsDescription: ").append(toIndentedString(goodsDescription)).append("\n");
    sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
    sb.append("    documents: ").append(toIndentedString(documents)).append("\n");
    sb.append("    licenses: ").append(toIndentedString(licenses)).append("\n");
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
    // Only line breaks inside the value are rewritten; a single-line value such as
    // goodsDescription passes through unchanged, and a null one prints as null.
    return o.toString().replace("\n", "\n    ");
  }
}
