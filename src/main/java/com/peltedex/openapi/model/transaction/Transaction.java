/*
 * Holds one transaction record as it travels in JSON, with Swagger documentation and Bean
 * Validation constraints attached. Four nested enums convert between Java constants and hyphenated
 * wire strings: toString supplies the JSON value on output, and fromValue maps incoming text back
 * to a constant on input. The fifteen fields can be set through chainable methods that return
 * this, or through plain setters, and are read back through getters. Length and format constraints
 * on fields and getters take effect only when a validator checks the object. equals, hashCode and
 * toString each cover all fifteen fields.
 */
package com.peltedex.openapi.model.transaction;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Because of NON_EMPTY, a field that is null or set to an empty string is left out of the
 * serialized JSON instead of being written as null or "".
 */
@ApiModel(description = "Transaction Object")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Transaction {

	/**
	 * Lifecycle states of a transaction. Several wire strings differ from the constant names:
	 * PENDING_APPROVAL travels as "PENDING-APPROVAL" and BANK_PENDING travels as "BANK-PENDING".
	 */
	public enum StatusEnum {
		DRAFT("DRAFT"), 
		PENDING_APPROVAL ("PENDING-APPROVAL"), 
		SUBMITTED ("SUBMITTED"), 
		ACKNOWLEDGED ("ACKNOWLEDGED"), 
		ERROR ("ERROR"),
		CANCELLED ("CANCELLED"), 
		BANK_PENDING ("BANK-PENDING"), 
		FAILED ("FAILED"), 
		REVISE ("REVISE"), 
		REJECTED ("REJECTED");

		/**
		 * Set once by the constructor from the literal given with each constant, so it is never
		 * null for the constants declared here.
		 */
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
		 * Scans the constants in declaration order and returns the first whose wire string equals
		 * the text exactly, with case counting. So "PENDING-APPROVAL" gives PENDING_APPROVAL,
		 * while "PENDING_APPROVAL" or "pending-approval" match nothing.
		 */
		@JsonCreator
		public static StatusEnum fromValue(String text) {
			for (StatusEnum b : StatusEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unknown text or null input ends here. An unrecognised status in incoming JSON
			// therefore becomes a null field instead of a deserialization error.
			return null;
		}
	}
	/**
	 * Top-level product family of the transaction. It has its own DOCUMENT_TRACKING constant,
	 * which is a separate type from the one of the same name in SubProductCodeEnum.
	 */
	public enum ProductCodeEnum {
		FUND_TRANSFER("FUND-TRANSFER"), 
		BULK_ORDER ("BULK-ORDER"), 
		BANKERS_GUARANTEE ("BANKERS-GUARANTEE"), 
		BANKERS_GUARANTEE_RECEIVED ("BANKERS-GUARANTEE-RECEIVED"), 
		EXPORT_COLLECTION ("EXPORT-COLLECTION"),
		EXPORT_LETTER_OF_CREDIT ("EXPORT-LETTER-OF-CREDIT"),
		OPEN_ACCOUNT_FOLDER ("OPEN-ACCOUNT-FOLDER"), 
		IMPORT_COLLECTION ("IMPORT-COLLECTION"), 
		INWARD_REMITTANCE ("INWARD-REMITTANCE"), 
		IMPORT_LETTER_OF_CREDIT ("IMPORT-LETTER-OF-CREDIT"), 
		ISSUED_LETTER_OF_INDEMNITY("ISSUED-LETTER-OF-INDEMNITY"), 
		PURCHASE_ORDER_APPLY ("PURCHASE-ORDER-APPLY"), 
		SHIPPING_GUARANTEE ("SHIPPING-GUARANTEE"), 
		ISSUED_STANDBY_LC ("ISSUED-STANDBY-LC"), 
		PURCHASE_ORDER_ADVISE ("PURCHASE-ORDER-ADVISE"), 
		RECEIVED_STANDBY_LC ("RECEIVED-STANDBY-LC"), 
		TRADE_FINANCING_REQUEST ("TRADE-FINANCING-REQUEST"), 
		LICENSE ("LICENSE"), 
		SECURE_EMAIL ("SECURE-EMAIL"), 
		TERM_DEPOSIT ("TERM-DEPOSIT"), 
		LOAN ("LOAN"), 
		FOREIGN_EXCHANGE ("FOREIGN-EXCHANGE"), 
		RECEIVED_LETTER_OF_INDEMNITY ("RECEIVED-LETTER-OF-INDEMNITY"), 
		ISSUED_UNDERTAKINGS ("ISSUED-UNDERTAKINGS"), 
		ADVISED_UNDERTAKINGS ("ADVISED-UNDERTAKINGS"), 
		PURCHASE_ORDER_ISSUED ("PURCHASE-ORDER-ISSUED"), 
		PURCHASE_ORDER_ADVISED ("PURCHASE-ORDER-ADVISED"), 
		INVOICE_RECEIVABLE ("INVOICE-RECEIVABLE"), 
		INVOICE_PAYABLE ("INVOICE-PAYABLE"), 
		DOCUMENT_TRACKING ("DOCUMENT-TRACKING"),
		CREDIT_NOTE_ISSUED ("CREDIT-NOTE-ISSUED"),
		CREDIT_NOTE_RECEIVED ("CREDIT-NOTE-RECEIVED")
		;
				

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
		 * Matching works the same way as StatusEnum.fromValue: exact wire string or null. For
		 * example, "FUND-TRANSFER" resolves to FUND_TRANSFER, but "FUND_TRANSFER" does not
		 * resolve.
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
	 * Finer classification under a product code. Nothing in this class ties a sub-product to a
	 * particular productCode, so any pairing is accepted.
	 */
	public enum SubProductCodeEnum {
		INTERNAL_TRANSFER("INTERNAL-TRANSFER"), 
		THIRD_PARTY_TRANSFER ("THIRD-PARTY-TRANSFER"), 
		DOMESTIC_TRANSFER ("DOMESTIC-TRANSFER"), 
		MT103 ("MT103"), 
		STANDARD_LC ("STANDARD-LC"),
		CASH_TERM_DEPOSIT ("CASH-TERM-DEPOSIT"),
		FINANCIAL_INSTITUTION_202 ("FINANCIAL-INSTITUTION-202"), 
		FINANCIAL_INSTITUTION_103 ("FINANCIAL-INSTITUTION-103"), 
		MT101 ("MT101"), 
		CONTACT_HELPDESK ("CONTACT-HELPDESK"), 
		TREASURY_SPOT ("TREASURY-SPOT"), 
		TREASURY_FORWARD ("TREASURY-FORWARD"), 
		TREASURY_WINDOW_FORWARD ("TREASURY-WINDOW-FORWARD"), 
		DOCUMENT_TRACKING ("DOCUMENT-TRACKING"),
		TREASURY_INTERNAL ("TREASURY-INTERNAL"),
		TREASURY_EXTERNAL ("TREASURY-EXTERNAL"),
		LOAN_DRAWDOWN ("LOAN-DRAWDOWN"),
		LOAN_SWINGLINE ("LOAN-SWINGLINE")
		;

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
		 * Lookup is an exact, case-sensitive comparison against the wire strings. "MT103" matches,
		 * "mt103" returns null.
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
	/**
	 * The operation a transaction represents. Wire strings use hyphens where the constant names
	 * use underscores, for example "STATUS-CHANGE-REQUEST".
	 */
	public enum TransactionTypeEnum {
		NEW("NEW"), 
		UPDATE ("UPDATE"), 
		AMEND ("AMEND"), 
		EXTEND ("EXTEND"), 
		ACCEPT ("ACCEPT"),
		CONFIRM ("CONFIRM"),
		CONSENT ("CONSENT"),
		SETTLE ("SETTLE"),
		TRANSFER ("TRANSFER"),
		DRAWDOWN ("DRAWDOWN"),
		REVERSE ("REVERSE"),
		DELETE ("DELETE"),
		INQUIRE ("INQUIRE"),
		CANCEL ("CANCEL"),
		REPORTING ("REPORTING"),
		REINSTATE ("REINSTATE"),
		PURGE ("PURGE"),
		PRESENT ("PRESENT"),
		ASSIGN ("ASSIGN"),
		REGISTER ("REGISTER"),
		RESUBMIT ("RESUBMIT"),
		ACTVITY_REPORT ("ACTVITY-REPORT"),
		PREPAYMENT ("PREPAYMENT"),
		CHARGING_ADVICE ("CHARGING-ADVICE"),
		INITIAL_BASELINE ("INITIAL-BASELINE"),
		BASELINE_RESUBMISSION ("BASELINE-RESUBMISSION"),
		BASELINE_AMENDMENT_REQUEST ("BASELINE-AMENDMENT-REQUEST"),
		AMENDMENT_ACCEPT ("AMENDMENT-ACCEPT"),
		AMENDMENT_REJECT ("AMENDMENT-REJECT"),
		DATA_SET_SUBMISSION ("DATA-SET-SUBMISSION"),
		MISMATCH_ACCEPT ("MISMATCH-ACCEPT"),
		MISMATCH_REJECT ("MISMATCH-REJECT"),
		STATUS_CHANGE_REQUEST ("STATUS-CHANGE-REQUEST"),
		STATUS_CHANGE_ACCEPT ("STATUS-CHANGE-ACCEPT"),
		STATUS_CHANGE_REJECT ("STATUS-CHANGE-REJECT"),
		STATUS_EXTENSION_REQUEST ("STATUS-EXTENSION-REQUEST"),
		STATUS_EXTENSION_ACCEPT ("STATUS-EXTENSION-ACCEPT"),
		STATUS_EXTENSION_REJECT ("STATUS-EXTENSION-REJECT"),
		STORE_DATASET_REQUEST ("STORE-DATASET-REQUEST"),
		STATUS_REPORT_REQUEST ("STATUS-REPORT-REQUEST"),
		TRANSACTION_REPORT_REQUEST ("TRANSACTION-REPORT-REQUEST"),
		ACTIVITY_REPORT_REQUEST ("ACTIVITY-REPORT-REQUEST"),
		ACTIVITY_REPORT_SETUP_REQUEST ("ACTIVITY-REPORT-SETUP-REQUEST"),
		INTENT_TO_PAY_NOTIFICATION ("INTENT-TO-PAY-NOTIFICATION"),
		ROLE_AND_BASELINE_ACCEPT ("ROLE-AND-BASELINE-ACCEPT"),
		ROLE_AND_BASELINE_REJECT ("ROLE-AND-BASELINE-REJECT"),
		SPECIAL_REQUEST ("SPECIAL-REQUEST"),
		RESET ("RESET"),
		INBULK ("INBULK"),
		PAYMENT_REQUEST ("PAYMENT-REQUEST"),
		PRE_DEBIT_NOTIFICATION ("PRE-DEBIT-NOTIFICATION"),
		PAY_AT_MATURITY ("PAY-AT-MATURITY"),
		REPRICING ("REPRICING"),
		PAYMENT_MATCH ("PAYMENT-MATCH"),
		PAYMENT_MISMATCH ("PAYMENT-MISMATCH"),
		PAYMENT ("PAYMENT"),
		BACK_OFFICE_UPDATE ("BACK-OFFICE-UPDATE"),
		FINANCE ("FINANCE"),
		BASELINE_MATCH ("BASELINE-MATCH"),
		BASELINE_MISMATCH ("BASELINE-MISMATCH"),
		PERMISSION_DRAFT_REQUEST ("PERMISSION-DRAFT-REQUEST"),
		ERROR_REPORT ("ERROR-REPORT"),
		STATUS_REPORT ("STATUS-REPORT"),
		INVOICE_SETTLE("INVOICE-SETTLE"),
		DEAL_NAME_CHANGE ("DEAL-NAME-CHANGE"),
		FACILITY_NAME_CHANGE ("FACILITY-NAME-CHANGE")
				;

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
		 * This is a linear scan over every constant on each call; the first exact match wins and
		 * anything else returns null.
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
	
	 /**
	  * Every field starts as null. Together with the class's NON_EMPTY setting, a freshly built
	  * object serializes only the fields that were actually given a non-empty value.
	  */
	 @JsonProperty("id") 
	  private String id = null;

	  @JsonProperty("referenceId") 
	  private String referenceId = null;

	  @JsonProperty("currency") 
	  private String currency = null;

	  @JsonProperty("account") 
	  private String account = null;
	  
	  @JsonProperty("entityShortName") 
	  private String entityShortName = null;

	  @JsonProperty("amount") 
	  @Size(max=20,message="{AMOUNT_INVALID}") 
	  private String amount = null;

	  @JsonProperty("status") 
	  private StatusEnum status = null;

	  @JsonProperty("counterpartyName") 
	  private String counterpartyName = null;

	  /**
	   * productCode, subProductCode and transactionType are each checked only against their own
	   * enum. Nothing here enforces that they are consistent with one another.
	   */
	  @JsonProperty("productCode") 
	  private ProductCodeEnum productCode = null;

	  @JsonProperty("subProductCode") 
	  private SubProductCodeEnum subProductCode = null;



	  @JsonProperty("transactionType") 
	  private TransactionTypeEnum transactionType = null;

	  /**
	   * Both date fields are held as String, so equals, hashCode and this class's validation
	   * compare and check them as plain text, not as dates.
	   */
	  @JsonProperty("valueDate") 
	  @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-mm-dd")
	  private String valueDate = null;

	  @JsonProperty("applicationDate") 
	  @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-mm-dd")
	  private String applicationDate = null;

	  @JsonProperty("bulkReference") 
	  private String bulkReference = null;

	  @JsonProperty("tradeType") 
	  private String tradeType = null;

	  /**
	   * Each chainable method assigns a field and returns this, so calls can be strung together,
	   * such as new Transaction().id("1").currency("USD"). It is not a copy.
	   */
	  public Transaction id(String id) {
	    this.id = id;
	    return this;
	  }

	  /**
	   * The Reference ID for a Transaction maintained by the application.
	   * @return id
	  **/
	  @ApiModelProperty(example = "12345678", value = "The Reference ID for a Transaction maintained by the application.")
	  public String getId() {
	    return id;
	  }

	  /**
	   * The plain setter changes the same field as the chainable id(...) method; the two differ
	   * only in the return value.
	   */
	  public void setId(String id) {
	    this.id = id;
	  }

	  public Transaction referenceId(String referenceId) {
	    this.referenceId = referenceId;
	    return this;
	  }

	  /**
	   * Unique Identifier of a Transaction. This will be used by the corporate customers to search or view details of a particular transaction.
	   * @return referenceId
	  **/
	  @ApiModelProperty(example = "FT1456784444", value = "Unique Identifier of a Transaction. This will be used by the corporate customers to search or view details of a particular transaction.")
	  public String getReferenceId() {
	    return referenceId;
	  }

	  public void setReferenceId(String referenceId) {
	    this.referenceId = referenceId;
	  }

	  public Transaction currency(String currency) {
	    this.currency = currency;
	    return this;
	  }

	  /**
	   * ISO 4217 currency code
	   * @return currency
	  **/
	  @ApiModelProperty(example = "USD", value = "ISO 4217 currency code")
	  @Size(min=3,max=3)
	  public String getCurrency() {
	    return currency;
	  }

	  public void setCurrency(String currency) {
	    this.currency = currency;
	  }

	  /**
	   * The getter's pattern allows an optional minus sign, 1 to 18 integer digits and an optional
	   * dot followed by 1 to 3 decimals. "5000.00" and "-7" pass, while "1.2345", ".5" and "1e3"
	   * fail. Together with the field's max of 20 characters, eighteen digits plus ".123" (22
	   * characters) fits the pattern but still fails the size check.
	   */
	  public Transaction amount(String amount) {
	    this.amount = amount;
	    return this;
	  }

	  /**
	   * Transaction Amount
	   * @return amount
	  **/
	  @ApiModelProperty(example = "5000.00", value = "Transaction Amount")
	  @Pattern(regexp="-?[0-9]{1,18}(\\.[0-9]{1,3})?") 
	  public String getAmount() {
	    return amount;
	  }

	  public void setAmount(String amount) {
	    this.amount = amount;
	  }

	  /**
	   * Stores whatever constant is passed, including null. No state-transition rules are enforced
	   * here.
	   */
	  public Transaction status(StatusEnum status) {
	    this.status = status;
	    return this;
	  }

	  /**
	   * Get status
	   * @return status
	  **/
	  @ApiModelProperty(value ="")
	  public StatusEnum getStatus() {
	    return status;
	  }

	  public void setStatus(StatusEnum status) {
	    this.status = status;
	  }

	  public Transaction counterpartyName(String counterpartyName) {
	    this.counterpartyName = counterpartyName;
	    return this;
	  }

	  /**
	   * The name of the counterparty of the transaction. For cash transactions, this will return the beneficiary name for which the payment has been initiated. For trade transactions, this will display the name of the counterparty on which the transaction has been created.
	   * @return counterpartyName
	  **/
	  @ApiModelProperty(example = "XYZ Corp Ltd", value = "The name of the counterparty of the transaction. For cash transactions, this will return the beneficiary name for which the payment has been initiated. For trade transactions, this will display the name of the counterparty on which the transaction has been created.")
	  public String getCounterpartyName() {
	    return counterpartyName;
	  }

	  public void setCounterpartyName(String counterpartyName) {
	    this.counterpartyName = counterpartyName;
	  }

	  /**
	   * A null product code is allowed, and it is also what an unmatched wire string in incoming
	   * JSON produces.
	   */
	  public Transaction productCode(ProductCodeEnum productCode) {
	    this.productCode = productCode;
	    return this;
	  }

	  /**
	   * Get productCode
	   * @return productCode
	  **/
	  @ApiModelProperty(value ="")
	  public ProductCodeEnum getProductCode() {
	    return productCode;
	  }

	  public void setProductCode(ProductCodeEnum productCode) {
	    this.productCode = productCode;
	  }

	  /**
	   * Accepts any sub-product code regardless of the current productCode value.
	   */
	  public Transaction subProductCode(SubProductCodeEnum subProductCode) {
	    this.subProductCode = subProductCode;
	    return this;
	  }

	  /**
	   * Get subProductCode
	   * @return subProductCode
	  **/
	  @ApiModelProperty(value ="")
	  public SubProductCodeEnum getSubProductCode() {
	    return subProductCode;
	  }

	  public void setSubProductCode(SubProductCodeEnum subProductCode) {
	    this.subProductCode = subProductCode;
	  }


	  /**
	   * No check links the transaction type to the product or status fields.
	   */
	  public Transaction transactionType(TransactionTypeEnum transactionType) {
	    this.transactionType = transactionType;
	    return this;
	  }

	  /**
	   * Get transactionType
	   * @return transactionType
	  **/
	  @ApiModelProperty(value ="")
	  public TransactionTypeEnum getTransactionType() {
	    return transactionType;
	  }

	  public void setTransactionType(TransactionTypeEnum transactionType) {
	    this.transactionType = transactionType;
	  }

	  /**
	   * Stored verbatim; the example documented on the getter uses a four-digit year, two-digit
	   * month and two-digit day form.
	   */
	  public Transaction valueDate(String valueDate) {
	    this.valueDate = valueDate;
	    return this;
	  }

	  /**
	   * Get valueDate
	   * @return valueDate
	  **/
	  @ApiModelProperty(example = "2019-03-14", value = "")
	  @Valid
	  public String getValueDate() {
	    return valueDate;
	  }

	  public void setValueDate(String valueDate) {
	    this.valueDate = valueDate;
	  }

	  /**
	   * Stored verbatim like valueDate; no ordering between applicationDate and valueDate is
	   * checked here.
	   */
	  public Transaction applicationDate(String applicationDate) {
	    this.applicationDate = applicationDate;
	    return this;
	  }

	  /**
	   * Get applicationDate
	   * @return applicationDate
	  **/
	  @ApiModelProperty(example = "2019-03-11", value = "")
	  @Valid
	  public String getApplicationDate() {
	    return applicationDate;
	  }

	  public void setApplicationDate(String applicationDate) {
	    this.applicationDate = applicationDate;
	  }

	  /**
	   * The getter limits a non-null account to 34 characters when validated.
	   */
	  public Transaction account(String account) {
	    this.account = account;
	    return this;
	  }

	  /**
	   * The debit account number in case of cash transactions. in case of trade transactions, this will be null
	   * @return account
	  **/
	  @ApiModelProperty(example = "12345673", value = "The debit account number in case of cash transactions. in case of trade transactions, this will be null")
	  @Size(max=34)
	  public String getAccount() {
	    return account;
	  }

	  public void setAccount(String account) {
	    this.account = account;
	  }

	  /**
	   * The getter limits a non-null short name to 35 characters when validated.
	   */
	  public Transaction entityShortName(String entityShortName) {
	    this.entityShortName = entityShortName;
	    return this;
	  }

	  /**
	   * Unique Short Name of the corporate entity that identifies an entity
	   * @return entityShortName
	  **/
	  @ApiModelProperty(example = "SHELLCORPMALAY", value = "Unique Short Name of the corporate entity that identifies an entity")
	  @Size(max=35)
	  public String getEntityShortName() {
	    return entityShortName;
	  }

	  public void setEntityShortName(String entityShortName) {
	    this.entityShortName = entityShortName;
	  }

	  /**
	   * The getter limits a non-null bulk reference to 20 characters when validated.
	   */
	  public Transaction bulkReference(String bulkReference) {
	    this.bulkReference = bulkReference;
	    return this;
	  }

	  /**
	   * The reference of the transaction with the bulk operation performed. This will be null in case of trade transactions and only display in case of cash services transactions
	   * @return bulkReference
	  **/
	  @ApiModelProperty(example = "BK12345678", value = "The reference of the transaction with the bulk operation performed. This will be null in case of trade transactions and only display in case of cash services transactions")
	  @Size(max=20)
	  public String getBulkReference() {
	    return bulkReference;
	  }

	  public void setBulkReference(String bulkReference) {
	    this.bulkReference = bulkReference;
	  }

	  /**
	   * tradeType is free text rather than an enum, so the values listed in the getter's
	   * documentation are not enforced. Only a maximum of 100 characters is checked.
	   */
	  public Transaction tradeType(String tradeType) {
	    this.tradeType = tradeType;
	    return this;
	  }

	  /**
	   * The sub classification of a trade transaction. For ex    COLLECTIONS-REGULAR, COLLECTIONS-DIRECT-BANK,         COLLECTIONS-DIRECT-CUSTOMER, GUARANTEES-ADVANCE-PAYMENT, GUARANTEES-BID-BOND, GUARANTEES-BILL-OFLADING, GUARANTEES-CREDIT-FACILITIES,         GUARANTEES-CUSTOMS, GUARANTEES-DEFERRED-PAYMENT, GUARANTEES-LEASE, GUARANTEES-MAINTENANCE, GUARANTEES-PAYMENT, GUARANTEES-PERFORMANCE,            GUARANTEES-CONTRACTUAL-OBLIGATION, GUARANTEES-DELIVERY-OBLIGATION,        GUARANTEES-WARRANTY-OBLIGATION, GUARANTEES-REPAYMENT, GUARANTEES-RETENTION,        GUARANTEES-TENDER 
	   * @return tradeType
	  **/
	  @ApiModelProperty(example = "COLLECTIONS-DIRECT", value = "The sub classification of a trade transaction. For ex    COLLECTIONS-REGULAR, COLLECTIONS-DIRECT-BANK, COLLECTIONS-DIRECT-CUSTOMER, GUARANTEES-ADVANCE-PAYMENT, GUARANTEES-BID-BOND, GUARANTEES-BILL-OFLADING, GUARANTEES-CREDIT-FACILITIES, GUARANTEES-CUSTOMS, GUARANTEES-DEFERRED-PAYMENT, GUARANTEES-LEASE, GUARANTEES-MAINTENANCE, GUARANTEES-PAYMENT, GUARANTEES-PERFORMANCE, GUARANTEES-CONTRACTUAL-OBLIGATION, GUARANTEES-DELIVERY-OBLIGATION, GUARANTEES-WARRANTY-OBLIGATION, GUARANTEES-REPAYMENT, GUARANTEES-RETENTION, GUARANTEES-TENDER ")
	  @Size(max=100)
	  public String getTradeType() {
	    return tradeType;
	  }

	  public void setTradeType(String tradeType) {
	    this.tradeType = tradeType;
	  }

	  /**
	   * Two transactions are equal only when all fifteen fields match, using Objects.equals so
	   * that two nulls count as equal.
	   */
	  @Override
	  public boolean equals(java.lang.Object o) {
	    if (this == o) {
	      return true;
	    }
	    // Comparing getClass rather than using instanceof means an instance of a subclass never
	    // equals a plain Transaction, even with identical fields.
	    if (o == null || getClass() != o.getClass()) {
	      return false;
	    }
	    Transaction transaction = (Transaction) o;
	    // The field order here differs from hashCode, but both use the same fifteen fields, so
	    // equal objects still produce equal hash codes.
	    if (Objects.equals(id, transaction.id)
	    && Objects.equals(entityShortName, transaction.entityShortName)
	    && Objects.equals(referenceId,transaction.referenceId)  
	        && Objects.equals(currency, transaction.currency) 
	        && Objects.equals(amount, transaction.amount) 
	        && Objects.equals(status, transaction.status) 
	        && Objects.equals(counterpartyName, transaction.counterpartyName)
	        && Objects.equals(productCode, transaction.productCode) 
	        && Objects.equals(subProductCode, transaction.subProductCode)
	        && Objects.equals(transactionType, transaction.transactionType) 
	        && Objects.equals(valueDate, transaction.valueDate)
	        &&  Objects.equals(account, transaction.account) 
	        &&  Objects.equals(bulkReference, transaction.bulkReference) 
	        &&  Objects.equals(tradeType, transaction.tradeType) 
	        &&  Objects.equals(applicationDate, transaction.applicationDate)
	        ) {
	      return true;
	    }
	    return false;
	  }

	  /**
	   * If a field is added to equals, it must be added here too, or equal objects could hash
	   * differently.
	   */
	  @Override
	  public int hashCode() {
	    return Objects.hash(id, referenceId, entityShortName, currency, amount, status, counterpartyName, productCode, subProductCode, transactionType, valueDate, applicationDate, account, bulkReference, tradeType);
	  }


	  /**
	   * Produces a multi-line, human-readable dump with one "name: value" line per field, wrapped
	   * in "class Transaction {" and "}".
	   */
	  @Override
	  public String toString() {
	    java.lang.StringBuilder sb = new java.lang.StringBuilder();
	    sb.append("class Transaction {\n");
	    
	    sb.append("    id: ").append(toIndentedString(id)).append("\n");
	    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
	    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
	    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
	    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
	    // Enum fields print through their own toString, so a status of PENDING_APPROVAL appears as
	    // "PENDING-APPROVAL".
	    sb.append("    status: ").append(toIndentedString(status)).append("\n");
	    sb.append("    counterpartyName: ").append(toIndentedString(counterpartyName)).append("\n");
	    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
	    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
	    sb.append("    transactionType: ").append(toIndentedString(transactionType)).append("\n");
	    sb.append("    valueDate: ").append(toIndentedString(valueDate)).append("\n");
	    sb.append("    applicationDate: ").append(toIndentedString(applicationDate)).append("\n");
	    sb.append("    account: ").append(toIndentedString(account)).append("\n");
	    sb.append("    bulkReference: ").append(toIndentedString(bulkReference)).append("\n");
	    sb.append("    tradeType: ").append(toIndentedString(tradeType)).append("\n");
	    sb.append("}");
	    return sb.toString();
	  }

	  /**
	   * Convert the given object to string with each line indented by 4 spaces
	   * (except the first line).
	   */
	  private String toIndentedString(java.lang.Object o) {
	    // Null fields print as the text "null" rather than throwing or being skipped.
	    if (o == null) {
	      return "null";
	    }
	    // Indents each continuation line of a multi-line value by four spaces so it lines up under
	    // its field. For example, "a\nb" becomes "a\n    b".
	    return o.toString().replace("\n", "\n    ");
	  }
	}
