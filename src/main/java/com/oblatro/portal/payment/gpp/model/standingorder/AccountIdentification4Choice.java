/*
 * Wraps an account identification in the single JSON property "Othr". The fluent method and the
 * setter store the nested object, and equals, hashCode and toString rely on that object's own
 * versions. NON_EMPTY inclusion leaves the property out of written JSON when it is null, so an
 * instance with nothing set writes as an empty JSON object.
 */
package com.oblatro.portal.payment.gpp.model.standingorder;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

/**
 * As defined in ISO20022 standard
 */
@ApiModel(description = "As defined in ISO20022 standard")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class AccountIdentification4Choice {
  /**
   * The JSON name is capitalised and differs from the Java field name, so input must use "Othr"
   * exactly.
   */
  @JsonProperty("Othr")
  private GenericAccountIdentification1 othr = null;

  public AccountIdentification4Choice othr(GenericAccountIdentification1 othr) {
    this.othr = othr;
    return this;
  }

  /**
   * Get othr
   * @return othr
  **/
  @ApiModelProperty(value = "")
  @Valid
  public GenericAccountIdentification1 getOthr() {
    return othr;
  }

  public void setOthr(GenericAccountIdentification1 othr) {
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
    AccountIdentification4Choice accountIdentification4Choice = (AccountIdentification4Choice) o;
    // Equal when both othr values are null, or when othr's own equals returns true for the other's
    // value.
    return Objects.equals(this.othr, accountIdentification4Choice.othr);
  }

  @Override
  public int hashCode() {
    return Objects.hash(othr);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AccountIdentification4Choice {\n");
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
    // A non-null nested value has four spaces added after each newline, which nests its multi-line
    // toString under the "othr" label.
    return o.toString().replace("\n", "\n    ");
  }
}
