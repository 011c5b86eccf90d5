/*
 * Carries a request to save a remittance letter for an export letter of credit: the master
 * transaction reference, the instructed amount, a bill-of-exchange flag, a list of documents and
 * two free-text instruction fields. Jackson fills it from JSON by the @JsonProperty names, and
 * callers can build it either with chained methods that return this or with plain setters. Size
 * limits sit on the getters, and @Valid on the amount and the document list carries validation
 * into those nested objects. Unlike the sibling models there is no @JsonInclude here, so null
 * fields are written according to the mapper's default inclusion. equals, hashCode and toString
 * cover all six fields.
 */
package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Request for saving a remittance letter generation to the bank for the export
 * letter of credit
 */
@ApiModel(description = "Request for saving a remittance letter generation to the bank for the export letter of credit")
@Validated

public class SaveELCRemittanceLetter {

	@JsonProperty("masterIdentity")

	private String masterIdentity = null;

	@JsonProperty("instructionAmount")

	private Amount instructionAmount = null;

	/**
	 * Starts as false, so a request that omits the property keeps false; an explicit JSON null or
	 * a null passed to the setter still leaves it null.
	 */
	@JsonProperty("generateBillOfExchange")

	private Boolean generateBillOfExchange = false;

	@JsonProperty("documents")
	@Valid
	private List<Document> documents = null;

	/**
	 * Both instruction fields allow up to 390 characters each.
	 */
	@JsonProperty("additionalInstructions")

	private String additionalInstructions = null;

	@JsonProperty("paymentInstructions")

	private String paymentInstructions = null;

	public SaveELCRemittanceLetter masterIdentity(String masterIdentity) {
		this.masterIdentity = masterIdentity;
		return this;
	}

	/**
	 * Unique identifier of the master transaction
	 * 
	 * @return masterIdentity
	 */
	@ApiModelProperty(example = "EL1911201909", value = "Unique identifier of the master transaction")
	@Size(max = 16)
	public String getMasterIdentity() {
		return masterIdentity;
	}

	public void setMasterIdentity(String masterIdentity) {
		this.masterIdentity = masterIdentity;
	}

	public SaveELCRemittanceLetter instructionAmount(Amount instructionAmount) {
		this.instructionAmount = instructionAmount;
		return this;
	}

	/**
	 * This amount specifies the amount for which the exporter is requesting the
	 * bank for the remittance letter
	 * 
	 * @return instructionAmount
	 */
	@ApiModelProperty(value = "This amount specifies the amount for which the exporter is requesting the bank for the remittance letter")

	@Valid

	public Amount getInstructionAmount() {
		return instructionAmount;
	}

	public void setInstructionAmount(Amount instructionAmount) {
		this.instructionAmount = instructionAmount;
	}

	public SaveELCRemittanceLetter generateBillOfExchange(Boolean generateBillOfExchange) {
		this.generateBillOfExchange = generateBillOfExchange;
		return this;
	}

	/**
	 * This specifies whether the Bill of Exchange document need be generated or not
	 * 
	 * @return generateBillOfExchange
	 */
	@ApiModelProperty(value = "This specifies whether the Bill of Exchange document need be generated or not")

	public Boolean isGenerateBillOfExchange() {
		return generateBillOfExchange;
	}

	public void setGenerateBillOfExchange(Boolean generateBillOfExchange) {
		this.generateBillOfExchange = generateBillOfExchange;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here and
	 * addDocumentsItem appends to it.
	 */
	public SaveELCRemittanceLetter documents(List<Document> documents) {
		this.documents = documents;
		return this;
	}

	public SaveELCRemittanceLetter addDocumentsItem(Document documentsItem) {
		// Creates the list on first use, so starting from null, two calls leave a two-element
		// ArrayList in insertion order.
		if (this.documents == null) {
			this.documents = new ArrayList<Document>();
		}

		// Appends as given; a null item is stored as a null element.
		this.documents.add(documentsItem);
		return this;
	}

	/**
	 * Array object for documents information
	 * 
	 * @return documents
	 */
	@ApiModelProperty(value = "Array object for documents information")
	@Valid
	public List<Document> getDocuments() {
		return documents;
	}

	public void setDocuments(List<Document> documents) {
		this.documents = documents;
	}

	public SaveELCRemittanceLetter additionalInstructions(String additionalInstructions) {
		this.additionalInstructions = additionalInstructions;
		return this;
	}

	/**
	 * The details of the any additional instructions to bank
	 * 
	 * @return additionalInstructions
	 */
	@ApiModelProperty(example = "Please send the acknowledgment", value = "The details of the any additional instructions to bank")
	@Size(max = 390)
	public String getAdditionalInstructions() {
		return additionalInstructions;
	}

	public void setAdditionalInstructions(String additionalInstructions) {
		this.additionalInstructions = additionalInstructions;
	}

	public SaveELCRemittanceLetter paymentInstructions(String paymentInstructions) {
		this.paymentInstructions = paymentInstructions;
		return this;
	}

	/**
	 * The details of the any payment instructions to bank
	 * 
	 * @return paymentInstructions
	 */
	@ApiModelProperty(example = "Please send the payment to my USD account 1234567890", value = "The details of the any payment instructions to bank")
	@Size(max = 390)
	public String getPaymentInstructions() {
		return paymentInstructions;
	}

	public void setPaymentInstructions(String paymentInstructions) {
		this.paymentInstructions = paymentInstructions;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// getClass comparison, so a subclass instance never equals this type.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		SaveELCRemittanceLetter saveELCRemittanceLetter = (SaveELCRemittanceLetter) o;
		// Lists compare element by element in order, so the same documents in a different order
		// make two requests unequal.
		return Objects.equals(this.masterIdentity, saveELCRemittanceLetter.masterIdentity)
				&& Objects.equals(this.instructionAmount, saveELCRemittanceLetter.instructionAmount)
				&& Objects.equals(this.generateBillOfExchange, saveELCRemittanceLetter.generateBillOfExchange)
				&& Objects.equals(this.documents, saveELCRemittanceLetter.documents)
				&& Objects.equals(this.additionalInstructions, saveELCRemittanceLetter.additionalInstructions)
				&& Objects.equals(this.paymentInstructions, saveELCRemittanceLetter.paymentInstructions);
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields equals compares, including the document list in order.
		return Objects.hash(masterIdentity, instructionAmount, generateBillOfExchange, documents, additionalInstructions,
				paymentInstructions);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class SaveELCRemittanceLetter {\n");

		sb.append("    masterIdentity: ").append(toIndentedString(masterIdentity)).append("\n");
		sb.append("    instructionAmount: ").append(toIndentedString(instructionAmount)).append("\n");
		sb.append("    generateBillOfExchange: ").append(toIndentedString(generateBillOfExchange)).append("\n");
		sb.append("    documents: ").append(toIndentedString(documents)).append("\n");
		sb.append("    additionalInstructions: ").append(toIndentedString(additionalInstructions)).append("\n");
		sb.append("    paymentInstructions: ").append(toIndentedString(paymentInstructions)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(Object o) {
		// A null field prints as "null".
		if (o == null) {
			return "null";
		}
		// Indents every continuation line by four spaces, so nested Amount or Document output
		// stays under its field label.
		return o.toString().replace("\n", "\n    ");
	}
}
