/*
 * Carries one charge line as fourteen string properties: amounts, currencies, status codes and
 * dates. Nothing is parsed or cross-checked, so each value is returned exactly as last set and
 * starts as null.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * ChargesDetails
 */
public class ChargesDetails {
  /**
   * Both amounts are strings, so no rounding, scale or sign rule applies here. Code that adds
   * charges must parse eqvAmt and amount itself and handle null or malformed text.
   */
  private String eqvAmt;

  private String amount;

  private String chargeType;

  private String description;

  /**
   * Nothing checks that ccy goes with amount or that eqvCcy goes with eqvAmt; the four fields are
   * set independently.
   */
  private String ccy;

  private String eqvCcy;

  private String status;

  private String chrgId;

  /**
   * No format is enforced on settlementDate or boReleaseDttm, so sorting or comparing them needs
   * parsing elsewhere.
   */
  private String settlementDate;

  /**
   * The four code fields are stored separately; setting one never changes another or status.
   */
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

}
