/*
 * Holds one electronic payment request as a mutable bean: Jackson fills it from JSON, and Bean
 * Validation checks it. Each of its 34 properties is a nullable field bound to a JSON key by
 * @JsonProperty. Each property has a plain setter, a chaining setter that returns this, and a
 * getter that carries the Swagger documentation and the validation constraints. Nested parts such
 * as accounts, amounts, creditor data and SWIFT data are references to other model objects, and
 * @Valid on their getters makes a validator check those objects too. equals, hashCode and toString
 * each walk the same 34 fields in declaration order, so a property that is added or removed must
 * be changed in all three.
 */
package com.oblatro.portal.payments.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Provides the detail information of single electronic payment request.")
@Validated
public class PaymentDetailRequest {

    @JsonProperty("debtorIdentification")
    private String debtorIdentification = null;

    /**
     * Required like debtorIdentification, with the same bounds of 1 to 20 characters declared on
     * its getter.
     */
    @JsonProperty("legalEntity")
    private String legalEntity = null;

    @JsonProperty("paymentReference")
    private String paymentReference = null;

    /**
     * Boolean wrappers are used instead of boolean, so each flag has three states: true, false,
     * and null when the key is absent. Code that unboxes the flag must handle null first, or the
     * unboxing throws a NullPointerException.
     */
    @JsonProperty("isProxyPayment")
    private Boolean isProxyPayment = null;

    /**
     * Proxy type and proxy value are separate free strings. This class enforces no link between
     * them, or between them and isProxyPayment, so a request can carry a proxy value while the
     * flag is false or null.
     */
    @JsonProperty("proxyPaymentType")
    private String proxyPaymentType = null;

    @JsonProperty("proxyPaymentValue")
    private String proxyPaymentValue = null;

    @JsonProperty("transactionType")
    private TransactionType transactionType = null;

    @JsonProperty("isConfidentialPayment")
    private Boolean isConfidentialPayment = null;

    /**
     * The JSON key is all lower case, unlike the camel-case keys around it. A client that sends
     * paymentBankProduct would not bind to this field, because Jackson matches property names
     * case-sensitively by default.
     */
    @JsonProperty("paymentbankproduct")
    private String paymentbankproduct = null;

    @JsonProperty("methodOfPayment")
    private String methodOfPayment = null;

    /**
     * Execution date and time are kept as raw strings. No pattern or length constraint is declared
     * on either getter, so any text, including an empty string, passes validation, and parsing is
     * left to whoever reads them.
     */
    @JsonProperty("requestedExecutionDate")
    private String requestedExecutionDate = null;

    @JsonProperty("requestedExecutionTime")
    private String requestedExecutionTime = null;

    /**
     * Nested account object; it is optional, and its content is checked by cascading when it is
     * present.
     */
    @JsonProperty("debtorAccount")
    private Account debtorAccount = null;

    /**
     * This field and enrichmentDetailsTransaction share the EnrichmentDetails type but use
     * separate JSON keys and separate fields. Setting one never fills the other, and equals
     * compares them independently.
     */
    @JsonProperty("enrichmentDetailsHeader")
    private EnrichmentDetails enrichmentDetailsHeader = null;

    /**
     * The trailing 2 belongs to the JSON key itself, so the input must use exactly
     * instructedAmountCurrencyOfTransfer2 for the amount to be bound.
     */
    @JsonProperty("instructedAmountCurrencyOfTransfer2")
    private Amount instructedAmountCurrencyOfTransfer2 = null;

    @JsonProperty("chargeBearer")
    private ChargeBearer chargeBearer = null;

    @JsonProperty("exchangeDetails")
    private ExchangeDetails exchangeDetails = null;

    /**
     * Purpose code and description are independent optional strings; their getters limit them to 1
     * to 10 and 1 to 255 characters.
     */
    @JsonProperty("purposeCode")
    private String purposeCode = null;

    @JsonProperty("purposeDescription")
    private String purposeDescription = null;

    /**
     * The whole document travels as a single string, capped at 768000 characters by its getter.
     * There is no minimum, so an empty string passes.
     */
    @JsonProperty("verificationDocument")
    private String verificationDocument = null;

    @JsonProperty("creditorDetails")
    private CreditorDetails creditorDetails = null;

    @JsonProperty("creditorAgent")
    private BranchAndFinancialInstitutionIdentification5 creditorAgent = null;

    /**
     * This field and intermediaryBankDetails use BranchAndFinancialInstitutionIdentification6 from
     * the beneficiaries model package, written fully qualified because it is not imported.
     * creditorAgent, by contrast, uses BranchAndFinancialInstitutionIdentification5 from this
     * package.
     */
    @JsonProperty("creditorCorrespondentDetails")
    private com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification6 creditorCorrespondentDetails = null;

    @JsonProperty("intermediaryBankDetails")
    private com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification6 intermediaryBankDetails = null;

    @JsonProperty("orderingPartyDetails")
    private OrderingPartyDetails orderingPartyDetails = null;

    @JsonProperty("remittanceInformation")
    private RemittanceInformation remittanceInformation = null;

    @JsonProperty("referenceInformation")
    private ReferenceInformation referenceInformation = null;

    /**
     * swiftInformation and swiftInstruction are separate objects under separate keys, and each is
     * validated on its own when present.
     */
    @JsonProperty("swiftInformation")
    private SWIFTInformation swiftInformation = null;

    @JsonProperty("swiftInstruction")
    private SWIFTInstruction swiftInstruction = null;

    @JsonProperty("enrichmentDetailsTransaction")
    private EnrichmentDetails enrichmentDetailsTransaction = null;

    @JsonProperty("whtDetails")
    private WHTDetails whtDetails = null;

    @JsonProperty("regulatoryReporting")
    private RegulatoryReporting regulatoryReporting = null;

    @JsonProperty("isRecurringPayment")
    private Boolean isRecurringPayment = null;

    @JsonProperty("recurringPaymentDetail")
    private RecurringPaymentDetail recurringPaymentDetail = null;

    /**
     * Chaining setter: it assigns the value and returns this, so a request can be built in one
     * expression, such as new
     * PaymentDetailRequest().debtorIdentification("D1").legalEntity("LE1"). No setter checks its
     * argument; the constraints are applied only when a validator inspects the object.
     */
    public PaymentDetailRequest debtorIdentification(String debtorIdentification) {
        this.debtorIdentification = debtorIdentification;
        return this;
    }

    /**
     * Get debtorIdentification
     * @return debtorIdentification
    **/
    @ApiModelProperty(required = true, value = "")
    @NotNull
    @Size(min = 1, max = 20)
    public String getDebtorIdentification() {
        // The constraints sit on the getter, so a Bean Validation validator reads them through
        // this property. Null fails @NotNull, and an empty string fails @Size because its length 0
        // is below min. A 21-character value fails because it is above max 20, while 1 to 20
        // characters pass.
        return debtorIdentification;
    }

    /**
     * Bean-style setter that does the same assignment as the chaining method but returns void.
     * Neither form trims, copies or checks the value.
     */
    public void setDebtorIdentification(String debtorIdentification) {
        this.debtorIdentification = debtorIdentification;
    }

    public PaymentDetailRequest legalEntity(String legalEntity) {
        this.legalEntity = legalEntity;
        return this;
    }

    /**
     * Get legalEntity
     * @return legalEntity
    **/
    @ApiModelProperty(required = true, value = "")
    @NotNull
    @Size(min = 1, max = 20)
    public String getLegalEntity() {
        // Same rule as debtorIdentification: it must be non-null and 1 to 20 characters long, so
        // "" and null both fail.
        return legalEntity;
    }

    public void setLegalEntity(String legalEntity) {
        this.legalEntity = legalEntity;
    }

    public PaymentDetailRequest paymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
        return this;
    }

    /**
     * Get paymentReference
     * @return paymentReference
    **/
    @ApiModelProperty(value = "")
    @Size(min = 1, max = 20)
    public String getPaymentReference() {
        // @Size without @NotNull: Bean Validation treats null as valid for @Size, so the reference
        // may be omitted. When it is present it must be 1 to 20 characters, so an empty string
        // fails while null passes.
        return paymentReference;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public PaymentDetailRequest isProxyPayment(Boolean isProxyPayment) {
        this.isProxyPayment = isProxyPayment;
        return this;
    }

    /**
     * Get isProxyPayment
     * @return isProxyPayment
    **/
    @ApiModelProperty(value = "")
    public Boolean getIsProxyPayment() {
        // No constraint at all, so null, true and false are all accepted.
        return isProxyPayment;
    }

    public void setIsProxyPayment(Boolean isProxyPayment) {
        this.isProxyPayment = isProxyPayment;
    }

    public PaymentDetailRequest proxyPaymentType(String proxyPaymentType) {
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
        // Optional, but when present it must be 1 to 20 characters; a 21-character type fails even
        // though the value field allows up to 255.
        return proxyPaymentType;
    }

    public void setProxyPaymentType(String proxyPaymentType) {
        this.proxyPaymentType = proxyPaymentType;
    }

    public PaymentDetailRequest proxyPaymentValue(String proxyPaymentValue) {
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
        // Optional, 1 to 255 characters when present, so "" fails and null passes.
        return proxyPaymentValue;
    }

    public void setProxyPaymentValue(String proxyPaymentValue) {
        this.proxyPaymentValue = proxyPaymentValue;
    }

    public PaymentDetailRequest transactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
        return this;
    }

    /**
     * Get transactionType
     * @return transactionType
    **/
    @ApiModelProperty(value = "")
    @Valid
    public TransactionType getTransactionType() {
        // @Valid cascades validation into the TransactionType object when it is non-null. A null
        // value is skipped, because no @NotNull is declared.
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public PaymentDetailRequest isConfidentialPayment(Boolean isConfidentialPayment) {
        this.isConfidentialPayment = isConfidentialPayment;
        return this;
    }

    /**
     * Get isConfidentialPayment
     * @return isConfidentialPayment
    **/
    @ApiModelProperty(value = "")
    public Boolean getIsConfidentialPayment() {
        // Unconstrained, like the other Boolean flags.
        return isConfidentialPayment;
    }

    public void setIsConfidentialPayment(Boolean isConfidentialPayment) {
        this.isConfidentialPayment = isConfidentialPayment;
    }

    public PaymentDetailRequest paymentbankproduct(String paymentbankproduct) {
        this.paymentbankproduct = paymentbankproduct;
        return this;
    }

    /**
     * Get paymentbankproduct
     * @return paymentbankproduct
    **/
    @ApiModelProperty(value = "")
    @Size(max = 255)
    public String getPaymentbankproduct() {
        // Only max = 255 is declared, so unlike the neighbouring strings an empty value passes.
        // Null passes as well.
        return paymentbankproduct;
    }

    public void setPaymentbankproduct(String paymentbankproduct) {
        this.paymentbankproduct = paymentbankproduct;
    }

    public PaymentDetailRequest methodOfPayment(String methodOfPayment) {
        this.methodOfPayment = methodOfPayment;
        return this;
    }

    /**
     * Get methodOfPayment
     * @return methodOfPayment
    **/
    @ApiModelProperty(value = "")
    @Size(min = 1, max = 40)
    public String getMethodOfPayment() {
        // Allows up to 40 characters, twice the limit of the identifier fields; an empty string
        // fails because of min = 1.
        return methodOfPayment;
    }

    public void setMethodOfPayment(String methodOfPayment) {
        this.methodOfPayment = methodOfPayment;
    }

    public PaymentDetailRequest requestedExecutionDate(String requestedExecutionDate) {
        this.requestedExecutionDate = requestedExecutionDate;
        return this;
    }

    /**
     * Get requestedExecutionDate
     * @return requestedExecutionDate
    **/
    @ApiModelProperty(value = "")
    public String getRequestedExecutionDate() {
        // No constraint, so the text is returned exactly as it was bound, with no format check.
        return requestedExecutionDate;
    }

    public void setRequestedExecutionDate(String requestedExecutionDate) {
        this.requestedExecutionDate = requestedExecutionDate;
    }

    public PaymentDetailRequest requestedExecutionTime(String requestedExecutionTime) {
        this.requestedExecutionTime = requestedExecutionTime;
        return this;
    }

    /**
     * Get requestedExecutionTime
     * @return requestedExecutionTime
    **/
    @ApiModelProperty(value = "")
    public String getRequestedExecutionTime() {
        // Unconstrained, like requestedExecutionDate; any time text, or null, is accepted.
        return requestedExecutionTime;
    }

    public void setRequestedExecutionTime(String requestedExecutionTime) {
        this.requestedExecutionTime = requestedExecutionTime;
    }

    public PaymentDetailRequest debtorAccount(Account debtorAccount) {
        this.debtorAccount = debtorAccount;
        return this;
    }

    /**
     * Get debtorAccount
     * @return debtorAccount
    **/
    @ApiModelProperty(value = "")
    @Valid
    public Account getDebtorAccount() {
        // @Valid makes the validator apply the Account object's own constraints. The account
        // itself may be null, since nothing here requires it.
        return debtorAccount;
    }

    public void setDebtorAccount(Account debtorAccount) {
        this.debtorAccount = debtorAccount;
    }

    public PaymentDetailRequest enrichmentDetailsHeader(EnrichmentDetails enrichmentDetailsHeader) {
        this.enrichmentDetailsHeader = enrichmentDetailsHeader;
        return this;
    }

    /**
     * Get enrichmentDetailsHeader
     * @return enrichmentDetailsHeader
    **/
    @ApiModelProperty(value = "")
    @Valid
    public EnrichmentDetails getEnrichmentDetailsHeader() {
        // Only the header-level enrichment object is returned here; the transaction-level one has
        // its own getter further down.
        return enrichmentDetailsHeader;
    }

    public void setEnrichmentDetailsHeader(EnrichmentDetails enrichmentDetailsHeader) {
        this.enrichmentDetailsHeader = enrichmentDetailsHeader;
    }

    public PaymentDetailRequest instructedAmountCurrencyOfTransfer2(Amount instructedAmountCurrencyOfTransfer2) {
        this.instructedAmountCurrencyOfTransfer2 = instructedAmountCurrencyOfTransfer2;
        return this;
    }

    /**
     * Get instructedAmountCurrencyOfTransfer2
     * @return instructedAmountCurrencyOfTransfer2
    **/
    @ApiModelProperty(value = "")
    @Valid
    public Amount getInstructedAmountCurrencyOfTransfer2() {
        // The nested Amount is checked by cascading; this class declares no range for the amount
        // itself.
        return instructedAmountCurrencyOfTransfer2;
    }

    public void setInstructedAmountCurrencyOfTransfer2(Amount instructedAmountCurrencyOfTransfer2) {
        this.instructedAmountCurrencyOfTransfer2 = instructedAmountCurrencyOfTransfer2;
    }

    public PaymentDetailRequest chargeBearer(ChargeBearer chargeBearer) {
        this.chargeBearer = chargeBearer;
        return this;
    }

    /**
     * Get chargeBearer
     * @return chargeBearer
    **/
    @ApiModelProperty(value = "")
    @Valid
    public ChargeBearer getChargeBearer() {
        // Cascades into ChargeBearer when it is set; null is accepted.
        return chargeBearer;
    }

    public void setChargeBearer(ChargeBearer chargeBearer) {
        this.chargeBearer = chargeBearer;
    }

    public PaymentDetailRequest exchangeDetails(ExchangeDetails exchangeDetails) {
        this.exchangeDetails = exchangeDetails;
        return this;
    }

    /**
     * Get exchangeDetails
     * @return exchangeDetails
    **/
    @ApiModelProperty(value = "")
    @Valid
    public ExchangeDetails getExchangeDetails() {
        // Cascades into ExchangeDetails when it is set; null is accepted.
        return exchangeDetails;
    }

    public void setExchangeDetails(ExchangeDetails exchangeDetails) {
        this.exchangeDetails = exchangeDetails;
    }

    public PaymentDetailRequest purposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
        return this;
    }

    /**
     * Get purposeCode
     * @return purposeCode
    **/
    @ApiModelProperty(value = "")
    @Size(min = 1, max = 10)
    public String getPurposeCode() {
        // Tightest string bound in the class: 1 to 10 characters, so an 11-character code fails
        // and "" fails.
        return purposeCode;
    }

    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public PaymentDetailRequest purposeDescription(String purposeDescription) {
        this.purposeDescription = purposeDescription;
        return this;
    }

    /**
     * Get purposeDescription
     * @return purposeDescription
    **/
    @ApiModelProperty(value = "")
    @Size(min = 1, max = 255)
    public String getPurposeDescription() {
        // Optional, 1 to 255 characters when present.
        return purposeDescription;
    }

    public void setPurposeDescription(String purposeDescription) {
        this.purposeDescription = purposeDescription;
    }

    public PaymentDetailRequest verificationDocument(String verificationDocument) {
        this.verificationDocument = verificationDocument;
        return this;
    }

    /**
     * Get verificationDocument
     * @return verificationDocument
    **/
    @ApiModelProperty(value = "")
    @Size(max = 768000)
    public String getVerificationDocument() {
        // Length is counted in Java chars, so a 768000-character value passes and a
        // 768001-character value fails. With no min, an empty string passes.
        return verificationDocument;
    }

    public void setVerificationDocument(String verificationDocument) {
        this.verificationDocument = verificationDocument;
    }

    public PaymentDetailRequest creditorDetails(CreditorDetails creditorDetails) {
        this.creditorDetails = creditorDetails;
        return this;
    }

    /**
     * Get creditorDetails
     * @return creditorDetails
    **/
    @ApiModelProperty(value = "")
    @Valid
    public CreditorDetails getCreditorDetails() {
        // Cascades into CreditorDetails when it is non-null; a request without creditor details
        // still passes here.
        return creditorDetails;
    }

    public void setCreditorDetails(CreditorDetails creditorDetails) {
        this.creditorDetails = creditorDetails;
    }

    public PaymentDetailRequest creditorAgent(BranchAndFinancialInstitutionIdentification5 creditorAgent) {
        this.creditorAgent = creditorAgent;
        return this;
    }

    /**
     * Get creditorAgent
     * @return creditorAgent
    **/
    @ApiModelProperty(value = "")
    @Valid
    public BranchAndFinancialInstitutionIdentification5 getCreditorAgent() {
        // Returns the identification5 type from this package, unlike the two identification6
        // getters below.
        return creditorAgent;
    }

    public void setCreditorAgent(BranchAndFinancialInstitutionIdentification5 creditorAgent) {
        this.creditorAgent = creditorAgent;
    }

    public PaymentDetailRequest creditorCorrespondentDetails(com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification6 creditorCorrespondentDetails) {
        this.creditorCorrespondentDetails = creditorCorrespondentDetails;
        return this;
    }

    /**
     * Get creditorCorrespondentDetails
     * @return creditorCorrespondentDetails
    **/
    @ApiModelProperty(value = "")
    @Valid
    public com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification6 getCreditorCorrespondentDetails() {
        // Cascades into the beneficiaries-package type; null is accepted.
        return creditorCorrespondentDetails;
    }

    public void setCreditorCorrespondentDetails(com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification6 creditorCorrespondentDetails) {
        this.creditorCorrespondentDetails = creditorCorrespondentDetails;
    }

    public PaymentDetailRequest intermediaryBankDetails(com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification6 intermediaryBankDetails) {
        this.intermediaryBankDetails = intermediaryBankDetails;
        return this;
    }

    /**
     * Get intermediaryBankDetails
     * @return intermediaryBankDetails
    **/
    @ApiModelProperty(value = "")
    @Valid
    public com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification6 getIntermediaryBankDetails() {
        // Same type and rules as creditorCorrespondentDetails but stored separately, so the two
        // can differ.
        return intermediaryBankDetails;
    }

    public void setIntermediaryBankDetails(com.oblatro.portal.beneficiaries.fcm.model.BranchAndFinancialInstitutionIdentification6 intermediaryBankDetails) {
        this.intermediaryBankDetails = intermediaryBankDetails;
    }

    public PaymentDetailRequest orderingPartyDetails(OrderingPartyDetails orderingPartyDetails) {
        this.orderingPartyDetails = orderingPartyDetails;
        return this;
    }

    /**
     * Get orderingPartyDetails
     * @return orderingPartyDetails
    **/
    @ApiModelProperty(value = "")
    @Valid
    public OrderingPartyDetails getOrderingPartyDetails() {
        // Cascades into OrderingPartyDetails when it is set.
        return orderingPartyDetails;
    }

    public void setOrderingPartyDetails(OrderingPartyDetails orderingPartyDetails) {
        this.orderingPartyDetails = orderingPartyDetails;
    }

    public PaymentDetailRequest remittanceInformation(RemittanceInformation remittanceInformation) {
        this.remittanceInformation = remittanceInformation;
        return this;
    }

    /**
     * Get remittanceInformation
     * @return remittanceInformation
    **/
    @ApiModelProperty(value = "")
    @Valid
    public RemittanceInformation getRemittanceInformation() {
        // Cascades into RemittanceInformation when it is set.
        return remittanceInformation;
    }

    public void setRemittanceInformation(RemittanceInformation remittanceInformation) {
        this.remittanceInformation = remittanceInformation;
    }

    public PaymentDetailRequest referenceInformation(ReferenceInformation referenceInformation) {
        this.referenceInformation = referenceInformation;
        return this;
    }

    /**
     * Get referenceInformation
     * @return referenceInformation
    **/
    @ApiModelProperty(value = "")
    @Valid
    public ReferenceInformation getReferenceInformation() {
        // Cascades into ReferenceInformation when it is set.
        return referenceInformation;
    }

    public void setReferenceInformation(ReferenceInformation referenceInformation) {
        this.referenceInformation = referenceInformation;
    }

    public PaymentDetailRequest swiftInformation(SWIFTInformation swiftInformation) {
        this.swiftInformation = swiftInformation;
        return this;
    }

    /**
     * Get swiftInformation
     * @return swiftInformation
    **/
    @ApiModelProperty(value = "")
    @Valid
    public SWIFTInformation getSwiftInformation() {
        // Cascades into SWIFTInformation when it is set.
        return swiftInformation;
    }

    public void setSwiftInformation(SWIFTInformation swiftInformation) {
        this.swiftInformation = swiftInformation;
    }

    public PaymentDetailRequest swiftInstruction(SWIFTInstruction swiftInstruction) {
        this.swiftInstruction = swiftInstruction;
        return this;
    }

    /**
     * Get swiftInstruction
     * @return swiftInstruction
    **/
    @ApiModelProperty(value = "")
    @Valid
    public SWIFTInstruction getSwiftInstruction() {
        // Cascades into SWIFTInstruction when it is set.
        return swiftInstruction;
    }

    public void setSwiftInstruction(SWIFTInstruction swiftInstruction) {
        this.swiftInstruction = swiftInstruction;
    }

    public PaymentDetailRequest enrichmentDetailsTransaction(EnrichmentDetails enrichmentDetailsTransaction) {
        this.enrichmentDetailsTransaction = enrichmentDetailsTransaction;
        return this;
    }

    /**
     * Get enrichmentDetailsTransaction
     * @return enrichmentDetailsTransaction
    **/
    @ApiModelProperty(value = "")
    @Valid
    public EnrichmentDetails getEnrichmentDetailsTransaction() {
        // Returns the transaction-level enrichment object, which is distinct from
        // enrichmentDetailsHeader.
        return enrichmentDetailsTransaction;
    }

    public void setEnrichmentDetailsTransaction(EnrichmentDetails enrichmentDetailsTransaction) {
        this.enrichmentDetailsTransaction = enrichmentDetailsTransaction;
    }

    public PaymentDetailRequest whtDetails(WHTDetails whtDetails) {
        this.whtDetails = whtDetails;
        return this;
    }

    /**
     * Get whtDetails
     * @return whtDetails
    **/
    @ApiModelProperty(value = "")
    @Valid
    public WHTDetails getWhtDetails() {
        // Cascades into WHTDetails when it is set.
        return whtDetails;
    }

    public void setWhtDetails(WHTDetails whtDetails) {
        this.whtDetails = whtDetails;
    }

    public PaymentDetailRequest regulatoryReporting(RegulatoryReporting regulatoryReporting) {
        this.regulatoryReporting = regulatoryReporting;
        return this;
    }

    /**
     * Get regulatoryReporting
     * @return regulatoryReporting
    **/
    @ApiModelProperty(value = "")
    @Valid
    public RegulatoryReporting getRegulatoryReporting() {
        // Cascades into RegulatoryReporting when it is set.
        return regulatoryReporting;
    }

    public void setRegulatoryReporting(RegulatoryReporting regulatoryReporting) {
        this.regulatoryReporting = regulatoryReporting;
    }

    public PaymentDetailRequest isRecurringPayment(Boolean isRecurringPayment) {
        this.isRecurringPayment = isRecurringPayment;
        return this;
    }

    /**
     * Get isRecurringPayment
     * @return isRecurringPayment
    **/
    @ApiModelProperty(value = "")
    public Boolean getIsRecurringPayment() {
        // Unconstrained, and validation does not check it against recurringPaymentDetail.
        return isRecurringPayment;
    }

    public void setIsRecurringPayment(Boolean isRecurringPayment) {
        this.isRecurringPayment = isRecurringPayment;
    }

    public PaymentDetailRequest recurringPaymentDetail(RecurringPaymentDetail recurringPaymentDetail) {
        this.recurringPaymentDetail = recurringPaymentDetail;
        return this;
    }

    /**
     * Get recurringPaymentDetail
     * @return recurringPaymentDetail
    **/
    @ApiModelProperty(value = "")
    @Valid
    public RecurringPaymentDetail getRecurringPaymentDetail() {
        // Validated by cascading whenever it is present, whatever the recurring flag says.
        return recurringPaymentDetail;
    }

    public void setRecurringPaymentDetail(RecurringPaymentDetail recurringPaymentDetail) {
        this.recurringPaymentDetail = recurringPaymentDetail;
    }

    /**
     * Value equality over all 34 fields, so two separately parsed requests with the same content
     * are equal even though they are different objects.
     */
    @Override
    public boolean equals(Object o) {
        // Identity check: an object is always equal to itself, and this skips the field
        // comparisons.
        if (this == o) {
            return true;
        }
        // getClass is used instead of instanceof, so a subclass instance never equals a
        // PaymentDetailRequest, which keeps equals symmetric. A null argument also returns false
        // here, before the cast.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PaymentDetailRequest paymentDetailRequest = (PaymentDetailRequest) o;
        // Objects.equals is null-safe: two nulls match, and null against a value does not. Nested
        // objects are compared through their own equals, and the && chain stops at the first field
        // that differs.
        return Objects.equals(this.debtorIdentification, paymentDetailRequest.debtorIdentification) &&
            Objects.equals(this.legalEntity, paymentDetailRequest.legalEntity) &&
            Objects.equals(this.paymentReference, paymentDetailRequest.paymentReference) &&
            Objects.equals(this.isProxyPayment, paymentDetailRequest.isProxyPayment) &&
            Objects.equals(this.proxyPaymentType, paymentDetailRequest.proxyPaymentType) &&
            Objects.equals(this.proxyPaymentValue, paymentDetailRequest.proxyPaymentValue) &&
            Objects.equals(this.transactionType, paymentDetailRequest.transactionType) &&
            Objects.equals(this.isConfidentialPayment, paymentDetailRequest.isConfidentialPayment) &&
            Objects.equals(this.paymentbankproduct, paymentDetailRequest.paymentbankproduct) &&
            Objects.equals(this.methodOfPayment, paymentDetailRequest.methodOfPayment) &&
            Objects.equals(this.requestedExecutionDate, paymentDetailRequest.requestedExecutionDate) &&
            Objects.equals(this.requestedExecutionTime, paymentDetailRequest.requestedExecutionTime) &&
            Objects.equals(this.debtorAccount, paymentDetailRequest.debtorAccount) &&
            Objects.equals(this.enrichmentDetailsHeader, paymentDetailRequest.enrichmentDetailsHeader) &&
            Objects.equals(this.instructedAmountCurrencyOfTransfer2, paymentDetailRequest.instructedAmountCurrencyOfTransfer2) &&
            Objects.equals(this.chargeBearer, paymentDetailRequest.chargeBearer) &&
            Objects.equals(this.exchangeDetails, paymentDetailRequest.exchangeDetails) &&
            Objects.equals(this.purposeCode, paymentDetailRequest.purposeCode) &&
            Objects.equals(this.purposeDescription, paymentDetailRequest.purposeDescription) &&
            Objects.equals(this.verificationDocument, paymentDetailRequest.verificationDocument) &&
            Objects.equals(this.creditorDetails, paymentDetailRequest.creditorDetails) &&
            Objects.equals(this.creditorAgent, paymentDetailRequest.creditorAgent) &&
            Objects.equals(this.creditorCorrespondentDetails, paymentDetailRequest.creditorCorrespondentDetails) &&
            Objects.equals(this.intermediaryBankDetails, paymentDetailRequest.intermediaryBankDetails) &&
            Objects.equals(this.orderingPartyDetails, paymentDetailRequest.orderingPartyDetails) &&
            Objects.equals(this.remittanceInformation, paymentDetailRequest.remittanceInformation) &&
            Objects.equals(this.referenceInformation, paymentDetailRequest.referenceInformation) &&
            Objects.equals(this.swiftInformation, paymentDetailRequest.swiftInformation) &&
            Objects.equals(this.swiftInstruction, paymentDetailRequest.swiftInstruction) &&
            Objects.equals(this.enrichmentDetailsTransaction, paymentDetailRequest.enrichmentDetailsTransaction) &&
            Objects.equals(this.whtDetails, paymentDetailRequest.whtDetails) &&
            Objects.equals(this.regulatoryReporting, paymentDetailRequest.regulatoryReporting) &&
            Objects.equals(this.isRecurringPayment, paymentDetailRequest.isRecurringPayment) &&
            Objects.equals(this.recurringPaymentDetail, paymentDetailRequest.recurringPaymentDetail);
    }

    /**
     * Uses the same 34 fields as equals, so equal requests produce equal hashes, and a null field
     * adds a fixed contribution instead of throwing. Every setter changes a hashed field, so a
     * request that changes after being stored in a HashSet, or used as a HashMap key, will no
     * longer be found under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(debtorIdentification, legalEntity, paymentReference, isProxyPayment, proxyPaymentType, proxyPaymentValue, transactionType, isConfidentialPayment, paymentbankproduct, methodOfPayment, requestedExecutionDate, requestedExecutionTime, debtorAccount, enrichmentDetailsHeader, instructedAmountCurrencyOfTransfer2, chargeBearer, exchangeDetails, purposeCode, purposeDescription, verificationDocument, creditorDetails, creditorAgent, creditorCorrespondentDetails, intermediaryBankDetails, orderingPartyDetails, remittanceInformation, referenceInformation, swiftInformation, swiftInstruction, enrichmentDetailsTransaction, whtDetails, regulatoryReporting, isRecurringPayment, recurringPaymentDetail);
    }

    /**
     * Builds a multi-line text: a header line with the class name, one indented "name: value" line
     * per field in declaration order, and a closing brace with no trailing newline.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class PaymentDetailRequest {\n");
        
        // Each value goes through toIndentedString, so null fields print as null and nested
        // multi-line output stays indented under its label.
        sb.append("    debtorIdentification: ").append(toIndentedString(debtorIdentification)).append("\n");
        sb.append("    legalEntity: ").append(toIndentedString(legalEntity)).append("\n");
        sb.append("    paymentReference: ").append(toIndentedString(paymentReference)).append("\n");
        sb.append("    isProxyPayment: ").append(toIndentedString(isProxyPayment)).append("\n");
        sb.append("    proxyPaymentType: ").append(toIndentedString(proxyPaymentType)).append("\n");
        sb.append("    proxyPaymentValue: ").append(toIndentedString(proxyPaymentValue)).append("\n");
        sb.append("    transactionType: ").append(toIndentedString(transactionType)).append("\n");
        sb.append("    isConfidentialPayment: ").append(toIndentedString(isConfidentialPayment)).append("\n");
        sb.append("    paymentbankproduct: ").append(toIndentedString(paymentbankproduct)).append("\n");
        sb.append("    methodOfPayment: ").append(toIndentedString(methodOfPayment)).append("\n");
        sb.append("    requestedExecutionDate: ").append(toIndentedString(requestedExecutionDate)).append("\n");
        sb.append("    requestedExecutionTime: ").append(toIndentedString(requestedExecutionTime)).append("\n");
        sb.append("    debtorAccount: ").append(toIndentedString(debtorAccount)).append("\n");
        sb.append("    enrichmentDetailsHeader: ").append(toIndentedString(enrichmentDetailsHeader)).append("\n");
        sb.append("    instructedAmountCurrencyOfTransfer2: ").append(toIndentedString(instructedAmountCurrencyOfTransfer2)).append("\n");
        sb.append("    chargeBearer: ").append(toIndentedString(chargeBearer)).append("\n");
        sb.append("    exchangeDetails: ").append(toIndentedString(exchangeDetails)).append("\n");
        sb.append("    purposeCode: ").append(toIndentedString(purposeCode)).append("\n");
        sb.append("    purposeDescription: ").append(toIndentedString(purposeDescription)).append("\n");
        // The document string is appended whole, with no truncation, so its length, up to the
        // 768000 characters its getter allows, carries straight into the output.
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
        sb.append("    enrichmentDetailsTransaction: ").append(toIndentedString(enrichmentDetailsTransaction)).append("\n");
        sb.append("    whtDetails: ").append(toIndentedString(whtDetails)).append("\n");
        sb.append("    regulatoryReporting: ").append(toIndentedString(regulatoryReporting)).append("\n");
        sb.append("    isRecurringPayment: ").append(toIndentedString(isRecurringPayment)).append("\n");
        // The last field line ends with a newline, so the closing brace added next starts on its
        // own line.
        sb.append("    recurringPaymentDetail: ").append(toIndentedString(recurringPaymentDetail)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Prepares one field value for toString. Null returns the literal text null instead of calling
     * toString on a null reference.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Every line break in the value's own text is followed by four spaces, which pushes nested
        // lines one level deeper than the field label. For example, a value printing "A\nB" comes
        // out as "A\n    B", so B lines up under the label's indent plus four.
        return o.toString().replace("\n", "\n    ");
    }
}
