/*
 * Models the full detail record of an import collection for JSON exchange, grouping nested section
 * objects (general details, tenor, parties, amounts, licenses, banks, shipment, instruction,
 * documents, bank charges) with a single free-text goods description. Jackson maps each field to
 * its @JsonProperty key and, through the class-level NON_NULL rule, leaves out any section still
 * null. Getters for the nested sections carry @Valid, so validating this object cascades into
 * every section that is present. Each field can be written through a chainable method returning
 * this or through a void setter, and equals, hashCode and toString all cover the same thirteen
 * fields.
 */
package com.peltedex.openapi.model.importcollections.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Import collection master
 */
@ApiModel(description = "Import collection master")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportCollectionMaster  {
  /**
   * Each section field is a separate nested type whose contents are not checked here; this class
   * only holds the reference, and all sections start as null.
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
   * Two fields share the Amount type: one for the collection total and one for the amount still
   * outstanding, and nothing here ties one to the other or checks that outstanding does not exceed
   * the collection amount.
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

  @JsonProperty("documents")
  private Documents documents = null;

  @JsonProperty("bankCharges")
  private BankCharges bankCharges = null;

  /**
   * Chainable form of setGeneralDetails: stores the reference unchanged and returns this, e.g. new
   * ImportCollectionMaster().tenor(t).drawee(d) builds an object with just those two sections set.
   */
  public ImportCollectionMaster generalDetails(GeneralDetailsMaster generalDetails) {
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
    // The @Valid above means validation descends into the returned section when it is non-null; a
    // null section passes, so required sections are not enforced by this class itself.
    return generalDetails;
  }

  public void setGeneralDetails(GeneralDetailsMaster generalDetails) {
    this.generalDetails = generalDetails;
  }

  public ImportCollectionMaster tenor(Tenor tenor) {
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

  public ImportCollectionMaster drawee(Drawee drawee) {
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

  public ImportCollectionMaster drawer(Drawer drawer) {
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

  public ImportCollectionMaster collectionAmount(Amount collectionAmount) {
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

  public ImportCollectionMaster outstandingAmount(Amount outstandingAmount) {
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
    return outstandingAmount;
  }

  public void setOutstandingAmount(Amount outstandingAmount) {
    this.outstandingAmount = outstandingAmount;
  }

  public ImportCollectionMaster licenses(Licenses licenses) {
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

  public ImportCollectionMaster banks(Banks banks) {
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

  public ImportCollectionMaster goodsDescription(String goodsDescription) {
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

  public ImportCollectionMaster shipment(Shipment shipment) {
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

  public ImportCollectionMaster instruction(Instruction instruction) {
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

  public ImportCollectionMaster documents(Documents documents) {
    this.documents = documents;
    return this;
  }

  /**
   * Get documents
   * @return documents
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Documents getDocuments() {
    return documents;
  }

  public void setDocuments(Documents documents) {
    this.documents = documents;
  }

  public ImportCollectionMaster bankCharges(BankCharges bankCharges) {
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

  /**
   * Deep value equality: two masters are equal only when all thirteen fields compare equal by
   * their own equals, so the result depends on how each nested section type defines equality.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison, not instanceof, so an instance of a subclass is never equal to an
    // instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportCollectionMaster importCollectionMaster = (ImportCollectionMaster) o;
    // Objects.equals counts two nulls as equal, so two masters with the same sections missing
    // still compare equal provided every present section matches.
    return Objects.equals(this.generalDetails, importCollectionMaster.generalDetails) &&
        Objects.equals(this.tenor, importCollectionMaster.tenor) &&
        Objects.equals(this.drawee, importCollectionMaster.drawee) &&
        Objects.equals(this.drawer, importCollectionMaster.drawer) &&
        Objects.equals(this.collectionAmount, importCollectionMaster.collectionAmount) &&
        Objects.equals(this.outstandingAmount, importCollectionMaster.outstandingAmount) &&
        Objects.equals(this.licenses, importCollectionMaster.licenses) &&
        Objects.equals(this.banks, importCollectionMaster.banks) &&
        Objects.equals(this.goodsDescription, importCollectionMaster.goodsDescription) &&
        Objects.equals(this.shipment, importCollectionMaster.shipment) &&
        Objects.equals(this.instruction, importCollectionMaster.instruction) &&
        Objects.equals(this.documents, importCollectionMaster.documents) &&
        Objects.equals(this.bankCharges, importCollectionMaster.bankCharges);
  }

  @Override
  public int hashCode() {
    // Combines the same thirteen fields in the same order as equals, so equal masters get equal
    // hash codes; mutating any section after storing the object in a hash-based collection changes
    // its hash.
    return Objects.hash(generalDetails, tenor, drawee, drawer, collectionAmount, outstandingAmount, licenses, banks, goodsDescription, shipment, instruction, documents, bankCharges);
  }

  /**
   * Produces a nested, human-readable dump; each section's own toString output is embedded under
   * its field name with its inner lines pushed four spaces right.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportCollectionMaster {\n");
    
    // A section printed this way shows whatever its toString returns; one that does not override
    // toString shows the default class-and-hash form.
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
    // Null sections print as the text null so a partly filled master can still be dumped without
    // an exception.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, e.g. "class Tenor {\n    x: 1\n}" nested
    // here becomes "class Tenor {\n        x: 1\n    }", keeping deeper levels aligned.
    return o.toString().replace("\n", "\n    ");
  }
}
