/*
 * Holds the data for a request that modifies a single electronic payment, as a mutable bean that
 * Jackson fills from JSON and writes back to JSON using the keys named on each field. Each of the
 * 32 fields starts as null, so a key missing from the input stays null and can be told apart from
 * an explicit value. Values are set either through chainable methods that return the same instance
 * or through plain void setters; neither checks anything. Size limits and cascading checks sit on
 * the getters and take effect only when a bean validator inspects the object. equals, hashCode and
 * toString each walk the same 32 fields in the same order.
 */
package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Provides the detail information of modified single electronic payment request.
 **/

@ApiModel(description = "Provides the detail information of modified single electronic payment request.")
@Validated
public class PaymentModifyRequest {

    @JsonProperty("paymentReference")
    private String paymentReference = null;

    /**
     * A Boolean wrapper rather than a primitive keeps three states: true, false, and null when the
     * key was absent. A primitive would turn an absent key into false.
     */
    @JsonProperty("isProxyPayment")
    private Boolean isProxyPayment = null;

    @JsonProperty("proxyPaymentType")
    private String proxyPaymentType = null;

    /**
     * Allows up to 255 characters, with at least one when present.
     */
    @JsonProperty("proxyPaymentValue")
    private String proxyPaymentValue = null;

    @JsonProperty("transactionType")
    private TransactionType transactionType = null;

    @JsonProperty("paymentbankproduct")
    private String paymentbankproduct = null;

    /**
     * Between 1 and 40 characters when present.
     */
    @JsonProperty("methodOfPayment")
    private String methodOfPayment = null;

    /**
     * Another three-state Boolean: null means the key was not sent.
     */
    @JsonProperty("isConfidentialPayment")
    private Boolean isConfidentialPayment = null;

    /**
     * Kept as plain text with no size or format constraint on its getter, so any string, including
     * an empty one, passes bean validation in this class.
     */
    @JsonProperty("requestedExecutionDate")
    private String requestedExecutionDate = null;

    /**
     * Also plain text with no constraint on its getter. Nothing in this class checks it against
     * requestedExecutionDate.
     */
    @JsonProperty("requestedExecutionTime")
    private String requestedExecutionTime = null;

    @JsonProperty("debtorAccount")
    private Account debtorAccount = null;

    /**
     * Has the same type as enrichmentDetails further down but its own JSON key and storage, so
     * setting one leaves the other untouched.
     */
    @JsonProperty("enrichmentDetailsHeader")
    private EnrichmentDetails enrichmentDetailsHeader = null;

    /**
     * The JSON key matches the field name exactly, including the trailing 2.
     */
    @JsonProperty("instructedAmountCurrencyOfTransfer2")
    private Amount instructedAmountCurrencyOfTransfer2 = null;

    @JsonProperty("chargeBearer")
    private ChargeBearer chargeBearer = null;

    /**
     * A nested object. Validation cascades into it only when it is non-null.
     */
    @JsonProperty("exchangeDetails")
    private ExchangeDetails exchangeDetails = null;

    /**
     * At most 10 characters. For example, "" fails the minimum of 1 and an 11-character code fails
     * the maximum, while null passes.
     */
    @JsonProperty("purposeCode")
    private String purposeCode = null;

    /**
     * Between 1 and 255 characters when present.
     */
    @JsonProperty("purposeDescription")
    private String purposeDescription = null;

    @JsonProperty("verificationDocument")
    private String verificationDocument = null;

    @JsonProperty("creditorDetails")
    private CreditorDetails creditorDetails = null;

    /**
     * Uses the ...Identification5 type, while the two agent fields below use ...Identification6,
     * so they are not interchangeable in the setters.
     */
    @JsonProperty("creditorAgent")
    private BranchAndFinancialInstitutionIdentification5 creditorAgent = null;

    /**
     * Shares its type with intermediaryBankDetails but is stored and serialized under its own key.
     */
    @JsonProperty("creditorCorrespondentDetails")
    private BranchAndFinancialInstitutionIdentification6 creditorCorrespondentDetails = null;

    @JsonProperty("intermediaryBankDetails")
    private BranchAndFinancialInstitutionIdentification6 intermediaryBankDetails = null;

    /**
     * A nested object. A null value is skipped by cascading validation.
     */
    @JsonProperty("orderingPartyDetails")
    private OrderingPartyDetails orderingPartyDetails = null;

    @JsonProperty("remittanceInformation")
    private RemittanceInformation remittanceInformation = null;

    @JsonProperty("referenceInformation")
    private ReferenceInformation referenceInformation = null;

    /**
     * Paired with swiftInstruction below. Each has its own type and key, and nothing here requires
     * both to be present together.
     */
    @JsonProperty("swiftInformation")
    private SWIFTInformation swiftInformation = null;

    @JsonProperty("swiftInstruction")
    private SWIFTInstruction swiftInstruction = null;

    /**
     * A separate field from enrichmentDetailsHeader. equals, hashCode and toString handle each of
     * the two on its own.
     */
    @JsonProperty("enrichmentDetails")
    private EnrichmentDetails enrichmentDetails = null;

    /**
     * A nested object with cascading validation.
     */
    @JsonProperty("whtDetails")
    private WHTDetails whtDetails = null;

    /**
     * A nested object with cascading validation.
     */
    @JsonProperty("regulatoryReporting")
    private RegulatoryReporting regulatoryReporting = null;

    /**
     * A three-state Boolean. Nothing in this class ties it to recurringPaymentDetail, so either
     * can be set without the other.
     */
    @JsonProperty("isRecurringPayment")
    private Boolean isRecurringPayment = null;

    /**
     * The last field. Any field added after it must also be added to equals, hashCode and toString
     * to keep them consistent.
     */
    @JsonProperty("recurringPaymentDetail")
    private RecurringPaymentDetail recurringPaymentDetail = null;

    /**
     * Fluent setter: it assigns the value and returns this, so calls can be chained, for example
     * new PaymentModifyRequest().paymentReference("R1").methodOfPayment("M"). It performs no
     * length check; the 1–20 limit applies only when the object is validated.
     */
    public PaymentModifyRequest paymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
        return this;
    }

    /**
     * Get paymentReference
     *
     * @return paymentReference
     **/

    @ApiModelProperty(value = "")
    @Size(min = 1, max = 20)
    public String getPaymentReference() {
        // The @Size above sits on this getter rather than on the field, so bean validation reads
        // the value through this method. Removing or renaming the getter would silently drop the
        // constraint.
        return paymentReference;
    }

    /**
     * Void setter in JavaBean form. It has the same effect as the fluent method but cannot be
     * chained.
     */
    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    /**
     * Accepts null, which resets the flag to the absent state rather than to false.
     */
    public PaymentModifyRequest isProxyPayment(Boolean isProxyPayment) {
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
        // Returns the wrapper as stored. Unboxing it into a boolean throws NullPointerException
        // when the key was not sent.
        return isProxyPayment;
    }

    public void setIsProxyPayment(Boolean isProxyPayment) {
        this.isProxyPayment = isProxyPayment;
    }

    public PaymentModifyRequest proxyPaymentType(String proxyPaymentType) {
        // Stores the value unchanged. Trimming or case changes, if any, are not done here.
        this.proxyPaymentType = proxyPaymentType;
        return this;
    }

    /**
     * Get proxyPaymentType
     *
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

    public PaymentModifyRequest proxyPaymentValue(String proxyPaymentValue) {
        this.proxyPaymentValue = proxyPaymentValue;
        return this;
    }

    /**
     * Get proxyPaymentValue
     *
     * @return proxyPaymentValue
     **/

    @ApiModelProperty(value = "")
    @Size(min = 1, max = 255)
    public String getProxyPaymentValue() {
        // @Size min 1 here means an empty string fails validation even though the field itself
        // accepts one.
        return proxyPaymentValue;
    }

    public void setProxyPaymentValue(String proxyPaymentValue) {
        this.proxyPaymentValue = proxyPaymentValue;
    }

    /**
     * Stores the nested reference itself, so later changes to that TransactionType object show up
     * through this request too.
     */
    public PaymentModifyRequest transactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
        return this;
    }

    /**
     * Get transactionType
     *
     * @return transactionType
     **/

    @ApiModelProperty(value = "")
    @Valid
    public TransactionType getTransactionType() {
        // @Valid on this getter makes a validator descend into the returned object.
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public PaymentModifyRequest paymentbankproduct(String paymentbankproduct) {
        this.paymentbankproduct = paymentbankproduct;
        return this;
    }

    /**
     * Get paymentbankproduct
     *
     * @return paymentbankproduct
     **/

    @ApiModelProperty(value = "")
    @Size(max = 255)
    public String getPaymentbankproduct() {
        // Read by the validator for the max-255 check. Without a minimum, "" is accepted.
        return paymentbankproduct;
    }

    public void setPaymentbankproduct(String paymentbankproduct) {
        this.paymentbankproduct = paymentbankproduct;
    }

    public PaymentModifyRequest methodOfPayment(String methodOfPayment) {
        this.methodOfPayment = methodOfPayment;
        return this;
    }

    /**
     * Get methodOfPayment
     *
     * @return methodOfPayment
     **/

    @ApiModelProperty(value = "")
    @Size(min = 1, max = 40)
    public String getMethodOfPayment() {
        return methodOfPayment;
    }

    public void setMethodOfPayment(String methodOfPayment) {
        this.methodOfPayment = methodOfPayment;
    }

    /**
     * Like the other fluent methods, it returns this for chaining.
     */
    public PaymentModifyRequest isConfidentialPayment(Boolean isConfidentialPayment) {
        this.isConfidentialPayment = isConfidentialPayment;
        return this;
    }

    /**
     * Get isConfidentialPayment
     *
     * @return isConfidentialPayment
     **/

    @ApiModelProperty(value = "")
    public Boolean getIsConfidentialPayment() {
        // May return null. Callers testing the flag should treat null separately from false.
        return isConfidentialPayment;
    }

    public void setIsConfidentialPayment(Boolean isConfidentialPayment) {
        this.isConfidentialPayment = isConfidentialPayment;
    }

    public PaymentModifyRequest requestedExecutionDate(String requestedExecutionDate) {
        this.requestedExecutionDate = requestedExecutionDate;
        return this;
    }

    /**
     * Get requestedExecutionDate
     *
     * @return requestedExecutionDate
     **/

    @ApiModelProperty(value = "")
    public String getRequestedExecutionDate() {
        // Returns the text exactly as received, with no parsing in this class.
        return requestedExecutionDate;
    }

    public void setRequestedExecutionDate(String requestedExecutionDate) {
        this.requestedExecutionDate = requestedExecutionDate;
    }

    public PaymentModifyRequest requestedExecutionTime(String requestedExecutionTime) {
        this.requestedExecutionTime = requestedExecutionTime;
        return this;
    }

    /**
     * Get requestedExecutionTime
     *
     * @return requestedExecutionTime
     **/

    @ApiModelProperty(value = "")
    public String getRequestedExecutionTime() {
        return requestedExecutionTime;
    }

    public void setRequestedExecutionTime(String requestedExecutionTime) {
        this.requestedExecutionTime = requestedExecutionTime;
    }

    /**
     * Keeps a reference to the given Account rather than a copy made here.
     */
    public PaymentModifyRequest debtorAccount(Account debtorAccount) {
        this.debtorAccount = debtorAccount;
        return this;
    }

    /**
     * Get debtorAccount
     *
     * @return debtorAccount
     **/

    @ApiModelProperty(value = "")
    @Valid
    public Account getDebtorAccount() {
        return debtorAccount;
    }

    public void setDebtorAccount(Account debtorAccount) {
        this.debtorAccount = debtorAccount;
    }

    /**
     * Sets only the header variant. The enrichmentDetails method further down writes the other
     * field.
     */
    public PaymentModifyRequest enrichmentDetailsHeader(EnrichmentDetails enrichmentDetailsHeader) {
        this.enrichmentDetailsHeader = enrichmentDetailsHeader;
        return this;
    }

    /**
     * Get enrichmentDetailsHeader
     *
     * @return enrichmentDetailsHeader
     **/

    @ApiModelProperty(value = "")
    @Valid
    public EnrichmentDetails getEnrichmentDetailsHeader() {
        return enrichmentDetailsHeader;
    }

    public void setEnrichmentDetailsHeader(EnrichmentDetails enrichmentDetailsHeader) {
        this.enrichmentDetailsHeader = enrichmentDetailsHeader;
    }

    /**
     * The parameter name mirrors the field and its JSON key exactly.
     */
    public PaymentModifyRequest instructedAmountCurrencyOfTransfer2(
            Amount instructedAmountCurrencyOfTransfer2) {
        this.instructedAmountCurrencyOfTransfer2 = instructedAmountCurrencyOfTransfer2;
        return this;
    }

    /**
     * Get instructedAmountCurrencyOfTransfer2
     *
     * @return instructedAmountCurrencyOfTransfer2
     **/

    @ApiModelProperty(value = "")
    @Valid
    public Amount getInstructedAmountCurrencyOfTransfer2() {
        return instructedAmountCurrencyOfTransfer2;
    }

    public void setInstructedAmountCurrencyOfTransfer2(
            Amount instructedAmountCurrencyOfTransfer2) {
        this.instructedAmountCurrencyOfTransfer2 = instructedAmountCurrencyOfTransfer2;
    }

    public PaymentModifyRequest chargeBearer(ChargeBearer chargeBearer) {
        this.chargeBearer = chargeBearer;
        return this;
    }

    /**
     * Get chargeBearer
     *
     * @return chargeBearer
     **/

    @ApiModelProperty(value = "")
    @Valid
    public ChargeBearer getChargeBearer() {
        return chargeBearer;
    }

    public void setChargeBearer(ChargeBearer chargeBearer) {
        this.chargeBearer = chargeBearer;
    }

    /**
     * Returns this, so it can be chained with the other fluent methods.
     */
    public PaymentModifyRequest exchangeDetails(ExchangeDetails exchangeDetails) {
        this.exchangeDetails = exchangeDetails;
        return this;
    }

    /**
     * Get exchangeDetails
     *
     * @return exchangeDetails
     **/

    @ApiModelProperty(value = "")
    @Valid
    public ExchangeDetails getExchangeDetails() {
        return exchangeDetails;
    }

    public void setExchangeDetails(ExchangeDetails exchangeDetails) {
        this.exchangeDetails = exchangeDetails;
    }

    public PaymentModifyRequest purposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
        return this;
    }

    /**
     * Get purposeCode
     *
     * @return purposeCode
     **/

    @ApiModelProperty(value = "")
    @Size(min = 1, max = 10)
    public String getPurposeCode() {
        // The validator reads this value for the 1–10 length check.
        return purposeCode;
    }

    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public PaymentModifyRequest purposeDescription(String purposeDescription) {
        this.purposeDescription = purposeDescription;
        return this;
    }

    /**
     * Get purposeDescription
     *
     * @return purposeDescription
     **/

    @ApiModelProperty(value = "")
    @Size(min = 1, max = 255)
    public String getPurposeDescription() {
        return purposeDescription;
    }

    public void setPurposeDescription(String purposeDescription) {
        this.purposeDescription = purposeDescription;
    }

    public PaymentModifyRequest verificationDocument(String verificationDocument) {
        this.verificationDocument = verificationDocument;
        return this;
    }

    /**
     * Get verificationDocument
     *
     * @return verificationDocument
     **/

    @ApiModelProperty(value = "")
    @Size(max = 768000)
    public String getVerificationDocument() {
        // The whole document string is returned as stored. The 768000 limit is enforced only
        // through validation.
        return verificationDocument;
    }

    public void setVerificationDocument(String verificationDocument) {
        this.verificationDocument = verificationDocument;
    }

    public PaymentModifyRequest creditorDetails(CreditorDetails creditorDetails) {
        this.creditorDetails = creditorDetails;
        return this;
    }

    /**
     * Get creditorDetails
     *
     * @return creditorDetails
     **/

    @ApiModelProperty(value = "")
    @Valid
    public CreditorDetails getCreditorDetails() {
        return creditorDetails;
    }

    public void setCreditorDetails(CreditorDetails creditorDetails) {
        this.creditorDetails = creditorDetails;
    }

    /**
     * The parameter type ...Identification5 differs from the ...Identification6 used by the next
     * two agent methods.
     */
    public PaymentModifyRequest creditorAgent(BranchAndFinancialInstitutionIdentification5 creditorAgent) {
        this.creditorAgent = creditorAgent;
        return this;
    }

    /**
     * Get creditorAgent
     *
     * @return creditorAgent
     **/

    @ApiModelProperty(value = "")
    @Valid
    public BranchAndFinancialInstitutionIdentification5 getCreditorAgent() {
        return creditorAgent;
    }

    public void setCreditorAgent(
            BranchAndFinancialInstitutionIdentification5 creditorAgent) {
        this.creditorAgent = creditorAgent;
    }

    /**
     * Stores the reference into its own field, separate from intermediaryBankDetails even though
     * the type is the same.
     */
    public PaymentModifyRequest creditorCorrespondentDetails(
            BranchAndFinancialInstitutionIdentification6 creditorCorrespondentDetails) {
        this.creditorCorrespondentDetails = creditorCorrespondentDetails;
        return this;
    }

    /**
     * Get creditorCorrespondentDetails
     *
     * @return creditorCorrespondentDetails
     **/

    @ApiModelProperty(value = "")
    @Valid
    public BranchAndFinancialInstitutionIdentification6 getCreditorCorrespondentDetails() {
        return creditorCorrespondentDetails;
    }

    public void setCreditorCorrespondentDetails(
            BranchAndFinancialInstitutionIdentification6 creditorCorrespondentDetails) {
        this.creditorCorrespondentDetails = creditorCorrespondentDetails;
    }

    public PaymentModifyRequest intermediaryBankDetails(
            BranchAndFinancialInstitutionIdentification6 intermediaryBankDetails) {
        this.intermediaryBankDetails = intermediaryBankDetails;
        return this;
    }

    /**
     * Get intermediaryBankDetails
     *
     * @return intermediaryBankDetails
     **/

    @ApiModelProperty(value = "")
    @Valid
    public BranchAndFinancialInstitutionIdentification6 getIntermediaryBankDetails() {
        return intermediaryBankDetails;
    }

    public void setIntermediaryBankDetails(
            BranchAndFinancialInstitutionIdentification6 intermediaryBankDetails) {
        this.intermediaryBankDetails = intermediaryBankDetails;
    }

    public PaymentModifyRequest orderingPartyDetails(OrderingPartyDetails orderingPartyDetails) {
        this.orderingPartyDetails = orderingPartyDetails;
        return this;
    }

    /**
     * Get orderingPartyDetails
     *
     * @return orderingPartyDetails
     **/

    @ApiModelProperty(value = "")
    @Valid
    public OrderingPartyDetails getOrderingPartyDetails() {
        return orderingPartyDetails;
    }

    public void setOrderingPartyDetails(OrderingPartyDetails orderingPartyDetails) {
        this.orderingPartyDetails = orderingPartyDetails;
    }

    /**
     * Fluent setter for the nested remittance data, returning this.
     */
    public PaymentModifyRequest remittanceInformation(RemittanceInformation remittanceInformation) {
        this.remittanceInformation = remittanceInformation;
        return this;
    }

    /**
     * Get remittanceInformation
     *
     * @return remittanceInformation
     **/

    @ApiModelProperty(value = "")
    @Valid
    public RemittanceInformation getRemittanceInformation() {
        return remittanceInformation;
    }

    public void setRemittanceInformation(RemittanceInformation remittanceInformation) {
        this.remittanceInformation = remittanceInformation;
    }

    public PaymentModifyRequest referenceInformation(ReferenceInformation referenceInformation) {
        this.referenceInformation = referenceInformation;
        return this;
    }

    /**
     * Get referenceInformation
     *
     * @return referenceInformation
     **/

    @ApiModelProperty(value = "")
    @Valid
    public ReferenceInformation getReferenceInformation() {
        return referenceInformation;
    }

    public void setReferenceInformation(ReferenceInformation referenceInformation) {
        this.referenceInformation = referenceInformation;
    }

    public PaymentModifyRequest swiftInformation(SWIFTInformation swiftInformation) {
        this.swiftInformation = swiftInformation;
        return this;
    }

    /**
     * Get swiftInformation
     *
     * @return swiftInformation
     **/

    @ApiModelProperty(value = "")
    @Valid
    public SWIFTInformation getSwiftInformation() {
        return swiftInformation;
    }

    public void setSwiftInformation(SWIFTInformation swiftInformation) {
        this.swiftInformation = swiftInformation;
    }

    public PaymentModifyRequest swiftInstruction(SWIFTInstruction swiftInstruction) {
        this.swiftInstruction = swiftInstruction;
        return this;
    }

    /**
     * Get swiftInstruction
     *
     * @return swiftInstruction
     **/

    @ApiModelProperty(value = "")
    @Valid
    public SWIFTInstruction getSwiftInstruction() {
        return swiftInstruction;
    }

    public void setSwiftInstruction(SWIFTInstruction swiftInstruction) {
        this.swiftInstruction = swiftInstruction;
    }

    /**
     * Writes enrichmentDetails only and leaves enrichmentDetailsHeader as it was.
     */
    public PaymentModifyRequest enrichmentDetails(EnrichmentDetails enrichmentDetails) {
        this.enrichmentDetails = enrichmentDetails;
        return this;
    }

    /**
     * Get enrichmentDetails
     *
     * @return enrichmentDetails
     **/

    @ApiModelProperty(value = "")
    @Valid
    public EnrichmentDetails getEnrichmentDetails() {
        return enrichmentDetails;
    }

    public void setEnrichmentDetails(EnrichmentDetails enrichmentDetails) {
        this.enrichmentDetails = enrichmentDetails;
    }

    public PaymentModifyRequest whtDetails(WHTDetails whtDetails) {
        this.whtDetails = whtDetails;
        return this;
    }

    /**
     * Get whtDetails
     *
     * @return whtDetails
     **/

    @ApiModelProperty(value = "")
    @Valid
    public WHTDetails getWhtDetails() {
        return whtDetails;
    }

    public void setWhtDetails(WHTDetails whtDetails) {
        this.whtDetails = whtDetails;
    }

    public PaymentModifyRequest regulatoryReporting(RegulatoryReporting regulatoryReporting) {
        this.regulatoryReporting = regulatoryReporting;
        return this;
    }

    /**
     * Get regulatoryReporting
     *
     * @return regulatoryReporting
     **/

    @ApiModelProperty(value = "")
    @Valid
    public RegulatoryReporting getRegulatoryReporting() {
        return regulatoryReporting;
    }

    public void setRegulatoryReporting(RegulatoryReporting regulatoryReporting) {
        this.regulatoryReporting = regulatoryReporting;
    }

    /**
     * Stores true, false or null for the recurring flag.
     */
    public PaymentModifyRequest isRecurringPayment(Boolean isRecurringPayment) {
        this.isRecurringPayment = isRecurringPayment;
        return this;
    }

    /**
     * Get isRecurringPayment
     *
     * @return isRecurringPayment
     **/

    @ApiModelProperty(value = "")
    public Boolean getIsRecurringPayment() {
        return isRecurringPayment;
    }

    public void setIsRecurringPayment(Boolean isRecurringPayment) {
        this.isRecurringPayment = isRecurringPayment;
    }

    /**
     * Stores the detail object. No check is made against isRecurringPayment.
     */
    public PaymentModifyRequest recurringPaymentDetail(RecurringPaymentDetail recurringPaymentDetail) {
        this.recurringPaymentDetail = recurringPaymentDetail;
        return this;
    }

    /**
     * Get recurringPaymentDetail
     *
     * @return recurringPaymentDetail
     **/

    @ApiModelProperty(value = "")
    @Valid
    public RecurringPaymentDetail getRecurringPaymentDetail() {
        return recurringPaymentDetail;
    }

    public void setRecurringPaymentDetail(RecurringPaymentDetail recurringPaymentDetail) {
        this.recurringPaymentDetail = recurringPaymentDetail;
    }

    /**
     * Two requests are equal only when they are the same class and all 32 fields match. Nested
     * objects are compared through their own equals methods.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // Identity shortcut: an object always equals itself, so the field comparison is skipped.
        if (this == o) {
            return true;
        }
        // Because the check uses getClass() instead of instanceof, a subclass instance is never
        // equal to a plain PaymentModifyRequest, which keeps equals symmetric. A null argument
        // returns false here.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail, because the line above already confirmed the exact class.
        PaymentModifyRequest paymentModifyRequest = (PaymentModifyRequest) o;
        // Objects.equals treats two nulls as equal and a null versus a non-null as unequal. For
        // example, two freshly created requests with every field null are equal. The && chain
        // stops at the first field that differs.
        return Objects.equals(paymentReference, paymentModifyRequest.paymentReference) &&
                Objects.equals(isProxyPayment, paymentModifyRequest.isProxyPayment) &&
                Objects.equals(proxyPaymentType, paymentModifyRequest.proxyPaymentType) &&
                Objects.equals(proxyPaymentValue, paymentModifyRequest.proxyPaymentValue) &&
                Objects.equals(transactionType, paymentModifyRequest.transactionType) &&
                Objects.equals(paymentbankproduct, paymentModifyRequest.paymentbankproduct) &&
                Objects.equals(methodOfPayment, paymentModifyRequest.methodOfPayment) &&
                Objects.equals(isConfidentialPayment, paymentModifyRequest.isConfidentialPayment) &&
                Objects.equals(requestedExecutionDate, paymentModifyRequest.requestedExecutionDate) &&
                Objects.equals(requestedExecutionTime, paymentModifyRequest.requestedExecutionTime) &&
                Objects.equals(debtorAccount, paymentModifyRequest.debtorAccount) &&
                Objects.equals(enrichmentDetailsHeader, paymentModifyRequest.enrichmentDetailsHeader) &&
                Objects.equals(instructedAmountCurrencyOfTransfer2, paymentModifyRequest.instructedAmountCurrencyOfTransfer2) &&
                Objects.equals(chargeBearer, paymentModifyRequest.chargeBearer) &&
                Objects.equals(exchangeDetails, paymentModifyRequest.exchangeDetails) &&
                Objects.equals(purposeCode, paymentModifyRequest.purposeCode) &&
                Objects.equals(purposeDescription, paymentModifyRequest.purposeDescription) &&
                Objects.equals(verificationDocument, paymentModifyRequest.verificationDocument) &&
                Objects.equals(creditorDetails, paymentModifyRequest.creditorDetails) &&
                Objects.equals(creditorAgent, paymentModifyRequest.creditorAgent) &&
                Objects.equals(creditorCorrespondentDetails, paymentModifyRequest.creditorCorrespondentDetails) &&
                Objects.equals(intermediaryBankDetails, paymentModifyRequest.intermediaryBankDetails) &&
                Objects.equals(orderingPartyDetails, paymentModifyRequest.orderingPartyDetails) &&
                Objects.equals(remittanceInformation, paymentModifyRequest.remittanceInformation) &&
                Objects.equals(referenceInformation, paymentModifyRequest.referenceInformation) &&
                Objects.equals(swiftInformation, paymentModifyRequest.swiftInformation) &&
                Objects.equals(swiftInstruction, paymentModifyRequest.swiftInstruction) &&
                Objects.equals(enrichmentDetails, paymentModifyRequest.enrichmentDetails) &&
                Objects.equals(whtDetails, paymentModifyRequest.whtDetails) &&
                Objects.equals(regulatoryReporting, paymentModifyRequest.regulatoryReporting) &&
                Objects.equals(isRecurringPayment, paymentModifyRequest.isRecurringPayment) &&
                Objects.equals(recurringPaymentDetail, paymentModifyRequest.recurringPaymentDetail);
    }

    /**
     * Must stay consistent with equals: it hashes the same 32 fields, so equal requests produce
     * equal hash codes.
     */
    @Override
    public int hashCode() {
        // Objects.hash builds an array from these values, and each null contributes 0. Since every
        // field is mutable, changing a field after the request is stored in a HashSet or used as a
        // HashMap key changes its hash, and the entry can no longer be found.
        return Objects.hash(paymentReference, isProxyPayment, proxyPaymentType, proxyPaymentValue, transactionType, paymentbankproduct, methodOfPayment, isConfidentialPayment, requestedExecutionDate, requestedExecutionTime, debtorAccount, enrichmentDetailsHeader, instructedAmountCurrencyOfTransfer2, chargeBearer, exchangeDetails, purposeCode, purposeDescription, verificationDocument, creditorDetails, creditorAgent, creditorCorrespondentDetails, intermediaryBankDetails, orderingPartyDetails, remittanceInformation, referenceInformation, swiftInformation, swiftInstruction, enrichmentDetails, whtDetails, regulatoryReporting, isRecurringPayment, recurringPaymentDetail);
    }


    /**
     * Builds a multi-line dump with one line per field, in declaration order, wrapped in "class
     * PaymentModifyRequest { ... }".
     */
    @Override
    public String toString() {

        // A single StringBuilder collects all 32 lines before one toString call at the end.
        StringBuilder sb = new StringBuilder();
        // The header names the class literally, so a subclass would still print this name.
        sb.append("class PaymentModifyRequest {\n");

        // Each value goes through toIndentedString, so nested objects that print over several
        // lines stay indented under their field label.
        sb.append("    paymentReference: ").append(toIndentedString(paymentReference)).append("\n");
        sb.append("    isProxyPayment: ").append(toIndentedString(isProxyPayment)).append("\n");
        sb.append("    proxyPaymentType: ").append(toIndentedString(proxyPaymentType)).append("\n");
        sb.append("    proxyPaymentValue: ").append(toIndentedString(proxyPaymentValue)).append("\n");
        sb.append("    transactionType: ").append(toIndentedString(transactionType)).append("\n");
        sb.append("    paymentbankproduct: ").append(toIndentedString(paymentbankproduct)).append("\n");
        sb.append("    methodOfPayment: ").append(toIndentedString(methodOfPayment)).append("\n");
        sb.append("    isConfidentialPayment: ").append(toIndentedString(isConfidentialPayment)).append("\n");
        sb.append("    requestedExecutionDate: ").append(toIndentedString(requestedExecutionDate)).append("\n");
        sb.append("    requestedExecutionTime: ").append(toIndentedString(requestedExecutionTime)).append("\n");
        sb.append("    debtorAccount: ").append(toIndentedString(debtorAccount)).append("\n");
        sb.append("    enrichmentDetailsHeader: ").append(toIndentedString(enrichmentDetailsHeader)).append("\n");
        sb.append("    instructedAmountCurrencyOfTransfer2: ").append(toIndentedString(instructedAmountCurrencyOfTransfer2)).append("\n");
        sb.append("    chargeBearer: ").append(toIndentedString(chargeBearer)).append("\n");
        sb.append("    exchangeDetails: ").append(toIndentedString(exchangeDetails)).append("\n");
        sb.append("    purposeCode: ").append(toIndentedString(purposeCode)).append("\n");
        sb.append("    purposeDescription: ").append(toIndentedString(purposeDescription)).append("\n");
        // The full verificationDocument text is included, so with up to 768000 characters the
        // output can be very large.
        sb.append("    verificationDocument: ").append(toIndentedString(verificationDocument)).append("\n");
        sb.append("    creditorDetails: ").append(toIndentedString(creditorDetails)).append("\n");
        sb.append("    creditorAgent: ").append(toIndentedString(creditorAgent)).append("\n");
        sb.append("    creditorCorrespondentDetails: ").append(toIndentedString(creditorCorrespondentDetails)).append("\n");
        sb.append("    intermediaryBankDetails: ").append(toIndentedString(intermediaryBankDetails)).append("\n");
        sb.append("    orderingPartyDetails: ").append(toIndentedString(orderingPartyDetails)).append("\n");
        sb.append("    remittanceInformation: ").append(toIndentedString(remittanceInformation)).append("\n");
        sb.append("    referenceInformation: ").append(toIndentedString(referenceInformation)).append("\n");
        sb.append("    swiftInformation: ").append(toIndentedString(swiftInformation)).append("\n");
        sb.append("    swiftInstruction: ").append(toIndentedString(swiftInstruction)).append("\n");
        sb.append("    enrichmentDetails: ").append(toIndentedString(enrichmentDetails)).append("\n");
        sb.append("    whtDetails: ").append(toIndentedString(whtDetails)).append("\n");
        sb.append("    regulatoryReporting: ").append(toIndentedString(regulatoryReporting)).append("\n");
        sb.append("    isRecurringPayment: ").append(toIndentedString(isRecurringPayment)).append("\n");
        // The last field line. New fields need a matching line here to appear in the output.
        sb.append("    recurringPaymentDetail: ").append(toIndentedString(recurringPaymentDetail)).append("\n");
        // Closes the block without a trailing newline.
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Handles a missing field by printing the literal text null instead of calling toString on
        // a null reference, which would throw.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every newline in the value's text, so "a\nb" becomes "a\n    b".
        // The first line gets no indent because the field label already precedes it on the same
        // line.
        return o.toString().replace("\n", "\n    ");
    }


}
