/*
 * Holds a group header as a Jackson-mapped bean: a message id, a creation timestamp string, up to
 * two authorisation entries, a transaction count held as a digit string, a control sum, the
 * initiating party and a forwarding agent. Each property has a fluent method that sets it and
 * returns this, plus a plain setter. The list also has addAuthstnItem, which creates it on first
 * use. No setter rejects bad input, because the constraints apply only under Bean Validation.
 * equals, hashCode and toString cover the same seven fields.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Group Header")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class GroupHeader48   {
  
  @JsonProperty("MsgId")
  private String msgId = null;

  @JsonProperty("CreDtTm")
  private String creDtTm = null;

  /**
   * Stays null until it is set or until addAuthstnItem is first called; NON_EMPTY omits it from
   * JSON whether it is null or empty.
   */
  @JsonProperty("Authstn")
  @Valid
  private List<Authorisation1Choice> authstn = null;

  @JsonProperty("NbOfTxs")
  private String nbOfTxs = null;

  @JsonProperty("CtrlSum")
  private BigDecimal ctrlSum = null;

  @JsonProperty("InitgPty")
  private PartyIdentification43 initgPty = null;

  @JsonProperty("FwdgAgt")
  private BranchAndFinancialInstitutionIdentification5 fwdgAgt = null;

  public GroupHeader48 msgId(String msgId) {
    this.msgId = msgId;
    return this;
  }

  /**
   * Get msgId
   * @return msgId
  **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=35)    public String getMsgId() {
    // When present, the id must have 1 to 35 characters; "" fails and null passes.
    return msgId;
  }

  public void setMsgId(String msgId) {
    this.msgId = msgId;
  }

  public GroupHeader48 creDtTm(String creDtTm) {
    this.creDtTm = creDtTm;
    return this;
  }

  /**
   * Get creDtTm
   * @return creDtTm
  **/
  @ApiModelProperty(value = "")
  
    public String getCreDtTm() {
    // Unlike msgId and nbOfTxs, this getter has no constraint, so any text is accepted as the
    // creation timestamp.
    return creDtTm;
  }

  public void setCreDtTm(String creDtTm) {
    this.creDtTm = creDtTm;
  }

  public GroupHeader48 authstn(List<Authorisation1Choice> authstn) {
    // Stores the caller's list itself, so later changes to that list show up here. A later
    // addAuthstnItem adds into that same list and throws UnsupportedOperationException if the list
    // is unmodifiable.
    this.authstn = authstn;
    return this;
  }

  public GroupHeader48 addAuthstnItem(Authorisation1Choice authstnItem) {
    // Creates the list on the first add, so callers need not set it first. The limit of two is not
    // enforced here: a third item is stored and fails only under validation.
    if (this.authstn == null) {
      this.authstn = new ArrayList<>();
    }
    this.authstn.add(authstnItem);
    return this;
  }

  /**
   * As defined in ISO20022 standard
   * @return authstn
  **/
  @ApiModelProperty(value = "As defined in ISO20022 standard")
  
    @Valid
    @Size(max=2)
  public List<Authorisation1Choice> getAuthstn() {
    return authstn;
  }

  public void setAuthstn(List<Authorisation1Choice> authstn) {
    this.authstn = authstn;
  }

  public GroupHeader48 nbOfTxs(String nbOfTxs) {
    this.nbOfTxs = nbOfTxs;
    return this;
  }

  /**
   * Get nbOfTxs
   * @return nbOfTxs
  **/
  @ApiModelProperty(value = "")
    @Pattern(regexp="[0-9]{1,15}")
  public String getNbOfTxs() {
    // The whole string must be 1 to 15 digits: "3" and "007" pass, while "", "-1", "1.0" and a
    // 16-digit string fail. The count is not compared with the authorisation list or any other
    // field here.
    return nbOfTxs;
  }

  public void setNbOfTxs(String nbOfTxs) {
    this.nbOfTxs = nbOfTxs;
  }

  public GroupHeader48 ctrlSum(BigDecimal ctrlSum) {
    this.ctrlSum = ctrlSum;
    return this;
  }

  /**
   * Get ctrlSum
   * @return ctrlSum
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public BigDecimal getCtrlSum() {
    return ctrlSum;
  }

  public void setCtrlSum(BigDecimal ctrlSum) {
    this.ctrlSum = ctrlSum;
  }

  public GroupHeader48 initgPty(PartyIdentification43 initgPty) {
    this.initgPty = initgPty;
    return this;
  }

  /**
   * Get initgPty
   * @return initgPty
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public PartyIdentification43 getInitgPty() {
    return initgPty;
  }

  public void setInitgPty(PartyIdentification43 initgPty) {
    this.initgPty = initgPty;
  }

  public GroupHeader48 fwdgAgt(BranchAndFinancialInstitutionIdentification5 fwdgAgt) {
    this.fwdgAgt = fwdgAgt;
    return this;
  }

  /**
   * Get fwdgAgt
   * @return fwdgAgt
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public BranchAndFinancialInstitutionIdentification5 getFwdgAgt() {
    return fwdgAgt;
  }

  public void setFwdgAgt(BranchAndFinancialInstitutionIdentification5 fwdgAgt) {
    this.fwdgAgt = fwdgAgt;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GroupHeader48 groupHeader48 = (GroupHeader48) o;
    // List equality depends on order, so the same two authorisations in swapped order make headers
    // unequal. BigDecimal also compares scale, so control sums of 10.0 and 10.00 differ.
    return Objects.equals(this.msgId, groupHeader48.msgId) &&
        Objects.equals(this.creDtTm, groupHeader48.creDtTm) &&
        Objects.equals(this.authstn, groupHeader48.authstn) &&
        Objects.equals(this.nbOfTxs, groupHeader48.nbOfTxs) &&
        Objects.equals(this.ctrlSum, groupHeader48.ctrlSum) &&
        Objects.equals(this.initgPty, groupHeader48.initgPty) &&
        Objects.equals(this.fwdgAgt, groupHeader48.fwdgAgt);
  }

  @Override
  public int hashCode() {
    return Objects.hash(msgId, creDtTm, authstn, nbOfTxs, ctrlSum, initgPty, fwdgAgt);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GroupHeader48 {\n");
    
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    msgId: ").append(toIndentedString(msgId)).append("\n");
    sb.append("    creDtTm: ").append(toIndentedString(creDtTm)).append("\n");
    sb.append("    authstn: ").append(toIndentedString(authstn)).append("\n");
    sb.append("    nbOfTxs: ").append(toIndentedString(nbOfTxs)).append("\n");
    sb.append("    ctrlSum: ").append(toIndentedString(ctrlSum)).append("\n");
    sb.append("    initgPty: ").append(toIndentedString(initgPty)).append("\n");
    sb.append("    fwdgAgt: ").append(toIndentedString(fwdgAgt)).append("\n");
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
    // Indents nested lines by four spaces, so "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }
}
