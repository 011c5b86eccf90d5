/*
 * Holds a set of optional values that Jackson reads from and writes to JSON under the short keys
 * named in each @JsonProperty, and nests TaxParty1, TaxParty2, amount and TaxRecord1 objects.
 * Every field starts as null, and serialization leaves out any field that is null or empty, so an
 * unset field and an empty one produce the same JSON. Constraints sit on the getters, and @Valid
 * on the object-typed getters makes Bean Validation descend into the nested objects when this one
 * is validated. Fields can be set through plain setters or through same-named methods that return
 * this, so a request can be built in one chained expression.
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
public class TaxInformation4 {
  @JsonProperty("Cdtr")
  private TaxParty1 cdtr = null;

  @JsonProperty("Dbtr")
  private TaxParty2 dbtr = null;

  @JsonProperty("UltmtDbtr")
  private TaxParty2 ultmtDbtr = null;

  @JsonProperty("AdmstnZone")
  private String admstnZone = null;

  @JsonProperty("RefNb")
  private String refNb = null;

  @JsonProperty("Mtd")
  private String mtd = null;

  @JsonProperty("TtlTaxblBaseAmt")
  private ActiveOrHistoricCurrencyAndAmount ttlTaxblBaseAmt = null;

  @JsonProperty("TtlTaxAmt")
  private ActiveOrHistoricCurrencyAndAmount ttlTaxAmt = null;

  @JsonProperty("Dt")
  private String dt = null;

  @JsonProperty("SeqNb")
  private BigDecimal seqNb = null;

  /**
   * Stays null until a list is assigned or the first item is added; an empty list is also left out
   * of the JSON because of NON_EMPTY.
   */
  @JsonProperty("Rcrd")
  @Valid
  private List<TaxRecord1> rcrd = null;

  /**
   * Chainable form of setCdtr: it stores the argument and returns this same instance, so a call
   * such as new TaxInformation4().cdtr(p).refNb(r) sets two fields in one expression.
   */
  public TaxInformation4 cdtr(TaxParty1 cdtr) {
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

  public TaxInformation4 dbtr(TaxParty2 dbtr) {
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

  public TaxInformation4 ultmtDbtr(TaxParty2 ultmtDbtr) {
    this.ultmtDbtr = ultmtDbtr;
    return this;
  }

  /**
   * Get ultmtDbtr
   * @return ultmtDbtr
  **/
  @ApiModelProperty(value = "")

  @Valid

  public TaxParty2 getUltmtDbtr() {
    return ultmtDbtr;
  }

  public void setUltmtDbtr(TaxParty2 ultmtDbtr) {
    this.ultmtDbtr = ultmtDbtr;
  }

  public TaxInformation4 admstnZone(String admstnZone) {
    this.admstnZone = admstnZone;
    return this;
  }

  /**
   * Get admstnZone
   * @return admstnZone
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getAdmstnZone() {
    // The @Size rule above only applies to a non-null value, so an unset zone passes, an empty
    // string fails the minimum of 1, and 36 or more characters fail the maximum.
    return admstnZone;
  }

  public void setAdmstnZone(String admstnZone) {
    this.admstnZone = admstnZone;
  }

  public TaxInformation4 refNb(String refNb) {
    this.refNb = refNb;
    return this;
  }

  /**
   * Get refNb
   * @return refNb
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=140) 
  public String getRefNb() {
    // Allows up to 140 characters, unlike the 35-character limit on admstnZone and mtd.
    return refNb;
  }

  public void setRefNb(String refNb) {
    this.refNb = refNb;
  }

  public TaxInformation4 mtd(String mtd) {
    this.mtd = mtd;
    return this;
  }

  /**
   * Get mtd
   * @return mtd
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getMtd() {
    return mtd;
  }

  public void setMtd(String mtd) {
    this.mtd = mtd;
  }

  public TaxInformation4 ttlTaxblBaseAmt(ActiveOrHistoricCurrencyAndAmount ttlTaxblBaseAmt) {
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

  public TaxInformation4 ttlTaxAmt(ActiveOrHistoricCurrencyAndAmount ttlTaxAmt) {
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

  public TaxInformation4 dt(String dt) {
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
    // The @Pattern above only requires the text to start with four digits, a dash, two digits, a
    // dash and two digits, and lets anything follow, so a trailing time part passes. It does not
    // check whether the month or day is in range, and a null value is not checked.
    return dt;
  }

  public void setDt(String dt) {
    this.dt = dt;
  }

  public TaxInformation4 seqNb(BigDecimal seqNb) {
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
    // @Valid is the only rule on this number, so negative or fractional values are not rejected by
    // validation here.
    return seqNb;
  }

  public void setSeqNb(BigDecimal seqNb) {
    this.seqNb = seqNb;
  }

  public TaxInformation4 rcrd(List<TaxRecord1> rcrd) {
    // Stores the caller's list itself, not a copy, so later changes to that list show up in this
    // object, and addRcrdItem adds to that same list.
    this.rcrd = rcrd;
    return this;
  }

  public TaxInformation4 addRcrdItem(TaxRecord1 rcrdItem) {
    // Creates the list on first use, so items can be added without setting a list first; after
    // rcrd(null) or setRcrd(null), the next add starts a new list.
    if (this.rcrd == null) {
      this.rcrd = new ArrayList<TaxRecord1>();
    }
    // Items keep the order of the calls, and that order matters because equals compares the lists
    // element by element.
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
    // Comparing with getClass rather than instanceof means an instance of a subclass never equals
    // a TaxInformation4, even when its field values match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TaxInformation4 taxInformation4 = (TaxInformation4) o;
    // Compares all eleven fields with null-safe Objects.equals, so two new instances are equal. A
    // null list and an empty list are not equal, even though both serialize the same way.
    return Objects.equals(this.cdtr, taxInformation4.cdtr) &&
        Objects.equals(this.dbtr, taxInformation4.dbtr) &&
        Objects.equals(this.ultmtDbtr, taxInformation4.ultmtDbtr) &&
        Objects.equals(this.admstnZone, taxInformation4.admstnZone) &&
        Objects.equals(this.refNb, taxInformation4.refNb) &&
        Objects.equals(this.mtd, taxInformation4.mtd) &&
        Objects.equals(this.ttlTaxblBaseAmt, taxInformation4.ttlTaxblBaseAmt) &&
        Objects.equals(this.ttlTaxAmt, taxInformation4.ttlTaxAmt) &&
        Objects.equals(this.dt, taxInformation4.dt) &&
        Objects.equals(this.seqNb, taxInformation4.seqNb) &&
        Objects.equals(this.rcrd, taxInformation4.rcrd);
  }

  @Override
  public int hashCode() {
    // Hashes the same eleven fields that equals compares, so equal objects get equal hash codes.
    // Changing a field after the object is stored in a hash set or map changes its hash.
    return Objects.hash(cdtr, dbtr, ultmtDbtr, admstnZone, refNb, mtd, ttlTaxblBaseAmt, ttlTaxAmt, dt, seqNb, rcrd);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TaxInformation4 {\n");
    // super.toString() is Object's class name and identity hash, so two equal objects still print
    // differently on this line.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    cdtr: ").append(toIndentedString(cdtr)).append("\n");
    sb.append("    dbtr: ").append(toIndentedString(dbtr)).append("\n");
    sb.append("    ultmtDbtr: ").append(toIndentedString(ultmtDbtr)).append("\n");
    sb.append("    admstnZone: ").append(toIndentedString(admstnZone)).append("\n");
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
    if (o == null) {
      return "null";
    }
    // Indents every line after the first of a nested object's text by four spaces so it lines up
    // under its label; for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
