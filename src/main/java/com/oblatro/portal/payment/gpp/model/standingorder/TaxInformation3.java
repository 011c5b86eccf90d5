/*
 * Carries tax details for a remittance as a Jackson-mapped bean keyed by short ISO 20022 tags: two
 * parties, a zone, a reference, a method, two totals, a date, a sequence number and a list of tax
 * records. Chained one-argument methods set a field and return this, plain setters do the same
 * without returning, and addRcrdItem creates the record list on first use. Validation constraints
 * sit on the getters: they bound the three text fields by length and the date by a pattern, and
 * @Valid cascades into nested objects. NON_EMPTY leaves nulls, empty strings and empty lists out
 * of the JSON, and equals, hashCode and toString span all ten fields.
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

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class TaxInformation3 {
  @JsonProperty("Cdtr")
  private TaxParty1 cdtr = null;

  @JsonProperty("Dbtr")
  private TaxParty2 dbtr = null;

  @JsonProperty("AdmstnZn")
  private String admstnZn = null;

  @JsonProperty("RefNb")
  private String refNb = null;

  @JsonProperty("Mtd")
  private String mtd = null;

  @JsonProperty("TtlTaxblBaseAmt")
  private ActiveOrHistoricCurrencyAndAmount ttlTaxblBaseAmt = null;

  @JsonProperty("TtlTaxAmt")
  private ActiveOrHistoricCurrencyAndAmount ttlTaxAmt = null;

  /**
   * Kept as text, not a date type; the getter's pattern only requires four digits, a dash, two
   * digits, a dash and two digits at the start. Both "1234-56-78" and that shape followed by any
   * suffix pass, and no calendar check is made.
   */
  @JsonProperty("Dt")
  private String dt = null;

  /**
   * BigDecimal keeps the sequence number exact, and equality in equals follows BigDecimal.equals,
   * so 1 and 1.0 count as different because their scales differ.
   */
  @JsonProperty("SeqNb")
  private BigDecimal seqNb = null;

  @JsonProperty("Rcrd")
  @Valid
  private List<TaxRecord1> rcrd = null;

  public TaxInformation3 cdtr(TaxParty1 cdtr) {
    this.cdtr = cdtr;
    return this;
  }

  /**
   * Get cdtr
   * @return cdtr
   **/
  @ApiModelProperty(value = "")
  @Valid
  public TaxParty1 getCdtr() {
    return cdtr;
  }

  public void setCdtr(TaxParty1 cdtr) {
    this.cdtr = cdtr;
  }

  public TaxInformation3 dbtr(TaxParty2 dbtr) {
    this.dbtr = dbtr;
    return this;
  }

  /**
   * Get dbtr
   * @return dbtr
   **/
  @ApiModelProperty(value = "")
  @Valid
  public TaxParty2 getDbtr() {
    return dbtr;
  }

  public void setDbtr(TaxParty2 dbtr) {
    this.dbtr = dbtr;
  }

  public TaxInformation3 admstnZn(String admstnZn) {
    this.admstnZn = admstnZn;
    return this;
  }

  /**
   * Get admstnZn
   * @return admstnZn
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1,max = 35)
  public String getAdmstnZn() {
    return admstnZn;
  }

  public void setAdmstnZn(String admstnZn) {
    this.admstnZn = admstnZn;
  }

  public TaxInformation3 refNb(String refNb) {
    this.refNb = refNb;
    return this;
  }

  /**
   * Get refNb
   * @return refNb
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1,max = 140)
  public String getRefNb() {
    return refNb;
  }

  public void setRefNb(String refNb) {
    this.refNb = refNb;
  }

  public TaxInformation3 mtd(String mtd) {
    this.mtd = mtd;
    return this;
  }

  /**
   * Get mtd
   * @return mtd
   **/
  @ApiModelProperty(value = "")
  @Size(min = 1,max = 35)
  public String getMtd() {
    return mtd;
  }

  public void setMtd(String mtd) {
    this.mtd = mtd;
  }

  public TaxInformation3 ttlTaxblBaseAmt(ActiveOrHistoricCurrencyAndAmount ttlTaxblBaseAmt) {
    this.ttlTaxblBaseAmt = ttlTaxblBaseAmt;
    return this;
  }

  /**
   * Get ttlTaxblBaseAmt
   * @return ttlTaxblBaseAmt
   **/
  @ApiModelProperty(value = "")
  @Valid
  public ActiveOrHistoricCurrencyAndAmount getTtlTaxblBaseAmt() {
    return ttlTaxblBaseAmt;
  }

  public void setTtlTaxblBaseAmt(ActiveOrHistoricCurrencyAndAmount ttlTaxblBaseAmt) {
    this.ttlTaxblBaseAmt = ttlTaxblBaseAmt;
  }

  public TaxInformation3 ttlTaxAmt(ActiveOrHistoricCurrencyAndAmount ttlTaxAmt) {
    this.ttlTaxAmt = ttlTaxAmt;
    return this;
  }

  /**
   * Get ttlTaxAmt
   * @return ttlTaxAmt
   **/
  @ApiModelProperty(value = "")
  @Valid
  public ActiveOrHistoricCurrencyAndAmount getTtlTaxAmt() {
    return ttlTaxAmt;
  }

  public void setTtlTaxAmt(ActiveOrHistoricCurrencyAndAmount ttlTaxAmt) {
    this.ttlTaxAmt = ttlTaxAmt;
  }

  public TaxInformation3 dt(String dt) {
    this.dt = dt;
    return this;
  }

  /**
   * Get dt
   * @return dt
   **/
  @ApiModelProperty(value = "")
  @Pattern(regexp="^[0-9]{4}-[0-9]{2}-[0-9]{2}.*$")
  public String getDt() {
    return dt;
  }

  public void setDt(String dt) {
    this.dt = dt;
  }

  public TaxInformation3 seqNb(BigDecimal seqNb) {
    this.seqNb = seqNb;
    return this;
  }

  /**
   * Get seqNb
   * @return seqNb
   **/
  @ApiModelProperty(value = "")
  @Valid
  public BigDecimal getSeqNb() {
    return seqNb;
  }

  public void setSeqNb(BigDecimal seqNb) {
    this.seqNb = seqNb;
  }

  /**
   * Keeps the caller's list as given, so a later addRcrdItem appends into that list rather than
   * into a private copy.
   */
  public TaxInformation3 rcrd(List<TaxRecord1> rcrd) {
    this.rcrd = rcrd;
    return this;
  }

  public TaxInformation3 addRcrdItem(TaxRecord1 rcrdItem) {
    // Creates the list only on the first addRcrdItem, so a fresh instance serialises without an
    // Rcrd key until a record is added.
    if (this.rcrd == null) {
      this.rcrd = new ArrayList<>();
    }
    this.rcrd.add(rcrdItem);
    return this;
  }

  /**
   * Get rcrd
   * @return rcrd
   **/
  @ApiModelProperty(value = "As defined in ISO20022 standard")
  @Valid
  public List<TaxRecord1> getRcrd() {
    return rcrd;
  }

  public void setRcrd(List<TaxRecord1> rcrd) {
    this.rcrd = rcrd;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass() equality makes a subclass instance unequal to a TaxInformation3 with the same
    // fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TaxInformation3 taxInformation3 = (TaxInformation3) o;
    // Compares all ten fields with null-tolerant Objects.equals; a null list and an empty list are
    // unequal here, even though NON_EMPTY omits both from the JSON.
    return Objects.equals(this.cdtr, taxInformation3.cdtr) &&
        Objects.equals(this.dbtr, taxInformation3.dbtr) &&
        Objects.equals(this.admstnZn, taxInformation3.admstnZn) &&
        Objects.equals(this.refNb, taxInformation3.refNb) &&
        Objects.equals(this.mtd, taxInformation3.mtd) &&
        Objects.equals(this.ttlTaxblBaseAmt, taxInformation3.ttlTaxblBaseAmt) &&
        Objects.equals(this.ttlTaxAmt, taxInformation3.ttlTaxAmt) &&
        Objects.equals(this.dt, taxInformation3.dt) &&
        Objects.equals(this.seqNb, taxInformation3.seqNb) &&
        Objects.equals(this.rcrd, taxInformation3.rcrd);
  }

  @Override
  public int hashCode() {
    // Uses the same ten fields as equals, so equal instances hash alike.
    return Objects.hash(cdtr, dbtr, admstnZn, refNb, mtd, ttlTaxblBaseAmt, ttlTaxAmt, dt, seqNb, rcrd);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class TaxInformation3 {\n");
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    cdtr: ").append(toIndentedString(cdtr)).append("\n");
    sb.append("    dbtr: ").append(toIndentedString(dbtr)).append("\n");
    sb.append("    admstnZn: ").append(toIndentedString(admstnZn)).append("\n");
    sb.append("    refNb: ").append(toIndentedString(refNb)).append("\n");
    sb.append("    mtd: ").append(toIndentedString(mtd)).append("\n");
    sb.append("    ttlTaxblBaseAmt: ").append(toIndentedString(ttlTaxblBaseAmt)).append("\n");
    sb.append("    ttlTaxAmt: ").append(toIndentedString(ttlTaxAmt)).append("\n");
    sb.append("    dt: ").append(toIndentedString(dt)).append("\n");
    sb.append("    seqNb: ").append(toIndentedString(seqNb)).append("\n");
    sb.append("    rcrd: ").append(toIndentedString(rcrd)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text null instead of having toString called on it.
    if (o == null) {
      return "null";
    }
    // Indents continuation lines by four spaces, so multi-line nested output stays visually inside
    // this block under its field label.
    return o.toString().replace("\n", "\n    ");
  }
}
