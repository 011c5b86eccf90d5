/*
 * Carries twenty-two optional string properties: references, two e-mail slots, fax and contact
 * number, a mailing name with five address lines, a description, six routing instruction lines,
 * one payment detail line and a format. Jackson maps each property to a JSON key of the same name.
 * Each property has three accessors that only read or replace the field: a fluent setter that
 * returns the same instance for chaining, a getter annotated for Swagger documentation, and a void
 * JavaBean setter. equals and hashCode both cover all twenty-two fields in one shared order.
 * toString prints the fields one per line through a private indentation helper.
 */
package com.peltedex.openapi.api.payment.beneficiary.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * OtherDetails
 */
@Validated
public class OtherDetails {
  /**
   * Every field starts as null and stays null when its JSON key is absent, so callers must read
   * null as "not supplied". No field here carries a constraint annotation.
   */
  @JsonProperty("beneficiaryId")
  private String beneficiaryId = null;

  @JsonProperty("payeeReference")
  private String payeeReference = null;

  @JsonProperty("customerReference")
  private String customerReference = null;

  /**
   * The two e-mail slots are independent fields. Nothing here requires email1 to be filled before
   * email2 or checks what either one holds.
   */
  @JsonProperty("email1")
  private String email1 = null;

  @JsonProperty("email2")
  private String email2 = null;

  @JsonProperty("fax")
  private String fax = null;

  @JsonProperty("contactNumber")
  private String contactNumber = null;

  @JsonProperty("mailingName")
  private String mailingName = null;

  @JsonProperty("mailingAddress1")
  private String mailingAddress1 = null;

  @JsonProperty("mailingAddress2")
  private String mailingAddress2 = null;

  @JsonProperty("mailingAddress3")
  private String mailingAddress3 = null;

  @JsonProperty("mailingAddress4")
  private String mailingAddress4 = null;

  @JsonProperty("mailingAddress5")
  private String mailingAddress5 = null;

  @JsonProperty("description")
  private String description = null;

  /**
   * Like the address lines, the six routing instruction slots are numbered fields with no ordering
   * or fill rule between them.
   */
  @JsonProperty("specialRoutingInstruction1")
  private String specialRoutingInstruction1 = null;

  @JsonProperty("specialRoutingInstruction2")
  private String specialRoutingInstruction2 = null;

  @JsonProperty("specialRoutingInstruction3")
  private String specialRoutingInstruction3 = null;

  @JsonProperty("specialRoutingInstruction4")
  private String specialRoutingInstruction4 = null;

  @JsonProperty("specialRoutingInstruction5")
  private String specialRoutingInstruction5 = null;

  @JsonProperty("specialRoutingInstruction6")
  private String specialRoutingInstruction6 = null;

  @JsonProperty("paymentDetails1")
  private String paymentDetails1 = null;

  @JsonProperty("format")
  private String format = null;

  /**
   * Assigns the field and returns this same instance, so calls chain. For example, new
   * OtherDetails().beneficiaryId("B1").fax("F1") yields one object with both values set and the
   * other twenty fields still null.
   */
  public OtherDetails beneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
    return this;
  }

  /**
   * Get beneficiaryId
   *
   * @return beneficiaryId
   **/
  @ApiModelProperty(value = "")
  public String getBeneficiaryId() {
    // Returns the stored reference unchanged, or null when the value was never set. The empty
    // ApiModelProperty value leaves the documented property without a description.
    return beneficiaryId;
  }

  /**
   * Void JavaBean counterpart of the fluent method above. Passing null clears the stored value.
   */
  public void setBeneficiaryId(String beneficiaryId) {
    this.beneficiaryId = beneficiaryId;
  }

  public OtherDetails payeeReference(String payeeReference) {
    this.payeeReference = payeeReference;
    return this;
  }

  /**
   * Get payeeReference
   *
   * @return payeeReference
   **/
  @ApiModelProperty(value = "")
  public String getPayeeReference() {
    return payeeReference;
  }

  public void setPayeeReference(String payeeReference) {
    this.payeeReference = payeeReference;
  }

  public OtherDetails customerReference(String customerReference) {
    this.customerReference = customerReference;
    return this;
  }

  /**
   * Get customerReference
   *
   * @return customerReference
   **/
  @ApiModelProperty(value = "")
  public String getCustomerReference() {
    return customerReference;
  }

  public void setCustomerReference(String customerReference) {
    this.customerReference = customerReference;
  }

  /**
   * Replaces only email1 and leaves email2 untouched. As with every fluent method here, the last
   * call wins when the same property is set twice, so email1("a").email1("b") leaves "b".
   */
  public OtherDetails email1(String email1) {
    this.email1 = email1;
    return this;
  }

  /**
   * Get email1
   *
   * @return email1
   **/
  @ApiModelProperty(value = "")
  public String getEmail1() {
    return email1;
  }

  public void setEmail1(String email1) {
    this.email1 = email1;
  }

  public OtherDetails email2(String email2) {
    this.email2 = email2;
    return this;
  }

  /**
   * Get email2
   *
   * @return email2
   **/
  @ApiModelProperty(value = "")
  public String getEmail2() {
    return email2;
  }

  public void setEmail2(String email2) {
    this.email2 = email2;
  }

  public OtherDetails fax(String fax) {
    this.fax = fax;
    return this;
  }

  /**
   * Get fax
   *
   * @return fax
   **/
  @ApiModelProperty(value = "")
  public String getFax() {
    return fax;
  }

  public void setFax(String fax) {
    this.fax = fax;
  }

  public OtherDetails contactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
    return this;
  }

  /**
   * Get contactNumber
   *
   * @return contactNumber
   **/
  @ApiModelProperty(value = "")
  public String getContactNumber() {
    return contactNumber;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  public OtherDetails mailingName(String mailingName) {
    this.mailingName = mailingName;
    return this;
  }

  /**
   * Get mailingName
   *
   * @return mailingName
   **/
  @ApiModelProperty(value = "")
  public String getMailingName() {
    return mailingName;
  }

  public void setMailingName(String mailingName) {
    this.mailingName = mailingName;
  }

  /**
   * Each address line has its own fluent method, so a full address is built by chaining, for
   * example mailingAddress1(x).mailingAddress2(y). Lines that are never chained stay null.
   */
  public OtherDetails mailingAddress1(String mailingAddress1) {
    this.mailingAddress1 = mailingAddress1;
    return this;
  }

  /**
   * Get mailingAddress1
   *
   * @return mailingAddress1
   **/
  @ApiModelProperty(value = "")
  public String getMailingAddress1() {
    return mailingAddress1;
  }

  public void setMailingAddress1(String mailingAddress1) {
    this.mailingAddress1 = mailingAddress1;
  }

  public OtherDetails mailingAddress2(String mailingAddress2) {
    this.mailingAddress2 = mailingAddress2;
    return this;
  }

  /**
   * Get mailingAddress2
   *
   * @return mailingAddress2
   **/
  @ApiModelProperty(value = "")
  public String getMailingAddress2() {
    return mailingAddress2;
  }

  public void setMailingAddress2(String mailingAddress2) {
    this.mailingAddress2 = mailingAddress2;
  }

  public OtherDetails mailingAddress3(String mailingAddress3) {
    this.mailingAddress3 = mailingAddress3;
    return this;
  }

  /**
   * Get mailingAddress3
   *
   * @return mailingAddress3
   **/
  @ApiModelProperty(value = "")
  public String getMailingAddress3() {
    return mailingAddress3;
  }

  public void setMailingAddress3(String mailingAddress3) {
    this.mailingAddress3 = mailingAddress3;
  }

  public OtherDetails mailingAddress4(String mailingAddress4) {
    this.mailingAddress4 = mailingAddress4;
    return this;
  }

  /**
   * Get mailingAddress4
   *
   * @return mailingAddress4
   **/
  @ApiModelProperty(value = "")
  public String getMailingAddress4() {
    return mailingAddress4;
  }

  public void setMailingAddress4(String mailingAddress4) {
    this.mailingAddress4 = mailingAddress4;
  }

  public OtherDetails mailingAddress5(String mailingAddress5) {
    this.mailingAddress5 = mailingAddress5;
    return this;
  }

  /**
   * Get mailingAddress5
   *
   * @return mailingAddress5
   **/
  @ApiModelProperty(value = "")
  public String getMailingAddress5() {
    return mailingAddress5;
  }

  public void setMailingAddress5(String mailingAddress5) {
    this.mailingAddress5 = mailingAddress5;
  }

  public OtherDetails description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Get description
   *
   * @return description
   **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public OtherDetails specialRoutingInstruction1(String specialRoutingInstruction1) {
    this.specialRoutingInstruction1 = specialRoutingInstruction1;
    return this;
  }

  /**
   * Get specialRoutingInstruction1
   *
   * @return specialRoutingInstruction1
   **/
  @ApiModelProperty(value = "")
  public String getSpecialRoutingInstruction1() {
    return specialRoutingInstruction1;
  }

  public void setSpecialRoutingInstruction1(String specialRoutingInstruction1) {
    this.specialRoutingInstruction1 = specialRoutingInstruction1;
  }

  public OtherDetails specialRoutingInstruction2(String specialRoutingInstruction2) {
    this.specialRoutingInstruction2 = specialRoutingInstruction2;
    return this;
  }

  /**
   * Get specialRoutingInstruction2
   *
   * @return specialRoutingInstruction2
   **/
  @ApiModelProperty(value = "")
  public String getSpecialRoutingInstruction2() {
    return specialRoutingInstruction2;
  }

  public void setSpecialRoutingInstruction2(String specialRoutingInstruction2) {
    this.specialRoutingInstruction2 = specialRoutingInstruction2;
  }

  public OtherDetails specialRoutingInstruction3(String specialRoutingInstruction3) {
    this.specialRoutingInstruction3 = specialRoutingInstruction3;
    return this;
  }

  /**
   * Get specialRoutingInstruction3
   *
   * @return specialRoutingInstruction3
   **/
  @ApiModelProperty(value = "")
  public String getSpecialRoutingInstruction3() {
    return specialRoutingInstruction3;
  }

  public void setSpecialRoutingInstruction3(String specialRoutingInstruction3) {
    this.specialRoutingInstruction3 = specialRoutingInstruction3;
  }

  public OtherDetails specialRoutingInstruction4(String specialRoutingInstruction4) {
    this.specialRoutingInstruction4 = specialRoutingInstruction4;
    return this;
  }

  /**
   * Get specialRoutingInstruction4
   *
   * @return specialRoutingInstruction4
   **/
  @ApiModelProperty(value = "")
  public String getSpecialRoutingInstruction4() {
    return specialRoutingInstruction4;
  }

  public void setSpecialRoutingInstruction4(String specialRoutingInstruction4) {
    this.specialRoutingInstruction4 = specialRoutingInstruction4;
  }

  public OtherDetails specialRoutingInstruction5(String specialRoutingInstruction5) {
    this.specialRoutingInstruction5 = specialRoutingInstruction5;
    return this;
  }

  /**
   * Get specialRoutingInstruction5
   *
   * @return specialRoutingInstruction5
   **/
  @ApiModelProperty(value = "")
  public String getSpecialRoutingInstruction5() {
    return specialRoutingInstruction5;
  }

  public void setSpecialRoutingInstruction5(String specialRoutingInstruction5) {
    this.specialRoutingInstruction5 = specialRoutingInstruction5;
  }

  public OtherDetails specialRoutingInstruction6(String specialRoutingInstruction6) {
    this.specialRoutingInstruction6 = specialRoutingInstruction6;
    return this;
  }

  /**
   * Get specialRoutingInstruction6
   *
   * @return specialRoutingInstruction6
   **/
  @ApiModelProperty(value = "")
  public String getSpecialRoutingInstruction6() {
    return specialRoutingInstruction6;
  }

  public void setSpecialRoutingInstruction6(String specialRoutingInstruction6) {
    this.specialRoutingInstruction6 = specialRoutingInstruction6;
  }

  public OtherDetails paymentDetails1(String paymentDetails1) {
    this.paymentDetails1 = paymentDetails1;
    return this;
  }

  /**
   * Get paymentDetails1
   *
   * @return paymentDetails1
   **/
  @ApiModelProperty(value = "")
  public String getPaymentDetails1() {
    return paymentDetails1;
  }

  public void setPaymentDetails1(String paymentDetails1) {
    this.paymentDetails1 = paymentDetails1;
  }

  /**
   * Stores the format string as given. No code here ties its value to any other field.
   */
  public OtherDetails format(String format) {
    this.format = format;
    return this;
  }

  /**
   * Get format
   *
   * @return format
   **/
  @ApiModelProperty(value = "")
  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  /**
   * Value equality across all twenty-two fields. It must stay in step with hashCode, so a field
   * added to one has to be added to the other.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // The same instance is equal to itself without any field comparison.
    if (this == o) {
      return true;
    }
    // A null argument gives false rather than an error. The exact-class test means a subclass
    // instance is never equal to a plain OtherDetails, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // This cast cannot fail, because the class check above has already matched.
    OtherDetails otherDetails = (OtherDetails) o;
    // Objects.equals counts two nulls as equal and a null against a value as different. Comparison
    // is case-sensitive, so a fax of "ABC" and one of "abc" differ. The && chain stops at the
    // first field that does not match.
    return Objects.equals(this.beneficiaryId, otherDetails.beneficiaryId) &&
        Objects.equals(this.payeeReference, otherDetails.payeeReference) &&
        Objects.equals(this.customerReference, otherDetails.customerReference) &&
        Objects.equals(this.email1, otherDetails.email1) &&
        Objects.equals(this.email2, otherDetails.email2) &&
        Objects.equals(this.fax, otherDetails.fax) &&
        Objects.equals(this.contactNumber, otherDetails.contactNumber) &&
        Objects.equals(this.mailingName, otherDetails.mailingName) &&
        Objects.equals(this.mailingAddress1, otherDetails.mailingAddress1) &&
        Objects.equals(this.mailingAddress2, otherDetails.mailingAddress2) &&
        Objects.equals(this.mailingAddress3, otherDetails.mailingAddress3) &&
        Objects.equals(this.mailingAddress4, otherDetails.mailingAddress4) &&
        Objects.equals(this.mailingAddress5, otherDetails.mailingAddress5) &&
        Objects.equals(this.description, otherDetails.description) &&
        Objects.equals(this.specialRoutingInstruction1, otherDetails.specialRoutingInstruction1) &&
        Objects.equals(this.specialRoutingInstruction2, otherDetails.specialRoutingInstruction2) &&
        Objects.equals(this.specialRoutingInstruction3, otherDetails.specialRoutingInstruction3) &&
        Objects.equals(this.specialRoutingInstruction4, otherDetails.specialRoutingInstruction4) &&
        Objects.equals(this.specialRoutingInstruction5, otherDetails.specialRoutingInstruction5) &&
        Objects.equals(this.specialRoutingInstruction6, otherDetails.specialRoutingInstruction6) &&
        Objects.equals(this.paymentDetails1, otherDetails.paymentDetails1) &&
        Objects.equals(this.format, otherDetails.format);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields in the same order that equals compares them, so equal objects hash
    // alike. Changing a field after the object is placed in a hash-based collection changes its
    // hash, and lookups then miss it.
    return Objects.hash(beneficiaryId, payeeReference, customerReference, email1, email2, fax, contactNumber, mailingName, mailingAddress1, mailingAddress2, mailingAddress3, mailingAddress4, mailingAddress5, description, specialRoutingInstruction1, specialRoutingInstruction2, specialRoutingInstruction3, specialRoutingInstruction4, specialRoutingInstruction5, specialRoutingInstruction6, paymentDetails1, format);
  }

  @Override
  public String toString() {
    // Builds a multi-line text form: a header line, one four-space-indented "name: value" line per
    // field in declaration order, then a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class OtherDetails {\n");
    // Each value goes through toIndentedString, so an unset field prints as null, exactly like a
    // field holding the literal text "null".
    sb.append("    beneficiaryId: ").append(toIndentedString(beneficiaryId)).append("\n");
    sb.append("    payeeReference: ").append(toIndentedString(payeeReference)).append("\n");
    sb.append("    customerReference: ").append(toIndentedString(customerReference)).append("\n");
    sb.append("    email1: ").append(toIndentedString(email1)).append("\n");
    sb.append("    email2: ").append(toIndentedString(email2)).append("\n");
    sb.append("    fax: ").append(toIndentedString(fax)).append("\n");
    sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
    sb.append("    mailingName: ").append(toIndentedString(mailingName)).append("\n");
    sb.append("    mailingAddress1: ").append(toIndentedString(mailingAddress1)).append("\n");
    sb.append("    mailingAddress2: ").append(toIndentedString(mailingAddress2)).append("\n");
    sb.append("    mailingAddress3: ").append(toIndentedString(mailingAddress3)).append("\n");
    sb.append("    mailingAddress4: ").append(toIndentedString(mailingAddress4)).append("\n");
    sb.append("    mailingAddress5: ").append(toIndentedString(mailingAddress5)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    specialRoutingInstruction1: ").append(toIndentedString(specialRoutingInstruction1)).append("\n");
    sb.append("    specialRoutingInstruction2: ").append(toIndentedString(specialRoutingInstruction2)).append("\n");
    sb.append("    specialRoutingInstruction3: ").append(toIndentedString(specialRoutingInstruction3)).append("\n");
    sb.append("    specialRoutingInstruction4: ").append(toIndentedString(specialRoutingInstruction4)).append("\n");
    sb.append("    specialRoutingInstruction5: ").append(toIndentedString(specialRoutingInstruction5)).append("\n");
    sb.append("    specialRoutingInstruction6: ").append(toIndentedString(specialRoutingInstruction6)).append("\n");
    sb.append("    paymentDetails1: ").append(toIndentedString(paymentDetails1)).append("\n");
    sb.append("    format: ").append(toIndentedString(format)).append("\n");
    // No newline follows the closing brace, so a caller that embeds this text must add its own.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints null as the word null instead of calling toString on it, which would throw.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so that it lines up under its field. For
    // example, "Line A\nLine B" becomes "Line A\n    Line B".
    return o.toString().replace("\n", "\n    ");
  }
}
