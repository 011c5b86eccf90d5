/*
 * Holds one beneficiary account record as a mutable bean that Jackson maps to and from JSON, with
 * each field bound to the key named in its @JsonProperty. Each property has a fluent method that
 * sets the field and returns this so calls can chain, plus a plain getter and a void setter for
 * frameworks that use bean accessors. Length limits and cascading checks sit as Bean Validation
 * annotations on the getters and on the validationDetails field, and nothing in the class enforces
 * them when a value is assigned. equals and hashCode cover the same field set, and toString nests
 * child objects by re-indenting their output.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Provides the detail information of beneficiary accounts.
 */
@ApiModel(description = "Provides the detail information of beneficiary accounts. ")
@Validated
public class BeneficiaryAccountDetailsResponse {
  /**
   * Every field starts as null, and Jackson leaves a field untouched when its key is absent from
   * the JSON it reads, so null means "not supplied" for each property.
   */
  @JsonProperty("associationId")
  private String associationId = null;

  @JsonProperty("initiationDate")
  private String initiationDate = null;

  @JsonProperty("paymentType")
  private PaymentType paymentType = null;

  @JsonProperty("packageType")
  private PackageType packageType = null;

  @JsonProperty("packageCode")
  private String packageCode = null;

  @JsonProperty("packageName")
  private String packageName = null;

  /**
   * The Boolean wrappers keep three states: true, false and null for a flag never set. Unboxing a
   * null one into a boolean throws NullPointerException.
   */
  @JsonProperty("isFavoriteAccount")
  private Boolean isFavoriteAccount = null;

  @JsonProperty("isProxyPayment")
  private Boolean isProxyPayment = null;

  @JsonProperty("proxyPaymentType")
  private String proxyPaymentType = null;

  @JsonProperty("proxyPaymentValue")
  private String proxyPaymentValue = null;

  @JsonProperty("account")
  private Account account = null;

  @JsonProperty("accountLimit")
  private LimitDetails accountLimit = null;

  @JsonProperty("isDefaultAccount")
  private Boolean isDefaultAccount = null;

  @JsonProperty("documentId")
  private String documentId = null;

  @JsonProperty("documentType")
  private DocumentType documentType = null;

  @JsonProperty("defaultPickupBranch")
  private String defaultPickupBranch = null;

  @JsonProperty("defaultPayoutLocation")
  private String defaultPayoutLocation = null;

  @JsonProperty("defaultDeliveryMode")
  private DefaultDeliveryMode defaultDeliveryMode = null;

  @JsonProperty("beneficiaryValidationStatus")
  private String beneficiaryValidationStatus = null;

  @JsonProperty("validationDetails")
  @Valid
  private List<ValidationDetails> validationDetails = null;

  @JsonProperty("beneficiaryStatus")
  private BeneficiaryStatus beneficiaryStatus = null;

  @JsonProperty("originatingChannelInformation")
  private OriginatingChannelInformation originatingChannelInformation = null;

  /**
   * beneficiaryBank uses the ...5 type while correspondentBank and intermediaryBank share the ...6
   * type, so a value for one kind cannot be assigned to the other without conversion.
   */
  @JsonProperty("beneficiaryBank")
  private BranchAndFinancialInstitutionIdentification5 beneficiaryBank = null;

  @JsonProperty("correspondentBank")
  private BranchAndFinancialInstitutionIdentification6 correspondentBank = null;

  @JsonProperty("intermediaryBank")
  private BranchAndFinancialInstitutionIdentification6 intermediaryBank = null;

  /**
   * Assigns and returns this, so a response can be built in one chain such as new
   * BeneficiaryAccountDetailsResponse().associationId("A1").packageCode("P1"). Each other property
   * has the same pair of a fluent method and a void setter.
   */
  public BeneficiaryAccountDetailsResponse associationId(String associationId) {
    this.associationId = associationId;
    return this;
  }

  /**
   * Get associationId
   * @return associationId
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 10)
  public String getAssociationId() {
    // A Bean Validation validator reads the @Size(min = 1, max = 10) on this getter. "A123"
    // passes, "" fails for being under 1, and an 11-character id fails. Null passes because @Size
    // ignores null.
    return associationId;
  }

  /**
   * Neither this setter nor the fluent method checks length, so an over-long id is reported only
   * when something validates the object.
   */
  public void setAssociationId(String associationId) {
    this.associationId = associationId;
  }

  public BeneficiaryAccountDetailsResponse initiationDate(String initiationDate) {
    this.initiationDate = initiationDate;
    return this;
  }

  /**
   * Get initiationDate
   * @return initiationDate
   **/
  @ApiModelProperty(value = "")
  public String getInitiationDate() {
    // initiationDate is a plain String with no size or format constraint, so any text, including
    // an empty string, passes validation.
    return initiationDate;
  }

  public void setInitiationDate(String initiationDate) {
    this.initiationDate = initiationDate;
  }

  public BeneficiaryAccountDetailsResponse paymentType(PaymentType paymentType) {
    this.paymentType = paymentType;
    return this;
  }

  /**
   * Get paymentType
   * @return paymentType
   **/
  @ApiModelProperty(value = "")

  @Valid
  public PaymentType getPaymentType() {
    // @Valid on the getter makes validation descend into the PaymentType object and apply whatever
    // constraints that class declares. A null value is not descended into.
    return paymentType;
  }

  public void setPaymentType(PaymentType paymentType) {
    this.paymentType = paymentType;
  }

  public BeneficiaryAccountDetailsResponse packageType(PackageType packageType) {
    this.packageType = packageType;
    return this;
  }

  /**
   * Get packageType
   * @return packageType
   **/
  @ApiModelProperty(value = "")

  @Valid
  public PackageType getPackageType() {
    return packageType;
  }

  public void setPackageType(PackageType packageType) {
    this.packageType = packageType;
  }

  public BeneficiaryAccountDetailsResponse packageCode(String packageCode) {
    this.packageCode = packageCode;
    return this;
  }

  /**
   * Get packageCode
   * @return packageCode
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 20)
  public String getPackageCode() {
    // packageCode allows 1 to 20 characters. A 20-character code passes and a 21-character one
    // fails.
    return packageCode;
  }

  public void setPackageCode(String packageCode) {
    this.packageCode = packageCode;
  }

  public BeneficiaryAccountDetailsResponse packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

  /**
   * Get packageName
   * @return packageName
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 40)
  public String getPackageName() {
    // packageName allows up to 40 characters, and its minimum of 1 means an empty name fails
    // validation while a null one passes.
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public BeneficiaryAccountDetailsResponse isFavoriteAccount(Boolean isFavoriteAccount) {
    this.isFavoriteAccount = isFavoriteAccount;
    return this;
  }

  /**
   * Get isFavoriteAccount
   * @return isFavoriteAccount
   **/
  @ApiModelProperty(value = "")
  public Boolean getIsFavoriteAccount() {
    // Returns the wrapper as stored, so callers get null, not false, when the flag was never set.
    return isFavoriteAccount;
  }

  public void setIsFavoriteAccount(Boolean isFavoriteAccount) {
    this.isFavoriteAccount = isFavoriteAccount;
  }

  public BeneficiaryAccountDetailsResponse isProxyPayment(Boolean isProxyPayment) {
    this.isProxyPayment = isProxyPayment;
    return this;
  }

  /**
   * Get isProxyPayment
   * @return isProxyPayment
   **/
  @ApiModelProperty(value = "")
  public Boolean getIsProxyPayment() {
    return isProxyPayment;
  }

  public void setIsProxyPayment(Boolean isProxyPayment) {
    this.isProxyPayment = isProxyPayment;
  }

  public BeneficiaryAccountDetailsResponse proxyPaymentType(String proxyPaymentType) {
    this.proxyPaymentType = proxyPaymentType;
    return this;
  }

  /**
   * Get proxyPaymentType
   * @return proxyPaymentType
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 20)
  public String getProxyPaymentType() {
    // proxyPaymentType and proxyPaymentValue have separate bounds of 20 and 255 characters.
    // Nothing ties either of them to isProxyPayment, so both can be set while that flag is false
    // or null.
    return proxyPaymentType;
  }

  public void setProxyPaymentType(String proxyPaymentType) {
    this.proxyPaymentType = proxyPaymentType;
  }

  public BeneficiaryAccountDetailsResponse proxyPaymentValue(String proxyPaymentValue) {
    this.proxyPaymentValue = proxyPaymentValue;
    return this;
  }

  /**
   * Get proxyPaymentValue
   * @return proxyPaymentValue
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 255)
  public String getProxyPaymentValue() {
    return proxyPaymentValue;
  }

  public void setProxyPaymentValue(String proxyPaymentValue) {
    this.proxyPaymentValue = proxyPaymentValue;
  }

  public BeneficiaryAccountDetailsResponse account(Account account) {
    this.account = account;
    return this;
  }

  /**
   * Get account
   * @return account
   **/
  @ApiModelProperty(value = "")

  @Valid
  public Account getAccount() {
    // Returns the same Account reference that was set, not a copy, so equals and hashCode reflect
    // that object's current state.
    return account;
  }

  public void setAccount(Account account) {
    this.account = account;
  }

  public BeneficiaryAccountDetailsResponse accountLimit(LimitDetails accountLimit) {
    this.accountLimit = accountLimit;
    return this;
  }

  /**
   * Get accountLimit
   * @return accountLimit
   **/
  @ApiModelProperty(value = "")

  @Valid
  public LimitDetails getAccountLimit() {
    return accountLimit;
  }

  public void setAccountLimit(LimitDetails accountLimit) {
    this.accountLimit = accountLimit;
  }

  public BeneficiaryAccountDetailsResponse isDefaultAccount(Boolean isDefaultAccount) {
    this.isDefaultAccount = isDefaultAccount;
    return this;
  }

  /**
   * Get isDefaultAccount
   * @return isDefaultAccount
   **/
  @ApiModelProperty(value = "")
  public Boolean getIsDefaultAccount() {
    // isDefaultAccount is independent of isFavoriteAccount, and nothing here stops both or neither
    // from being true.
    return isDefaultAccount;
  }

  public void setIsDefaultAccount(Boolean isDefaultAccount) {
    this.isDefaultAccount = isDefaultAccount;
  }

  public BeneficiaryAccountDetailsResponse documentId(String documentId) {
    this.documentId = documentId;
    return this;
  }

  /**
   * Get documentId
   * @return documentId
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 20)
  public String getDocumentId() {
    return documentId;
  }

  public void setDocumentId(String documentId) {
    this.documentId = documentId;
  }

  public BeneficiaryAccountDetailsResponse documentType(DocumentType documentType) {
    this.documentType = documentType;
    return this;
  }

  /**
   * Get documentType
   * @return documentType
   **/
  @ApiModelProperty(value = "")

  @Valid
  public DocumentType getDocumentType() {
    // As with the other @Valid getters, the DocumentType object's own constraints are checked
    // during validation of this response.
    return documentType;
  }

  public void setDocumentType(DocumentType documentType) {
    this.documentType = documentType;
  }

  public BeneficiaryAccountDetailsResponse defaultPickupBranch(String defaultPickupBranch) {
    this.defaultPickupBranch = defaultPickupBranch;
    return this;
  }

  /**
   * Get defaultPickupBranch
   * @return defaultPickupBranch
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 160)
  public String getDefaultPickupBranch() {
    return defaultPickupBranch;
  }

  public void setDefaultPickupBranch(String defaultPickupBranch) {
    this.defaultPickupBranch = defaultPickupBranch;
  }

  public BeneficiaryAccountDetailsResponse defaultPayoutLocation(String defaultPayoutLocation) {
    this.defaultPayoutLocation = defaultPayoutLocation;
    return this;
  }

  /**
   * Get defaultPayoutLocation
   * @return defaultPayoutLocation
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1, max = 10)
  public String getDefaultPayoutLocation() {
    // defaultPayoutLocation allows at most 10 characters, far fewer than the 160 of
    // defaultPickupBranch, so copying a value between the two can break validation.
    return defaultPayoutLocation;
  }

  public void setDefaultPayoutLocation(String defaultPayoutLocation) {
    this.defaultPayoutLocation = defaultPayoutLocation;
  }

  public BeneficiaryAccountDetailsResponse defaultDeliveryMode(DefaultDeliveryMode defaultDeliveryMode) {
    this.defaultDeliveryMode = defaultDeliveryMode;
    return this;
  }

  /**
   * Get defaultDeliveryMode
   * @return defaultDeliveryMode
   **/
  @ApiModelProperty(value = "")

  @Valid
  public DefaultDeliveryMode getDefaultDeliveryMode() {
    return defaultDeliveryMode;
  }

  public void setDefaultDeliveryMode(DefaultDeliveryMode defaultDeliveryMode) {
    this.defaultDeliveryMode = defaultDeliveryMode;
  }

  public BeneficiaryAccountDetailsResponse beneficiaryValidationStatus(String beneficiaryValidationStatus) {
    this.beneficiaryValidationStatus = beneficiaryValidationStatus;
    return this;
  }

  /**
   * Get beneficiaryValidationStatus
   * @return beneficiaryValidationStatus
   **/
  @ApiModelProperty(value = "")
  @Size(max = 255)
  public String getBeneficiaryValidationStatus() {
    // Unlike the other bounded strings, this one has only a max of 255, so an empty status passes
    // validation.
    return beneficiaryValidationStatus;
  }

  public void setBeneficiaryValidationStatus(String beneficiaryValidationStatus) {
    this.beneficiaryValidationStatus = beneficiaryValidationStatus;
  }

  public BeneficiaryAccountDetailsResponse validationDetails(List<ValidationDetails> validationDetails) {
    this.validationDetails = validationDetails;
    return this;
  }

  /**
   * Creates the list on first use so items can be added to a response whose list was never set.
   * Example: two calls on a fresh object leave a two-element ArrayList. After
   * validationDetails(list) or setValidationDetails(list), the item is appended to that caller's
   * own list, because the list is stored by reference, not copied.
   */
  public BeneficiaryAccountDetailsResponse addValidationDetailsItem(ValidationDetails validationDetailsItem) {
    if (this.validationDetails == null) {
      this.validationDetails = new ArrayList<ValidationDetails>();
    }
    this.validationDetails.add(validationDetailsItem);
    return this;
  }

  /**
   * Get validationDetails
   * @return validationDetails
   **/
  @ApiModelProperty(value = "")
  @Valid
  public List<ValidationDetails> getValidationDetails() {
    // Returns the live list, which stays null until it is set or addValidationDetailsItem runs, so
    // callers must check for null before iterating.
    return validationDetails;
  }

  /**
   * Passing null returns the list to the unset state, and a later addValidationDetailsItem then
   * starts a new ArrayList.
   */
  public void setValidationDetails(List<ValidationDetails> validationDetails) {
    this.validationDetails = validationDetails;
  }

  public BeneficiaryAccountDetailsResponse beneficiaryStatus(BeneficiaryStatus beneficiaryStatus) {
    this.beneficiaryStatus = beneficiaryStatus;
    return this;
  }

  /**
   * Get beneficiaryStatus
   * @return beneficiaryStatus
   **/
  @ApiModelProperty(value = "")

  @Valid
  public BeneficiaryStatus getBeneficiaryStatus() {
    return beneficiaryStatus;
  }

  public void setBeneficiaryStatus(BeneficiaryStatus beneficiaryStatus) {
    this.beneficiaryStatus = beneficiaryStatus;
  }

  public BeneficiaryAccountDetailsResponse originatingChannelInformation(OriginatingChannelInformation originatingChannelInformation) {
    this.originatingChannelInformation = originatingChannelInformation;
    return this;
  }

  /**
   * Get originatingChannelInformation
   * @return originatingChannelInformation
   **/
  @ApiModelProperty(value = "")

  @Valid
  public OriginatingChannelInformation getOriginatingChannelInformation() {
    return originatingChannelInformation;
  }

  public void setOriginatingChannelInformation(OriginatingChannelInformation originatingChannelInformation) {
    this.originatingChannelInformation = originatingChannelInformation;
  }

  public BeneficiaryAccountDetailsResponse beneficiaryBank(BranchAndFinancialInstitutionIdentification5 beneficiaryBank) {
    this.beneficiaryBank = beneficiaryBank;
    return this;
  }

  /**
   * Get beneficiaryBank
   * @return beneficiaryBank
   **/
  @ApiModelProperty(value = "")

  @Valid
  public BranchAndFinancialInstitutionIdentification5 getBeneficiaryBank() {
    // @Valid cascades into the bank identification object, so its own constraints are checked
    // together with this response.
    return beneficiaryBank;
  }

  public void setBeneficiaryBank(BranchAndFinancialInstitutionIdentification5 beneficiaryBank) {
    this.beneficiaryBank = beneficiaryBank;
  }

  public BeneficiaryAccountDetailsResponse correspondentBank(BranchAndFinancialInstitutionIdentification6 correspondentBank) {
    this.correspondentBank = correspondentBank;
    return this;
  }

  /**
   * Get correspondentBank
   * @return correspondentBank
   **/
  @ApiModelProperty(value = "")

  @Valid
  public BranchAndFinancialInstitutionIdentification6 getCorrespondentBank() {
    return correspondentBank;
  }

  public void setCorrespondentBank(BranchAndFinancialInstitutionIdentification6 correspondentBank) {
    this.correspondentBank = correspondentBank;
  }

  public BeneficiaryAccountDetailsResponse intermediaryBank(BranchAndFinancialInstitutionIdentification6 intermediaryBank) {
    this.intermediaryBank = intermediaryBank;
    return this;
  }

  /**
   * Get intermediaryBank
   * @return intermediaryBank
   **/
  @ApiModelProperty(value = "")

  @Valid
  public BranchAndFinancialInstitutionIdentification6 getIntermediaryBank() {
    return intermediaryBank;
  }

  public void setIntermediaryBank(BranchAndFinancialInstitutionIdentification6 intermediaryBank) {
    this.intermediaryBank = intermediaryBank;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // An object is always equal to itself, so this returns true without comparing the 25 fields.
    if (this == o) {
      return true;
    }
    // Compares with getClass rather than instanceof, so a subclass instance is never equal to a
    // plain one even when every field matches. A null argument is rejected here too.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BeneficiaryAccountDetailsResponse beneficiaryAccountDetailsResponse = (BeneficiaryAccountDetailsResponse) o;
    // Compares all 25 fields with Objects.equals, which treats two nulls as equal. A null
    // validationDetails and an empty list are not equal, so a response whose list was created and
    // then emptied differs from a fresh one.
    return Objects.equals(this.associationId, beneficiaryAccountDetailsResponse.associationId) &&
        Objects.equals(this.initiationDate, beneficiaryAccountDetailsResponse.initiationDate) &&
        Objects.equals(this.paymentType, beneficiaryAccountDetailsResponse.paymentType) &&
        Objects.equals(this.packageType, beneficiaryAccountDetailsResponse.packageType) &&
        Objects.equals(this.packageCode, beneficiaryAccountDetailsResponse.packageCode) &&
        Objects.equals(this.packageName, beneficiaryAccountDetailsResponse.packageName) &&
        Objects.equals(this.isFavoriteAccount, beneficiaryAccountDetailsResponse.isFavoriteAccount) &&
        Objects.equals(this.isProxyPayment, beneficiaryAccountDetailsResponse.isProxyPayment) &&
        Objects.equals(this.proxyPaymentType, beneficiaryAccountDetailsResponse.proxyPaymentType) &&
        Objects.equals(this.proxyPaymentValue, beneficiaryAccountDetailsResponse.proxyPaymentValue) &&
        Objects.equals(this.account, beneficiaryAccountDetailsResponse.account) &&
        Objects.equals(this.accountLimit, beneficiaryAccountDetailsResponse.accountLimit) &&
        Objects.equals(this.isDefaultAccount, beneficiaryAccountDetailsResponse.isDefaultAccount) &&
        Objects.equals(this.documentId, beneficiaryAccountDetailsResponse.documentId) &&
        Objects.equals(this.documentType, beneficiaryAccountDetailsResponse.documentType) &&
        Objects.equals(this.defaultPickupBranch, beneficiaryAccountDetailsResponse.defaultPickupBranch) &&
        Objects.equals(this.defaultPayoutLocation, beneficiaryAccountDetailsResponse.defaultPayoutLocation) &&
        Objects.equals(this.defaultDeliveryMode, beneficiaryAccountDetailsResponse.defaultDeliveryMode) &&
        Objects.equals(this.beneficiaryValidationStatus, beneficiaryAccountDetailsResponse.beneficiaryValidationStatus) &&
        Objects.equals(this.validationDetails, beneficiaryAccountDetailsResponse.validationDetails) &&
        Objects.equals(this.beneficiaryStatus, beneficiaryAccountDetailsResponse.beneficiaryStatus) &&
        Objects.equals(this.originatingChannelInformation, beneficiaryAccountDetailsResponse.originatingChannelInformation) &&
        Objects.equals(this.beneficiaryBank, beneficiaryAccountDetailsResponse.beneficiaryBank) &&
        Objects.equals(this.correspondentBank, beneficiaryAccountDetailsResponse.correspondentBank) &&
        Objects.equals(this.intermediaryBank, beneficiaryAccountDetailsResponse.intermediaryBank);
  }

  @Override
  public int hashCode() {
    // Hashes the same 25 fields that equals compares, so equal responses get equal hash codes. A
    // field added to one method must be added to the other to keep that rule. Changing a field
    // after the object is stored as a HashMap key or HashSet element makes it unfindable there.
    return Objects.hash(associationId, initiationDate, paymentType, packageType, packageCode, packageName, isFavoriteAccount, isProxyPayment, proxyPaymentType, proxyPaymentValue, account, accountLimit, isDefaultAccount, documentId, documentType, defaultPickupBranch, defaultPayoutLocation, defaultDeliveryMode, beneficiaryValidationStatus, validationDetails, beneficiaryStatus, originatingChannelInformation, beneficiaryBank, correspondentBank, intermediaryBank);
  }


  @Override
  public String toString() {
    // Builds a multi-line dump with one line per field, each line indented four spaces and
    // labelled with the field's JSON key.
    StringBuilder sb = new StringBuilder();
    sb.append("class BeneficiaryAccountDetailsResponse {\n");

    sb.append("    associationId: ").append(toIndentedString(associationId)).append("\n");
    sb.append("    initiationDate: ").append(toIndentedString(initiationDate)).append("\n");
    sb.append("    paymentType: ").append(toIndentedString(paymentType)).append("\n");
    sb.append("    packageType: ").append(toIndentedString(packageType)).append("\n");
    sb.append("    packageCode: ").append(toIndentedString(packageCode)).append("\n");
    sb.append("    packageName: ").append(toIndentedString(packageName)).append("\n");
    sb.append("    isFavoriteAccount: ").append(toIndentedString(isFavoriteAccount)).append("\n");
    sb.append("    isProxyPayment: ").append(toIndentedString(isProxyPayment)).append("\n");
    sb.append("    proxyPaymentType: ").append(toIndentedString(proxyPaymentType)).append("\n");
    sb.append("    proxyPaymentValue: ").append(toIndentedString(proxyPaymentValue)).append("\n");
    sb.append("    account: ").append(toIndentedString(account)).append("\n");
    sb.append("    accountLimit: ").append(toIndentedString(accountLimit)).append("\n");
    sb.append("    isDefaultAccount: ").append(toIndentedString(isDefaultAccount)).append("\n");
    sb.append("    documentId: ").append(toIndentedString(documentId)).append("\n");
    sb.append("    documentType: ").append(toIndentedString(documentType)).append("\n");
    sb.append("    defaultPickupBranch: ").append(toIndentedString(defaultPickupBranch)).append("\n");
    sb.append("    defaultPayoutLocation: ").append(toIndentedString(defaultPayoutLocation)).append("\n");
    sb.append("    defaultDeliveryMode: ").append(toIndentedString(defaultDeliveryMode)).append("\n");
    sb.append("    beneficiaryValidationStatus: ").append(toIndentedString(beneficiaryValidationStatus)).append("\n");
    // A list prints through its own toString, for example [a, b], and any line breaks inside the
    // elements' text are pushed one level deeper.
    sb.append("    validationDetails: ").append(toIndentedString(validationDetails)).append("\n");
    sb.append("    beneficiaryStatus: ").append(toIndentedString(beneficiaryStatus)).append("\n");
    sb.append("    originatingChannelInformation: ").append(toIndentedString(originatingChannelInformation)).append("\n");
    sb.append("    beneficiaryBank: ").append(toIndentedString(beneficiaryBank)).append("\n");
    sb.append("    correspondentBank: ").append(toIndentedString(correspondentBank)).append("\n");
    sb.append("    intermediaryBank: ").append(toIndentedString(intermediaryBank)).append("\n");
    // The closing brace has no leading spaces, so when this output is nested inside a parent,
    // toIndentedString places the brace at the parent field's level.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the text null, which avoids calling toString on a null reference.
    if (o == null) {
      return "null";
    }
    // Example: a child printing "class A {\n    x: 1\n}" becomes "class A {\n        x: 1\n    }",
    // which places x under the parent's label and the brace at the parent's field depth. The first
    // line needs no extra spaces because it follows the label on the same line.
    return o.toString().replace("\n", "\n    ");
  }
}
