/*
 * A data model for one pending transaction, read and written as JSON by Jackson and described to
 * Swagger, with bean-validation length limits on its getters. Each of the four nested enums maps
 * its constants to hyphenated wire strings: toString supplies the JSON text and fromValue turns
 * incoming text back into a constant. The fifteen fields are set through either plain setters or
 * chaining methods that return this. equals, hashCode and toString all walk the same fifteen
 * fields, and toString uses toIndentedString to format each value. With NON_EMPTY inclusion,
 * fields left null are dropped from the JSON output.
 */
package com.peltedex.openapi.model.transaction;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Transaction Object
 
 **/

@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
@ApiModel(description = "Transaction Object")

public class PendingTransaction {

	/**
	 * product Code
	 * 
	 *
	 */
	public enum ProductCodeEnum {

		/**
		 * Each constant carries the exact JSON text, which replaces underscores with hyphens;
		 * FUND_TRANSFER is written as "FUND-TRANSFER". fromValue matches on this text, not on
		 * name(), so Enum.valueOf("FUND-TRANSFER") would throw while fromValue("FUND-TRANSFER")
		 * returns FUND_TRANSFER.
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

		LOAN("LOAN");

		/**
		 * Set once by the constructor from the literal in the constant's declaration; nothing
		 * shown changes it afterwards.
		 */
		private String value;

		ProductCodeEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			// String.valueOf would print "null" for a null value, but every constant here passes a
			// non-null literal.
			return String.valueOf(value);
		}

		/**
		 * Jackson calls this with the raw JSON string when it reads a productCode field.
		 */
		@JsonCreator
		public static ProductCodeEnum fromValue(String text) {
			// A linear scan over all constants with a case-sensitive exact match, so
			// "fund-transfer" or "FUND_TRANSFER" finds nothing.
			for (ProductCodeEnum b : ProductCodeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// Unknown text, and null text (equals(null) is false), both yield null rather than an
			// exception. The field is then null, and NON_EMPTY leaves it out when the object is
			// written back to JSON.
			return null;
		}
	}

	/**
	 * the status maintained for the transactions
	 * 
	 *
	 */
	public enum StatusEnum {

		/**
		 * Holds the transaction status on the wire; the two-word constants use hyphens, so
		 * PENDING_APPROVAL reads and writes as "PENDING-APPROVAL".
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
			// This text is the JSON form and also what the outer toString prints for the status
			// field.
			return String.valueOf(value);
		}

		@JsonCreator
		public static StatusEnum fromValue(String text) {
			// Same lookup rule as ProductCodeEnum: exact, case-sensitive, and null for any text
			// not listed.
			for (StatusEnum b : StatusEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * sub Product Code
	 * 
	 *
	 */
	public enum SubProductCodeEnum {

		INTERNAL_TRANSFER("INTERNAL-TRANSFER"),

		THIRD_PARTY_TRANSFER("THIRD-PARTY-TRANSFER"),

		DOMESTIC_TRANSFER("DOMESTIC-TRANSFER"),

		/**
		 * Codes without an underscore, such as MT103, have a wire text identical to the constant
		 * name.
		 */
		MT103("MT103"),

		STANDARD_LC("STANDARD-LC"),

		CASH_TERM_DEPOSIT("CASH-TERM-DEPOSIT"),

		FINANCIAL_INSTITUTION_202("FINANCIAL-INSTITUTION-202"),

		FINANCIAL_INSTITUTION_103("FINANCIAL-INSTITUTION-103"),

		MT101("MT101"),

		CONTACT_HELPDESK("CONTACT-HELPDESK"),

		LOAN_DRAWDOWN("LOAN-DRAWDOWN"),

		LOAN_SWINGLINE("LOAN-SWINGLINE");

		private String value;

		/**
		 * The only place value is assigned; each constant passes its literal here at class
		 * initialisation.
		 */
		SubProductCodeEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static SubProductCodeEnum fromValue(String text) {
			// Returns the first constant whose text equals the input; the texts are distinct, so
			// at most one can match.
			for (SubProductCodeEnum b : SubProductCodeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// An unmatched subProductCode deserializes to null instead of failing the whole
			// request body.
			return null;
		}
	}

	/**
	 * transaction Type
	 * 
	 *
	 */
	public enum TransactionTypeEnum {

		/**
		 * Holds the kind of action the transaction performs; the wire strings follow the same
		 * underscore-to-hyphen mapping as the other enums.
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

		PRE_PAYMENT("PRE-PAYMENT"),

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

		/**
		 * Holds this constant's wire text; the lookup below compares incoming JSON against it.
		 */
		private String value;

		TransactionTypeEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
		public String toString() {
			// The hyphenated text, not name(), is what appears in JSON and in the outer toString.
			return String.valueOf(value);
		}

		@JsonCreator
		public static TransactionTypeEnum fromValue(String text) {
			// Scans every constant of this, the longest of the four enums, on each call; an input
			// with no match falls through to null.
			for (TransactionTypeEnum b : TransactionTypeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("id")
	private String id = null;

	@JsonProperty("referenceId")
	private String referenceId = null;

	@JsonProperty("entityShortName")
	private String entityShortName = null;

	@JsonProperty("currency")
	private String currency = null;

	@JsonProperty("amount")
	private String amount = null;

	/**
	 * An unrecognised JSON status reaches this field as null through StatusEnum.fromValue.
	 */
	@JsonProperty("status")
	private StatusEnum status = null;

	@JsonProperty("counterpartyName")
	private String counterpartyName = null;

	@JsonProperty("productCode")
	private ProductCodeEnum productCode = null;

	@JsonProperty("subProductCode")
	private SubProductCodeEnum subProductCode = null;

	@JsonProperty("transactionType")
	private TransactionTypeEnum transactionType = null;

	/**
	 * The date is kept as an unparsed String; the Swagger example uses year-month-day order, but
	 * nothing here checks the format.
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

	/**
	 * Chaining variant of setId that returns this, so calls can chain: new
	 * PendingTransaction().id("12345678").currency("USD").
	 */
	public PendingTransaction id(String id) {
		this.id = id;
		return this;
	}

	/**
	 * The transaction Id for a transaction maintained by the application
	 * 
	 * @return id
	 **/

	@ApiModelProperty(example = "12345678", value = "The transaction Id for a transaction maintained by the application")

	@Size(max = 16)
	public String getId() {
		// @Size(max = 16) on this getter counts characters when a validator checks the object;
		// under bean validation a null value passes @Size.
		return id;
	}

	/**
	 * Assigns without checking length; an overlong id is reported only when validation runs, not
	 * here.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public PendingTransaction referenceId(String referenceId) {
		this.referenceId = referenceId;
		return this;
	}

	/**
	 * Unique Identifier of a Transaction. This will be used by the corporate
	 * customers to search or view details of a particular transaction
	 * 
	 * @return referenceId
	 **/

	@ApiModelProperty(example = "FT1456784444", value = "Unique Identifier of a Transaction. This will be used by the corporate customers to search or view details of a particular transaction")

	@Size(max = 16)
	public String getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public PendingTransaction entityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
		return this;
	}

	/**
	 * Unique Short Name of the corporate entity that identifies an entity
	 * 
	 * @return entityShortName
	 **/

	@ApiModelProperty(example = "SAMPLECORPENTITY", value = "Unique Short Name of the corporate entity that identifies an entity")

	@Size(max = 35)
	public String getEntityShortName() {
		return entityShortName;
	}

	public void setEntityShortName(String entityShortName) {
		this.entityShortName = entityShortName;
	}

	public PendingTransaction currency(String currency) {
		this.currency = currency;
		return this;
	}

	/**
	 * ISO 4217 currency code
	 * 
	 * @return currency
	 **/

	@ApiModelProperty(example = "USD", value = "ISO 4217 currency code")

	@Size(max = 3)
	public String getCurrency() {
		// Limited to 3 characters, the length of an ISO 4217 code such as "USD"; the content
		// itself is not checked against the code list.
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public PendingTransaction amount(String amount) {
		this.amount = amount;
		return this;
	}

	/**
	 * Transaction Amount
	 * 
	 * @return amount
	 **/

	@ApiModelProperty(example = "5000.00", value = "Transaction Amount")

	@Size(max = 16)
	public String getAmount() {
		// The amount is text, not a number, so "5000.00" and "5000" are different values for
		// equals and hashCode. The 16-character limit counts digits, sign and decimal point alike.
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public PendingTransaction status(StatusEnum status) {
		this.status = status;
		return this;
	}

	/**
	 * the status maintained for the transactions
	 * 
	 * @return status
	 **/

	@ApiModelProperty(value = "the status maintained for the transactions")

	public StatusEnum getStatus() {
		// No @Size here; the value is limited to the StatusEnum constants, or null.
		return status;
	}

	public void setStatus(StatusEnum status) {
		this.status = status;
	}

	public PendingTransaction counterpartyName(String counterpartyName) {
		this.counterpartyName = counterpartyName;
		return this;
	}

	/**
	 * The name of the counterparty of the transaction. For cash transactions, this will
	 * return the beneficiary name for which the payment has been initiated. For
	 * trade transactions, this will display the name of the counterparty on which
	 * the transaction has been created
	 * 
	 * @return counterpartyName
	 **/

	@ApiModelProperty(example = "XYZ Corp Ltd", value = "The name of the counterparty of the transaction. For cash transactions, this will return the beneficiary name for which the payment has been initiated. For trade transactions, this will display the name of the counterparty on which the transaction has been created")

	@Size(max = 35)
	public String getCounterpartyName() {
		return counterpartyName;
	}

	public void setCounterpartyName(String counterpartyName) {
		this.counterpartyName = counterpartyName;
	}

	public PendingTransaction productCode(ProductCodeEnum productCode) {
		this.productCode = productCode;
		return this;
	}

	/**
	 * product Code
	 * 
	 * @return productCode
	 **/

	@ApiModelProperty(value = "product Code")

	public ProductCodeEnum getProductCode() {
		return productCode;
	}

	public void setProductCode(ProductCodeEnum productCode) {
		this.productCode = productCode;
	}

	public PendingTransaction subProductCode(SubProductCodeEnum subProductCode) {
		this.subProductCode = subProductCode;
		return this;
	}

	/**
	 * sub Product Code
	 * 
	 * @return subProductCode
	 **/

	@ApiModelProperty(value = "sub Product Code")

	public SubProductCodeEnum getSubProductCode() {
		return subProductCode;
	}

	public void setSubProductCode(SubProductCodeEnum subProductCode) {
		this.subProductCode = subProductCode;
	}

	public PendingTransaction transactionType(TransactionTypeEnum transactionType) {
		this.transactionType = transactionType;
		return this;
	}

	/**
	 * transaction Type
	 * 
	 * @return transactionType
	 **/

	@ApiModelProperty(value = "Transaction Type")

	public TransactionTypeEnum getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionTypeEnum transactionType) {
		this.transactionType = transactionType;
	}

	public PendingTransaction valueDate(String valueDate) {
		this.valueDate = valueDate;
		return this;
	}

	/**
	 * Value Date or the request date of the transaction
	 * 
	 * @return valueDate
	 **/

	@ApiModelProperty(example = "2019-03-14", value = "Value Date or the request date of the transaction")

	@Valid
	public String getValueDate() {
		return valueDate;
	}

	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}

	public PendingTransaction applicationDate(String applicationDate) {
		this.applicationDate = applicationDate;
		return this;
	}

	/**
	 * Application Date or the date on which the transaction was initiated
	 * 
	 * @return applicationDate
	 **/

	@ApiModelProperty(example = "2019-03-11", value = "Application Date or the date on which the transaction was initiated")

	@Valid
	public String getApplicationDate() {
		return applicationDate;
	}

	public void setApplicationDate(String applicationDate) {
		this.applicationDate = applicationDate;
	}

	public PendingTransaction account(String account) {
		this.account = account;
		return this;
	}

	/**
	 * The debit account number in case of cash transactions. in case of trade
	 * transactions, this will be null
	 * 
	 * @return account
	 **/

	@ApiModelProperty(example = "12345673", value = "The debit account number in case of cash transactions. in case of trade transactions, this will be null")

	@Size(max = 34)
	public String getAccount() {
		// The 34-character limit applies when an account is present; under bean validation a null
		// account passes it.
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public PendingTransaction bulkReference(String bulkReference) {
		this.bulkReference = bulkReference;
		return this;
	}

	/**
	 * The reference of the transaction with the bulk operation performed. This will
	 * be null in case of trade transactions and only display in case of cash
	 * services transactions
	 * 
	 * @return bulkReference
	 **/

	@ApiModelProperty(example = "BK12345678", value = "The reference of the transaction with the bulk operation performed. This will be null in case of trade transactions and only display in case of cash services transactions")

	@Size(max = 20)
	public String getBulkReference() {
		// Limited to 20 characters; "BK12345678" uses 10.
		return bulkReference;
	}

	public void setBulkReference(String bulkReference) {
		this.bulkReference = bulkReference;
	}

	public PendingTransaction tradeType(String tradeType) {
		this.tradeType = tradeType;
		return this;
	}

	/**
	 * The sub classification of a trade transaction. For ex
	 * COLLECTIONS-REGULAR, COLLECTIONS-DIRECT-BANK, COLLECTIONS-DIRECT-CUSTOMER,
	 * GUARANTEES-ADVANCE-PAYMENT, GUARANTEES-BID-BOND, GUARANTEES-BILL-OFLADING,
	 * GUARANTEES-CREDIT-FACILITIES, GUARANTEES-CUSTOMS,
	 * GUARANTEES-DEFERRED-PAYMENT, GUARANTEES-LEASE, GUARANTEES-MAINTENANCE,
	 * GUARANTEES-PAYMENT, GUARANTEES-PERFORMANCE,
	 * GUARANTEES-CONTRACTUAL-OBLIGATION, GUARANTEES-DELIVERY-OBLIGATION,
	 * GUARANTEES-WARRANTY-OBLIGATION, GUARANTEES-REPAYMENT, GUARANTEES-RETENTION,
	 * GUARANTEES-TENDER
	 * 
	 * @return tradeType
	 **/

	@ApiModelProperty(example = "COLLECTIONS-DIRECT", value = "The sub classification of a trade transaction. For ex    COLLECTIONS-REGULAR, COLLECTIONS-DIRECT-BANK, COLLECTIONS-DIRECT-CUSTOMER, GUARANTEES-ADVANCE-PAYMENT, GUARANTEES-BID-BOND, GUARANTEES-BILL-OFLADING, GUARANTEES-CREDIT-FACILITIES, GUARANTEES-CUSTOMS, GUARANTEES-DEFERRED-PAYMENT, GUARANTEES-LEASE, GUARANTEES-MAINTENANCE, GUARANTEES-PAYMENT, GUARANTEES-PERFORMANCE, GUARANTEES-CONTRACTUAL-OBLIGATION, GUARANTEES-DELIVERY-OBLIGATION, GUARANTEES-WARRANTY-OBLIGATION, GUARANTEES-REPAYMENT, GUARANTEES-RETENTION, GUARANTEES-TENDER ")

	@Size(max = 100)
	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		// Returning early on identity keeps equals reflexive without comparing the fields.
		if (this == o) {
			return true;
		}
		// getClass equality, unlike instanceof, means an instance of a subclass is never equal to
		// a plain PendingTransaction.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PendingTransaction pendingTransaction = (PendingTransaction) o;
		// Objects.equals is null-safe, so two objects whose fields are both null match. All
		// fifteen fields must match, and the enum fields compare by identity through their equals.
		if (Objects.equals(this.id, pendingTransaction.id)
				&& Objects.equals(this.referenceId, pendingTransaction.referenceId)
				&& Objects.equals(this.entityShortName, pendingTransaction.entityShortName)
				&& Objects.equals(this.currency, pendingTransaction.currency)
				&& Objects.equals(this.amount, pendingTransaction.amount)
				&& Objects.equals(this.status, pendingTransaction.status)
				&& Objects.equals(this.counterpartyName, pendingTransaction.counterpartyName)
				&& Objects.equals(this.productCode, pendingTransaction.productCode)
				&& Objects.equals(this.subProductCode, pendingTransaction.subProductCode)
				&& Objects.equals(this.transactionType, pendingTransaction.transactionType)
				&& Objects.equals(this.valueDate, pendingTransaction.valueDate)
				&& Objects.equals(this.applicationDate, pendingTransaction.applicationDate)
				&& Objects.equals(this.account, pendingTransaction.account)
				&& Objects.equals(this.bulkReference, pendingTransaction.bulkReference)
				&& Objects.equals(this.tradeType, pendingTransaction.tradeType)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal objects always get equal hash
		// codes; a field added to one method must be added to the other.
		return Objects.hash(id, referenceId, entityShortName, currency, amount, status, counterpartyName, productCode,
				subProductCode, transactionType, valueDate, applicationDate, account, bulkReference, tradeType);
	}

	@Override
	public String toString() {

		// Output is one field per line, for example "    currency: USD", with enum fields printed
		// through their hyphenated toString.
		StringBuilder sb = new StringBuilder();
		sb.append("class PendingTransaction {\n");

		sb.append("    id: ").append(toIndentedString(id)).append("\n");
		sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
		sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
		sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
		sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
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
		// Gives the literal "null" for unset fields, so toString never throws on a field that has
		// not been set.
		if (o == null) {
			return "null";
		}
		// Every newline in a value is followed by four spaces, so a multi-line value such as
		// "a\nb" prints as "a\n    b" and stays aligned under its field label.
		return o.toString().replace("\n", "\n    ");
	}
}
