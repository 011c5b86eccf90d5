/*
 * Carries one cheque's details as a Jackson-mapped bean, with each field read and written under
 * its short JSON property name. Null fields, empty strings and empty lists are dropped from the
 * output by NON_EMPTY. Values are set through fluent methods that return the same instance for
 * chaining, or through plain setters, and the two list fields can also grow one item at a time.
 * Constraints sit on the getters and take effect only when Bean Validation runs on the object.
 * equals, hashCode and toString all cover the same twelve fields.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * Cheque
 */
@ApiModel(description = "Cheque")
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)

public class Cheque7 {

  @JsonProperty("ChqTp")
  private ChequeType2Code chqTp = null;

  @JsonProperty("ChqNb")
  private String chqNb = null;

  @JsonProperty("ChqFr")
  private NameAndAddress10 chqFr = null;

  @JsonProperty("DlvryMtd")
  private ChequeDeliveryMethod1Choice dlvryMtd = null;

  @JsonProperty("DlvrTo")
  private NameAndAddress10 dlvrTo = null;

  @JsonProperty("InstrPrty")
  private Priority2Code instrPrty = null;

  @JsonProperty("ChqMtrtyDt")
  private String chqMtrtyDt = null;

  @JsonProperty("FrmsCd")
  private String frmsCd = null;

  @JsonProperty("MemoFld")
  @Valid
  private List<String> memoFld = null;

  @JsonProperty("RgnlClrZone")
  private String rgnlClrZone = null;

  @JsonProperty("PrtLctn")
  private String prtLctn = null;

  @JsonProperty("Sgntr")
  @Valid
  private List<String> sgntr = null;

  /**
   * Assigns the value and returns this, so calls chain, for example new
   * Cheque7().chqTp(t).chqNb(n).
   */
  public Cheque7 chqTp(ChequeType2Code chqTp) {
    this.chqTp = chqTp;
    return this;
  }

  /**
   * Get chqTp
   * @return chqTp
   */
  @ApiModelProperty(value = "")

  @Valid

  public ChequeType2Code getChqTp() {
    return chqTp;
  }

  public void setChqTp(ChequeType2Code chqTp) {
    this.chqTp = chqTp;
  }

  /**
   * The getter's Size rule accepts 1 to 35 characters. A null value passes because Size ignores
   * null, while an empty string fails it.
   */
  public Cheque7 chqNb(String chqNb) {
    this.chqNb = chqNb;
    return this;
  }

  /**
   * Get chqNb
   * @return chqNb
   */
  @ApiModelProperty(value = "")

  @Size(min = 1, max = 35)
  public String getChqNb() {
    return chqNb;
  }

  public void setChqNb(String chqNb) {
    this.chqNb = chqNb;
  }

  public Cheque7 chqFr(NameAndAddress10 chqFr) {
    this.chqFr = chqFr;
    return this;
  }

  /**
   * Get chqFr
   * @return chqFr
   */
  @ApiModelProperty(value = "")

  @Valid

  public NameAndAddress10 getChqFr() {
    return chqFr;
  }

  public void setChqFr(NameAndAddress10 chqFr) {
    this.chqFr = chqFr;
  }

  public Cheque7 dlvryMtd(ChequeDeliveryMethod1Choice dlvryMtd) {
    this.dlvryMtd = dlvryMtd;
    return this;
  }

  /**
   * Get dlvryMtd
   * @return dlvryMtd
   */
  @ApiModelProperty(value = "")

  @Valid

  public ChequeDeliveryMethod1Choice getDlvryMtd() {
    return dlvryMtd;
  }

  public void setDlvryMtd(ChequeDeliveryMethod1Choice dlvryMtd) {
    this.dlvryMtd = dlvryMtd;
  }

  public Cheque7 dlvrTo(NameAndAddress10 dlvrTo) {
    this.dlvrTo = dlvrTo;
    return this;
  }

  /**
   * Get dlvrTo
   * @return dlvrTo
   */
  @ApiModelProperty(value = "")

  @Valid

  public NameAndAddress10 getDlvrTo() {
    return dlvrTo;
  }

  public void setDlvrTo(NameAndAddress10 dlvrTo) {
    this.dlvrTo = dlvrTo;
  }

  public Cheque7 instrPrty(Priority2Code instrPrty) {
    this.instrPrty = instrPrty;
    return this;
  }

  /**
   * Get instrPrty
   * @return instrPrty
   */
  @ApiModelProperty(value = "")

  @Valid

  public Priority2Code getInstrPrty() {
    return instrPrty;
  }

  public void setInstrPrty(Priority2Code instrPrty) {
    this.instrPrty = instrPrty;
  }

  /**
   * The getter's pattern needs four digits, a dash, two digits, a dash and two digits at the
   * start, and anything may follow, such as a time part. Only the digit shape is checked, not
   * whether the numbers form a real calendar value.
   */
  public Cheque7 chqMtrtyDt(String chqMtrtyDt) {
    this.chqMtrtyDt = chqMtrtyDt;
    return this;
  }

  /**
   * Get chqMtrtyDt
   * @return chqMtrtyDt
   */
  @ApiModelProperty(value = "")

  @Pattern(regexp = "^[0-9]{4}-[0-9]{2}-[0-9]{2}.*$")
  public String getChqMtrtyDt() {
    return chqMtrtyDt;
  }

  public void setChqMtrtyDt(String chqMtrtyDt) {
    this.chqMtrtyDt = chqMtrtyDt;
  }

  /**
   * frmsCd, rgnlClrZone and prtLctn share the 1-to-35 character rule on their getters, which is
   * checked only when the value is non-null.
   */
  public Cheque7 frmsCd(String frmsCd) {
    this.frmsCd = frmsCd;
    return this;
  }

  /**
   * Get frmsCd
   * @return frmsCd
   */
  @ApiModelProperty(value = "")

  @Size(min = 1, max = 35)
  public String getFrmsCd() {
    return frmsCd;
  }

  public void setFrmsCd(String frmsCd) {
    this.frmsCd = frmsCd;
  }

  /**
   * Stores the caller's list itself, so later changes to that list show up here. If the list is
   * unmodifiable, a later addMemoFldItem throws UnsupportedOperationException.
   */
  public Cheque7 memoFld(List<String> memoFld) {
    this.memoFld = memoFld;
    return this;
  }

  public Cheque7 addMemoFldItem(String memoFldItem) {
    // Creates the list on the first add, so an object can be built item by item without setting
    // memoFld first.
    if (this.memoFld == null) {
      this.memoFld = new ArrayList<>();
    }
    // The getter allows at most two entries. A third add is still accepted here and only fails
    // once validation runs.
    this.memoFld.add(memoFldItem);
    return this;
  }

  /**
   * As defined in ISO20022 standard
   * @return memoFld
   */
  @ApiModelProperty(value = "As defined in ISO20022 standard")

      @Size(max = 2)
  public List<String> getMemoFld() {
    return memoFld;
  }

  public void setMemoFld(List<String> memoFld) {
    this.memoFld = memoFld;
  }

  public Cheque7 rgnlClrZone(String rgnlClrZone) {
    this.rgnlClrZone = rgnlClrZone;
    return this;
  }

  /**
   * Get rgnlClrZone
   * @return rgnlClrZone
   */
  @ApiModelProperty(value = "")

  @Size(min = 1, max = 35)
  public String getRgnlClrZone() {
    return rgnlClrZone;
  }

  public void setRgnlClrZone(String rgnlClrZone) {
    this.rgnlClrZone = rgnlClrZone;
  }

  public Cheque7 prtLctn(String prtLctn) {
    this.prtLctn = prtLctn;
    return this;
  }

  /**
   * Get prtLctn
   * @return prtLctn
   */
  @ApiModelProperty(value = "")

  @Size(min = 1, max = 35)
  public String getPrtLctn() {
    return prtLctn;
  }

  public void setPrtLctn(String prtLctn) {
    this.prtLctn = prtLctn;
  }

  public Cheque7 sgntr(List<String> sgntr) {
    this.sgntr = sgntr;
    return this;
  }

  public Cheque7 addSgntrItem(String sgntrItem) {
    if (this.sgntr == null) {
      this.sgntr = new ArrayList<>();
    }
    // The getter caps this list at five entries, and as with memoFld that limit is enforced only
    // at validation time.
    this.sgntr.add(sgntrItem);
    return this;
  }

  /**
   * As defined in ISO20022 standard
   * @return sgntr
   */
  @ApiModelProperty(value = "As defined in ISO20022 standard")

      @Size(max = 5)
  public List<String> getSgntr() {
    return sgntr;
  }

  public void setSgntr(List<String> sgntr) {
    this.sgntr = sgntr;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Because this compares getClass rather than using instanceof, a subclass instance never
    // equals a Cheque7.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Cheque7 cheque7 = (Cheque7) o;
    // Lists compare element by element in order, so the same memo lines in a different order make
    // two cheques unequal.
    return Objects.equals(this.chqTp, cheque7.chqTp) &&
        Objects.equals(this.chqNb, cheque7.chqNb) &&
        Objects.equals(this.chqFr, cheque7.chqFr) &&
        Objects.equals(this.dlvryMtd, cheque7.dlvryMtd) &&
        Objects.equals(this.dlvrTo, cheque7.dlvrTo) &&
        Objects.equals(this.instrPrty, cheque7.instrPrty) &&
        Objects.equals(this.chqMtrtyDt, cheque7.chqMtrtyDt) &&
        Objects.equals(this.frmsCd, cheque7.frmsCd) &&
        Objects.equals(this.memoFld, cheque7.memoFld) &&
        Objects.equals(this.rgnlClrZone, cheque7.rgnlClrZone) &&
        Objects.equals(this.prtLctn, cheque7.prtLctn) &&
        Objects.equals(this.sgntr, cheque7.sgntr);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal objects hash alike. Every field is
    // mutable, so changing one after storing the object in a hash set or map strands it under its
    // old hash.
    return Objects.hash(
      chqTp,
      chqNb,
      chqFr,
      dlvryMtd,
      dlvrTo,
      instrPrty,
      chqMtrtyDt,
      frmsCd,
      memoFld,
      rgnlClrZone,
      prtLctn,
      sgntr);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Cheque7 {\n");
    // super.toString() is Object's class-name-and-hash text, so this line differs between
    // otherwise equal instances.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    chqTp: ").append(toIndentedString(chqTp)).append("\n");
    sb.append("    chqNb: ").append(toIndentedString(chqNb)).append("\n");
    sb.append("    chqFr: ").append(toIndentedString(chqFr)).append("\n");
    sb.append("    dlvryMtd: ").append(toIndentedString(dlvryMtd)).append("\n");
    sb.append("    dlvrTo: ").append(toIndentedString(dlvrTo)).append("\n");
    sb.append("    instrPrty: ").append(toIndentedString(instrPrty)).append("\n");
    sb.append("    chqMtrtyDt: ").append(toIndentedString(chqMtrtyDt)).append("\n");
    sb.append("    frmsCd: ").append(toIndentedString(frmsCd)).append("\n");
    sb.append("    memoFld: ").append(toIndentedString(memoFld)).append("\n");
    sb.append("    rgnlClrZone: ").append(toIndentedString(rgnlClrZone)).append("\n");
    sb.append("    prtLctn: ").append(toIndentedString(prtLctn)).append("\n");
    sb.append("    sgntr: ").append(toIndentedString(sgntr)).append("\n");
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
    // A nested value that prints as "class X {" on one line and "}" on the next comes back with
    // the brace indented four spaces, lining it up under its field label.
    return o.toString().replace("\n", "\n    ");
  }
}
