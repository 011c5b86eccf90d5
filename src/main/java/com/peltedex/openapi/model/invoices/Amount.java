/*
 * Holds the four money fields of an invoice as strings: currency, tax, and the amounts before and
 * after tax. Jackson maps each field to the JSON property named in its annotation and leaves it
 * out of the output when it is null or empty. Bean Validation reads values back through the
 * getters, because the size and pattern constraints sit there. Callers fill the fields through the
 * chaining or plain setters. equals, hashCode and toString all cover the same four fields.
 */
package com.peltedex.openapi.model.invoices;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Amount object definition for invoice
 */
@ApiModel(description = "Amount object definition for invoice")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Amount {
  /**
   * Starts as null, so an unset currency is omitted from the output and passes the size check.
   * That check fails only above three characters, as with "USDX".
   */
  @JsonProperty("currency")
  private String currency = null;

  /**
   * Kept as text rather than a number, so the exact digits supplied are stored and returned
   * unchanged. The getter's pattern allows 1 to 18 integer digits with an optional 1 to 3
   * decimals.
   */
  @JsonProperty("taxAmount")
  private String taxAmount = null;

  @JsonProperty("invoiceAmount")
  private String invoiceAmount = null;

  @JsonProperty("invoiceAmountAfterTax")
  private String invoiceAmountAfterTax = null;

  /**
   * Assigns the field and returns this instance so calls can chain, as in new
   * Amount().currency("USD").taxAmount("5000.00").
   */
  public Amount currency(String currency) {
    this.currency = currency;
    return this;
  }

  /**
   * ISO 4217 currency code of the invoice
   *
   * @return currency
   **/
  @ApiModelProperty(example = "USD", value = "ISO 4217 currency code of the invoice")
  @Size(max = 3)
  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public Amount taxAmount(String taxAmount) {
    this.taxAmount = taxAmount;
    return this;
  }

  /**
   * The total amount of the tax on the invoice
   *
   * @return taxAmount
   **/
  @ApiModelProperty(example = "5000.00", value = "The total amount of the tax on the invoice")
  @Pattern(regexp = "([0-9]{1,18}(\\.[0-9]{1,3})?)?")
  public String getTaxAmount() {
    // The whole pattern sits inside an optional group, so an empty string matches, as does
    // "5000.00". "5000.1234" fails because it has four decimals, and "-5" fails because no sign is
    // allowed. A null value is not checked by the pattern.
    return taxAmount;
  }

  public void setTaxAmount(String taxAmount) {
    this.taxAmount = taxAmount;
  }

  public Amount invoiceAmount(String invoiceAmount) {
    this.invoiceAmount = invoiceAmount;
    return this;
  }

  /**
   * The total amount of the invoice before tax
   *
   * @return invoiceAmount
   **/
  @ApiModelProperty(example = "45000.00", value = "The total amount of the invoice before tax")
  @Pattern(regexp = "([0-9]{1,18}(\\.[0-9]{1,3})?)?")
  public String getInvoiceAmount() {
    return invoiceAmount;
  }

  public void setInvoiceAmount(String invoiceAmount) {
    this.invoiceAmount = invoiceAmount;
  }

  public Amount invoiceAmountAfterTax(String invoiceAmountAfterTax) {
    this.invoiceAmountAfterTax = invoiceAmountAfterTax;
    return this;
  }

  /**
   * The total amount of the invoice after tax
   *
   * @return invoiceAmountAfterTax
   **/
  @ApiModelProperty(example = "50000.00", value = "The total amount of the invoice after tax")
  @Pattern(regexp = "([0-9]{1,18}(\\.[0-9]{1,3})?)?")
  public String getInvoiceAmountAfterTax() {
    // Validated on its own: nothing in this class compares it with invoiceAmount plus taxAmount.
    return invoiceAmountAfterTax;
  }

  public void setInvoiceAmountAfterTax(String invoiceAmountAfterTax) {
    this.invoiceAmountAfterTax = invoiceAmountAfterTax;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // an Amount, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Amount amount = (Amount) o;
    // Objects.equals treats two nulls as equal, so two fresh instances compare equal. Amounts are
    // compared as text, so "5000.00" and "5000.0" are not equal.
    return Objects.equals(this.currency, amount.currency)
        && Objects.equals(this.taxAmount, amount.taxAmount)
        && Objects.equals(this.invoiceAmount, amount.invoiceAmount)
        && Objects.equals(this.invoiceAmountAfterTax, amount.invoiceAmountAfterTax);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal instances always share a hash code.
    return Objects.hash(currency, taxAmount, invoiceAmount, invoiceAmountAfterTax);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Amount {\n");

    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    sb.append("    taxAmount: ").append(toIndentedString(taxAmount)).append("\n");
    sb.append("    invoiceAmount: ").append(toIndentedString(invoiceAmount)).append("\n");
    sb.append("    invoiceAmountAfterTax: ")
        .append(toIndentedString(invoiceAmountAfterTax))
        .append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each line break in a value that spans lines, so "a\nb" becomes "a\n
    // b" and lines up under its label. Null prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }
}
