/*
 * Records which party bears the issuing-bank charges and which bears the overseas-bank charges, as
 * two enum fields that Jackson maps to and from upper-case wire strings. A new Charge already
 * names the applicant for issuance charges and the beneficiary for overseas charges, so a payload
 * that omits either property keeps that default. Fluent methods and setters both replace a field,
 * and equals, hashCode and toString cover both fields.
 */
package com.peltedex.openapi.model.importletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * The charge details of the transaction.
 */
@ApiModel(description = "The charge details of the transaction.")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Charge   {

  /**
   * The party that will bear the Issuing Bank charges
   */
  public enum IssuanceChargesPayableByEnum {
    APPLICANT("APPLICANT"),
    BENEFICIARY("BENEFICIARY"),
    SHARED("SHARED");

    private String value;

    IssuanceChargesPayableByEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Jackson calls this for each incoming string; matching is exact and case-sensitive, so
     * "applicant" or a null text finds no constant and null is returned.
     */
    @JsonCreator
    public static IssuanceChargesPayableByEnum fromValue(String text) {
      for (IssuanceChargesPayableByEnum b : IssuanceChargesPayableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * The party that will bear the overseas bank charges
   */
  public enum OverseasChargesPayableByEnum {
    /**
     * Same constant names as IssuanceChargesPayableByEnum but a distinct type, so a value of one
     * cannot be assigned to the other field; the differing order affects only ordinal() and
     * values(), not parsing.
     */
    BENEFICIARY("BENEFICIARY"),
    APPLICANT("APPLICANT"),
    SHARED("SHARED");

    private String value;

    OverseasChargesPayableByEnum(String value) {
      this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static OverseasChargesPayableByEnum fromValue(String text) {
      for (OverseasChargesPayableByEnum b : OverseasChargesPayableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Set to APPLICANT at construction, so it stays APPLICANT when the property is absent; with
   * class-level NON_EMPTY the field is left out of the output only once it is null.
   */
  @JsonProperty("issuanceChargesPayableBy")
  private IssuanceChargesPayableByEnum issuanceChargesPayableBy = IssuanceChargesPayableByEnum.APPLICANT;

  /**
   * Defaults to BENEFICIARY, the opposite party to the issuance default, so an empty Charge splits
   * charges between the two sides.
   */
  @JsonProperty("overseasChargesPayableBy")
  private OverseasChargesPayableByEnum overseasChargesPayableBy = OverseasChargesPayableByEnum.BENEFICIARY;

  /**
   * Fluent form of the setter: it returns this so calls chain, e.g. new
   * Charge().issuanceChargesPayableBy(SHARED) leaves overseas charges at BENEFICIARY.
   */
  public Charge issuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
    this.issuanceChargesPayableBy = issuanceChargesPayableBy;
    return this;
  }

  /**
   * The party that will bear the Issuing Bank charges
   * @return issuanceChargesPayableBy
  */
  @ApiModelProperty(value = "The party that will bear the Issuing Bank charges")
  public IssuanceChargesPayableByEnum getIssuanceChargesPayableBy() {
    return issuanceChargesPayableBy;
  }

  public void setIssuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
    this.issuanceChargesPayableBy = issuanceChargesPayableBy;
  }

  public Charge overseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
    this.overseasChargesPayableBy = overseasChargesPayableBy;
    return this;
  }

  /**
   * The party that will bear the overseas bank charges
   * @return overseasChargesPayableBy
  */
  @ApiModelProperty(value = "The party that will bear the overseas bank charges")
  public OverseasChargesPayableByEnum getOverseasChargesPayableBy() {
    return overseasChargesPayableBy;
  }

  public void setOverseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
    this.overseasChargesPayableBy = overseasChargesPayableBy;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof, so a subclass instance never equals a Charge even with the
    // same parties.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Charge charge = (Charge) o;
    return Objects.equals(this.issuanceChargesPayableBy, charge.issuanceChargesPayableBy) &&
        Objects.equals(this.overseasChargesPayableBy, charge.overseasChargesPayableBy);
  }

  @Override
  public int hashCode() {
    return Objects.hash(issuanceChargesPayableBy, overseasChargesPayableBy);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Charge {\n");
    
    // Enum values print through their toString, so a fresh Charge shows APPLICANT here and
    // BENEFICIARY on the next line, and a null field prints as null.
    sb.append("    issuanceChargesPayableBy: ").append(toIndentedString(issuanceChargesPayableBy)).append("\n");
    sb.append("    overseasChargesPayableBy: ").append(toIndentedString(overseasChargesPayableBy)).append("\n");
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
    // Indents lines after the first by four spaces; single-line enum strings pass through
    // unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
