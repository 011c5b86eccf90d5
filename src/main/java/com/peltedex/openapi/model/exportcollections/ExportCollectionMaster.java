/*
 * Carries the full stored form of one export collection as a mutable JSON object: a
 * GeneralDetailsMaster header, nested objects for parties, amounts, banks, shipment, instructions,
 * documents, licenses and charges, and one text field. It shares most nested types with
 * ExportCollection, and adds a second Amount for what remains outstanding plus a charges block.
 * Every part is written through a chaining or a void setter and read through a getter. @Valid
 * getters let a validator descend into nested parts, and NON_NULL drops unset parts from JSON.
 * equals, hashCode and toString all span the fourteen fields.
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
 * Export collection master
 */
@ApiModel(description = "Export collection master")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExportCollectionMaster  {
  /**
   * Where ExportCollection starts with an EventDetails draft, this object starts with a
   * GeneralDetailsMaster block.
   */
  @JsonProperty("generalDetails")
  private GeneralDetailsMaster generalDetails = null;

  @JsonProperty("tenor")
  private Tenor tenor = null;

  @JsonProperty("drawee")
  private Drawee drawee = null;

  @JsonProperty("drawer")
  private Drawer drawer = null;

  /**
   * Two separate Amount objects are held: this one and outstandingAmount below. The class neither
   * derives one from the other nor compares them, so both are stored as supplied.
   */
  @JsonProperty("collectionAmount")
  private Amount collectionAmount = null;

  @JsonProperty("outstandingAmount")
  private Amount outstandingAmount = null;

  @JsonProperty("licenses")
  private Licenses licenses = null;

  @JsonProperty("banks")
  private Banks banks = null;

  @JsonProperty("goodsDescription")
  private String goodsDescription = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  @JsonProperty("instruction")
  private Instruction instruction = null;

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  @JsonProperty("documents")
  private DocumentsDetails documents = null;

  /**
   * A charges block that ExportCollection has no field for.
   */
  @JsonProperty("bankCharges")
  private BankCharges bankCharges = null;

  /**
   * Chaining setter: stores the argument and returns this. For example, new
   * ExportCollectionMaster().generalDetails(g).tenor(t) sets two fields and leaves the other
   * twelve null.
   */
  public ExportCollectionMaster generalDetails(GeneralDetailsMaster generalDetails) {
    this.generalDetails = generalDetails;
    return this;
  }

  /**
   * Get generalDetails
   * @return generalDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public GeneralDetailsMaster getGeneralDetails() {
    return generalDetails;
  }

  /**
   * Void bean setter for the same field; calling either form again simply replaces the earlier
   * value.
   */
  public void setGeneralDetails(GeneralDetailsMaster generalDetails) {
    this.generalDetails = generalDetails;
  }

  public ExportCollectionMaster tenor(Tenor tenor) {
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

  public ExportCollectionMaster drawee(Drawee drawee) {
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

  public ExportCollectionMaster drawer(Drawer drawer) {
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

  public ExportCollectionMaster collectionAmount(Amount collectionAmount) {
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

  /**
   * Set independently of collectionAmount. Passing null removes outstandingAmount from the JSON
   * output, while collectionAmount, if set, still appears.
   */
  public ExportCollectionMaster outstandingAmount(Amount outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
    return this;
  }

  /**
   * Get outstandingAmount
   * @return outstandingAmount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getOutstandingAmount() {
    // Returns the held Amount reference, so mutating it updates this master in place.
    return outstandingAmount;
  }

  public void setOutstandingAmount(Amount outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
  }

  public ExportCollectionMaster licenses(Licenses licenses) {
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

  public ExportCollectionMaster banks(Banks banks) {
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

  public ExportCollectionMaster goodsDescription(String goodsDescription) {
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

  public ExportCollectionMaster shipment(Shipment shipment) {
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

  public ExportCollectionMaster instruction(Instruction instruction) {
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

  public ExportCollectionMaster bankInstructions(BankInstructions bankInstructions) {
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

  public ExportCollectionMaster documents(DocumentsDetails documents) {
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

  public ExportCollectionMaster bankCharges(BankCharges bankCharges) {
    this.bankCharges = bankCharges;
    return this;
  }

  /**
   * Get bankCharges
   * @return bankCharges
  **/
  @ApiModelProperty(value = "")
  @Valid
  public BankCharges getBankCharges() {
    return bankCharges;
  }

  public void setBankCharges(BankCharges bankCharges) {
    this.bankCharges = bankCharges;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Strict class match: a subclass instance or null never equals an ExportCollectionMaster.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportCollectionMaster exportCollectionMaster = (ExportCollectionMaster) o;
    // All fourteen fields are compared null-safely in declaration order. The && chain stops at the
    // first mismatch, so nested equals calls after it are not made.
    return Objects.equals(this.generalDetails, exportCollectionMaster.generalDetails) &&
        Objects.equals(this.tenor, exportCollectionMaster.tenor) &&
        Objects.equals(this.drawee, exportCollectionMaster.drawee) &&
        Objects.equals(this.drawer, exportCollectionMaster.drawer) &&
        Objects.equals(this.collectionAmount, exportCollectionMaster.collectionAmount) &&
        Objects.equals(this.outstandingAmount, exportCollectionMaster.outstandingAmount) &&
        Objects.equals(this.licenses, exportCollectionMaster.licenses) &&
        Objects.equals(this.banks, exportCollectionMaster.banks) &&
        Objects.equals(this.goodsDescription, exportCollectionMaster.goodsDescription) &&
        Objects.equals(this.shipment, exportCollectionMaster.shipment) &&
        Objects.equals(this.instruction, exportCollectionMaster.instruction) &&
        Objects.equals(this.bankInstructions, exportCollectionMaster.bankInstructions) &&
        Objects.equals(this.documents, exportCollectionMaster.documents) &&
        Objects.equals(this.bankCharges, exportCollectionMaster.bankCharges);
  }

  @Override
  public int hashCode() {
    // Hashes the same fourteen fields as equals, so objects that compare equal share a hash code.
    // Mutating a field changes the hash, which matters if the object is a key in a hash-based map.
    return Objects.hash(generalDetails, tenor, drawee, drawer, collectionAmount, outstandingAmount, licenses, banks, goodsDescription, shipment, instruction, bankInstructions, documents, bankCharges);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Lists every field, one per line with a four-space indent; nested objects come out as
    // indented blocks through toIndentedString.
    sb.append("class ExportCollectionMaster {\n");
    
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
    sb.append("    tenor: ").append(toIndentedString(tenor)).append("\n");
    sb.append("    drawee: ").append(toIndentedString(drawee)).append("\n");
    sb.append("    drawer: ").append(toIndentedString(drawer)).append("\n");
    sb.append("    collectionAmount: ").append(toIndentedString(collectionAmount)).append("\n");
    sb.append("    outstandingAmount: ").append(toIndentedString(outstandingAmount)).append("\n");
    sb.append("    licenses: ").append(toIndentedString(licenses)).append("\n");
    sb.append("    banks: ").append(toIndentedString(banks)).append("\n");
    sb.append("    goodsDescription: ").append(toIndentedString(goodsDescription)).append("\n");
    sb.append("    shipment: ").append(toIndentedString(shipment)).append("\n");
    sb.append("    instruction: ").append(toIndentedString(instruction)).append("\n");
    sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
    sb.append("    documents: ").append(toIndentedString(documents)).append("\n");
    sb.append("    bankCharges: ").append(toIndentedString(bankCharges)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the literal null, so that field's line is still written.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each embedded newline, so "x\ny" becomes "x\n    y" and a nested
    // object's inner lines sit one level deeper than its label.
    return o.toString().replace("\n", "\n    ");
  }
}
