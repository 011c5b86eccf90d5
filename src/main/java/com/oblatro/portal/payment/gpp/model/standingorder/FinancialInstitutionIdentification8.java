/*
 * Holds a financial-institution identification as a Jackson-mapped bean with five optional
 * properties: a BIC string, a clearing-system member id, a name, a postal address and an other
 * identifier. Each has a fluent method returning this and a plain setter, and no method checks
 * input. The getter constraints and the @Valid cascade into nested objects apply only when Bean
 * Validation runs. equals, hashCode and toString cover the same five fields.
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
 * NON_EMPTY keeps unset or empty properties out of the written JSON.
 */
@ApiModel(description = "Financial Institution Identification")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)


public class FinancialInstitutionIdentification8   {
  
  @JsonProperty("BICFI")
  private String BICFI = null;

  @JsonProperty("ClrSysMmbId")
  private ClearingSystemMemberIdentification2 clrSysMmbId = null;

  @JsonProperty("Nm")
  private String nm = null;

  @JsonProperty("PstlAdr")
  private PostalAddress6 pstlAdr = null;

  @JsonProperty("Othr")
  private GenericFinancialIdentification1 othr = null;

  public FinancialInstitutionIdentification8 BICFI(String BICFI) {
    this.BICFI = BICFI;
    return this;
  }

  /**
   * Get BICFI
   * @return BICFI
  **/
  @ApiModelProperty(value = "")
    @Pattern(regexp="[A-Z]{6,6}[A-Z2-9][A-NP-Z0-9]([A-Z0-9]{3,3}){0,1}")
  public String getBICFI() {
    // Accepts 8 or 11 characters: six letters, then a letter or a digit 2-9, then a letter other
    // than O or any digit, then an optional three letters or digits. "AAAABBCC" and "AAAABBCCXXX"
    // pass, "AAAABBCO" fails on its eighth character, lower case fails, and null passes.
    return BICFI;
  }

  public void setBICFI(String BICFI) {
    this.BICFI = BICFI;
  }

  public FinancialInstitutionIdentification8 clrSysMmbId(ClearingSystemMemberIdentification2 clrSysMmbId) {
    this.clrSysMmbId = clrSysMmbId;
    return this;
  }

  /**
   * Get clrSysMmbId
   * @return clrSysMmbId
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public ClearingSystemMemberIdentification2 getClrSysMmbId() {
    return clrSysMmbId;
  }

  public void setClrSysMmbId(ClearingSystemMemberIdentification2 clrSysMmbId) {
    this.clrSysMmbId = clrSysMmbId;
  }

  public FinancialInstitutionIdentification8 nm(String nm) {
    this.nm = nm;
    return this;
  }

  /**
   * Get nm
   * @return nm
  **/
  @ApiModelProperty(value = "")
  
    @Size(min=1,max=140)   public String getNm() {
    // When present, the name must have 1 to 140 characters; an empty string fails and null passes.
    return nm;
  }

  public void setNm(String nm) {
    this.nm = nm;
  }

  public FinancialInstitutionIdentification8 pstlAdr(PostalAddress6 pstlAdr) {
    this.pstlAdr = pstlAdr;
    return this;
  }

  /**
   * Get pstlAdr
   * @return pstlAdr
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public PostalAddress6 getPstlAdr() {
    return pstlAdr;
  }

  public void setPstlAdr(PostalAddress6 pstlAdr) {
    this.pstlAdr = pstlAdr;
  }

  public FinancialInstitutionIdentification8 othr(GenericFinancialIdentification1 othr) {
    this.othr = othr;
    return this;
  }

  /**
   * Get othr
   * @return othr
  **/
  @ApiModelProperty(value = "")
  
    @Valid
  public GenericFinancialIdentification1 getOthr() {
    return othr;
  }

  public void setOthr(GenericFinancialIdentification1 othr) {
    this.othr = othr;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FinancialInstitutionIdentification8 financialInstitutionIdentification8 = (FinancialInstitutionIdentification8) o;
    // Nested members are compared through their own equals, so two institutions match only when
    // each nested address and identifier is also equal.
    return Objects.equals(this.BICFI, financialInstitutionIdentification8.BICFI) &&
        Objects.equals(this.clrSysMmbId, financialInstitutionIdentification8.clrSysMmbId) &&
        Objects.equals(this.nm, financialInstitutionIdentification8.nm) &&
        Objects.equals(this.pstlAdr, financialInstitutionIdentification8.pstlAdr) &&
        Objects.equals(this.othr, financialInstitutionIdentification8.othr);
  }

  @Override
  public int hashCode() {
    return Objects.hash(BICFI, clrSysMmbId, nm, pstlAdr, othr);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FinancialInstitutionIdentification8 {\n");
    
    // Object's toString output of class name and hash varies per instance, even for equal objects.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    BICFI: ").append(toIndentedString(BICFI)).append("\n");
    sb.append("    clrSysMmbId: ").append(toIndentedString(clrSysMmbId)).append("\n");
    sb.append("    nm: ").append(toIndentedString(nm)).append("\n");
    sb.append("    pstlAdr: ").append(toIndentedString(pstlAdr)).append("\n");
    sb.append("    othr: ").append(toIndentedString(othr)).append("\n");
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
    // For example, "x\ny" becomes "x\n    y", so the lines of nested objects stay indented under
    // their field.
    return o.toString().replace("\n", "\n    ");
  }
}
