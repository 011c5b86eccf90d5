/*
 * Models one audit record as a JSON object whose snake_case keys, such as audit_id and date_time,
 * map to Java fields through @JsonProperty, with a list of AuditItem entries attached. The nested
 * TypeEnum turns the type text into a constant and back: Jackson writes it with toString and reads
 * it with fromValue. Fields are set through setters or through chained fluent methods that each
 * return this. equals, hashCode and toString cover the same nine fields, so adding or removing a
 * field means updating all three together.
 */
package com.peltedex.auditservice.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;
import org.springframework.validation.annotation.Validated;

/**
 * Audit
 */
@Validated
public class Audit {
  /**
   * Each constant carries its wire text, which here matches the constant name, and JSON uses that
   * text rather than name().
   */
  public enum TypeEnum {
    PRODUCT("PRODUCT"),
    ADMIN("ADMIN"),
    LOGINLOGOUT("LOGINLOGOUT"),
    OTHER("OTHER");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Scans the four constants with a case-sensitive match. "admin" or any unknown text returns
     * null instead of throwing, so callers of fromValue must handle a null result.
     */
    @JsonCreator
    public static TypeEnum fromValue(String text) {
      for (TypeEnum b : TypeEnum.values()) {
        // A null argument never matches, since equals(null) is false, so it also ends with null.
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Boxed Integer, so an absent audit_id stays null rather than becoming 0. The same holds for
   * userId and companyId.
   */
  @JsonProperty("audit_id")
  private Integer auditId = null;

  /**
   * The date and time are kept as the raw string from JSON, with no parsing or format check here.
   */
  @JsonProperty("date_time")
  private String dateTime = null;

  @JsonProperty("type")
  private TypeEnum type = null;

  @JsonProperty("action_code")
  private String actionCode = null;

  @JsonProperty("user_id")
  private Integer userId = null;

  @JsonProperty("company_id")
  private Integer companyId = null;

  @JsonProperty("ip_addr")
  private String ipAddr = null;

  @JsonProperty("result")
  private String result = null;

  /**
   * Starts null, and this class has no add helper, so callers supply the whole list through items
   * or setItems.
   */
  @JsonProperty("items")
  private List<AuditItem> items = null;

  public Audit auditId(Integer auditId) {
    this.auditId = auditId;
    return this;
  }

  /**
   * Get auditId
   *
   * @return auditId
   **/
  @ApiModelProperty(value = "")
  public Integer getAuditId() {
    return auditId;
  }

  public void setAuditId(Integer auditId) {
    this.auditId = auditId;
  }

  public Audit dateTime(String dateTime) {
    this.dateTime = dateTime;
    return this;
  }

  /**
   * Get dateTime
   *
   * @return dateTime
   **/
  @ApiModelProperty(value = "")
  public String getDateTime() {
    return dateTime;
  }

  public void setDateTime(String dateTime) {
    this.dateTime = dateTime;
  }

  public Audit type(TypeEnum type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   *
   * @return type
   **/
  @ApiModelProperty(value = "")
  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  public Audit actionCode(String actionCode) {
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

  public void setActionCode(String actionCode) {
    this.actionCode = actionCode;
  }

  public Audit userId(Integer userId) {
    this.userId = userId;
    return this;
  }

  /**
   * Get userId
   *
   * @return userId
   **/
  @ApiModelProperty(value = "")
  public Integer getUserId() {
    return userId;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  public Audit companyId(Integer companyId) {
    this.companyId = companyId;
    return this;
  }

  /**
   * Get companyId
   *
   * @return companyId
   **/
  @ApiModelProperty(value = "")
  public Integer getCompanyId() {
    return companyId;
  }

  public void setCompanyId(Integer companyId) {
    this.companyId = companyId;
  }

  public Audit ipAddr(String ipAddr) {
    this.ipAddr = ipAddr;
    return this;
  }

  /**
   * Get ipAddr
   *
   * @return ipAddr
   **/
  @ApiModelProperty(value = "")
  public String getIpAddr() {
    return ipAddr;
  }

  public void setIpAddr(String ipAddr) {
    this.ipAddr = ipAddr;
  }

  public Audit result(String result) {
    this.result = result;
    return this;
  }

  /**
   * Get result
   *
   * @return result
   **/
  @ApiModelProperty(value = "")
  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  /**
   * Stores the caller's list reference itself, so later changes the caller makes to that list show
   * through this object.
   */
  public Audit items(List<AuditItem> items) {
    this.items = items;
    return this;
  }

  /**
   * Get items
   *
   * @return items
   **/
  @ApiModelProperty(value = "")
  public List<AuditItem> getItems() {
    return items;
  }

  public void setItems(List<AuditItem> items) {
    this.items = items;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison means a subclass instance is never equal to an Audit.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Audit audit = (Audit) o;
    return Objects.equals(this.auditId, audit.auditId) &&
        Objects.equals(this.dateTime, audit.dateTime) &&
        Objects.equals(this.type, audit.type) &&
        Objects.equals(this.actionCode, audit.actionCode) &&
        Objects.equals(this.userId, audit.userId) &&
        Objects.equals(this.companyId, audit.companyId) &&
        Objects.equals(this.ipAddr, audit.ipAddr) &&
        Objects.equals(this.result, audit.result) &&
        Objects.equals(this.items, audit.items);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares. items contributes through List.hashCode,
    // which depends on each AuditItem's own hashCode and on the order of the entries.
    return Objects.hash(auditId, dateTime, type, actionCode, userId, companyId, ipAddr, result, items);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Audit {\n");
    sb.append("    auditId: ").append(toIndentedString(auditId)).append("\n");
    sb.append("    dateTime: ").append(toIndentedString(dateTime)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    actionCode: ").append(toIndentedString(actionCode)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    companyId: ").append(toIndentedString(companyId)).append("\n");
    sb.append("    ipAddr: ").append(toIndentedString(ipAddr)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    // Each AuditItem's own toString output is shifted right by toIndentedString, so nested lines
    // sit under the items label.
    sb.append("    items: ").append(toIndentedString(items)).append("\n");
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
}
