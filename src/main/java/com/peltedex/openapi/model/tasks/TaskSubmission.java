/*
 * Holds one task submission as five nested parts: task, issuer, counterparty user, bank user and
 * company user. Jackson binds these parts to and from JSON by the names in their @JsonProperty
 * annotations. Each part is set through a chaining method that returns this, such as new
 * TaskSubmission().task(t).issuer(i), or through a plain setter; no call order is needed and any
 * part may stay null. The @Valid marks on the getters make Bean Validation check each nested
 * object's own constraints when the submission is validated.
 */
package com.peltedex.openapi.model.tasks;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * TaskSubmission
 */
@ApiModel(description = "Task submission by the corporate user")
@Validated

public class TaskSubmission {
  /**
   * Every part starts null, so an object from the no-argument constructor, or from JSON that omits
   * a key, keeps that part null; callers must check before dereferencing it.
   */
  @JsonProperty("task")
  private TaskDetails task = null;

  @JsonProperty("issuer")
  private IssuerDetails issuer = null;

  @JsonProperty("counterpartyUser")
  private CounterpartyUserDetails counterpartyUser = null;

  @JsonProperty("bankUser")
  private BankUserDetails bankUser = null;

  @JsonProperty("companyUser")
  private ReceiverDetails companyUser = null;

  /**
   * Returns this so that calls chain; the other four parts follow the same pattern, while the
   * plain setters store the value and return nothing.
   */
  public TaskSubmission task(TaskDetails task) {
    this.task = task;
    return this;
  }

  /**
   * Get task
   *
   * @return task
   **/
  @ApiModelProperty(value = "")
  @Valid
  public TaskDetails getTask() {
    return task;
  }

  public void setTask(TaskDetails task) {
    this.task = task;
  }

  public TaskSubmission issuer(IssuerDetails issuer) {
    this.issuer = issuer;
    return this;
  }

  /**
   * Get issuer
   *
   * @return issuer
   **/
  @ApiModelProperty(value = "")
  @Valid
  public IssuerDetails getIssuer() {
    return issuer;
  }

  public void setIssuer(IssuerDetails issuer) {
    this.issuer = issuer;
  }

  public TaskSubmission counterpartyUser(CounterpartyUserDetails counterpartyUser) {
    this.counterpartyUser = counterpartyUser;
    return this;
  }

  /**
   * Get counterpartyUser
   *
   * @return counterpartyUser
   **/
  @ApiModelProperty(value = "")
  @Valid
  public CounterpartyUserDetails getCounterpartyUser() {
    return counterpartyUser;
  }

  public void setCounterpartyUser(CounterpartyUserDetails counterpartyUser) {
    this.counterpartyUser = counterpartyUser;
  }

  public TaskSubmission bankUser(BankUserDetails bankUser) {
    this.bankUser = bankUser;
    return this;
  }

  /**
   * Get bankUser
   *
   * @return bankUser
   **/
  @ApiModelProperty(value = "")
  @Valid
  public BankUserDetails getBankUser() {
    return bankUser;
  }

  public void setBankUser(BankUserDetails bankUser) {
    this.bankUser = bankUser;
  }

  public TaskSubmission companyUser(ReceiverDetails companyUser) {
    this.companyUser = companyUser;
    return this;
  }

  /**
   * Get companyUser
   *
   * @return companyUser
   **/
  @ApiModelProperty(value = "")
  @Valid
  public ReceiverDetails getCompanyUser() {
    return companyUser;
  }

  public void setCompanyUser(ReceiverDetails companyUser) {
    this.companyUser = companyUser;
  }


  /**
   * Two instances are equal only when they have the same runtime class and all five parts match by
   * Objects.equals, which treats two nulls as equal; an instance of a subclass never equals a
   * plain TaskSubmission.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TaskSubmission taskSubmission = (TaskSubmission) o;
    return Objects.equals(this.task, taskSubmission.task) &&
        Objects.equals(this.issuer, taskSubmission.issuer) &&
        Objects.equals(this.counterpartyUser, taskSubmission.counterpartyUser) &&
        Objects.equals(this.bankUser, taskSubmission.bankUser) &&
        Objects.equals(this.companyUser, taskSubmission.companyUser);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal submissions get equal hashes;
    // with every part null the result is 31^5 = 28629151.
    return Objects.hash(task, issuer, counterpartyUser, bankUser, companyUser);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TaskSubmission {\n");
    
    sb.append("    task: ").append(toIndentedString(task)).append("\n");
    sb.append("    issuer: ").append(toIndentedString(issuer)).append("\n");
    sb.append("    counterpartyUser: ").append(toIndentedString(counterpartyUser)).append("\n");
    sb.append("    bankUser: ").append(toIndentedString(bankUser)).append("\n");
    sb.append("    companyUser: ").append(toIndentedString(companyUser)).append("\n");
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
    // Moves each line break of the nested text four spaces right, so a part printing as "class X
    // {\n    a: 1\n}" lands under its label as "class X {\n        a: 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
