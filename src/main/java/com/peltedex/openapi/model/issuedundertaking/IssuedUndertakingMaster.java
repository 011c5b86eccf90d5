/*
 * Holds the full master record of one issued undertaking as eleven nested parts and maps it to and
 * from JSON through Jackson. The parts are general and undertaking details, applicant and
 * alternate applicant, beneficiary, banks, local and counter undertakings, bank instructions,
 * files and licenses. Each part has a chaining method that sets it and returns this, plus a plain
 * getter and setter. Every field starts as null, and no call has to come before another. Under the
 * NON_EMPTY inclusion rule, parts left null or empty are left out of serialized JSON rather than
 * written as null.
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
 * Master transaction details of an issued undertaking
 */
@ApiModel(description = "Master transaction details of an issued undertaking")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class IssuedUndertakingMaster {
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

  @JsonProperty("bankInstructions")
  private BankInstructions bankInstructions = null;

  /**
   * No import names another Files type, so this resolves to the model type in this package, not
   * the java.nio.file utility class.
   */
  @JsonProperty("files")
  private Files files = null;

  @JsonProperty("licenses")
  private Licenses licenses = null;

  /**
   * Chaining setter that stores the part and returns this, so several parts can be filled in one
   * expression, e.g. new IssuedUndertakingMaster().generalDetails(g).banks(b). Passing null clears
   * the part, which then drops out of JSON output.
   */
  public IssuedUndertakingMaster generalDetails(GeneralDetailsMaster generalDetails) {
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
    // The @Valid on this getter makes bean validation descend into the nested part when the master
    // is validated; a null part is skipped, not reported. The stored reference itself is returned,
    // so changes made through it alter this master.
    return generalDetails;
  }

  /**
   * Void setter with the same effect as the chaining method, for callers that expect
   * JavaBean-style setters.
   */
  public void setGeneralDetails(GeneralDetailsMaster generalDetails) {
    this.generalDetails = generalDetails;
  }

  public IssuedUndertakingMaster undertakingDetails(UndertakingDetailsMaster undertakingDetails) {
    this.undertakingDetails = undertakingDetails;
    return this;
  }

  /**
   * Get undertakingDetails
   * @return undertakingDetails
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public UndertakingDetailsMaster getUndertakingDetails() {
    return undertakingDetails;
  }

  public void setUndertakingDetails(UndertakingDetailsMaster undertakingDetails) {
    this.undertakingDetails = undertakingDetails;
  }

  public IssuedUndertakingMaster applicant(Applicant applicant) {
    this.applicant = applicant;
    return this;
  }

  /**
   * Get applicant
   * @return applicant
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public Applicant getApplicant() {
    return applicant;
  }

  /**
   * Applicant and AlternateApplicant are separate nested types, each stored and validated
   * independently; setting one never touches the other.
   */
  public void setApplicant(Applicant applicant) {
    this.applicant = applicant;
  }

  public IssuedUndertakingMaster alternateApplicant(AlternateApplicant alternateApplicant) {
    this.alternateApplicant = alternateApplicant;
    return this;
  }

  /**
   * Get alternateApplicant
   * @return alternateApplicant
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public AlternateApplicant getAlternateApplicant() {
    return alternateApplicant;
  }

  public void setAlternateApplicant(AlternateApplicant alternateApplicant) {
    this.alternateApplicant = alternateApplicant;
  }

  public IssuedUndertakingMaster beneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
    return this;
  }

  /**
   * Get beneficiary
   * @return beneficiary
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public Beneficiary getBeneficiary() {
    return beneficiary;
  }

  public void setBeneficiary(Beneficiary beneficiary) {
    this.beneficiary = beneficiary;
  }

  public IssuedUndertakingMaster banks(Banks banks) {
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

  public IssuedUndertakingMaster localUndertaking(LocalUndertaking localUndertaking) {
    this.localUndertaking = localUndertaking;
    return this;
  }

  /**
   * Get localUndertaking
   * @return localUndertaking
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public LocalUndertaking getLocalUndertaking() {
    return localUndertaking;
  }

  public void setLocalUndertaking(LocalUndertaking localUndertaking) {
    this.localUndertaking = localUndertaking;
  }

  public IssuedUndertakingMaster counterUndertaking(CounterUndertaking counterUndertaking) {
    this.counterUndertaking = counterUndertaking;
    return this;
  }

  /**
   * Get counterUndertaking
   * @return counterUndertaking
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public CounterUndertaking getCounterUndertaking() {
    return counterUndertaking;
  }

  public void setCounterUndertaking(CounterUndertaking counterUndertaking) {
    this.counterUndertaking = counterUndertaking;
  }

  public IssuedUndertakingMaster bankInstructions(BankInstructions bankInstructions) {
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

  public IssuedUndertakingMaster files(Files files) {
    this.files = files;
    return this;
  }

  /**
   * Get files
   * @return files
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public Files getFiles() {
    return files;
  }

  public void setFiles(Files files) {
    this.files = files;
  }

  public IssuedUndertakingMaster licenses(Licenses licenses) {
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


  /**
   * Two masters are equal only when they are of exactly the same class and all eleven parts are
   * equal by their own equals. Because of the getClass check, a subclass instance never equals a
   * plain one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuedUndertakingMaster issuedUndertakingMaster = (IssuedUndertakingMaster) o;
    // Objects.equals counts two nulls as equal, so two freshly built masters compare equal. The &&
    // chain stops at the first part that differs.
    return Objects.equals(this.generalDetails, issuedUndertakingMaster.generalDetails) &&
        Objects.equals(this.undertakingDetails, issuedUndertakingMaster.undertakingDetails) &&
        Objects.equals(this.applicant, issuedUndertakingMaster.applicant) &&
        Objects.equals(this.alternateApplicant, issuedUndertakingMaster.alternateApplicant) &&
        Objects.equals(this.beneficiary, issuedUndertakingMaster.beneficiary) &&
        Objects.equals(this.banks, issuedUndertakingMaster.banks) &&
        Objects.equals(this.localUndertaking, issuedUndertakingMaster.localUndertaking) &&
        Objects.equals(this.counterUndertaking, issuedUndertakingMaster.counterUndertaking) &&
        Objects.equals(this.bankInstructions, issuedUndertakingMaster.bankInstructions) &&
        Objects.equals(this.files, issuedUndertakingMaster.files) &&
        Objects.equals(this.licenses, issuedUndertakingMaster.licenses);
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields that equals compares, in the same order, so equal masters get
    // equal hash codes. A new field must be added to both methods together.
    return Objects.hash(generalDetails, undertakingDetails, applicant, alternateApplicant, beneficiary, banks, localUndertaking, counterUndertaking, bankInstructions, files, licenses);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one labelled line per part, inside a header line and a closing
    // brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuedUndertakingMaster {\n");
    
    // Each part goes through toIndentedString, so a nested part's own multi-line dump sits one
    // level deeper than its label.
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
    sb.append("    undertakingDetails: ").append(toIndentedString(undertakingDetails)).append("\n");
    sb.append("    applicant: ").append(toIndentedString(applicant)).append("\n");
    sb.append("    alternateApplicant: ").append(toIndentedString(alternateApplicant)).append("\n");
    sb.append("    beneficiary: ").append(toIndentedString(beneficiary)).append("\n");
    sb.append("    banks: ").append(toIndentedString(banks)).append("\n");
    sb.append("    localUndertaking: ").append(toIndentedString(localUndertaking)).append("\n");
    sb.append("    counterUndertaking: ").append(toIndentedString(counterUndertaking)).append("\n");
    sb.append("    bankInstructions: ").append(toIndentedString(bankInstructions)).append("\n");
    sb.append("    files: ").append(toIndentedString(files)).append("\n");
    sb.append("    licenses: ").append(toIndentedString(licenses)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null part prints as the word null, so toString does not fail when parts are unset.
    if (o == null) {
      return "null";
    }
    // A space-run of four follows each newline in the nested text, so the first line stays beside
    // its label and later lines shift right. For example, "class X {\n    a: 1\n}" becomes "class
    // X {\n        a: 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
