/*
 * Holds one event recorded against an export collection as seventeen nullable fields: mostly
 * nested objects, plus a free-text goods description, an action type string and a three-state
 * action flag. Jackson reads and writes the fields through their @JsonProperty names and omits
 * null or empty ones. Bean validation applies length limits to the two constrained strings and
 * cascades through the @Valid getters into the nested objects. Several nested types are the same
 * ones ExportCollectionDraftAmendment carries, but tenor and amount use Tenor and Amount instead.
 * equals, hashCode and toString each cover all seventeen fields in declaration order.
 */
package com.peltedex.openapi.model.exportcollections;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * The details of an event under the export collection
 */
@ApiModel(description = "The details of an event under the export collection")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ExportCollectionEvent {

  /**
   * Every field starts null, and the class-level NON_EMPTY rule leaves any null field out of the
   * JSON, so a consumer sees only the parts an event actually carries.
   */
  @JsonProperty("eventDetails")
  private EventDetails eventDetails = null;

  @JsonProperty("bankMessage")
  private BankMessage bankMessage = null;

  @JsonProperty("generalDetails")
  private GeneralDetailsMaster generalDetails = null;

  /**
   * Typed Tenor rather than the AmendTenor that ExportCollectionDraftAmendment uses; the amount
   * field likewise uses Amount rather than AmendAmount.
   */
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

  @JsonProperty("bankCharges")
  private BankCharges bankCharges = null;

  /**
   * Limited to 100 characters by validation on the getter; the API docs give "Amendment Response"
   * as an example value.
   */
  @JsonProperty("actionType")
  private String actionType = null;

  /**
   * A Boolean wrapper rather than a primitive, so it has three states: true, false, or null when
   * unset, and null is omitted from the JSON.
   */
  @JsonProperty("action")
  private Boolean action = null;

  /**
   * Like every fluent method here, this assigns the field and returns this, so an event can be
   * assembled as new ExportCollectionEvent().eventDetails(e).bankMessage(m) without separate
   * setter calls.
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
    // The @Valid on this getter makes bean validation descend into the EventDetails object; a null
    // value is skipped rather than reported.
    return eventDetails;
  }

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
  @Size(max=780)   public String getGoodsDescription() {
    // The 780 limit counts the string's characters; a null description passes, since @Size does
    // not reject null.
    return goodsDescription;
  }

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

  public ExportCollectionEvent documents(DocumentsDetails documents) {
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

  public ExportCollectionEvent actionType(String actionType) {
    this.actionType = actionType;
    return this;
  }

   /**
   * Type of response expected from the beneficiary
   * @return actionType
  **/
  @ApiModelProperty(example = "Amendment Response", value = "Type of response expected from the beneficiary")
  @Size(max=100)   public String getActionType() {
    // A null actionType passes the size check; only a non-null string longer than 100 characters
    // fails it.
    return actionType;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  /**
   * Passing null returns the flag to its unset state.
   */
  public ExportCollectionEvent action(Boolean action) {
    this.action = action;
    return this;
  }

   /**
   * Signifies whether acceptance or rejection response is required from beneficiary
   * @return action
  **/
  @ApiModelProperty(value = "Signifies whether acceptance or rejection response is required from beneficiary")
  
    public Boolean isAction() {
    // Returns the wrapper, so a caller must check for null before unboxing or a
    // NullPointerException results; Jackson still maps the field as "action" through the field's
    // own @JsonProperty.
    return action;
  }

  public void setAction(Boolean action) {
    this.action = action;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact runtime class, so a subclass never compares equal to a plain event, and
    // the cast below cannot fail.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportCollectionEvent exportCollectionEvent = (ExportCollectionEvent) o;
    // All seventeen fields must match under Objects.equals, which counts two nulls as equal and
    // otherwise defers to each nested type's own equals.
    return Objects.equals(eventDetails, exportCollectionEvent.eventDetails) &&
        Objects.equals(bankMessage, exportCollectionEvent.bankMessage) &&
        Objects.equals(generalDetails, exportCollectionEvent.generalDetails) &&
        Objects.equals(tenor, exportCollectionEvent.tenor) &&
        Objects.equals(drawee, exportCollectionEvent.drawee) &&
        Objects.equals(drawer, exportCollectionEvent.drawer) &&
        Objects.equals(amount, exportCollectionEvent.amount) &&
        Objects.equals(licenses, exportCollectionEvent.licenses) &&
        Objects.equals(banks, exportCollectionEvent.banks) &&
        Objects.equals(goodsDescription, exportCollectionEvent.goodsDescription) &&
        Objects.equals(shipment, exportCollectionEvent.shipment) &&
        Objects.equals(instruction, exportCollectionEvent.instruction) &&
        Objects.equals(bankInstructions, exportCollectionEvent.bankInstructions) &&
        Objects.equals(documents, exportCollectionEvent.documents) &&
        Objects.equals(bankCharges, exportCollectionEvent.bankCharges) &&
        Objects.equals(actionType, exportCollectionEvent.actionType) &&
        Objects.equals(action, exportCollectionEvent.action);
  }

  @Override
  public int hashCode() {
    // Built from the same seventeen fields that equals compares, so equal events hash alike;
    // changing a field of an event already held in a HashSet or used as a HashMap key leaves it
    // filed under its old hash.
    return Objects.hash(eventDetails, bankMessage, generalDetails, tenor, drawee, drawer, amount, licenses, banks, goodsDescription, shipment, instruction, bankInstructions, documents, bankCharges, actionType, action);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportCollectionEvent {\n");
    
    // Writes one label and value per line with a four-space indent; toIndentedString pushes any
    // nested multi-line text a further level right so the output reads as a tree.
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
    sb.append("    actionType: ").append(toIndentedString(actionType)).append("\n");
    // The Boolean prints as true, false or null, the last through toIndentedString's null branch.
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // Returns the literal text null so a missing part prints instead of throwing.
      return "null";
    }
    // Inserts four spaces after every line break, e.g. "a\nb" becomes "a\n    b"; text without
    // line breaks comes back unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
