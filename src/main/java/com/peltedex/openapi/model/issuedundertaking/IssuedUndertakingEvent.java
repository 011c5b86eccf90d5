/*
 * Carries one issued-undertaking event as a JSON object made of thirteen nested sections, each a
 * nullable reference to another model type. Each section can be set through a fluent method that
 * returns this for chaining, or through a plain setter, and is read through a getter. Because of
 * the NON_EMPTY inclusion rule, sections left null are dropped from serialized JSON. The @Valid on
 * each getter makes bean validation descend into the nested object when this event is validated.
 * equals, hashCode and toString walk the same thirteen fields, so a new field has to be added to
 * all three or they will disagree.
 */
package com.peltedex.openapi.model.issuedundertaking;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * The details of an event under the issued undertaking
 */
@ApiModel(description = "The details of an event under the issued undertaking")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)


public class IssuedUndertakingEvent   {
  @JsonProperty("eventDetails")
  private EventDetails eventDetails = null;

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  @JsonProperty("bankMessage")
  private BankMessage bankMessage = null;

  @JsonProperty("generalDetails")
  private GeneralDetailsMaster generalDetails = null;

  @JsonProperty("undertakingDetails")
  private UndertakingDetailsMaster undertakingDetails = null;

  @JsonProperty("applicant")
  private Applicant applicant = null;

  @JsonProperty("alternateApplicant")
  private AlternateApplicant alternateApplicant = null;

  @JsonProperty("beneficiary")
  private Beneficiary beneficiary = null;

  @JsonProperty("banks")
  private Banks banks = null;

  @JsonProperty("localUndertaking")
  private LocalUndertaking localUndertaking = null;

  @JsonProperty("counterUndertaking")
  private CounterUndertaking counterUndertaking = null;

  @JsonProperty("bankCharges")
  private BankCharges bankCharges = null;

  @JsonProperty("licenses")
  private Licenses licenses = null;

  /**
   * Assigns the section and returns this event. For example, new
   * IssuedUndertakingEvent().eventDetails(d).applicant(a) sets two sections and leaves the other
   * eleven null. Passing null clears the section.
   */
  public IssuedUndertakingEvent eventDetails(EventDetails eventDetails) {
    this.eventDetails = eventDetails;
    return this;
  }

  /**
   * Get eventDetails
   * @return eventDetails
  */
  @ApiModelProperty(value = "")

  @Valid

  public EventDetails getEventDetails() {
    // Hands back the stored reference itself, so changes made to the returned object are seen by
    // this event and by its equals and hashCode.
    return eventDetails;
  }

  /**
   * Assigns the same field as the fluent eventDetails method but returns nothing; the two forms
   * can be mixed freely.
   */
  public void setEventDetails(EventDetails eventDetails) {
    this.eventDetails = eventDetails;
  }

  public IssuedUndertakingEvent bankInstructions(BankInstructions bankInstructions) {
    this.bankInstructions = bankInstructions;
    return this;
  }

  /**
   * Get bankInstructions
   * @return bankInstructions
  */
  @ApiModelProperty(value = "")

  @Valid

  public BankInstructions getBankInstructions() {
    return bankInstructions;
  }

  public void setBankInstructions(BankInstructions bankInstructions) {
    this.bankInstructions = bankInstructions;
  }

  public IssuedUndertakingEvent bankMessage(BankMessage bankMessage) {
    this.bankMessage = bankMessage;
    return this;
  }

  /**
   * Get bankMessage
   * @return bankMessage
  */
  @ApiModelProperty(value = "")

  @Valid

  public BankMessage getBankMessage() {
    return bankMessage;
  }

  public void setBankMessage(BankMessage bankMessage) {
    this.bankMessage = bankMessage;
  }

  /**
   * Only the key generalDetails reaches the JSON; the Java type name GeneralDetailsMaster is not
   * written, so that type can be renamed without changing the payload.
   */
  public IssuedUndertakingEvent generalDetails(GeneralDetailsMaster generalDetails) {
    this.generalDetails = generalDetails;
    return this;
  }

  /**
   * Get generalDetails
   * @return generalDetails
  */
  @ApiModelProperty(value = "")

  @Valid

  public GeneralDetailsMaster getGeneralDetails() {
    return generalDetails;
  }

  public void setGeneralDetails(GeneralDetailsMaster generalDetails) {
    this.generalDetails = generalDetails;
  }

  public IssuedUndertakingEvent undertakingDetails(UndertakingDetailsMaster undertakingDetails) {
    this.undertakingDetails = undertakingDetails;
    return this;
  }

  /**
   * Get undertakingDetails
   * @return undertakingDetails
  */
  @ApiModelProperty(value = "")

  @Valid

  public UndertakingDetailsMaster getUndertakingDetails() {
    return undertakingDetails;
  }

  public void setUndertakingDetails(UndertakingDetailsMaster undertakingDetails) {
    this.undertakingDetails = undertakingDetails;
  }

  public IssuedUndertakingEvent applicant(Applicant applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Get applicant
   * @return applicant
  */
  @ApiModelProperty(value = "")

  @Valid

  public Applicant getApplicant() {
    return applicant;
  }

  public void setApplicant(Applicant applicant) {
    this.applicant = applicant;
  }

  /**
   * Kept in its own field, separate from applicant; setting one never touches the other, and both
   * may be present at once.
   */
  public IssuedUndertakingEvent alternateApplicant(AlternateApplicant alternateApplicant) {
    this.alternateApplicant = alternateApplicant;
    return this;
  }

  /**
   * Get alternateApplicant
   * @return alternateApplicant
  */
  @ApiModelProperty(value = "")

  @Valid

  public AlternateApplicant getAlternateApplicant() {
    return alternateApplicant;
  }

  public void setAlternateApplicant(AlternateApplicant alternateApplicant) {
    this.alternateApplicant = alternateApplicant;
  }

  public IssuedUndertakingEvent beneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
    return this;
  }

  /**
   * Get beneficiary
   * @return beneficiary
  */
  @ApiModelProperty(value = "")

  @Valid

  public Beneficiary getBeneficiary() {
    return beneficiary;
  }

  public void setBeneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
  }

  public IssuedUndertakingEvent banks(Banks banks) {
    this.banks = banks;
    return this;
  }

  /**
   * Get banks
   * @return banks
  */
  @ApiModelProperty(value = "")

  @Valid

  public Banks getBanks() {
    return banks;
  }

  public void setBanks(Banks banks) {
    this.banks = banks;
  }

  public IssuedUndertakingEvent localUndertaking(LocalUndertaking localUndertaking) {
    this.localUndertaking = localUndertaking;
    return this;
  }

  /**
   * Get localUndertaking
   * @return localUndertaking
  */
  @ApiModelProperty(value = "")

  @Valid

  public LocalUndertaking getLocalUndertaking() {
    return localUndertaking;
  }

  public void setLocalUndertaking(LocalUndertaking localUndertaking) {
    this.localUndertaking = localUndertaking;
  }

  /**
   * Held independently of localUndertaking; each has its own JSON key and either, both or neither
   * may be set.
   */
  public IssuedUndertakingEvent counterUndertaking(CounterUndertaking counterUndertaking) {
    this.counterUndertaking = counterUndertaking;
    return this;
  }

  /**
   * Get counterUndertaking
   * @return counterUndertaking
  */
  @ApiModelProperty(value = "")

  @Valid

  public CounterUndertaking getCounterUndertaking() {
    return counterUndertaking;
  }

  public void setCounterUndertaking(CounterUndertaking counterUndertaking) {
    this.counterUndertaking = counterUndertaking;
  }

  public IssuedUndertakingEvent bankCharges(BankCharges bankCharges) {
    this.bankCharges = bankCharges;
    return this;
  }

  /**
   * Get bankCharges
   * @return bankCharges
  */
  @ApiModelProperty(value = "")

  @Valid

  public BankCharges getBankCharges() {
    return bankCharges;
  }

  public void setBankCharges(BankCharges bankCharges) {
    this.bankCharges = bankCharges;
  }

  public IssuedUndertakingEvent licenses(Licenses licenses) {
    this.licenses = licenses;
    return this;
  }

  /**
   * Get licenses
   * @return licenses
  */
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
    // When o is this same instance, returns true at once without comparing any fields.
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes rather than using instanceof, so a subclass instance is never
    // equal to a plain IssuedUndertakingEvent. This keeps a.equals(b) and b.equals(a) in
    // agreement.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuedUndertakingEvent issuedUndertakingEvent = (IssuedUndertakingEvent) o;
    // Objects.equals counts two nulls as equal, so two events that both lack a section still match
    // on it. The result for a set section depends on that nested type's own equals.
    return Objects.equals(this.eventDetails, issuedUndertakingEvent.eventDetails) &&
        Objects.equals(this.bankInstructions, issuedUndertakingEvent.bankInstructions) &&
        Objects.equals(this.bankMessage, issuedUndertakingEvent.bankMessage) &&
        Objects.equals(this.generalDetails, issuedUndertakingEvent.generalDetails) &&
        Objects.equals(this.undertakingDetails, issuedUndertakingEvent.undertakingDetails) &&
        Objects.equals(this.applicant, issuedUndertakingEvent.applicant) &&
        Objects.equals(this.alternateApplicant, issuedUndertakingEvent.alternateApplicant) &&
        Objects.equals(this.beneficiary, issuedUndertakingEvent.beneficiary) &&
        Objects.equals(this.banks, issuedUndertakingEvent.banks) &&
        Objects.equals(this.localUndertaking, issuedUndertakingEvent.localUndertaking) &&
        Objects.equals(this.counterUndertaking, issuedUndertakingEvent.counterUndertaking) &&
        Objects.equals(this.bankCharges, issuedUndertakingEvent.bankCharges) &&
        Objects.equals(this.licenses, issuedUndertakingEvent.licenses);
  }

  @Override
  public int hashCode() {
    // Hashes the same thirteen fields that equals compares, in the same order, so equal events
    // always hash alike. Every field is mutable, so changing a section after the event is stored
    // in a HashSet or used as a HashMap key changes its hash and the entry can no longer be found.
    return Objects.hash(eventDetails, bankInstructions, bankMessage, generalDetails, undertakingDetails, applicant, alternateApplicant, beneficiary, banks, localUndertaking, counterUndertaking, bankCharges, licenses);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump. An event with only banks set prints the class header, then
    // thirteen lines of the form "    name: value" with the text null for every unset section,
    // then a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuedUndertakingEvent {\n");
    sb.append("    eventDetails: ").append(toIndentedString(eventDetails)).append("\n");
    sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
    sb.append("    bankMessage: ").append(toIndentedString(bankMessage)).append("\n");
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
    sb.append("    undertakingDetails: ").append(toIndentedString(undertakingDetails)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    alternateApplicant: ").append(toIndentedString(alternateApplicant)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    banks: ").append(toIndentedString(banks)).append("\n");
    sb.append("    localUndertaking: ").append(toIndentedString(localUndertaking)).append("\n");
    sb.append("    counterUndertaking: ").append(toIndentedString(counterUndertaking)).append("\n");
    sb.append("    bankCharges: ").append(toIndentedString(bankCharges)).append("\n");
    sb.append("    licenses: ").append(toIndentedString(licenses)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the text null instead of calling toString on a null reference, which would throw.
    if (o == null) {
      return "null";
    }
    // Shifts every line after the first four spaces deeper, so nested dumps line up under their
    // label. For example, "A\nB" becomes "A\n    B". The first line stays on the label's own line.
    return o.toString().replace("\n", "\n    ");
  }

}
