/*
 * Records who pays the issuing bank's charges and who pays the overseas charges, each as a
 * two-value enum whose JSON form is its uppercase name. By default the applicant pays issuance
 * charges and the beneficiary pays overseas charges. A freshly built object, or one read from JSON
 * that lacks those keys, already holds these values. Jackson turns text into constants through
 * fromValue and writes them back through toString. Equality, hashing and toString cover both
 * fields.
 */
package com.peltedex.openapi.model.undertakingadvised;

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
@JsonInclude(value=JsonInclude.Include.NON_EMPTY)
public class Charge   {
  /**
   * The party that will bear the Issuing Bank charges
   */
  public enum IssuanceChargesPayableByEnum {
    /**
     * Each constant's wire value is the string passed here, which matches the constant's name
     * letter for letter.
     */
    APPLICANT("APPLICANT"),
    
    BENEFICIARY("BENEFICIARY");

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
     * Compares case-sensitively: the text APPLICANT matches, while applicant matches no constant
     * and yields null.
     */
    @JsonCreator
    public static IssuanceChargesPayableByEnum fromValue(String text) {
      for (IssuanceChargesPayableByEnum b : IssuanceChargesPayableByEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Returns null instead of throwing, so an unrecognised value becomes null in the field and
      // replaces the default.
      return null;
    }
  }

  /**
   * The default applies whenever the JSON omits the key. An explicit null still replaces it, and
   * NON_EMPTY then drops the field on output.
   */
  @JsonProperty("issuanceChargesPayableBy")
  private IssuanceChargesPayableByEnum issuanceChargesPayableBy = IssuanceChargesPayableByEnum.APPLICANT;

  /**
   * The party that will bear the overseas bank charges
   */
  public enum OverseasChargesPayableByEnum {
    /**
     * Listed in the reverse order of the issuance enum, so the same party has a different ordinal
     * in each enum. Compare by constant, not by ordinal.
     */
    BENEFICIARY("BENEFICIARY"),
    
    APPLICANT("APPLICANT");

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
   * Defaults to BENEFICIARY, the opposite party from the issuance default, so a Charge built with
   * no calls splits the charges between the two parties.
   */
  @JsonProperty("overseasChargesPayableBy")
  private OverseasChargesPayableByEnum overseasChargesPayableBy = OverseasChargesPayableByEnum.BENEFICIARY;

  public Charge issuanceChargesPayableBy(IssuanceChargesPayableByEnum issuanceChargesPayableBy) {
    this.issuanceChargesPayableBy = issuanceChargesPayableBy;
    return this;
  }

  /**
   * The party that will bear the Issuing Bank charges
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
   * @return overseasChargesPayableBy
   **/
  @ApiModelProperty(value = "The party that will bear the overseas bank charges")
  
  public OverseasChargesPayableByEnum getOverseasChargesPayableBy() {
    return overseasChargesPayableBy;
  }

  public void setOverseasChargesPayableBy(OverseasChargesPayableByEnum overseasChargesPayableBy) {
    this.overseasChargesPayableBy = overseasChargesPayableBy;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Charge charge = (Charge) o;
    // Enum constants are singletons, so Objects.equals here acts as an identity check that also
    // treats two nulls as equal.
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
    
    sb.append("    issuanceChargesPayableBy: ").append(toIndentedString(issuanceChargesPayableBy)).append("\n");
    sb.append("    overseasChargesPayableBy: ").append(toIndentedString(overseasChargesPayableBy)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
