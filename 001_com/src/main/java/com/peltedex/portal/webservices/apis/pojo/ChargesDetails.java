package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * ChargesDetails
 */
public class ChargesDetails {
  private String eqvAmt;

  private String amount;

  private String chargeType;

  private String description;

  private String ccy;

  private String eqvCcy;

  private String status;

  private String chrgId;

  private String settlementDate;

  private String subTnxTypeCode;

  private String tnxTypeCode;

  private String prodStatCode;

  private String tnxStatCode;

  private String boReleaseDttm;

  public String getEqvAmt() {
    return eqvAmt;
  }

  public void setEqvAmt(String eqvAmt) {
    this.eqvAmt = eqvAmt;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getChargeType() {
    return chargeType;
  }

  public void setChargeType(String chargeType) {
    this.chargeType = chargeType;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getCcy() {
    return ccy;
  }

  public void setCcy(String ccy) {
    this.ccy = ccy;
  }

  public String getEqvCcy() {
    return eqvCcy;
  }

  public void setEqvCcy(String eqvCcy) {
    this.eqvCcy = eqvCcy;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getChrgId() {
    return chrgId;
  }

  public void setChrgId(String chrgId) {
    this.chrgId = chrgId;
  }

  public String getSettlementDate() {
    return settlementDate;
  }

  public void setSettlementDate(String settlementDate) {
    this.settlementDate = settlementDate;
  }

  public String getSubTnxTypeCode() {
    return subTnxTypeCode;
  }

  public void setSubTnxTypeCode(String subTnxTypeCode) {
    this.subTnxTypeCode = subTnxTypeCode;
  }

  public String getTnxTypeCode() {
    return tnxTypeCode;
  }

  public void setTnxTypeCode(String tnxTypeCode) {
    this.tnxTypeCode = tnxTypeCode;
  }

  public String getProdStatCode() {
    return prodStatCode;
  }

  public void setProdStatCode(String prodStatCode) {
    this.prodStatCode = prodStatCode;
  }

  public String getTnxStatCode() {
    return tnxStatCode;
  }

  public void setTnxStatCode(String tnxStatCode) {
    this.tnxStatCode = tnxStatCode;
  }

  public String getBoReleaseDttm() {
    return boReleaseDttm;
  }

  public void setBoReleaseDttm(String boReleaseDttm) {
    this.boReleaseDttm = boReleaseDttm;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ChargesDetails chargesDetails = (ChargesDetails) o;
    return Objects.equals(this.eqvAmt, chargesDetails.eqvAmt) &&
        Objects.equals(this.amount, chargesDetails.amount) &&
        Objects.equals(this.chargeType, chargesDetails.chargeType) &&
        Objects.equals(this.description, chargesDetails.description) &&
        Objects.equals(this.ccy, chargesDetails.ccy) &&
        Objects.equals(this.eqvCcy, chargesDetails.eqvCcy) &&
        Objects.equals(this.status, chargesDetails.status) &&
        Objects.equals(this.chrgId, chargesDetails.chrgId) &&
        Objects.equals(this.settlementDate, chargesDetails.settlementDate) &&
        Objects.equals(this.subTnxTypeCode, chargesDetails.subTnxTypeCode) &&
        Objects.equals(this.tnxTypeCode, chargesDetails.tnxTypeCode) &&
        Objects.equals(this.prodStatCode, chargesDetails.prodStatCode) &&
        Objects.equals(this.tnxStatCode, chargesDetails.tnxStatCode) &&
        Objects.equals(this.boReleaseDttm, chargesDetails.boReleaseDttm);
  }

  @Override
  public int hashCode() {
    return Objects.hash(eqvAmt, amount, chargeType, description, ccy, eqvCcy, status, chrgId, settlementDate, subTnxTypeCode, tnxTypeCode, prodStatCode, tnxStatCode, boReleaseDttm);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChargesDetails {\n");
    sb.append("    eqvAmt: ").append(toIndentedString(eqvAmt)).append("\n");
    sb.append("    amount: ").append(toIndentedString(amount)).append("\n");
    sb.append("    chargeType: ").append(toIndentedString(chargeType)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    ccy: ").append(toIndentedString(ccy)).append("\n");
    sb.append("    eqvCcy: ").append(toIndentedString(eqvCcy)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    chrgId: ").append(toIndentedString(chrgId)).append("\n");
    sb.append("    settlementDate: ").append(toIndentedString(settlementDate)).append("\n");
    sb.append("    subTnxTypeCode: ").append(toIndentedString(subTnxTypeCode)).append("\n");
    sb.append("    tnxTypeCode: ").append(toIndentedString(tnxTypeCode)).append("\n");
    sb.append("    prodStatCode: ").append(toIndentedString(prodStatCode)).append("\n");
    sb.append("    tnxStatCode: ").append(toIndentedString(tnxStatCode)).append("\n");
    sb.append("    boReleaseDttm: ").append(toIndentedString(boReleaseDttm)).append("\n");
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
