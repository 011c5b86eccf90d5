/*
 * Carries 22 values about a beneficiary account (identifiers, package, limits, banks, document and
 * delivery defaults) as a mutable bean that Jackson maps to and from JSON through the key in each
 * field's @JsonProperty. Each value is set through a chaining method that returns this or a plain
 * setter, and read through a getter that Swagger documents via @ApiModelProperty. Every field
 * starts as null and no method checks or converts a value, so an absent JSON key and an explicit
 * null end up the same. equals, hashCode and toString walk the same 22 fields in the same order,
 * and toString nests multi-line values such as a LimitDetails through toIndentedString.
 */
package com.peltedex.openapi.api.payment.beneficiary.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.beneficiaries.fcm.model.Account;
import com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification5;
import com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification6;
import com.oblatro.portal.beneficiaries.fcm.model.DefaultDeliveryMode;
import com.oblatro.portal.beneficiaries.fcm.model.DocumentType;
import com.oblatro.portal.beneficiaries.fcm.model.ModifyStatus;
import com.oblatro.portal.beneficiaries.fcm.model.PackageType;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * ModifyBeneficiaryAccountDetails
 */
@Validated
public class ModifyBeneficiaryAccountDetails {
  /**
   * Like every field here it starts as null and stays null when its key is missing from the JSON,
   * so each getter can return null.
   */
  @JsonProperty("beneficiaryStatus")
  private ModifyStatus beneficiaryStatus = null;

  /**
   * Identifiers such as this one, beneficiaryId and clientId are free text with no format check;
   * an empty string is stored and compared like any other value.
   */
  @JsonProperty("associationId")
  private String associationId = null;

  /**
   * Account is a nested object that Jackson fills from a JSON object; its own equals decides
   * whether two instances of this class match on this field.
   */
  @JsonProperty("account")
  private Account account = null;

  @JsonProperty("beneficiaryId")
  private String beneficiaryId = null;

  @JsonProperty("clientId")
  private String clientId = null;

  /**
   * PaymentType is used without an import, so it resolves from this class's own package.
   */
  @JsonProperty("paymentType")
  private PaymentType paymentType = null;

  @JsonProperty("packageType")
  private PackageType packageType = null;

  @JsonProperty("packageName")
  private String packageName = null;

  /**
   * A Boolean wrapper, not boolean, so it has three states: true, false, and null when the key is
   * absent; unboxing it directly in a condition throws NullPointerException on null.
   */
  @JsonProperty("isDefaultAccount")
  private Boolean isDefaultAccount = null;

  /**
   * The setter stores the caller's mutable LimitDetails by reference, so later changes to that
   * same LimitDetails also change this object's equals, hashCode and toString.
   */
  @JsonProperty("accountLimit")
  private LimitDetails accountLimit = null;

  /**
   * Typed as BranchAndFinancialInstitutionIdentification5 while correspondentBank and
   * intermediaryBank use BranchAndFinancialInstitutionIdentification6, so the compiler rejects
   * passing a value of one type to the other's setter.
   */
  @JsonProperty("beneficiaryBank")
  private BranchAndFinancialInstitutionIdentification5 beneficiaryBank = null;

  @JsonProperty("legalEntity")
  private String legalEntity = null;

  @JsonProperty("packageCode")
  private String packageCode = null;

  /**
   * Nothing in this class links this flag to proxyPaymentValue: either can be set or null
   * regardless of the other, so any rule between them is left to the code that reads them.
   */
  @JsonProperty("isProxyPayment")
  private Boolean isProxyPayment = null;

  @JsonProperty("proxyPaymentValue")
  private String proxyPaymentValue = null;

  /**
   * documentId and documentType are likewise independent; a type with no id, or the reverse, is
   * accepted as given.
   */
  @JsonProperty("documentId")
  private String documentId = null;

  @JsonProperty("documentType")
  private DocumentType documentType = null;

  /**
   * defaultPickupBranch, defaultPayoutLocation and defaultDeliveryMode are stored as given;
   * nothing here checks that they agree with each other or with paymentType.
   */
  @JsonProperty("defaultPickupBranch")
  private String defaultPickupBranch = null;

  @JsonProperty("defaultPayoutLocation")
  private String defaultPayoutLocation = null;

  @JsonProperty("defaultDeliveryMode")
  private DefaultDeliveryMode defaultDeliveryMode = null;

  @JsonProperty("correspondentBank")
  private BranchAndFinancialInstitutionIdentification6 correspondentBank = null;

  @JsonProperty("intermediaryBank")
  private BranchAndFinancialInstitutionIdentification6 intermediaryBank = null;

  /**
   * Each chaining method like this one assigns its field and returns this, so a value can be built
   * in one expression, e.g. new
   * ModifyBeneficiaryAccountDetails().beneficiaryId(id).clientId(cid).isDefaultAccount(true).
   */
  public ModifyBeneficiaryAccountDetails beneficiaryStatus(ModifyStatus beneficiaryStatus) {
    this.beneficiaryStatus = beneficiaryStatus;
    return this;
  }

  /**
   * Get beneficiaryStatus
   *
   * @return beneficiaryStatus
   **/
  @ApiModelProperty(value = "")
  public ModifyStatus getBeneficiaryStatus() {
    return beneficiaryStatus;
  }

  /**
   * The void setters make the same assignment as the chaining methods; both forms write the same
   * field, so whichever is called last wins.
   */
  public void setBeneficiaryStatus(ModifyStatus beneficiaryStatus) {
    this.beneficiaryStatus = beneficiaryStatus;
  }

  public ModifyBeneficiaryAccountDetails associationId(String associationId) {
    this.associationId = associationId;
    return this;
  }

  /**
   * Get associationId
   *
   * @return associationId
   **/
  @ApiModelProperty(value = "")
  public String getAssociationId() {
    return associationId;
  }

  public void setAssociationId(String associationId) {
    this.associationId = associationId;
  }

  public ModifyBeneficiaryAccountDetails account(Account account) {
    this.account = account;
    return this;
  }

  /**
   * Get account
   *
   * @return account
   **/
  @ApiModelProperty(value = "")
  public Account getAccount() {
    return account;
  }

  public void setAccount(Account account) {
    this.account = account;
  }

  public ModifyBeneficiaryAccountDetails beneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
    return this;
  }

  /**
   * Get beneficiaryId
   *
   * @return beneficiaryId
   **/
  @ApiModelProperty(value = "")
  public String getBeneficiaryId() {
    return beneficiaryId;
  }

  public void setBeneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
  }

  public ModifyBeneficiaryAccountDetails clientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  /**
   * Get clientId
   *
   * @return clientId
   **/
  @ApiModelProperty(value = "")
  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public ModifyBeneficiaryAccountDetails paymentType(PaymentType paymentType) {
    this.paymentType = paymentType;
    return this;
  }

  /**
   * Get paymentType
   *
   * @return paymentType
   **/
  @ApiModelProperty(value = "")
  public PaymentType getPaymentType() {
    return paymentType;
  }

  public void setPaymentType(PaymentType paymentType) {
    this.paymentType = paymentType;
  }

  public ModifyBeneficiaryAccountDetails packageType(PackageType packageType) {
    this.packageType = packageType;
    return this;
  }

  /**
   * Get packageType
   *
   * @return packageType
   **/
  @ApiModelProperty(value = "")
  public PackageType getPackageType() {
    return packageType;
  }

  public void setPackageType(PackageType packageType) {
    this.packageType = packageType;
  }

  public ModifyBeneficiaryAccountDetails packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

  /**
   * Get packageName
   *
   * @return packageName
   **/
  @ApiModelProperty(value = "")
  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  /**
   * Takes a Boolean, so a literal true is boxed, and passing null clears a value set earlier.
   */
  public ModifyBeneficiaryAccountDetails isDefaultAccount(Boolean isDefaultAccount) {
    this.isDefaultAccount = isDefaultAccount;
    return this;
  }

  /**
   * Get isDefaultAccount
   *
   * @return isDefaultAccount
   **/
  @ApiModelProperty(value = "")
  public Boolean getIsDefaultAccount() {
    // Returns the wrapper as stored, including null; Boolean.TRUE.equals(getIsDefaultAccount())
    // treats null as false without risking an unboxing exception.
    return isDefaultAccount;
  }

  public void setIsDefaultAccount(Boolean isDefaultAccount) {
    this.isDefaultAccount = isDefaultAccount;
  }

  /**
   * Passing null removes the limit; toString then prints accountLimit: null, and equals matches
   * another instance whose limit is also null.
   */
  public ModifyBeneficiaryAccountDetails accountLimit(LimitDetails accountLimit) {
    this.accountLimit = accountLimit;
    return this;
  }

  /**
   * Get accountLimit
   *
   * @return accountLimit
   **/
  @ApiModelProperty(value = "")
  public LimitDetails getAccountLimit() {
    return accountLimit;
  }

  public void setAccountLimit(LimitDetails accountLimit) {
    this.accountLimit = accountLimit;
  }

  public ModifyBeneficiaryAccountDetails beneficiaryBank(BranchAndFinancialInstitutionIdentification5 beneficiaryBank) {
    this.beneficiaryBank = beneficiaryBank;
    return this;
  }

  /**
   * Get beneficiaryBank
   *
   * @return beneficiaryBank
   **/
  @ApiModelProperty(value = "")
  public BranchAndFinancialInstitutionIdentification5 getBeneficiaryBank() {
    return beneficiaryBank;
  }

  public void setBeneficiaryBank(BranchAndFinancialInstitutionIdentification5 beneficiaryBank) {
    this.beneficiaryBank = beneficiaryBank;
  }

  public ModifyBeneficiaryAccountDetails legalEntity(String legalEntity) {
    this.legalEntity = legalEntity;
    return this;
  }

  /**
   * Get legalEntity
   *
   * @return legalEntity
   **/
  @ApiModelProperty(value = "")
  public String getLegalEntity() {
    return legalEntity;
  }

  public void setLegalEntity(String legalEntity) {
    this.legalEntity = legalEntity;
  }

  public ModifyBeneficiaryAccountDetails packageCode(String packageCode) {
    this.packageCode = packageCode;
    return this;
  }

  /**
   * Get packageCode
   *
   * @return packageCode
   **/
  @ApiModelProperty(value = "")
  public String getPackageCode() {
    return packageCode;
  }

  public void setPackageCode(String packageCode) {
    this.packageCode = packageCode;
  }

  public ModifyBeneficiaryAccountDetails isProxyPayment(Boolean isProxyPayment) {
    this.isProxyPayment = isProxyPayment;
    return this;
  }

  /**
   * Get isProxyPayment
   *
   * @return isProxyPayment
   **/
  @ApiModelProperty(value = "")
  public Boolean getIsProxyPayment() {
    return isProxyPayment;
  }

  public void setIsProxyPayment(Boolean isProxyPayment) {
    this.isProxyPayment = isProxyPayment;
  }

  public ModifyBeneficiaryAccountDetails proxyPaymentValue(String proxyPaymentValue) {
    this.proxyPaymentValue = proxyPaymentValue;
    return this;
  }

  /**
   * Get proxyPaymentValue
   *
   * @return proxyPaymentValue
   **/
  @ApiModelProperty(value = "")
  public String getProxyPaymentValue() {
    return proxyPaymentValue;
  }

  public void setProxyPaymentValue(String proxyPaymentValue) {
    this.proxyPaymentValue = proxyPaymentValue;
  }

  public ModifyBeneficiaryAccountDetails documentId(String documentId) {
    this.documentId = documentId;
    return this;
  }

  /**
   * Get documentId
   *
   * @return documentId
   **/
  @ApiModelProperty(value = "")
  public String getDocumentId() {
    return documentId;
  }

  public void setDocumentId(String documentId) {
    this.documentId = documentId;
  }

  public ModifyBeneficiaryAccountDetails documentType(DocumentType documentType) {
    this.documentType = documentType;
    return this;
  }

  /**
   * Get documentType
   *
   * @return documentType
   **/
  @ApiModelProperty(value = "")
  public DocumentType getDocumentType() {
    return documentType;
  }

  public void setDocumentType(DocumentType documentType) {
    this.documentType = documentType;
  }

  public ModifyBeneficiaryAccountDetails defaultPickupBranch(String defaultPickupBranch) {
    this.defaultPickupBranch = defaultPickupBranch;
    return this;
  }

  /**
   * Get defaultPickupBranch
   *
   * @return defaultPickupBranch
   **/
  @ApiModelProperty(value = "")
  public String getDefaultPickupBranch() {
    return defaultPickupBranch;
  }

  public void setDefaultPickupBranch(String defaultPickupBranch) {
    this.defaultPickupBranch = defaultPickupBranch;
  }

  public ModifyBeneficiaryAccountDetails defaultPayoutLocation(String defaultPayoutLocation) {
    this.defaultPayoutLocation = defaultPayoutLocation;
    return this;
  }

  /**
   * Get defaultPayoutLocation
   *
   * @return defaultPayoutLocation
   **/
  @ApiModelProperty(value = "")
  public String getDefaultPayoutLocation() {
    return defaultPayoutLocation;
  }

  public void setDefaultPayoutLocation(String defaultPayoutLocation) {
    this.defaultPayoutLocation = defaultPayoutLocation;
  }

  public ModifyBeneficiaryAccountDetails defaultDeliveryMode(DefaultDeliveryMode defaultDeliveryMode) {
    this.defaultDeliveryMode = defaultDeliveryMode;
    return this;
  }

  /**
   * Get defaultDeliveryMode
   *
   * @return defaultDeliveryMode
   **/
  @ApiModelProperty(value = "")
  public DefaultDeliveryMode getDefaultDeliveryMode() {
    return defaultDeliveryMode;
  }

  public void setDefaultDeliveryMode(DefaultDeliveryMode defaultDeliveryMode) {
    this.defaultDeliveryMode = defaultDeliveryMode;
  }

  /**
   * correspondentBank and intermediaryBank share a type, so swapping the two arguments still
   * compiles; only the method name tells them apart.
   */
  public ModifyBeneficiaryAccountDetails correspondentBank(BranchAndFinancialInstitutionIdentification6 correspondentBank) {
    this.correspondentBank = correspondentBank;
    return this;
  }

  /**
   * Get correspondentBank
   *
   * @return correspondentBank
   **/
  @ApiModelProperty(value = "")
  public BranchAndFinancialInstitutionIdentification6 getCorrespondentBank() {
    return correspondentBank;
  }

  public void setCorrespondentBank(BranchAndFinancialInstitutionIdentification6 correspondentBank) {
    this.correspondentBank = correspondentBank;
  }

  public ModifyBeneficiaryAccountDetails intermediaryBank(BranchAndFinancialInstitutionIdentification6 intermediaryBank) {
    this.intermediaryBank = intermediaryBank;
    return this;
  }

  /**
   * Get intermediaryBank
   *
   * @return intermediaryBank
   **/
  @ApiModelProperty(value = "")
  public BranchAndFinancialInstitutionIdentification6 getIntermediaryBank() {
    return intermediaryBank;
  }

  public void setIntermediaryBank(BranchAndFinancialInstitutionIdentification6 intermediaryBank) {
    this.intermediaryBank = intermediaryBank;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass instead of instanceof means a subclass instance never equals this class even with
    // identical field values, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ModifyBeneficiaryAccountDetails modifyBeneficiaryAccountDetails = (ModifyBeneficiaryAccountDetails) o;
    // Compares all 22 fields with null-safe Objects.equals and stops at the first mismatch; nested
    // values such as account, accountLimit and the three bank fields are compared by their own
    // equals, so a type whose equals is identity-based makes two separately built instances
    // unequal.
    return Objects.equals(this.beneficiaryStatus, modifyBeneficiaryAccountDetails.beneficiaryStatus) &&
        Objects.equals(this.associationId, modifyBeneficiaryAccountDetails.associationId) &&
        Objects.equals(this.account, modifyBeneficiaryAccountDetails.account) &&
        Objects.equals(this.beneficiaryId, modifyBeneficiaryAccountDetails.beneficiaryId) &&
        Objects.equals(this.clientId, modifyBeneficiaryAccountDetails.clientId) &&
        Objects.equals(this.paymentType, modifyBeneficiaryAccountDetails.paymentType) &&
        Objects.equals(this.packageType, modifyBeneficiaryAccountDetails.packageType) &&
        Objects.equals(this.packageName, modifyBeneficiaryAccountDetails.packageName) &&
        Objects.equals(this.isDefaultAccount, modifyBeneficiaryAccountDetails.isDefaultAccount) &&
        Objects.equals(this.accountLimit, modifyBeneficiaryAccountDetails.accountLimit) &&
        Objects.equals(this.beneficiaryBank, modifyBeneficiaryAccountDetails.beneficiaryBank) &&
        Objects.equals(this.legalEntity, modifyBeneficiaryAccountDetails.legalEntity) &&
        Objects.equals(this.packageCode, modifyBeneficiaryAccountDetails.packageCode) &&
        Objects.equals(this.isProxyPayment, modifyBeneficiaryAccountDetails.isProxyPayment) &&
        Objects.equals(this.proxyPaymentValue, modifyBeneficiaryAccountDetails.proxyPaymentValue) &&
        Objects.equals(this.documentId, modifyBeneficiaryAccountDetails.documentId) &&
        Objects.equals(this.documentType, modifyBeneficiaryAccountDetails.documentType) &&
        Objects.equals(this.defaultPickupBranch, modifyBeneficiaryAccountDetails.defaultPickupBranch) &&
        Objects.equals(this.defaultPayoutLocation, modifyBeneficiaryAccountDetails.defaultPayoutLocation) &&
        Objects.equals(this.defaultDeliveryMode, modifyBeneficiaryAccountDetails.defaultDeliveryMode) &&
        Objects.equals(this.correspondentBank, modifyBeneficiaryAccountDetails.correspondentBank) &&
        Objects.equals(this.intermediaryBank, modifyBeneficiaryAccountDetails.intermediaryBank);
  }

  @Override
  public int hashCode() {
    // Hashes the same 22 fields as equals so equal objects give equal hashes; a field added to
    // equals must be added here too. Changing any field, including one inside accountLimit, after
    // the object is used as a HashMap key or HashSet element leaves it in the wrong bucket.
    return Objects.hash(beneficiaryStatus, associationId, account, beneficiaryId, clientId, paymentType, packageType, packageName, isDefaultAccount, accountLimit, beneficiaryBank, legalEntity, packageCode, isProxyPayment, proxyPaymentValue, documentId, documentType, defaultPickupBranch, defaultPayoutLocation, defaultDeliveryMode, correspondentBank, intermediaryBank);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Writes one header line, one four-space-indented line per field and a closing brace, so the
    // result spans 24 lines when no value contains a newline.
    sb.append("class ModifyBeneficiaryAccountDetails {\n");
    sb.append("    beneficiaryStatus: ").append(toIndentedString(beneficiaryStatus)).append("\n");
    sb.append("    associationId: ").append(toIndentedString(associationId)).append("\n");
    sb.append("    account: ").append(toIndentedString(account)).append("\n");
    sb.append("    beneficiaryId: ").append(toIndentedString(beneficiaryId)).append("\n");
    sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
    sb.append("    paymentType: ").append(toIndentedString(paymentType)).append("\n");
    sb.append("    packageType: ").append(toIndentedString(packageType)).append("\n");
    sb.append("    packageName: ").append(toIndentedString(packageName)).append("\n");
    sb.append("    isDefaultAccount: ").append(toIndentedString(isDefaultAccount)).append("\n");
    // accountLimit prints through LimitDetails.toString, which is multi-line; toIndentedString
    // shifts its inner lines, giving "accountLimit: class LimitDetails {", then its fields at
    // eight spaces and its closing brace at four.
    sb.append("    accountLimit: ").append(toIndentedString(accountLimit)).append("\n");
    sb.append("    beneficiaryBank: ").append(toIndentedString(beneficiaryBank)).append("\n");
    sb.append("    legalEntity: ").append(toIndentedString(legalEntity)).append("\n");
    sb.append("    packageCode: ").append(toIndentedString(packageCode)).append("\n");
    sb.append("    isProxyPayment: ").append(toIndentedString(isProxyPayment)).append("\n");
    sb.append("    proxyPaymentValue: ").append(toIndentedString(proxyPaymentValue)).append("\n");
    sb.append("    documentId: ").append(toIndentedString(documentId)).append("\n");
    sb.append("    documentType: ").append(toIndentedString(documentType)).append("\n");
    sb.append("    defaultPickupBranch: ").append(toIndentedString(defaultPickupBranch)).append("\n");
    sb.append("    defaultPayoutLocation: ").append(toIndentedString(defaultPayoutLocation)).append("\n");
    sb.append("    defaultDeliveryMode: ").append(toIndentedString(defaultDeliveryMode)).append("\n");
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
    // A null field prints as the text null rather than throwing, which is why toString passes
    // every field here without its own check.
    if (o == null) {
      return "null";
    }
    // Only "\n" is replaced, so a value containing "\r\n" keeps its carriage returns, and each
    // following line still gains the four-space indent after the line feed.
    return o.toString().replace("\n", "\n    ");
  }
}
