package com.peltedex.openapi.model.importletterofcredit.l3;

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
@JsonInclude(JsonInclude.Include.NON_EMPTY)

public class LcTypes {
  /**
   * Each flag starts as false, so a flag missing from incoming JSON reads false rather than null.
   * Passing null to a setter still stores null.
   */
  @JsonProperty("transferable")
  private Boolean transferable = false;

  @JsonProperty("standbyLC")
  private Boolean standbyLC = false;

  @JsonProperty("revolving")
  private Boolean revolving = false;

  /**
   * Fluent setter that returns this so calls chain, e.g. new
   * LcTypes().transferable(true).revolving(true).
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
    // May return null if null was set, and unboxing that to boolean throws NullPointerException.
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
    // Comparing getClass rather than using instanceof means a subclass instance is never equal to
    // an LcTypes.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LcTypes lcTypes = (LcTypes) o;
    // Null and false are different values here, so a flag explicitly set to null never equals one
    // left at its default.
    return Objects.equals(this.transferable, lcTypes.transferable) &&
        Objects.equals(this.standbyLC, lcTypes.standbyLC) &&
        Objects.equals(this.revolving, lcTypes.revolving);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal objects always hash alike.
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
