/*
 * Defines a mutable data object for one transaction record that Jackson maps to and from JSON,
 * with Swagger annotations that describe it for API docs. Four nested enums map fixed hyphenated
 * wire strings to Java constants. Each of the seventeen fields has a getter, a setter and a fluent
 * method that sets the field and returns this. Size limits on the getters are checked only when
 * Bean Validation runs on the object. The equals, hashCode and toString methods all cover the same
 * seventeen fields.
 */
package com.peltedex.openapi.model.transaction;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.peltedex.openapi.model.AdditionalField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Transaction Object")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class TransactionDetails   {
  /**
   * product Code
   */
  public enum ProductCodeEnum {
    /**
     * Each constant's Java name uses underscores and its wire value uses hyphens. For example,
     * FUND_TRANSFER is written and read as "FUND-TRANSFER". A new constant needs its wire string
     * passed in, or it cannot be serialized or parsed.
     */
    FUND_TRANSFER("FUND-TRANSFER"),
    
    BANKERS_GUARANTEE("BANKERS-GUARANTEE"),
    
    BULK_ORDER("BULK-ORDER"),
    
    BANKERS_GUARANTEE_RECEIVED("BANKERS-GUARANTEE-RECEIVED"),
    
    EXPORT_COLLECTION("EXPORT-COLLECTION"),
    
    EXPORT_LETTER_OF_CREDIT("EXPORT-LETTER-OF-CREDIT"),
    
    OPEN_ACCOUNT_FOLDER("OPEN-ACCOUNT-FOLDER"),
    
    IMPORT_COLLECTION("IMPORT-COLLECTION"),
    
    INWARD_REMITTANCE("INWARD-REMITTANCE"),
    
    IMPORT_LETTER_OF_CREDIT("IMPORT-LETTER-OF-CREDIT"),
    
    ISSUED_LETTER_OF_INDEMNITY("ISSUED-LETTER-OF-INDEMNITY"),
    
    PURCHASE_ORDER_APPLY("PURCHASE-ORDER-APPLY"),
    
    SHIPPING_GUARANTEE("SHIPPING-GUARANTEE"),
    
    ISSUED_STANDBY_LC("ISSUED-STANDBY-LC"),
    
    PURCHASE_ORDER_ADVISE("PURCHASE-ORDER-ADVISE"),
    
    RECEIVED_STANDBY_LC("RECEIVED-STANDBY-LC"),
    
    TRADE_FINANCING_REQUEST("TRADE-FINANCING-REQUEST"),
    
    LICENSE("LICENSE"),
    
    SECURE_EMAIL("SECURE-EMAIL"),
    
    TERM_DEPOSIT("TERM-DEPOSIT"),
    
    LOAN("LOAN"),
    
    FOREIGN_EXCHANGE("FOREIGN-EXCHANGE"),
    
    RECEIVED_LETTER_OF_INDEMNITY("RECEIVED-LETTER-OF-INDEMNITY"),
    
    ISSUED_UNDERTAKINGS("ISSUED-UNDERTAKINGS"),
    
    ADVISED_UNDERTAKINGS("ADVISED-UNDERTAKINGS"),
    
    INVOICE_RECEIVABLE("INVOICE-RECEIVABLE"),
    
    INVOICE_PAYABLE("INVOICE-PAYABLE"),
    
    CREDIT_NOTE_ISSUED("CREDIT-NOTE-ISSUED"),
    
    CREDIT_NOTE_RECEIVED("CREDIT-NOTE-RECEIVED");

    /**
     * Holds the exact string used on the wire. fromValue matches against this field, not against
     * the constant name.
     */
    private String value;

    ProductCodeEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this to turn incoming text into a constant. It scans every constant in
     * declaration order and compares the text exactly, including case. Wire values are distinct,
     * so at most one constant matches. Text with no match returns null rather than throwing, and
     * so does null text, since equals(null) is false. For example, "fund-transfer" in lowercase
     * yields null.
     */
    @JsonCreator
    public static ProductCodeEnum fromValue(String text) {
      for (ProductCodeEnum b : ProductCodeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  /**
   * Starts as null and stays out of the JSON output until it is set.
   */
  @JsonProperty("productCode")
  private ProductCodeEnum productCode = null;

  /**
   * sub Product Code
   */
  public enum SubProductCodeEnum {
    /**
     * Follows the same wire mapping as the product codes. Constants such as MT103, SPOT and
     * FORWARD have no hyphen, so their Java name and wire value are the same.
     */
    INTERNAL_TRANSFER("INTERNAL-TRANSFER"),
    
    THIRD_PARTY_TRANSFER("THIRD-PARTY-TRANSFER"),
    
    DOMESTIC_TRANSFER("DOMESTIC-TRANSFER"),
    
    MT103("MT103"),
    
    STANDARD_LC("STANDARD-LC"),
    
    CASH_TERM_DEPOSIT("CASH-TERM-DEPOSIT"),
    
    FINANCIAL_INSTITUTION_202("FINANCIAL-INSTITUTION-202"),
    
    FINANCIAL_INSTITUTION_103("FINANCIAL-INSTITUTION-103"),
    
    MT101("MT101"),
    
    CONTACT_HELPDESK("CONTACT-HELPDESK"),
    
    SPOT("SPOT"),
    
    FORWARD("FORWARD"),
    
    WINDOW_FORWARD("WINDOW-FORWARD"),
    
    DOCUMENT_TRACKING("DOCUMENT-TRACKING"),
    
    TREASURY_INTERNAL("TREASURY-INTERNAL"),
    
    TREASURY_EXTERNAL("TREASURY-EXTERNAL");

    private String value;

    SubProductCodeEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Uses the same exact, case-sensitive scan as ProductCodeEnum.fromValue. Unknown or null text
     * gives null, so a misspelled sub product code arrives as a missing field.
     */
    @JsonCreator
    public static SubProductCodeEnum fromValue(String text) {
      for (SubProductCodeEnum b : SubProductCodeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  @JsonProperty("subProductCode")
  private SubProductCodeEnum subProductCode = null;

  /**
   * Transaction Type
   */
  public enum TransactionTypeEnum {
    /**
     * For many of these constants the wire value equals the Java name, for example NEW and "NEW".
     * Multi-word ones swap underscores for hyphens, as with STATUS_CHANGE_REQUEST and
     * "STATUS-CHANGE-REQUEST".
     */
    NEW("NEW"),
    
    UPDATE("UPDATE"),
    
    AMEND("AMEND"),
    
    EXTEND("EXTEND"),
    
    ACCEPT("ACCEPT"),
    
    CONFIRM("CONFIRM"),
    
    CONSENT("CONSENT"),
    
    SETTLE("SETTLE"),
    
    TRANSFER("TRANSFER"),
    
    DRAWDOWN("DRAWDOWN"),
    
    REVERSE("REVERSE"),
    
    DELETE("DELETE"),
    
    INQUIRE("INQUIRE"),
    
    CANCEL("CANCEL"),
    
    REPORTING("REPORTING"),
    
    REINSTATE("REINSTATE"),
    
    PURGE("PURGE"),
    
    PRESENT("PRESENT"),
    
    ASSIGN("ASSIGN"),
    
    REGISTER("REGISTER"),
    
    RESUBMIT("RESUBMIT"),
    
    ACTVITY_REPORT("ACTVITY-REPORT"),
    
    PREPAYMENT("PREPAYMENT"),
    
    CHARGING_ADVICE("CHARGING-ADVICE"),
    
    INITIAL_BASELINE("INITIAL-BASELINE"),
    
    BASELINE_RESUBMISSION("BASELINE-RESUBMISSION"),
    
    BASELINE_AMENDMENT_REQUEST("BASELINE-AMENDMENT-REQUEST"),
    
    AMENDMENT_ACCEPT("AMENDMENT-ACCEPT"),
    
    AMENDMENT_REJECT("AMENDMENT-REJECT"),
    
    DATA_SET_SUBMISSION("DATA-SET-SUBMISSION"),
    
    MISMATCH_ACCEPT("MISMATCH-ACCEPT"),
    
    MISMATCH_REJECT("MISMATCH-REJECT"),
    
    STATUS_CHANGE_REQUEST("STATUS-CHANGE-REQUEST"),
    
    STATUS_CHANGE_ACCEPT("STATUS-CHANGE-ACCEPT"),
    
    STATUS_CHANGE_REJECT("STATUS-CHANGE-REJECT"),
    
    STATUS_EXTENSION_REQUEST("STATUS-EXTENSION-REQUEST"),
    
    STATUS_EXTENSION_ACCEPT("STATUS-EXTENSION-ACCEPT"),
    
    STATUS_EXTENSION_REJECT("STATUS-EXTENSION-REJECT"),
    
    STORE_DATASET_REQUEST("STORE-DATASET-REQUEST"),
    
    STATUS_REPORT_REQUEST("STATUS-REPORT-REQUEST"),
    
    TRANSACTION_REPORT_REQUEST("TRANSACTION-REPORT-REQUEST"),
    
    ACTIVITY_REPORT_REQUEST("ACTIVITY-REPORT-REQUEST"),
    
    ACTIVITY_REPORT_SETUP_REQUEST("ACTIVITY-REPORT-SETUP-REQUEST"),
    
    INTENT_TO_PAY_NOTIFICATION("INTENT-TO-PAY-NOTIFICATION"),
    
    ROLE_AND_BASELINE_ACCEPT("ROLE-AND-BASELINE-ACCEPT"),
    
    ROLE_AND_BASELINE_REJECT("ROLE-AND-BASELINE-REJECT"),
    
    SPECIAL_REQUEST("SPECIAL-REQUEST"),
    
    RESET("RESET"),
    
    INBULK("INBULK"),
    
    PAYMENT_REQUEST("PAYMENT-REQUEST"),
    
    PRE_DEBIT_NOTIFICATION("PRE-DEBIT-NOTIFICATION"),
    
    PAY_AT_MATURITY("PAY-AT-MATURITY"),
    
    REPRICING("REPRICING"),
    
    PAYMENT_MATCH("PAYMENT-MATCH"),
    
    PAYMENT_MISMATCH("PAYMENT-MISMATCH"),
    
    PAYMENT("PAYMENT"),
    
    BACK_OFFICE_UPDATE("BACK-OFFICE-UPDATE"),
    
    FINANCE("FINANCE"),
    
    BASELINE_MATCH("BASELINE-MATCH"),
    
    BASELINE_MISMATCH("BASELINE-MISMATCH"),
    
    PERMISSION_DRAFT_REQUEST("PERMISSION-DRAFT-REQUEST"),
    
    ERROR_REPORT("ERROR-REPORT"),
    
    STATUS_REPORT("STATUS-REPORT"),
    
    INVOICE_SETTLE("INVOICE-SETTLE"),
    
    DEAL_NAME_CHANGE("DEAL-NAME-CHANGE"),
    
    FACILITY_NAME_CHANGE("FACILITY-NAME-CHANGE");

    private String value;

    TransactionTypeEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Walks the constants linearly, so each lookup costs one comparison per constant. A value that
     * is not listed above gives null rather than an error.
     */
    @JsonCreator
    public static TransactionTypeEnum fromValue(String text) {
      for (TransactionTypeEnum b : TransactionTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  @JsonProperty("transactionType")
  private TransactionTypeEnum transactionType = null;

  /**
   * The status maintained for the transactions
   */
  public enum StatusEnum {
    /**
     * Lists the ten status values the model accepts. A status string outside this set parses to
     * null.
     */
    DRAFT("DRAFT"),
    
    PENDING_APPROVAL("PENDING-APPROVAL"),
    
    SUBMITTED("SUBMITTED"),
    
    ACKNOWLEDGED("ACKNOWLEDGED"),
    
    ERROR("ERROR"),
    
    CANCELLED("CANCELLED"),
    
    BANK_PENDING("BANK-PENDING"),
    
    FAILED("FAILED"),
    
    REVISE("REVISE"),
    
    REJECTED("REJECTED");

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }
    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Uses the same exact-match lookup as the other enums. For example, "PENDING-APPROVAL" maps to
     * PENDING_APPROVAL, while "PENDING_APPROVAL" with an underscore maps to null.
     */
    @JsonCreator
    public static StatusEnum fromValue(String text) {
      for (StatusEnum b : StatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }
  @JsonProperty("status")
  private StatusEnum status = null;

  @JsonProperty("id")
  private String id = null;

  @JsonProperty("referenceId")
  private String referenceId = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("currency")
  private String currency = null;

  /**
   * The amount is kept as text and never parsed, so a value like "5000.00" keeps its exact digits.
   * The 16-character limit counts the decimal point and any sign as characters.
   */
  @JsonProperty("amount")
  private String amount = null;

  @JsonProperty("counterpartyName")
  private String counterpartyName = null;

  /**
   * Both date fields are plain strings, and nothing in this type parses or compares them as dates.
   */
  @JsonProperty("valueDate")
  private String valueDate = null;

  @JsonProperty("applicationDate")
  private String applicationDate = null;

  @JsonProperty("account")
  private String account = null;

  @JsonProperty("bulkReference")
  private String bulkReference = null;

  @JsonProperty("tradeType")
  private String tradeType = null;

  @JsonProperty("returnComments")
  private String returnComments = null;

  @JsonProperty("additionalFields")
  @Valid
  private List<AdditionalField> additionalFields = null;

  /**
   * Fluent setters return this so that calls can be chained, for example new
   * TransactionDetails().id("1").currency("USD"). Like the plain setters, they perform no checks.
   */
  public TransactionDetails id(String id) {
    this.id = id;
    return this;
  }

  /**
   * The transaction Id for a transaction maintained by the application
   * @return id
  */
  @ApiModelProperty(example = "12345678", value = "The transaction Id for a transaction maintained by the application")
  @Size(max=16)
  public String getId() {
    // The @Size(max=16) on this getter is read by Bean Validation, not enforced by the setter. A
    // 17-character id is stored without complaint and is reported only when the object is
    // validated. A null id passes @Size.
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public TransactionDetails referenceId(String referenceId) {
    this.referenceId = referenceId;
    return this;
  }

  /**
   * Unique Identifier of a Transaction. This will be used by the corporate customers to search or view details of a particular transaction
   * @return referenceId
  */
  @ApiModelProperty(example = "FT1456784444", value = "Unique Identifier of a Transaction. This will be used by the corporate customers to search or view details of a particular transaction")
  @Size(max=16)
  public String getReferenceId() {
    // Validation rejects a reference id longer than 16 characters, while null passes.
    return referenceId;
  }

  public void setReferenceId(String referenceId) {
    this.referenceId = referenceId;
  }

  public TransactionDetails entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Unique Short Name of the corporate entity that identifies an entity
   * @return entityShortName
  */
  @ApiModelProperty(example = "DEMOCORPENTITY", value = "Unique Short Name of the corporate entity that identifies an entity")
  @Size(max=35)
  public String getEntityShortName() {
    // The limit here is 35 characters, and it is checked only when the object is validated.
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public TransactionDetails currency(String currency) {
    this.currency = currency;
    return this;
  }

  /**
   * ISO 4217 currency code
   * @return currency
  */
  @ApiModelProperty(example = "USD", value = "ISO 4217 currency code")
  @Size(max=3)
  public String getCurrency() {
    // @Size(max=3) checks length only. A three-character value is accepted whatever its letters,
    // and shorter values also pass.
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public TransactionDetails amount(String amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Transaction Amount
   * @return amount
  */
  @ApiModelProperty(example = "5000.00", value = "Transaction Amount")
  @Size(max=16)
  public String getAmount() {
    // Returns the stored text unchanged, and no numeric conversion happens here.
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public TransactionDetails status(StatusEnum status) {
    this.status = status;
    return this;
  }

  /**
   * The status maintained for the transactions
   * @return status
  */
  @ApiModelProperty(value = "The status maintained for the transactions")


  public StatusEnum getStatus() {
    // Returns null when the incoming status did not match any StatusEnum wire value, as well as
    // when it was absent.
    return status;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  public TransactionDetails counterpartyName(String counterpartyName) {
    this.counterpartyName = counterpartyName;
    return this;
  }

  /**
   * The name of the counterparty of the transaction. For cash transactions, this will return the beneficiary name for which the payment has been initiated. For trade transactions, this will display the name of the counterparty on which the transaction has been created
   * @return counterpartyName
  */
  @ApiModelProperty(example = "XYZ Corp Ltd", value = "The name of the counterparty of the transaction. For cash transactions, this will return the beneficiary name for which the payment has been initiated. For trade transactions, this will display the name of the counterparty on which the transaction has been created")
  @Size(max=35)
  public String getCounterpartyName() {
    // The limit is 35 characters, checked by validation, and the setter stores longer names as
    // given.
    return counterpartyName;
  }

  public void setCounterpartyName(String counterpartyName) {
    this.counterpartyName = counterpartyName;
  }

  public TransactionDetails productCode(ProductCodeEnum productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * product Code
   * @return productCode
  */
  @ApiModelProperty(value = "product Code")


  public ProductCodeEnum getProductCode() {
    // A null result covers both an absent productCode and one whose text matched no constant.
    return productCode;
  }

  public void setProductCode(ProductCodeEnum productCode) {
    this.productCode = productCode;
  }

  public TransactionDetails subProductCode(SubProductCodeEnum subProductCode) {
    this.subProductCode = subProductCode;
    return this;
  }

  /**
   * sub Product Code
   * @return subProductCode
  */
  @ApiModelProperty(value = "sub Product Code")


  public SubProductCodeEnum getSubProductCode() {
    // Null here can also mean an unrecognized sub product code.
    return subProductCode;
  }

  public void setSubProductCode(SubProductCodeEnum subProductCode) {
    this.subProductCode = subProductCode;
  }

  public TransactionDetails transactionType(TransactionTypeEnum transactionType) {
    this.transactionType = transactionType;
    return this;
  }

  /**
   * Transaction Type
   * @return transactionType
  */
  @ApiModelProperty(value = "Transaction Type")


  public TransactionTypeEnum getTransactionType() {
    // Null can mean the transaction type was absent or unrecognized.
    return transactionType;
  }

  public void setTransactionType(TransactionTypeEnum transactionType) {
    this.transactionType = transactionType;
  }

  public TransactionDetails valueDate(String valueDate) {
    this.valueDate = valueDate;
    return this;
  }

  /**
   * Value Date or the request date of the transaction
   * @return valueDate
  */
  @ApiModelProperty(example = "2019-03-14", value = "Value Date or the request date of the transaction")
  @Valid

  public String getValueDate() {
    // Returns the raw string as received. The @Valid on this getter has no nested bean to cascade
    // into.
    return valueDate;
  }

  public void setValueDate(String valueDate) {
    this.valueDate = valueDate;
  }

  public TransactionDetails applicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
    return this;
  }

  /**
   * Application Date or the date on which the transaction was initiated
   * @return applicationDate
  */
  @ApiModelProperty(example = "2019-03-11", value = "Application Date or the date on which the transaction was initiated")
  @Valid

  public String getApplicationDate() {
    // Like valueDate, this is returned exactly as stored, with no date handling.
    return applicationDate;
  }

  public void setApplicationDate(String applicationDate) {
    this.applicationDate = applicationDate;
  }

  public TransactionDetails returnComments(String returnComments) {
    this.returnComments = returnComments;
    return this;
  }

  /**
   * Return comments for the transaction as provided by the approver of the transaction
   * @return returnComments
  */
  @ApiModelProperty(example = "Payment not required", value = "Return comments for the transaction as provided by the approver of the transaction")
  @Size(max=250)
  public String getReturnComments() {
    // Comments longer than 250 characters fail validation, but the setter still stores them.
    return returnComments;
  }

  public void setReturnComments(String returnComments) {
    this.returnComments = returnComments;
  }

  public TransactionDetails account(String account) {
    this.account = account;
    return this;
  }

  /**
   * The debit account number in case of cash transactions. in case of trade transactions, this will be null
   * @return account
  */
  @ApiModelProperty(example = "12345673", value = "The debit account number in case of cash transactions. in case of trade transactions, this will be null")
  @Size(max=34)
  public String getAccount() {
    // The limit is 34 characters, checked when the object is validated.
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public TransactionDetails bulkReference(String bulkReference) {
    this.bulkReference = bulkReference;
    return this;
  }

  /**
   * The reference of the transaction with the bulk operation performed. This will be null in case of trade transactions and only display in case of cash services transactions
   * @return bulkReference
  */
  @ApiModelProperty(example = "BK12345678", value = "The reference of the transaction with the bulk operation performed. This will be null in case of trade transactions and only display in case of cash services transactions")
  @Size(max=20)
  public String getBulkReference() {
    // The limit is 20 characters, checked when the object is validated.
    return bulkReference;
  }

  public void setBulkReference(String bulkReference) {
    this.bulkReference = bulkReference;
  }

  public TransactionDetails tradeType(String tradeType) {
    this.tradeType = tradeType;
    return this;
  }

  /**
   * The sub classification of a trade transaction. For ex    COLLECTIONS-REGULAR, COLLECTIONS-DIRECT-BANK, COLLECTIONS-DIRECT-CUSTOMER, GUARANTEES-ADVANCE-PAYMENT, GUARANTEES-BID-BOND, GUARANTEES-BILL-OFLADING, GUARANTEES-CREDIT-FACILITIES, GUARANTEES-CUSTOMS, GUARANTEES-DEFERRED-PAYMENT, GUARANTEES-LEASE, GUARANTEES-MAINTENANCE, GUARANTEES-PAYMENT, GUARANTEES-PERFORMANCE, GUARANTEES-CONTRACTUAL-OBLIGATION, GUARANTEES-DELIVERY-OBLIGATION, GUARANTEES-WARRANTY-OBLIGATION, GUARANTEES-REPAYMENT, GUARANTEES-RETENTION, GUARANTEES-TENDER 
   * @return tradeType
  */
  @ApiModelProperty(example = "COLLECTIONS-DIRECT", value = "The sub classification of a trade transaction. For ex    COLLECTIONS-REGULAR, COLLECTIONS-DIRECT-BANK, COLLECTIONS-DIRECT-CUSTOMER, GUARANTEES-ADVANCE-PAYMENT, GUARANTEES-BID-BOND, GUARANTEES-BILL-OFLADING, GUARANTEES-CREDIT-FACILITIES, GUARANTEES-CUSTOMS, GUARANTEES-DEFERRED-PAYMENT, GUARANTEES-LEASE, GUARANTEES-MAINTENANCE, GUARANTEES-PAYMENT, GUARANTEES-PERFORMANCE, GUARANTEES-CONTRACTUAL-OBLIGATION, GUARANTEES-DELIVERY-OBLIGATION, GUARANTEES-WARRANTY-OBLIGATION, GUARANTEES-REPAYMENT, GUARANTEES-RETENTION, GUARANTEES-TENDER ")
  @Size(max=100)
  public String getTradeType() {
    // tradeType is free text up to 100 characters, so the documented values are not enforced here.
    return tradeType;
  }

  public void setTradeType(String tradeType) {
    this.tradeType = tradeType;
  }

  public TransactionDetails additionalFields(List<AdditionalField> additionalFields) {
    // Stores the caller's list itself, not a copy, so later changes the caller makes to that list
    // show up in this object.
    this.additionalFields = additionalFields;
    return this;
  }

  /**
   * Creates an ArrayList on the first add when the field is still null, so items can be added
   * without setting a list first. If a list was supplied through additionalFields or the setter,
   * the item goes into that same list, which must then accept add.
   */
  public TransactionDetails addAdditionalFieldsItem(AdditionalField additionalFieldsItem) {
    if (this.additionalFields == null) {
      this.additionalFields = new ArrayList<AdditionalField>();
    }
    this.additionalFields.add(additionalFieldsItem);
    return this;
  }

  /**
   * Additional fields for transaction details
   * @return additionalFields
  */
  @ApiModelProperty(value = "Additional fields for transaction details")
  @Valid
  public List<AdditionalField> getAdditionalFields() {
    // Returns the live list, or null if none was ever set or added. Changes made through the
    // returned list change this object.
    return additionalFields;
  }

  public void setAdditionalFields(List<AdditionalField> additionalFields) {
    // Replaces the whole list reference. Passing null clears it, and the field is then omitted
    // from JSON output.
    this.additionalFields = additionalFields;
  }


  /**
   * getClass is used instead of instanceof, so an instance of a subclass never equals a plain
   * TransactionDetails. All seventeen fields are compared through Objects.equals, which treats two
   * nulls as equal and compares the lists element by element.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TransactionDetails transactionDetails = (TransactionDetails) o;
    // Enum fields compare by constant identity and string fields by content. For example, an
    // amount of "5000.00" and one of "5000.0" count as different.
    return Objects.equals(this.id, transactionDetails.id) &&
        Objects.equals(this.referenceId, transactionDetails.referenceId) &&
        Objects.equals(this.entityShortName, transactionDetails.entityShortName) &&
        Objects.equals(this.currency, transactionDetails.currency) &&
        Objects.equals(this.amount, transactionDetails.amount) &&
        Objects.equals(this.status, transactionDetails.status) &&
        Objects.equals(this.counterpartyName, transactionDetails.counterpartyName) &&
        Objects.equals(this.productCode, transactionDetails.productCode) &&
        Objects.equals(this.subProductCode, transactionDetails.subProductCode) &&
        Objects.equals(this.transactionType, transactionDetails.transactionType) &&
        Objects.equals(this.valueDate, transactionDetails.valueDate) &&
        Objects.equals(this.applicationDate, transactionDetails.applicationDate) &&
        Objects.equals(this.returnComments, transactionDetails.returnComments) &&
        Objects.equals(this.account, transactionDetails.account) &&
        Objects.equals(this.bulkReference, transactionDetails.bulkReference) &&
        Objects.equals(this.tradeType, transactionDetails.tradeType) &&
        Objects.equals(this.additionalFields, transactionDetails.additionalFields);
  }

  @Override
  public int hashCode() {
    // Hashes the same seventeen fields that equals compares, though in a different order, so equal
    // objects always produce equal hashes. The fields are mutable, so an instance changed after
    // being put in a hash-based collection can no longer be found there.
    return Objects.hash(id, referenceId, currency, entityShortName, amount, status, counterpartyName, productCode, subProductCode, transactionType, valueDate, applicationDate, returnComments, account, bulkReference, tradeType, additionalFields);
  }


  @Override
  public String toString() {
    // Builds a header line, then one four-space-indented "name: value" line per field, then a
    // closing brace. Every field appears, even when null.
    StringBuilder sb = new StringBuilder();
    sb.append("class TransactionDetails {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    // Enum values print through their toString, so the hyphenated wire string appears, for example
    // "PENDING-APPROVAL", not the constant name.
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    counterpartyName: ").append(toIndentedString(counterpartyName)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
    sb.append("    transactionType: ").append(toIndentedString(transactionType)).append("\n");
    sb.append("    valueDate: ").append(toIndentedString(valueDate)).append("\n");
    sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
    sb.append("    returnComments: ").append(toIndentedString(returnComments)).append("\n");
    sb.append("    account: ").append(toIndentedString(account)).append("\n");
    sb.append("    bulkReference: ").append(toIndentedString(bulkReference)).append("\n");
    sb.append("    tradeType: ").append(toIndentedString(tradeType)).append("\n");
    // The list prints through its own toString, for example "[a, b]". Any newlines inside it are
    // re-indented by toIndentedString.
    sb.append("    additionalFields: ").append(toIndentedString(additionalFields)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the literal text "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four more spaces, so nested multi-line output lines up
    // under its field name. For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
