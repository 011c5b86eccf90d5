package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.springframework.validation.annotation.Validated;

/**
 * The various forms and variants that a Letter of Credit can take
 */
@ApiModel(description = "The various forms and variants that a Letter of Credit can take")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class LcTypes  {
	
  /**
   * Each flag starts as false, so a new object describes a plain, non-transferable, non-revolving
   * LC until set.
   */
  @JsonProperty("transferable")
  private Boolean transferable = false;

  @JsonProperty("standbyLC")
  private Boolean standbyLC = false;

  @JsonProperty("revolving")
  private Boolean revolving = false;

  /**
   * A null argument is stored as given and replaces the false default.
   */
  public LcTypes transferable(Boolean transferable) {
    this.transferable = transferable;
    return this;
  }

  /**
   * Specifies if the Letter of credit can be transferred or not
   * @return transferable
  **/
  @ApiModelProperty(value = "Specifies if the Letter of credit can be transferred or not")
  public Boolean isTransferable() {
    return transferable;
  }

  public void setTransferable(Boolean transferable) {
    this.transferable = transferable;
  }

  public LcTypes standbyLC(Boolean standbyLC) {
    this.standbyLC = standbyLC;
    return this;
  }

  /**
   * This specifies whether the current letter of credit is a standby letter of credit. If not, this will be a standard letter of credit
   * @return standbyLC
  **/
  @ApiModelProperty(value = "This specifies whether the current letter of credit is a standby letter of credit. If not, this will be a standard letter of credit")
  public Boolean isStandbyLC() {
    return standbyLC;
  }

  public void setStandbyLC(Boolean standbyLC) {
    this.standbyLC = standbyLC;
  }

  public LcTypes revolving(Boolean revolving) {
    this.revolving = revolving;
    return this;
  }

  /**
   * Specifies if the Letter of Credit is of a revolving nature
   * @return revolving
  **/
  @ApiModelProperty(value = "Specifies if the Letter of Credit is of a revolving nature")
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
    // Null and false count as different here, so an unset flag and an explicit false are not
    // equal.
    return Objects.equals(this.transferable, lcTypes.transferable) &&
        Objects.equals(this.standbyLC, lcTypes.standbyLC) &&
        Objects.equals(this.revolving, lcTypes.revolving);
  }

  @Override
  public int hashCode() {
    // This must use the same three fields as equals.
    return Objects.hash(transferable, standbyLC, revolving);
  }


  @Override
  public String toString() {
  
    StringBuilder sb = new StringBuilder();
    sb.append("class LcTypes {\n");
    
    sb.append("    transferable: ").append(toIndentedString(transferable)).append("\n");
    sb.append("    standbyLC: ").append(toIndentedString(standbyLC)).append("\n");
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
