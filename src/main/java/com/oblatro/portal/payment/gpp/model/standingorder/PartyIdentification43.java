/*
 * Describes a party through five optional JSON fields: a name, a postal address, a Party11Choice
 * identification, a country of residence and contact details. The string fields carry size or
 * pattern rules on their getters, and the three object fields are validated in turn through
 * @Valid, so one validation run at this level checks the whole tree below it. Jackson writes only
 * non-null, non-empty fields, and equals, hashCode and toString cover all five fields in
 * declaration order.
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
public class PartyIdentification43 {
  @JsonProperty("Nm")
  private String nm = null;

  @JsonProperty("PstlAdr")
  private PostalAddress6 pstlAdr = null;

  @JsonProperty("Id")
  private Party11Choice id = null;

  @JsonProperty("CtryOfRes")
  private String ctryOfRes = null;

  @JsonProperty("CtctDtls")
  private ContactDetails2 ctctDtls = null;

  /**
   * The name passes validation at 1 to 140 characters; an empty string fails, null passes, and the
   * value is stored unchecked.
   */
  public PartyIdentification43 nm(String nm) {
    this.nm = nm;
    return this;
  }

  /**
   * Get nm
   * @return nm
  **/
  @ApiModelProperty(value = "")
  @Size(min=1,max=140)
  public String getNm() {
    return nm;
  }

  public void setNm(String nm) {
    this.nm = nm;
  }

  public PartyIdentification43 pstlAdr(PostalAddress6 pstlAdr) {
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

  public PartyIdentification43 id(Party11Choice id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  @Valid
  public Party11Choice getId() {
    return id;
  }

  public void setId(Party11Choice id) {
    this.id = id;
  }

  /**
   * Validation wants exactly two uppercase letters: "GB" passes, while "gb" and "GBR" fail. Any
   * value is stored until validation runs.
   */
  public PartyIdentification43 ctryOfRes(String ctryOfRes) {
    this.ctryOfRes = ctryOfRes;
    return this;
  }

  /**
   * Get ctryOfRes
   * @return ctryOfRes
  **/
  @ApiModelProperty(value = "")
  @Pattern(regexp="[A-Z]{2,2}")
  public String getCtryOfRes() {
    return ctryOfRes;
  }

  public void setCtryOfRes(String ctryOfRes) {
    this.ctryOfRes = ctryOfRes;
  }

  /**
   * Any ContactDetails2 is accepted here, and its own rules apply only when validation cascades
   * through getCtctDtls.
   */
  public PartyIdentification43 ctctDtls(ContactDetails2 ctctDtls) {
    this.ctctDtls = ctctDtls;
    return this;
  }

  /**
   * Get ctctDtls
   * @return ctctDtls
  **/
  @ApiModelProperty(value = "")
  @Valid
  public ContactDetails2 getCtctDtls() {
    return ctctDtls;
  }

  public void setCtctDtls(ContactDetails2 ctctDtls) {
    this.ctctDtls = ctctDtls;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PartyIdentification43 partyIdentification43 = (PartyIdentification43) o;
    // Equality checks the fields in order and stops at the first mismatch, so two parties with the
    // same name but different addresses are unequal.
    return Objects.equals(this.nm, partyIdentification43.nm) &&
        Objects.equals(this.pstlAdr, partyIdentification43.pstlAdr) &&
        Objects.equals(this.id, partyIdentification43.id) &&
        Objects.equals(this.ctryOfRes, partyIdentification43.ctryOfRes) &&
        Objects.equals(this.ctctDtls, partyIdentification43.ctctDtls);
  }

  @Override
  public int hashCode() {
    // The hash combines the same five fields that equals compares, so a field added to one method
    // must be added to the other.
    return Objects.hash(nm, pstlAdr, id, ctryOfRes, ctctDtls);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PartyIdentification43 {\n");
    sb.append("    nm: ").append(toIndentedString(nm)).append("\n");
    sb.append("    pstlAdr: ").append(toIndentedString(pstlAdr)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    ctryOfRes: ").append(toIndentedString(ctryOfRes)).append("\n");
    sb.append("    ctctDtls: ").append(toIndentedString(ctctDtls)).append("\n");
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
    // Each newline in a nested object's text gains four spaces. A Party11Choice, which itself
    // nests an OrganisationIdentification8, therefore steps in four more spaces at each level.
    return o.toString().replace("\n", "\n    ");
  }
}
