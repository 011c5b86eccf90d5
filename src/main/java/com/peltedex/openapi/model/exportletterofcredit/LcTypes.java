package com.peltedex.openapi.model.exportletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * The various forms and variants that a letter of credit can take
 */
@ApiModel(description = "The various forms and variants that a letter of credit can take")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class LcTypes {
  /**
   * These are Boolean wrappers rather than boolean, so a flag that was never supplied stays null,
   * which is distinct from false. Under NON_EMPTY such nulls are left out of the JSON.
   */
  @JsonProperty("transferable")
  private Boolean transferable = null;

  @JsonProperty("revolving")
  private Boolean revolving = null;

  public LcTypes transferable(Boolean transferable) {
    this.transferable = transferable;
    return this;
  }

  /**
   * Specifies if the letter of credit can be transferred or not
   * @return transferable
  **/
  @ApiModelProperty(value = "Specifies if the letter of credit can be transferred or not")
  public Boolean isTransferable() {
    // Unboxing this into a boolean throws a NullPointerException when the flag was never set.
    return transferable;
  }

  public void setTransferable(Boolean transferable) {
    this.transferable = transferable;
  }

  public LcTypes revolving(Boolean revolving) {
    this.revolving = revolving;
    return this;
  }

  /**
   * Specifies if the letter of credit is of a revolving nature
   * @return revolving
  **/
  @ApiModelProperty(value = "Specifies if the letter of credit is of a revolving nature")
  public Boolean isRevolving() {
    return revolving;
  }

  public void setRevolving(Boolean revolving) {
    this.revolving = revolving;
  }


  /**
   * Two instances are equal only when both flags match, with null counted as its own value.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LcTypes lcTypes = (LcTypes) o;
    return Objects.equals(this.transferable, lcTypes.transferable) &&
        Objects.equals(this.revolving, lcTypes.revolving);
  }

  @Override
  public int hashCode() {
    return Objects.hash(transferable, revolving);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LcTypes {\n");
    sb.append("    transferable: ").append(toIndentedString(transferable)).append("\n");
    sb.append("    revolving: ").append(toIndentedString(revolving)).append("\n");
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
