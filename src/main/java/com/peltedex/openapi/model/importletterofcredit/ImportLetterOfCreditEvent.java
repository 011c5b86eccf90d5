/*
 * Holds one event on an import letter of credit as a JSON-bound, Bean-Validation-checked model,
 * adding event fields to those of ImportLetterOfCreditCommon. Jackson reads and writes the
 * annotated fields, and each field has a fluent method that returns this for chaining plus a plain
 * getter and setter for frameworks. The constraint annotations sit on the getters and are checked
 * only when a validator is run on an instance, with @Valid extending the check into nested model
 * objects. The class-level NON_EMPTY rule leaves null and empty values out of the written JSON.
 * equals, hashCode and toString cover every JSON field here plus the superclass's own result,
 * while etagVersion sits outside JSON and outside all three.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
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
 * NON_EMPTY means a field holding null or an empty string is not written at all, so a reader of
 * the JSON cannot tell "never set" from "set to empty"; for example amendmentText = "" produces no
 * amendmentText key.
 */
@ApiModel(description = "The details of an event under the Import letter of credit")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class ImportLetterOfCreditEvent extends ImportLetterOfCreditCommon {

  /**
   * The party that will bear the amendment bank charges
   */
  public enum AmendmentChargesPayableByEnum {
    /**
     * Each constant carries a wire string spelled exactly like its name, and that string is what
     * goes into and comes out of JSON.
     */
    APPLICANT("APPLICANT"),
    
    BENEFICIARY("BENEFICIARY"),
    
    OTHER("OTHER"),
    
    NONE("NONE");

    /**
     * The wire form; it is set once by the constructor and read by toString and fromValue.
     */
    private String value;

    /**
     * Called only for the four constants declared above, each passing its own spelling.
     */
    AmendmentChargesPayableByEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson uses this factory when reading the field, scanning the constants in order and
     * comparing with case-sensitive equals. Text that matches none, such as "applicant" or
     * "SHARED", and null text both fall through to return null instead of throwing, so the field
     * silently ends up null.
     */
    @JsonCreator
    public static AmendmentChargesPayableByEnum fromValue(String text) {
      for (AmendmentChargesPayableByEnum b : AmendmentChargesPayableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // A null result replaces the APPLICANT default on the field, and with NON_EMPTY the property
      // then vanishes from the written JSON.
      return null;
    }
  }

  @JsonProperty("generalDetails")
  private GeneralDetailsEvents generalDetails = null;

  @JsonProperty("bankMessage")
  private BankMessage bankMessage = null;

  @JsonProperty("bankCharges")
  private BankCharges bankCharges = null;

  @JsonProperty("availableAmount")
  private String availableAmount = null;

  @JsonProperty("amendmentText")
  private String amendmentText = null;

  private Integer etagVersion = null;

  /**
   * Unlike the other fields, this starts non-null, so a newly built object, or one read from JSON
   * lacking this key, holds APPLICANT and writes it out. Only an explicit null or an unrecognized
   * string clears it.
   */
  @JsonProperty("amendmentChargesPayableBy")
  private AmendmentChargesPayableByEnum amendmentChargesPayableBy = AmendmentChargesPayableByEnum.APPLICANT;

  @JsonProperty("amendmentChargesText")
  private String amendmentChargesText = null;

  @JsonProperty("amendmentDate")
  private String amendmentDate = null;

  @JsonProperty("amendmentNumber")
  private Integer amendmentNumber = null;

  @JsonProperty("productStatus")
  private String productStatus = null;

  @JsonProperty("productCode")
  private String productCode = null;

  @JsonProperty("subProductCode")
  private String subProductCode = null;

  @JsonProperty("transactionSubType")
  private String transactionSubType = null;

  @JsonProperty("transactionAmount")
  private Amount transactionAmount = null;

  @JsonProperty("transactionType")
  private String transactionType = null;

  @JsonProperty("transactionValueDate")
  private String transactionValueDate = null;

  @JsonProperty("returnComments")
  private String returnComments = null;

  @JsonProperty("issuingBankDetails")
  private IssuingBankDetails issuingBankDetails = null;

  @JsonProperty("templateName")
  private String templateName = null;

  @JsonProperty("revolvingChargePeriod")
  private String revolvingChargePeriod = null;

  @JsonProperty("nextRevolvingDate")
  private String nextRevolvingDate = null;

  @JsonProperty("advisingBankReference")
  private String advisingBankReference = null;

  @JsonProperty("mt798")
  private MT798 mt798 = null;

  @JsonProperty("goodsDescription")
  private NarrativeDetails goodsDescription = null;

  @JsonProperty("documentsRequired")
  private NarrativeDetails documentsRequired = null;

  @JsonProperty("additionalConditions")
  private NarrativeDetails additionalConditions = null;

  @JsonProperty("specialPaymentConditionsForBeneficiary")
  private NarrativeDetails specialPaymentConditionsForBeneficiary = null;

  /**
   * Fluent form: assigns and returns this, so calls such as new
   * ImportLetterOfCreditEvent().generalDetails(g).bankCharges(c) can be chained. Each fluent
   * method below follows the same pattern.
   */
  public ImportLetterOfCreditEvent generalDetails(GeneralDetailsEvents generalDetails) {
    this.generalDetails = generalDetails;
    return this;
  }

   /**
   * Get generalDetails
   * @return generalDetails
  **/
  @ApiModelProperty(value = "")
  @Valid
  public GeneralDetailsEvents getGeneralDetails() {
    return generalDetails;
  }

  /**
   * Plain setter for bean-style callers; it does the same assignment as the fluent method but
   * returns nothing.
   */
  public void setGeneralDetails(GeneralDetailsEvents generalDetails) {
    this.generalDetails = generalDetails;
  }

  public ImportLetterOfCreditEvent bankMessage(BankMessage bankMessage) {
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

  public ImportLetterOfCreditEvent bankCharges(BankCharges bankCharges) {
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

  public ImportLetterOfCreditEvent availableAmount(String availableAmount) {
    this.availableAmount = availableAmount;
    return this;
  }

   /**
   * The letter of credit amount, without the currency in the currency of the letter of credit
   * @return availableAmount
  **/
  @ApiModelProperty(example = "600000.00", value = "The letter of credit amount, without the currency in the currency of the letter of credit")
  @Pattern(regexp="[0-9]{1,18}(\\.[0-9]{1,3})?")
  public String getAvailableAmount() {
    return availableAmount;
  }

  public void setAvailableAmount(String availableAmount) {
    this.availableAmount = availableAmount;
  }

  public ImportLetterOfCreditEvent amendmentText(String amendmentText) {
    this.amendmentText = amendmentText;
    return this;
  }

   /**
   * The details of the amendment to be sent to the bank
   * @return amendmentText
  **/
  @ApiModelProperty(example = "100000 bags of cement at USD 3000 per bag to be modified to USD 3500 per bag", value = "The details of the amendment to be sent to the bank")
  @Size(max=500)
  public String getAmendmentText() {
    return amendmentText;
  }

  public void setAmendmentText(String amendmentText) {
    this.amendmentText = amendmentText;
  }

  /**
   * Passing null here removes the APPLICANT default, and the property is then omitted from output.
   */
  public ImportLetterOfCreditEvent amendmentChargesPayableBy(AmendmentChargesPayableByEnum amendmentChargesPayableBy) {
    this.amendmentChargesPayableBy = amendmentChargesPayableBy;
    return this;
  }

   /**
   * The party that will bear the amendment bank charges
   * @return amendmentChargesPayableBy
  **/
  @ApiModelProperty(value = "The party that will bear the amendment bank charges")
  public AmendmentChargesPayableByEnum getAmendmentChargesPayableBy() {
    return amendmentChargesPayableBy;
  }

  public void setAmendmentChargesPayableBy(AmendmentChargesPayableByEnum amendmentChargesPayableBy) {
    this.amendmentChargesPayableBy = amendmentChargesPayableBy;
  }

  /**
   * The getter caps this at 210 chars. No code here ties it to amendmentChargesPayableBy being
   * OTHER, so it can be set or left empty for any value.
   */
  public ImportLetterOfCreditEvent amendmentChargesText(String amendmentChargesText) {
    this.amendmentChargesText = amendmentChargesText;
    return this;
  }

   /**
   * The description to be provided in case of OTHER
   * @return amendmentChargesText
  **/
  @ApiModelProperty(example = "The charges will be shared by both parties", value = "The description to be provided in case of OTHER")
  @Size(max=210)
  public String getAmendmentChargesText() {
    return amendmentChargesText;
  }

  public void setAmendmentChargesText(String amendmentChargesText) {
    this.amendmentChargesText = amendmentChargesText;
  }

  /**
   * Stored exactly as given, so any string, including a malformed date, is accepted and written
   * back unchanged.
   */
  public ImportLetterOfCreditEvent amendmentDate(String amendmentDate) {
    this.amendmentDate = amendmentDate;
    return this;
  }

   /**
   * The date on which the transaction is requested for amendment, in ISO8601 format yyyy-mm-dd. This field is mandatory for submission of an amendment transaction. This can be a past date as well as a future date
   * @return amendmentDate
  **/
  @ApiModelProperty(example = "2020-06-31", value = "The date on which the transaction is requested for amendment, in ISO8601 format yyyy-mm-dd. This field is mandatory for submission of an amendment transaction. This can be a past date as well as a future date")
  @Valid
  public String getAmendmentDate() {
    return amendmentDate;
  }

  public void setAmendmentDate(String amendmentDate) {
    this.amendmentDate = amendmentDate;
  }

  public ImportLetterOfCreditEvent amendmentNumber(Integer amendmentNumber) {
    this.amendmentNumber = amendmentNumber;
    return this;
  }

   /**
   * The amendment number of this transaction
   * minimum: 0
   * maximum: 2147483647
   * @return amendmentNumber
  **/
  @ApiModelProperty(example = "1", value = "The amendment number of this transaction")
  @Min(0L)
  @Max(2147483647L)
  public Integer getAmendmentNumber() {
    return amendmentNumber;
  }

  public void setAmendmentNumber(Integer amendmentNumber) {
    this.amendmentNumber = amendmentNumber;
  }

  public ImportLetterOfCreditEvent productStatus(String productStatus) {
    this.productStatus = productStatus;
    return this;
  }

   /**
   * Get productStatus
   * @return productStatus
  **/
  @ApiModelProperty(value = "")
  @Size(max=20)
  public String getProductStatus() {
    return productStatus;
  }

  public void setProductStatus(String productStatus) {
    this.productStatus = productStatus;
  }

  public ImportLetterOfCreditEvent productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

   /**
   * Get productCode
   * @return productCode
  **/
  @ApiModelProperty(value = "")
  @Size(max=20)
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public ImportLetterOfCreditEvent subProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
    return this;
  }

   /**
   * Get subProductCode
   * @return subProductCode
  **/
  @ApiModelProperty(value = "")
  @Size(max=20)
  public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

  public ImportLetterOfCreditEvent transactionSubType(String transactionSubType) {
    this.transactionSubType = transactionSubType;
    return this;
  }

   /**
   * Get transactionSubType
   * @return transactionSubType
  **/
  @ApiModelProperty(value = "")
  @Size(max=20)
  public String getTransactionSubType() {
    return transactionSubType;
  }

  public void setTransactionSubType(String transactionSubType) {
    this.transactionSubType = transactionSubType;
  }

  public ImportLetterOfCreditEvent transactionAmount(Amount transactionAmount) {
    this.transactionAmount = transactionAmount;
    return this;
  }

   /**
   * Get transactionAmount
   * @return transactionAmount
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Amount getTransactionAmount() {
    return transactionAmount;
  }

  public void setTransactionAmount(Amount transactionAmount) {
    this.transactionAmount = transactionAmount;
  }

  public ImportLetterOfCreditEvent transactionType(String transactionType) {
    this.transactionType = transactionType;
    return this;
  }

   /**
   * Get transactionType
   * @return transactionType
  **/
  @ApiModelProperty(value = "")
  @Size(max=20)
  public String getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(String transactionType) {
    this.transactionType = transactionType;
  }

  /**
   * Like the other date fields, this is unparsed text with no format constraint, despite the
   * yyyy-mm-dd shape in its description.
   */
  public ImportLetterOfCreditEvent transactionValueDate(String transactionValueDate) {
    this.transactionValueDate = transactionValueDate;
    return this;
  }

   /**
   * Transaction value date, in ISO 8601 format yyyy-mm-dd
   * @return transactionValueDate
  **/
  @ApiModelProperty(example = "2020-12-31", value = "Transaction value date, in ISO 8601 format yyyy-mm-dd")
  @Valid
  public String getTransactionValueDate() {
    return transactionValueDate;
  }

  public void setTransactionValueDate(String transactionValueDate) {
    this.transactionValueDate = transactionValueDate;
  }

  public ImportLetterOfCreditEvent returnComments(String returnComments) {
    this.returnComments = returnComments;
    return this;
  }

   /**
   * Get returnComments
   * @return returnComments
  **/
  @ApiModelProperty(value = "")
  @Size(max=250)
  public String getReturnComments() {
    return returnComments;
  }

  public void setReturnComments(String returnComments) {
    this.returnComments = returnComments;
  }

  public ImportLetterOfCreditEvent issuingBankDetails(IssuingBankDetails issuingBankDetails) {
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

  /**
   * templateName is limited to 20 chars; nothing in this class checks that the name is unique.
   */
  public ImportLetterOfCreditEvent templateName(String templateName) {
    this.templateName = templateName;
    return this;
  }

   /**
   * The unique template name given by the customer
   * @return templateName
  **/
  @ApiModelProperty(example = "123456", value = "The unique template name given by the customer")
  @Size(max=20)
  public String getTemplateName() {
    return templateName;
  }

  public void setTemplateName(String templateName) {
    this.templateName = templateName;
  }

  public ImportLetterOfCreditEvent revolvingChargePeriod(String revolvingChargePeriod) {
    this.revolvingChargePeriod = revolvingChargePeriod;
    return this;
  }

   /**
   * -&gt; The period for which the charge would be applicable on the revolving letter of credit. Here E&#x3D; Final expiry  P&#x3D; First Period
   * @return revolvingChargePeriod
  **/
  @ApiModelProperty(example = "E", value = "-> The period for which the charge would be applicable on the revolving letter of credit. Here E= Final expiry P= First Period")
  @Size(max=1)
  public String getRevolvingChargePeriod() {
    return revolvingChargePeriod;
  }

  public void setRevolvingChargePeriod(String revolvingChargePeriod) {
    this.revolvingChargePeriod = revolvingChargePeriod;
  }

  public ImportLetterOfCreditEvent nextRevolvingDate(String nextRevolvingDate) {
    this.nextRevolvingDate = nextRevolvingDate;
    return this;
  }

   /**
   * Date on which the next revolving would start for the letter of credit, in ISO 8601 format yyyy-mm-dd
   * @return nextRevolvingDate
  **/
  @ApiModelProperty(example = "2020-12-31", value = "Date on which the next revolving would start for the letter of credit, in ISO 8601 format yyyy-mm-dd")
  @Valid
  public String getNextRevolvingDate() {
    return nextRevolvingDate;
  }

  public void setNextRevolvingDate(String nextRevolvingDate) {
    this.nextRevolvingDate = nextRevolvingDate;
  }

  public ImportLetterOfCreditEvent advisingBankReference(String advisingBankReference) {
    this.advisingBankReference = advisingBankReference;
    return this;
  }

   /**
   * The reference of the advising bank as fetched from the bank
   * @return advisingBankReference
  **/
  @ApiModelProperty(example = "ABC", value = "The reference of the advising bank as fetched from the bank")
  @Size(max=16)
  public String getAdvisingBankReference() {
    return advisingBankReference;
  }

  public void setAdvisingBankReference(String advisingBankReference) {
    this.advisingBankReference = advisingBankReference;
  }

  public ImportLetterOfCreditEvent mt798(MT798 mt798) {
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

  public ImportLetterOfCreditEvent goodsDescription(NarrativeDetails goodsDescription) {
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

  public ImportLetterOfCreditEvent documentsRequired(NarrativeDetails documentsRequired) {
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

  public ImportLetterOfCreditEvent additionalConditions(NarrativeDetails additionalConditions) {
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

  public ImportLetterOfCreditEvent specialPaymentConditionsForBeneficiary(NarrativeDetails specialPaymentConditionsForBeneficiary) {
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
   * Field-by-field equality over every JSON field declared here, then over the superclass's notion
   * of equality.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means a subclass instance never equals a
    // plain ImportLetterOfCreditEvent, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ImportLetterOfCreditEvent importLetterOfCreditEvent = (ImportLetterOfCreditEvent) o;
    // Objects.equals treats two nulls as equal, so unset fields match. super.equals(o) is
    // evaluated last, so inherited fields decide only after every local field matches.
    return Objects.equals(this.generalDetails, importLetterOfCreditEvent.generalDetails) &&
        Objects.equals(this.bankMessage, importLetterOfCreditEvent.bankMessage) &&
        Objects.equals(this.bankCharges, importLetterOfCreditEvent.bankCharges) &&
        Objects.equals(this.availableAmount, importLetterOfCreditEvent.availableAmount) &&
        Objects.equals(this.amendmentText, importLetterOfCreditEvent.amendmentText) &&
        Objects.equals(this.amendmentChargesPayableBy, importLetterOfCreditEvent.amendmentChargesPayableBy) &&
        Objects.equals(this.amendmentChargesText, importLetterOfCreditEvent.amendmentChargesText) &&
        Objects.equals(this.amendmentDate, importLetterOfCreditEvent.amendmentDate) &&
        Objects.equals(this.amendmentNumber, importLetterOfCreditEvent.amendmentNumber) &&
        Objects.equals(this.productStatus, importLetterOfCreditEvent.productStatus) &&
        Objects.equals(this.productCode, importLetterOfCreditEvent.productCode) &&
        Objects.equals(this.subProductCode, importLetterOfCreditEvent.subProductCode) &&
        Objects.equals(this.transactionSubType, importLetterOfCreditEvent.transactionSubType) &&
        Objects.equals(this.transactionAmount, importLetterOfCreditEvent.transactionAmount) &&
        Objects.equals(this.transactionType, importLetterOfCreditEvent.transactionType) &&
        Objects.equals(this.transactionValueDate, importLetterOfCreditEvent.transactionValueDate) &&
        Objects.equals(this.returnComments, importLetterOfCreditEvent.returnComments) &&
        Objects.equals(this.issuingBankDetails, importLetterOfCreditEvent.issuingBankDetails) &&
        Objects.equals(this.templateName, importLetterOfCreditEvent.templateName) &&
        Objects.equals(this.revolvingChargePeriod, importLetterOfCreditEvent.revolvingChargePeriod) &&
        Objects.equals(this.nextRevolvingDate, importLetterOfCreditEvent.nextRevolvingDate) &&
        Objects.equals(this.advisingBankReference, importLetterOfCreditEvent.advisingBankReference) &&
        Objects.equals(this.mt798, importLetterOfCreditEvent.mt798) &&
        Objects.equals(this.goodsDescription, importLetterOfCreditEvent.goodsDescription) &&
        Objects.equals(this.documentsRequired, importLetterOfCreditEvent.documentsRequired) &&
        Objects.equals(this.additionalConditions, importLetterOfCreditEvent.additionalConditions) &&
        Objects.equals(this.specialPaymentConditionsForBeneficiary, importLetterOfCreditEvent.specialPaymentConditionsForBeneficiary) &&
        super.equals(o);
  }

  /**
   * Hashes the same fields equals compares, plus super.hashCode(), so equal objects get equal
   * hashes. Changing any of these fields while the object sits in a HashSet or is a HashMap key
   * leaves it in the wrong bucket.
   */
  @Override
  public int hashCode() {
    return Objects.hash(generalDetails, bankMessage, bankCharges, availableAmount, amendmentText, amendmentChargesPayableBy, amendmentChargesText, amendmentDate, amendmentNumber, productStatus, productCode, subProductCode, transactionSubType, transactionAmount, transactionType, transactionValueDate, returnComments, issuingBankDetails, templateName, revolvingChargePeriod, nextRevolvingDate, advisingBankReference, mt798, goodsDescription, documentsRequired, additionalConditions, specialPaymentConditionsForBeneficiary, super.hashCode());
  }


  /**
   * Builds a multi-line dump that starts with the superclass's own toString and then lists each
   * field by name; etagVersion is not listed.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ImportLetterOfCreditEvent {\n");
    // The superclass text goes through toIndentedString, so its continuation lines are shifted to
    // sit inside this block.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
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
    sb.append("    transactionSubType: ").append(toIndentedString(transactionSubType)).append("\n");
    sb.append("    transactionAmount: ").append(toIndentedString(transactionAmount)).append("\n");
    sb.append("    transactionType: ").append(toIndentedString(transactionType)).append("\n");
    sb.append("    transactionValueDate: ").append(toIndentedString(transactionValueDate)).append("\n");
    sb.append("    returnComments: ").append(toIndentedString(returnComments)).append("\n");
    sb.append("    issuingBankDetails: ").append(toIndentedString(issuingBankDetails)).append("\n");
    sb.append("    templateName: ").append(toIndentedString(templateName)).append("\n");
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
   * Turns null into the text "null" and indents every line after the first by four spaces so
   * nested toString output stays aligned. For example, "a\nb" becomes "a\n    b". Only "\n" is
   * handled, so a "\r" before it is left as is.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @JsonIgnore
	public Integer getEtagVersion() {
		return etagVersion;
	}

	/**
	 * Assigns directly with no range check; null clears it.
	 */
	public void setEtagVersion(Integer etagVersion) {
		this.etagVersion = etagVersion;
	}
}
