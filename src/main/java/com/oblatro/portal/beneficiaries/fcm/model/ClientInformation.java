/*
 * Names the client a beneficiary belongs to with two optional strings, an id and a display name,
 * mapped to JSON by Jackson. The fluent methods and the setters write the same two fields, and
 * equals, hashCode and toString are all built from both.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * Client the beneficiary belongs to
 */
@ApiModel(description = "Client the beneficiary belongs to")
@Validated
public class ClientInformation {
	@JsonProperty("clientId")
	private String clientId = null;

	@JsonProperty("clientName")
	private String clientName = null;

	/**
	 * Stores the id and returns this instance, so e.g. new
	 * ClientInformation().clientId(id).clientName(n) builds a full object in one expression.
	 */
	public ClientInformation clientId(final String clientId) {
		this.clientId = clientId;
		return this;
	}

	/**
	 * Client identifier
	 *
	 * @return clientId
	 **/
	@ApiModelProperty(value = "Client identifier")
	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(final String clientId) {
		this.clientId = clientId;
	}

	public ClientInformation clientName(final String clientName) {
		this.clientName = clientName;
		return this;
	}

	/**
	 * Client name
	 *
	 * @return clientName
	 **/
	@ApiModelProperty(value = "Client name")
	public String getClientName() {
		return this.clientName;
	}

	public void setClientName(final String clientName) {
		this.clientName = clientName;
	}

	@Override
	public boolean equals(final java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Only an object of exactly this class can be equal; null or any other type gives false.
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}
		final ClientInformation clientInformation = (ClientInformation) o;
		// Both id and name must match, so the same id with a different name counts as a different
		// client here.
		return Objects.equals(this.clientId, clientInformation.clientId)
				&& Objects.equals(this.clientName, clientInformation.clientName);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields equals compares, keeping equal objects' hashes equal.
		return Objects.hash(this.clientId, this.clientName);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("class ClientInformation {\n");

		sb.append("    clientId: ").append(this.toIndentedString(this.clientId)).append("\n");
		sb.append("    clientName: ").append(this.toIndentedString(this.clientName)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(final java.lang.Object o) {
		// null prints as "null"; otherwise newlines in the value are followed by four spaces.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
