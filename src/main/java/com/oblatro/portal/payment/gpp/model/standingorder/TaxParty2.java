/*
 * Holds four optional values, three length-checked strings and a nested TaxAuthorisation1, bound
 * to JSON keys by @JsonProperty and left out of the output when null or empty. TaxInformation4
 * uses it for two of its fields. It follows the same pattern as that class: chainable setters that
 * return this, plain setters, value-based equals and hashCode, and an indented toString.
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
public class TaxParty2 {
  @JsonProperty("TaxId")
  private String taxId = null;

  @JsonProperty("RegnId")
  private String regnId = null;

  @JsonProperty("TaxTp")
  private String taxTp = null;

  @JsonProperty("Authstn")
  private TaxAuthorisation1 authstn = null;

  public TaxParty2 taxId(String taxId) {
    this.taxId = taxId;
    return this;
  }

  /**
   * Get taxId
   * @return taxId
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getTaxId() {
    // Each of the three strings must be 1 to 35 characters under @Size. A null value is not
    // checked, while an empty string fails the minimum.
    return taxId;
  }

  public void setTaxId(String taxId) {
    this.taxId = taxId;
  }

  public TaxParty2 regnId(String regnId) {
    this.regnId = regnId;
    return this;
  }

  /**
   * Get regnId
   * @return regnId
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getRegnId() {
    return regnId;
  }

  public void setRegnId(String regnId) {
    this.regnId = regnId;
  }

  public TaxParty2 taxTp(String taxTp) {
    this.taxTp = taxTp;
    return this;
  }

  /**
   * Get taxTp
   * @return taxTp
  **/
  @ApiModelProperty(value = "")

 @Size(min=1,max=35) 
  public String getTaxTp() {
    return taxTp;
  }

  public void setTaxTp(String taxTp) {
    this.taxTp = taxTp;
  }

  public TaxParty2 authstn(TaxAuthorisation1 authstn) {
    this.authstn = authstn;
    return this;
  }

  /**
   * Get authstn
   * @return authstn
  **/
  @ApiModelProperty(value = "")

  @Valid

  public TaxAuthorisation1 getAuthstn() {
    // @Valid makes validation of this party also check the constraints on the nested
    // authorisation, if one is set.
    return authstn;
  }

  public void setAuthstn(TaxAuthorisation1 authstn) {
    this.authstn = authstn;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Because of the getClass check, an instance of a subclass never equals a TaxParty2.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TaxParty2 taxParty2 = (TaxParty2) o;
    // A null field and an empty string compare as different here, even though NON_EMPTY writes
    // both as an absent key.
    return Objects.equals(this.taxId, taxParty2.taxId) &&
        Objects.equals(this.regnId, taxParty2.regnId) &&
        Objects.equals(this.taxTp, taxParty2.taxTp) &&
        Objects.equals(this.authstn, taxParty2.authstn);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal parties give equal hash codes.
    return Objects.hash(taxId, regnId, taxTp, authstn);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TaxParty2 {\n");
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    taxId: ").append(toIndentedString(taxId)).append("\n");
    sb.append("    regnId: ").append(toIndentedString(regnId)).append("\n");
    sb.append("    taxTp: ").append(toIndentedString(taxTp)).append("\n");
    sb.append("    authstn: ").append(toIndentedString(authstn)).append("\n");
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
    // Indents the continuation lines of nested text, such as the authstn block, by four spaces.
    return o.toString().replace("\n", "\n    ");
  }
}
