/*
 * Describes an account as three optional JSON fields, Id, Ccy and Nm, with validation rules
 * attached to the getters. The nested identification is validated through @Valid, the currency
 * must be three uppercase letters, and the name must be 1 to 70 characters long. Setting a field
 * never checks these rules; they apply only when a Bean Validation run reaches the object. Null
 * fields pass the pattern and size checks and are left out of JSON output.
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
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CashAccount24 {
  @JsonProperty("Id")
  private AccountIdentification4Choice id = null;

  @JsonProperty("Ccy")
  private String ccy = null;

  @JsonProperty("Nm")
  private String nm = null;

  public CashAccount24 id(AccountIdentification4Choice id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  @Valid
  public AccountIdentification4Choice getId() {
    return id;
  }

  public void setId(AccountIdentification4Choice id) {
    this.id = id;
  }

  /**
   * To pass validation, ccy must be exactly three characters from A to Z: "EUR" passes, while
   * "eur" or "EURO" fail. The store itself accepts any string.
   */
  public CashAccount24 ccy(String ccy) {
    this.ccy = ccy;
    return this;
  }

  /**
   * Get ccy
   * @return ccy
  **/
  @ApiModelProperty(value = "")
  @Pattern(regexp="[A-Z]{3,3}")
  public String getCcy() {
    return ccy;
  }

  public void setCcy(String ccy) {
    this.ccy = ccy;
  }

  public CashAccount24 nm(String nm) {
    this.nm = nm;
    return this;
  }

  /**
   * Get nm
   * @return nm
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=70)
  public String getNm() {
    return nm;
  }

  public void setNm(String nm) {
    this.nm = nm;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CashAccount24 cashAccount24 = (CashAccount24) o;
    // All three fields take part in equality, and the currency comparison is case-sensitive.
    return Objects.equals(this.id, cashAccount24.id) &&
        Objects.equals(this.ccy, cashAccount24.ccy) &&
        Objects.equals(this.nm, cashAccount24.nm);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, ccy, nm);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CashAccount24 {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    ccy: ").append(toIndentedString(ccy)).append("\n");
    sb.append("    nm: ").append(toIndentedString(nm)).append("\n");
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
