/*
 * Holds one beneficiary account's details in the shape Jackson reads and writes: each private
 * field is bound by @JsonProperty to a JSON key of the same name and starts as null, meaning not
 * set. Each field can be filled either by a chained method named after the field, which assigns it
 * and returns this, or by a plain setter, and both write the same field. The @Size length limits
 * and the @Valid cascades on the getters apply only when a Bean Validation step is run on the
 * object. equals, hashCode and toString each read the same twenty-four fields, so a field added to
 * the class must be added to all three.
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
 * Provides the detail information of beneficiary accounts in response
 */
@ApiModel(description = "Provides the detail information of beneficiary accounts in response")
@Validated


public class CreateBeneficiaryAccountDetailsResponse {
	
  @JsonProperty("associationId")
  private String associationId = null;

  /**
   * Plain text with no length or format constraint, so any string, empty included, is accepted and
   * passed through without being parsed as a date.
   */
  @JsonProperty("initiationDate")
  private String initiationDate = null;

  @JsonProperty("beneficiaryStatus")
  private BeneficiaryStatus beneficiaryStatus = null;

  @JsonProperty("originatingChannelInformation")
  private OriginatingChannelInformation originatingChannelInformation = null;

  @JsonProperty("paymentType")
  private PaymentType paymentType = null;

  @JsonProperty("packageType")
  private PackageType packageType = null;

  @JsonProperty("packageCode")
  private String packageCode = null;

  @JsonProperty("packageName")
  private String packageName = null;

  /**
   * Boxed Boolean, so it has three states: true, false and null for not sent; unboxing it into a
   * boolean throws NullPointerException when it is null.
   */
  @JsonProperty("isProxyPayment")
  private Boolean isProxyPayment = null;

  @JsonProperty("proxyPaymentType")
  private String proxyPaymentType = null;

  /**
   * Allows up to 255 characters, far more than the 20 allowed for proxyPaymentType.
   */
  @JsonProperty("proxyPaymentValue")
  private String proxyPaymentValue = null;

  /**
   * Boxed like isProxyPayment, so null must be handled separately from false.
   */
  @JsonProperty("isDefaultAccount")
  private Boolean isDefaultAccount = null;

  @JsonProperty("documentId")
  private String documentId = null;

  /**
   * JSON text such as "DRIVING-LICENSE" becomes the constant through DocumentType.fromValue; text
   * matching no constant leaves this field null rather than raising an error.
   */
  @JsonProperty("documentType")
  private DocumentType documentType = null;

  @JsonProperty("defaultPickupBranch")
  private String defaultPickupBranch = null;

  @JsonProperty("defaultPayoutLocation")
  private String defaultPayoutLocation = null;

  /**
   * Read through DefaultDeliveryMode.fromValue, so JSON must use the hyphenated form, e.g.
   * "COLLECT-FROM-BRANCH" for COLLECT_FROM_BRANCH; an underscored or unknown value becomes null.
   */
  @JsonProperty("defaultDeliveryMode")
  private DefaultDeliveryMode defaultDeliveryMode = null;

  /**
   * Unlike the other bounded strings it has only a maximum of 255, so an empty string passes
   * validation here.
   */
  @JsonProperty("beneficiaryValidationStatus")
  private String beneficiaryValidationStatus = null;

  @JsonProperty("validationDetails")
  @Valid
  private List<ValidationDetails> validationDetails = null;

  @JsonProperty("account")
  private Account account = null;

  @JsonProperty("accountLimit")
  private LimitDetails accountLimit = null;

  /**
   * Typed BranchAndFinancialInstitutionIdentification5, while correspondentBank and
   * intermediaryBank share BranchAndFinancialInstitutionIdentification6.
   */
  @JsonProperty("beneficiaryBank")
  private BranchAndFinancialInstitutionIdentification5 beneficiaryBank = null;

  @JsonProperty("correspondentBank")
  private BranchAndFinancialInstitutionIdentification6 correspondentBank = null;

  @JsonProperty("intermediaryBank")
  private BranchAndFinancialInstitutionIdentification6 intermediaryBank = null;

  /**
   * Chained form of setAssociationId: it assigns the same field and returns this, so several
   * fields can be set in one expression, e.g. new
   * CreateBeneficiaryAccountDetailsResponse().associationId("A1").packageCode("P1").
   */
  public CreateBeneficiaryAccountDetailsResponse associationId(String associationId) {
    this.associationId = associationId;
    return this;
  }

  /**
   * Get associationId
   * @return associationId
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=10)
  
    public String getAssociationId() {
    // Returns the stored value as is; with @Size(min=1,max=10) an 11-character id or "" fails
    // validation, while null is accepted.
    return associationId;
  }

  /**
   * JavaBean setter; it has the same effect as associationId(...) but returns nothing, so it
   * cannot be chained.
   */
  public void setAssociationId(String associationId) {
    this.associationId = associationId;
  }

  public CreateBeneficiaryAccountDetailsResponse initiationDate(String initiationDate) {
    this.initiationDate = initiationDate;
    return this;
  }

  /**
   * Get initiationDate
   * @return initiationDate
  **/
  @ApiModelProperty(value = "")
  
    public String getInitiationDate() {
    return initiationDate;
  }

  public void setInitiationDate(String initiationDate) {
    this.initiationDate = initiationDate;
  }

  public CreateBeneficiaryAccountDetailsResponse beneficiaryStatus(BeneficiaryStatus beneficiaryStatus) {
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

  /**
   * Stores the reference passed in; later changes made to that object by the caller show through
   * this response.
   */
  public CreateBeneficiaryAccountDetailsResponse originatingChannelInformation(OriginatingChannelInformation originatingChannelInformation) {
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

  public CreateBeneficiaryAccountDetailsResponse paymentType(PaymentType paymentType) {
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
    return paymentType;
  }

  public void setPaymentType(PaymentType paymentType) {
    this.paymentType = paymentType;
  }

  public CreateBeneficiaryAccountDetailsResponse packageType(PackageType packageType) {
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

  public CreateBeneficiaryAccountDetailsResponse packageCode(String packageCode) {
    this.packageCode = packageCode;
    return this;
  }

  /**
   * Get packageCode
   * @return packageCode
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=20)
  
    public String getPackageCode() {
    // Validated as 1..20 characters, so a 21-character code is rejected only when validation runs,
    // not when it is set.
    return packageCode;
  }

  public void setPackageCode(String packageCode) {
    this.packageCode = packageCode;
  }

  public CreateBeneficiaryAccountDetailsResponse packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

  /**
   * Get packageName
   * @return packageName
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=40)
  
    public String getPackageName() {
    // Allows up to 40 characters, twice the limit on packageCode.
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public CreateBeneficiaryAccountDetailsResponse isProxyPayment(Boolean isProxyPayment) {
    this.isProxyPayment = isProxyPayment;
    return this;
  }

  /**
   * Get isProxyPayment
   * @return isProxyPayment
  **/
  @ApiModelProperty(value = "")
  
    public Boolean getIsProxyPayment() {
    // Named getIsProxyPayment because the type is Boolean rather than boolean; the JSON key stays
    // isProxyPayment through the field's @JsonProperty.
    return isProxyPayment;
  }

  public void setIsProxyPayment(Boolean isProxyPayment) {
    this.isProxyPayment = isProxyPayment;
  }

  public CreateBeneficiaryAccountDetailsResponse proxyPaymentType(String proxyPaymentType) {
    this.proxyPaymentType = proxyPaymentType;
    return this;
  }

  /**
   * Get proxyPaymentType
   * @return proxyPaymentType
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=20)
  
    public String getProxyPaymentType() {
    return proxyPaymentType;
  }

  public void setProxyPaymentType(String proxyPaymentType) {
    this.proxyPaymentType = proxyPaymentType;
  }

  public CreateBeneficiaryAccountDetailsResponse proxyPaymentValue(String proxyPaymentValue) {
    this.proxyPaymentValue = proxyPaymentValue;
    return this;
  }

  /**
   * Get proxyPaymentValue
   * @return proxyPaymentValue
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=255)
  
    public String getProxyPaymentValue() {
    return proxyPaymentValue;
  }

  public void setProxyPaymentValue(String proxyPaymentValue) {
    this.proxyPaymentValue = proxyPaymentValue;
  }

  public CreateBeneficiaryAccountDetailsResponse isDefaultAccount(Boolean isDefaultAccount) {
    this.isDefaultAccount = isDefaultAccount;
    return this;
  }

  /**
   * Get isDefaultAccount
   * @return isDefaultAccount
  **/
  @ApiModelProperty(value = "")
  
    public Boolean getIsDefaultAccount() {
    return isDefaultAccount;
  }

  public void setIsDefaultAccount(Boolean isDefaultAccount) {
    this.isDefaultAccount = isDefaultAccount;
  }

  public CreateBeneficiaryAccountDetailsResponse documentId(String documentId) {
    this.documentId = documentId;
    return this;
  }

  /**
   * Get documentId
   * @return documentId
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=20)
  
    public String getDocumentId() {
    // Bounded 1..20 characters, independently of documentType; nothing here checks that the id
    // suits the chosen document kind.
    return documentId;
  }

  public void setDocumentId(String documentId) {
    this.documentId = documentId;
  }

  public CreateBeneficiaryAccountDetailsResponse documentType(DocumentType documentType) {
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
    return documentType;
  }

  public void setDocumentType(DocumentType documentType) {
    this.documentType = documentType;
  }

  public CreateBeneficiaryAccountDetailsResponse defaultPickupBranch(String defaultPickupBranch) {
    this.defaultPickupBranch = defaultPickupBranch;
    return this;
  }

  /**
   * Get defaultPickupBranch
   * @return defaultPickupBranch
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=160)
  
    public String getDefaultPickupBranch() {
    // Carries the largest bound of the 1..n strings here, 160 characters.
    return defaultPickupBranch;
  }

  public void setDefaultPickupBranch(String defaultPickupBranch) {
    this.defaultPickupBranch = defaultPickupBranch;
  }

  public CreateBeneficiaryAccountDetailsResponse defaultPayoutLocation(String defaultPayoutLocation) {
    this.defaultPayoutLocation = defaultPayoutLocation;
    return this;
  }

  /**
   * Get defaultPayoutLocation
   * @return defaultPayoutLocation
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=10)
  
    public String getDefaultPayoutLocation() {
    // Limited to 10 characters, far shorter than defaultPickupBranch's 160.
    return defaultPayoutLocation;
  }

  public void setDefaultPayoutLocation(String defaultPayoutLocation) {
    this.defaultPayoutLocation = defaultPayoutLocation;
  }

  public CreateBeneficiaryAccountDetailsResponse defaultDeliveryMode(DefaultDeliveryMode defaultDeliveryMode) {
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
    // Returns the constant itself; Jackson writes it back out through
    // DefaultDeliveryMode.toString, giving the hyphenated text.
    return defaultDeliveryMode;
  }

  public void setDefaultDeliveryMode(DefaultDeliveryMode defaultDeliveryMode) {
    this.defaultDeliveryMode = defaultDeliveryMode;
  }

  public CreateBeneficiaryAccountDetailsResponse beneficiaryValidationStatus(String beneficiaryValidationStatus) {
    this.beneficiaryValidationStatus = beneficiaryValidationStatus;
    return this;
  }

  /**
   * Get beneficiaryValidationStatus
   * @return beneficiaryValidationStatus
  **/
  @ApiModelProperty(value = "")
  @Size(max=255) 
  public String getBeneficiaryValidationStatus() {
    // Only an upper bound applies, so both null and "" pass, and 256 characters fails.
    return beneficiaryValidationStatus;
  }

  public void setBeneficiaryValidationStatus(String beneficiaryValidationStatus) {
    this.beneficiaryValidationStatus = beneficiaryValidationStatus;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show up here; if it
   * is an unmodifiable list, addValidationDetailsItem throws UnsupportedOperationException.
   */
  public CreateBeneficiaryAccountDetailsResponse validationDetails(List<ValidationDetails> validationDetails) {
    this.validationDetails = validationDetails;
    return this;
  }

  public CreateBeneficiaryAccountDetailsResponse addValidationDetailsItem(ValidationDetails validationDetailsItem) {
    // Creates the list on first use, so items can be added to a fresh response without first
    // calling setValidationDetails.
    if (this.validationDetails == null) {
      this.validationDetails = new ArrayList<ValidationDetails>();
    }
    // Appends with no duplicate or null check; adding the same item twice keeps both entries.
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
    // Hands out the live list, so adding to or removing from the returned list changes this object
    // and its equals and hashCode results.
    return validationDetails;
  }

  public void setValidationDetails(List<ValidationDetails> validationDetails) {
    this.validationDetails = validationDetails;
  }

  public CreateBeneficiaryAccountDetailsResponse account(Account account) {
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
    // Returns the nested object by reference; @Valid makes validation descend into it.
    return account;
  }

  public void setAccount(Account account) {
    this.account = account;
  }

  public CreateBeneficiaryAccountDetailsResponse accountLimit(LimitDetails accountLimit) {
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

  public CreateBeneficiaryAccountDetailsResponse beneficiaryBank(BranchAndFinancialInstitutionIdentification5 beneficiaryBank) {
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
    return beneficiaryBank;
  }

  public void setBeneficiaryBank(BranchAndFinancialInstitutionIdentification5 beneficiaryBank) {
    this.beneficiaryBank = beneficiaryBank;
  }

  public CreateBeneficiaryAccountDetailsResponse correspondentBank(BranchAndFinancialInstitutionIdentification6 correspondentBank) {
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

  public CreateBeneficiaryAccountDetailsResponse intermediaryBank(BranchAndFinancialInstitutionIdentification6 intermediaryBank) {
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
    // The same-reference shortcut returns true without comparing any fields.
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes rather than using instanceof, so an instance of a subclass is
    // never equal to an instance of this class, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CreateBeneficiaryAccountDetailsResponse createBeneficiaryAccountDetailsResponse = (CreateBeneficiaryAccountDetailsResponse) o;
    // Compares every field with the null-safe Objects.equals, so two unset fields count as equal;
    // validationDetails is compared as a list, so the same items in a different order make the
    // objects unequal.
    return Objects.equals(this.associationId, createBeneficiaryAccountDetailsResponse.associationId) &&
        Objects.equals(this.initiationDate, createBeneficiaryAccountDetailsResponse.initiationDate) &&
        Objects.equals(this.beneficiaryStatus, createBeneficiaryAccountDetailsResponse.beneficiaryStatus) &&
        Objects.equals(this.originatingChannelInformation, createBeneficiaryAccountDetailsResponse.originatingChannelInformation) &&
        Objects.equals(this.paymentType, createBeneficiaryAccountDetailsResponse.paymentType) &&
        Objects.equals(this.packageType, createBeneficiaryAccountDetailsResponse.packageType) &&
        Objects.equals(this.packageCode, createBeneficiaryAccountDetailsResponse.packageCode) &&
        Objects.equals(this.packageName, createBeneficiaryAccountDetailsResponse.packageName) &&
        Objects.equals(this.isProxyPayment, createBeneficiaryAccountDetailsResponse.isProxyPayment) &&
        Objects.equals(this.proxyPaymentType, createBeneficiaryAccountDetailsResponse.proxyPaymentType) &&
        Objects.equals(this.proxyPaymentValue, createBeneficiaryAccountDetailsResponse.proxyPaymentValue) &&
        Objects.equals(this.isDefaultAccount, createBeneficiaryAccountDetailsResponse.isDefaultAccount) &&
        Objects.equals(this.documentId, createBeneficiaryAccountDetailsResponse.documentId) &&
        Objects.equals(this.documentType, createBeneficiaryAccountDetailsResponse.documentType) &&
        Objects.equals(this.defaultPickupBranch, createBeneficiaryAccountDetailsResponse.defaultPickupBranch) &&
        Objects.equals(this.defaultPayoutLocation, createBeneficiaryAccountDetailsResponse.defaultPayoutLocation) &&
        Objects.equals(this.defaultDeliveryMode, createBeneficiaryAccountDetailsResponse.defaultDeliveryMode) &&
        Objects.equals(this.beneficiaryValidationStatus, createBeneficiaryAccountDetailsResponse.beneficiaryValidationStatus) &&
        Objects.equals(this.validationDetails, createBeneficiaryAccountDetailsResponse.validationDetails) &&
        Objects.equals(this.account, createBeneficiaryAccountDetailsResponse.account) &&
        Objects.equals(this.accountLimit, createBeneficiaryAccountDetailsResponse.accountLimit) &&
        Objects.equals(this.beneficiaryBank, createBeneficiaryAccountDetailsResponse.beneficiaryBank) &&
        Objects.equals(this.correspondentBank, createBeneficiaryAccountDetailsResponse.correspondentBank) &&
        Objects.equals(this.intermediaryBank, createBeneficiaryAccountDetailsResponse.intermediaryBank);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal objects get equal hashes; because
    // every field is mutable, changing one after the object is placed in a HashSet or used as a
    // HashMap key changes its hash.
    return Objects.hash(associationId, initiationDate, beneficiaryStatus, originatingChannelInformation, paymentType, packageType, packageCode, packageName, isProxyPayment, proxyPaymentType, proxyPaymentValue, isDefaultAccount, documentId, documentType, defaultPickupBranch, defaultPayoutLocation, defaultDeliveryMode, beneficiaryValidationStatus, validationDetails, account, accountLimit, beneficiaryBank, correspondentBank, intermediaryBank);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one field per line after a four-space indent, including every
    // field value as stored.
    StringBuilder sb = new StringBuilder();
    sb.append("class CreateBeneficiaryAccountDetailsResponse {\n");
    
    // Each value goes through toIndentedString, so nested objects that print over several lines
    // stay aligned under their field name.
    sb.append("    associationId: ").append(toIndentedString(associationId)).append("\n");
    sb.append("    initiationDate: ").append(toIndentedString(initiationDate)).append("\n");
    sb.append("    beneficiaryStatus: ").append(toIndentedString(beneficiaryStatus)).append("\n");
    sb.append("    originatingChannelInformation: ").append(toIndentedString(originatingChannelInformation)).append("\n");
    sb.append("    paymentType: ").append(toIndentedString(paymentType)).append("\n");
    sb.append("    packageType: ").append(toIndentedString(packageType)).append("\n");
    sb.append("    packageCode: ").append(toIndentedString(packageCode)).append("\n");
    sb.append("    packageName: ").append(toIndentedString(packageName)).append("\n");
    sb.append("    isProxyPayment: ").append(toIndentedString(isProxyPayment)).append("\n");
    sb.append("    proxyPaymentType: ").append(toIndentedString(proxyPaymentType)).append("\n");
    sb.append("    proxyPaymentValue: ").append(toIndentedString(proxyPaymentValue)).append("\n");
    sb.append("    isDefaultAccount: ").append(toIndentedString(isDefaultAccount)).append("\n");
    sb.append("    documentId: ").append(toIndentedString(documentId)).append("\n");
    sb.append("    documentType: ").append(toIndentedString(documentType)).append("\n");
    sb.append("    defaultPickupBranch: ").append(toIndentedString(defaultPickupBranch)).append("\n");
    sb.append("    defaultPayoutLocation: ").append(toIndentedString(defaultPayoutLocation)).append("\n");
    sb.append("    defaultDeliveryMode: ").append(toIndentedString(defaultDeliveryMode)).append("\n");
    sb.append("    beneficiaryValidationStatus: ").append(toIndentedString(beneficiaryValidationStatus)).append("\n");
    sb.append("    validationDetails: ").append(toIndentedString(validationDetails)).append("\n");
    sb.append("    account: ").append(toIndentedString(account)).append("\n");
    sb.append("    accountLimit: ").append(toIndentedString(accountLimit)).append("\n");
    sb.append("    beneficiaryBank: ").append(toIndentedString(beneficiaryBank)).append("\n");
    sb.append("    correspondentBank: ").append(toIndentedString(correspondentBank)).append("\n");
    sb.append("    intermediaryBank: ").append(toIndentedString(intermediaryBank)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // An unset field prints as the text "null" instead of throwing from o.toString().
    if (o == null) {
      return "null";
    }
    // Indents every line after the first, e.g. "a\nb" becomes "a\n    b"; only \n is matched, so a
    // \r before it is kept.
    return o.toString().replace("\n", "\n    ");
  }
}
