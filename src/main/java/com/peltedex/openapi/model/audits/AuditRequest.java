package com.peltedex.openapi.model.audits;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

@Validated
public class AuditRequest {

	/**
	 * Each wire value is spelled exactly like its constant name. fromValue matches on the wire
	 * value, so renaming a constant without its string keeps old JSON readable.
	 */
	public enum EventTypeEnum {
		PRODUCT("PRODUCT"), ADMIN("ADMIN"), LOGINLOGOUT("LOGINLOGOUT"), OTHER("OTHER");

		private String value;

		EventTypeEnum(String value) {
			this.value = value;
		}

		@JsonValue
		@Override
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static EventTypeEnum fromValue(String text) {
			for (EventTypeEnum b : EventTypeEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			// This is reached both for unmatched text and for a null argument, because
			// equals(null) is false.
			return null;
		}
	}

	public enum ResultEnum {
		SUCCESSFUL("SUCCESSFUL"), TECHNICALFAILURE("TECHNICALFAILURE"), SIGNAUTHORIZATION(
				"SIGNAUTHORIZATION"), AWAITINGBANKCONFIRMATION("AWAITINGBANKCONFIRMATION"), CONTEXTFAILURE(
						"CONTEXTFAILURE"), SIGNFAILURE("SIGNFAILURE"), MIXEDSIGNAUTHORIZATION(
								"MIXEDSIGNAUTHORIZATION"), JURISDICTIONFAILURE(
										"JURISDICTIONFAILURE"), PENDING("PENDING"), SIGNUNAUTHENTICATED(
												"SIGNUNAUTHENTICATED"), REAUTHENTICATIONFAILURE(
														"REAUTHENTICATIONFAILURE"), REAUTHENTICATIONSUCCESS(
																"REAUTHENTICATIONSUCCESS"), BUSINESSVALIDATIONERROR(
																		"BUSINESSVALIDATIONERROR"), BUSINESSERROR(
																				"BUSINESSERROR"), INVALIDOLDPASSWORD(
																						"INVALIDOLDPASSWORD"), FAILURE(
																								"FAILURE");

		private String value;

		ResultEnum(String value) {
			this.value = value;
		}

		@JsonValue
		@Override
		public String toString() {
			return String.valueOf(value);
		}

		@JsonCreator
		public static ResultEnum fromValue(String text) {
			for (ResultEnum b : ResultEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	@JsonProperty("actionCode")
	private String actionCode = null;

	@JsonProperty("dateTime")
	private String dateTime = null;

	@JsonProperty("eventType")
	private EventTypeEnum eventType = null;

	@JsonProperty("result")
	private ResultEnum result = null;

	/**
	 * The JSON key is capitalised, unlike every other property. Clients must send "AuditContext",
	 * and a lower-case "auditContext" does not bind to this field.
	 */
	@JsonProperty("AuditContext")
	@Valid
	private List<ContextItems> auditContext = null;

	@JsonProperty("ipAddress")
	private String ipAddress = null;

	@JsonProperty("bankName")
	private String bankName = null;

	@JsonProperty("product")
	private String product = null;

	@JsonProperty("primaryIdentifier")
	private String primaryIdentifier = null;

	@JsonProperty("secondaryIdentifier")
	private String secondaryIdentifier = null;

	/**
	 * The fluent setters return this so calls can be chained. They bypass validation just as the
	 * plain setters do.
	 */
	public AuditRequest actionCode(String actionCode) {
		this.actionCode = actionCode;
		return this;
	}

	/**
	 * Any action associated to the user request
	 * 
	 * @return actionCode
	 **/
	@ApiModelProperty(example = "InitInternalFTFromScratch", required = true, value = "Any action associated to the user request")
	@NotNull(message = "Action Code cannot be null.")
	@NotBlank(message = "Action Code is missing.")
	@Size(max = 255, message = "Action Code should not exceed more than 255 characters")
	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public AuditRequest dateTime(String dateTime) {
		this.dateTime = dateTime;
		return this;
	}

	/**
	 * The date and time of the action performed. The date and time is in ISO 8601
	 * date format yyyy-mm-ddThh:mm:ssZ
	 * 
	 * @return dateTime
	 **/
	@ApiModelProperty(example = "2019-090-20T12:23:45Z", required = true, value = "The date and time of the action performed. The date and time is in ISO 8601 date format yyyy-mm-ddThh:mm:ssZ")
	@NotNull(message = "Date Time cannot be null.")
	@NotBlank(message = "Date Time is missing.")
	@Valid
	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public AuditRequest eventType(EventTypeEnum eventType) {
		this.eventType = eventType;
		return this;
	}

	/**
	 * The type of the event whether admin function, product function, login or
	 * other
	 * 
	 * @return eventType
	 **/
	@ApiModelProperty(required = true, value = "The type of the event whether admin function, product function, login or other")
	@NotNull(message = "Event Type is missing.")
	public EventTypeEnum getEventType() {
		return eventType;
	}

	public void setEventType(EventTypeEnum eventType) {
		this.eventType = eventType;
	}

	public AuditRequest result(ResultEnum result) {
		this.result = result;
		return this;
	}

	/**
	 * The result of the audit action. SUCCESSFUL: General message for any action
	 * succesfully performed TECHNICALFAILURE: Technical error while performing any
	 * action SIGNAUTHORIZATION: User has authorisation to release the transaction
	 * AWAITINGBANKCONFIRMATION: Awaiting back office conformation on the
	 * transaction status CONTEXTFAILURE: If user does not have the rights to access
	 * the Product for transaction SIGNFAILURE: User does not have authorization to
	 * release the transaction MIXEDSIGNAUTHORIZATION: Successfull submission of
	 * multiple transactions JURISDICTIONFAILURE: Security failures in case of Non
	 * PAB beneficiaries being transferred to PAB PENDING: Pending transactions for
	 * approvals fetched from Webservices SIGNUNAUTHENTICATED: Authentication failure
	 * from Bank Admin screens REAUTHENTICATIONFAILURE: Authentication failures
	 * during reauthentication REAUTHENTICATIONSUCCESS: Authentication success during
	 * reauthentication BUSINESSVALIDATIONERROR: Transactions submission failures
	 * while performing a business validation BUSINESSERROR: Transactions submission
	 * failures due to business errors INVALIDOLDPASSWORD: Failures due to expired
	 * password FAILURE: Failures due to other reasons
	 * 
	 * @return result
	 **/
	@ApiModelProperty(required = true, value = "The result of the audit action. SUCCESSFUL: General message for any action succesfully performed TECHNICALFAILURE: Technical error while performing any action SIGNAUTHORIZATION: User has authorisation to release the transaction AWAITINGBANKCONFIRMATION: Awaiting back office conformation on the transaction status CONTEXTFAILURE: If user does not have the rights to access the Product for transaction SIGNFAILURE: User does not have authorization to release the transaction MIXEDSIGNAUTHORIZATION: Successfull submission of multiple transactions JURISDICTIONFAILURE: Security failures in case of Non PAB beneficiaries being transferred to PAB PENDING: Pending transactions for approvals fetched from Webservices SIGNUNAUTHENTICATED:  Authentication failure from Bank Admin screens REAUTHENTICATIONFAILURE: Authentication failures during reauthentication REAUTHENTICATIONSUCCESS: Authentication success during reauthentication BUSINESSVALIDATIONERROR: Transactions submission failures while performing a business validation BUSINESSERROR: Transactions submission failures due to business errors INVALIDOLDPASSWORD: Failures due to expired password FAILURE: Failures due to other reasons")
	@NotNull
	public ResultEnum getResult() {
		return result;
	}

	public void setResult(ResultEnum result) {
		this.result = result;
	}

	/**
	 * The caller's list is stored by reference, not copied. Later changes made through either
	 * reference are shared.
	 */
	public AuditRequest auditContext(List<ContextItems> auditContext) {
		this.auditContext = auditContext;
		return this;
	}

	/**
	 * The list is created only on the first add, so getAuditContext stays null until then. A list
	 * set through auditContext() or setAuditContext() is mutated in place, so an unmodifiable one
	 * makes add throw UnsupportedOperationException.
	 */
	public AuditRequest addAuditContextItem(ContextItems auditContextItem) {
		if (this.auditContext == null) {
			this.auditContext = new ArrayList<ContextItems>();
		}
		this.auditContext.add(auditContextItem);
		return this;
	}

	/**
	 * list of audit context items
	 * 
	 * @return auditContext
	 **/
	@ApiModelProperty(value = "list of audit context items")
	@Valid
	@Size(min = 0)
	public List<ContextItems> getAuditContext() {
		return auditContext;
	}

	public void setAuditContext(List<ContextItems> auditContext) {
		this.auditContext = auditContext;
	}

	public AuditRequest ipAddress(String ipAddress) {
		this.ipAddress = ipAddress;
		return this;
	}

	/**
	 * Ip Address from the request was received
	 * 
	 * @return ipAddress
	 **/
	@ApiModelProperty(example = "DDD.DDD.DDD.DDD, where D being any digit", value = "Ip Address from the request was received")
	@Size(max = 20)
	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public AuditRequest bankName(String bankName) {
		this.bankName = bankName;
		return this;
	}

	/**
	 * The name of the bank of the corporate
	 * 
	 * @return bankName
	 **/
	@ApiModelProperty(example = "ABCBank", required = true, value = "The name of the bank of the corporate")
	@NotNull(message = "Bank Name cannot be null.")
	@NotBlank(message = "Bank Name is missing.")
	@Size(max = 35, message = "Bank Name should not exceed more than 35 characters")
	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public AuditRequest product(String product) {
		this.product = product;
		return this;
	}

	/**
	 * Product code for transactions.
	 * 
	 * @return product
	 **/
	@ApiModelProperty(example = "FT", value = "Product code for transactions.")
	@Size(max = 2)
	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public AuditRequest primaryIdentifier(String primaryIdentifier) {
		this.primaryIdentifier = primaryIdentifier;
		return this;
	}

	/**
	 * Primary Identifier for the transaction
	 * 
	 * @return primaryIdentifier
	 **/
	@ApiModelProperty(example = "FT19100000578020", value = "Primary Identifier for the transaction")
	@Size(max = 255)
	public String getPrimaryIdentifier() {
		return primaryIdentifier;
	}

	public void setPrimaryIdentifier(String primaryIdentifier) {
		this.primaryIdentifier = primaryIdentifier;
	}

	public AuditRequest secondaryIdentifier(String secondaryIdentifier) {
		this.secondaryIdentifier = secondaryIdentifier;
		return this;
	}

	/**
	 * Secondary Identifier for the transaction
	 * 
	 * @return secondaryIdentifier
	 **/
	@ApiModelProperty(example = "19102200595062", value = "Secondary Identifier for the transaction")
	@Size(max = 255)
	public String getSecondaryIdentifier() {
		return secondaryIdentifier;
	}

	public void setSecondaryIdentifier(String secondaryIdentifier) {
		this.secondaryIdentifier = secondaryIdentifier;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The getClass comparison means an instance of a subclass never equals an AuditRequest.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		AuditRequest auditRequest = (AuditRequest) o;
		// auditContext is compared with List.equals, which depends on order and on
		// ContextItems.equals.
		return Objects.equals(this.actionCode, auditRequest.actionCode)
				&& Objects.equals(this.dateTime, auditRequest.dateTime)
				&& Objects.equals(this.eventType, auditRequest.eventType)
				&& Objects.equals(this.result, auditRequest.result)
				&& Objects.equals(this.auditContext, auditRequest.auditContext)
				&& Objects.equals(this.ipAddress, auditRequest.ipAddress)
				&& Objects.equals(this.bankName, auditRequest.bankName)
				&& Objects.equals(this.product, auditRequest.product)
				&& Objects.equals(this.primaryIdentifier, auditRequest.primaryIdentifier)
				&& Objects.equals(this.secondaryIdentifier, auditRequest.secondaryIdentifier);
	}

	@Override
	public int hashCode() {
		// This uses the same ten fields as equals and must stay in step with it. Changing any
		// field after the object is put into a hash-based collection makes it unreachable there.
		return Objects.hash(actionCode, dateTime, eventType, result, auditContext, ipAddress, bankName, product,
				primaryIdentifier, secondaryIdentifier);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class AuditRequest {\n");

		sb.append("    actionCode: ").append(toIndentedString(actionCode)).append("\n");
		sb.append("    dateTime: ").append(toIndentedString(dateTime)).append("\n");
		sb.append("    eventType: ").append(toIndentedString(eventType)).append("\n");
		sb.append("    result: ").append(toIndentedString(result)).append("\n");
		sb.append("    auditContext: ").append(toIndentedString(auditContext)).append("\n");
		sb.append("    ipAddress: ").append(toIndentedString(ipAddress)).append("\n");
		sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
		sb.append("    product: ").append(toIndentedString(product)).append("\n");
		sb.append("    primaryIdentifier: ").append(toIndentedString(primaryIdentifier)).append("\n");
		sb.append("    secondaryIdentifier: ").append(toIndentedString(secondaryIdentifier)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		// This indents the nested lines of a value, for example "a\nb" becomes "a\n    b". The
		// first line is left as is because the caller already adds the label before it.
		return o.toString().replace("\n", "\n    ");
	}
}
