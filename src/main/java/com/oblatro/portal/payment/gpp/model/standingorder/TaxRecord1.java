/*
 * Holds one item of the record list in TaxInformation4: seven length-limited strings plus a nested
 * TaxPeriod1 and TaxAmount1. All of them are optional and bound to JSON under the keys in
 * @JsonProperty, and null or empty values are dropped when the record is written. The parent's
 * @Valid on its list carries validation into each record, and @Valid here carries it on into the
 * period and the amount. Builder-style methods return this for chaining, and equals, hashCode and
 * toString cover all nine fields.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TaxRecord1 {
  @JsonProperty("Tp")
  private String tp = null;

  @JsonProperty("Ctgy")
  private String ctgy = null;

  @JsonProperty("CtgyDtls")
  private String ctgyDtls = null;

  @JsonProperty("DbtrSts")
  private String dbtrSts = null;

  @JsonProperty("CertId")
  private String certId = null;

  @JsonProperty("FrmsCd")
  private String frmsCd = null;

  @JsonProperty("Prd")
  private TaxPeriod1 prd = null;

  @JsonProperty("TaxAmt")
  private TaxAmount1 taxAmt = null;

  @JsonProperty("AddtlInf")
  private String addtlInf = null;

  /**
   * Like the other same-named methods in this class, sets the field and returns this instance, so
   * one record can be filled in a single chained expression.
   */
  public TaxRecord1 tp(String tp) {
    this.tp = tp;
    return this;
  }

  /**
   * Get tp
   * @return tp
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getTp() {
    // Six of the strings, tp through frmsCd, share the 1 to 35 character @Size limit. A null value
    // is not checked, and an empty one fails.
    return tp;
  }

  public void setTp(String tp) {
    this.tp = tp;
  }

  public TaxRecord1 ctgy(String ctgy) {
    this.ctgy = ctgy;
    return this;
  }

  /**
   * Get ctgy
   * @return ctgy
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getCtgy() {
    return ctgy;
  }

  public void setCtgy(String ctgy) {
    this.ctgy = ctgy;
  }

  public TaxRecord1 ctgyDtls(String ctgyDtls) {
    this.ctgyDtls = ctgyDtls;
    return this;
  }

  /**
   * Get ctgyDtls
   * @return ctgyDtls
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getCtgyDtls() {
    return ctgyDtls;
  }

  public void setCtgyDtls(String ctgyDtls) {
    this.ctgyDtls = ctgyDtls;
  }

  public TaxRecord1 dbtrSts(String dbtrSts) {
    this.dbtrSts = dbtrSts;
    return this;
  }

  /**
   * Get dbtrSts
   * @return dbtrSts
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getDbtrSts() {
    return dbtrSts;
  }

  public void setDbtrSts(String dbtrSts) {
    this.dbtrSts = dbtrSts;
  }

  public TaxRecord1 certId(String certId) {
    this.certId = certId;
    return this;
  }

  /**
   * Get certId
   * @return certId
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getCertId() {
    return certId;
  }

  public void setCertId(String certId) {
    this.certId = certId;
  }

  public TaxRecord1 frmsCd(String frmsCd) {
    this.frmsCd = frmsCd;
    return this;
  }

  /**
   * Get frmsCd
   * @return frmsCd
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getFrmsCd() {
    return frmsCd;
  }

  public void setFrmsCd(String frmsCd) {
    this.frmsCd = frmsCd;
  }

  public TaxRecord1 prd(TaxPeriod1 prd) {
    this.prd = prd;
    return this;
  }

  /**
   * Get prd
   * @return prd
  **/
  @ApiModelProperty(value = "")

  @Valid

  public TaxPeriod1 getPrd() {
    // @Valid cascades validation into the period object when one is present; a null period is
    // skipped.
    return prd;
  }

  public void setPrd(TaxPeriod1 prd) {
    this.prd = prd;
  }

  public TaxRecord1 taxAmt(TaxAmount1 taxAmt) {
    this.taxAmt = taxAmt;
    return this;
  }

  /**
   * Get taxAmt
   * @return taxAmt
  **/
  @ApiModelProperty(value = "")

  @Valid

  public TaxAmount1 getTaxAmt() {
    // Validation descends into the amount the same way as into the period, so its own constraints
    // are checked as part of this record.
    return taxAmt;
  }

  public void setTaxAmt(TaxAmount1 taxAmt) {
    this.taxAmt = taxAmt;
  }

  public TaxRecord1 addtlInf(String addtlInf) {
    this.addtlInf = addtlInf;
    return this;
  }

  /**
   * Get addtlInf
   * @return addtlInf
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=140) 
  public String getAddtlInf() {
    // addtlInf is the only string here allowed up to 140 characters: a 140-character text passes
    // and a 141-character one fails.
    return addtlInf;
  }

  public void setAddtlInf(String addtlInf) {
    this.addtlInf = addtlInf;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass check means an instance of a subclass never equals a TaxRecord1.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TaxRecord1 taxRecord1 = (TaxRecord1) o;
    // Nine null-safe comparisons: two records differ if any single field differs, including one
    // holding null where the other holds an empty string.
    return Objects.equals(this.tp, taxRecord1.tp) &&
        Objects.equals(this.ctgy, taxRecord1.ctgy) &&
        Objects.equals(this.ctgyDtls, taxRecord1.ctgyDtls) &&
        Objects.equals(this.dbtrSts, taxRecord1.dbtrSts) &&
        Objects.equals(this.certId, taxRecord1.certId) &&
        Objects.equals(this.frmsCd, taxRecord1.frmsCd) &&
        Objects.equals(this.prd, taxRecord1.prd) &&
        Objects.equals(this.taxAmt, taxRecord1.taxAmt) &&
        Objects.equals(this.addtlInf, taxRecord1.addtlInf);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, so records that are equal also hash alike
    // inside sets or maps.
    return Objects.hash(tp, ctgy, ctgyDtls, dbtrSts, certId, frmsCd, prd, taxAmt, addtlInf);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TaxRecord1 {\n");
    // This line prints Object's class name and identity hash, so it differs between otherwise
    // equal records.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    tp: ").append(toIndentedString(tp)).append("\n");
    sb.append("    ctgy: ").append(toIndentedString(ctgy)).append("\n");
    sb.append("    ctgyDtls: ").append(toIndentedString(ctgyDtls)).append("\n");
    sb.append("    dbtrSts: ").append(toIndentedString(dbtrSts)).append("\n");
    sb.append("    certId: ").append(toIndentedString(certId)).append("\n");
    sb.append("    frmsCd: ").append(toIndentedString(frmsCd)).append("\n");
    sb.append("    prd: ").append(toIndentedString(prd)).append("\n");
    sb.append("    taxAmt: ").append(toIndentedString(taxAmt)).append("\n");
    sb.append("    addtlInf: ").append(toIndentedString(addtlInf)).append("\n");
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
    // Shifts every line after the first of nested text, such as the prd or taxAmt blocks, right by
    // four spaces.
    return o.toString().replace("\n", "\n    ");
  }
}
