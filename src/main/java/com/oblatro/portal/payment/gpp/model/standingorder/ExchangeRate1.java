/*
 * Holds an exchange-rate element as a Jackson-mapped bean with four optional properties serialized
 * under short JSON names. Each property has a fluent method that sets it and returns this for
 * chaining, plus a plain setter, and none of them check input. The constraints on the getters
 * apply only when Bean Validation runs. equals, hashCode and toString cover the same four fields,
 * so a new field must be added to all three.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY leaves null properties, and empty strings, out of the written JSON instead of writing
 * null keys.
 */
@ApiModel(description = "Exchange Rate")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class ExchangeRate1   {
  
  @JsonProperty("UnitCcy")
  private String unitCcy = null;

  @JsonProperty("XchgRate")
  private BigDecimal xchgRate = null;

  @JsonProperty("RateTp")
  private ExchangeRateType1Code rateTp = null;

  @JsonProperty("CtrctId")
  private String ctrctId = null;

  /**
   * Allows new ExchangeRate1().unitCcy(a).xchgRate(b) in one expression; the currency pattern is
   * not checked here.
   */
  public ExchangeRate1 unitCcy(String unitCcy) {
    this.unitCcy = unitCcy;
    return this;
  }

  /**
   * Get unitCcy
   * @return unitCcy
  **/
  @ApiModelProperty(value = "")
    @Pattern(regexp="[A-Z]{3,3}")
  public String getUnitCcy() {
    // The pattern must match the whole value, so "EUR" passes while "eur" or "EURO" fail, and null
    // passes because @Pattern treats null as valid.
    return unitCcy;
  }

  public void setUnitCcy(String unitCcy) {
    this.unitCcy = unitCcy;
  }

  public ExchangeRate1 xchgRate(BigDecimal xchgRate) {
    this.xchgRate = xchgRate;
    return this;
  }

  /**
   * Get xchgRate
   * @return xchgRate
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public BigDecimal getXchgRate() {
    return xchgRate;
  }

  public void setXchgRate(BigDecimal xchgRate) {
    this.xchgRate = xchgRate;
  }

  public ExchangeRate1 rateTp(ExchangeRateType1Code rateTp) {
    this.rateTp = rateTp;
    return this;
  }

  /**
   * Get rateTp
   * @return rateTp
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public ExchangeRateType1Code getRateTp() {
    return rateTp;
  }

  public void setRateTp(ExchangeRateType1Code rateTp) {
    this.rateTp = rateTp;
  }

  public ExchangeRate1 ctrctId(String ctrctId) {
    this.ctrctId = ctrctId;
    return this;
  }

  /**
   * Get ctrctId
   * @return ctrctId
  **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=35)   public String getCtrctId() {
    // Counts characters from 1 to 35: an empty string fails the minimum, while null passes.
    return ctrctId;
  }

  public void setCtrctId(String ctrctId) {
    this.ctrctId = ctrctId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExchangeRate1 exchangeRate1 = (ExchangeRate1) o;
    // BigDecimal.equals also compares scale, so rates of 1.5 and 1.50 make otherwise identical
    // objects unequal.
    return Objects.equals(this.unitCcy, exchangeRate1.unitCcy) &&
        Objects.equals(this.xchgRate, exchangeRate1.xchgRate) &&
        Objects.equals(this.rateTp, exchangeRate1.rateTp) &&
        Objects.equals(this.ctrctId, exchangeRate1.ctrctId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(unitCcy, xchgRate, rateTp, ctrctId);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExchangeRate1 {\n");
    
    // Object's toString gives the class name and hash code, so this line differs between instances
    // even when their fields match.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    unitCcy: ").append(toIndentedString(unitCcy)).append("\n");
    sb.append("    xchgRate: ").append(toIndentedString(xchgRate)).append("\n");
    sb.append("    rateTp: ").append(toIndentedString(rateTp)).append("\n");
    sb.append("    ctrctId: ").append(toIndentedString(ctrctId)).append("\n");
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
    // Shifts nested lines right: "a\nb" becomes "a\n    b", which keeps child output under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }
}
