/*
 * Carries the result of initiating a transaction back to the caller: identifiers, messages,
 * beneficiary and threshold details, account data and a status taken from a nested enum. Most
 * values have a fluent method that sets the value and returns the same instance for chaining,
 * alongside a plain getter and setter. accountDetails, associationId, clientId, beneficiaryId and
 * tnxid have only the plain pair. Every field starts as null and null fields are omitted from
 * JSON, so the output shows only what was set.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Response of transaction initiated
 **/
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MessagesResponse {

	@JsonProperty("subProductcode")
	private String subProductcode = null;

	@JsonProperty("message")
	private String message = null;

	/**
	 * The JSON key is exactly userLangaugeMessage, spelled as written here. Clients must use this
	 * exact key to read or send the value.
	 */
	@JsonProperty("userLangaugeMessage")
	private String userLangaugeMessage = null;

	@JsonProperty("userLanguage")
	private String userLanguage = null;

	@JsonProperty("groupId")
	private String groupId = null;

	@JsonProperty("preApproved")
	private String preApproved = null;
	
	@JsonProperty("entity")
	private String entity = null;
	
	@JsonProperty("productType")
	private String productType = null;
	
	@JsonProperty("beneficiaryName")
	private String beneficiaryName = null;
	
	@JsonProperty("thresholdAmount")
	private String thresholdAmount = null;
	
	@JsonProperty("thresholdCurrency")
	private String thresholdCurrency = null;
	
	@JsonProperty("transactionId")
	private String transactionId = null;

	@JsonProperty("tnxid")
	private String tnxid = null;
	
	@JsonProperty("associationId")
	private String associationId = null;
	
	@JsonProperty("clientId")
	private String clientId = null;
	
	@JsonProperty("beneficiaryId")
	private String beneficiaryId = null;
	
	@JsonProperty("accountDetails")
	@Valid
	private List<AccountData> accountDetails = null;
	
	
	
	public List<AccountData> getAccountDetails() {
		return accountDetails;
	}

	public void setAccountDetails(List<AccountData> accountDetails) {
		this.accountDetails = accountDetails;
	}

	public String getAssociationId() {
		return associationId;
	}

	public void setAssociationId(String associationId) {
		this.associationId = associationId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getBeneficiaryId() {
		return beneficiaryId;
	}

	public void setBeneficiaryId(String beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	public String getTnxid() {
		return tnxid;
	}

	public void setTnxid(String tnxid) {
		this.tnxid = tnxid;
	}

	/**
	 * transaction status of the transaction initiation
	 */
	public enum TransactionStatusEnum {
		/**
		 * Each constant carries a string value identical to its name, and that string is what is
		 * written to and read from JSON.
		 */
		PENDINGAPPROVAL("PENDINGAPPROVAL"),
		SUBMITTED("SUBMITTED"),
		APPROVED("APPROVED"),
		REJECTED("REJECTED"),
		RETURNED("RETURNED");

		private String value;

		TransactionStatusEnum(String value) {
			this.value = value;
		}

		@JsonValue
		@Override
		public String toString() {
			return String.valueOf(value);
		}

		/**
		 * Jackson calls this method to turn JSON text into a status, comparing the text against
		 * each constant's value with case-sensitive equals. Unknown text such as approved, or
		 * null, returns null instead of throwing.
		 */
		@JsonCreator
		public static TransactionStatusEnum fromValue(String text) {
			for (TransactionStatusEnum b : TransactionStatusEnum.values()) {
				if (String.valueOf(b.value).equals(text)) {
					return b;
				}
			}
			return null;
		}
	}

	/**
	 * Stays null, and therefore out of the JSON, until a status is set.
	 */
	@JsonProperty("transactionStatus")
	private TransactionStatusEnum transactionStatus = null;

	/**
	 * Fluent setter: assigns the value and returns this, so calls can be chained, for example new
	 * MessagesResponse().message(text).transactionId(id).
	 */
	public MessagesResponse subProductcode(String subProductcode) {
		this.subProductcode = subProductcode;
		return this;
	}

	/**
	 * The sub product code of the the beneficiary
	 * 
	 * @return subProductcode
	 **/
	@ApiModelProperty(example = "TPT", value = "The sub product code of the the beneficiary")
	public String getSubProductcode() {
		return subProductcode;
	}

	public void setSubProductcode(String subProductcode) {
		this.subProductcode = subProductcode;
	}

	public MessagesResponse message(String message) {
		this.message = message;
		return this;
	}

	/**
	 * The response message on successful submission
	 * 
	 * @return message
	 **/
	@ApiModelProperty(example = "The benefciary has been successfully created", value = "The response message on successful submission")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public MessagesResponse userLangaugeMessage(String userLangaugeMessage) {
		this.userLangaugeMessage = userLangaugeMessage;
		return this;
	}

	/**
	 * The description of the message on successful action in the user preferred
	 * language
	 * 
	 * @return userLangaugeMessage
	 **/
	@Size(max = 10000)
	@ApiModelProperty(example = "La beneficiary LC123456 a été soumise à la banque", value = "The description of the message on successful action in the user preferred language")
	public String getUserLangaugeMessage() {
		// The 10000-character cap on this getter is only a validation rule for the default group;
		// it never truncates the text.
		return userLangaugeMessage;
	}

	public void setUserLangaugeMessage(String userLangaugeMessage) {
		this.userLangaugeMessage = userLangaugeMessage;
	}

	public MessagesResponse userLanguage(String userLanguage) {
		this.userLanguage = userLanguage;
		return this;
	}

	/**
	 * The language of the user as per the user profile configurations
	 * 
	 * @return userLanguage
	 **/
	@Size(max = 5)
	@ApiModelProperty(example = "en-us", value = "The language of the user as per the user profile configurations")
	public String getUserLanguage() {
		// The value is limited to five characters under default-group validation, which fits tags
		// such as en-us.
		return userLanguage;
	}

	public void setUserLanguage(String userLanguage) {
		this.userLanguage = userLanguage;
	}

	public MessagesResponse groupId(String groupId) {
		this.groupId = groupId;
		return this;
	}

	/**
	 * Unique account Id of the beneficiary generated by the system
	 * 
	 * @return groupId
	 **/
	@ApiModelProperty(example = "123", value = "Unique account Id of the beneficiary generated by the system")
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public MessagesResponse entity(String entity) {
		this.entity = entity;
		return this;
	}

	/**
	 * entity of the beneficiary
	 * 
	 * @return entity
	 **/
	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public MessagesResponse thresholdAmount(String thresholdAmount) {
		this.thresholdAmount = thresholdAmount;
		return this;
	}

	/**
	 * reference threshold amount for initiating beneficiary
	 * 
	 * @return thresholdAmount
	 **/
	public String getThresholdAmount() {
		return thresholdAmount;
	}

	public void setThresholdAmount(String thresholdAmount) {
		this.thresholdAmount = thresholdAmount;
	}

	public MessagesResponse thresholdCurrency(String thresholdCurrency) {
		this.thresholdCurrency = thresholdCurrency;
		return this;
	}

	/**
	 * reference threshold amount currency for initiating beneficiary
	 * 
	 * @return thresholdCurrency
	 **/
	public String getThresholdCurrency() {
		return thresholdCurrency;
	}

	public void setThresholdCurrency(String thresholdCurrency) {
		this.thresholdCurrency = thresholdCurrency;
	}

	public MessagesResponse productType(String productType) {
		this.productType = productType;
		return this;
	}

	/**
	 * product type to which the beneficiary belongs to
	 * 
	 * @return productType
	 **/
	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public MessagesResponse beneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
		return this;
	}

	/**
	 * name of the beneficiary
	 * 
	 * @return beneficiaryName
	 **/
	public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	public MessagesResponse preApproved(String preApproved) {
		this.preApproved = preApproved;
		return this;
	}

	/**
	 * Pre approved beneficiary or not
	 * 
	 * @return preApproved
	 **/
	@ApiModelProperty(example = "true", value = "Pre approved beneficiary or not")
	public String isPreApproved() {
		// The getter uses an is prefix but returns a String, so the value is text such as "true"
		// rather than a boolean. The JSON key preApproved comes from the field's @JsonProperty.
		return preApproved;
	}

	public void setPreApproved(String preApproved) {
		this.preApproved = preApproved;
	}
	
	public MessagesResponse transactionId(String transactionId) {
		this.transactionId = transactionId;
		return this;
	}

	/**
	 * The Unique transaction id for a transaction
	 * 
	 * @return transactionId
	 **/
	@ApiModelProperty(example = "FT19020000509100", value = "The Unique transaction id for a transaction")
	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public MessagesResponse transactionStatus(TransactionStatusEnum transactionStatus) {
		this.transactionStatus = transactionStatus;
		return this;
	}

	/**
	 * transaction status of the transaction initiation
	 * 
	 * @return transactionStatus
	 **/
	@ApiModelProperty(value = "transaction status of the transaction initiation")
	public TransactionStatusEnum getTransactionStatus() {
		return transactionStatus;
	}

	public void setTransactionStatus(TransactionStatusEnum transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	/**
	 * Two responses are equal when they have the same class and these thirteen fields match under
	 * Objects.equals, which treats two nulls as equal. accountDetails, associationId, clientId,
	 * beneficiaryId and tnxid are not compared, so responses that differ only in those are equal.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass instead of using instanceof means a subclass instance never equals a
		// plain MessagesResponse.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		MessagesResponse messageResponse = (MessagesResponse) o;
		return Objects.equals(this.subProductcode, messageResponse.subProductcode)
				&& Objects.equals(this.message, messageResponse.message)
				&& Objects.equals(this.userLangaugeMessage, messageResponse.userLangaugeMessage)
				&& Objects.equals(this.userLanguage, messageResponse.userLanguage)
				&& Objects.equals(this.groupId, messageResponse.groupId)
				&& Objects.equals(this.preApproved, messageResponse.preApproved)
				&& Objects.equals(this.thresholdAmount, messageResponse.thresholdAmount)
				&& Objects.equals(this.thresholdCurrency, messageResponse.thresholdCurrency)
				&& Objects.equals(this.entity, messageResponse.entity)
				&& Objects.equals(this.productType, messageResponse.productType)
				&& Objects.equals(this.beneficiaryName, messageResponse.beneficiaryName)
				&& Objects.equals(this.transactionId, messageResponse.transactionId)
				&& Objects.equals(this.transactionStatus, messageResponse.transactionStatus);
	}

	@Override
	public int hashCode() {
		// Hashes the same thirteen fields that equals compares, so equal objects get equal hash
		// codes. If one of the two field lists changes without the other, hash-based collections
		// stop working correctly.
		return Objects.hash(subProductcode, message, userLangaugeMessage, userLanguage, groupId, preApproved,
				thresholdAmount, thresholdCurrency, entity, productType, beneficiaryName, transactionId,
				transactionStatus);
	}

	@Override
	public String toString() {
		// Prints eleven fields under the header text class MessageResponse. transactionId,
		// transactionStatus, the other identifier fields and accountDetails are not printed.
		StringBuilder sb = new StringBuilder();
		sb.append("class MessageResponse {\n");
		sb.append("    subProductcode: ").append(toIndentedString(subProductcode)).append("\n");
		sb.append("    message: ").append(toIndentedString(message)).append("\n");
		sb.append("    userLangaugeMessage: ").append(toIndentedString(userLangaugeMessage)).append("\n");
		sb.append("    userLanguage: ").append(toIndentedString(userLanguage)).append("\n");
		sb.append("    groupId: ").append(toIndentedString(groupId)).append("\n");
		sb.append("    preApproved: ").append(toIndentedString(preApproved)).append("\n");
		sb.append("    thresholdAmount: ").append(toIndentedString(thresholdAmount)).append("\n");
		sb.append("    thresholdCurrency: ").append(toIndentedString(thresholdCurrency)).append("\n");
		sb.append("    entity: ").append(toIndentedString(entity)).append("\n");
		sb.append("    productType: ").append(toIndentedString(productType)).append("\n");
		sb.append("    beneficiaryName: ").append(toIndentedString(beneficiaryName)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// A null field prints as the word null instead of throwing a NullPointerException.
		if (o == null) {
			return "null";
		}
		// Indents every line after the first by four spaces so that multi-line values nest under
		// their label. For example, "a\nb" becomes a, a newline, four spaces, then b.
		return o.toString().replace("\n", "\n    ");
	}
}
