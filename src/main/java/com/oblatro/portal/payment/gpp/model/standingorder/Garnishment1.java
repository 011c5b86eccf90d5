/*
 * Holds a garnishment element as a Jackson-mapped bean: a type, two party identifications, a
 * reference, a date string, an amount and two Boolean flags. Every property has a fluent method
 * that sets it and returns this, plus a plain setter, and none of them check input. The size and
 * pattern constraints on the getters and the @Valid cascade into nested objects apply only when
 * Bean Validation runs. The same eight fields drive equals, hashCode and toString, so a new field
 * must be added to all three.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY drops null fields from the JSON, so unset flags and parties are omitted rather than
 * written as null.
 */
@ApiModel(description = "Garnishment")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class Garnishment1   {

  @JsonProperty("Tp")
  private GarnishmentType1 tp = null;

  @JsonProperty("Grnshee")
  private PartyIdentification43 grnshee = null;

  @JsonProperty("GrnshmtAdmstr")
  private PartyIdentification43 grnshmtAdmstr = null;

  @JsonProperty("RefNb")
  private String refNb = null;

  /**
   * The date is kept as a plain String and never parsed; only the getter's pattern limits its
   * shape.
   */
  @JsonProperty("Dt")
  private String dt = null;

  @JsonProperty("RmtdAmt")
  private ActiveOrHistoricCurrencyAndAmount rmtdAmt = null;

  /**
   * Boolean rather than boolean gives three states: null when unset, which NON_EMPTY omits from
   * JSON, plus true and false.
   */
  @JsonProperty("FmlyMdclInsrncInd")
  private Boolean fmlyMdclInsrncInd = null;

  @JsonProperty("MplyeeTermntnInd")
  private Boolean mplyeeTermntnInd = null;

  public Garnishment1 tp(GarnishmentType1 tp) {
    this.tp = tp;
    return this;
  }

  /**
   * Get tp
   * @return tp
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public GarnishmentType1 getTp() {
    return tp;
  }

  public void setTp(GarnishmentType1 tp) {
    this.tp = tp;
  }

  public Garnishment1 grnshee(PartyIdentification43 grnshee) {
    this.grnshee = grnshee;
    return this;
  }

  /**
   * Get grnshee
   * @return grnshee
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public PartyIdentification43 getGrnshee() {
    return grnshee;
  }

  public void setGrnshee(PartyIdentification43 grnshee) {
    this.grnshee = grnshee;
  }

  public Garnishment1 grnshmtAdmstr(PartyIdentification43 grnshmtAdmstr) {
    this.grnshmtAdmstr = grnshmtAdmstr;
    return this;
  }

  /**
   * Get grnshmtAdmstr
   * @return grnshmtAdmstr
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public PartyIdentification43 getGrnshmtAdmstr() {
    return grnshmtAdmstr;
  }

  public void setGrnshmtAdmstr(PartyIdentification43 grnshmtAdmstr) {
    this.grnshmtAdmstr = grnshmtAdmstr;
  }

  public Garnishment1 refNb(String refNb) {
    this.refNb = refNb;
    return this;
  }

  /**
   * Get refNb
   * @return refNb
  **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=140)   public String getRefNb() {
    // When present, the reference must have 1 to 140 characters; "" fails and null passes.
    return refNb;
  }

  public void setRefNb(String refNb) {
    this.refNb = refNb;
  }

  public Garnishment1 dt(String dt) {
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
    // Checks only the digit shape at the start (four digits, hyphen, two digits, hyphen, two
    // digits) and then allows any tail. A time part after the date passes, a month of 13 still
    // matches, and null passes.
    return dt;
  }

  public void setDt(String dt) {
    this.dt = dt;
  }

  public Garnishment1 rmtdAmt(ActiveOrHistoricCurrencyAndAmount rmtdAmt) {
    this.rmtdAmt = rmtdAmt;
    return this;
  }

  /**
   * Get rmtdAmt
   * @return rmtdAmt
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public ActiveOrHistoricCurrencyAndAmount getRmtdAmt() {
    return rmtdAmt;
  }

  public void setRmtdAmt(ActiveOrHistoricCurrencyAndAmount rmtdAmt) {
    this.rmtdAmt = rmtdAmt;
  }

  public Garnishment1 fmlyMdclInsrncInd(Boolean fmlyMdclInsrncInd) {
    this.fmlyMdclInsrncInd = fmlyMdclInsrncInd;
    return this;
  }

  /**
   * Get fmlyMdclInsrncInd
   * @return fmlyMdclInsrncInd
  **/
  @ApiModelProperty(value = "")
  
    public Boolean getFmlyMdclInsrncInd() {
    // No constraint applies here, so null, true and false are all accepted.
    return fmlyMdclInsrncInd;
  }

  public void setFmlyMdclInsrncInd(Boolean fmlyMdclInsrncInd) {
    this.fmlyMdclInsrncInd = fmlyMdclInsrncInd;
  }

  public Garnishment1 mplyeeTermntnInd(Boolean mplyeeTermntnInd) {
    this.mplyeeTermntnInd = mplyeeTermntnInd;
    return this;
  }

  /**
   * Get mplyeeTermntnInd
   * @return mplyeeTermntnInd
  **/
  @ApiModelProperty(value = "")
  
    public Boolean getMplyeeTermntnInd() {
    return mplyeeTermntnInd;
  }

  public void setMplyeeTermntnInd(Boolean mplyeeTermntnInd) {
    this.mplyeeTermntnInd = mplyeeTermntnInd;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Garnishment1 garnishment1 = (Garnishment1) o;
    // Objects.equals treats two nulls as equal, so two fresh instances with nothing set are equal
    // and share one hashCode.
    return Objects.equals(this.tp, garnishment1.tp) &&
        Objects.equals(this.grnshee, garnishment1.grnshee) &&
        Objects.equals(this.grnshmtAdmstr, garnishment1.grnshmtAdmstr) &&
        Objects.equals(this.refNb, garnishment1.refNb) &&
        Objects.equals(this.dt, garnishment1.dt) &&
        Objects.equals(this.rmtdAmt, garnishment1.rmtdAmt) &&
        Objects.equals(this.fmlyMdclInsrncInd, garnishment1.fmlyMdclInsrncInd) &&
        Objects.equals(this.mplyeeTermntnInd, garnishment1.mplyeeTermntnInd);
  }

  @Override
  public int hashCode() {
    return Objects.hash(tp, grnshee, grnshmtAdmstr, refNb, dt, rmtdAmt, fmlyMdclInsrncInd, mplyeeTermntnInd);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Garnishment1 {\n");
    
    // This line prints Object's class name and hash, so the output of equal objects still differs
    // here.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    tp: ").append(toIndentedString(tp)).append("\n");
    sb.append("    grnshee: ").append(toIndentedString(grnshee)).append("\n");
    sb.append("    grnshmtAdmstr: ").append(toIndentedString(grnshmtAdmstr)).append("\n");
    sb.append("    refNb: ").append(toIndentedString(refNb)).append("\n");
    sb.append("    dt: ").append(toIndentedString(dt)).append("\n");
    sb.append("    rmtdAmt: ").append(toIndentedString(rmtdAmt)).append("\n");
    sb.append("    fmlyMdclInsrncInd: ").append(toIndentedString(fmlyMdclInsrncInd)).append("\n");
    sb.append("    mplyeeTermntnInd: ").append(toIndentedString(mplyeeTermntnInd)).append("\n");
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
    // Pushes each inner line of a nested object's text right by four spaces: "p\nq" becomes "p\n
    // q".
    return o.toString().replace("\n", "\n    ");
  }
}
