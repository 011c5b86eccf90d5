/*
 * Records which of two parties pays the issuing bank's charges and which pays the overseas
 * charges. Each choice is an enum whose constants read from and write to JSON as plain strings.
 * Unlike the other fields in these models, both fields start with a default instead of null. A
 * fresh Charge therefore serializes with APPLICANT for issuance charges and BENEFICIARY for
 * overseas charges. Each enum turns text into a constant through an exact-match lookup and turns a
 * constant into text through toString.
 */
package com.peltedex.openapi.model.issuedundertaking;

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
public class Charge {
  /**
   * The party that will bear the Issuing Bank charges
   */
  public enum IssuanceChargesPayableByEnum {
    /**
     * The wire text comes from the value string, not from name(). Here the two happen to be
     * identical.
     */
    APPLICANT("APPLICANT"),
    BENEFICIARY("BENEFICIARY");

    private String value;

    IssuanceChargesPayableByEnum(String value) {
      this.value = value;
    }

    @java.lang.Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static IssuanceChargesPayableByEnum fromValue(String text) {
      // Scans both constants for an exact, case-sensitive match. "applicant" in lower case, any
      // other unknown text, or null all return null instead of throwing, because equals never
      // matches them.
      for (IssuanceChargesPayableByEnum b : IssuanceChargesPayableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Defaults to APPLICANT until input or a setter replaces it. Because the default is non-null,
   * NON_EMPTY still writes it to the output.
   */
  @JsonProperty("issuanceChargesPayableBy")
  private IssuanceChargesPayableByEnum issuanceChargesPayableBy = IssuanceChargesPayableByEnum.APPLICANT;

  /**
   * The party that will bear the overseas bank charges
   */
  public enum OverseasChargesPayableByEnum {
    BENEFICIARY("BENEFICIARY"),
    APPLICANT("APPLICANT");

    private String value;

    OverseasChargesPayableByEnum(String value) {
      this.value = value;
    }

    @java.lang.Override
    @JsonValue
    public String toString() {
      // Writes the value string, which is the same text that fromValue matches against when
      // reading.
      return String.valueOf(value);
    }

    @JsonCreator
    public static OverseasChargesPayableByEnum fromValue(String text) {
      // Same lookup as the issuance enum: an exact match returns the constant, and anything else
      // returns null.
      for (OverseasChargesPayableByEnum b : OverseasChargesPayableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Defaults to BENEFICIARY, the opposite party from the issuance default.
   */
  @JsonProperty("overseasChargesPayableBy")
  private OverseasChargesPayableByEnum overseasChargesPayableBy = OverseasChargesPayableByEnum.BENEFICIARY;

  /**
   * Accepts null, which replaces the APPLICANT default; the field is then omitted from the output.
   */
  public Charge issuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
    this.issuanceChargesPayableBy = issuanceChargesPayableBy;
    return this;
  }

  /**
   * The party that will bear the Issuing Bank charges
   *
   * @return issuanceChargesPayableBy
   **/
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
   *
   * @return overseasChargesPayableBy
   **/
  @ApiModelProperty(value = "The party that will bear the overseas bank charges")
  public OverseasChargesPayableByEnum getOverseasChargesPayableBy() {
    return overseasChargesPayableBy;
  }

  public void setOverseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
    this.overseasChargesPayableBy = overseasChargesPayableBy;
  }

  @java.lang.Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Charge charge = (Charge) o;
    // Enum constants compare by identity, so two freshly built instances are equal because both
    // hold the defaults.
    return Objects.equals(this.issuanceChargesPayableBy, charge.issuanceChargesPayableBy) &&
        Objects.equals(this.overseasChargesPayableBy, charge.overseasChargesPayableBy);
  }

  @java.lang.Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal charges hash alike.
    return Objects.hash(issuanceChargesPayableBy, overseasChargesPayableBy);
  }

  @java.lang.Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Charge {\n");

    // Each enum prints through its toString, so the output shows the value string, such as
    // APPLICANT.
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
    // Returns null as text for a cleared field. The enum strings contain no line breaks, so the
    // replacement leaves them unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
