/*
 * Gathers everything about one import collection event into a single JSON document: event summary,
 * bank message, general details, tenor, the two parties, amount, licenses, banks, goods text,
 * shipment, instruction, documents and charges. Every field except goodsDescription is a nested
 * object. Each of those getters carries @Valid, so validating the event descends into every part
 * that is present and skips parts that are null. The chaining methods return the same instance, so
 * a whole event can be assembled in one expression, and Jackson drops null parts on output.
 * equals, hashCode and toString cover all fourteen fields, so the nested types' own methods decide
 * the outcome.
 */
package com.peltedex.openapi.model.importcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Import collection event
 */
@ApiModel(description = "Import collection event")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImportCollectionEvent  {
  /**
   * Event summary. Its own collectionAmount is separate from the amount field below, and nothing
   * in this class keeps the two in step.
   */
  @JsonProperty("eventDetails")
  private EventDetails eventDetails = null;

  @JsonProperty("bankMessage")
  private BankMessage bankMessage = null;

  /**
   * The JSON key is generalDetails even though the type is GeneralDetailsMaster. The annotation,
   * not the type name, decides the key.
   */
  @JsonProperty("generalDetails")
  private GeneralDetailsMaster generalDetails = null;

  @JsonProperty("tenor")
  private Tenor tenor = null;

  /**
   * drawee and drawer hold full party objects here, unlike the plain strings of the same names in
   * ImportCollectionEventInquiry.
   */
  @JsonProperty("drawee")
  private Drawee drawee = null;

  @JsonProperty("drawer")
  private Drawer drawer = null;

  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("licenses")
  private Licenses licenses = null;

  @JsonProperty("banks")
  private Banks banks = null;

  /**
   * The only plain String field, and therefore the only part that is not cascaded into validation.
   */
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
   * Returns this: new ImportCollectionEvent().eventDetails(d).drawer(p).amount(a) yields one event
   * with three parts set and eleven still null, which NON_NULL then leaves out of the JSON.
   */
  public ImportCollectionEvent eventDetails(EventDetails eventDetails) {
    this.eventDetails = eventDetails;
    return this;
  }

  /**
   * Get eventDetails
   * @return eventDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public EventDetails getEventDetails() {
    // @Valid on this getter makes validation of the event descend into the EventDetails and,
    // through its own @Valid getter, into its Amount.
    return eventDetails;
  }

  /**
   * Stores the given reference rather than a copy, so later changes to that object show through
   * this event.
   */
  public void setEventDetails(EventDetails eventDetails) {
    this.eventDetails = eventDetails;
  }

  public ImportCollectionEvent bankMessage(BankMessage bankMessage) {
    this.bankMessage = bankMessage;
    return this;
  }

  /**
   * Get bankMessage
   * @return bankMessage
  **/
  @ApiModelProperty(value = "")
  @Valid
  public BankMessage getBankMessage() {
    return bankMessage;
  }

  public void setBankMessage(BankMessage bankMessage) {
    this.bankMessage = bankMessage;
  }

  public ImportCollectionEvent generalDetails(GeneralDetailsMaster generalDetails) {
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

  public void setGeneralDetails(GeneralDetailsMaster generalDetails) {
    this.generalDetails = generalDetails;
  }

  public ImportCollectionEvent tenor(Tenor tenor) {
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

  public ImportCollectionEvent drawee(Drawee drawee) {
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

  public ImportCollectionEvent drawer(Drawer drawer) {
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
    // @Valid here cascades into the Drawer and on into its Address when one is set.
    return drawer;
  }

  public void setDrawer(Drawer drawer) {
    this.drawer = drawer;
  }

  public ImportCollectionEvent amount(Amount amount) {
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

  public ImportCollectionEvent licenses(Licenses licenses) {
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

  public ImportCollectionEvent banks(Banks banks) {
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

  public ImportCollectionEvent goodsDescription(String goodsDescription) {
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

  public ImportCollectionEvent shipment(Shipment shipment) {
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

  public ImportCollectionEvent instruction(Instruction instruction) {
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

  public ImportCollectionEvent documents(Documents documents) {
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

  public ImportCollectionEvent bankCharges(BankCharges bankCharges) {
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
    // getClass equality means a subclass instance is never equal to an ImportCollectionEvent.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportCollectionEvent importCollectionEvent = (ImportCollectionEvent) o;
    // Two events are equal only if each of the fourteen parts is equal or null on both sides, so
    // equality goes exactly as deep as the nested types' equals.
    return Objects.equals(this.eventDetails, importCollectionEvent.eventDetails) &&
        Objects.equals(this.bankMessage, importCollectionEvent.bankMessage) &&
        Objects.equals(this.generalDetails, importCollectionEvent.generalDetails) &&
        Objects.equals(this.tenor, importCollectionEvent.tenor) &&
        Objects.equals(this.drawee, importCollectionEvent.drawee) &&
        Objects.equals(this.drawer, importCollectionEvent.drawer) &&
        Objects.equals(this.amount, importCollectionEvent.amount) &&
        Objects.equals(this.licenses, importCollectionEvent.licenses) &&
        Objects.equals(this.banks, importCollectionEvent.banks) &&
        Objects.equals(this.goodsDescription, importCollectionEvent.goodsDescription) &&
        Objects.equals(this.shipment, importCollectionEvent.shipment) &&
        Objects.equals(this.instruction, importCollectionEvent.instruction) &&
        Objects.equals(this.documents, importCollectionEvent.documents) &&
        Objects.equals(this.bankCharges, importCollectionEvent.bankCharges);
  }

  @Override
  public int hashCode() {
    // Hashes the same fourteen fields that equals compares. Changing any nested part after using
    // the event as a hash key changes its hash.
    return Objects.hash(eventDetails, bankMessage, generalDetails, tenor, drawee, drawer, amount, licenses, banks, goodsDescription, shipment, instruction, documents, bankCharges);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportCollectionEvent {\n");
    
    // Nested parts print as indented sub-blocks. For example, an EventDetails whose output is
    // "class EventDetails {\n    status: X\n}" appears as "    eventDetails: class EventDetails
    // {\n        status: X\n    }".
    sb.append("    eventDetails: ").append(toIndentedString(eventDetails)).append("\n");
    sb.append("    bankMessage: ").append(toIndentedString(bankMessage)).append("\n");
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
    sb.append("    tenor: ").append(toIndentedString(tenor)).append("\n");
    sb.append("    drawee: ").append(toIndentedString(drawee)).append("\n");
    sb.append("    drawer: ").append(toIndentedString(drawer)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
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
    // A missing part prints as the word null, so absent sections still show their label.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline, which is what pushes a nested block's inner lines and
    // closing brace one level deeper.
    return o.toString().replace("\n", "\n    ");
  }
}
