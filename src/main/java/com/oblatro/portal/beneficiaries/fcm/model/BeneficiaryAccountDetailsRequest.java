/*
 * Carries one beneficiary's bank, account and delivery settings as a JSON request body: Jackson
 * maps each key onto a field, and Bean Validation reads the constraints placed on the getters when
 * the object is validated. Every field starts as null and can be filled through a plain setter or
 * through a same-named fluent method that returns the object, so calls can be chained. Only
 * paymentType, account and beneficiaryBank carry @NotNull. Every string is length-checked only
 * when present, and every nested object is validated through @Valid. equals, hashCode and toString
 * each walk all twenty-one fields in the same order.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Beneficiary Bank and Account Information
 */
@ApiModel(description = "Beneficiary Bank and Account Information")
@Validated
public class BeneficiaryAccountDetailsRequest
{

    /**
     * No field has a non-null default, so a fresh instance already fails validation on its three
     * required fields.
     */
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
     * A boxed Boolean keeps three states: true, false, and null for not given. Unboxing it into a
     * boolean without a null check would throw NullPointerException.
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

    @JsonProperty("beneficiaryValidationStatus")
    private String beneficiaryValidationStatus = null;

    @JsonProperty("validationDetails")
    @Valid
    private List<ValidationDetails> validationDetails = null;

    @JsonProperty("account")
    private Account account = null;

    /**
     * The JSON key is spelled benificiaryBank while the field and accessors say beneficiaryBank.
     * The annotation decides the wire name, so editing it changes what clients must send, while
     * renaming the field does not.
     */
    @JsonProperty("benificiaryBank")
    private BranchAndFinancialInstitutionIdentification5 beneficiaryBank = null;

    /**
     * Correspondent and intermediary banks share the BranchAndFinancialInstitutionIdentification6
     * type, while beneficiaryBank uses BranchAndFinancialInstitutionIdentification5, so a value
     * for one of these two slots cannot be passed to the beneficiaryBank methods.
     */
    @JsonProperty("correspondentBank")
    private BranchAndFinancialInstitutionIdentification6 correspondentBank = null;

    @JsonProperty("intermediaryBank")
    private BranchAndFinancialInstitutionIdentification6 intermediaryBank = null;

    /**
     * Each fluent method does the same assignment as its setter but returns this, so a request can
     * be built in one chain, for example new
     * BeneficiaryAccountDetailsRequest().paymentType(p).account(a). No argument is checked, so
     * passing null simply clears the field.
     */
    public BeneficiaryAccountDetailsRequest beneficiaryStatus(final CreateStatus beneficiaryStatus)
    {
        this.beneficiaryStatus = beneficiaryStatus;
        return this;
    }

    /**
     * Get beneficiaryStatus
     * 
     * @return beneficiaryStatus
     **/
    @ApiModelProperty("")

    @Valid
    public CreateStatus getBeneficiaryStatus()
    {
        // With @Valid but no @NotNull, a null status passes, while a non-null one has its own
        // constraints checked.
        return beneficiaryStatus;
    }

    public void setBeneficiaryStatus(final CreateStatus beneficiaryStatus)
    {
        this.beneficiaryStatus = beneficiaryStatus;
    }

    public BeneficiaryAccountDetailsRequest paymentType(final PaymentType paymentType)
    {
        this.paymentType = paymentType;
        return this;
    }

    /**
     * Get paymentType
     * 
     * @return paymentType
     **/
    @ApiModelProperty(required = true, value = "")
    @NotNull
    @Valid
    public PaymentType getPaymentType()
    {
        // @NotNull makes a null paymentType a constraint violation, but only when validation runs.
        // The setter below and the fluent method accept null without complaint.
        return paymentType;
    }

    public void setPaymentType(final PaymentType paymentType)
    {
        this.paymentType = paymentType;
    }

    public BeneficiaryAccountDetailsRequest packageType(final PackageType packageType)
    {
        this.packageType = packageType;
        return this;
    }

    /**
     * Get packageType
     * 
     * @return packageType
     **/
    @ApiModelProperty("")
    @Valid
    public PackageType getPackageType()
    {
        return packageType;
    }

    public void setPackageType(final PackageType packageType)
    {
        this.packageType = packageType;
    }

    public BeneficiaryAccountDetailsRequest packageCode(final String packageCode)
    {
        this.packageCode = packageCode;
        return this;
    }

    /**
     * Get packageCode
     * 
     * @return packageCode
     **/
    @ApiModelProperty("")
    @Size(min = 1, max = 20)
    public String getPackageCode()
    {
        // @Size(min = 1, max = 20) treats null as valid, rejects an empty string and rejects
        // anything over twenty characters. So null and "AB12" pass, while "" and a
        // twenty-one-character code fail.
        return packageCode;
    }

    public void setPackageCode(final String packageCode)
    {
        this.packageCode = packageCode;
    }

    public BeneficiaryAccountDetailsRequest packageName(final String packageName)
    {
        this.packageName = packageName;
        return this;
    }

    /**
     * Get packageName
     * 
     * @return packageName
     **/
    @ApiModelProperty("")
    @Size(min = 1, max = 40)
    public String getPackageName()
    {
        // The same rule applies with a forty-character ceiling. Length is counted in Java chars,
        // so a character outside the Basic Multilingual Plane counts as two.
        return packageName;
    }

    public void setPackageName(final String packageName)
    {
        this.packageName = packageName;
    }

    public BeneficiaryAccountDetailsRequest isProxyPayment(final Boolean isProxyPayment)
    {
        this.isProxyPayment = isProxyPayment;
        return this;
    }

    /**
     * Get isProxyPayment
     * 
     * @return isProxyPayment
     **/
    @ApiModelProperty("")

    public Boolean getIsProxyPayment()
    {
        // No constraint applies, so null, true and false are all accepted. proxyPaymentType and
        // proxyPaymentValue are checked on their own, whatever this flag holds.
        return isProxyPayment;
    }

    public void setIsProxyPayment(final Boolean isProxyPayment)
    {
        this.isProxyPayment = isProxyPayment;
    }

    public BeneficiaryAccountDetailsRequest proxyPaymentType(final String proxyPaymentType)
    {
        this.proxyPaymentType = proxyPaymentType;
        return this;
    }

    /**
     * Get proxyPaymentType
     * 
     * @return proxyPaymentType
     **/
    @ApiModelProperty("")
    @Size(min = 1, max = 20)
    public String getProxyPaymentType()
    {
        return proxyPaymentType;
    }

    public void setProxyPaymentType(final String proxyPaymentType)
    {
        this.proxyPaymentType = proxyPaymentType;
    }

    public BeneficiaryAccountDetailsRequest proxyPaymentValue(final String proxyPaymentValue)
    {
        this.proxyPaymentValue = proxyPaymentValue;
        return this;
    }

    /**
     * Get proxyPaymentValue
     * 
     * @return proxyPaymentValue
     **/
    @ApiModelProperty("")
    @Size(min = 1, max = 255)
    public String getProxyPaymentValue()
    {
        // 255 characters is the widest string limit in this class, shared only with
        // beneficiaryValidationStatus, which has no minimum.
        return proxyPaymentValue;
    }

    public void setProxyPaymentValue(final String proxyPaymentValue)
    {
        this.proxyPaymentValue = proxyPaymentValue;
    }

    public BeneficiaryAccountDetailsRequest isDefaultAccount(final Boolean isDefaultAccount)
    {
        this.isDefaultAccount = isDefaultAccount;
        return this;
    }

    /**
     * Get isDefaultAccount
     * 
     * @return isDefaultAccount
     **/
    @ApiModelProperty("")

    public Boolean getIsDefaultAccount()
    {
        return isDefaultAccount;
    }

    public void setIsDefaultAccount(final Boolean isDefaultAccount)
    {
        this.isDefaultAccount = isDefaultAccount;
    }

    public BeneficiaryAccountDetailsRequest accountLimit(final LimitDetails accountLimit)
    {
        this.accountLimit = accountLimit;
        return this;
    }

    /**
     * Get accountLimit
     * 
     * @return accountLimit
     **/
    @ApiModelProperty("")
    @Valid
    public LimitDetails getAccountLimit()
    {
        // accountLimit is optional. When present, its own constraints are validated through
        // @Valid.
        return accountLimit;
    }

    public void setAccountLimit(final LimitDetails accountLimit)
    {
        this.accountLimit = accountLimit;
    }

    public BeneficiaryAccountDetailsRequest documentId(final String documentId)
    {
        this.documentId = documentId;
        return this;
    }

    /**
     * Get documentId
     * 
     * @return documentId
     **/
    @ApiModelProperty("")
    @Size(min = 1, max = 20)
    public String getDocumentId()
    {
        // documentId and documentType are validated separately, so either can be set without the
        // other.
        return documentId;
    }

    public void setDocumentId(final String documentId)
    {
        this.documentId = documentId;
    }

    public BeneficiaryAccountDetailsRequest documentType(final DocumentType documentType)
    {
        this.documentType = documentType;
        return this;
    }

    /**
     * Get documentType
     * 
     * @return documentType
     **/
    @ApiModelProperty("")
    @Valid
    public DocumentType getDocumentType()
    {
        return documentType;
    }

    public void setDocumentType(final DocumentType documentType)
    {
        this.documentType = documentType;
    }

    public BeneficiaryAccountDetailsRequest defaultPickupBranch(final String defaultPickupBranch)
    {
        this.defaultPickupBranch = defaultPickupBranch;
        return this;
    }

    /**
     * Get defaultPickupBranch
     * 
     * @return defaultPickupBranch
     **/
    @ApiModelProperty("")
    @Size(min = 1, max = 160)
    public String getDefaultPickupBranch()
    {
        return defaultPickupBranch;
    }

    public void setDefaultPickupBranch(final String defaultPickupBranch)
    {
        this.defaultPickupBranch = defaultPickupBranch;
    }

    public BeneficiaryAccountDetailsRequest defaultPayoutLocation(final String defaultPayoutLocation)
    {
        this.defaultPayoutLocation = defaultPayoutLocation;
        return this;
    }

    /**
     * Get defaultPayoutLocation
     * 
     * @return defaultPayoutLocation
     **/
    @ApiModelProperty("")
    @Size(min = 1, max = 10)
    public String getDefaultPayoutLocation()
    {
        // This is the tightest string limit here: a payout location of ten characters passes, and
        // one of eleven fails.
        return defaultPayoutLocation;
    }

    public void setDefaultPayoutLocation(final String defaultPayoutLocation)
    {
        this.defaultPayoutLocation = defaultPayoutLocation;
    }

    public BeneficiaryAccountDetailsRequest defaultDeliveryMode(final DefaultDeliveryMode defaultDeliveryMode)
    {
        this.defaultDeliveryMode = defaultDeliveryMode;
        return this;
    }

    /**
     * Get defaultDeliveryMode
     * 
     * @return defaultDeliveryMode
     **/
    @ApiModelProperty("")
    @Valid
    public DefaultDeliveryMode getDefaultDeliveryMode()
    {
        // defaultDeliveryMode, defaultPickupBranch and defaultPayoutLocation are validated
        // independently, so any mix of them may be set or left null.
        return defaultDeliveryMode;
    }

    public void setDefaultDeliveryMode(final DefaultDeliveryMode defaultDeliveryMode)
    {
        this.defaultDeliveryMode = defaultDeliveryMode;
    }

    public BeneficiaryAccountDetailsRequest beneficiaryValidationStatus(final String beneficiaryValidationStatus)
    {
        this.beneficiaryValidationStatus = beneficiaryValidationStatus;
        return this;
    }

    /**
     * Beneficairy validation status
     * 
     * @return beneficiaryValidationStatus
     **/
    @ApiModelProperty("")
    @Size(max = 255)
    public String getBeneficiaryValidationStatus()
    {
        // Only a maximum is set, so, unlike the other strings, an empty string passes here. Null
        // also passes.
        return beneficiaryValidationStatus;
    }

    public void setBeneficiaryValidationStatus(final String beneficiaryValidationStatus)
    {
        this.beneficiaryValidationStatus = beneficiaryValidationStatus;
    }

    public BeneficiaryAccountDetailsRequest validationDetails(final List<ValidationDetails> validationDetails)
    {
        // Stores the caller's list itself, not a copy. Later changes to that list show through
        // this object, and addValidationDetailsItem appends to it.
        this.validationDetails = validationDetails;
        return this;
    }

    public BeneficiaryAccountDetailsRequest addValidationDetailsItem(final ValidationDetails validationDetailsItem)
    {
        // The list is created on the first add, so callers never have to initialise it. A list
        // already set, even an empty one, is reused and appended to.
        if (this.validationDetails == null)
        {
            this.validationDetails = new ArrayList<ValidationDetails>();
        }
        // The item is appended as given, with no null or duplicate check, so adding the same
        // detail twice keeps both.
        this.validationDetails.add(validationDetailsItem);
        return this;
    }

    /**
     * validationDetails object detailing the validation result
     * 
     * @return validationDetails
     **/
    @ApiModelProperty("")
    @Valid
    public List<ValidationDetails> getValidationDetails()
    {
        // Returns the live list, not a copy, so changing it changes this object's equality and
        // hash.
        return validationDetails;
    }

    public void setValidationDetails(final List<ValidationDetails> validationDetails)
    {
        this.validationDetails = validationDetails;
    }

    public BeneficiaryAccountDetailsRequest account(final Account account)
    {
        this.account = account;
        return this;
    }

    /**
     * Get account
     * 
     * @return account
     **/
    @ApiModelProperty(required = true, value = "")
    @NotNull
    @Valid
    public Account getAccount()
    {
        // account is required: a null value violates @NotNull, and a non-null one is checked
        // through @Valid.
        return account;
    }

    public void setAccount(final Account account)
    {
        this.account = account;
    }

    public BeneficiaryAccountDetailsRequest beneficiaryBank(final BranchAndFinancialInstitutionIdentification5 beneficiaryBank)
    {
        this.beneficiaryBank = beneficiaryBank;
        return this;
    }

    /**
     * Get beneficiaryBank
     * 
     * @return beneficiaryBank
     **/
    @ApiModelProperty(required = true, value = "")
    @NotNull
    @Valid
    public BranchAndFinancialInstitutionIdentification5 getBeneficiaryBank()
    {
        // beneficiaryBank is the last of the three required fields. correspondentBank and
        // intermediaryBank below are optional.
        return beneficiaryBank;
    }

    public void setBeneficiaryBank(final BranchAndFinancialInstitutionIdentification5 beneficiaryBank)
    {
        this.beneficiaryBank = beneficiaryBank;
    }

    public BeneficiaryAccountDetailsRequest correspondentBank(final BranchAndFinancialInstitutionIdentification6 correspondentBank)
    {
        this.correspondentBank = correspondentBank;
        return this;
    }

    /**
     * Get correspondentBank
     * 
     * @return correspondentBank
     **/
    @ApiModelProperty("")
    @Valid
    public BranchAndFinancialInstitutionIdentification6 getCorrespondentBank()
    {
        // This bank is optional: null passes, and a non-null bank is validated through @Valid just
        // as the beneficiary bank is.
        return correspondentBank;
    }

    public void setCorrespondentBank(final BranchAndFinancialInstitutionIdentification6 correspondentBank)
    {
        this.correspondentBank = correspondentBank;
    }

    public BeneficiaryAccountDetailsRequest intermediaryBank(final BranchAndFinancialInstitutionIdentification6 intermediaryBank)
    {
        this.intermediaryBank = intermediaryBank;
        return this;
    }

    /**
     * Get intermediaryBank
     * 
     * @return intermediaryBank
     **/
    @ApiModelProperty("")
    @Valid
    public BranchAndFinancialInstitutionIdentification6 getIntermediaryBank()
    {
        return intermediaryBank;
    }

    public void setIntermediaryBank(final BranchAndFinancialInstitutionIdentification6 intermediaryBank)
    {
        this.intermediaryBank = intermediaryBank;
    }

    @Override
    public boolean equals(final java.lang.Object o)
    {
        // An identical reference is equal at once, which skips the field-by-field walk.
        if (this == o)
        {
            return true;
        }
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // one, which keeps equals symmetric.
        if ((o == null) || (getClass() != o.getClass()))
        {
            return false;
        }
        final BeneficiaryAccountDetailsRequest beneficiaryAccountDetailsRequest = (BeneficiaryAccountDetailsRequest) o;
        // Each field is compared with Objects.equals, so two nulls match but null and a value do
        // not. For example, a request with validationDetails null and one with an empty list are
        // unequal. Lists also compare by element order, so [a, b] and [b, a] differ.
        return Objects.equals(this.beneficiaryStatus,
            beneficiaryAccountDetailsRequest.beneficiaryStatus) && Objects.equals(this.paymentType, beneficiaryAccountDetailsRequest.paymentType)
            && Objects.equals(this.packageType, beneficiaryAccountDetailsRequest.packageType)
            && Objects.equals(this.packageCode, beneficiaryAccountDetailsRequest.packageCode)
            && Objects.equals(this.packageName, beneficiaryAccountDetailsRequest.packageName)
            && Objects.equals(this.isProxyPayment, beneficiaryAccountDetailsRequest.isProxyPayment)
            && Objects.equals(this.proxyPaymentType, beneficiaryAccountDetailsRequest.proxyPaymentType)
            && Objects.equals(this.proxyPaymentValue, beneficiaryAccountDetailsRequest.proxyPaymentValue)
            && Objects.equals(this.isDefaultAccount, beneficiaryAccountDetailsRequest.isDefaultAccount)
            && Objects.equals(this.accountLimit, beneficiaryAccountDetailsRequest.accountLimit)
            && Objects.equals(this.documentId, beneficiaryAccountDetailsRequest.documentId)
            && Objects.equals(this.documentType, beneficiaryAccountDetailsRequest.documentType)
            && Objects.equals(this.defaultPickupBranch, beneficiaryAccountDetailsRequest.defaultPickupBranch)
            && Objects.equals(this.defaultPayoutLocation, beneficiaryAccountDetailsRequest.defaultPayoutLocation)
            && Objects.equals(this.defaultDeliveryMode, beneficiaryAccountDetailsRequest.defaultDeliveryMode)
            && Objects.equals(this.beneficiaryValidationStatus, beneficiaryAccountDetailsRequest.beneficiaryValidationStatus)
            && Objects.equals(this.validationDetails, beneficiaryAccountDetailsRequest.validationDetails)
            && Objects.equals(this.account, beneficiaryAccountDetailsRequest.account)
            && Objects.equals(this.beneficiaryBank, beneficiaryAccountDetailsRequest.beneficiaryBank)
            && Objects.equals(this.correspondentBank, beneficiaryAccountDetailsRequest.correspondentBank)
            && Objects.equals(this.intermediaryBank, beneficiaryAccountDetailsRequest.intermediaryBank);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same twenty-one fields as equals, so equal requests always share a hash.
        // Because validationDetails can change in place, adding an item after the request is
        // stored as a HashSet element or HashMap key changes its hash, and the collection can no
        // longer find it.
        return Objects.hash(beneficiaryStatus, paymentType, packageType, packageCode, packageName, isProxyPayment, proxyPaymentType,
            proxyPaymentValue, isDefaultAccount, accountLimit, documentId, documentType, defaultPickupBranch, defaultPayoutLocation,
            defaultDeliveryMode, beneficiaryValidationStatus, validationDetails, account, beneficiaryBank, correspondentBank, intermediaryBank);
    }

    @Override
    public String toString()
    {
        // Builds a multi-line dump with one line per field in declaration order. Nested values
        // pass through toIndentedString so their own line breaks stay aligned.
        final StringBuilder sb = new StringBuilder();
        sb.append("class BeneficiaryAccountDetailsRequest {\n");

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
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(final java.lang.Object o)
    {
        // A null field prints as the word null instead of failing on a toString call.
        if (o == null)
        {
            return "null";
        }
        // For a nested value that prints as two lines, a then b, the result is a, a newline, four
        // spaces, then b, so the second line sits under this class's field labels. The first line
        // needs no indent because it follows the label on the same line.
        return o.toString().replace("\n", "\n    ");
    }

}
