/*
 * Describes the user who creates a task: an Integer user id, the short name of that user's
 * company, a notification flag and an email address. It is a mutable bean that Jackson serializes
 * under its @JsonProperty keys. It is filled either through chainable fluent methods that return
 * the same instance or through plain setters. The getters carry Swagger documentation, and every
 * getter except the user id's declares an @Size limit that applies only when Bean Validation
 * checks the object. equals, hashCode and toString each cover all four fields.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * IssuerDetails 
 */
@ApiModel(description = "Issuer definition")
@Validated

public class IssuerDetails {
  /**
   * A boxed Integer, so an absent id stays null instead of becoming 0; no range or size constraint
   * is declared for it.
   */
  @JsonProperty("userId")
  private Integer userId = null;

  @JsonProperty("issueCompanyShortName")
  private String issueCompanyShortName = null;

  @JsonProperty("emailNotificationRequired")
  private String emailNotificationRequired = null;

  @JsonProperty("email")
  private String email = null;

  /**
   * Returns this so that calls can be chained, for example new
   * IssuerDetails().userId(1234).email("e"), all on one object.
   */
  public IssuerDetails userId(Integer userId) {
    this.userId = userId;
    return this;
  }

  /**
   * The user id of the authenticated user who is creating a task
   * @return userId
  **/

  @ApiModelProperty(example = "1234", value = "The user id of the authenticated user who is creating a task")


  public Integer getUserId() {
    return userId;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  public IssuerDetails issueCompanyShortName(String issueCompanyShortName) {
    this.issueCompanyShortName = issueCompanyShortName;
    return this;
  }

  /**
   * Get issueCompanyShortName.
   *
   * @return issueCompanyShortName
   */
  @ApiModelProperty(example = "JDOECOMP", value = "The company abbreviated name of the authenticated users company who is creating a task")

  @Size(max = 35) 
  public String getIssueCompanyShortName() {
    return issueCompanyShortName;
  }

  public void setIssueCompanyShortName(String issueCompanyShortName) {
    this.issueCompanyShortName = issueCompanyShortName;
  }

  /**
   * The notification flag is held as a String that may be at most one character, or null, once
   * validated.
   */
  public IssuerDetails emailNotificationRequired(String emailNotificationRequired) {
    this.emailNotificationRequired = emailNotificationRequired;
    return this;
  }

  /**
   * Get emailNotificationRequired.
   *
   * @return emailNotificationRequired
   */
  @ApiModelProperty(value = "Select whether to receive notification on any event occuring on this item for the authenticated user")

  @Size(max = 1) 
  public String getEmailNotificationRequired() {
    return emailNotificationRequired;
  }

  public void setEmailNotificationRequired(String emailNotificationRequired) {
    this.emailNotificationRequired = emailNotificationRequired;
  }

  /**
   * The email is limited to 40 characters when validated; no format check is made here.
   */
  public IssuerDetails email(String email) {
    this.email = email;
    return this;
  }

  /**
   * The email id of the issuer user to whom the notification is to be sent
   * @return email
  **/

  @ApiModelProperty(example = "issuer@mail.example", value = "The email id of the issuer user to whom the notification is to be sent")

  @Size(max = 40) 
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Using getClass() means only exact IssuerDetails instances can be equal; a subclass never
    // matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    IssuerDetails issuerDetails = (IssuerDetails) o;
    // All four fields must match under Objects.equals, where two nulls count as equal; an Integer
    // id of 1234 matches another boxed 1234 by value, not by reference.
    return Objects.equals(this.userId, issuerDetails.userId) &&
        Objects.equals(this.issueCompanyShortName, issuerDetails.issueCompanyShortName) &&
        Objects.equals(this.emailNotificationRequired, issuerDetails.emailNotificationRequired) &&
        Objects.equals(this.email, issuerDetails.email);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields as equals, so equal issuers always share a hash code.
    return Objects.hash(userId, issueCompanyShortName, emailNotificationRequired, email);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IssuerDetails {\n");
    
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    issueCompanyShortName: ").append(toIndentedString(issueCompanyShortName)).append("\n");
    sb.append("    emailNotificationRequired: ").append(toIndentedString(emailNotificationRequired)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Puts four spaces after each line break so multi-line values indent under their label, turning
   * "a\nb" into "a\n    b"; null prints as "null".
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
