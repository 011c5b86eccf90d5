/*
 * Holds thirteen nullable strings that Jackson maps to and from JSON keys spelled exactly like the
 * Java fields, underscores included. Each field has a chaining method of the same name that
 * returns this, a getter and a void setter whose names keep the underscore, e.g. getBrch_code and
 * setBrch_code. equals, hashCode and toString each cover all thirteen fields. A new field
 * therefore has to be added to the field list, equals, hashCode and toString together, or equal
 * objects could hash differently and toString would omit it.
 */
package com.peltedex.openapi.model.secureemail;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * SubmitSecureEmailRequest
 */
@Validated
public class SubmitSecureEmailRequest {
  /**
   * The JSON key equals the field name. Renaming the field alone does not change the wire format,
   * because this annotation fixes the key.
   */
  @JsonProperty("brch_code")
  private String brch_code = null;

  /**
   * This key has no underscore, unlike most of its neighbours. A client sending any other spelling
   * leaves this field null.
   */
  @JsonProperty("productcode")
  private String productcode = null;

  @JsonProperty("company_id")
  private String company_id = null;

  @JsonProperty("company_name")
  private String company_name = null;

  @JsonProperty("tnx_id")
  private String tnx_id = null;

  @JsonProperty("sub_product_code")
  private String sub_product_code = null;

  @JsonProperty("issuing_bank_abbv_name")
  private String issuing_bank_abbv_name = null;

  @JsonProperty("issuing_bank_name")
  private String issuing_bank_name = null;

  @JsonProperty("ref_id")
  private String ref_id = null;

  /**
   * Stored as plain text. No date type or format check is applied, so whatever string arrives is
   * kept unchanged.
   */
  @JsonProperty("appl_date")
  private String appl_date = null;

  @JsonProperty("entity")
  private String entity = null;

  /**
   * Free text can contain line breaks. toString indents its continuation lines so they stay inside
   * the braces.
   */
  @JsonProperty("free_format_text")
  private String free_format_text = null;

  @JsonProperty("topic")
  private String topic = null;

  /**
   * Returning this lets a request be built in one expression, e.g. new
   * SubmitSecureEmailRequest().brch_code(b).productcode(p).topic(t).
   */
  public SubmitSecureEmailRequest brch_code(String brch_code) {
    this.brch_code = brch_code;
    return this;
  }

  /**
   * Get brch_code
   *
   * @return brch_code
   **/
  @ApiModelProperty(value = "")
  public String getBrch_code() {
    return brch_code;
  }

  /**
   * This void setter does the same assignment as the chaining method above. It is the form that
   * bean-style property access calls.
   */
  public void setBrch_code(String brch_code) {
    this.brch_code = brch_code;
  }

  public SubmitSecureEmailRequest productcode(String productcode) {
    this.productcode = productcode;
    return this;
  }

  /**
   * Get productcode
   *
   * @return productcode
   **/
  @ApiModelProperty(value = "")
  public String getProductcode() {
    return productcode;
  }

  public void setProductcode(String productcode) {
    this.productcode = productcode;
  }

  /**
   * company_id and company_name are set independently, and nothing here checks that they belong
   * together.
   */
  public SubmitSecureEmailRequest company_id(String company_id) {
    this.company_id = company_id;
    return this;
  }

  /**
   * Get company_id
   *
   * @return company_id
   **/
  @ApiModelProperty(value = "")
  public String getCompany_id() {
    return company_id;
  }

  public void setCompany_id(String company_id) {
    this.company_id = company_id;
  }

  public SubmitSecureEmailRequest company_name(String company_name) {
    this.company_name = company_name;
    return this;
  }

  /**
   * Get company_name
   *
   * @return company_name
   **/
  @ApiModelProperty(value = "")
  public String getCompany_name() {
    return company_name;
  }

  public void setCompany_name(String company_name) {
    this.company_name = company_name;
  }

  public SubmitSecureEmailRequest tnx_id(String tnx_id) {
    this.tnx_id = tnx_id;
    return this;
  }

  /**
   * Get tnx_id
   *
   * @return tnx_id
   **/
  @ApiModelProperty(value = "")
  public String getTnx_id() {
    return tnx_id;
  }

  public void setTnx_id(String tnx_id) {
    this.tnx_id = tnx_id;
  }

  public SubmitSecureEmailRequest sub_product_code(String sub_product_code) {
    this.sub_product_code = sub_product_code;
    return this;
  }

  /**
   * Get sub_product_code
   *
   * @return sub_product_code
   **/
  @ApiModelProperty(value = "")
  public String getSub_product_code() {
    return sub_product_code;
  }

  public void setSub_product_code(String sub_product_code) {
    this.sub_product_code = sub_product_code;
  }

  /**
   * issuing_bank_abbv_name and issuing_bank_name are separate fields with separate keys. Setting
   * one does not fill the other.
   */
  public SubmitSecureEmailRequest issuing_bank_abbv_name(String issuing_bank_abbv_name) {
    this.issuing_bank_abbv_name = issuing_bank_abbv_name;
    return this;
  }

  /**
   * Get issuing_bank_abbv_name
   *
   * @return issuing_bank_abbv_name
   **/
  @ApiModelProperty(value = "")
  public String getIssuing_bank_abbv_name() {
    return issuing_bank_abbv_name;
  }

  public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
    this.issuing_bank_abbv_name = issuing_bank_abbv_name;
  }

  public SubmitSecureEmailRequest issuing_bank_name(String issuing_bank_name) {
    this.issuing_bank_name = issuing_bank_name;
    return this;
  }

  /**
   * Get issuing_bank_name
   *
   * @return issuing_bank_name
   **/
  @ApiModelProperty(value = "")
  public String getIssuing_bank_name() {
    return issuing_bank_name;
  }

  public void setIssuing_bank_name(String issuing_bank_name) {
    this.issuing_bank_name = issuing_bank_name;
  }

  /**
   * ref_id and tnx_id are independent strings. No check here relates them or requires either one.
   */
  public SubmitSecureEmailRequest ref_id(String ref_id) {
    this.ref_id = ref_id;
    return this;
  }

  /**
   * Get ref_id
   *
   * @return ref_id
   **/
  @ApiModelProperty(value = "")
  public String getRef_id() {
    return ref_id;
  }

  public void setRef_id(String ref_id) {
    this.ref_id = ref_id;
  }

  public SubmitSecureEmailRequest appl_date(String appl_date) {
    this.appl_date = appl_date;
    return this;
  }

  /**
   * Get appl_date
   *
   * @return appl_date
   **/
  @ApiModelProperty(value = "")
  public String getAppl_date() {
    return appl_date;
  }

  public void setAppl_date(String appl_date) {
    this.appl_date = appl_date;
  }

  public SubmitSecureEmailRequest entity(String entity) {
    this.entity = entity;
    return this;
  }

  /**
   * Get entity
   *
   * @return entity
   **/
  @ApiModelProperty(value = "")
  public String getEntity() {
    return entity;
  }

  public void setEntity(String entity) {
    this.entity = entity;
  }

  public SubmitSecureEmailRequest free_format_text(String free_format_text) {
    this.free_format_text = free_format_text;
    return this;
  }

  /**
   * Get free_format_text
   *
   * @return free_format_text
   **/
  @ApiModelProperty(value = "")
  public String getFree_format_text() {
    return free_format_text;
  }

  public void setFree_format_text(String free_format_text) {
    this.free_format_text = free_format_text;
  }

  public SubmitSecureEmailRequest topic(String topic) {
    this.topic = topic;
    return this;
  }

  /**
   * Get topic
   *
   * @return topic
   **/
  @ApiModelProperty(value = "")
  public String getTopic() {
    return topic;
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof makes a subclass instance unequal to this class, which keeps
    // equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SubmitSecureEmailRequest submitSecureEmailRequest = (SubmitSecureEmailRequest) o;
    // All thirteen fields are compared with null-safe Objects.equals, so two instances with the
    // same fields unset are equal. The chain stops at the first field that differs.
    return Objects.equals(this.brch_code, submitSecureEmailRequest.brch_code) &&
        Objects.equals(this.productcode, submitSecureEmailRequest.productcode) &&
        Objects.equals(this.company_id, submitSecureEmailRequest.company_id) &&
        Objects.equals(this.company_name, submitSecureEmailRequest.company_name) &&
        Objects.equals(this.tnx_id, submitSecureEmailRequest.tnx_id) &&
        Objects.equals(this.sub_product_code, submitSecureEmailRequest.sub_product_code) &&
        Objects.equals(this.issuing_bank_abbv_name, submitSecureEmailRequest.issuing_bank_abbv_name) &&
        Objects.equals(this.issuing_bank_name, submitSecureEmailRequest.issuing_bank_name) &&
        Objects.equals(this.ref_id, submitSecureEmailRequest.ref_id) &&
        Objects.equals(this.appl_date, submitSecureEmailRequest.appl_date) &&
        Objects.equals(this.entity, submitSecureEmailRequest.entity) &&
        Objects.equals(this.free_format_text, submitSecureEmailRequest.free_format_text) &&
        Objects.equals(this.topic, submitSecureEmailRequest.topic);
  }

  @Override
  public int hashCode() {
    // The argument list must name the same fields as equals so that equal requests produce equal
    // hashes. With many fields the int arithmetic wraps silently, which is harmless for hashing.
    return Objects.hash(brch_code, productcode, company_id, company_name, tnx_id, sub_product_code, issuing_bank_abbv_name, issuing_bank_name, ref_id, appl_date, entity, free_format_text, topic);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubmitSecureEmailRequest {\n");
    // Every line has the form four spaces, field name, colon, value. A null field prints as
    // "null".
    sb.append("    brch_code: ").append(toIndentedString(brch_code)).append("\n");
    sb.append("    productcode: ").append(toIndentedString(productcode)).append("\n");
    sb.append("    company_id: ").append(toIndentedString(company_id)).append("\n");
    sb.append("    company_name: ").append(toIndentedString(company_name)).append("\n");
    sb.append("    tnx_id: ").append(toIndentedString(tnx_id)).append("\n");
    sb.append("    sub_product_code: ").append(toIndentedString(sub_product_code)).append("\n");
    sb.append("    issuing_bank_abbv_name: ").append(toIndentedString(issuing_bank_abbv_name)).append("\n");
    sb.append("    issuing_bank_name: ").append(toIndentedString(issuing_bank_name)).append("\n");
    sb.append("    ref_id: ").append(toIndentedString(ref_id)).append("\n");
    sb.append("    appl_date: ").append(toIndentedString(appl_date)).append("\n");
    sb.append("    entity: ").append(toIndentedString(entity)).append("\n");
    sb.append("    free_format_text: ").append(toIndentedString(free_format_text)).append("\n");
    sb.append("    topic: ").append(toIndentedString(topic)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value returns the text "null" so toString never calls a method on a null reference.
    if (o == null) {
      return "null";
    }
    // For example, free_format_text "a\nb" prints as "a", then "    b" on the next line.
    return o.toString().replace("\n", "\n    ");
  }
}
