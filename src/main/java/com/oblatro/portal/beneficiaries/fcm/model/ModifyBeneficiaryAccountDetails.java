/*
 * Holds the bank and account part of a beneficiary change as a mutable bean that Jackson reads
 * from and writes to JSON, using the keys given in the field annotations. Each property has three
 * methods: a fluent one that sets it and returns the same instance for chaining, a plain getter,
 * and a plain setter. The getters carry Swagger metadata and Bean Validation rules, and those
 * rules take effect only when a validator runs on the object. equals, hashCode and toString all
 * cover the same nineteen fields, so a new field must be added to all three.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Beneficiary Bank and Account Information
 */
@ApiModel(description = "Beneficiary Bank and Account Information")
@Validated


public class ModifyBeneficiaryAccountDetails   {
  /**
   * Every field starts as null. A key missing from incoming JSON leaves its field null, and the
   * Size rules on the getters accept null, so none of these properties is required by this class.
   */
  @JsonProperty("beneficiaryStatus")
  private ModifyStatus beneficiaryStatus = null;

  @JsonProperty("paymentType")
  private PaymentType paymentType = null;

  @JsonProperty("packageType")
  private PackageType packageType = null;

  @JsonProperty("packageCode")
  private String packageCode = null;

  @JsonProperty("packageName")
  private String packageName = null;

  /**
   * Boxed Boolean with three states: true, false, or null when not given. Unboxing it into a
   * primitive boolean without a null check throws NullPointerException.
   */
  @JsonProperty("isProxyPayment")
  private Boolean isProxyPayment = null;

  @JsonProperty("proxyPaymentType")
  private String proxyPaymentType = null;

  @JsonProperty("proxyPaymentValue")
  private String proxyPaymentValue = null;

  @JsonProperty("isDefaultAccount")
  private Boolean isDefaultAccount = null;

  @JsonProperty("accountLimit")
  private LimitDetails accountLimit = null;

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

  @JsonProperty("account")
  private Account account = null;

  /**
   * The JSON key comes from the annotation string, not the field name, and the two are spelled
   * differently here. Incoming JSON must use the annotated key, or this field stays null.
   */
  @JsonProperty("benificiaryBank")
  private BranchAndFinancialInstitutionIdentification5 beneficiaryBank = null;

  @JsonProperty("correspondentBank")
  private BranchAndFinancialInstitutionIdentification6 correspondentBank = null;

  @JsonProperty("intermediaryBank")
  private BranchAndFinancialInstitutionIdentification6 intermediaryBank = null;

  /**
   * Fluent setter: stores the value and returns this same instance so calls chain, for example new
   * ModifyBeneficiaryAccountDetails().beneficiaryStatus(ModifyStatus.SUBMITTED).isDefaultAccount(true).
   */
  public ModifyBeneficiaryAccountDetails beneficiaryStatus(ModifyStatus beneficiaryStatus) {
    this.beneficiaryStatus = beneficiaryStatus;
    return this;
  }

   /**
   * Get beneficiaryStatus
   * @return beneficiaryStatus
  **/
  @ApiModelProperty(value = "")
  
    @Valid
    public ModifyStatus getBeneficiaryStatus() {
    // The Valid mark on this getter makes a validator also check any constraints declared inside
    // the nested value. A null value is skipped.
    return beneficiaryStatus;
  }

  /**
   * Plain bean setter returning void, for frameworks that expect the JavaBeans setX form. It has
   * the same effect as the fluent method above.
   */
  public void setBeneficiaryStatus(ModifyStatus beneficiaryStatus) {
    this.beneficiaryStatus = beneficiaryStatus;
  }

  public ModifyBeneficiaryAccountDetails paymentType(PaymentType paymentType) {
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

  public ModifyBeneficiaryAccountDetails packageType(PackageType packageType) {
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

  /**
   * The getter's Size(min=1,max=20) rule rejects the empty string and anything over 20 characters.
   * For example, "" fails, a 20-character code passes and a 21-character one fails, while null
   * passes because Size ignores null.
   */
  public ModifyBeneficiaryAccountDetails packageCode(String packageCode) {
    this.packageCode = packageCode;
    return this;
  }

   /**
   * Get packageCode
   * @return packageCode
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=20)   public String getPackageCode() {
    return packageCode;
  }

  public void setPackageCode(String packageCode) {
    this.packageCode = packageCode;
  }

  /**
   * The getter allows 1 to 40 characters, so an empty name fails validation but a null one does
   * not.
   */
  public ModifyBeneficiaryAccountDetails packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

   /**
   * Get packageName
   * @return packageName
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=40)   public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  /**
   * The getter is named getIsProxyPayment, so bean tools see the property as isProxyPayment. JSON
   * uses the annotated key either way.
   */
  public ModifyBeneficiaryAccountDetails isProxyPayment(Boolean isProxyPayment) {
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

  /**
   * Validated length is 1 to 20 characters; null is accepted.
   */
  public ModifyBeneficiaryAccountDetails proxyPaymentType(String proxyPaymentType) {
    this.proxyPaymentType = proxyPaymentType;
    return this;
  }

   /**
   * Get proxyPaymentType
   * @return proxyPaymentType
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=20)   public String getProxyPaymentType() {
    return proxyPaymentType;
  }

  public void setProxyPaymentType(String proxyPaymentType) {
    this.proxyPaymentType = proxyPaymentType;
  }

  /**
   * Validated length is 1 to 255 characters. This is a length check only, with no format check on
   * the content.
   */
  public ModifyBeneficiaryAccountDetails proxyPaymentValue(String proxyPaymentValue) {
    this.proxyPaymentValue = proxyPaymentValue;
    return this;
  }

   /**
   * Get proxyPaymentValue
   * @return proxyPaymentValue
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=255)   public String getProxyPaymentValue() {
    return proxyPaymentValue;
  }

  public void setProxyPaymentValue(String proxyPaymentValue) {
    this.proxyPaymentValue = proxyPaymentValue;
  }

  /**
   * Boxed like isProxyPayment: null means the caller sent no value, which is distinct from false.
   */
  public ModifyBeneficiaryAccountDetails isDefaultAccount(Boolean isDefaultAccount) {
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

  /**
   * The limit is validated by cascade through the getter's Valid mark, so rules inside
   * LimitDetails apply here too.
   */
  public ModifyBeneficiaryAccountDetails accountLimit(LimitDetails accountLimit) {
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

  /**
   * Validated length is 1 to 20 characters; an empty string fails and null passes.
   */
  public ModifyBeneficiaryAccountDetails documentId(String documentId) {
    this.documentId = documentId;
    return this;
  }

   /**
   * Get documentId
   * @return documentId
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=20)   public String getDocumentId() {
    return documentId;
  }

  public void setDocumentId(String documentId) {
    this.documentId = documentId;
  }

  /**
   * The nested document type is checked by cascade when validation runs.
   */
  public ModifyBeneficiaryAccountDetails documentType(DocumentType documentType) {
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

  /**
   * Validated length is 1 to 160 characters, the widest of this class's string rules.
   */
  public ModifyBeneficiaryAccountDetails defaultPickupBranch(String defaultPickupBranch) {
    this.defaultPickupBranch = defaultPickupBranch;
    return this;
  }

   /**
   * Get defaultPickupBranch
   * @return defaultPickupBranch
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=160)   public String getDefaultPickupBranch() {
    return defaultPickupBranch;
  }

  public void setDefaultPickupBranch(String defaultPickupBranch) {
    this.defaultPickupBranch = defaultPickupBranch;
  }

  /**
   * Validated length is 1 to 10 characters. For example, an 11-character location code fails
   * validation.
   */
  public ModifyBeneficiaryAccountDetails defaultPayoutLocation(String defaultPayoutLocation) {
    this.defaultPayoutLocation = defaultPayoutLocation;
    return this;
  }

   /**
   * Get defaultPayoutLocation
   * @return defaultPayoutLocation
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=10)   public String getDefaultPayoutLocation() {
    return defaultPayoutLocation;
  }

  public void setDefaultPayoutLocation(String defaultPayoutLocation) {
    this.defaultPayoutLocation = defaultPayoutLocation;
  }

  /**
   * The delivery mode is also subject to cascaded validation through the getter.
   */
  public ModifyBeneficiaryAccountDetails defaultDeliveryMode(DefaultDeliveryMode defaultDeliveryMode) {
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

  /**
   * Account is validated by cascade, so its own field rules run as part of validating this object.
   */
  public ModifyBeneficiaryAccountDetails account(Account account) {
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
    return account;
  }

  public void setAccount(Account account) {
    this.account = account;
  }

  /**
   * The fluent method, getter and setter all take BranchAndFinancialInstitutionIdentification5, a
   * different type from the one used for the correspondent and intermediary banks.
   */
  public ModifyBeneficiaryAccountDetails beneficiaryBank(BranchAndFinancialInstitutionIdentification5 beneficiaryBank) {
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

  /**
   * The correspondent and intermediary banks share BranchAndFinancialInstitutionIdentification6,
   * so the same value can be assigned to both.
   */
  public ModifyBeneficiaryAccountDetails correspondentBank(BranchAndFinancialInstitutionIdentification6 correspondentBank) {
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

  public ModifyBeneficiaryAccountDetails intermediaryBank(BranchAndFinancialInstitutionIdentification6 intermediaryBank) {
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


  /**
   * Value equality over all nineteen fields, matching the field set that hashCode uses.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check means an instance of a subclass is never equal to a plain instance,
    // even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ModifyBeneficiaryAccountDetails modifyBeneficiaryAccountDetails = (ModifyBeneficiaryAccountDetails) o;
    // Objects.equals treats two nulls as equal and calls each nested object's own equals. Two
    // freshly built instances with no fields set are therefore equal.
    return Objects.equals(this.beneficiaryStatus, modifyBeneficiaryAccountDetails.beneficiaryStatus) &&
        Objects.equals(this.paymentType, modifyBeneficiaryAccountDetails.paymentType) &&
        Objects.equals(this.packageType, modifyBeneficiaryAccountDetails.packageType) &&
        Objects.equals(this.packageCode, modifyBeneficiaryAccountDetails.packageCode) &&
        Objects.equals(this.packageName, modifyBeneficiaryAccountDetails.packageName) &&
        Objects.equals(this.isProxyPayment, modifyBeneficiaryAccountDetails.isProxyPayment) &&
        Objects.equals(this.proxyPaymentType, modifyBeneficiaryAccountDetails.proxyPaymentType) &&
        Objects.equals(this.proxyPaymentValue, modifyBeneficiaryAccountDetails.proxyPaymentValue) &&
        Objects.equals(this.isDefaultAccount, modifyBeneficiaryAccountDetails.isDefaultAccount) &&
        Objects.equals(this.accountLimit, modifyBeneficiaryAccountDetails.accountLimit) &&
        Objects.equals(this.documentId, modifyBeneficiaryAccountDetails.documentId) &&
        Objects.equals(this.documentType, modifyBeneficiaryAccountDetails.documentType) &&
        Objects.equals(this.defaultPickupBranch, modifyBeneficiaryAccountDetails.defaultPickupBranch) &&
        Objects.equals(this.defaultPayoutLocation, modifyBeneficiaryAccountDetails.defaultPayoutLocation) &&
        Objects.equals(this.defaultDeliveryMode, modifyBeneficiaryAccountDetails.defaultDeliveryMode) &&
        Objects.equals(this.account, modifyBeneficiaryAccountDetails.account) &&
        Objects.equals(this.beneficiaryBank, modifyBeneficiaryAccountDetails.beneficiaryBank) &&
        Objects.equals(this.correspondentBank, modifyBeneficiaryAccountDetails.correspondentBank) &&
        Objects.equals(this.intermediaryBank, modifyBeneficiaryAccountDetails.intermediaryBank);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects give equal hashes. Changing
    // the field list in only one of the two would break HashMap and HashSet lookups.
    return Objects.hash(beneficiaryStatus, paymentType, packageType, packageCode, packageName, isProxyPayment, proxyPaymentType, proxyPaymentValue, isDefaultAccount, accountLimit, documentId, documentType, defaultPickupBranch, defaultPayoutLocation, defaultDeliveryMode, account, beneficiaryBank, correspondentBank, intermediaryBank);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one "name: value" line per field, each indented by four spaces
    // inside the class header and the closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class ModifyBeneficiaryAccountDetails {\n");
    
    // Nested objects go through toIndentedString so that their own multi-line output stays aligned
    // under this field's line.
    sb.append("    beneficiaryStatus: ").append(toIndentedString(beneficiaryStatus)).append("\n");
    sb.append("    paymentType: ").append(toIndentedString(paymentType)).append("\n");
    sb.append("    packageType: ").append(toIndentedString(packageType)).append("\n");
    sb.append("    packageCode: ").append(toIndentedString(packageCode)).append("\n");
    sb.append("    packageName: ").append(toIndentedString(packageName)).append("\n");
    sb.append("    isProxyPayment: ").append(toIndentedString(isProxyPayment)).append("\n");
    sb.append("    proxyPaymentType: ").append(toIndentedString(proxyPaymentType)).append("\n");
    sb.append("    proxyPaymentValue: ").append(toIndentedString(proxyPaymentValue)).append("\n");
    sb.append("    isDefaultAccount: ").append(toIndentedString(isDefaultAccount)).append("\n");
    sb.append("    accountLimit: ").append(toIndentedString(accountLimit)).append("\n");
    sb.append("    documentId: ").append(toIndentedString(documentId)).append("\n");
    sb.append("    documentType: ").append(toIndentedString(documentType)).append("\n");
    sb.append("    defaultPickupBranch: ").append(toIndentedString(defaultPickupBranch)).append("\n");
    sb.append("    defaultPayoutLocation: ").append(toIndentedString(defaultPayoutLocation)).append("\n");
    sb.append("    defaultDeliveryMode: ").append(toIndentedString(defaultDeliveryMode)).append("\n");
    sb.append("    account: ").append(toIndentedString(account)).append("\n");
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
    // A null field prints as the text null, rather than throwing the NullPointerException that
    // calling toString on it would cause.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline. For example, "class Account {\n    id: 7\n}" becomes
    // "class Account {\n        id: 7\n    }", so nested lines sit one level deeper, while the
    // first line keeps the indent supplied by the caller.
    return o.toString().replace("\n", "\n    ");
  }
}
