/*
 * Models the detailed view of one invoice for JSON: the same references, dates, amount, totals and
 * statuses as the summary, plus a document id, a nested Due breakdown and a setcustomerId value.
 * Both status fields use the enums nested in Invoice, so their wire strings, and the null returned
 * for unknown text, come from there. Every field has a chaining setter and a void setter, and
 * equals, hashCode and toString walk all thirteen fields in the same order.
 */
package com.peltedex.openapi.model.invoices;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.openapi.model.invoices.Invoice.InvoiceStatusEnum;
import com.peltedex.openapi.model.invoices.Invoice.PaymentStatusEnum;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * InvoiceDetails
 */
@Validated
public class InvoiceDetails {
  @JsonProperty("refId")
  private String refId = null;

  @JsonProperty("docId")
  private String docId = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("invoiceReference")
  private String invoiceReference = null;

  @JsonProperty("invoiceDate")
  private String invoiceDate = null;

  @JsonProperty("invoiceDueDate")
  private String invoiceDueDate = null;

  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("totalDue")
  private String totalDue = null;

  @JsonProperty("paymentStatus")
  private Invoice.PaymentStatusEnum paymentStatus = null;

  @JsonProperty("invoiceStatus")
  private Invoice.InvoiceStatusEnum invoiceStatus = null;

  @JsonProperty("due")
  private Due due = null;

  @JsonProperty("setcustomerId")
  private String setcustomerId = null;

  public InvoiceDetails refId(String refId) {
    this.refId = refId;
    return this;
  }

  /**
   * Get refId
   *
   * @return refId
   **/
  @ApiModelProperty(value = "")
  public String getRefId() {
    return refId;
  }

  /**
   * The void setter stores the value unchanged, nulls included; use refId(...) when chaining.
   */
  public void setRefId(String refId) {
    this.refId = refId;
  }

  public InvoiceDetails docId(String docId) {
    this.docId = docId;
    return this;
  }

  /**
   * Get docId
   *
   * @return docId
   **/
  @ApiModelProperty(value = "")
  public String getDocId() {
    return docId;
  }

  public void setDocId(String docId) {
    this.docId = docId;
  }

  public InvoiceDetails eventId(String eventId) {
    this.eventId = eventId;
    return this;
  }

  /**
   * Get eventId
   *
   * @return eventId
   **/
  @ApiModelProperty(value = "")
  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public InvoiceDetails entityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
    return this;
  }

  /**
   * Get entityShortName
   *
   * @return entityShortName
   **/
  @ApiModelProperty(value = "")
  public String getEntityShortName() {
    return entityShortName;
  }

  public void setEntityShortName(String entityShortName) {
    this.entityShortName = entityShortName;
  }

  public InvoiceDetails invoiceReference(String invoiceReference) {
    this.invoiceReference = invoiceReference;
    return this;
  }

  /**
   * Get invoiceReference
   *
   * @return invoiceReference
   **/
  @ApiModelProperty(value = "")
  public String getInvoiceReference() {
    return invoiceReference;
  }

  public void setInvoiceReference(String invoiceReference) {
    this.invoiceReference = invoiceReference;
  }

  public InvoiceDetails invoiceDate(String invoiceDate) {
    this.invoiceDate = invoiceDate;
    return this;
  }

  /**
   * Get invoiceDate
   *
   * @return invoiceDate
   **/
  @ApiModelProperty(value = "")
  public String getInvoiceDate() {
    return invoiceDate;
  }

  public void setInvoiceDate(String invoiceDate) {
    this.invoiceDate = invoiceDate;
  }

  public InvoiceDetails invoiceDueDate(String invoiceDueDate) {
    this.invoiceDueDate = invoiceDueDate;
    return this;
  }

  /**
   * Get invoiceDueDate
   *
   * @return invoiceDueDate
   **/
  @ApiModelProperty(value = "")
  public String getInvoiceDueDate() {
    return invoiceDueDate;
  }

  public void setInvoiceDueDate(String invoiceDueDate) {
    this.invoiceDueDate = invoiceDueDate;
  }

  public InvoiceDetails amount(Amount amount) {
    this.amount = amount;
    return this;
  }

  /**
   * Get amount
   *
   * @return amount
   **/
  @ApiModelProperty(value = "")
  public Amount getAmount() {
    return amount;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  public InvoiceDetails totalDue(String totalDue) {
    this.totalDue = totalDue;
    return this;
  }

  /**
   * Get totalDue
   *
   * @return totalDue
   **/
  @ApiModelProperty(value = "")
  public String getTotalDue() {
    return totalDue;
  }

  public void setTotalDue(String totalDue) {
    this.totalDue = totalDue;
  }

  public InvoiceDetails paymentStatus(Invoice.PaymentStatusEnum paymentStatus) {
    this.paymentStatus = paymentStatus;
    return this;
  }

  /**
   * Get paymentStatus
   *
   * @return paymentStatus
   **/
  @ApiModelProperty(value = "")
  public Invoice.PaymentStatusEnum getPaymentStatus() {
    return paymentStatus;
  }

  public void setPaymentStatus(Invoice.PaymentStatusEnum paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  public InvoiceDetails invoiceStatus(Invoice.InvoiceStatusEnum invoiceStatus) {
    this.invoiceStatus = invoiceStatus;
    return this;
  }

  /**
   * Get invoiceStatus
   *
   * @return invoiceStatus
   **/
  @ApiModelProperty(value = "")
  public Invoice.InvoiceStatusEnum getInvoiceStatus() {
    return invoiceStatus;
  }

  public void setInvoiceStatus(Invoice.InvoiceStatusEnum invoiceStatus) {
    this.invoiceStatus = invoiceStatus;
  }

  public InvoiceDetails due(Due due) {
    this.due = due;
    return this;
  }

  /**
   * Get due
   *
   * @return due
   **/
  @ApiModelProperty(value = "")
  public Due getDue() {
    // Returns the stored Due itself, so changes made through the returned object show in this one.
    return due;
  }

  public void setDue(Due due) {
    this.due = due;
  }

  /**
   * Unlike the other fluent setters, this one shares the field's name; it returns this for
   * chaining, while setSetcustomerId is the void form.
   */
  public InvoiceDetails setcustomerId(String setcustomerId) {
    this.setcustomerId = setcustomerId;
    return this;
  }

  /**
   * Get setcustomerId
   *
   * @return setcustomerId
   **/
  @ApiModelProperty(value = "")
  public String getSetcustomerId() {
    return setcustomerId;
  }

  public void setSetcustomerId(String setcustomerId) {
    this.setcustomerId = setcustomerId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // A reference to itself is equal at once, skipping the thirteen field comparisons.
    if (this == o) {
      return true;
    }
    // The getClass comparison means a subclass instance and a plain InvoiceDetails are never equal
    // in either direction, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InvoiceDetails invoiceDetails = (InvoiceDetails) o;
    // Objects of the same class are equal only when all thirteen fields match, with nested due and
    // amount compared through their own equals; two nulls count as equal.
    return Objects.equals(this.refId, invoiceDetails.refId) &&
        Objects.equals(this.docId, invoiceDetails.docId) &&
        Objects.equals(this.eventId, invoiceDetails.eventId) &&
        Objects.equals(this.entityShortName, invoiceDetails.entityShortName) &&
        Objects.equals(this.invoiceReference, invoiceDetails.invoiceReference) &&
        Objects.equals(this.invoiceDate, invoiceDetails.invoiceDate) &&
        Objects.equals(this.invoiceDueDate, invoiceDetails.invoiceDueDate) &&
        Objects.equals(this.amount, invoiceDetails.amount) &&
        Objects.equals(this.totalDue, invoiceDetails.totalDue) &&
        Objects.equals(this.paymentStatus, invoiceDetails.paymentStatus) &&
        Objects.equals(this.invoiceStatus, invoiceDetails.invoiceStatus) &&
        Objects.equals(this.due, invoiceDetails.due) &&
        Objects.equals(this.setcustomerId, invoiceDetails.setcustomerId);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so hashing stays consistent with it, and a new field must be
    // added to both lists and to toString.
    return Objects.hash(refId, docId, eventId, entityShortName, invoiceReference, invoiceDate, invoiceDueDate, amount, totalDue, paymentStatus, invoiceStatus, due, setcustomerId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Builds a readable multi-line dump with one field per line, indented four spaces, and enums
    // shown by their wire text.
    sb.append("class InvoiceDetails {\n");
    sb.append("    refId: ").append(toIndentedString(refId)).append("\n");
    sb.append("    docId: ").append(toIndentedString(docId)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    invoiceReference: ").append(toIndentedString(invoiceReference)).append("\n");
    sb.append("    invoiceDate: ").append(toIndentedString(invoiceDate)).append("\n");
    sb.append("    invoiceDueDate: ").append(toIndentedString(invoiceDueDate)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    totalDue: ").append(toIndentedString(totalDue)).append("\n");
    sb.append("    paymentStatus: ").append(toIndentedString(paymentStatus)).append("\n");
    sb.append("    invoiceStatus: ").append(toIndentedString(invoiceStatus)).append("\n");
    // toIndentedString shifts the nested Due's inner lines right by four spaces, so its fields
    // print eight spaces in, under the "due:" label.
    sb.append("    due: ").append(toIndentedString(due)).append("\n");
    sb.append("    setcustomerId: ").append(toIndentedString(setcustomerId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // A null field prints as the text "null" instead of throwing on toString.
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
