/*
 * A mutable data holder for one event in an export collection: fifteen parts (fourteen nested
 * objects and a goods description string) that Jackson maps to and from JSON under the property
 * names on each field. Each part has a getter, a void setter and a fluent setter that returns
 * this, so a caller can build an event in one chained expression. The getters carry the validation
 * annotations: most ask for nested validation and the goods description has a length limit.
 * Because of the class-level NON_EMPTY setting, parts left null or empty are left out of the
 * written JSON. Equality, hashing and the text form all cover the same fifteen fields.
 */
package com.peltedex.openapi.model.exportcollections.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * The details of an event under the export collection.
 */
@ApiModel(description = "The details of an event under the export collection")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ExportCollectionEvent {
  /**
   * Each field starts as null, so a newly built event writes out as an empty JSON object until
   * parts are set.
   */
  @JsonProperty("eventDetails")
  private EventDetails eventDetails = null;

  @JsonProperty("bankMessage")
  private BankMessage bankMessage = null;

  @JsonProperty("generalDetails")
  private GeneralDetailsMaster generalDetails = null;

  @JsonProperty("tenor")
  private Tenor tenor = null;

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
   * This is the only part that is a plain string rather than a nested object, and its length rule
   * sits on the getter, not here.
   */
  @JsonProperty("goodsDescription")
  private String goodsDescription = null;

  @JsonProperty("shipment")
  private Shipment shipment = null;

  @JsonProperty("instruction")
  private Instruction instruction = null;

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  @JsonProperty("documents")
  private Documents documents = null;

  @JsonProperty("bankCharges")
  private BankCharges bankCharges = null;

  /**
   * The fluent setter assigns the field and returns this instance instead of a copy, so new
   * ExportCollectionEvent().eventDetails(d).amount(a) builds one object with both parts set.
   */
  public ExportCollectionEvent eventDetails(EventDetails eventDetails) {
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
    // Returns the stored reference itself, so changing the returned object also changes this
    // event. The @Valid above tells a Bean Validation run to check inside the nested object, and a
    // null value is skipped.
    return eventDetails;
  }

  /**
   * Does the same assignment as the fluent form but returns nothing, and it accepts null to clear
   * the part.
   */
  public void setEventDetails(EventDetails eventDetails) {
    this.eventDetails = eventDetails;
  }

  public ExportCollectionEvent bankMessage(BankMessage bankMessage) {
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
    // As with every @Valid getter here, a violation inside the nested object is reported against
    // this event's property path.
    return bankMessage;
  }

  public void setBankMessage(BankMessage bankMessage) {
    this.bankMessage = bankMessage;
  }

  public ExportCollectionEvent generalDetails(GeneralDetailsMaster generalDetails) {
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

  public ExportCollectionEvent tenor(Tenor tenor) {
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

  public ExportCollectionEvent drawee(Drawee drawee) {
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

  public ExportCollectionEvent drawer(Drawer drawer) {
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

  public ExportCollectionEvent amount(Amount amount) {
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

  public ExportCollectionEvent licenses(Licenses licenses) {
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

  public ExportCollectionEvent banks(Banks banks) {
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

  public ExportCollectionEvent goodsDescription(String goodsDescription) {
    this.goodsDescription = goodsDescription;
    return this;
  }

  /**
   * Get goodsDescription
   * @return goodsDescription
   **/
  @ApiModelProperty(value = "")

@Size(max=780)
  public String getGoodsDescription() {
    // @Size(max=780) only takes effect when a validator runs: a 780-character description passes,
    // a 781-character one fails, and null passes because Bean Validation treats null as valid for
    // size.
    return goodsDescription;
  }

  /**
   * The setter itself does no length check, so an over-long string is stored as given until
   * validation runs.
   */
  public void setGoodsDescription(String goodsDescription) {
    this.goodsDescription = goodsDescription;
  }

  public ExportCollectionEvent shipment(Shipment shipment) {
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

  public ExportCollectionEvent instruction(Instruction instruction) {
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

  public ExportCollectionEvent bankInstructions(BankInstructions bankInstructions) {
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

  public ExportCollectionEvent documents(Documents documents) {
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

  public ExportCollectionEvent bankCharges(BankCharges bankCharges) {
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
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means an instance of a subclass is never
    // equal to a plain ExportCollectionEvent, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportCollectionEvent exportCollectionEvent = (ExportCollectionEvent) o;
    // Objects.equals is null-safe, so two events that both leave a part null still count as equal
    // on that part. The chain stops at the first part that differs.
    return Objects.equals(this.eventDetails, exportCollectionEvent.eventDetails) &&
        Objects.equals(this.bankMessage, exportCollectionEvent.bankMessage) &&
        Objects.equals(this.generalDetails, exportCollectionEvent.generalDetails) &&
        Objects.equals(this.tenor, exportCollectionEvent.tenor) &&
        Objects.equals(this.drawee, exportCollectionEvent.drawee) &&
        Objects.equals(this.drawer, exportCollectionEvent.drawer) &&
        Objects.equals(this.amount, exportCollectionEvent.amount) &&
        Objects.equals(this.licenses, exportCollectionEvent.licenses) &&
        Objects.equals(this.banks, exportCollectionEvent.banks) &&
        Objects.equals(this.goodsDescription, exportCollectionEvent.goodsDescription) &&
        Objects.equals(this.shipment, exportCollectionEvent.shipment) &&
        Objects.equals(this.instruction, exportCollectionEvent.instruction) &&
        Objects.equals(this.bankInstructions, exportCollectionEvent.bankInstructions) &&
        Objects.equals(this.documents, exportCollectionEvent.documents) &&
        Objects.equals(this.bankCharges, exportCollectionEvent.bankCharges);
  }

  @Override
  public int hashCode() {
    // Hashes the same fifteen fields that equals compares, so equal events get equal hash codes.
    // Changing a part after the event is placed in a HashSet or used as a HashMap key leaves it
    // under its old hash.
    return Objects.hash(eventDetails, bankMessage, generalDetails, tenor, drawee, drawer, amount, licenses, banks, goodsDescription, shipment, instruction, bankInstructions, documents, bankCharges);
  }


  @Override
  public String toString() {
    // Builds a multi-line text form for logs and debugging. It is not JSON and is not read back
    // anywhere in this class.
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollectionEvent {\n");
    
    // Each nested value goes through toIndentedString so its own line breaks are shifted right and
    // stay inside this block.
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
    sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
    sb.append("    documents: ").append(toIndentedString(documents)).append("\n");
    sb.append("    bankCharges: ").append(toIndentedString(bankCharges)).append("\n");
    // The closing brace has no indent and no trailing newline, so an enclosing object's
    // toIndentedString can indent it like any other line.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A part that was never set prints as the word null instead of throwing on the toString call.
    if (o == null) {
      return "null";
    }
    // Inserts four spaces after every newline, which leaves the first line alone. For example,
    // "class Tenor {\n    x: 1\n}" becomes "class Tenor {\n        x: 1\n    }", so the nested
    // block lines up under its field label. Deeper nesting adds four more spaces at each level.
    return o.toString().replace("\n", "\n    ");
  }
}
