/*
 * A mutable request model holding one beneficiary's bank and account details. Jackson binds it
 * from JSON through the field-level @JsonProperty names, and Bean Validation checks it through
 * constraints placed on the getters. Every property has a plain getter and setter plus a fluent
 * method that returns this, and all of them read or write the same private fields. Three
 * properties are required: paymentType, account and beneficiaryBank. @Valid carries validation
 * into nested objects and the validationDetails list. equals, hashCode and toString all cover the
 * same 21 fields.
 */
package com.peltedex.openapi.api.payment.beneficiary.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.beneficiaries.fcm.model.Account;
import com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification5;
import com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification6;
import com.oblatro.portal.beneficiaries.fcm.model.CreateStatus;
import com.oblatro.portal.beneficiaries.fcm.model.DefaultDeliveryMode;
import com.oblatro.portal.beneficiaries.fcm.model.DocumentType;
import com.oblatro.portal.beneficiaries.fcm.model.PackageType;
import com.oblatro.portal.beneficiaries.fcm.model.ValidationDetails;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Beneficiary Bank and Account Information
 */
@ApiModel(description = "Beneficiary Bank and Account Information")
public class BeneficiaryAccountDetailsRequest {
    @JsonProperty("beneficiaryStatus")
    private CreateStatus beneficiaryStatus = null;

    @JsonProperty("paymentType")
    private PaymentType paymentType = null;

    @JsonProperty("packageType")
    private PackageType packageType = null;

    @JsonProperty("packageCode")
    private String packageCode = null;

    @JsonProperty("packageName")
    private String packageName = null;

    /**
     * Boxed Boolean, so the value can be true, false or null. Code that unboxes
     * getIsProxyPayment() into a boolean throws NullPointerException when the key was not sent.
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

    /**
     * Unlike the other size-checked strings, this one has only max = 255, so an empty string
     * passes validation as well as null.
     */
    @JsonProperty("beneficiaryValidationStatus")
    private String beneficiaryValidationStatus = null;

    @JsonProperty("validationDetails")
    @Valid
    private List<ValidationDetails> validationDetails = null;

    @JsonProperty("account")
    private Account account = null;

    /**
     * The JSON key is spelled benificiaryBank while the Java name is beneficiaryBank, and Jackson
     * binds the key through this annotation. Changing the annotation changes the key clients must
     * send, while renaming the field alone does not.
     */
    @JsonProperty("benificiaryBank")
    private BranchAndFinancialInstitutionIdentification5 beneficiaryBank = null;

    @JsonProperty("correspondentBank")
    private BranchAndFinancialInstitutionIdentification6 correspondentBank = null;

    @JsonProperty("intermediaryBank")
    private BranchAndFinancialInstitutionIdentification6 intermediaryBank = null;

    /**
     * Fluent setter: it assigns the value and returns this so calls chain, e.g. new
     * BeneficiaryAccountDetailsRequest().paymentType(p).account(a).beneficiaryBank(b) fills all
     * three required properties in one expression.
     */
    public BeneficiaryAccountDetailsRequest beneficiaryStatus(CreateStatus beneficiaryStatus) {
        this.beneficiaryStatus = beneficiaryStatus;
        return this;
    }

    /**
     * Get beneficiaryStatus
     * @return beneficiaryStatus
     **/
    @ApiModelProperty(value = "")

    @Valid

    public CreateStatus getBeneficiaryStatus() {
        return beneficiaryStatus;
    }

    /**
     * Plain setter kept alongside the fluent method; both write the same field, so whichever runs
     * last wins.
     */
    public void setBeneficiaryStatus(CreateStatus beneficiaryStatus) {
        this.beneficiaryStatus = beneficiaryStatus;
    }

    public BeneficiaryAccountDetailsRequest paymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    /**
     * Get paymentType
     * @return paymentType
     **/
    @ApiModelProperty(required = true, value = "")
    @NotNull

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public BeneficiaryAccountDetailsRequest packageType(PackageType packageType) {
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

    public BeneficiaryAccountDetailsRequest packageCode(String packageCode) {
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
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public BeneficiaryAccountDetailsRequest packageName(String packageName) {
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
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public BeneficiaryAccountDetailsRequest isProxyPayment(Boolean isProxyPayment) {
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

    public BeneficiaryAccountDetailsRequest proxyPaymentType(String proxyPaymentType) {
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
        return proxyPaymentType;
    }

    public void setProxyPaymentType(String proxyPaymentType) {
        this.proxyPaymentType = proxyPaymentType;
    }

    public BeneficiaryAccountDetailsRequest proxyPaymentValue(String proxyPaymentValue) {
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

    public BeneficiaryAccountDetailsRequest isDefaultAccount(Boolean isDefaultAccount) {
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

    public BeneficiaryAccountDetailsRequest accountLimit(LimitDetails accountLimit) {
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

    public BeneficiaryAccountDetailsRequest documentId(String documentId) {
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

    public BeneficiaryAccountDetailsRequest documentType(DocumentType documentType) {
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

    public BeneficiaryAccountDetailsRequest defaultPickupBranch(String defaultPickupBranch) {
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

    public BeneficiaryAccountDetailsRequest defaultPayoutLocation(String defaultPayoutLocation) {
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
        return defaultPayoutLocation;
    }

    public void setDefaultPayoutLocation(String defaultPayoutLocation) {
        this.defaultPayoutLocation = defaultPayoutLocation;
    }

    public BeneficiaryAccountDetailsRequest defaultDeliveryMode(DefaultDeliveryMode defaultDeliveryMode) {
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

    public BeneficiaryAccountDetailsRequest beneficiaryValidationStatus(String beneficiaryValidationStatus) {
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
        return beneficiaryValidationStatus;
    }

    public void setBeneficiaryValidationStatus(String beneficiaryValidationStatus) {
        this.beneficiaryValidationStatus = beneficiaryValidationStatus;
    }

    /**
     * Stores the caller's list reference without copying. Later changes to that list, including
     * those made through addValidationDetailsItem, are seen by both the caller and this object.
     */
    public BeneficiaryAccountDetailsRequest validationDetails(List<ValidationDetails> validationDetails) {
        this.validationDetails = validationDetails;
        return this;
    }

    /**
     * Appends one entry, creating the list on first use so callers need not initialise it. A null
     * argument is stored as a null element.
     */
    public BeneficiaryAccountDetailsRequest addValidationDetailsItem(ValidationDetails validationDetailsItem) {
        // Only a null field is replaced with a new ArrayList. If a list supplied through
        // validationDetails(...) or setValidationDetails is unmodifiable, the add below throws
        // UnsupportedOperationException.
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
        // Returns the held list itself, or null when nothing was set or added. A caller that
        // modifies the returned list changes this object's state.
        return validationDetails;
    }

    public void setValidationDetails(List<ValidationDetails> validationDetails) {
        this.validationDetails = validationDetails;
    }

    public BeneficiaryAccountDetailsRequest account(Account account) {
        this.account = account;
        return this;
    }

    /**
     * Get account
     * @return account
     **/
    @ApiModelProperty(required = true, value = "")
    @NotNull

    @Valid

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public BeneficiaryAccountDetailsRequest beneficiaryBank(BranchAndFinancialInstitutionIdentification5 beneficiaryBank) {
        this.beneficiaryBank = beneficiaryBank;
        return this;
    }

    /**
     * Get beneficiaryBank
     * @return beneficiaryBank
     **/
    @ApiModelProperty(required = true, value = "")
    @NotNull

    @Valid

    public BranchAndFinancialInstitutionIdentification5 getBeneficiaryBank() {
        return beneficiaryBank;
    }

    public void setBeneficiaryBank(BranchAndFinancialInstitutionIdentification5 beneficiaryBank) {
        this.beneficiaryBank = beneficiaryBank;
    }

    public BeneficiaryAccountDetailsRequest correspondentBank(BranchAndFinancialInstitutionIdentification6 correspondentBank) {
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

    public BeneficiaryAccountDetailsRequest intermediaryBank(BranchAndFinancialInstitutionIdentification6 intermediaryBank) {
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
     * Value equality over all 21 fields, the same set that hashCode uses, so equal objects always
     * share a hash code.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means an instance of a subclass never equals a
        // plain BeneficiaryAccountDetailsRequest, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BeneficiaryAccountDetailsRequest beneficiaryAccountDetailsRequest = (BeneficiaryAccountDetailsRequest) o;
        // Objects.equals treats two nulls as equal but null and an empty value as different, so a
        // null validationDetails does not match an empty list. Nested objects are compared with
        // their own equals, and lists element by element in order.
        return Objects.equals(this.beneficiaryStatus, beneficiaryAccountDetailsRequest.beneficiaryStatus) &&
                Objects.equals(this.paymentType, beneficiaryAccountDetailsRequest.paymentType) &&
                Objects.equals(this.packageType, beneficiaryAccountDetailsRequest.packageType) &&
                Objects.equals(this.packageCode, beneficiaryAccountDetailsRequest.packageCode) &&
                Objects.equals(this.packageName, beneficiaryAccountDetailsRequest.packageName) &&
                Objects.equals(this.isProxyPayment, beneficiaryAccountDetailsRequest.isProxyPayment) &&
                Objects.equals(this.proxyPaymentType, beneficiaryAccountDetailsRequest.proxyPaymentType) &&
                Objects.equals(this.proxyPaymentValue, beneficiaryAccountDetailsRequest.proxyPaymentValue) &&
                Objects.equals(this.isDefaultAccount, beneficiaryAccountDetailsRequest.isDefaultAccount) &&
                Objects.equals(this.accountLimit, beneficiaryAccountDetailsRequest.accountLimit) &&
                Objects.equals(this.documentId, beneficiaryAccountDetailsRequest.documentId) &&
                Objects.equals(this.documentType, beneficiaryAccountDetailsRequest.documentType) &&
                Objects.equals(this.defaultPickupBranch, beneficiaryAccountDetailsRequest.defaultPickupBranch) &&
                Objects.equals(this.defaultPayoutLocation, beneficiaryAccountDetailsRequest.defaultPayoutLocation) &&
                Objects.equals(this.defaultDeliveryMode, beneficiaryAccountDetailsRequest.defaultDeliveryMode) &&
                Objects.equals(this.beneficiaryValidationStatus, beneficiaryAccountDetailsRequest.beneficiaryValidationStatus) &&
                Objects.equals(this.validationDetails, beneficiaryAccountDetailsRequest.validationDetails) &&
                Objects.equals(this.account, beneficiaryAccountDetailsRequest.account) &&
                Objects.equals(this.beneficiaryBank, beneficiaryAccountDetailsRequest.beneficiaryBank) &&
                Objects.equals(this.correspondentBank, beneficiaryAccountDetailsRequest.correspondentBank) &&
                Objects.equals(this.intermediaryBank, beneficiaryAccountDetailsRequest.intermediaryBank);
    }

    @Override
    public int hashCode() {
        // Objects.hash combines the fields in this fixed order into one array hash. Any field
        // added to equals has to be added here as well, or equal objects may hash differently.
        return Objects.hash(beneficiaryStatus, paymentType, packageType, packageCode, packageName, isProxyPayment, proxyPaymentType, proxyPaymentValue, isDefaultAccount, accountLimit, documentId, documentType, defaultPickupBranch, defaultPayoutLocation, defaultDeliveryMode, beneficiaryValidationStatus, validationDetails, account, beneficiaryBank, correspondentBank, intermediaryBank);
    }

    @Override
    public java.lang.String toString() {
        // Builds a multi-line dump: a header line, one four-space-indented "name: value" line per
        // field, then a closing brace.
        StringBuilder sb = new StringBuilder();
        sb.append("class BeneficiaryAccountDetailsRequest {\n");

        // Each value goes through toIndentedString so that a nested model's own multi-line
        // toString stays indented under its label.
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
        sb.append("    beneficiaryValidationStatus: ").append(toIndentedString(beneficiaryValidationStatus)).append("\n");
        sb.append("    validationDetails: ").append(toIndentedString(validationDetails)).append("\n");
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
    private java.lang.String toIndentedString(java.lang.Object o) {
        // A null field prints as the text null instead of throwing on toString().
        if (o == null) {
            return "null";
        }
        // Only line breaks gain the extra four spaces, so the first line is untouched. For
        // example, a nested value printing as the two lines "class X {" and "}" becomes "class X
        // {" followed by "    }".
        return o.toString().replace("\n", "\n    ");
    }
}
