/*
 * Holds the import letter-of-credit data for a master transaction as a mutable JSON model. Each
 * property is a field mapped by @JsonProperty and read through an annotated getter. It is written
 * either through a void setter or through a fluent method of the same name that returns this, so
 * calls can be chained. Bean Validation constraints sit on the getters, so the limits apply only
 * when a validator checks the object, and the @Valid getters carry validation into the nested
 * objects. Null and empty values are left out of the JSON because of the class-level NON_EMPTY
 * rule. equals, hashCode and toString each cover the same 22 local fields and then defer to the
 * inherited ImportLetterOfCreditCommon versions, so the three must be changed together.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * ImportLetterofCreditMaster
 */
@ApiModel(description = "Import Letter of Credit Details of a master transaction")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class ImportLetterofCreditMaster extends ImportLetterOfCreditCommon {

  @JsonProperty("generalDetails")
  private GeneralDetailsMaster generalDetails = null;

  @JsonProperty("bankMessage")
  private BankMessageMaster bankMessage = null;

  @JsonProperty("bankCharges")
  private BankCharges bankCharges = null;

  /**
   * Kept as text rather than a number, so the digits are kept exactly as given, and equals treats
   * "600000.00" and "600000.0" as different amounts.
   */
  @JsonProperty("availableAmount")
  private String availableAmount = null;

  @JsonProperty("amendmentText")
  private String amendmentText = null;

  /**
   * The party that will bear the amendment bank charges
   */
  public enum AmendmentChargesPayableByEnum {
    /**
     * Each constant carries its wire text, which here matches the constant name; both writing and
     * parsing go through that text rather than through name().
     */
    APPLICANT("APPLICANT"),
    
    BENEFICIARY("BENEFICIARY"),
    
    OTHER("OTHER"),
    
    NONE("NONE");

    /**
     * Wire text of the constant; it is non-null for all four constants declared here, so
     * String.valueOf in the methods below simply returns it.
     */
    private String value;

    AmendmentChargesPayableByEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson uses this when reading the enum. The match is exact and case-sensitive, so "OTHER"
     * yields OTHER, while "other", an unknown word or null yields null instead of raising an
     * error.
     */
    @JsonCreator
    public static AmendmentChargesPayableByEnum fromValue(String text) {
      // Linear scan over the four constants, returning the first whose text equals the input; the
      // result is unique because all four texts differ.
      for (AmendmentChargesPayableByEnum b : AmendmentChargesPayableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Because an unrecognised value maps to null here, a field of this type can end up null even
      // though it starts as APPLICANT, and callers must allow for that.
      return null;
    }
  }

  /**
   * Defaults to APPLICANT, so a new object, or a JSON body that omits this property, still reports
   * APPLICANT. An enum value is never empty, so NON_EMPTY still writes it out unless it was set to
   * null.
   */
  @JsonProperty("amendmentChargesPayableBy")
  private AmendmentChargesPayableByEnum amendmentChargesPayableBy = AmendmentChargesPayableByEnum.APPLICANT;

  @JsonProperty("amendmentChargesText")
  private String amendmentChargesText = null;

  /**
   * Stored as unparsed text; no constraint in this class checks the yyyy-mm-dd form, so any string
   * is accepted and compared verbatim in equals.
   */
  @JsonProperty("amendmentDate")
  private String amendmentDate = null;

  /**
   * A boxed Integer, so an absent number stays null and is omitted from output instead of
   * appearing as 0.
   */
  @JsonProperty("amendmentNumber")
  private Integer amendmentNumber = null;

  @JsonProperty("productStatus")
  private String productStatus = null;

  @JsonProperty("productCode")
  private String productCode = null;

  @JsonProperty("subProductCode")
  private String subProductCode = null;

  @JsonProperty("returnComments")
  private String returnComments = null;

  @JsonProperty("issuingBankDetails")
  private IssuingBankDetails issuingBankDetails = null;

  @JsonProperty("revolvingChargePeriod")
  private String revolvingChargePeriod = null;

  @JsonProperty("nextRevolvingDate")
  private String nextRevolvingDate = null;

  @JsonProperty("advisingBankReference")
  private String advisingBankReference = null;

  @JsonProperty("mt798")
  private MT798 mt798 = null;

  /**
   * The four narrative blocks from here on share the NarrativeDetails type, and each is validated
   * only by cascade through its getter.
   */
  @JsonProperty("goodsDescription")
  private NarrativeDetails goodsDescription = null;

  @JsonProperty("documentsRequired")
  private NarrativeDetails documentsRequired = null;

  @JsonProperty("additionalConditions")
  private NarrativeDetails additionalConditions = null;

  @JsonProperty("specialPaymentConditionsForBeneficiary")
  private NarrativeDetails specialPaymentConditionsForBeneficiary = null;

  /**
   * Fluent form of setGeneralDetails: it assigns the same field and returns this, so calls such as
   * new ImportLetterofCreditMaster().generalDetails(g).bankCharges(c) can be chained.
   */
  public ImportLetterofCreditMaster generalDetails(GeneralDetailsMaster generalDetails) {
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
   * Plain void setter in JavaBean style; it stores to the same field as the fluent method above,
   * so both paths stay interchangeable.
   */
  public void setGeneralDetails(GeneralDetailsMaster generalDetails) {
    this.generalDetails = generalDetails;
  }

  public ImportLetterofCreditMaster bankMessage(BankMessageMaster bankMessage) {
    this.bankMessage = bankMessage;
    return this;
  }

  /**
   * Get bankMessage
   * @return bankMessage
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public BankMessageMaster getBankMessage() {
    return bankMessage;
  }

  public void setBankMessage(BankMessageMaster bankMessage) {
    this.bankMessage = bankMessage;
  }

  public ImportLetterofCreditMaster bankCharges(BankCharges bankCharges) {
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

  public ImportLetterofCreditMaster availableAmount(String availableAmount) {
    this.availableAmount = availableAmount;
    return this;
  }

  /**
   * The letter of credit amount, without the currency in the currency of the letter of credit
   * @return availableAmount
  **/
  @ApiModelProperty(example = "600000.00", value = "The letter of credit amount, without the currency in the currency of the letter of credit")
  
      @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")   public String getAvailableAmount() {
    // The @Pattern allows 1 to 18 integer digits and an optional dot followed by 1 to 3 digits.
    // "600000.00" and "5" pass, while "600000.", ".5", "1,000" and "1.2345" fail; a null value
    // passes because @Pattern ignores null.
    return availableAmount;
  }

  public void setAvailableAmount(String availableAmount) {
    this.availableAmount = availableAmount;
  }

  public ImportLetterofCreditMaster amendmentText(String amendmentText) {
    this.amendmentText = amendmentText;
    return this;
  }

  /**
   * The details of the amendment to be sent to the bank
   * @return amendmentText
  **/
  @ApiModelProperty(example = "100000 bags of cement at USD 3000 per bag to be modified to USD 3500 per bag", value = "The details of the amendment to be sent to the bank")
  
  @Size(max=500)   public String getAmendmentText() {
    // @Size(max=500) counts the characters of the stored text. A null passes, and an empty string
    // passes validation but is dropped from the JSON by NON_EMPTY.
    return amendmentText;
  }

  public void setAmendmentText(String amendmentText) {
    this.amendmentText = amendmentText;
  }

  /**
   * Passing null here replaces the APPLICANT default with null, and the property then disappears
   * from serialized output.
   */
  public ImportLetterofCreditMaster amendmentChargesPayableBy(AmendmentChargesPayableByEnum amendmentChargesPayableBy) {
    this.amendmentChargesPayableBy = amendmentChargesPayableBy;
    return this;
  }

  /**
   * The party that will bear the amendment bank charges
   * @return amendmentChargesPayableBy
  **/
  @ApiModelProperty(value = "The party that will bear the amendment bank charges")
  
    public AmendmentChargesPayableByEnum getAmendmentChargesPayableBy() {
    // Carries no constraint, so validation accepts any of the four constants and also null.
    return amendmentChargesPayableBy;
  }

  public void setAmendmentChargesPayableBy(AmendmentChargesPayableByEnum amendmentChargesPayableBy) {
    this.amendmentChargesPayableBy = amendmentChargesPayableBy;
  }

  public ImportLetterofCreditMaster amendmentChargesText(String amendmentChargesText) {
    this.amendmentChargesText = amendmentChargesText;
    return this;
  }

  /**
   * The description to be provided in case of OTHER
   * @return amendmentChargesText
  **/
  @ApiModelProperty(example = "The charges will be shared by both parties", value = "The description to be provided in case of OTHER")
  
  @Size(max=210)   public String getAmendmentChargesText() {
    // Limited to 210 characters; nothing here ties this text to amendmentChargesPayableBy being
    // OTHER, so text set alongside another party is kept and serialized.
    return amendmentChargesText;
  }

  public void setAmendmentChargesText(String amendmentChargesText) {
    this.amendmentChargesText = amendmentChargesText;
  }

  public ImportLetterofCreditMaster amendmentDate(String amendmentDate) {
    this.amendmentDate = amendmentDate;
    return this;
  }

  /**
   * The date on which the transaction is requested for amendment, in ISO8601 format yyyy-mm-dd. This field is mandatory for submission of an amendment transaction. This can be a past date as well as a future date
   * @return amendmentDate
  **/
  @ApiModelProperty(example = "2020-06-31", value = "The date on which the transaction is requested for amendment, in ISO8601 format yyyy-mm-dd. This field is mandatory for submission of an amendment transaction. This can be a past date as well as a future date")
  
  @Valid   public String getAmendmentDate() {
    // Returns the stored text as set; the yyyy-mm-dd form described above is not checked by any
    // constraint in this class.
    return amendmentDate;
  }

  public void setAmendmentDate(String amendmentDate) {
    this.amendmentDate = amendmentDate;
  }

  public ImportLetterofCreditMaster amendmentNumber(Integer amendmentNumber) {
    this.amendmentNumber = amendmentNumber;
    return this;
  }

  /**
   * The amendment number of this transaction
   * @return amendmentNumber
  **/
  @ApiModelProperty(example = "1", value = "The amendment number of this transaction")
  
  @Min((long) 0)  @Max((long) 2147483647) public Integer getAmendmentNumber() {
    // @Max equals Integer.MAX_VALUE, so only @Min(0) can fail: -1 is rejected, 0 and any positive
    // int pass, and null passes both.
    return amendmentNumber;
  }

  public void setAmendmentNumber(Integer amendmentNumber) {
    this.amendmentNumber = amendmentNumber;
  }

  public ImportLetterofCreditMaster productStatus(String productStatus) {
    this.productStatus = productStatus;
    return this;
  }

  /**
   * Get productStatus
   * @return productStatus
  **/
  @ApiModelProperty(value = "")
  
      @Size(max=20)   public String getProductStatus() {
    // Product status, product code and sub-product code share a 20-character limit, which is
    // checked only when a validator runs.
    return productStatus;
  }

  public void setProductStatus(String productStatus) {
    this.productStatus = productStatus;
  }

  public ImportLetterofCreditMaster productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * Get productCode
   * @return productCode
  **/
  @ApiModelProperty(value = "")
  
      @Size(max=20)   public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public ImportLetterofCreditMaster subProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
    return this;
  }

  /**
   * Get subProductCode
   * @return subProductCode
  **/
  @ApiModelProperty(value = "")
  
      @Size(max=20)   public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

  public ImportLetterofCreditMaster returnComments(String returnComments) {
    this.returnComments = returnComments;
    return this;
  }

  /**
   * Get returnComments
   * @return returnComments
  **/
  @ApiModelProperty(value = "")
  
      @Size(max=250)   public String getReturnComments() {
    // Limited to 250 characters; like the other text limits, the setters accept longer input and
    // only validation reports it.
    return returnComments;
  }

  public void setReturnComments(String returnComments) {
    this.returnComments = returnComments;
  }

  public ImportLetterofCreditMaster issuingBankDetails(IssuingBankDetails issuingBankDetails) {
    this.issuingBankDetails = issuingBankDetails;
    return this;
  }

  /**
   * Get issuingBankDetails
   * @return issuingBankDetails
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public IssuingBankDetails getIssuingBankDetails() {
    return issuingBankDetails;
  }

  public void setIssuingBankDetails(IssuingBankDetails issuingBankDetails) {
    this.issuingBankDetails = issuingBankDetails;
  }

  public ImportLetterofCreditMaster revolvingChargePeriod(String revolvingChargePeriod) {
    this.revolvingChargePeriod = revolvingChargePeriod;
    return this;
  }

  /**
   * -> The period for which the charge would be applicable on the revolving letter of credit. Here E= Final expiry P= First Period
   * @return revolvingChargePeriod
  **/
  @ApiModelProperty(example = "E", value = "-> The period for which the charge would be applicable on the revolving letter of credit. Here E= Final expiry P= First Period")
  
      @Size(max=1)   public String getRevolvingChargePeriod() {
    // For example "E" passes, while "EP" fails @Size(max=1); an empty string passes validation and
    // is then omitted by NON_EMPTY.
    return revolvingChargePeriod;
  }

  public void setRevolvingChargePeriod(String revolvingChargePeriod) {
    this.revolvingChargePeriod = revolvingChargePeriod;
  }

  public ImportLetterofCreditMaster nextRevolvingDate(String nextRevolvingDate) {
    this.nextRevolvingDate = nextRevolvingDate;
    return this;
  }

  /**
   * Date on which the next revolving would start for the letter of credit, in ISO 8601 format yyyy-mm-dd
   * @return nextRevolvingDate
  **/
  @ApiModelProperty(example = "2020-12-31", value = "Date on which the next revolving would start for the letter of credit, in ISO 8601 format yyyy-mm-dd")
  
  @Valid   public String getNextRevolvingDate() {
    // Returned exactly as stored; the yyyy-mm-dd form is described but not enforced here.
    return nextRevolvingDate;
  }

  public void setNextRevolvingDate(String nextRevolvingDate) {
    this.nextRevolvingDate = nextRevolvingDate;
  }

  public ImportLetterofCreditMaster advisingBankReference(String advisingBankReference) {
    this.advisingBankReference = advisingBankReference;
    return this;
  }

  /**
   * The reference of the advising bank as fetched from the bank
   * @return advisingBankReference
  **/
  @ApiModelProperty(example = "ABC", value = "The reference of the advising bank as fetched from the bank")
  
  @Size(max=16)   public String getAdvisingBankReference() {
    // At most 16 characters when validated; the setter itself accepts any length.
    return advisingBankReference;
  }

  public void setAdvisingBankReference(String advisingBankReference) {
    this.advisingBankReference = advisingBankReference;
  }

  public ImportLetterofCreditMaster mt798(MT798 mt798) {
    this.mt798 = mt798;
    return this;
  }

  /**
   * Get mt798
   * @return mt798
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public MT798 getMt798() {
    return mt798;
  }

  public void setMt798(MT798 mt798) {
    this.mt798 = mt798;
  }

  public ImportLetterofCreditMaster goodsDescription(NarrativeDetails goodsDescription) {
    this.goodsDescription = goodsDescription;
    return this;
  }

  /**
   * Get goodsDescription
   * @return goodsDescription
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public NarrativeDetails getGoodsDescription() {
    return goodsDescription;
  }

  public void setGoodsDescription(NarrativeDetails goodsDescription) {
    this.goodsDescription = goodsDescription;
  }

  public ImportLetterofCreditMaster documentsRequired(NarrativeDetails documentsRequired) {
    this.documentsRequired = documentsRequired;
    return this;
  }

  /**
   * Get documentsRequired
   * @return documentsRequired
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public NarrativeDetails getDocumentsRequired() {
    return documentsRequired;
  }

  public void setDocumentsRequired(NarrativeDetails documentsRequired) {
    this.documentsRequired = documentsRequired;
  }

  public ImportLetterofCreditMaster additionalConditions(NarrativeDetails additionalConditions) {
    this.additionalConditions = additionalConditions;
    return this;
  }

  /**
   * Get additionalConditions
   * @return additionalConditions
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public NarrativeDetails getAdditionalConditions() {
    return additionalConditions;
  }

  public void setAdditionalConditions(NarrativeDetails additionalConditions) {
    this.additionalConditions = additionalConditions;
  }

  public ImportLetterofCreditMaster specialPaymentConditionsForBeneficiary(NarrativeDetails specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
    return this;
  }

  /**
   * Get specialPaymentConditionsForBeneficiary
   * @return specialPaymentConditionsForBeneficiary
  **/
  @ApiModelProperty(value = "")
  
  @Valid
  public NarrativeDetails getSpecialPaymentConditionsForBeneficiary() {
    return specialPaymentConditionsForBeneficiary;
  }

  public void setSpecialPaymentConditionsForBeneficiary(NarrativeDetails specialPaymentConditionsForBeneficiary) {
    this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
  }


  /**
   * Uses getClass rather than instanceof, so an instance is never equal to an object of a subclass
   * or of ImportLetterOfCreditCommon itself.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }    
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterofCreditMaster importLetterofCreditMaster = (ImportLetterofCreditMaster) o;
    // Compares all 22 local fields null-safely through Objects.equals and only then calls
    // super.equals, so the inherited fields must also match. Nested models compare through their
    // own equals.
    return Objects.equals(this.generalDetails, importLetterofCreditMaster.generalDetails) &&
        Objects.equals(this.bankMessage, importLetterofCreditMaster.bankMessage) &&
        Objects.equals(this.bankCharges, importLetterofCreditMaster.bankCharges) &&
        Objects.equals(this.availableAmount, importLetterofCreditMaster.availableAmount) &&
        Objects.equals(this.amendmentText, importLetterofCreditMaster.amendmentText) &&
        Objects.equals(this.amendmentChargesPayableBy, importLetterofCreditMaster.amendmentChargesPayableBy) &&
        Objects.equals(this.amendmentChargesText, importLetterofCreditMaster.amendmentChargesText) &&
        Objects.equals(this.amendmentDate, importLetterofCreditMaster.amendmentDate) &&
        Objects.equals(this.amendmentNumber, importLetterofCreditMaster.amendmentNumber) &&
        Objects.equals(this.productStatus, importLetterofCreditMaster.productStatus) &&
        Objects.equals(this.productCode, importLetterofCreditMaster.productCode) &&
        Objects.equals(this.subProductCode, importLetterofCreditMaster.subProductCode) &&
        Objects.equals(this.returnComments, importLetterofCreditMaster.returnComments) &&
        Objects.equals(this.issuingBankDetails, importLetterofCreditMaster.issuingBankDetails) &&
        Objects.equals(this.revolvingChargePeriod, importLetterofCreditMaster.revolvingChargePeriod) &&
        Objects.equals(this.nextRevolvingDate, importLetterofCreditMaster.nextRevolvingDate) &&
        Objects.equals(this.advisingBankReference, importLetterofCreditMaster.advisingBankReference) &&
        Objects.equals(this.mt798, importLetterofCreditMaster.mt798) &&
        Objects.equals(this.goodsDescription, importLetterofCreditMaster.goodsDescription) &&
        Objects.equals(this.documentsRequired, importLetterofCreditMaster.documentsRequired) &&
        Objects.equals(this.additionalConditions, importLetterofCreditMaster.additionalConditions) &&
        Objects.equals(this.specialPaymentConditionsForBeneficiary, importLetterofCreditMaster.specialPaymentConditionsForBeneficiary) &&
        super.equals(o);
  }

  /**
   * Hashes the same 22 fields as equals plus the inherited hash, so objects that are equal under
   * equals get equal hashes. A field added to one of the two methods must be added to the other.
   */
  @Override
  public int hashCode() {
    return Objects.hash(generalDetails, bankMessage, bankCharges, availableAmount, amendmentText, amendmentChargesPayableBy, amendmentChargesText, amendmentDate, amendmentNumber, productStatus, productCode, subProductCode, returnComments, issuingBankDetails, revolvingChargePeriod, nextRevolvingDate, advisingBankReference, mt798, goodsDescription, documentsRequired, additionalConditions, specialPaymentConditionsForBeneficiary, super.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterofCreditMaster {\n");
    // The inherited toString output comes first and is indented like a nested object, so the
    // base-class fields appear inside this block.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    // Each value goes through toIndentedString so that a nested object's multi-line output lines
    // up beneath its label.
    sb.append("    generalDetails: ").append(toIndentedString(generalDetails)).append("\n");
    sb.append("    bankMessage: ").append(toIndentedString(bankMessage)).append("\n");
    sb.append("    bankCharges: ").append(toIndentedString(bankCharges)).append("\n");
    sb.append("    availableAmount: ").append(toIndentedString(availableAmount)).append("\n");
    sb.append("    amendmentText: ").append(toIndentedString(amendmentText)).append("\n");
    sb.append("    amendmentChargesPayableBy: ").append(toIndentedString(amendmentChargesPayableBy)).append("\n");
    sb.append("    amendmentChargesText: ").append(toIndentedString(amendmentChargesText)).append("\n");
    sb.append("    amendmentDate: ").append(toIndentedString(amendmentDate)).append("\n");
    sb.append("    amendmentNumber: ").append(toIndentedString(amendmentNumber)).append("\n");
    sb.append("    productStatus: ").append(toIndentedString(productStatus)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
    sb.append("    returnComments: ").append(toIndentedString(returnComments)).append("\n");
    sb.append("    issuingBankDetails: ").append(toIndentedString(issuingBankDetails)).append("\n");
    sb.append("    revolvingChargePeriod: ").append(toIndentedString(revolvingChargePeriod)).append("\n");
    sb.append("    nextRevolvingDate: ").append(toIndentedString(nextRevolvingDate)).append("\n");
    sb.append("    advisingBankReference: ").append(toIndentedString(advisingBankReference)).append("\n");
    sb.append("    mt798: ").append(toIndentedString(mt798)).append("\n");
    sb.append("    goodsDescription: ").append(toIndentedString(goodsDescription)).append("\n");
    sb.append("    documentsRequired: ").append(toIndentedString(documentsRequired)).append("\n");
    sb.append("    additionalConditions: ").append(toIndentedString(additionalConditions)).append("\n");
    sb.append("    specialPaymentConditionsForBeneficiary: ").append(toIndentedString(specialPaymentConditionsForBeneficiary)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the text "null" instead of failing on o.toString().
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline, so a nested block "a\nb" becomes "a\n    b"; the
    // caller supplies the indent for the first line.
    return o.toString().replace("\n", "\n    ");
  }
}
