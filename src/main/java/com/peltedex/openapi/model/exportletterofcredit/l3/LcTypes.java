package com.peltedex.openapi.model.exportletterofcredit.l3;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * Two optional flags for the letter of credit's form. NON_EMPTY omits any flag that is null.
 */
@ApiModel(description = "The various forms and variants that a letter of credit can take")
/**
 * Object that defines the letter of credit types
 */
@Validated

@JsonInclude(value = JsonInclude.Include.NON_EMPTY)


public class LcTypes   {
  /**
   * Boolean wrappers keep three states: true, false, and null for "not given".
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
    // The field's @JsonProperty, not the is-prefixed getter name, ties this value to the key
    // "transferable".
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


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LcTypes lcTypes = (LcTypes) o;
    // Both flags must match, and null equals only null.
    return Objects.equals(this.transferable, lcTypes.transferable) &&
        Objects.equals(this.revolving, lcTypes.revolving);
  }

  @Override
  public int hashCode() {
    return Objects.hash(transferable, revolving);
  }

  @Override
  public String toString()  {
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
