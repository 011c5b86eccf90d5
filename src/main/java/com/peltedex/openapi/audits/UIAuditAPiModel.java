/*
 * Carries one UI audit record as thirteen nullable string fields mapped to JSON by Jackson through
 * @JsonProperty. Each field has a fluent setter that returns this for chaining, a getter annotated
 * for Swagger, and a plain setter. equals, hashCode and toString all cover the same thirteen
 * fields in the same order, so a field added to the class must be added to all three to keep them
 * consistent.
 */
package com.peltedex.openapi.audits;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * UIAuditAPiModel
 */
@Validated
public class UIAuditAPiModel {
  /**
   * Every field starts as null, so a field absent from the JSON payload stays null rather than
   * becoming an empty string.
   */
  @JsonProperty("actionCode")
  private String actionCode = null;

  @JsonProperty("category")
  private String category = null;

  @JsonProperty("referenceId")
  private String referenceId = null;

  @JsonProperty("productCode")
  private String productCode = null;

  /**
   * The JSON key is "tnxtype" in lower case, unlike "subTnxType" below, so a payload that sends
   * "tnxType" does not bind to this field.
   */
  @JsonProperty("tnxtype")
  private String tnxtype = null;

  @JsonProperty("action")
  private String action = null;

  @JsonProperty("mode")
  private String mode = null;

  @JsonProperty("operation")
  private String operation = null;

  @JsonProperty("subTnxType")
  private String subTnxType = null;

  @JsonProperty("listDefName")
  private String listDefName = null;

  @JsonProperty("subProductCode")
  private String subProductCode = null;

  @JsonProperty("tnxId")
  private String tnxId = null;

  @JsonProperty("option")
  private String option = null;

  /**
   * Returns the same instance, so calls chain: new UIAuditAPiModel().actionCode("A").category("B")
   * sets both fields on one object.
   */
  public UIAuditAPiModel actionCode(String actionCode) {
    this.actionCode = actionCode;
    return this;
  }

  /**
   * Get actionCode
   *
   * @return actionCode
   **/
  @ApiModelProperty(value = "")
  public String getActionCode() {
    return actionCode;
  }

  /**
   * Plain setter matching the fluent one; both write the same field, so the last call wins.
   */
  public void setActionCode(String actionCode) {
    this.actionCode = actionCode;
  }

  public UIAuditAPiModel category(String category) {
    this.category = category;
    return this;
  }

  /**
   * Get category
   *
   * @return category
   **/
  @ApiModelProperty(value = "")
  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public UIAuditAPiModel referenceId(String referenceId) {
    this.referenceId = referenceId;
    return this;
  }

  /**
   * Get referenceId
   *
   * @return referenceId
   **/
  @ApiModelProperty(value = "")
  public String getReferenceId() {
    return referenceId;
  }

  public void setReferenceId(String referenceId) {
    this.referenceId = referenceId;
  }

  public UIAuditAPiModel productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * Get productCode
   *
   * @return productCode
   **/
  @ApiModelProperty(value = "")
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public UIAuditAPiModel tnxtype(String tnxtype) {
    this.tnxtype = tnxtype;
    return this;
  }

  /**
   * Get tnxtype
   *
   * @return tnxtype
   **/
  @ApiModelProperty(value = "")
  public String getTnxtype() {
    return tnxtype;
  }

  public void setTnxtype(String tnxtype) {
    this.tnxtype = tnxtype;
  }

  /**
   * action and actionCode are separate fields; setting one leaves the other unchanged.
   */
  public UIAuditAPiModel action(String action) {
    this.action = action;
    return this;
  }

  /**
   * Get action
   *
   * @return action
   **/
  @ApiModelProperty(value = "")
  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public UIAuditAPiModel mode(String mode) {
    this.mode = mode;
    return this;
  }

  /**
   * Get mode
   *
   * @return mode
   **/
  @ApiModelProperty(value = "")
  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public UIAuditAPiModel operation(String operation) {
    this.operation = operation;
    return this;
  }

  /**
   * Get operation
   *
   * @return operation
   **/
  @ApiModelProperty(value = "")
  public String getOperation() {
    return operation;
  }

  public void setOperation(String operation) {
    this.operation = operation;
  }

  /**
   * subTnxType is independent of tnxtype; neither is derived from the other here.
   */
  public UIAuditAPiModel subTnxType(String subTnxType) {
    this.subTnxType = subTnxType;
    return this;
  }

  /**
   * Get subTnxType
   *
   * @return subTnxType
   **/
  @ApiModelProperty(value = "")
  public String getSubTnxType() {
    return subTnxType;
  }

  public void setSubTnxType(String subTnxType) {
    this.subTnxType = subTnxType;
  }

  public UIAuditAPiModel listDefName(String listDefName) {
    this.listDefName = listDefName;
    return this;
  }

  /**
   * Get listDefName
   *
   * @return listDefName
   **/
  @ApiModelProperty(value = "")
  public String getListDefName() {
    return listDefName;
  }

  public void setListDefName(String listDefName) {
    this.listDefName = listDefName;
  }

  public UIAuditAPiModel subProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
    return this;
  }

  /**
   * Get subProductCode
   *
   * @return subProductCode
   **/
  @ApiModelProperty(value = "")
  public String getSubProductCode() {
    return subProductCode;
  }

  public void setSubProductCode(String subProductCode) {
    this.subProductCode = subProductCode;
  }

  /**
   * tnxId is kept as text, so no format is checked when it is set.
   */
  public UIAuditAPiModel tnxId(String tnxId) {
    this.tnxId = tnxId;
    return this;
  }

  /**
   * Get tnxId
   *
   * @return tnxId
   **/
  @ApiModelProperty(value = "")
  public String getTnxId() {
    return tnxId;
  }

  public void setTnxId(String tnxId) {
    this.tnxId = tnxId;
  }

  public UIAuditAPiModel option(String option) {
    this.option = option;
    return this;
  }

  /**
   * Get option
   *
   * @return option
   **/
  @ApiModelProperty(value = "")
  public String getOption() {
    return option;
  }

  public void setOption(String option) {
    this.option = option;
  }

  /**
   * Short-cuts on identity, then compares runtime classes with getClass, so an instance of a
   * subclass is never equal to a plain UIAuditAPiModel.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UIAuditAPiModel uIAuditAPiModel = (UIAuditAPiModel) o;
    // Objects.equals treats two nulls as equal, so two freshly built instances with no fields set
    // compare equal.
    return Objects.equals(this.actionCode, uIAuditAPiModel.actionCode) &&
        Objects.equals(this.category, uIAuditAPiModel.category) &&
        Objects.equals(this.referenceId, uIAuditAPiModel.referenceId) &&
        Objects.equals(this.productCode, uIAuditAPiModel.productCode) &&
        Objects.equals(this.tnxtype, uIAuditAPiModel.tnxtype) &&
        Objects.equals(this.action, uIAuditAPiModel.action) &&
        Objects.equals(this.mode, uIAuditAPiModel.mode) &&
        Objects.equals(this.operation, uIAuditAPiModel.operation) &&
        Objects.equals(this.subTnxType, uIAuditAPiModel.subTnxType) &&
        Objects.equals(this.listDefName, uIAuditAPiModel.listDefName) &&
        Objects.equals(this.subProductCode, uIAuditAPiModel.subProductCode) &&
        Objects.equals(this.tnxId, uIAuditAPiModel.tnxId) &&
        Objects.equals(this.option, uIAuditAPiModel.option);
  }

  @Override
  public int hashCode() {
    // Hashes the same thirteen fields that equals compares, which keeps equal objects at equal
    // hash codes; Objects.hash accepts the null fields.
    return Objects.hash(actionCode, category, referenceId, productCode, tnxtype, action, mode, operation, subTnxType, listDefName, subProductCode, tnxId, option);
  }

  @Override
  public String toString() {
    // Builds a multi-line listing, one "name: value" line per field, with unset fields shown as
    // the word null.
    StringBuilder sb = new StringBuilder();
    sb.append("class UIAuditAPiModel {\n");
    sb.append("    actionCode: ").append(toIndentedString(actionCode)).append("\n");
    sb.append("    category: ").append(toIndentedString(category)).append("\n");
    sb.append("    referenceId: ").append(toIndentedString(referenceId)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    tnxtype: ").append(toIndentedString(tnxtype)).append("\n");
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
    sb.append("    mode: ").append(toIndentedString(mode)).append("\n");
    sb.append("    operation: ").append(toIndentedString(operation)).append("\n");
    sb.append("    subTnxType: ").append(toIndentedString(subTnxType)).append("\n");
    sb.append("    listDefName: ").append(toIndentedString(listDefName)).append("\n");
    sb.append("    subProductCode: ").append(toIndentedString(subProductCode)).append("\n");
    sb.append("    tnxId: ").append(toIndentedString(tnxId)).append("\n");
    sb.append("    option: ").append(toIndentedString(option)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the four letters "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents continuation lines so a multi-line value stays inside the block: "a\nb" becomes "a\n
    // b".
    return o.toString().replace("\n", "\n    ");
  }
}
