/*
 * Models one invoice summary for JSON: references, customer and entity identifiers, dates and due
 * figures as strings, an Amount, and two status enums nested in the class. Each enum maps its
 * constants to fixed wire strings, writing them through toString and reading them back through
 * fromValue. Each field has a chaining setter and a void setter, and equals, hashCode and toString
 * cover all eleven fields in the same order. InvoiceDetails reuses both enums, so changing a wire
 * string here changes both models.
 */
package com.peltedex.openapi.model.invoices;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.peltedex.openapi.model.invoices.Invoice.InvoiceStatusEnum;
import com.peltedex.openapi.model.invoices.Invoice.PaymentStatusEnum;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Invoice
 */
@Validated
public class Invoice {
  /**
   * Wire values use hyphens while constant names use underscores, so the JSON text is not the
   * constant name: PARTIALLY_PAID is sent as "PARTIALLY-PAID".
   */
  public enum PaymentStatusEnum {
    PAID("PAID"),
    PARTIALLY_PAID("PARTIALLY-PAID"),
    NOT_PAID("NOT-PAID");

    /**
     * The exact text written to and read from JSON for this constant.
     */
    private String value;

    PaymentStatusEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      // Marked @JsonValue, so Jackson writes this string instead of the constant name, and logging
      // the enum shows the same wire text.
      return String.valueOf(value);
    }

    @JsonCreator
    public static PaymentStatusEnum fromValue(String text) {
      for (PaymentStatusEnum b : PaymentStatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Follows the same pattern as the payment status, but here each wire string equals its constant
   * name.
   */
  public enum InvoiceStatusEnum {
    ACTIVE("ACTIVE"),
    INACTIVE("INACTIVE");

    private String value;

    InvoiceStatusEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static InvoiceStatusEnum fromValue(String text) {
      // Matches "ACTIVE" or "INACTIVE" exactly; any other text, including lowercase or null,
      // returns null, so an unknown status arrives as an unset field.
      for (InvoiceStatusEnum b : InvoiceStatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @JsonProperty("amount")
  private Amount amount = null;

  @JsonProperty("refId")
  private String refId = null;

  /**
   * Held as text, so no arithmetic or format check is applied, and "100" and "100.00" are distinct
   * values.
   */
  @JsonProperty("totalDue")
  private String totalDue = null;

  @JsonProperty("customerId")
  private String customerId = null;

  @JsonProperty("invoiceReference")
  private String invoiceReference = null;

  @JsonProperty("entityShortName")
  private String entityShortName = null;

  @JsonProperty("eventId")
  private String eventId = null;

  @JsonProperty("invoiceStatus")
  private InvoiceStatusEnum invoiceStatus = null;

  @JsonProperty("paymentStatus")
  private PaymentStatusEnum paymentStatus = null;

  @JsonProperty("invoiceDate")
  private String invoiceDate = null;

  @JsonProperty("invoiceDueDate")
  private String invoiceDueDate = null;

  public Invoice amount(Amount amount) {
    // Fluent setters return this so calls can chain, for example new
    // Invoice().refId(r).paymentStatus(PaymentStatusEnum.PAID); they store the argument as given,
    // nulls included.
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

  public Invoice refId(String refId) {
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

  public void setRefId(String refId) {
    this.refId = refId;
  }

  public Invoice totalDue(String totalDue) {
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

  public Invoice customerId(String customerId) {
    this.customerId = customerId;
    return this;
  }

  /**
   * Get customerId
   *
   * @return customerId
   **/
  @ApiModelProperty(value = "")
  public String getCustomerId() {
    return customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public Invoice invoiceReference(String invoiceReference) {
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

  public Invoice entityShortName(String entityShortName) {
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

  public Invoice eventId(String eventId) {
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

  public Invoice invoiceStatus(InvoiceStatusEnum invoiceStatus) {
    this.invoiceStatus = invoiceStatus;
    return this;
  }

  /**
   * Get invoiceStatus
   *
   * @return invoiceStatus
   **/
  @ApiModelProperty(value = "")
  public InvoiceStatusEnum getInvoiceStatus() {
    return invoiceStatus;
  }

  public void setInvoiceStatus(InvoiceStatusEnum invoiceStatus) {
    this.invoiceStatus = invoiceStatus;
  }

  public Invoice paymentStatus(PaymentStatusEnum paymentStatus) {
    this.paymentStatus = paymentStatus;
    return this;
  }

  /**
   * Get paymentStatus
   *
   * @return paymentStatus
   **/
  @ApiModelProperty(value = "")
  public PaymentStatusEnum getPaymentStatus() {
    return paymentStatus;
  }

  public void setPaymentStatus(PaymentStatusEnum paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  public Invoice invoiceDate(String invoiceDate) {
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

  public Invoice invoiceDueDate(String invoiceDueDate) {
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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Invoice invoice = (Invoice) o;
    // The getClass check above, rather than instanceof, means a subclass instance never equals a
    // plain Invoice; here every field must match, and two nulls count as equal.
    return Objects.equals(this.amount, invoice.amount) &&
        Objects.equals(this.refId, invoice.refId) &&
        Objects.equals(this.totalDue, invoice.totalDue) &&
        Objects.equals(this.customerId, invoice.customerId) &&
        Objects.equals(this.invoiceReference, invoice.invoiceReference) &&
        Objects.equals(this.entityShortName, invoice.entityShortName) &&
        Objects.equals(this.eventId, invoice.eventId) &&
        Objects.equals(this.invoiceStatus, invoice.invoiceStatus) &&
        Objects.equals(this.paymentStatus, invoice.paymentStatus) &&
        Objects.equals(this.invoiceDate, invoice.invoiceDate) &&
        Objects.equals(this.invoiceDueDate, invoice.invoiceDueDate);
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields that equals compares, keeping the two consistent, so adding a
    // field means adding it in both places.
    return Objects.hash(amount, refId, totalDue, customerId, invoiceReference, entityShortName, eventId, invoiceStatus, paymentStatus, invoiceDate, invoiceDueDate);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Invoice {\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    refId: ").append(toIndentedString(refId)).append("\n");
    sb.append("    totalDue: ").append(toIndentedString(totalDue)).append("\n");
    sb.append("    customerId: ").append(toIndentedString(customerId)).append("\n");
    sb.append("    invoiceReference: ").append(toIndentedString(invoiceReference)).append("\n");
    sb.append("    entityShortName: ").append(toIndentedString(entityShortName)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    // Enums print through their toString, so the status appears as its wire text, such as
    // "NOT-PAID".
    sb.append("    invoiceStatus: ").append(toIndentedString(invoiceStatus)).append("\n");
    sb.append("    paymentStatus: ").append(toIndentedString(paymentStatus)).append("\n");
    sb.append("    invoiceDate: ").append(toIndentedString(invoiceDate)).append("\n");
    sb.append("    invoiceDueDate: ").append(toIndentedString(invoiceDueDate)).append("\n");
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
    // Only the first line of a multi-line value keeps its position; every later line gains four
    // spaces, so nested objects such as the amount indent beneath their label.
    return o.toString().replace("\n", "\n    ");
  }
}
