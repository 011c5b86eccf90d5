/*
 * Holds the result of a beneficiary file upload for JSON output: a document id, a message and a
 * nested multi-submission result. Values are set either through plain setters or through the
 * chaining methods id, messageResponse and multiSubmissionResponse, each of which stores one field
 * and returns the same object. Fields start as null, and the class-level NON_NULL setting drops
 * null fields from serialized JSON, so an unset field is simply absent.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.transactionsapproval.MultiSubmissionResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Details of the Beneficiary file upload Submission")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BeneficiaryFileUploadResponse {

	@JsonProperty("documentId")
	private String documentId = null;

	@JsonProperty("responseMessage")
	private String responseMessage = null;

	@JsonProperty("multiSubmissionResponse")
	private MultiSubmissionResponse multiSubmissionResponse = null;

	/**
	 * Stores documentId and returns this, so a chain such as new
	 * BeneficiaryFileUploadResponse().id("D1").messageResponse("ok") fills two fields in one
	 * expression.
	 */
	public BeneficiaryFileUploadResponse id(String documentId) {
		this.documentId = documentId;
		return this;
	}

	@ApiModelProperty("Unique identifier of the uploaded file")
	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public BeneficiaryFileUploadResponse messageResponse(String responseMessage) {
		this.responseMessage = responseMessage;
		return this;
	}

	@ApiModelProperty("")

	@Valid

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public BeneficiaryFileUploadResponse multiSubmissionResponse(MultiSubmissionResponse multiSubmissionResponse) {
		this.multiSubmissionResponse = multiSubmissionResponse;
		return this;
	}

	@ApiModelProperty("")

	@Valid

	public MultiSubmissionResponse getMultiSubmissionResponse() {
		return multiSubmissionResponse;
	}

	public void setMultiSubmissionResponse(MultiSubmissionResponse multiSubmissionResponse) {
		this.multiSubmissionResponse = multiSubmissionResponse;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// plain BeneficiaryFileUploadResponse, even when its field values match.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BeneficiaryFileUploadResponse multiTransactionResponse = (BeneficiaryFileUploadResponse) o;
		return Objects.equals(this.documentId, multiTransactionResponse.documentId)
				&& Objects.equals(this.responseMessage, multiTransactionResponse.responseMessage);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so objects that are equal always
		// produce equal hash codes.
		return Objects.hash(documentId, responseMessage);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class MultiTransactionResponse {\n");

		sb.append("    documentId: ").append(toIndentedString(documentId)).append("\n");
		sb.append("    responseMessage: ").append(toIndentedString(responseMessage)).append("\n");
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
		// Indents every line after the first by four spaces, so "a\nb" becomes "a\n    b" and a
		// multi-line value lines up under its label.
		return o.toString().replace("\n", "\n    ");
	}
}
