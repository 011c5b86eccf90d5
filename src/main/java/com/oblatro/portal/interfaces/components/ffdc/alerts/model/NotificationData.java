package com.oblatro.portal.interfaces.components.ffdc.alerts.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import javax.validation.constraints.NotNull;

/**
 * The common part of the alerts posted to the FFDC notification service: the tenant, the type
 * of event, the time of the event and the product file it is about (product, reference,
 * transaction). FFDCAlertProcessor validates it before posting it.
 */
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class NotificationData {

	/**
	 * The type of the event notified.
	 */
	public enum EventTypeEnum {
		SUBMISSION("SUBMISSION"),

		CALENDAR("CALENDAR");

		private String value;

		EventTypeEnum(String value) {
			this.value = value;
		}

		@Override
		@JsonValue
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
			return null;
		}
	}

	@JsonProperty("tenant")
	private String tenant = null;

	@JsonProperty("eventType")
	private EventTypeEnum eventType = null;

	@JsonProperty("timestamp")
	private String timestamp = null;

	@JsonProperty("productCode")
	private String productCode = null;

	@JsonProperty("refId")
	private String refId = null;

	@JsonProperty("tnxId")
	private String tnxId = null;

	/**
	 * Get tenant
	 * @return tenant
	 **/
	@NotNull
	public String getTenant() {
		return tenant;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}

	/**
	 * Get eventType
	 * @return eventType
	 **/
	@NotNull
	public EventTypeEnum getEventType() {
		return eventType;
	}

	public void setEventType(EventTypeEnum eventType) {
		this.eventType = eventType;
	}

	/**
	 * Get timestamp, an UTC instant in ISO form
	 * @return timestamp
	 **/
	@NotNull
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getTnxId() {
		return tnxId;
	}

	public void setTnxId(String tnxId) {
		this.tnxId = tnxId;
	}
}
