/*
 * Holds up to three signature lines as a JSON-mapped bean, each limited to 1 to 50 characters when
 * validated. The fields are filled by fluent methods that return this or by setters, and equals,
 * hashCode and toString compare and print all three.
 */
package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Signature/s to be printed on physical instrument.
 */
@ApiModel(description = "Signature/s to be printed on physical instrument.")
@Validated
public class Signature {

	@JsonProperty("signature1")
	private String signature1 = null;

	@JsonProperty("signature2")
	private String signature2 = null;

	@JsonProperty("signature3")
	private String signature3 = null;

	
	/**
	 * Returns this after storing the value, so new Signature().signature1(a).signature2(b) fills
	 * two slots in one expression.
	 */
	public Signature signature1(String signature1) {
		this.signature1 = signature1;
		return this;
	}

	/**
	 * Get signature1
	 * 
	 * @return signature1
	 **/
	@ApiModelProperty(value = "")

	@Size(min = 1, max = 50)
	public String getSignature1() {
		return signature1;
	}

	public void setSignature1(String signature1) {
		this.signature1 = signature1;
	}

	public Signature signature2(String signature2) {
		this.signature2 = signature2;
		return this;
	}

	/**
	 * Get signature2
	 * 
	 * @return signature2
	 **/
	@ApiModelProperty(value = "")

	@Size(min = 1, max = 50)
	public String getSignature2() {
		return signature2;
	}

	public void setSignature2(String signature2) {
		this.signature2 = signature2;
	}

	public Signature signature3(String signature3) {
		this.signature3 = signature3;
		return this;
	}

	/**
	 * Get signature3
	 * 
	 * @return signature3
	 **/
	@ApiModelProperty(value = "")

	@Size(min = 1, max = 50)
	public String getSignature3() {
		return signature3;
	}

	public void setSignature3(String signature3) {
		this.signature3 = signature3;
	}


	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// getClass is compared, so a subclass instance is never equal to a Signature even when it
		// holds the same three values.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Signature signature = (Signature) o;
		return Objects.equals(this.signature1, signature.signature1) &&
		Objects.equals(this.signature2, signature.signature2) &&
		Objects.equals(this.signature3, signature.signature3);
	}

	@Override
	public int hashCode() {
		// Built from the same three fields as equals, so equal signatures hash alike.
		return Objects.hash(signature1, signature2, signature3);
	}

	@Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Signature {\n");
		
		sb.append("    signature1: ").append(toIndentedString(signature1)).append("\n");
		sb.append("    signature2: ").append(toIndentedString(signature2)).append("\n");
		sb.append("    signature3: ").append(toIndentedString(signature3)).append("\n");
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
		// Indents the continuation lines of a multi-line value by four spaces; null values never
		// reach this line because the check above returns the text null first.
		return o.toString().replace("\n", "\n    ");
	}
}
