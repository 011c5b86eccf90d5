/*
 * Holds one set of invoice enrichment values, bound to the upper-case JSON keys INVOICENO, BILLNO,
 * INVOICEDAT and GROSSAMOUN. All four are plain strings with no validation constraints, so amounts
 * and dates are neither parsed nor checked here. The fields are set by setters or by fluent
 * methods that return this. equals and hashCode use all four fields, and toString labels them with
 * their JSON keys.
 */
package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Single Set Enrichment.
 */
@ApiModel(description = "Single Set Enrichment.")
@Validated
public class SingleSet {

	@JsonProperty("INVOICENO")
	private String invoiceNo = null;

	@JsonProperty("BILLNO")
	private String billNo = null;

	@JsonProperty("INVOICEDAT")
	private String invoiceDat = null;

	/**
	 * A string, not a number, so values such as "1,000.00" or an empty string are kept exactly as
	 * received, and no arithmetic is done on them in this class.
	 */
	@JsonProperty("GROSSAMOUN")
	private String grossAmoun = null;
	
	/**
	 * Get invoiceNo
	 * 
	 * @return invoiceNo
	 **/
	@ApiModelProperty(value = "")

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public SingleSet invoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
		return this;
	}

	/**
	 * Get billNo
	 * 
	 * @return billNo
	 **/
	@ApiModelProperty(value = "")

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public SingleSet billNo(String billNo) {
		this.billNo = billNo;
		return this;
	}

	/**
	 * Get invoiceDat
	 * 
	 * @return invoiceDat
	 **/
	@ApiModelProperty(value = "")

	public String getInvoiceDat() {
		return invoiceDat;
	}

	public void setInvoiceDat(String invoiceDat) {
		this.invoiceDat = invoiceDat;
	}

	public SingleSet invoiceDat(String invoiceDat) {
		this.invoiceDat = invoiceDat;
		return this;
	}

	/**
	 * Get grossAmoun
	 * 
	 * @return grossAmoun
	 **/
	@ApiModelProperty(value = "")

	public String getGrossAmoun() {
		return grossAmoun;
	}

	public void setGrossAmoun(String grossAmoun) {
		this.grossAmoun = grossAmoun;
	}

	public SingleSet grossAmoun(String grossAmoun) {
		this.grossAmoun = grossAmoun;
		return this;
	}

	@Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class SingleSet {\n");
		
		// The labels use the JSON key spellings rather than the Java field names, so the printout
		// matches the payload.
		sb.append("    INVOICENO: ").append(toIndentedString(invoiceNo)).append("\n");
		sb.append("    BILLNO: ").append(toIndentedString(billNo)).append("\n");
		sb.append("    INVOICEDAT: ").append(toIndentedString(invoiceDat)).append("\n");
		sb.append("    GROSSAMOUN: ").append(toIndentedString(grossAmoun)).append("\n");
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
		return o.toString().replace("\n", "\n    ");
	}

	@Override
	public int hashCode() {
		// The field order here differs from the declaration order, but it covers the same four
		// fields as equals, which is all that hashCode consistency needs.
		return Objects.hash(billNo, grossAmoun, invoiceDat, invoiceNo);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Null and foreign-class arguments are rejected in separate steps, and the getClass check
		// also keeps subclass instances unequal.
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SingleSet other = (SingleSet) obj;
		return Objects.equals(billNo, other.billNo) && Objects.equals(grossAmoun, other.grossAmoun)
				&& Objects.equals(invoiceDat, other.invoiceDat) && Objects.equals(invoiceNo, other.invoiceNo);
	}
}
