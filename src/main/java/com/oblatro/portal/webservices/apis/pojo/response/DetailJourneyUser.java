/*
 * Describes one user's step in a transaction's validation journey, all stored as strings. It
 * records when the step happened, the user's role, full name and id, and the step's validation
 * number. Fluent methods return the object for chaining, and plain setters do the same work
 * without returning anything. The getters carry Swagger examples and a 35-character size limit,
 * and equals, hashCode and toString run over all five fields.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * DetailJourneyUser
 */
@ApiModel(description = "List of users along with other details")
@Validated

public class DetailJourneyUser   {
  /**
   * Every field is a String, including the date and the numeric-looking ids, so values such as
   * "407" or "1" pass through as text and are never parsed.
   */
  @JsonProperty("date")
  private String date = null;

  @JsonProperty("role")
  private String role = null;

  @JsonProperty("fullName")
  private String fullName = null;

  @JsonProperty("userId")
  private String userId = null;

  @JsonProperty("validationNo")
  private String validationNo = null;

  public DetailJourneyUser date(String date) {
    this.date = date;
    return this;
  }

  /**
   * date
   * @return date
   **/
  @ApiModelProperty(example = "2020-12-18 13:29:33.842", value = "date")
  @Size(max=35)
  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public DetailJourneyUser role(String role) {
    this.role = role;
    return this;
  }

  /**
   * role of the user
   * @return role
   **/
  @ApiModelProperty(example = "INPUTTER", value = "role of the user")
  @Size(max=35)
  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public DetailJourneyUser fullName(String fullName) {
    this.fullName = fullName;
    return this;
  }

  /**
   * Full name of the user
   * @return fullName
   **/
  @ApiModelProperty(example = "Jane Q Maker", value = "Full name of the user")
  @Size(max=35)
  public String getFullName() {
    return fullName;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  /**
   * The id is compared as text, so equals treats "407" and "0407" as different users.
   */
  public DetailJourneyUser userId(String userId) {
    this.userId = userId;
    return this;
  }

  /**
   * User ID of the user
   * @return userId
   **/
  @ApiModelProperty(example = "407", value = "User ID of the user")
  @Size(max=35)
  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public DetailJourneyUser validationNo(String validationNo) {
    this.validationNo = validationNo;
    return this;
  }

  /**
   * Validation No of that validation step
   * @return validationNo
   **/
  @ApiModelProperty(example = "1", value = "Validation No of that validation step")
  @Size(max=35)
  public String getValidationNo() {
    return validationNo;
  }

  public void setValidationNo(String validationNo) {
    this.validationNo = validationNo;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DetailJourneyUser detailJourneyUser = (DetailJourneyUser) o;
    // All five strings must match, with null matching only null, so two steps by the same user on
    // different dates are unequal.
    return Objects.equals(this.date, detailJourneyUser.date) &&
        Objects.equals(this.role, detailJourneyUser.role) &&
        Objects.equals(this.fullName, detailJourneyUser.fullName) &&
        Objects.equals(this.userId, detailJourneyUser.userId) &&
        Objects.equals(this.validationNo, detailJourneyUser.validationNo);
  }

  @Override
  public int hashCode() {
    // Built from the same five fields as equals, so equal users always hash alike and work as set
    // members or map keys.
    return Objects.hash(date, role, fullName, userId, validationNo);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DetailJourneyUser {\n");
    
    sb.append("    date: ").append(toIndentedString(date)).append("\n");
    sb.append("    role: ").append(toIndentedString(role)).append("\n");
    sb.append("    fullName: ").append(toIndentedString(fullName)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    validationNo: ").append(toIndentedString(validationNo)).append("\n");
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
