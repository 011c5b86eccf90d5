/*
 * Holds the free-text parts of an export letter of credit as a data model that Jackson maps to and
 * from JSON, with length limits checked by Bean Validation. Each field can be set through a
 * chaining method that returns this or through a plain setter. It is read through a getter that
 * carries the Swagger text and the constraint. The nested presentation period is validated only
 * because its getter cascades. Equality, hashing and the text form all cover the same eight
 * fields.
 */
package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY leaves out of the JSON any string field that is null or empty, and the presentation
 * period when it is null, so a freshly built instance with nothing set serializes to an empty
 * object.
 */
@ApiModel(description = "Narrative definition object")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Narrative {

	@JsonProperty("goodsDescription")
	private String goodsDescription = null;

	@JsonProperty("documentsRequired")
	private String documentsRequired = null;

	@JsonProperty("additionalConditions")
	private String additionalConditions = null;

	@JsonProperty("specialPaymentConditionsForBeneficiary")
	private String specialPaymentConditionsForBeneficiary = null;

	@JsonProperty("otherInformation")
	private String otherInformation = null;

	@JsonProperty("presentationPeriod")
	private PresentationPeriod presentationPeriod = null;

	@JsonProperty("additionalAmount")
	private String additionalAmount = null;

	@JsonProperty("paymentInstructions")
	private String paymentInstructions = null;

	/**
	 * Chaining form of setGoodsDescription: it assigns the same way and returns this instance, so
	 * calls such as new Narrative().goodsDescription(a).documentsRequired(b) can be strung
	 * together.
	 */
	public Narrative goodsDescription(String goodsDescription) {
		this.goodsDescription = goodsDescription;
		return this;
	}

	/**
	 * The details of the goods involved in the shipment covered under the letter of
	 * credit
	 *
	 * @return goodsDescription
	 **/
	@ApiModelProperty(example = "4000 LED screens", value = "The details of the goods involved in the shipment covered under the letter of credit")
	@Size(max = 52000, message = "{DESCRIPTIONGOODS_LENGTH}")
	public String getGoodsDescription() {
		// The 52000 cap counts String length, so a 52001-character description fails while null
		// passes, because Bean Validation treats null as satisfying @Size; the braced message is a
		// key looked up in the validation message bundle, not literal text.
		return goodsDescription;
	}

	public void setGoodsDescription(String goodsDescription) {
		this.goodsDescription = goodsDescription;
	}

	public Narrative documentsRequired(String documentsRequired) {
		this.documentsRequired = documentsRequired;
		return this;
	}

	/**
	 * The details of the documents required to make a presentation under the letter
	 * of credit
	 *
	 * @return documentsRequired
	 **/
	@ApiModelProperty(example = "Bill of Lading", value = "The details of the documents required to make a presentation under the letter of credit")
	@Size(max = 52000, message = "{DOCUMENTSREQUIRED_LENGTH}")
	public String getDocumentsRequired() {
		// Same 52000 cap as the goods description but with its own message key, so a failure
		// reports DOCUMENTSREQUIRED_LENGTH instead.
		return documentsRequired;
	}

	public void setDocumentsRequired(String documentsRequired) {
		this.documentsRequired = documentsRequired;
	}

	public Narrative additionalConditions(String additionalConditions) {
		this.additionalConditions = additionalConditions;
		return this;
	}

	/**
	 * The details of any additional conditions to be included as a part of the
	 * letter of credit
	 *
	 * @return additionalConditions
	 **/
	@ApiModelProperty(example = "Transhipment to include two legs", value = "The details of any additional conditions to be included as a part of the letter of credit")
	@Size(max = 52000)
	public String getAdditionalConditions() {
		// No custom message is given, so an overlong value falls back to the provider's default
		// @Size message.
		return additionalConditions;
	}

	public void setAdditionalConditions(String additionalConditions) {
		this.additionalConditions = additionalConditions;
	}

	public Narrative specialPaymentConditionsForBeneficiary(String specialPaymentConditionsForBeneficiary) {
		this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
		return this;
	}

	/**
	 * The details of any special payment conditions for the beneficiary
	 *
	 * @return specialPaymentConditionsForBeneficiary
	 **/
	@ApiModelProperty(example = "Claim to be made with a copy of ABC Corp's claim form enclosed", value = "Includes the details of any special payment conditions for the beneficiary")
	@Size(max = 52000)
	public String getSpecialPaymentConditionsForBeneficiary() {
		return specialPaymentConditionsForBeneficiary;
	}

	public void setSpecialPaymentConditionsForBeneficiary(String specialPaymentConditionsForBeneficiary) {
		this.specialPaymentConditionsForBeneficiary = specialPaymentConditionsForBeneficiary;
	}

	public Narrative otherInformation(String otherInformation) {
		this.otherInformation = otherInformation;
		return this;
	}

	/**
	 * The details of any special payment conditions for the receiving bank
	 *
	 * @return otherInformation
	 **/
	@ApiModelProperty(example = "Copy of enclosed ABC Corp's claim form to be scrutinized", value = "Includes the details of any special payment conditions for the receiving bank")
	@Size(max = 210)
	public String getOtherInformation() {
		// The limit here is 210 characters, far below the 52000 of the longer narrative fields, so
		// text moved over from one of those can fail here.
		return otherInformation;
	}

	public void setOtherInformation(String otherInformation) {
		this.otherInformation = otherInformation;
	}

	public Narrative presentationPeriod(PresentationPeriod presentationPeriod) {
		this.presentationPeriod = presentationPeriod;
		return this;
	}

	/**
	 * Get presentationPeriod
	 *
	 * @return presentationPeriod
	 **/
	@ApiModelProperty(value = "")

	@Valid
	public PresentationPeriod getPresentationPeriod() {
		// @Valid makes validating a Narrative also check the nested PresentationPeriod, so a
		// presentationDays of 0 inside it fails validation of the whole Narrative; a null period
		// is skipped.
		return presentationPeriod;
	}

	public void setPresentationPeriod(PresentationPeriod presentationPeriod) {
		this.presentationPeriod = presentationPeriod;
	}

	public Narrative additionalAmount(String additionalAmount) {
		this.additionalAmount = additionalAmount;
		return this;
	}

	/**
	 * Details of any additional amounts covered under the letter of credit
	 *
	 * @return additionalAmount
	 **/
	@ApiModelProperty(example = "USD 10000", value = "Details of any additional amounts covered under the letter of credit")
	@Size(max = 140)
	public String getAdditionalAmount() {
		// Although the example reads like a currency and amount, the value is plain text capped at
		// 140 characters and is neither parsed nor checked as a number.
		return additionalAmount;
	}

	public void setAdditionalAmount(String additionalAmount) {
		this.additionalAmount = additionalAmount;
	}

	public Narrative paymentInstructions(String paymentInstructions) {
		this.paymentInstructions = paymentInstructions;
		return this;
	}

	/**
	 * Details of the payment instructions
	 *
	 * @return paymentInstructions
	 **/
	@ApiModelProperty(example = "Payment by 10th", value = "Details of the payment instructions")
	@Size(max = 390)
	public String getPaymentInstructions() {
		return paymentInstructions;
	}

	public void setPaymentInstructions(String paymentInstructions) {
		this.paymentInstructions = paymentInstructions;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing classes with getClass rather than instanceof means a subclass instance never
		// equals a plain Narrative, even with identical fields.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Narrative narrative = (Narrative) o;
		// Objects.equals treats two nulls as equal, so two instances with nothing set are equal;
		// the nested period is compared through its own equals.
		return Objects.equals(this.goodsDescription, narrative.goodsDescription)
				&& Objects.equals(this.documentsRequired, narrative.documentsRequired)
				&& Objects.equals(this.additionalConditions, narrative.additionalConditions)
				&& Objects.equals(this.specialPaymentConditionsForBeneficiary,
						narrative.specialPaymentConditionsForBeneficiary)
				&& Objects.equals(this.otherInformation, narrative.otherInformation)
				&& Objects.equals(this.presentationPeriod, narrative.presentationPeriod)
				&& Objects.equals(this.additionalAmount, narrative.additionalAmount)
				&& Objects.equals(this.paymentInstructions, narrative.paymentInstructions);
	}

	@Override
	public int hashCode() {
		// Hashes the same eight fields that equals compares, so equal instances get equal hash
		// codes; changing a field after storing the object in a HashSet or as a HashMap key leaves
		// it in the wrong bucket.
		return Objects.hash(goodsDescription, documentsRequired, additionalConditions,
				specialPaymentConditionsForBeneficiary, otherInformation, presentationPeriod, additionalAmount,
				paymentInstructions);
	}

	@Override
	public String toString() {
		// Prints one line per field, showing unset fields as the word null rather than leaving
		// them out.
		StringBuilder sb = new StringBuilder();
		sb.append("class Narrative {\n");

		sb.append("    goodsDescription: ").append(toIndentedString(goodsDescription)).append("\n");
		sb.append("    documentsRequired: ").append(toIndentedString(documentsRequired)).append("\n");
		sb.append("    additionalConditions: ").append(toIndentedString(additionalConditions)).append("\n");
		sb.append("    specialPaymentConditionsForBeneficiary: ")
				.append(toIndentedString(specialPaymentConditionsForBeneficiary)).append("\n");
		sb.append("    otherInformation: ").append(toIndentedString(otherInformation)).append("\n");
		sb.append("    presentationPeriod: ").append(toIndentedString(presentationPeriod)).append("\n");
		sb.append("    additionalAmount: ").append(toIndentedString(additionalAmount)).append("\n");
		sb.append("    paymentInstructions: ").append(toIndentedString(paymentInstructions)).append("\n");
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
		// Example: nested text "class PresentationPeriod {\n    presentationDays: 45\n}" becomes
		// "class PresentationPeriod {\n        presentationDays: 45\n    }", putting inner fields
		// at eight spaces and the closing brace at four.
		return o.toString().replace("\n", "\n    ");
	}
}
